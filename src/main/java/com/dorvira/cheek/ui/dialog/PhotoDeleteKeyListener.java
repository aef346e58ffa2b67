/*
 * Forwards every key event of the delete prompt to onBackKey, which consumes and dismisses on back
 * and lets other keys through. Instances are made only through create.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PhotoDeleteKeyListener implements DialogInterface.OnKeyListener {

	private final PhotoDeleteDialogFragment fragment;

	private PhotoDeleteKeyListener(PhotoDeleteDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnKeyListener create(PhotoDeleteDialogFragment fragment) {
		return new PhotoDeleteKeyListener(fragment);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
		return fragment.onBackKey(key);
	}
}
