/*
 * Binds a folder row holder: each of the four row views is required and is looked up from the item
 * view, and the no-image color and drawable are resolved through ContextCompat from the view's
 * context. unbind clears the view fields but leaves the color and drawable, and it throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.common.CharacterWrapTextView;
import com.selfie.sweet.camera.R;

public class FolderAdapter$FolderHolder_ViewBinding implements Unbinder {
  private FolderAdapter.FolderHolder target;

  public FolderAdapter$FolderHolder_ViewBinding(FolderAdapter.FolderHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.gallery_holder_container, "field 'container'");
    target.folderImage = Utils.findRequiredViewAsType(source, R.id.gallery_folder_image, "field 'folderImage'", ImageView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.gallery_folder_name, "field 'folderName'", CharacterWrapTextView.class);
    target.folderNumber = Utils.findRequiredViewAsType(source, R.id.gallery_folder_number, "field 'folderNumber'", TextView.class);
    Context context = source.getContext();
    // These are what FolderHolder shows when an image load fails.
    target.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
    target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.gallery_no_image);
  }

  @Override
  public void unbind() {
    FolderAdapter.FolderHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.folderImage = null;
    target.folderName = null;
    target.folderNumber = null;
  }
}
