/*
 * Binds the notice web view of a NoticeContentFragment from its inflated layout and clears that
 * field on unbind, which may run only once.
 */
package com.dorvira.cheek.ui.notice;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class NoticeContentFragment_ViewBinding implements Unbinder {
    private NoticeContentFragment target;


    public NoticeContentFragment_ViewBinding(NoticeContentFragment target, View source) {
        this.target = target;

        // Throws if notice_webview is missing or is not a WebView, naming the field in the
        // message.
        target.noticeWebView =
                Utils.findRequiredViewAsType(source, R.id.notice_webview, "field 'noticeWebView'",
                        WebView.class);
    }


    @Override
    public void unbind() {
        NoticeContentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.noticeWebView = null;
    }
}
