/*
 * Runs when the delete prompt is shown, the first moment its buttons exist, and has the fragment
 * color them. Instances are made only through create.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteShowListener implements DialogInterface.OnShowListener {

	private final PhotoDeleteDialogFragment fragment;

	private PhotoDeleteShowListener(PhotoDeleteDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnShowListener create(PhotoDeleteDialogFragment fragment) {
		return new PhotoDeleteShowListener(fragment);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		fragment.styleButtons(dialog);
	}
}
