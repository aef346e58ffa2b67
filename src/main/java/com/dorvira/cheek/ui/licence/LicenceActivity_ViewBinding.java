/*
 * Connects a LicenceActivity to its inflated views. The constructor looks up the description text
 * view and the back button, and routes debounced clicks to onMoveBackClick. unbind reverses both
 * and may be called only once.
 */
package com.dorvira.cheek.ui.licence;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class LicenceActivity_ViewBinding implements Unbinder {
    private LicenceActivity target;
    private View moveBackView;


    public LicenceActivity_ViewBinding(LicenceActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type, naming the field in the
        // message.
        target.desc = Utils.findRequiredViewAsType(source, R.id.licence_desc, "field 'desc'", TextView.class);

        moveBackView = Utils.findRequiredView(source, R.id.licence_move_back, "method 'onMoveBackClick'");
        moveBackView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p_view) {
                target.onMoveBackClick();
            }
        });
    }


    @Override
    public void unbind() {
        LicenceActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.desc = null;

        // Removing the listener drops the anonymous class, which holds the activity passed to the
        // constructor.
        moveBackView.setOnClickListener(null);
        moveBackView = null;
    }
}
