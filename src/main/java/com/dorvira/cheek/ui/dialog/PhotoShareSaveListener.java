/*
 * Dialog button listener that passes its dialog and button index unchanged to the fragment's
 * onSaveClicked; the private constructor leaves create as the only way to make one.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareSaveListener implements DialogInterface.OnClickListener {

	private final PhotoShareDialogFragment fragment;

	private PhotoShareSaveListener(PhotoShareDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnClickListener create(PhotoShareDialogFragment fragment) {
		return new PhotoShareSaveListener(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onSaveClicked(dialog, which);
	}
}
