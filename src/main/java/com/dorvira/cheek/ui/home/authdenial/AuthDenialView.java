/*
 * A bare fragment that only inflates the auth_denial_view layout, with no presenter, bindings or
 * behaviour beyond BaseFragment.
 */
package com.dorvira.cheek.ui.home.authdenial;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import com.selfie.sweet.camera.R;

public class AuthDenialView extends BaseFragment
{
    public static AuthDenialView newInstance()
    {
        AuthDenialView view = new AuthDenialView();
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.auth_denial_view;
    }
}
