/*
 * Binds the two text links and the agree button of TermsFragment and wires each click to its
 * handler through a debouncing listener. The views are kept in fields so unbind can remove their
 * listeners later. The base binding is set up first with the view's context, and on unbind this
 * class clears its own references before the base class clears its part.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class TermsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private TermsFragment target;

    private View termsShowView;
    private View privacyShowView;
    private View termsAgreeView;

    public TermsFragment_ViewBinding(final TermsFragment target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredView throws if the id is missing; castView then checks that it is a TextView
        // before storing it.
        View termsShowButton = Utils.findRequiredView(source, R.id.tutorial_terms_show, "field 'termsShow' and method 'onTermsShowClick'");
        target.termsShow = Utils.castView(termsShowButton, R.id.tutorial_terms_show, "field 'termsShow'", TextView.class);
        termsShowView = termsShowButton;
        // A debouncing listener drops further clicks that arrive right after one is handled, so a
        // quick double tap runs onTermsShowClick once.
        termsShowButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTermsShowClick();
            }
        });

        View privacyShowButton = Utils.findRequiredView(source, R.id.tutorial_privacy_show, "field 'privacyShow' and method 'onPrivacyShowClick'");
        target.privacyShow = Utils.castView(privacyShowButton, R.id.tutorial_privacy_show, "field 'privacyShow'", TextView.class);
        privacyShowView = privacyShowButton;
        privacyShowButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPrivacyShowClick();
            }
        });

        View termsAgreeButton = Utils.findRequiredView(source, R.id.tutorial_terms_agree, "field 'termsAgree' and method 'onTermsAgreeClick'");
        // Unlike the two links, the agree view must be a Button.
        target.termsAgree = Utils.castView(termsAgreeButton, R.id.tutorial_terms_agree, "field 'termsAgree'", Button.class);
        termsAgreeView = termsAgreeButton;
        termsAgreeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTermsAgreeClick();
            }
        });
    }

    @Override
    public void unbind() {
        TermsFragment target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.termsShow = null;
        target.privacyShow = null;
        target.termsAgree = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes; the saved view fields exist for this step.
        termsShowView.setOnClickListener(null);
        termsShowView = null;
        privacyShowView.setOnClickListener(null);
        privacyShowView = null;
        termsAgreeView.setOnClickListener(null);
        termsAgreeView = null;

        // The base class is unbound last, after this class has cleared everything it set.
        super.unbind();
    }
}
