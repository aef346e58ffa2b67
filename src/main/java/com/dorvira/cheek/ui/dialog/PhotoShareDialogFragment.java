/*
 * Save prompt built the same way as the exit prompt, differing in message, positive label and
 * request code 2001. Resource fields are bound, then an AlertDialog is built with cancel and save
 * buttons, a back-key listener and a show listener that colors both buttons. Each of the three
 * outcomes is a call to the target fragment's onActivityResult with no Intent.
 */
package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selfie.sweet.camera.R;

/**
 * A save prompt that cannot be cancelled. It reports request 2001 to the target fragment: 201 for
 * save, 202 for cancel.
 */
public class PhotoShareDialogFragment extends DialogFragment {

	public static final String TAG = PhotoShareDialogFragment.class.getSimpleName();

	@BindColor(R.color.authPopupButton) public int btnColor;

	@BindString(R.string.photo_edit_share) public String photoShareSaveMsg;
	@BindString(R.string.save) public String saveStr;
	@BindString(R.string.photo_cancel) public String cancelStr;

	private Unbinder unbinder;

	public static PhotoShareDialogFragment newInstance() {
		PhotoShareDialogFragment fragment = new PhotoShareDialogFragment();
		fragment.setArguments(new Bundle());
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog_binding, null);
		// Bound before building, because the builder reads photoShareSaveMsg, saveStr and
		// cancelStr from the bound fields.
		unbinder = ButterKnife.bind(this, view);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(photoShareSaveMsg)
				.setNegativeButton(cancelStr, PhotoShareCancelListener.create(this))
				.setPositiveButton(saveStr, PhotoShareSaveListener.create(this))
				.setOnKeyListener(PhotoShareKeyListener.create(this))
				.create();
		dialog.setOnShowListener(PhotoShareShowListener.create(this));
		return dialog;
	}

	@Override
	public void onDestroyView() {
		unbinder.unbind();
		super.onDestroyView();
	}

	final void onCancelClicked(DialogInterface dialog, int which) {
		// Needs a target fragment set with setTargetFragment, as onSaveClicked and onBackKey do.
		// Otherwise getTargetFragment is null and the call throws NullPointerException.
		getTargetFragment().onActivityResult(2001, 202, null);
	}

	final void onSaveClicked(DialogInterface dialog, int which) {
		getTargetFragment().onActivityResult(2001, 201, null);
	}

	/**
	 * Back counts as cancel and sends result 202. The dialog is then dismissed here, because a
	 * consumed key does not close it.
	 */
	boolean onBackKey(int key) {
		boolean consume = false;
		if (key == KeyEvent.KEYCODE_BACK) {
			consume = true;
			getTargetFragment().onActivityResult(2001, 202, null);
			// dismiss commits normally, so it throws IllegalStateException if the host has already
			// saved its state.
			dismiss();
		}
		return consume;
	}

	/**
	 * getButton returns the buttons only once the dialog is shown, so this runs from the show
	 * listener. Both buttons get btnColor.
	 */
	void styleButtons(DialogInterface dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(btnColor);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(btnColor);
	}

}
