/*
 * Fills GalleryActivity's bound fields: the constructor looks up the four views, failing if any is
 * missing or of the wrong type, and reads the animation duration and error text from resources
 * once. unbind nulls only the view fields, and a second call throws IllegalStateException because
 * target is already cleared.
 */
package com.dorvira.cheek.ui.gallery;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_thumbnail_container, "field 'galleryContainer'", FrameLayout.class);
    target.folderContainer = Utils.findRequiredViewAsType(source, R.id.gallery_folder_container, "field 'folderContainer'", FrameLayout.class);
    target.menuContainer = Utils.findRequiredViewAsType(source, R.id.gallery_top_menu_container, "field 'menuContainer'", FrameLayout.class);
    target.rootView = Utils.findRequiredView(source, R.id.gallery_root_view, "field 'rootView'");
    // Resources come from the source view's context; these values are copied into the activity and
    // unbind leaves them in place.
    Resources res = source.getContext().getResources();
    target.animDuration = res.getInteger(R.integer.base_view_anim_duration);
    target.loadErrorMsg = res.getString(R.string.error_load_picture);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryContainer = null;
    target.folderContainer = null;
    target.menuContainer = null;
    target.rootView = null;
  }
}
