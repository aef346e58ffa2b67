/*
 * Permission step of the tutorial. It lists camera and storage access with icons and descriptions,
 * creating a PermissionPresenter in onCreateView and giving it the list adapter and items. A tap
 * on the agree button goes to the presenter, and the outcome comes back through the PermissionView
 * callbacks onPermissionConfirmed and showPermissionRationale. The rationale dialog's settings
 * button opens the app settings with request code 3000, and a confirmation hands control back to
 * TutorialActivity.updateScreen.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.ui.tutorial.permission.adapter.PermissionGroupAdapter;
import com.dorvira.cheek.util.PermissionUtils;

import java.util.ArrayList;

public class PermissionFragment extends BaseFragment implements PermissionView {
    private static final String TAG = PermissionFragment.class.getSimpleName();

    // Views
    @BindView(com.selfie.sweet.camera.R.id.tutorial_permission_elv_contents)
    public ListView listView;

    /**
     * This field and the drawables and strings below are filled by PermissionFragment_ViewBinding
     * from resources, not from the layout.
     */
    @BindColor(com.selfie.sweet.camera.R.color.authPopupButton) public int btnColor;

    @BindDrawable(com.selfie.sweet.camera.R.drawable.tutorial_permission_icon_camera) public Drawable iconCamera;
    @BindDrawable(com.selfie.sweet.camera.R.drawable.tutorial_permission_icon_storage) public Drawable iconStorage;
    @BindString(com.selfie.sweet.camera.R.string.camera) public String strCamera;
    @BindString(com.selfie.sweet.camera.R.string.save) public String strSave;
    @BindString(com.selfie.sweet.camera.R.string.tutorial_permission_camera_desc) public String strCameraDesc;
    @BindString(com.selfie.sweet.camera.R.string.tutorial_permission_storage_desc) public String strSaveDesc;
    @BindString(com.selfie.sweet.camera.R.string.setting) public String settingBtnStr;
    @BindString(com.selfie.sweet.camera.R.string.negative) public String negativeBtnStr;

    // Adapter
    private PermissionGroupAdapter adapter;

    // Initialize
    private PermissionPresenter presenter;

    // Override methods
    @Override
    protected int getLayoutId() {
        return com.selfie.sweet.camera.R.layout.tutorial_permission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initPresenter();
        // setupList uses listView and the bound resources, so it follows the super call; it also
        // passes the adapter to the presenter, so initPresenter has to run first.
        setupList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter that onCreateView created.
        presenter.release();
    }

    // Inherits methods
    @Override
    public void onPermissionConfirmed() {
        // Records the permission step in user settings, then lets TutorialActivity choose the next
        // step; the cast throws ClassCastException under any other host activity.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        ((TutorialActivity) getActivity()).updateScreen();
    }

    @Override
    public void showPermissionRationale(ArrayList<String> permissionRationaleList) {
        String notificationTemplate = App.getStringById(com.selfie.sweet.camera.R.string.tutorial_permission_rationale);
        // PermissionUtils builds the Spanned dialog message from the list and the template string.
        showDialog(PermissionUtils.buildRationaleMessage(permissionRationaleList, notificationTemplate));
    }

    // External methods
    @OnClick(com.selfie.sweet.camera.R.id.tutorial_permission_btn_agree)
    public void onClick(View view) {
        presenter.onAgreeClicked();
    }

    // Inner Methods
    private void initPresenter() {
        presenter = new PermissionPresenter();
        presenter.attachView(this);
    }
    
    private void setupList() {
        adapter = new PermissionGroupAdapter(getViewContext());
        listView.setAdapter(adapter);
        presenter.setAdapter(adapter);
        // The three arrays are parallel: index 0 is the camera entry and index 1 the storage
        // entry, so an item added to one must go at the same position in the others.
        Drawable[] icons = {iconCamera, iconStorage};
        String[] titles = {strCamera, strSave};
        String[] contents = {strCameraDesc, strSaveDesc};
        presenter.setItems(icons, titles, contents);
    }

    private void showDialog(Spanned message) {
        // The negative button has no listener and only dismisses the dialog; the positive one
        // opens the app settings.
        final AlertDialog dialog = new AlertDialog.Builder(getViewContext())
                .setMessage(message)
                .setNegativeButton(negativeBtnStr, null)
                .setPositiveButton(settingBtnStr, PermissionDialogClickListener.create(this))
                .show();

        // The buttons are read after show because they do not exist before the dialog is shown.
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(btnColor);

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(btnColor);
    }

    /**
     * Package-private and final; PermissionDialogClickListener calls it.
     */
    final void openAppSettings() {
        Intent intent = IntentHelper.createAppSettingsIntent(getViewContext());
        // 3000 matches the request code TutorialActivity.onActivityResult handles to re-run its
        // step check.
        startActivityForResult(intent, 3000);
    }
}
