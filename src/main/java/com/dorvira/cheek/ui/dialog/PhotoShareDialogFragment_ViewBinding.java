/*
 * Copies the save prompt's button color and three strings from resources into its public fields.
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

public class PhotoShareDialogFragment_ViewBinding implements Unbinder {
	@Deprecated
	public PhotoShareDialogFragment_ViewBinding(PhotoShareDialogFragment target, View source) {
		this(target, source.getContext());
	}

	public PhotoShareDialogFragment_ViewBinding(PhotoShareDialogFragment target, Context context) {
		Resources res = context.getResources();
		target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
		target.photoShareSaveMsg = res.getString(R.string.photo_edit_share);
		target.saveStr = res.getString(R.string.save);
		target.cancelStr = res.getString(R.string.photo_cancel);
	}

	/**
	 * The constructor copied only resource values, so no views or listeners remain to release.
	 */
	@Override
	public void unbind() {

	}
}
