/*
 * The adapter side of the permission list. PermissionPresenter hands the rows to it through
 * addItems as three lists built from arrays.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public interface PermissionGroupAdapterContract {

    interface PermissionItemsListener {
        void addItems(ArrayList<Drawable> icons, ArrayList<String> titles, ArrayList<String> descriptions);
    }
}
