/*
 * Common base for portrait-only activities. onCreate sets the layout that a subclass names through
 * getLayoutId, binds views with ButterKnife, registers with the app EventBus and copies app-wide
 * settings into CommonConfig. onResume sends the user to the home screen whenever required
 * permissions are missing, except on the tutorial, home, privacy policy and terms layouts.
 * onDestroy releases the bindings and the bus registration made in onCreate. Volume keys and
 * permission results go to overridable hooks, and helper methods add, remove or look up fragments
 * in a container.
 */
package com.dorvira.cheek.ui.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.PermissionUtils;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.selfie.sweet.camera.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set in onCreate; onDestroy unbinds it only if it is present.
     */
    private Unbinder unbinder;

    private List<Object> registeredObjects = new ArrayList<>();
    private boolean enabled = true;

    /**
     * Tracks whether this activity is registered with EventBus, so onDestroy unregisters only
     * after a matching register.
     */
    private EventBus.Registration busRegistration = new EventBus.Registration();

    private int rootViewId = R.id.root_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        // Binding depends on the layout that was set on the line before.
        unbinder = ButterKnife.bind(this);

        EventBus.getInstance().register(this);
        busRegistration.setRegistered(true);

        // Runs after the bus registration and passes this activity to CommonConfig as its context.
        initCommon();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions revoked while the activity was in the background
        // are caught when the user returns.
        redirectToHomeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();

        if (busRegistration.isRegistered()) {
            EventBus.getInstance().unregister(this);
            busRegistration.setRegistered(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            consumed = onVolumeUp();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            consumed = onVolumeDown();

        // Falls through to the default key handling only when the hook returns false, so a
        // consumed volume key is not passed on.
        return consumed ? consumed : super.onKeyDown(keyCode, event);
    }

    /**
     * The default hooks return false, so volume keys keep their usual behaviour unless a subclass
     * overrides these.
     */
    public boolean onVolumeUp() { return false; }
    public boolean onVolumeDown() { return false; }

    /**
     * Called by PermissionUtils.requestPermissions when it is given an activity; empty by default.
     */
    public void onPermissionGranted() {}
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {}

    protected abstract int getLayoutId();

    protected boolean hasRequiredPermissions() {
        return PermissionUtils.hasPermissions(this, PermissionNames.REQUIRED_PERMISSIONS);
    }

    protected void addFragment(@IdRes int containerId, BaseFragment fragment, boolean allowStateLoss) {
        // Does nothing if the container already holds a fragment, so a repeated call never stacks
        // a second one.
        if (this.getSupportFragmentManager().findFragmentById(containerId) != null) return;

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        // commitAllowingStateLoss lets the add go through after the activity's state has been
        // saved, but the change can be lost if that state is later restored.
        if (allowStateLoss) ft.commitAllowingStateLoss();
        else ft.commit();
    }

    /**
     * Same steps for any support Fragment; a call that passes a BaseFragment picks the overload
     * above.
     */
    protected void addFragment(@IdRes int containerId, Fragment fragment, boolean allowStateLoss) {
        if (this.getSupportFragmentManager().findFragmentById(containerId) != null) return;

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        if (allowStateLoss) ft.commitAllowingStateLoss();
        else ft.commit();
    }

    protected void removeFragment(@IdRes int containerId, boolean allowStateLoss) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(containerId);
        // An empty container makes this a no-op.
        if (fragment == null) return;

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        if (allowStateLoss) ft.commitAllowingStateLoss();
        else ft.commit();
    }

    /**
     * Returns the fragment already in the container, cast to fragmentClass, or else a new instance
     * that has not been added. cast throws ClassCastException if the container holds a different
     * type.
     */
    protected <T extends BaseFragment> T getOrCreateFragment(@IdRes int containerId, Class<T> fragmentClass) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(containerId);

        try {
            return (fragment != null) ? fragmentClass.cast(fragment) : fragmentClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            // Reflection failures from newInstance are logged and rethrown unchecked, so callers
            // need no try block.
            Logger.log(TAG, "getTransactionFragment: args == 0");
            throw new RuntimeException("적절한 것을 찾을 수 없다.");
        }
    }

    protected void redirectToHomeIfNeeded() {
        if (isTutorialLayout()) return;
        if (isHomeLayout()) return;
        if (isPrivacyPolicyLayout()) return;
        if (isTermsLayout()) return;

        // For example, a screen without camera permission goes home. The home screen is exempted
        // above, so it never redirects to itself.
        if (!hasRequiredPermissions()) navigateToHome();
    }

    public void navigateToHome() {
        Intent homeIntent = HomeActivity.createIntent(getApplicationContext());
        // NEW_TASK together with CLEAR_TASK empties the task, so home starts as its only activity
        // and Back does not return here.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    /**
     * Fills CommonConfig's settings from App with this activity as the context; the next
     * activity's onCreate replaces these values.
     */
    private void initCommon() {
        CommonConfig.setContext(this);
        CommonConfig.setAppName(App.getAppName());
        CommonConfig.setAppFolder(App.getAppFolder());
        CommonConfig.setMainHandler(App.getMainHandler());
        CommonConfig.setDisplaySize(DisplayUtil.getDisplaySize(getWindowManager()));
    }

    private boolean isTutorialLayout() {
        // Screens are told apart by layout id, so each exemption compares getLayoutId against one
        // layout.
        return getLayoutId() == R.layout.tutorial_activity;
    }

    private boolean isHomeLayout() {
        return getLayoutId() == R.layout.home_activity;
    }

    private boolean isPrivacyPolicyLayout() {
        return getLayoutId() == R.layout.privacy_policy_activity;
    }

    private boolean isTermsLayout() {
        return getLayoutId() == R.layout.terms_activity;
    }
}
