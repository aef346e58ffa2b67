/*
 * The presenter is handed in through setPresenter, started on every onResume, and answers with
 * loadUrl. The WebView is bound in onCreateView, which runs before onResume, so the view exists by
 * the time the presenter asks for a load.
 */
package com.dorvira.cheek.ui.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selfie.sweet.camera.R;

import lombok.NonNull;

/**
 * Shows the notices page in a WebView. The address comes from the presenter through loadUrl.
 */
public class NoticeContentFragment extends Fragment implements NoticeContract.ContentView {

    @BindView(R.id.notice_webview)
    public WebView noticeWebView;

    private NoticeContract.Presenter presenter;

    public static NoticeContentFragment newInstance() {
        NoticeContentFragment fragment = new NoticeContentFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setPresenter must have been called first, since a null presenter throws here. start runs
        // again on every resume, not only the first.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setPresenter(@NonNull NoticeContract.Presenter newPresenter) {
        presenter = newPresenter;
    }

    @Override
    public void loadUrl(String url) {
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.loadUrl(url);
    }
}
