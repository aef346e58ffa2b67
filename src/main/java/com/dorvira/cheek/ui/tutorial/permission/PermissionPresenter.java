/*
 * Drives the tutorial's permission page. setAdapter must come before setItems, which hands the row
 * data to the adapter. onAgreeClicked runs a TedPermission request whose result arrives later
 * through the listener. release detaches the view, which is why each callback checks getView
 * before using it.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.graphics.drawable.Drawable;

import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.tutorial.permission.adapter.PermissionGroupAdapterContract;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fills the permission list and asks for the required permissions.
 */
public class PermissionPresenter extends BasePresenter<PermissionView> {

    private PermissionGroupAdapterContract.PermissionItemsListener adapter;

    public void setAdapter(PermissionGroupAdapterContract.PermissionItemsListener adapter) {
        this.adapter = adapter;
    }

    public void setItems(Drawable[] icons, String[] titles, String[] descriptions) {
        // The three arrays are copied into growable lists, because Arrays.asList returns a
        // fixed-size view. A null adapter throws here.
        adapter.addItems(new ArrayList<>(Arrays.asList(icons)),
                new ArrayList<>(Arrays.asList(titles)),
                new ArrayList<>(Arrays.asList(descriptions)));
    }

    /**
     * Asks for camera and storage. A grant confirms the step; a denial shows the rationale for
     * the permissions still missing.
     */
    public void onAgreeClicked() {
        // getView() is not checked at this point, so call this only while a view is attached.
        new TedPermission(getView().getViewContext())
                .setPermissions(PermissionNames.REQUIRED_PERMISSIONS)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (getView() != null) getView().onPermissionConfirmed();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        if (getView() != null) getView().showPermissionRationale(deniedPermissions);
                    }
                })
                .check();
    }

    public void release() {
        detachView();
    }
}
