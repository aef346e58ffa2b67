/*
 * Shows the privacy policy screen as a header fragment and a web content fragment, each placed in
 * its own container, with a presenter tied to the content fragment. onCreate adds both fragments
 * and then builds the presenter. The presenter registers itself with the content fragment, which
 * asks it to load the page each time it resumes. Back navigation, including the header's back
 * control, finishes the activity with a closing animation.
 */
package com.dorvira.cheek.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;

import com.selfie.sweet.camera.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String tag = PrivacyPolicyActivity.class.getSimpleName();


    /**
     * Returns an explicit intent for this screen; the settings screen starts it through its
     * openScreen helper.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_policy_activity;
    }

    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before either fragment resumes, because the
        // content fragment calls presenter.resume() in its own onResume.
        // A restored activity keeps the content fragment it had, which then needs its presenter again.
        final PrivacyPolicyContentFragment restored = (PrivacyPolicyContentFragment) getSupportFragmentManager().findFragmentById(R.id.privacy_policy_content);
        // A fresh content fragment is made only when none was restored, so the presenter below is
        // always attached to the fragment that will be shown.
        final PrivacyPolicyContentFragment policyFragment = restored != null ? restored : PrivacyPolicyContentFragment.newInstance();
        final PrivacyPolicyHeaderFragment headerFragment = PrivacyPolicyHeaderFragment.newInstance();
        addFragment(com.selfie.sweet.camera.R.id.privacy_policy_header, headerFragment, false);
        addFragment(com.selfie.sweet.camera.R.id.privacy_policy_content, policyFragment, false);
        // The presenter's constructor calls setPresenter on policyFragment, so this line must come
        // after the fragment is chosen.
        presenter = new PrivacyPolicyPresenter(policyFragment);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() together with the close animation pair sets the exit transition used by both
        // the system back key and the header's back control.
        finish();
        overridePendingTransition(R.anim.screen_close_enter, R.anim.screen_close_exit);
    }

}
