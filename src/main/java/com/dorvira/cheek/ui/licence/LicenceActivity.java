/*
 * Shows the open source licence text in one text view, filled once in onCreate from a file read
 * through JsonFileUtil. The screen closes with the closing slide animation, from either the back
 * arrow or the system back key.
 */
package com.dorvira.cheek.ui.licence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.camera_common.util.JsonFileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.selfie.sweet.camera.R;

public class LicenceActivity extends BaseActivity {

    @BindView(R.id.licence_desc) public TextView desc;

    private static final String TAG = LicenceActivity.class.getSimpleName();
    /**
     * Resolved from a string resource once, when the class is first initialised, so App must
     * already be able to look up strings by then.
     */
    private static final String licenceFileName =
            App.getStringById(R.string.file_name_open_source_licence);


    public static Intent newIntent(Context context) {

        return new Intent(context, LicenceActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.licence_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initCommon();
    }


    @Override
    protected void onResume() {

        super.onResume();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Runs after the superclass handling so the system back key also gets the closing
        // animation set in onMoveBackClick.
        onMoveBackClick();
    }


    private void initCommon() {

        // Relies on desc having been bound before initCommon runs from onCreate.
        desc.setText(JsonFileUtil.readText(getApplicationContext(), licenceFileName, true));
    }


    @OnClick(R.id.licence_move_back)
    public void onMoveBackClick() {

        finish();
        // Must come right after finish so the closing animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.screen_close_enter,
                                  R.anim.screen_close_exit);
    }
}
