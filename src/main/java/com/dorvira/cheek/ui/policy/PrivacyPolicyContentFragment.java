/*
 * Shows the policy page in a WebView taken from its layout and lets the presenter drive it through
 * the ContentView contract. The presenter must be set through setPresenter before the fragment
 * resumes. Each onResume asks the presenter to load, and the presenter answers by calling loadUrl
 * with the full address.
 */
package com.dorvira.cheek.ui.policy;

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

public class PrivacyPolicyContentFragment extends Fragment implements PrivacyPolicyContract.ContentView {

    @SuppressWarnings("unused")
    private static final String tag = PrivacyPolicyContentFragment.class.getSimpleName();

    @BindView(R.id.privacy_policy_webview)
    public WebView privacyPolicyWebView;

    /**
     * Assigned only through setPresenter and null until then, so a resume without a presenter
     * throws.
     */
    private PrivacyPolicyContract.PolicyPresenter presenter;

    public static PrivacyPolicyContentFragment newInstance() {
        final PrivacyPolicyContentFragment fragment = new PrivacyPolicyContentFragment();

        // The bundle carries no values; the fragment reads no arguments.
        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen loads the page again.
        presenter.resume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.privacy_policy_content, container, false);
        // Fills privacyPolicyWebView from the inflated view; loadUrl depends on this having run
        // first.
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void setPresenter(@NonNull final PrivacyPolicyContract.PolicyPresenter newPresenter) {
        // Rejects null, so onResume never calls through a missing presenter.
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
        presenter = newPresenter;
    }

    @Override
    public void loadUrl(String path) {
        // JavaScript is switched on before every load, so the policy page may run scripts.
        privacyPolicyWebView.getSettings().setJavaScriptEnabled(true);
        privacyPolicyWebView.loadUrl(path);
    }


}
