/*
 * Dialog button listener that passes its dialog and button index unchanged to the fragment's
 * onCancelClicked; the private constructor leaves create as the only way to make one.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteCancelListener implements DialogInterface.OnClickListener {

	private final PhotoDeleteDialogFragment fragment;

	private PhotoDeleteCancelListener(PhotoDeleteDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnClickListener create(PhotoDeleteDialogFragment fragment) {
		return new PhotoDeleteCancelListener(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onCancelClicked(dialog, which);
	}
}
