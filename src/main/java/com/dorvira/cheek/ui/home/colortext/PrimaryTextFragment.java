package com.dorvira.cheek.ui.home.colortext;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import io.cyvodor.R;

public class PrimaryTextFragment extends BaseFragment
{
    public static PrimaryTextFragment newInstance()
    {
        PrimaryTextFragment view = new PrimaryTextFragment();
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getBackgroundColor()
    {
        return R.color.primary_material_light;
    }
}
