/*
 * Shows the thumbnail grid for one gallery folder and passes user input to a ThumbnailPresenter
 * that it creates in onCreate and detaches in onDestroy. Once the view exists it builds a
 * three-column grid around a single ThumbnailAdapter and gives that adapter to the presenter as
 * its list. A drag hides the shadow overlay and posts a scroll event once per gesture. A tap first
 * dismisses a visible shadow and otherwise opens the picture, once until the next resume. The
 * presenter drives scrolling, the empty message and the shadow through the ThumbnailView methods.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.deco.GridSpacingItemDecoration;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.deco.WrapGridLayoutManager;
import com.dorvira.cheek.ui.gallery.top.TopEvent;
import com.dorvira.cheek.util.EventBus;

import com.selfie.sweet.camera.R;

public class ThumbnailFragment extends BaseFragment implements ThumbnailView {

    private static final String TAG = ThumbnailFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with that fragment's
     * id.
     */
    private static int mode;

    // region Fields

    @BindView(com.selfie.sweet.camera.R.id.gallery_thumbnail_recycler)
    public RecyclerView recyclerView;

    @BindView(com.selfie.sweet.camera.R.id.gallery_thumbnail_no_picture)
    public TextView zeroPictureText;

    @BindView(com.selfie.sweet.camera.R.id.gallery_thumbnail_shadow)
    public FrameLayout shadowView;


    /**
     * True from the first move event of a gesture until up or cancel, so the shadow hiding and
     * cancelCalls run once per drag instead of on every move.
     */
    private boolean dragging = false;

    /**
     * Blocks a second open while one is in progress; onResume resets it when the user comes back
     * to this screen.
     */
    private boolean pictureSelecting;

    private ThumbnailAdapter adapter;

    private ThumbnailPresenter presenter;

    // endregion

    // region Factory Method

    public static ThumbnailFragment newInstance() {
        ThumbnailFragment fragment = new ThumbnailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    // endregion

    // region Lifecycle


    @Override
    protected int getLayoutId() {
        return R.layout.gallery_thumbnail_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getId();
        // The presenter is created with the fragment, not with its view, so it stays alive across
        // view recreation until onDestroy.
        presenter = new ThumbnailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isViewReady()) {
            setupRecyclerView();
            // From here the presenter writes loaded pictures straight into the adapter.
            presenter.setList(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pictureSelecting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    // endregion

    // region Private Methods

    private void setupRecyclerView() {
        // The adapter is kept when the view is recreated, so the pictures it already holds
        // reappear without a reload.
        if (adapter == null) {
            adapter = new ThumbnailAdapter(Glide.with(this), FragmentPictureClickListener.create(this));
        }
        recyclerView.setOnTouchListener(FragmentTouchListener.create(this));
        recyclerView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        int space = getResources().getDimensionPixelSize(com.selfie.sweet.camera.R.dimen.gallery_thumbnail_space);
        // The column count of 3 must match the grid layout manager's span count above for the
        // spacing to line up.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        recyclerView.setAdapter(adapter);
        // Padding equal to the item spacing gives the outer edge the same gap as the gaps between
        // items.
        recyclerView.setPadding(space, space, space, space);
    }

    // Called by FragmentTouchListener for touches on the recycler view.
    static boolean onRecyclerTouch(ThumbnailFragment fragment, View view, MotionEvent event) {
        return fragment.handleTouch(event);
    }

    private void hideEmptyMessage(){
        zeroPictureText.setVisibility(View.GONE);
        EventBus.getInstance().post(new TopEvent(TopEvent.Type.DROP_BOX_ENABLE));
    }

    private void showEmptyMessage(){
        zeroPictureText.setVisibility(View.VISIBLE);
        EventBus.getInstance().post(new TopEvent(TopEvent.Type.DROP_BOX_DISABLE));
    }

    private boolean isShadowVisible(){
        return shadowView.getVisibility() == View.VISIBLE;
    }

    // endregion

    // region Selection & Touch Handling

    final void onPictureSelected(CapturedPhoto picture, int position, Point point, Point size) {
        // Evaluation order matters: onTopClick runs first and, when the shadow is visible, hides
        // it and consumes the tap. Only a tap with no shadow and no selection in progress opens
        // the picture.
        if (!presenter.onTopClick(isShadowVisible()) && !pictureSelecting) {
            pictureSelecting = true;
            presenter.openPicture(picture, position, point, size);
        }
    }

    private boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!dragging) {
                dragging = true;
                setShadowVisible(false);
                presenter.cancelCalls();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Never consumes the event, so the recycler view still scrolls and delivers clicks.
        return false;
    }

    // endregion

    // region Thumbnail View Implementations

    @Override
    public void scrollToPosition(int position, boolean smooth) {
        if (recyclerView != null){
            if (smooth){
                recyclerView.smoothScrollToPosition(position);
            }else{
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onDropBoxStateChanged(int currentIndex) {
        // A count of 0 after loading means the folder has no pictures: the empty text is shown and
        // the top bar is told to disable its drop box.
        if(currentIndex == 0){
            showEmptyMessage();
        }else{
            hideEmptyMessage();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Toast.makeText(getContext(), R.string.error_load_picture, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setShadowVisible(boolean visible) {
        // INVISIBLE keeps the overlay's layout space, so showing it again does not shift the
        // layout.
        shadowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // endregion
}
