/*
 * Binds BaseFragment's rotateDuration from an integer resource during construction. No views or
 * listeners are bound, so unbind has nothing to undo.
 */
package com.dorvira.cheek.ui.base;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.selfie.sweet.camera.R;

public class BaseFragment_ViewBinding implements Unbinder {

    @Deprecated
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        // Reads the resource through the context of the given view.
        this(target, source.getContext());
    }

    public BaseFragment_ViewBinding(BaseFragment target, Context context) {
        target.rotateDuration = context.getResources().getInteger(R.integer.photo_image_rotate_anim_duration);
    }

    @Override
    public void unbind() {}
}
