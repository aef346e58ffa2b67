package com.dorvira.cheek.ui.home.authdenial;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import io.cyvodor.R;

public class AuthDenialView extends BaseFragment
{
    /**
     * Arguments are set to an empty Bundle, so getArguments() is not null for an instance made
     * here.
     */
    public static AuthDenialView newInstance()
    {
        AuthDenialView view = new AuthDenialView();
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getBackgroundColor()
    {
        return R.color.primary_text_disabled_material_dark;
    }
}
