package com.dorvira.cheek.ui.home.auth;

import android.support.v4.app.Fragment;
import android.text.Spanned;

import com.dorvira.cheek.App;
import com.dorvira.cheek.constant.PermissionNames;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.util.PermissionUtils;
import com.gun0912.tedpermission.d_2;

import io.cyvodor.R;

import java.util.ArrayList;

public class AuthDenialPresenter extends BasePresenter<AuthDenialContract>{

    private static final String TAG = AuthDenialPresenter.class.getSimpleName();
    /**
     * Set from the last denied list. It is null until setPermissions is called.
     */
    private String[] permissions;
    private d_2 permissionRequest;

    public void setPermissions(String[] permissions){
        this.permissions = permissions;
    }

    public void cancelCalls(){
        ArrayList<String> deniedPermissions = PermissionUtils.getDeniedPermissions(getView().getViewContext(), PermissionNames.REQUIRED_PERMISSIONS);
        Spanned desc = PermissionUtils.buildRationaleMessage(deniedPermissions, (App.getResString(R.layout.notification_template_icon_group)));
        getView().setDescription(desc);
        getView().clearIcons();
        applyPermissionStyles(deniedPermissions);
    }

    /**
     * When shouldShowRationale reports true for the stored permissions, the user is sent to app
     * settings. Otherwise the runtime request is issued again.
     */
    public void onPermissionCheck(Fragment view){
        if(PermissionUtils.shouldShowRationale(view, permissions))
        {
            getView().openAppSettings();
        }
        else
        {
            // The request is created, run and dropped in one step. Each tap therefore issues a
            // fresh request for all REQUIRED_PERMISSIONS, not only the denied ones.
            if (permissionRequest == null)
            {
                createPermissionRequest();
                permissionRequest.a();
                permissionRequest = null;
            }
        }
    }

    private void createPermissionRequest(){
        permissionRequest = PermissionUtils.requestPermissions(getView(), PermissionNames.REQUIRED_PERMISSIONS);
    }

    /**
     * Adds icons only, so callers clear the container first. READ_EXTERNAL_STORAGE adds no icon,
     * and names not listed are skipped.
     */
    public void applyPermissionStyles(ArrayList<String> deniedPermissions){
        for (String permission : deniedPermissions)
        {
            switch (permission)
            {
                case "android.permission.CAMERA":
                    getView().addIcon(App.getResDrawable(R.attr.popupMenuStyle));
                    break;

                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    getView().addIcon(App.getResDrawable(R.attr.popupTheme));
                    break;

                case "android.permission.READ_EXTERNAL_STORAGE":
                    break;

            }
        }
    }

}
