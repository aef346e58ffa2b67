/*
 * Hooks the exit prompt's show event and has the fragment color both buttons then, since
 * AlertDialog's buttons exist only once it is shown.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoEditExitShowListener implements DialogInterface.OnShowListener {

	private final PhotoEditExitDialogFragment fragment;

	private PhotoEditExitShowListener(PhotoEditExitDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnShowListener create(PhotoEditExitDialogFragment fragment) {
		return new PhotoEditExitShowListener(fragment);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		fragment.styleButtons(dialog);
	}
}
