/*
 * Tutorial page with links to the terms and privacy screens and an agree button. The presenter is
 * created and attached in onCreate and detached in onDestroy, so it outlives any rebuilding of the
 * fragment's views. Clicks reach the handlers through the generated binding. Agreeing logs an
 * event, closes through the base class, tells the presenter, and then asks the hosting
 * TutorialActivity to move to the next page.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.util.AppUtils;

import com.selfie.sweet.camera.R;

public class TermsFragment extends BaseFragment implements TermsView {

    /** presenter */
    private TermsPresenter presenter;

    /**
     * Terms show
     */
    @BindView(R.id.tutorial_terms_show) public TextView termsShow;

    /**
     * Privacy show
     */
    @BindView(R.id.tutorial_privacy_show) public TextView privacyShow;

    /**
     * Terms agree
     */
    @BindView(R.id.tutorial_terms_agree) public Button termsAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.tutorial_terms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Since onCreate runs before any view exists, the presenter is ready before the first
        // click can arrive.
        this.presenter = new TermsPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here, after super.onDestroy, ends the presenter's link to this fragment.
        this.presenter.detachView();
    }

    @OnClick(R.id.tutorial_terms_show) public void onTermsShowClick() {
        // Here the screen opens before the event is logged, while the privacy handler logs first.
        openScreen(TermsActivity.createIntent(getViewContext()));
        AppUtils.logEvent(getViewContext(), AppUtils.TermsEvent.EULA);
    }

    @OnClick(R.id.tutorial_privacy_show) public void onPrivacyShowClick() {
        AppUtils.logEvent(getViewContext(), AppUtils.TermsEvent.PRIVACY);
        openScreen(PrivacyPolicyActivity.createIntent(getViewContext()));
    }

    @OnClick(R.id.tutorial_terms_agree) public void onTermsAgreeClick() {
        AppUtils.logEvent(getViewContext(), AppUtils.TermsEvent.AGREE);
        super.close(null);
        // The next line casts the host to TutorialActivity, so hosting this fragment in any other
        // activity throws ClassCastException.
        this.presenter.agree();
        ((TutorialActivity) getActivity()).moveToNextPage();
    }

    /**
     * The intent is started from the host activity, which must be non-null, and the following call
     * replaces its default transition with the open animations.
     */
    private void openScreen(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
