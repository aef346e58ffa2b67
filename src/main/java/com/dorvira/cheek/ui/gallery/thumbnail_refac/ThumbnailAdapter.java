/*
 * Holds the ordered list of captured photos shown in the gallery grid and binds each one to a
 * PictureHolder, which loads the image file with Glide or shows a placeholder. The presenter
 * changes the list through updatePicture and truncate, which send per-item change notifications,
 * or empties it with clear. Each bind attaches a fresh ItemClickListener that calls back into
 * onItemClick to report the picture, its position and the clicked view's bounds to the
 * PictureClickListener.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.camera_common.util.Logger;

import com.selfie.sweet.camera.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter implements ThumbnailList {

    private static final String TAG = ThumbnailAdapter.class.getSimpleName();

    private final RequestManager requestManager;

    /**
     * Package-private so the static onItemClick can reach it through the adapter reference.
     */
    PictureClickListener listener;

    /**
     * Replaced rather than emptied by clear and truncate, so each of those leaves the earlier list
     * object untouched.
     */
    private List<CapturedPhoto> pictures;

    public ThumbnailAdapter(RequestManager requestManager, PictureClickListener listener) {

        this.requestManager = requestManager;
        this.listener = listener;
        pictures = new ArrayList<>();
    }

    public PictureHolder createPictureHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail_item, parent, false));
    }

    public void bindPictureHolder(PictureHolder holder, int position) {
        holder.bind(pictures.get(position));
        // Sets a new click listener on every bind, because the captured position has to follow the
        // holder when it is recycled for another row.
        holder.setOnClick(ItemClickListener.create(this, holder, position));
    }

    // Called by ItemClickListener; reports the clicked view's position and size.
    static void onItemClick(ThumbnailAdapter adapter, PictureHolder holder, int position, View view) {
        // getX and getY give the view's position inside its parent, which includes any
        // translation, truncated to whole pixels.
        Point point = new Point((int) view.getX(), (int) view.getY());
        Point size = new Point(view.getWidth(), view.getHeight());
        adapter.listener.onPictureClick(holder.picture, position, point, size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPictureHolder((PictureHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void clear() {
        pictures = new ArrayList<>();
        // Resets every row at once, because the whole list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public void updatePicture(CapturedPhoto picture, int index) {
        if (pictures == null) pictures = new ArrayList<>();
        // An index at or past the end counts as no existing picture.
        CapturedPhoto existing = pictures.size() <= index ? null : pictures.get(index);
        if (existing == null) {
            // Appends at the end. The presenter sends indices 0, 1, 2 in order, so the index
            // equals the size: with 3 items, index 3 appends and notifies an insert at 3.
            pictures.add(picture);
            notifyItemInserted(index);
        } else if (!existing.equals(picture)) {
            pictures.set(index, picture);
            notifyItemChanged(index);
        }
    }

    @Override
    public void truncate(int index) {
        int currentSize = pictures.size();
        if (pictures.size() > index) {
            // pictures becomes a view over the first index items. For example, 10 items truncated
            // at 6 keep items 0 to 5 and notify the removal of 4 items starting at 6. A list
            // already at or below index is left alone.
            pictures = pictures.subList(0, index);
            notifyItemRangeRemoved(index, currentSize - index);
        }
    }

    /**
     * Inner class, so it uses the adapter's Glide RequestManager. It also acts as the request
     * listener that swaps in the placeholder when loading fails.
     */
    class PictureHolder extends RecyclerView.ViewHolder implements RequestListener<String, Bitmap> {

        private Unbinder unbinder;

        private CapturedPhoto picture;

        @BindView(com.selfie.sweet.camera.R.id.gallery_thumbnail_container)
        public View container;

        @BindView(com.selfie.sweet.camera.R.id.gallery_thumbnail_image)
        public ImageView pictureImage;

        @BindDrawable(R.drawable.gallery_no_image)
        public Drawable errorDrawable;

        @BindColor(com.selfie.sweet.camera.R.color.background_no_image)
        public int errorBackGroundColor;

        public PictureHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // Clips the thumbnail to the container's outline, for example rounded corners.
            container.setClipToOutline(true);
        }

        public void bind(CapturedPhoto picture){
            this.picture = picture;
            // Clears any error background left over from an earlier bind, because holders are
            // reused.
            pictureImage.setBackgroundColor(Color.TRANSPARENT);
            if (picture.isAvailable()) {
                requestManager.load(picture.getPath()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .animate(R.anim.gallery_thumbnail_in).listener(this)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .signature(new MediaStoreSignature("", picture.getDateModified(), picture.getOrientation()))
                        .centerCrop().into(pictureImage);
            } else {
                Logger.log(TAG, "updatePicture: " + picture.getPath());
                // Photos that are not available go straight to the same placeholder path as a
                // failed load, with no request made.
                this.onException(null, null, null, true);
            }

        }

        public void setOnClick(View.OnClickListener listener) {

            container.setOnClickListener(listener);
        }

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            // CENTER shows the placeholder drawable at its own size instead of center-cropped.
            pictureImage.setScaleType(ImageView.ScaleType.CENTER);
            pictureImage.setImageDrawable(errorDrawable);
            pictureImage.setBackgroundColor(errorBackGroundColor);
            // Returning true tells Glide the failure is handled, so it does not set its own error
            // image over the placeholder.
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the bitmap into the image view and run the fade-in
            // animation.
            return false;
        }
    }

    interface PictureClickListener {

        void onPictureClick(CapturedPhoto picture, int position, Point point, Point size);
    }
}
