package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sends every key event to onBackKey. For back that reports cancel, consumes the event and
 * dismisses.
 */
final class PhotoEditExitKeyListener implements DialogInterface.OnKeyListener {

	private final PhotoEditExitDialogFragment fragment;

	private PhotoEditExitKeyListener(PhotoEditExitDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnKeyListener create(PhotoEditExitDialogFragment fragment) {
		return new PhotoEditExitKeyListener(fragment);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
		return fragment.onBackKey(key);
	}
}
