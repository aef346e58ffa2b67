/*
 * Non-cancelable delete prompt built as an AlertDialog. onCreateDialog first binds resource colors
 * and strings into the public fields, then attaches listener objects for the buttons, key events
 * and show event. The key and show listeners call onBackKey and styleButtons here. onDeleteClicked
 * reports request 1 with result 2 to the target fragment. onCancelClicked and back dismiss without
 * reporting anything.
 */
package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selfie.sweet.camera.R;

public class PhotoDeleteDialogFragment extends DialogFragment {

	public static final String TAG = PhotoDeleteDialogFragment.class.getSimpleName();

	@BindColor(R.color.dialog_photo_delete_cancel) public int cancelColor;
	@BindColor(R.color.dialog_photo_delete_ok) public int deleteColor;

	@BindString(R.string.photo_delete_message) public String deleteMessage;
	@BindString(R.string.photo_cancel) public String cancelStr;
	@BindString(R.string.photo_delete) public String deleteStr;

	private Unbinder unbinder;

	public static PhotoDeleteDialogFragment newInstance() {
		PhotoDeleteDialogFragment fragment = new PhotoDeleteDialogFragment();
		fragment.setArguments(new Bundle());
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog_binding, null);
		// Binding must come first, because the builder below reads deleteMessage, deleteStr and
		// cancelStr, which stay null until the binding fills them. The inflated view serves only
		// as the binding's context and is never shown.
		unbinder = ButterKnife.bind(this, view);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(deleteMessage)
				.setPositiveButton(deleteStr, PhotoDeleteConfirmListener.create(this))
				.setNegativeButton(cancelStr, PhotoDeleteCancelListener.create(this))
				.setOnKeyListener(PhotoDeleteKeyListener.create(this))
				.create();
		dialog.setOnShowListener(PhotoDeleteShowListener.create(this));
		return dialog;
	}

	@Override
	public void onDestroyView() {
		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Commits with state loss allowed, so showing the dialog after the host has saved its
		// state does not throw IllegalStateException. The dialog may then be missing after a
		// restore.
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}

	final void onDeleteClicked(DialogInterface dialog, int which) {
		// Needs a target fragment set with setTargetFragment. Without one, getTargetFragment
		// returns null and this call throws NullPointerException.
		getTargetFragment().onActivityResult(1, 2, null);
	}

	final void onCancelClicked(DialogInterface dialog, int which) {
		dismissAllowingStateLoss();
	}

	boolean onBackKey(int key) {
		boolean consume = false;
		// Consumes back only; other keys return false and keep their default handling. Because the
		// dialog is not cancelable, back would otherwise leave it open.
		if (key == KeyEvent.KEYCODE_BACK) {
			consume = true;
			dismissAllowingStateLoss();
		}
		return consume;
	}

	/**
	 * getButton returns the buttons only once the dialog is shown, so this runs from the show
	 * listener. Cancel and delete get separate colors.
	 */
	void styleButtons(DialogInterface dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(deleteColor);
	}

}
