/*
 * Top bar of the photo viewer with a "position / total" counter, back and close buttons. onCreate
 * reads the index, folder bucket id and hide flag from the arguments; onCreateView applies the
 * hide flag; onResume recomputes the counter from the ImageLoader folder count. TopMenuEvent
 * messages show or hide the container or update the counter, and the buttons post BACK and
 * DOUBLE_BACK PhotoActionEvents on the EventBus.
 */
package com.dorvira.cheek.ui.photo.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.photo.PhotoActionEvent;
import com.dorvira.cheek.util.EventBus;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class TopMenuFragment extends BaseFragment {

    private final static String TAG = TopMenuFragment.class.getSimpleName();
    @BindView(R.id.photo_top_default_container) public ScalableLayout defaultContainer;
    @BindView(R.id.photo_top_index_indicator) public TextView indexIndicator;
    @BindView(R.id.photo_top_back) public ImageView back;
    @BindView(R.id.photo_top_close) public ImageView close;
    /**
     * When set, the indicator and close button become INVISIBLE, which keeps their layout space.
     */
    private boolean notShow;
    private String bucketId;
    private int currentIndex;

    public static TopMenuFragment newInstance(int position, String bucketId, boolean notShow) {
        TopMenuFragment fragment = new TopMenuFragment();
        Bundle args = new Bundle();
        args.putInt("TopMenuFragment.current_index", position);
        args.putString("TopMenuFragment.folder_bucketId", bucketId);
        args.putBoolean("TopMenuFragment.not_show", notShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_menu_top;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("TopMenuFragment.current_index");
            bucketId = getArguments().getString("TopMenuFragment.folder_bucketId");
            notShow = getArguments().getBoolean("TopMenuFragment.not_show");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is created; indexIndicator and close must already be bound or
        // this throws.
        applyIndicatorVisibility();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the total reflects folder changes made while paused.
        updateIndexFromFolder(currentIndex, bucketId);
    }

    private void applyIndicatorVisibility() {
        final int visibility = notShow ? View.INVISIBLE : View.VISIBLE;
        indexIndicator.setVisibility(visibility);
        close.setVisibility(visibility);
    }

    private void showContainer() {
        defaultContainer.setVisibility(View.VISIBLE);

    }

    private void hideContainer() {
        defaultContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * The zero-based index is shown from 1: index 0 in a folder of 12 shows "1 / 12". Does not
     * store bucketId, so callers that change folders must store it themselves.
     */
    private void updateIndexFromFolder(int currentIndex, String bucketId) {
        this.currentIndex = currentIndex;
        final int totalItemCount = ImageLoader.getInstance().getFolder(bucketId).getCount();
        indexIndicator.setText(((currentIndex + 1) + " / " + totalItemCount));
    }
    
    private void updateIndex(int index, int total, String folderBucketId) {
        this.currentIndex = index;
        this.bucketId = folderBucketId;
        // Like updateIndexFromFolder, the zero-based index is shown from 1, but the total comes
        // from the caller.
        indexIndicator.setText((index + 1) + " / " + total);
    }
    public void selectIndex(String bucketId, int index) {
        updateIndexFromFolder(index, bucketId);
    }

    @Subscribe
    public void onEvent(TopMenuEvent event) {
        switch (event.getAction()) {
            case showDefaultContainer:
                showContainer();
                break;
            case hideDefaultContainer:
                hideContainer();
                break;
            // A NullPointerException from the folder lookup or an unbound indicator is logged, and
            // the counter is left unchanged.
            case PICTURE_DELETE:
                try {
                    selectIndex(event.getBucketId(), event.getIndex());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Logger.log(TAG, "onEvent: PICTURE_DELETE - NullPointException");
                }
                break;
            case PICTURE_SELECT:
                updateIndexFromFolder(event.getIndex(), event.getBucketId());
                // Stored here because updateIndexFromFolder only keeps the index.
                this.bucketId = event.getBucketId();
                break;
            case UPDATE:
                // The caller's total is already current; the folder's count is reloaded only
                // after MediaStore reports the change.
                updateIndex(event.getIndex(), event.getTotal(), event.getBucketId());
                break;
            case REFRESH:
                // Reuses the stored index and bucket to re-read the folder total.
                updateIndexFromFolder(this.currentIndex, this.bucketId);
                break;
        }
    }

    @OnClick(R.id.photo_top_back)
    public void onBackClicked() {
        EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.BACK));
    }

    @OnClick(R.id.photo_top_close)
    public void onDoubleBackClicked() {
        EventBus.getInstance().post(new PhotoActionEvent(PhotoActionEvent.PhotoAction.DOUBLE_BACK));
    }
}
