package com.dorvira.cheek.ui.notice;

import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

public class NoticePresenter implements NoticeContract.Presenter {

    private final NoticeContract.ContentView view;
    private final String path = "/notice";

    /**
     * The constructor registers itself with the view, so the view has a presenter as soon as it is
     * built.
     */
    public NoticePresenter(@lombok.NonNull NoticeContract.ContentView view) {

        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void start() {
        loadNoticePage();
    }


    public void loadNoticePage() {

        // The URL is web_domain followed by "/notice" with no separator check. A domain ending in
        // "/" gives a double slash.
        StringBuilder url = new StringBuilder(App.getString(R.string.web_domain)).append(path);
        view.loadUrl(url.toString());
    }
}
