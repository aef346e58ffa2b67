/*
 * Builds a one-button confirmation AlertDialog that closes only through its button. When the
 * caller passes no context, it falls back to the application context.
 */
package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

/* create confirm dialog
 */
public class ConfirmDialog {

	private static final String TAG = ConfirmDialog.class.getSimpleName();

	public static Dialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
		if (context == null) {
			context = App.getAppContext();
		}
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(R.string.photo_confirm_message)
				.setPositiveButton(R.string.positive, listener)
				.create();
		// Not cancelable, so back and touches outside leave it open. The positive button is the
		// only way out; AlertDialog dismisses after calling the listener.
		dialog.setCancelable(false);
		return dialog;
	}

}
