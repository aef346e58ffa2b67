package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sends every key event to onBackKey. For back that reports cancel, consumes the event and
 * dismisses.
 */
final class PhotoShareKeyListener implements DialogInterface.OnKeyListener {

	private final PhotoShareDialogFragment fragment;

	private PhotoShareKeyListener(PhotoShareDialogFragment fragment) {
		this.fragment = fragment;
	}

	public static DialogInterface.OnKeyListener create(PhotoShareDialogFragment fragment) {
		return new PhotoShareKeyListener(fragment);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
		return fragment.onBackKey(key);
	}
}
