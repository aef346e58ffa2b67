/*
 * Binds PhotoHolderFragment to its inflated layout. The constructor looks up the image, text and
 * progress views by id, failing if one is absent or of the wrong type, and loads the error color
 * and drawable from the view's context. unbind nulls the three view references, which is why
 * hideProgress and ShowProgressRunnable check progress for null. The color and drawable are left
 * set.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class PhotoHolderFragment_ViewBinding extends BaseFragment_ViewBinding
{
  private PhotoHolderFragment fragment;

  public PhotoHolderFragment_ViewBinding(PhotoHolderFragment fragment, View view)
  {
    super(fragment, view.getContext());
    this.fragment = fragment;
    fragment.imageView = Utils.findRequiredViewAsType(view, R.id.photo_photo_image, "field 'imageView'", ImageView.class);
    fragment.invalidText = Utils.findRequiredViewAsType(view, R.id.photo_invalid_text, "field 'invalidText'", TextView.class);
    fragment.progress = Utils.findRequiredViewAsType(view, R.id.photo_holder_progress, "field 'progress'", ImageView.class);
    Context context = view.getContext();
    fragment.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
    fragment.errorDrawable = ContextCompat.getDrawable(context, R.drawable.photo_broken);
  }

  @Override
  public void unbind()
  {
    PhotoHolderFragment targetFragment = fragment;
    // The fragment field doubles as the bound marker: a second unbind throws instead of clearing
    // twice.
    if (targetFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      fragment = null;
      targetFragment.imageView = null;
      targetFragment.invalidText = null;
      targetFragment.progress = null;
      super.unbind();
    }
  }
}
