/*
 * Has the same three roles as the notice contract but with types of its own. Both views take a
 * TermsPresenter, and the content view also receives the address through loadUrl.
 */
package com.dorvira.cheek.ui.terms;

/**
 * The terms screen: a header with a back control and a content view showing the terms page.
 */
public interface TermsContract {

    interface TermsPresenter {
        void start();
    }

    interface TermsContentView {
        void setPresenter(TermsPresenter presenter);

        void loadUrl(String url);
    }

    interface TermsHeaderView {
        void setPresenter(TermsPresenter presenter);
    }
}
