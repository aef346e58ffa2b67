/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout, binds its views with
 * ButterKnife, registers the fragment on the app EventBus and listens for global layout;
 * onDestroyView undoes these steps. Subclasses supply getLayoutId and may override the empty hooks
 * for layout, rotation and permission results. The unbinder also marks that the view exists, which
 * isViewReady checks.
 */
package com.dorvira.cheek.ui.base;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvira.cheek.util.EventBus;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements PermissionHost,
        ViewTreeObserver.OnGlobalLayoutListener {

    public int rotateDuration;

    /**
     * Counts every fragment created in the process; it is static and never goes down.
     */
    private static int instanceCount;
    /**
     * Set during construction, so the first fragment gets 1 and the second 2.
     */
    private final int instanceId = ++instanceCount;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getInstance().register(this);
        // Every layout pass of this view calls onGlobalLayout until onDestroyView removes the
        // listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // getView is still set here because super.onDestroyView runs last.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        EventBus.getInstance().unregister(this);
        // unbinder is nulled so isViewReady turns false once the view is gone.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /** Called on every layout pass of the fragment's view. */
    @Override
    public void onGlobalLayout() {}

    /** Rotation hook: turns the fragment's views to degree over duration; reset returns them to 0. */
    public void onSlideProgress(float degree, int duration, boolean reset) {}

    /** True while the fragment's view is created and bound. */
    public boolean isViewReady() {
        return unbinder != null && isAdded();
    }

    /** Bottom-right corner of the fragment's view in its window. */
    public Point getLocation() {
        View view = getView();
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // A view at (10, 20) in its window, 100 wide and 50 high, gives (110, 70).
        return new Point(xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** A number no other fragment of this process has. */
    public int getInstanceId() {
        return instanceId;
    }

    @Override
    public Context getViewContext() {
        // PermissionHost users get the hosting activity, which is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void onPermissionGranted() {}

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {}

    /** Removes this fragment from its container, playing the animation on its view if one is given. */
    protected void close(Animation animation) {
        if (animation != null && getView() != null) getView().startAnimation(animation);
        // The removal is committed right after the animation starts; the commit is carried out
        // later on the main thread.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /** Adds a child fragment, unless the container already holds one. */
    protected void addFragment(@IdRes int containerId, BaseFragment fragment) {
        if (getChildFragmentManager().findFragmentById(containerId) != null) return;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        ft.commit();
    }
}
