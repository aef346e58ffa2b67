/*
 * Fills a PictureHolder's fields from its item view: the container and image views by id, and the
 * fallback color and drawable from the view's context. Calling unbind once clears the view
 * references, and a second call throws IllegalStateException.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class ThumbnailAdapter$PictureHolder_ViewBinding implements Unbinder {

    private ThumbnailAdapter.PictureHolder target;

    public ThumbnailAdapter$PictureHolder_ViewBinding(ThumbnailAdapter.PictureHolder target, View source){

        this.target = target;

        // The required-view lookups throw when the id is missing from the inflated layout, so the
        // holder never starts with a null view.
        target.container = Utils.findRequiredView(source, R.id.gallery_thumbnail_container, "field 'container'");
        target.pictureImage = Utils.findRequiredViewAsType(source, R.id.gallery_thumbnail_image, "field 'pictureImage'", ImageView.class);
        Context context = source.getContext();
        target.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
        target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.gallery_no_image);
    }

    @Override
    public void unbind() {
        ThumbnailAdapter.PictureHolder target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Only the two view fields are cleared; the color and drawable stay on the holder.
        target.container = null;
        target.pictureImage = null;
    }
}
