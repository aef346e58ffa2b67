/*
 * Looks up the icon, title and description views of a permission row and stores them on the
 * holder; unbind clears them again and may run only once.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class PermissionGroupViewHolder_ViewBinding implements Unbinder {
    private PermissionGroupViewHolder target;

    public PermissionGroupViewHolder_ViewBinding(PermissionGroupViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the row or the view has the wrong type,
        // and the error names the field.
        target.icon = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_desc, "field 'desc'", TextView.class);
    }

    @Override public void unbind() {
        PermissionGroupViewHolder target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.desc = null;
    }
}
