/*
 * Writes the agreement into the app-wide user settings. agree touches no view, so it works whether
 * or not one is attached.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.base.BasePresenter;

/**
 * Records the user's agreement to the terms.
 */
public class TermsPresenter extends BasePresenter<TermsView> {

    /**
     * Stores the terms flag ("tos" in "AgreeInfo") at once.
     */
    public void agree() {
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
    }
}
