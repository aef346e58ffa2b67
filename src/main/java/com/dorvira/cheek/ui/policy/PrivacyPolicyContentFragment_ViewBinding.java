/*
 * Connects the content fragment's WebView field to the matching view in the inflated layout and
 * clears it again on unbind. unbind can succeed once; a second call throws IllegalStateException.
 */
package com.dorvira.cheek.ui.policy;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class PrivacyPolicyContentFragment_ViewBinding implements Unbinder {
    private PrivacyPolicyContentFragment target;

    public PrivacyPolicyContentFragment_ViewBinding(PrivacyPolicyContentFragment target, View source) {
        this.target = target;

        // Throws with the quoted field description if the layout lacks this view or it is not a
        // WebView.
        target.privacyPolicyWebView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_webview, "field 'privacyPolicyWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyPolicyWebView = null;
    }
}
