/*
 * Shows the terms page in a WebView. A presenter is injected through setPresenter, and on each
 * resume the fragment calls its start, which comes back through loadUrl with the address to
 * display.
 */
package com.dorvira.cheek.ui.terms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selfie.sweet.camera.R;

import lombok.NonNull;

public class TermsContentFragment extends Fragment implements TermsContract.TermsContentView {
    private static final String TAG = TermsContentFragment.class.getSimpleName();

    @BindView(R.id.terms_webview)
    public WebView termsWebView;

    /**
     * Null until setPresenter is called; onResume dereferences it, so the fragment must be given a
     * presenter before it resumes.
     */
    private TermsContract.TermsPresenter presenter;

    public static TermsContentFragment newInstance() {
        TermsContentFragment fragment = new TermsContentFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    // Super class methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is loaded again each time the fragment comes back to
        // the foreground.
        presenter.start();
    }

    // Override methods
    /**
     * Inherits methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_content, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setPresenter(@NonNull TermsContract.TermsPresenter newPresenter) {
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }

        presenter = newPresenter;
    }

    @Override
    public void loadUrl(String url) {
        // Scripts are switched on at every call, before the load starts, so the page always loads
        // with them enabled.
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.loadUrl(url);
    }
}
