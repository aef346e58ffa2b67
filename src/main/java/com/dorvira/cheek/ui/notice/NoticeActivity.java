/*
 * Hosts the notice screen. A header fragment and a content fragment are placed in their
 * containers, a NoticePresenter is attached to the content fragment, and the opening time is
 * stored in the camera model. Back navigation finishes the screen with the closing animation.
 */
package com.dorvira.cheek.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseActivity;

import com.selfie.sweet.camera.R;

public class NoticeActivity extends BaseActivity {

    private NoticePresenter noticePresenter;


    public static Intent newIntent(Context context) {

        return new Intent(context, NoticeActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.notice_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reuses a content fragment the fragment manager already holds, instead of making a second
        // one.
        NoticeContentFragment contentFragment = (NoticeContentFragment) getSupportFragmentManager().findFragmentById(R.id.notice_content);
        if (contentFragment == null) contentFragment = NoticeContentFragment.newInstance();

        // The header fragment is made new on every onCreate, while the content fragment may be a
        // reused one.
        addFragment(com.selfie.sweet.camera.R.id.notice_header, NoticeHeaderFragment.newInstance(), false);
        addFragment(com.selfie.sweet.camera.R.id.notice_content, contentFragment, false);

        // The presenter constructor calls setPresenter on the content fragment, so the fragment is
        // handed its presenter here.
        noticePresenter = new NoticePresenter(contentFragment);

        // Stores the current time in milliseconds since the epoch as the last notice time.
        App.getCameraModel().setLastNoticeTime(System.currentTimeMillis());
    }


    @Override
    protected void onResume() {

        super.onResume();
    }


    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Called after super.onBackPressed so the closing animation set next applies to this exit.
        finish();
        overridePendingTransition(R.anim.screen_close_enter,
                                  R.anim.screen_close_exit);
    }
}
