package com.dorvira.cheek.ui.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;

import io.cyvodor.R;

/**
 * Hosts the terms header and content fragments and owns the presenter that gives the content
 * fragment its address.
 */
public class TermsActivity extends BaseActivity {
    private static final String TAG = TermsActivity.class.getSimpleName();

    private TermsContentPresenter presenter;

    // Public methods
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);

        return intent;
    }

    // Override methods

    @Override
    protected int getLayoutId() {
        return R.color.bright_foreground_inverse_material_light;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TermsContentFragment contentFragment = TermsContentFragment.newInstance();
        addFragment(com.selfie.sweet.camera.R.id.terms_header, TermsHeaderFragment.newInstance(), false);
        addFragment(com.selfie.sweet.camera.R.id.terms_content, contentFragment, false);

        // The presenter's constructor registers itself on the content fragment. The fragment's
        // onResume depends on that having happened.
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
        // Called right after finish() so this exit uses the given transition instead of the
        // default one.
        overridePendingTransition(R.dimen.abc_action_bar_stacked_max_height,
                R.dimen.abc_action_bar_stacked_tab_max_width);
    }
}
