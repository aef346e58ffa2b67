/*
 * A fragment with no logic of its own beyond its layout, home_hider_bottom.
 */
package com.dorvira.cheek.ui.home.colortext;

import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseFragment;

import com.selfie.sweet.camera.R;

public class HiderBottomFragment extends BaseFragment
{
    public static HiderBottomFragment newInstance()
    {
        HiderBottomFragment view = new HiderBottomFragment();
        // An empty arguments bundle means getArguments returns a bundle rather than null.
        view.setArguments(new Bundle());
        return view;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.home_hider_bottom;
    }
}
