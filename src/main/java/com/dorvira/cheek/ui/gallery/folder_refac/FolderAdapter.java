/*
 * Shows the gallery's folders in a RecyclerView list, one row per LoadRequest with a name, a count
 * and a cover image loaded by Glide. setFolders merges a new list into the held one and fires only
 * the notifications for rows that were removed, changed or added. Each bind gives the row
 * container a new FolderClickListener, which calls onHolderClick, and that hands the holder's
 * current folder to the OnFolderClickListener passed to the constructor.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.camera_common.media.folder.FolderType;
import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.common.CharacterWrapTextView;
import com.dorvira.cheek.util.StringUtils;
import com.selfie.sweet.camera.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter implements FolderListView {

    private static final String TAG = FolderAdapter.class.getSimpleName();

    private final RequestManager requestManager;
    /**
     * Package-visible so the static onHolderClick can reach it; it receives the clicked row's
     * folder.
     */
    OnFolderClickListener folderClickListener;

    /**
     * The adapter's own list of rows; setFolders edits it entry by entry rather than taking the
     * caller's list.
     */
    private List<LoadRequest> folders;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder makes only FolderHolder instances.
        bindHolder((FolderHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    interface OnFolderClickListener {
        void onFolderClick(LoadRequest folder);
    }

    public FolderAdapter(RequestManager requestManager, OnFolderClickListener folderClickListener) {
        this.requestManager = requestManager;
        this.folderClickListener = folderClickListener;

        this.folders = new ArrayList<>();
    }


    /**
     * Also acts as its own layout and load listener, so it can reload after layout and swap in the
     * no-image look when a load fails.
     */
    protected class FolderHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener, RequestListener<String, Bitmap> {

        @BindView(R.id.gallery_holder_container) public View container;

        @BindView(R.id.gallery_folder_image) public ImageView folderImage;
        @BindView(R.id.gallery_folder_name) public CharacterWrapTextView folderName;
        @BindView(R.id.gallery_folder_number) public TextView folderNumber;

        @BindColor(R.color.background_no_image) public int errorBackGroundColor;
        @BindDrawable(R.drawable.gallery_no_image) public Drawable errorDrawable;

        /**
         * The folder last bound here; it is read at click time, so a recycled row reports its
         * current folder.
         */
        private LoadRequest selectedFolder;
        private String imagePath;

        private Unbinder unbinder;

        FolderHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
            // Clips drawing to the view outline, which by default comes from its background.
            folderImage.setClipToOutline(true);
        }

        private void bindFolder(LoadRequest folder) {

            selectedFolder = folder;

            // The TOTAL folder gets the localized all-photos label; every other kind shows its own
            // name.
            String displayName = (folder.getKind() == FolderType.Kind.TOTAL)
                    ? App.getStringById(R.string.gallery_all_photos)
                    : selectedFolder.getName();

            folderName.setText(StringUtils.toText(displayName));
            folderNumber.setText(String.valueOf(folder.getCount()));

            // The image loads once now and once more after the next layout pass; the listener
            // removes itself, so it fires only once per bind.
            folderImage.getViewTreeObserver().addOnGlobalLayoutListener(this);

            imagePath = folder.getImagePath();

            loadImage();
        }

        @Override public void onGlobalLayout() {

            // Removed first so that later layout passes do not restart the load.
            folderImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            loadImage();
        }

        private void loadImage() {

            // Uses the imagePath set in bindFolder, so the load after layout fetches the same
            // image.
            requestManager.load(imagePath)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .listener(this)
                    .into(folderImage);
        }

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

            folderImage.setScaleType(ImageView.ScaleType.CENTER);
            folderImage.setImageDrawable(errorDrawable);
            folderImage.setBackgroundColor(errorBackGroundColor);

            // true tells Glide the failure is handled, so the no-image drawable set above stays.
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // false lets Glide put the bitmap into folderImage as usual.
            return false;
        }

        private void setClickListener(View.OnClickListener clickListener) {
            container.setOnClickListener(clickListener);
        }
    }

    public FolderHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FolderHolder(inflater.inflate(R.layout.gallery_folder_item, parent, false));
    }

    public void bindHolder(FolderHolder holder, int position) {

        holder.bindFolder(folders.get(position));
        // A new listener for each bind; it reads holder.selectedFolder when the row is clicked.
        holder.setClickListener(FolderClickListener.create(this, holder));
    }

    // Forwards a click on a holder to the listener with the holder's folder.
    static void onHolderClick(FolderAdapter adapter, FolderHolder holder, View view) {
        adapter.folderClickListener.onFolderClick(holder.selectedFolder);
    }

    @Override public int getItemCount() {
        return this.folders.size();
    }

    @Override public void setFolders(List<LoadRequest> folders) {

        // Guard for a null list; the constructor already sets an empty one.
        if (this.folders == null) {
            this.folders = new ArrayList<>();
        }

        int oldCount = this.folders.size();

        // Shrinking: e.g. with 5 held and 3 new, the first 3 are kept and 2 are reported removed
        // from position 3, before the loop compares the rest.
        if (this.folders.size() > folders.size()) {
            this.folders = this.folders.subList(0, folders.size());
            notifyItemRangeRemoved(folders.size(), (oldCount - folders.size()));
        }

        // folders must not be null. Each position is compared with the new folder: equal entries
        // send nothing, differing ones below oldCount send a change, and positions past the old
        // end are appended and reported as inserts; e.g. 2 held and 4 new gives inserts at 2 and
        // 3.
        for (int i = 0; i < folders.size(); i++) {
            boolean changed = updateItem(i,
                    this.folders.size() > i ? this.folders.get(i) : null,
                    folders.size() > i ? folders.get(i) : null);

            if (changed && i < oldCount) {
                notifyItemChanged(i);
            } else if (changed) {
                notifyItemInserted(i);
            }
        }
    }

    private boolean updateItem(int position, LoadRequest oldFolder, LoadRequest newFolder) {

        // A null old entry means the position did not exist yet; otherwise LoadRequest.equals
        // decides.
        boolean modified = oldFolder == null || !oldFolder.equals(newFolder);

        if (modified) {
            // set replaces a held row; add appends, because positions arrive in order and an
            // absent position always equals the current size.
            if (this.folders.size() > position) {
                this.folders.set(position, newFolder);
            } else {
                this.folders.add(position, newFolder);
            }
        }
        return modified;
    }
}
