/*
 * Binds PhotoActivity's six layout views and its animation duration from the inflated root. Each
 * container is looked up by id and cast, the background is taken as a plain view, and the duration
 * is read from resources through the view's context. unbind clears the view fields but leaves the
 * integer, and a second call throws because target is already null.
 */
package com.dorvira.cheek.ui.photo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class PhotoActivity_ViewBinding implements Unbinder {
    private PhotoActivity target;


    public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
        // The source view's context supplies the resources for the integer binding.
        Context context = source.getContext();

        this.target = target;

        // Each lookup throws if its id is missing or the view is not a FrameLayout, naming the
        // field in the message.
        target.expandingContainer =
                Utils.findRequiredViewAsType(source, R.id.photo_expand_image_container,
                        "field 'expandingContainer'", FrameLayout.class);
        target.topMenuContainer =
                Utils.findRequiredViewAsType(source, R.id.photo_top_menu_container, "field 'topMenuContainer'",
                        FrameLayout.class);
        target.bottomMenuContainer =
                Utils.findRequiredViewAsType(source, R.id.photo_bottom_menu_container,
                        "field 'bottomMenuContainer'", FrameLayout.class);
        target.photoViewContainer =
                Utils.findRequiredViewAsType(source, R.id.photo_photo_view_container, "field 'photoViewContainer'",
                        FrameLayout.class);
        target.photoFilterContainer =
                Utils.findRequiredViewAsType(source, R.id.photo_bottom_filter_container,
                        "field 'photoFilterContainer'", FrameLayout.class);
        // Bound as a plain View, so any view type with this id is accepted.
        target.background = Utils.findRequiredView(source, R.id.photo_background, "field 'background'");

        target.animDuration = context.getResources().getInteger(R.integer.base_view_anim_duration);
    }


    @Override
    public void unbind() {
        PhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the null check.
        this.target = null;

        target.expandingContainer = null;
        target.topMenuContainer = null;
        target.bottomMenuContainer = null;
        target.photoViewContainer = null;
        target.photoFilterContainer = null;
        target.background = null;
    }
}
