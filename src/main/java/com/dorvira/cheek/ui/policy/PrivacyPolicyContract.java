/*
 * Unlike the notice and terms contracts, HeaderView here is generic in its presenter type. The
 * presenter's single entry point is resume rather than start.
 */
package com.dorvira.cheek.ui.policy;

/**
 * The privacy policy screen: a header with a back control and a content view showing the page.
 */
public interface PrivacyPolicyContract {

    interface PolicyPresenter {
        void resume();
    }

    interface ContentView {
        void setPresenter(PolicyPresenter presenter);

        void loadUrl(String url);
    }

    interface HeaderView<T> {
        void setPresenter(T presenter);
    }
}
