package com.dorvira.cheek.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;

import io.cyvodor.R;

/**
 * Hosts the privacy policy header and content fragments and connects the content fragment to its
 * presenter.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String tag = PrivacyPolicyActivity.class.getSimpleName();


    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.color.bright_foreground_disabled_material_light;
    }

    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before either fragment resumes, because the
        // content fragment calls presenter.resume() in its own onResume.
        final PrivacyPolicyContentFragment policyFragment = PrivacyPolicyContentFragment.newInstance();
        final PrivacyPolicyHeaderFragment headerFragment = PrivacyPolicyHeaderFragment.newInstance();
        addFragment(com.selfie.sweet.camera.R.id.privacy_policy_header, headerFragment, false);
        addFragment(com.selfie.sweet.camera.R.id.privacy_policy_content, policyFragment, false);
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
        // finish() comes before overridePendingTransition so that the custom exit animation
        // applies to this activity closing.
        finish();
        overridePendingTransition(R.dimen.abc_action_bar_stacked_max_height, R.dimen.abc_action_bar_stacked_tab_max_width);
    }

}
