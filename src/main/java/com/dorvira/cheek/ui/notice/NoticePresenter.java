/*
 * Loads the notice page into the content view. The constructor registers the presenter with the
 * view, and start builds the page address from the web domain string plus PATH and passes it to
 * the view.
 */
package com.dorvira.cheek.ui.notice;

import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

public class NoticePresenter implements NoticeContract.Presenter {

    private final NoticeContract.ContentView view;
    public static final String PATH = "notice";

    public NoticePresenter(@lombok.NonNull NoticeContract.ContentView view) {

        this.view = view;
        // Registering in the constructor gives the view its presenter as soon as the presenter
        // exists.
        this.view.setPresenter(this);
    }


    @Override
    public void start() {
        loadNoticePage();
    }


    public void loadNoticePage() {

        // web_domain ends with "/", as the terms and privacy paths expect.
        StringBuilder url = new StringBuilder(App.getStringById(R.string.web_domain)).append(PATH);
        view.loadUrl(url.toString());
    }
}
