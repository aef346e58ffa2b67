package com.dorvira.cheek.ui.home.colortext;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import io.cyvodor.R;

public class DefaultTextFragment extends BaseFragment
{
    public static DefaultTextFragment newInstance()
    {
        DefaultTextFragment view = new DefaultTextFragment();
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getBackgroundColor()
    {
        return R.color.primary_text_default_material_dark;
    }
}
