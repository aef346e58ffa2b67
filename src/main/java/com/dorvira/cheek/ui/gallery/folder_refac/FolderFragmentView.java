package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.cheek.ui.base.PermissionHost;

/**
 * The folder list screen, as its presenter sees it.
 */
public interface FolderFragmentView extends PermissionHost {
}
