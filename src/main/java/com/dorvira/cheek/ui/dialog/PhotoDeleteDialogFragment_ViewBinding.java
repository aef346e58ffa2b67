/*
 * Fills the delete prompt's color and string fields from resources. ButterKnife.bind(target, view)
 * finds this class by its name and calls the View constructor, which hands the view's context to
 * the Context constructor.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.selfie.sweet.camera.R;

public class PhotoDeleteDialogFragment_ViewBinding implements Unbinder {
	@Deprecated
	public PhotoDeleteDialogFragment_ViewBinding(PhotoDeleteDialogFragment target, View source) {
		this(target, source.getContext());
	}

	public PhotoDeleteDialogFragment_ViewBinding(PhotoDeleteDialogFragment target, Context context) {
		Resources res = context.getResources();
		target.cancelColor = ContextCompat.getColor(context, R.color.dialog_photo_delete_cancel);
		target.deleteColor = ContextCompat.getColor(context, R.color.dialog_photo_delete_ok);
		target.deleteMessage = res.getString(R.string.photo_delete_message);
		target.cancelStr = res.getString(R.string.photo_cancel);
		target.deleteStr = res.getString(R.string.photo_delete);
	}

	/**
	 * There is nothing to release: the constructor only copied resource values and holds no views
	 * or listeners.
	 */
	@Override
	public void unbind() {

	}
}
