/*
 * PermissionPresenter calls onPermissionConfirmed on a full grant, and showPermissionRationale
 * with the names of the denied permissions.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import com.dorvira.cheek.ui.base.PermissionHost;

import java.util.ArrayList;

/**
 * The tutorial's permission page, as its presenter sees it.
 */
public interface PermissionView extends PermissionHost {

    void onPermissionConfirmed();

    void showPermissionRationale(ArrayList<String> permissionRationaleList);
}
