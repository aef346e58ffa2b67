/*
 * Hooks the save prompt's show event and has the fragment color both buttons then, since
 * AlertDialog's buttons exist only once it is shown.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareShowListener implements DialogInterface.OnShowListener {

	private final PhotoShareDialogFragment fragment;

	private PhotoShareShowListener(PhotoShareDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnShowListener create(PhotoShareDialogFragment fragment) {
		return new PhotoShareShowListener(fragment);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		fragment.styleButtons(dialog);
	}
}
