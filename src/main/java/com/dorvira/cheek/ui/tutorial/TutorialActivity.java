/*
 * Runs the first-launch tutorial as a sequence of steps: a terms page and, where runtime
 * permissions apply, a permission page, each in its own container. Both containers start hidden.
 * updateScreen runs on every resume, from moveToNextPage and on return from request 3000, and
 * either shows the page still pending or finishes the activity. PermissionFragment calls
 * updateScreen directly once its step is confirmed.
 */
package com.dorvira.cheek.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.tutorial.permission.PermissionFragment;
import com.dorvira.cheek.ui.tutorial.terms.TermsFragment;
import com.dorvira.cheek.util.PermissionUtils;
import com.selfie.sweet.camera.R;

public class TutorialActivity extends BaseActivity {
    private static final String TAG = TutorialActivity.class.getSimpleName();

    // Constants
    private final int termsContainerId = R.id.tutorial_container_terms;
    private final int permissionContainerId = R.id.tutorial_container_permission;

    @BindView(R.id.tutorial_container_terms)
    public View termsContainer;
    @BindView(R.id.tutorial_container_permission)
    public View permissionContainer;

    // Public methods
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);

        // Stack manipulate
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    // Override methods

    @Override
    protected int getLayoutId() {
        return R.layout.tutorial_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both pages start hidden; the updateScreen call in onResume then reveals only the one
        // that is needed.
        hideTerms();
        hidePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Inner methods
    public void showTerms() {
        addFragment(termsContainerId, getOrCreateFragment(termsContainerId, TermsFragment.class), false);
        termsContainer.setVisibility(View.VISIBLE);
    }

    public void showPermission() {
        addFragment(permissionContainerId, getOrCreateFragment(permissionContainerId, PermissionFragment.class), false);
        permissionContainer.setVisibility(View.VISIBLE);
    }

    public void hideTerms() {
        termsContainer.setVisibility(View.INVISIBLE);
    }

    public void hidePermission() {
        permissionContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Called once the terms are agreed: leaves the terms page for the next step.
     */
    public void moveToNextPage() {
        // updateScreen never hides a page by itself, so the terms page is hidden first or it would
        // stay visible alongside the next step.
        hideTerms();
        updateScreen();
    }

    /**
     * Shows the step the user still has to complete, or closes the tutorial when none is left.
     */
    public void updateScreen() {
        // 1. 약관
        if (!App.getUserSettings().isTermsAgreed()) {
            showTerms();
        } else if (IntentHelper.isRuntimePermissionRequired()) {
            // 2. 퍼미션
            if (!PermissionUtils.hasPermissions(this, PermissionNames.REQUIRED_PERMISSIONS)) {
                showPermission();
            } else if (!App.getUserSettings().isPermissionAsked()) {
                // Reached when the permissions are already granted but the asked flag is unset, so
                // the permission page still appears in that case.
                showPermission();
            } else {
                // 3. 분기
                finish();
            }
        } else {
            // Without runtime permissions there is no permission step, so agreed terms are enough
            // to finish.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The request code PermissionFragment.openAppSettings passes to
            // startActivityForResult; on return the steps are checked again.
            case 3000:
                updateScreen();
                break;
        }
    }

    // Callback methods
    @Override
    public void onBackPressed() {
        // Reports result code 100 to the caller and finishes without calling super, so back never
        // pops fragments or takes the default path.
        setResult(100);
        finish();
    }
}
