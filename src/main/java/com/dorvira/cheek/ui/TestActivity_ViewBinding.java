/*
 * Wires TestActivity's imageView field and its onClick handler to the view with id imageView, and
 * unbind undoes both. The constructor looks the view up in source, casts it, stores it in the
 * target and keeps its own reference so unbind can clear the listener.
 */
package com.dorvira.cheek.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    private View imageViewClickTarget;

    public TestActivity_ViewBinding(final TestActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, using the given description, if source has no view with this id.
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
        imageViewClickTarget = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession before it
        // calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        imageViewClickTarget.setOnClickListener(null);
        imageViewClickTarget = null;
    }
}
