package com.dorvira.cheek.ui.tutorial.terms;

import com.dorvira.cheek.ui.base.PermissionHost;

/**
 * The tutorial's terms page, as its presenter sees it.
 */
public interface TermsView extends PermissionHost {
}
