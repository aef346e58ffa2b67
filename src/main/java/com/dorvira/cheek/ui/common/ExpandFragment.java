/*
 * Shows one photo full screen inside this fragment's FrameLayout root. onCreate reads the photo
 * record, file path and ImageMatrix from the arguments, and onViewCreated builds an
 * ExpandImageView from the matrix geometry and has Glide decode the file into it. The fragment is
 * Glide's RequestListener, so a loaded bitmap or a failed load reaches onResourceReady or
 * onException, which hand the image to the view and start it. It is also the view's
 * ExpandImageListener and passes progress and close events on to an optional ExpandListener.
 * onStop stops the view.
 */
package com.dorvira.cheek.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.imaging.BitmapLoader;

import java.io.File;

import com.selfie.sweet.camera.R;

/**
 * fragment 안에 imageview 하나 올리고 거기에 이미지를 불러와 뿌려준다.
 */

public class ExpandFragment extends BaseFragment implements RequestListener<String, Bitmap>, ExpandImageView.ExpandImageListener {
	private static final String TAG = ExpandFragment.class.getSimpleName();
	/**
	 * Argument keys written by newInstance and read back in onCreate; both sides must use the same
	 * constants.
	 */
	private static final String KEY_CONTENT = "ExpandFragment.content";
	private static final String KEY_IMAGEPATH = "ExpandFragment.image_path";
	private static final String KEY_MATRIX = "ExpandFragment.matrix";


	private ExpandListener listener;

	private ViewGroup container;

	private CapturedPhoto content;

	public static int defaultSize = 200;

	private ImageMatrix matrix;

	/**
	 * Receives the image view's progress and close events through onProgress and onClose; errors
	 * are not passed on to it.
	 */
	public interface ExpandListener {
		void onProgress(int progress);
		void onClose();
	}

	private String imagePath;

	private ExpandImageView imageView;

	/**
	 * Fills the arguments that onCreate reads. content and matrix go in as Parcelables, so they
	 * come back when the fragment is recreated from its saved arguments.
	 */
	public static ExpandFragment newInstance(CapturedPhoto content, String imagePath, ImageMatrix matrix) {
		ExpandFragment fragment = new ExpandFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_CONTENT, content);
		args.putString(KEY_IMAGEPATH,imagePath);
		args.putParcelable(KEY_MATRIX,matrix);
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected int getLayoutId() { return R.layout.photo_expand; }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without arguments these fields stay null. Once isViewReady() holds, onViewCreated reads
		// matrix with no null check, so this fragment must be built through newInstance.
		if (getArguments() != null) {
			content = getArguments().getParcelable(KEY_CONTENT);
			imagePath = getArguments().getString(KEY_IMAGEPATH);
			matrix = getArguments().getParcelable(KEY_MATRIX);
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  super.onCreateView(inflater,container,savedInstanceState);
		// The cast requires the view from super.onCreateView to be a FrameLayout; any other root
		// throws ClassCastException. onViewCreated later adds the image view to it.
		this.container = (FrameLayout) view;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {


		super.onViewCreated(view, savedInstanceState);


		// The view is built before the load starts, so onException and onResourceReady find
		// imageView non-null. That includes the direct onException call in the else branch.
		if (isViewReady()) {

			//expandImageView 셋팅
			imageView = new ExpandImageView(getContext(), matrix.getLeft(), matrix.getTop(),
					matrix.getWidth() , matrix.getHeight(), matrix.getImageWidth(), matrix.getImageHeight(),
					matrix.getRotation(),imagePath,this);


			// The load runs only with a photo record, a path, an existing file and a format
			// BitmapLoader accepts. Otherwise the else branch passes isFirstResource true to
			// onException, so the view starts without a bitmap.
			if (content != null && imagePath != null && new File(imagePath).exists() && BitmapLoader.isSupportedImage(imagePath)) {


				// Decodes to 32-bit ARGB and shows a one-tenth-size thumbnail first. The signature
				// keys the cache on the photo's modification date and orientation, so an edited or
				// rotated file is decoded again instead of coming from the cache. dontAnimate
				// stops Glide from fading the image in.
				Glide.with(this)
						.load(imagePath)
						.asBitmap()
						.format(DecodeFormat.PREFER_ARGB_8888)
						.thumbnail(0.1f)
						.signature(new MediaStoreSignature("", content.getDateModified(), content.getOrientation()))
						.listener(this)
						.dontAnimate()
						.into(imageView);

			} else {
				onException(null, null, null, true);
			}
			// Added in both branches, so the view appears even when no image could be loaded.
			container.addView(imageView);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {

		// imageView stays null when isViewReady() was false in onViewCreated.
		if(imageView != null) {
			imageView.stop();
		}
		super.onStop();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public void onDisplayed() {
	}

	/**
	 * Progress and close from the image view are forwarded only while a listener is set; otherwise
	 * they are dropped.
	 */
	@Override
	public void onProgress(int i) {
		if (listener != null) {
			listener.onProgress(i);
		}
	}

	@Override
	public void onClose() {
		if (listener != null) {
			listener.onClose();
		}
	}

	/**
	 * Errors from the image view are only printed; the ExpandListener does not hear of them.
	 */
	@Override
	public void onError(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Returning true tells Glide the failure is handled, so the target's own failure handling is
	 * skipped. The view starts only when this is the request's first resource.
	 */
	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
		if (isFirstResource) {
			imageView.start();
		}
		return true;
	}

	/**
	 * Returning true means Glide does not set the bitmap on the target, so it is set here. With
	 * the thumbnail this can run twice, first with the small bitmap and then with the full one.
	 * isFirstResource is true only for the first, so start runs once and the later bitmap just
	 * replaces the image.
	 */
	@Override
	public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

		imageView.setImageBitmap(resource);
		if (isFirstResource) {
			imageView.start();
		}
		return true;
	}


	public void setListener(ExpandListener listener) {
		this.listener = listener;
	}
}
