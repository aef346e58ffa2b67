/*
 * Dialog button listener that passes its dialog and button index unchanged to the fragment's
 * onExitClicked; the private constructor leaves create as the only way to make one.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoEditExitListener implements DialogInterface.OnClickListener {

	private final PhotoEditExitDialogFragment fragment;

	private PhotoEditExitListener(PhotoEditExitDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnClickListener create(PhotoEditExitDialogFragment fragment) {
		return new PhotoEditExitListener(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onExitClicked(dialog, which);
	}
}
