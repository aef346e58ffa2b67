package com.dorvira.cheek.ui.home.colortext;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import com.selfie.sweet.camera.R;

public class DefaultTextFragment extends BaseFragment
{
    public static DefaultTextFragment newInstance()
    {
        DefaultTextFragment view = new DefaultTextFragment();
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.home_hider_top;
    }
}
