/*
 * Wires the notice header's back button to NoticeHeaderFragment.onMoveBackClick through a
 * debounced click listener. unbind detaches that listener and may be called only once.
 */
package com.dorvira.cheek.ui.notice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class NoticeHeaderFragment_ViewBinding implements Unbinder {
    private NoticeHeaderFragment target;
    private View moveBackView;


    public NoticeHeaderFragment_ViewBinding(NoticeHeaderFragment target, View source) {
        this.target = target;

        // The description names the target method, so a missing view produces a readable error.
        moveBackView = Utils.findRequiredView(source, R.id.notice_header_move_back, "method 'onMoveBackClick'");
        moveBackView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p_view) {
                target.onMoveBackClick();
            }
        });
    }


    @Override
    public void unbind() {
        NoticeHeaderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the listener releases the fragment captured by the anonymous listener.
        moveBackView.setOnClickListener(null);
        moveBackView = null;
    }
}
