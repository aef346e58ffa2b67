/*
 * Runs the home screen's bottom bar: the shutter, gallery and filter buttons, a shutter-cancel bar
 * that swaps in for them, a save progress animation and thumbnail, and a smile marker shown while
 * faces are detected. Most changes arrive as BottomMenuEvent posts on the bus and are answered by
 * posting TopMenuEvent, FilterEvent and CameraEvent. Two flags, shutterBusy and saving, carry a
 * shot from takeShot to saveEnd or a cancel. The bar is subscribed from onCreateView until
 * onDestroyView.
 */
package com.dorvira.cheek.ui.home.bottom;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvira.camera_common.anim.interpolator.Interpolators;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.camera_common.util.SizeUtils;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.event.EventBusRegistry;
import com.dorvira.cheek.event.EventSubscriber;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.filter.FilterEvent;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.home.top.TopMenuEvent;
import com.dorvira.cheek.util.AppUtils;
import com.dorvira.cheek.util.EventBus;
import com.dorvira.cheek.util.ViewSetters;
import com.selfie.sweet.camera.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends BaseFragment implements EventSubscriber {

	private static final String TAG = BottomMenuFragment.class.getSimpleName();

	@BindView(R.id.bottom_menu_main_container) public FrameLayout mainContainer;
	@BindView(R.id.bottom_menu_shutter_cancel_container) public FrameLayout shutterCancelContainer;
	@BindView(R.id.home_save_picture_progress) public ImageView saveProgress;
	@BindView(R.id.home_image_shutter_cancel) public ImageView shutterCancel;
	@BindView(R.id.home_image_shutter) public ImageView shutterC;
	@BindView(R.id.home_image_gallery) public ImageView galleryC;
	@BindView(R.id.home_image_filter) public ImageView filterC;
	@BindView(R.id.bottom_menu_filter_container) public FrameLayout filterContainer;
	@BindView(R.id.home_save_picture_thumbnail) public ImageView saveThumbnail;
	@BindView(R.id.home_image_shutter_smile) public ImageView smile;
	/**
	 * The three icons that are enabled, shown and slide-animated together; the smile marker is
	 * handled separately.
	 */
	@BindViews({R.id.home_image_shutter, R.id.home_image_gallery, R.id.home_image_filter}) public List<ImageView> colorIcons;
	@BindInt(R.integer.bottom_menu_icon_anim_duration) public int animDuration;
	@BindInt(R.integer.bottom_menu_icon_enable_delay) public int enableDelay;

	private final int mainContainerId = R.id.bottom_menu_main_container;
	private final int filterContainerId = R.id.bottom_menu_filter_container;
	private final int shutterCancelContainerId = R.id.bottom_menu_shutter_cancel_container;
	/**
	 * Read once when the fragment object is built, so it holds the home filter selected at that
	 * moment; it is used only for a newly made FilterMenuFragment.
	 */
	private final int filterMode = FilterSet.getHomeInstance().getSelectedFilter().getFilterId();

	private BottomMenuPresenter presenter;
	private BaseFragment filterFragment;
	/**
	 * Index 0 is shown when the filter menu closes, index 1 when it opens.
	 */
	private int[] iconAttrs = new int[]{R.drawable.home_filter_closed, R.drawable.home_filter_open};
	/**
	 * Resting y of the main and cancel containers, set by updateLayout and used as the start of
	 * the filter slide.
	 */
	private int baseY;
	/**
	 * Derived from rootHeight by computeIconSize; half of it is how far the main container moves
	 * down when the filter menu opens.
	 */
	private int iconSize;
	/**
	 * Height of the bar's host area, from the arguments or setRootHeight; zero until one of them
	 * sets it.
	 */
	private int rootHeight;

	/**
	 * True from an accepted shot until saveEnd or a cancel; while it is set, takeShot ignores
	 * every trigger.
	 */
	private boolean shutterBusy;
	/**
	 * True between saveStart and saveEnd; it keeps the filter button usable when disableSwitchBtn
	 * arrives during a save.
	 */
	private boolean saving;

	public static BottomMenuFragment newInstance(int bottomMenuHeight)
	{
		BottomMenuFragment view = new BottomMenuFragment();
		Bundle args = new Bundle();
		// The key must match the one read in onCreate.
		args.putInt("root.height", bottomMenuHeight);
		view.setArguments(args);
		return view;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.home_bottom_menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			rootHeight = getArguments().getInt("root.height");
			// The icon size depends only on rootHeight, so it is recomputed wherever rootHeight
			// changes: here and in setRootHeight.
			computeIconSize();
		}

		// Created in onCreate, so it survives view recreation and is detached only in onDestroy.
		presenter = new BottomMenuPresenter();
		presenter.attachView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		attachFilterFragment();

		// Clips the thumbnail to its view outline, so the bitmap takes the outline's shape.
		saveThumbnail.setClipToOutline(true);

		// Paired with the unregister in onDestroyView, so the subscription follows the view's
		// lifetime.
		EventBusRegistry.getInstance().register(this);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateLayout();
		// Shows the three icons and hides the smile marker, so no marker from before the pause
		// lingers.
		resetIcons();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Removes every runnable posted with this fragment as token, such as the pending touch,
		// volume and enable actions from onEvent, so none of them fires while paused.
		App.getMainHandler().removeCallbacksAndMessages(this);
		updateIconStates(false);
	}

	@Override
	public void onDestroyView()
	{
		EventBusRegistry.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void onGlobalLayout()
	{
		super.onGlobalLayout();

		// Any layout pass can change the view or container height, so baseY is recomputed each
		// time.
		updateLayout();
	}

	@Override
	public void onSlideProgress(float slideOffset, int state, boolean reset)
	{
		super.onSlideProgress(slideOffset, state, reset);
		// The list carries the offset first and then the state to the shared setter.
		List<Object> animationArgs = new ArrayList<>();
		animationArgs.add(slideOffset);
		animationArgs.add(state);
		ButterKnife.apply(colorIcons, ViewSetters.SLIDE_OFFSET, animationArgs);
		ButterKnife.apply(smile, ViewSetters.SLIDE_OFFSET, animationArgs);
	}

	public void setRootHeight(int rootHeight)
	{
		this.rootHeight = rootHeight;
		computeIconSize();
	}

	private void attachFilterFragment()
	{
		// A filter fragment already in the activity's fragment manager under the filter container
		// is reused instead of making a second one.
		Fragment filterFragment = getActivity().getSupportFragmentManager().findFragmentById(filterContainerId);
		if (filterFragment != null)
		{
			this.filterFragment = (BaseFragment) filterFragment;
		}
		else
		{
			this.filterFragment = FilterMenuFragment.newInstance(filterMode);
		}
		addFragment(filterContainerId, this.filterFragment);
	}

	private void resetIcons()
	{
		ButterKnife.apply(colorIcons, ViewSetters.VISIBILITY, View.VISIBLE);
		ButterKnife.apply(smile, ViewSetters.VISIBILITY, View.INVISIBLE);
	}

	private void computeIconSize()
	{
		Size iconRatio = new Size(9, 7); // width, height = 9 / 7
		iconSize = SizeUtils.calculateSize(rootHeight, iconRatio, 7);
	}

	private void updateLayout()
	{
		// Skipped before the first layout, while the height is still zero, and while the filter
		// menu is open, so the containers keep their slid position.
		if (getView().getHeight() != 0 && !isFilterVisible())
		{
			// Centres the main container rootHeight/2 above the bottom. With view height 400,
			// rootHeight 300 and container height 100, baseY is 400 - (150 + 50) = 200, so the
			// container spans 200 to 300 with its centre at 250. Integer division drops odd
			// halves.
			baseY =
			getView().getHeight() -
			(rootHeight / 2 +
			mainContainer.getHeight() / 2);
			mainContainer.setY(baseY);
			// The cancel container shares baseY, so swapping the two leaves the controls in place.
			shutterCancelContainer.setY(baseY);
		}
	}

	private void switchContainers(boolean toCancel)
	{
		if (toCancel)
		{
			ButterKnife.apply(mainContainer, ViewSetters.VISIBILITY, View.INVISIBLE);
			ButterKnife.apply(shutterCancelContainer, ViewSetters.VISIBILITY, View.VISIBLE);
		}
		else
		{
			ButterKnife.apply(shutterCancelContainer, ViewSetters.VISIBILITY, View.INVISIBLE);
			ButterKnife.apply(mainContainer, ViewSetters.VISIBILITY, View.VISIBLE);
		}
	}

	private void updateIconStates(boolean toEnable)
	{
		// A NullPointerException while applying the setter is logged and not rethrown.
		try {
			ButterKnife.apply(colorIcons, ViewSetters.ENABLED, toEnable);
		} catch(NullPointerException e)
		{
			Logger.log(TAG, "updateAllIconState: Shutting down the app too quickly.");
		}
	}

	private void animateMainContainer(boolean isVisible)
	{
		// isVisible is the filter state before the click. Opening (false) moves the container down
		// by half the icon size: baseY 200 and iconSize 70 give 235. Closing returns it to baseY.
		int targetY = !isVisible ? baseY + iconSize / 2 : baseY;
		mainContainer.animate()
				.y(baseY).translationY(targetY)
				.setDuration(animDuration);
		filterC.setImageResource(isVisible ? iconAttrs[0] : iconAttrs[1]);
	}

	private void animateShutterScale(boolean isVisible)
	{
		// Opening the filter shrinks the shutter and the smile marker to 0.625; closing restores
		// full size.
		float scale = !isVisible ? 0.625F : 1F;
		shutterC.animate()
				.scaleX(scale).scaleY(scale)
				.setDuration(animDuration);
		smile.animate()
				.scaleX(scale).scaleY(scale)
				.setDuration(animDuration);
	}

	private void toggleFilterContainer(boolean isVisible)
	{
		float endAlpha = !isVisible ? 1F : 0F;
		// Opening makes the container visible and enabled before it fades in. Closing hides and
		// disables it at once and tells the filter menu to close its slider, so the fade to alpha
		// 0 is never seen.
		if (!isVisible)
		{
			filterContainer.setVisibility(View.VISIBLE);
			filterContainer.setEnabled(true);
		}
		else
		{
			filterContainer.setVisibility(View.INVISIBLE);
			filterContainer.setEnabled(false);
			EventBus.getBus().post(new FilterEvent(FilterEvent.FilterEventType.closeFilterSlider));
		}
		// onFilterClick reads this alpha as the open state, while isFilterVisible reads
		// visibility; after a close, the two agree again only once the fade ends.
		filterContainer.animate()
				.alpha(endAlpha)
				.setDuration(animDuration);
	}

	private boolean isFilterVisible()
	{
		return filterContainer.getVisibility() == View.VISIBLE;
	}

	private boolean isThumbnailVisible()
	{
		return saveThumbnail.getVisibility() == View.VISIBLE;
	}

	private void startSaveProgressAnimation()
	{
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.home_save_progress);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
				// The progress view becomes visible only when the animation starts;
				// hideSaveProgress hides it and clears the animation.
				saveProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		saveProgress.startAnimation(animation);
	}

	private void showSaveThumbnail(final Bitmap bitmap)
	{
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.home_save_thumbnail);
		animation.setInterpolator(Interpolators.getEnterInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
				// The bitmap is set at animation start, so it appears together with the entrance.
				saveThumbnail.setImageBitmap(bitmap);
				saveThumbnail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		saveThumbnail.startAnimation(animation);
	}

	private void hideSaveProgress()
	{
		saveProgress.setVisibility(View.INVISIBLE);
		saveProgress.clearAnimation();
	}

	void hideSaveThumbnail()
	{
		// Any running animation is cancelled first, so the exit animation replaces it.
		if (saveThumbnail.getAnimation() != null) saveThumbnail.getAnimation().cancel();
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.home_save_thumbnail);
		// Same animation resource as showSaveThumbnail; only the interpolator differs.
		animation.setInterpolator(Interpolators.getExitInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				saveThumbnail.setImageBitmap(null);
				saveThumbnail.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) { }
		});
		saveThumbnail.startAnimation(animation);
	}

	@OnClick(R.id.home_image_gallery)
	public void onGalleryClick()
	{
		// The icons are disabled before leaving, so a second tap cannot start another gallery or a
		// shot, since takeShot needs the shutter enabled.
		updateIconStates(false);
		EventBus.getBus().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.closeMoreMenu));
		AppUtils.hideOverlay(getViewContext());
		openGallery();
	}

	private void openGallery()
	{
		startActivity(GalleryActivity.getStartIntent(getViewContext()));
	}

	@OnClick(R.id.home_image_shutter)
	public void onShutterClick()
	{
		takeShot(CameraEvent.ShotType.SHUTTER);
	}

	public void takeTouchShot()
	{
		takeShot(CameraEvent.ShotType.TOUCH);
	}

	public void takeVolumeShot()
	{
		takeShot(CameraEvent.ShotType.VOLUME);
	}

	public void takeShot(CameraEvent.ShotType shotType)
	{
		// Four guards: the shutter is enabled, neither the shutter nor the main container is
		// invisible, and no shot is in flight.
		if (shutterC.isEnabled() && shutterC.getVisibility() != View.INVISIBLE &&
				mainContainer.getVisibility() != View.INVISIBLE && !shutterBusy)
		{
			// Set before posting, so touch, volume and button triggers in quick succession start
			// only one shot.
			shutterBusy = true;
			updateIconStates(false);
			Bus bus = EventBus.getBus();
			bus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.closeMoreMenu));
			bus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.disableSwitchBtn));
			bus.post(new FilterEvent(FilterEvent.FilterEventType.disableAllView));
			// The camera event goes last, after the menus and filter views have been told to lock.
			bus.post(CameraEvent.of(shotType));
		}
	}

	@OnClick(R.id.home_image_filter)
	public void onFilterClick()
	{
		// The open state is read once, before any of the three steps changes it.
		boolean isVisible = filterContainer.getAlpha() != 0F;
		animateMainContainer(isVisible);
		animateShutterScale(isVisible);
		toggleFilterContainer(isVisible);
	}

	@OnClick(R.id.home_image_shutter_cancel)
	public void onShutterCancelClick()
	{
		// Does nothing unless a shot is in flight; it undoes takeShot's locking and cancels the
		// camera timer.
		if (shutterBusy)
		{
			shutterBusy = false;
			Bus bus = EventBus.getBus();
			bus.post(new CameraEvent(CameraEvent.CameraEventType.cancelTimer));
			bus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.showContainer));
			AppUtils.showOverlay(getViewContext());
			switchContainers(false);
			updateIconStates(true);
			bus.post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.enableSwitchBtn));
			bus.post(new FilterEvent(FilterEvent.FilterEventType.enableAllView));
		}
	}

	@Subscribe
	public void onEvent(BottomMenuEvent event)
	{
		switch (event.getType())
		{
			case touchShot:
				// Queued on the main handler with this fragment as token so onPause can drop it;
				// the shot runs on a later message-loop pass, not inside the bus dispatch.
				App.getMainHandler().postAtTime(this::takeTouchShot, this, SystemClock.uptimeMillis());
				break;
			case volumeShot:
				App.getMainHandler().postAtTime(this::takeVolumeShot, this, SystemClock.uptimeMillis());
				break;
			case onFilterClick:
				onFilterClick();
				break;
			case updateIcons:
				resetIcons();
				break;
			case enableSwitchBtn:
				App.getMainHandler().postAtTime(() -> updateIconStates(true), this, SystemClock.uptimeMillis());
				break;
			case disableSwitchBtn:
				// During a save only the filter button is re-enabled; otherwise all three icons
				// are disabled.
				if (saving)
				{
					ButterKnife.apply(filterC, ViewSetters.ENABLED, true);
				}
				else
				{
					updateIconStates(false);
				}
				break;
			case enableFilterBtn:
				ButterKnife.apply(filterC, ViewSetters.ENABLED, true);
				break;
			case shutterCancel:
				onShutterCancelClick();
				break;
			case hideShutterCancel:
				switchContainers(false);
				break;
			case showShutterCancel:
				switchContainers(true);
				break;
			case saveStart:
				saving = true;
				startSaveProgressAnimation();
				break;
			case saveThumbnail:
				showSaveThumbnail(event.getThumbnail());
				break;
			case saveAnimCancel:
				hideSaveProgress();
				hideSaveThumbnail();
				break;
			case saveEnd:
				// Both flags clear here, so the next shot is accepted once the icons are
				// re-enabled below.
				saving = false;
				shutterBusy = false;
				if (isThumbnailVisible()) hideSaveThumbnail();
				updateIconStates(true);
				break;
			case closeFilterContainer:
				// Guarded because onFilterClick toggles and would otherwise open a closed menu.
				if (isFilterVisible()) onFilterClick();
				break;
		}
	}

	@Override
	public void onFacesDetected(List<PointF[]> faces, Size previewSize)
	{
		// The smile marker changes only while the shutter is enabled; otherwise it keeps its
		// current state.
		if (shutterC.isEnabled())
		{
			if (faces != null && faces.size() > 0)
			{
				// The entrance animation plays only on the switch from hidden to shown, not on
				// every detection.
				if (smile.getVisibility() == View.INVISIBLE)
				{
					smile.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.home_smile);
					animation.setInterpolator(Interpolators.getEnterInterpolator());
					smile.startAnimation(animation);
				}
			}
			else
			{
				// Null and empty face lists both hide the marker.
				smile.clearAnimation();
				smile.setVisibility(View.INVISIBLE);
			}
		}
	}
}
