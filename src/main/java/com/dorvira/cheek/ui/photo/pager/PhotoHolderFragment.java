/*
 * Shows one captured photo as a pager page and reports when its load finishes. onCreate reads the
 * photo and position from the arguments, onViewCreated starts a Glide bitmap load into imageView,
 * and the fragment receives the result itself as the Glide listener. Success and failure both hide
 * the spinner, post HOLDER_IMAGE_LOADED with the position, call the load-state and position
 * listeners, and replay rotations queued while the view had no size. Both listeners must be set
 * before a load ends, because the callbacks call them without null checks.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.cheek.App;
import com.dorvira.cheek.imaging.BitmapLoader;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.photo.PhotoActionEvent;
import com.dorvira.cheek.util.EventBus;
import com.selfie.sweet.camera.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class PhotoHolderFragment extends BaseFragment implements RequestListener<String, Bitmap>, RotationTarget {

    private final static String TAG = PhotoHolderFragment.class.getSimpleName();
    /**
     * Package-private so ShowProgressRunnable can read it; hideProgress clears it, so a delayed
     * show that fires after the load ends does nothing.
     */
    boolean progressVisible = true;
    @BindView(R.id.photo_photo_image) public ImageView imageView;
    @BindView(R.id.photo_invalid_text) public TextView invalidText;
    @BindView(R.id.photo_holder_progress) public ImageView progress;
    @BindColor(R.color.background_no_image) public int errorBackGroundColor;
    @BindDrawable(R.drawable.photo_broken) public Drawable errorDrawable;
    private CapturedPhoto photoItem;
    private String imagePath;
    private PhotoHolderPresenter presenter;
    private PositionListener positionListener;
    /**
     * Set before queued rotations are replayed; while true, applyRotation drops every request, so
     * the broken-image placeholder never turns.
     */
    private boolean loadFailed;
    private LoadStateListener loadStateListener;
    private int position;
    /**
     * Duration stored with rotations queued before layout; flushPendingRotations resets it to 0
     * after draining.
     */
    private int animationDuration = 0;
    /**
     * Last applied angle, truncated to int; a reset request is skipped while it is 0.
     */
    private int rotationDegrees;
    /**
     * Scale applied on quarter turns; stays 1 until a bitmap arrives.
     */
    private float fitScale = 1;
    /**
     * FIFO of (degrees, duration) pairs recorded while the image view has zero width or height,
     * drained in arrival order once a load ends.
     */
    private Queue<Pair<Float, Integer>> pendingRotations = new ArrayDeque<>();

    public CapturedPhoto getPhotoItem() {
        return photoItem;
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public static PhotoHolderFragment newInstance(CapturedPhoto content, int position) {
        PhotoHolderFragment fragment = new PhotoHolderFragment();

        Bundle args = new Bundle();
        args.putParcelable("PhotoHolderFragment.content", content);
        args.putInt("PhotoHolderFragment.position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached per fragment instance, before the arguments are
        // read.
        presenter = new PhotoHolderPresenter();
        presenter.attach(this);

        if (getArguments() != null) {
            photoItem = getArguments().getParcelable("PhotoHolderFragment.content");
            imagePath = getArguments().getString("PhotoHolderFragment.image_path");
            position = getArguments().getInt("PhotoHolderFragment.position");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        invalidText.setVisibility(View.GONE);
        // photoItem from the arguments is dereferenced here, so the fragment needs its content
        // argument.
        loadImage(photoItem.getPath());
        super.onViewCreated(view, savedInstanceState);
        if (!isViewReady()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_holder_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Width and height go into the cache signature, so a different size gives a different cache
     * key. An unsupported path skips Glide and runs the failure callback at once; the failure path
     * clears progressVisible, so the delayed spinner scheduled below then does nothing.
     */
    public void loadImage(String path) {
        long width = photoItem == null ? 0 : photoItem.getWidth();
        int height = photoItem == null ? 0 : photoItem.getHeight();

        if (BitmapLoader.isSupportedImage(path)) {
            // Decodes to an ARGB_8888 bitmap with no disk caching, with this fragment receiving
            // the result.
            Glide.with(this)
             .load(path)
             .asBitmap()
             .format(DecodeFormat.PREFER_ARGB_8888)
             .diskCacheStrategy(DiskCacheStrategy.NONE)
             .signature(new MediaStoreSignature("", width, height))
             .listener(this)
             .into(imageView);
        } else {
            onException(null, null, null, true);
        }
        showProgressDelayed();
    }

    /**
     * Shared by both outcomes: hides the spinner, then tags the bus event with this page's
     * position so subscribers know which page finished.
     */
    private void notifyImageLoaded() {
        hideProgress();

        final PhotoActionEvent imageLoadedEvent = new PhotoActionEvent(PhotoActionEvent.PhotoAction.HOLDER_IMAGE_LOADED);
        imageLoadedEvent.setPosition(position);
        EventBus.getInstance().post(imageLoadedEvent);
    }

    /**
     * Returns true, so Glide treats the failure as handled and leaves the placeholder set here in
     * place. Queued rotations are still drained, but applyRotation discards them because
     * loadFailed is already set.
     */
    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        loadFailed = true;

        loadStateListener.onLoadState(position, true);

        invalidText.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageDrawable(errorDrawable);
        imageView.setBackgroundColor(errorBackGroundColor);
        invalidText.bringToFront();

        notifyImageLoaded();
        positionListener.onPositionLoaded(position);
        flushPendingRotations();
        return true;
    }

    /**
     * Returns false, so Glide still puts the bitmap into imageView. fitScale is computed from the
     * bitmap and current view size before the queue is replayed, so queued quarter turns use it.
     */
    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        loadFailed = false;

        loadStateListener.onLoadState(position, false);

        notifyImageLoaded();
        positionListener.onPositionLoaded(position);

        fitScale = computeFitScale(
                resource.getWidth(), resource.getHeight(),
                imageView.getWidth(), imageView.getHeight()
        );

        flushPendingRotations();
        return false;
    }

    /**
     * For a portrait view, clamps the image's width/height ratio between view w/h and view h/w.
     * With a 1080x1920 view, the bounds are 0.5625 and 1.778. A 4000x3000 image gives 1.333, which
     * is within the bounds and is returned. A 1000x2000 image gives 0.5, which is below 0.5625, so
     * 0.5625 is returned. A zero view side makes the float divisions give infinity or NaN rather
     * than throw.
     */
    private float computeFitScale(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        float imageRatio = (float) imageWidth / imageHeight;
        float tanRatio = (float) viewHeight / viewWidth;
        float viewRatio = (float) viewWidth / viewHeight;
        if (imageRatio > tanRatio) {
            return tanRatio;
        } else if (imageRatio < viewRatio) {
            return viewRatio;
        } else {
            return imageRatio;
        }
    }

    /**
     * Resetting the duration afterwards keeps rotations queued later from reusing an old duration.
     */
    private void flushPendingRotations() {
        while (!pendingRotations.isEmpty()) {
            Pair<Float, Integer> pending = pendingRotations.poll();
            applyRotation(pending.first, pending.second);
        }
        animationDuration = 0;
    }



    @Override
    public void rotate(float degrees, int duration, boolean isReset) {
        if (isReset) {
            if (rotationDegrees == 0) {
                return;
            }
            degrees = 0;
        }

        // Before layout the view has no size yet, so the rotation is applied once the image is loaded.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            pendingRotations.offer(new Pair<>(degrees, animationDuration));
        } else {
            applyRotation(degrees, duration);
        }
    }

    /**
     * Only exactly ±90 uses fitScale; 0, 180 and other angles animate the scale back to 1. For
     * example, 90.0f stores 90 and scales by fitScale.
     */
    private void applyRotation(float degrees, int duration) {
        if (loadFailed) {
            return;
        }

        float scale = 1.0f;
        if (Math.abs(degrees) == 90) {
            scale = fitScale;
        }
        rotationDegrees = (int) degrees;
        imageView.animate()
                 .rotation(degrees)
                 .scaleX(scale)
                 .scaleY(scale)
                 .setDuration(duration)
                 .withLayer()
                 .start();
    }

    /**
     * Applies to rotations queued after this call, until the next flush resets it.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Posted to the main handler after 500 ms and never cancelled; the runnable checks
     * progressVisible when it fires instead.
     */
    public void showProgressDelayed() {
        App.getMainHandler().postDelayed(ShowProgressRunnable.create(this), 500);
    }

    /**
     * The flag is cleared even when the view is gone, so a pending delayed show stays suppressed;
     * progress can be null after unbind.
     */
    public void hideProgress() {
        progressVisible = false;
        if (progress != null) {
            progress.setVisibility(View.GONE);
            progress.clearAnimation();
        }
    }

    /**
     * isCorrupted is true from the failure path and false from the success path.
     */
    public interface LoadStateListener {
        public void onLoadState(int position, boolean isCorrupted);
    }

    public interface PositionListener {
        public void onPositionLoaded(int position);
    }

}
