/*
 * Builds the privacy policy address from two string resources and hands it to the content view
 * each time that view resumes. The constructor links both sides: the presenter keeps the view, and
 * the view gets this presenter through setPresenter.
 */
package com.dorvira.cheek.ui.policy;

import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

import lombok.NonNull;

class PrivacyPolicyPresenter implements PrivacyPolicyContract.PolicyPresenter {

    private final PrivacyPolicyContract.ContentView view;


    PrivacyPolicyPresenter(@NonNull final PrivacyPolicyContract.ContentView aView) {
        if (aView == null) throw new NullPointerException("view");
        view = aView;
        // Registers itself while still inside the constructor, which is why the activity creates
        // this presenter after choosing the fragment.
        view.setPresenter(this);
    }


    @Override
    public void resume() {
        loadPage();
    }

    public void loadPage() {
        final String baseURL = App.getStringById(R.string.web_domain);
        final String path = App.getStringById(R.string.privacy_path);

        // No separator is added, so the domain and path resources must join into a valid address
        // exactly as they stand.
        final String url = baseURL + path;
        view.loadUrl(url);
    }

}
