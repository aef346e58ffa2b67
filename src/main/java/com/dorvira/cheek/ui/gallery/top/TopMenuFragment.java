/*
 * Shows the gallery's top bar: the current folder's name and item count, a dropdown arrow and a
 * close button. The Otto-subscribed onEvent drives it. Folder select and refresh events fetch the
 * folder by id from the ImageLoader singleton and redraw the two labels. Arrow events rotate the
 * arrow, and drop-box events show or hide it while setting the flag that gates the container
 * click. Taps go back out as GalleryEvents on the shared EventBus: TOP_CLICK for the container,
 * CLOSE for the close button.
 */
package com.dorvira.cheek.ui.gallery.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.dorvira.camera_common.media.folder.FolderType;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.StringUtils;

import com.selfie.sweet.camera.R;

public class TopMenuFragment extends BaseFragment {

    private static final String TAG = TopMenuFragment.class.getSimpleName();

    //==============================================================================================
    // Members
    //==============================================================================================
    private LoadRequest folder;
    /**
     * Set only by the DROP_BOX_DISABLE and DROP_BOX_ENABLE events and false until then; while
     * true, taps on the item container post nothing, so the dropdown cannot be opened.
     */
    private boolean dropBoxDisabled;

    //==============================================================================================
    // Bind View
    //==============================================================================================
    @BindView(com.selfie.sweet.camera.R.id.gallery_top_folder_name) TextView folderNameView;
    @BindView(com.selfie.sweet.camera.R.id.gallery_top_nums)        TextView numberView;
    @BindView(com.selfie.sweet.camera.R.id.gallery_top_arrow)       ImageView arrow;
    @BindView(com.selfie.sweet.camera.R.id.gallery_top_close)       ImageView close;

    //==============================================================================================
    // Life Cycle
    //==============================================================================================
    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();

        // An empty Bundle is attached so getArguments() returns this empty bundle instead of null.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_top_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Requires folder to be set, which happens only in the FOLDER_REFRESH and FOLDER_SELECT branch
     * of onEvent. A folder of kind TOTAL shows the localized all-photos string in place of its own
     * name; the count is converted through StringUtils.toText.
     */
    private void updateInfo() {
        String name = folder.getKind() == FolderType.Kind.TOTAL
                ? getString(R.string.gallery_all_photos)
                : folder.getName();

        int nums = folder.getCount();
        folderNameView.setText(StringUtils.toText(name));
        numberView.setText(StringUtils.toText(nums));
    }

    public void rotateArrow(boolean up) {
        if(arrow != null) {
            // Rotation is absolute, not additive: two ARROW_UP events in a row leave the arrow at
            // 180 degrees rather than 360. The null check covers calls made after the binding has
            // cleared the field.
            int degree = up ? 180 : 0;
            arrow.animate()
                    .rotation(degree)
                    .setDuration(getResources().getInteger(com.selfie.sweet.camera.R.integer.base_view_anim_duration))
                    .withLayer();
        }
    }

    //==============================================================================================
    // Events
    //==============================================================================================
    @Subscribe
    public void onEvent(TopEvent event) {
        switch(event.getType()) {
            case DROP_BOX_DISABLE:
                dropBoxDisabled = true;
                arrow.setVisibility(View.GONE);
                return;

            case DROP_BOX_ENABLE:
                dropBoxDisabled = false;
                arrow.setVisibility(View.VISIBLE);
                return;

            case ARROW_UP:
                rotateArrow(true);
                return;

            case ARROW_DOWN:
                rotateArrow(false);
                return;

            // Both cases reload the folder from ImageLoader by the event's id instead of keeping
            // the old object, so a refresh picks up the current count and name.
            case FOLDER_REFRESH:
            case FOLDER_SELECT:
                folder = ImageLoader.getInstance().getFolder(event.getFolderId());
                updateInfo();
                return;

            default:
                return;
        }
    }


    @OnClick(com.selfie.sweet.camera.R.id.gallery_top_item_container)
    public void onItemContainerClicked(View view) {
        // Only the container tap is gated; onCloseClicked posts CLOSE whatever the drop-box state.
        if(!dropBoxDisabled) {
            EventBus.getInstance().post(new GalleryEvent(GalleryEvent.Type.TOP_CLICK));
        }
    }

    @OnClick(com.selfie.sweet.camera.R.id.gallery_top_close)
    public void onCloseClicked(View v) {
        EventBus.getInstance().post(new GalleryEvent(GalleryEvent.Type.CLOSE));
    }

}
