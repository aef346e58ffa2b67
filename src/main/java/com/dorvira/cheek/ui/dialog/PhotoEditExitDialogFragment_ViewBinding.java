/*
 * Copies the exit prompt's button color and three strings from resources into its public fields.
 * The View constructor, which ButterKnife.bind(target, view) calls, only passes on the view's
 * context.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.selfie.sweet.camera.R;

public class PhotoEditExitDialogFragment_ViewBinding implements Unbinder {
	@Deprecated
	public PhotoEditExitDialogFragment_ViewBinding(PhotoEditExitDialogFragment target, View source) {
		this(target, source.getContext());
	}

	public PhotoEditExitDialogFragment_ViewBinding(PhotoEditExitDialogFragment target, Context context) {
		Resources res = context.getResources();
		target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
		target.photoEditExitMsg = res.getString(R.string.photo_edit_exit);
		target.exitStr = res.getString(R.string.photo_exit);
		target.cancelStr = res.getString(R.string.photo_cancel);
	}

	/**
	 * No views or listeners are held, so there is nothing to release.
	 */
	@Override
	public void unbind() {

	}
}
