/*
 * Presenter for BottomMenuFragment that adds nothing to BasePresenter.
 */
package com.dorvira.cheek.ui.home.bottom;

import com.dorvira.cheek.ui.base.BasePresenter;

public class BottomMenuPresenter extends BasePresenter<BottomMenuFragment> {
}
