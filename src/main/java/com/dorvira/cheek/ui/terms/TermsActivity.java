/*
 * Hosts the terms screen. onCreate places a header fragment and a content fragment in their
 * containers, then wires the content fragment to a new TermsContentPresenter. Back presses,
 * including those forwarded from the header's back button, finish the screen with a closing
 * animation.
 */
package com.dorvira.cheek.ui.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;

import com.selfie.sweet.camera.R;

public class TermsActivity extends BaseActivity {
    private static final String TAG = TermsActivity.class.getSimpleName();

    private TermsContentPresenter presenter;

    // Public methods
    public static Intent createIntent(Context context) {
        return new Intent(context, TermsActivity.class);
    }

    // Override methods

    @Override
    protected int getLayoutId() {
        return R.layout.terms_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored activity keeps the content fragment it had, which then needs its presenter again.
        TermsContentFragment contentFragment = (TermsContentFragment) getSupportFragmentManager().findFragmentById(R.id.terms_content);
        if (contentFragment == null) contentFragment = TermsContentFragment.newInstance();
        addFragment(com.selfie.sweet.camera.R.id.terms_header, TermsHeaderFragment.newInstance(), false);
        addFragment(com.selfie.sweet.camera.R.id.terms_content, contentFragment, false);

        // The presenter's constructor calls setPresenter on the fragment, so this must run before
        // the fragment resumes and calls presenter.start.
        presenter = new TermsContentPresenter(contentFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Callback methods
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // Called right after finish so the closing transition uses these two animations rather
        // than the default one.
        overridePendingTransition(R.anim.screen_close_enter,
                R.anim.screen_close_exit);
    }
}
