/*
 * Wires the header's back control to onMoveBackClick and removes that listener again on unbind.
 * The control is looked up as required, so a layout without it fails when binding. unbind may run
 * only once; after that, target is null and a further call throws.
 */
package com.dorvira.cheek.ui.policy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class PrivacyPolicyHeaderFragment_ViewBinding implements Unbinder {
    private PrivacyPolicyHeaderFragment target;
    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View moveBackView;

    public PrivacyPolicyHeaderFragment_ViewBinding(final PrivacyPolicyHeaderFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.privacy_policy_header_move_back, "method 'onMoveBackClick'");
        moveBackView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap gives one back press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMoveBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops the view from holding the fragment through the anonymous
        // listener.
        moveBackView.setOnClickListener(null);
        moveBackView = null;
    }
}
