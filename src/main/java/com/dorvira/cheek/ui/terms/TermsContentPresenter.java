/*
 * Registers itself with its view on construction and, on each start, sends that view the terms
 * address.
 */
package com.dorvira.cheek.ui.terms;

import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

import lombok.NonNull;

/**
 * Builds the terms page address and hands it to the UI ({@link TermsContentFragment}) to load.
 */
class TermsContentPresenter implements TermsContract.TermsPresenter {

    private final TermsContract.TermsContentView view;

    TermsContentPresenter(@NonNull TermsContract.TermsContentView view) {
        if (view == null) {
            throw new NullPointerException("view");
        }

        this.view = view;

        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTermsUrl();
    }

    public void loadTermsUrl() {
        // The two strings are joined with nothing between them, so any separator must already be
        // part of one of them.
        String url = App.getStringById(R.string.web_domain) + App.getStringById(R.string.terms_path);

        view.loadUrl(url);
    }
}
