/*
 * Dialog button listener that passes its dialog and button index unchanged to the fragment's
 * onCancelClicked; the private constructor leaves create as the only way to make one.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareCancelListener implements DialogInterface.OnClickListener {

	private final PhotoShareDialogFragment fragment;

	private PhotoShareCancelListener(PhotoShareDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnClickListener create(PhotoShareDialogFragment fragment) {
		return new PhotoShareCancelListener(fragment);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onCancelClicked(dialog, which);
	}
}
