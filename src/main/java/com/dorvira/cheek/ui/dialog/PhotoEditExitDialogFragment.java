/*
 * Exit prompt for photo editing, built like the delete prompt. Resource fields are bound first,
 * then an AlertDialog is built with cancel and exit buttons, a back-key listener and a show
 * listener that gives both buttons the same color. Each outcome is a call to the target fragment's
 * onActivityResult with no Intent. show is not overridden, so the standard DialogFragment commit
 * applies.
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
 * An exit prompt that cannot be cancelled. It reports request 2000 to the target fragment: 201 for
 * exit, 202 for cancel.
 */
public class PhotoEditExitDialogFragment extends DialogFragment {

	public static final String TAG = PhotoEditExitDialogFragment.class.getSimpleName();

	@BindColor(R.color.authPopupButton) public int btnColor;

	@BindString(R.string.photo_edit_exit) public String photoEditExitMsg;
	@BindString(R.string.photo_exit) public String exitStr;
	@BindString(R.string.photo_cancel) public String cancelStr;

	private Unbinder unbinder;

	public static PhotoEditExitDialogFragment newInstance() {
		PhotoEditExitDialogFragment fragment = new PhotoEditExitDialogFragment();
		fragment.setArguments(new Bundle());
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog_binding, null);
		// Bound before building, because the builder reads the message and button strings from the
		// bound fields.
		unbinder = ButterKnife.bind(this, view);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(photoEditExitMsg)
				.setNegativeButton(cancelStr, PhotoEditCancelListener.create(this))
				.setPositiveButton(exitStr, PhotoEditExitListener.create(this))
				.setOnKeyListener(PhotoEditExitKeyListener.create(this))
				.create();
		dialog.setOnShowListener(PhotoEditExitShowListener.create(this));
		return dialog;
	}

	@Override
	public void onDestroyView() {
		unbinder.unbind();
		super.onDestroyView();
	}

	final void onCancelClicked(DialogInterface dialog, int which) {
		// Both button methods need a target fragment set with setTargetFragment. Otherwise
		// getTargetFragment is null and the call throws NullPointerException.
		getTargetFragment().onActivityResult(2000, 202, null);
	}

	final void onExitClicked(DialogInterface dialog, int which) {
		getTargetFragment().onActivityResult(2000, 201, null);
	}

	/**
	 * Back counts as cancel and sends the same 202 result. The dialog is then dismissed here,
	 * because a consumed key does not close it.
	 */
	boolean onBackKey(int key) {
		boolean consume = false;
		if (key == KeyEvent.KEYCODE_BACK) {
			consume = true;
			getTargetFragment().onActivityResult(2000, 202, null);
			// dismiss commits normally, so it throws IllegalStateException if the host has already
			// saved its state. The delete prompt uses dismissAllowingStateLoss here instead.
			dismiss();
		}
		return consume;
	}

	/**
	 * Runs from the show listener, because getButton returns the buttons only once the dialog is
	 * shown. Both buttons get btnColor.
	 */
	void styleButtons(DialogInterface dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(btnColor);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(btnColor);
	}

}
