/*
 * Binds the three row views once in the constructor and fills them on each bind, so one holder can
 * be reused for row after row.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selfie.sweet.camera.R;

/**
 * One row of the permission list: icon, title and description.
 */
class PermissionGroupViewHolder {

    /**
     * Left package-private because ButterKnife's generated binder assigns these fields directly.
     */
    @BindView(R.id.item_tutorial_permission_group_icon) ImageView icon;
    @BindView(R.id.item_tutorial_permission_group_title) TextView title;
    @BindView(R.id.item_tutorial_permission_group_desc) TextView desc;

    PermissionGroupViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    void bind(Drawable icon, String title, String desc) {
        this.icon.setImageDrawable(icon);
        this.title.setText(title);
        this.desc.setText(desc);
    }
}
