/*
 * Shows which required permissions are still denied and lets the user act on them: a tap on the
 * layout asks the presenter either to open the app's system settings or to request the permissions
 * again. The fragment only owns views. AuthDenialPresenter decides what to show and calls back
 * through setDescription, clearIcons and addIcon. Both refresh paths clear the icon row before
 * refilling it. The presenter and the view are tied together from onCreateView until onDestroy.
 */
package com.dorvira.cheek.ui.home.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindFloat;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.util.PermissionUtils;
import com.ssomai.android.scalablelayout.ScalableLayout;

import com.selfie.sweet.camera.R;

import java.util.ArrayList;

public class AuthDenialFragment extends BaseFragment implements AuthDenialContract {

    private static final String TAG = AuthDenialFragment.class.getSimpleName();

    /**
     * Icon width and height come from dimension resources and size each ScalableLayout built in
     * addIcon.
     */
    @BindFloat(R.dimen.auth_denial_icon_width)
    public float iconWidth;
    @BindFloat(R.dimen.auth_denial_icon_height)
    public float iconHeight;
    @BindView(R.id.auth_denial_icon_container)
    public LinearLayout authDenialIconContainer;
    @BindView(R.id.auth_denial_desc)
    public TextView authDenialDesc;
    /**
     * Null until the first onCreateView; onClick and showDeniedPermissions depend on it having
     * been set there.
     */
    private AuthDenialPresenter presenter;

    public static AuthDenialFragment newInstance(){
        AuthDenialFragment view = new AuthDenialFragment();
        // An empty Bundle so getArguments is non-null; no value is put in it.
        view.setArguments(new Bundle());
        return  view;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.auth_denial_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is made once per fragment instance, a restored one included; onDestroy
        // detaches it.
        if(presenter == null){
            presenter = new AuthDenialPresenter();
            presenter.attachView(this);
            // loadDeniedPermissions fills the text and icons from the permissions denied right now, so the
            // screen is populated before showDeniedPermissions is ever called.
            presenter.loadDeniedPermissions();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showDeniedPermissions(ArrayList<String> deniedPermissions) {
        // The array is stored first so the next tap on the layout checks against this new list
        // rather than the one loadDeniedPermissions stored.
        presenter.setPermissions(deniedPermissions.toArray(new String[0]));
        setDescription(PermissionUtils.buildRationaleMessage(deniedPermissions, (App.getStringById(R.string.auth_denial_rationale))));
        // Clearing before applyPermissionStyles keeps icons from piling up; without it each
        // refresh would append another camera or storage icon.
        clearIcons();
        presenter.applyPermissionStyles(deniedPermissions);
    }

    /**
     * A request made from this screen that is refused again keeps the denied list, so the next tap
     * knows whether the system still shows its prompt.
     */
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        showDeniedPermissions(deniedPermissions);
    }

    @Override
    public void setDescription(Spanned desc) {
        authDenialDesc.setText(desc);
    }

    @Override
    public void openAppSettings(){
        // Leaves the app for its system settings page; onResume here adds nothing beyond super, so
        // this screen does not refresh itself on return.
        startActivity(IntentHelper.createAppSettingsIntent(getViewContext()));

    }

    @Override
    public void addIcon(Drawable icon){
        // Each icon gets its own ScalableLayout of iconWidth by iconHeight and is appended, so
        // icons appear in the order applyPermissionStyles walks the denied list.
        ImageView image = new ImageView(getViewContext());
        ScalableLayout scalableLayout = new ScalableLayout(getViewContext(), iconWidth, iconHeight);
        image.setImageDrawable(icon);
        scalableLayout.addView(image);
        authDenialIconContainer.addView(scalableLayout);
    }

    @Override
    public void clearIcons(){
        authDenialIconContainer.removeAllViews();
    }

    @OnClick(R.id.auth_denial_layout)
    public void onClick()
    {
        // The fragment itself is passed because the presenter's rationale check takes a Fragment.
        presenter.onPermissionCheck(this);
    }
}
