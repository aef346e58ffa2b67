/*
 * Groups the three roles of the notice screen. NoticeContentFragment plays ContentView, and both
 * views take the same Presenter, whose start the content view calls.
 */
package com.dorvira.cheek.ui.notice;

/**
 * The notice screen: a header with a back control and a content view showing the notices page.
 */
public interface NoticeContract {

    interface Presenter {
        void start();
    }

    interface ContentView {
        void setPresenter(Presenter presenter);

        void loadUrl(String url);
    }

    interface HeaderView {
        void setPresenter(Presenter presenter);
    }
}
