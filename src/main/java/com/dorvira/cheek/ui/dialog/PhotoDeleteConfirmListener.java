/*
 * Dialog button listener that passes its dialog and button index unchanged to the fragment's
 * onDeleteClicked; the private constructor leaves create as the only way to make one.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final PhotoDeleteDialogFragment fragment;

	private PhotoDeleteConfirmListener(PhotoDeleteDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnClickListener create(PhotoDeleteDialogFragment fragment) {
		return new PhotoDeleteConfirmListener(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onDeleteClicked(dialog, which);
	}
}
