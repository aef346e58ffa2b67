/*
 * Runs the filter menu for either the camera home screen or the photo editor: a horizontal list of
 * filters plus five level sliders (adjust, eye, lip, cheek, skin) in a panel that can be shown and
 * hidden. The mode is fixed by comparing the host activity's simple class name with HomeActivity,
 * and it decides both which FilterSet instance the sliders write into and which events leave the
 * fragment. FilterMenuPresenter is attached in onCreate and calls back through FilterMenuView to
 * fill the list and move the selection. Otto events (FilterEvent, FilterSwipeEvent) enable,
 * disable, reset and swipe the menu from outside. Setup order matters: detectHomeScreen must run
 * before setupRecyclerView, and the layout-dependent positioning waits for onGlobalLayout.
 */
package com.dorvira.cheek.ui.filter;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindFloat;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.bumptech.glide.Glide;
import com.dorvira.camera_common.util.SizeUtils;
import com.dorvira.camera_common.util.DisplayUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.receiver.LocaleChangedReceiver;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.photo.bottom.BottomMenuEvent;
import com.dorvira.cheek.ui.photo.event.FilterDirectionEvent;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.EventBus;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;

import static com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType.ADJUST_LEVEL;
import static com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType.CHEEK_LEVEL;
import static com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType.EYE_LEVEL;
import static com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType.LIP_LEVEL;
import static com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType.SKIN_LEVEL;

public class FilterMenuFragment extends BaseFragment implements LocaleChangedReceiver.LocaleChangedListener, FilterMenuView {

	private static final String TAG = FilterMenuFragment.class.getSimpleName();

	/**
	 * Stores the id under the key that onCreate and resetFilterMenu read back, so all three must
	 * use the same key string.
	 */
	public static FilterMenuFragment newInstance(int id) {
		FilterMenuFragment fragment = new FilterMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("FilterMenuFragment.filter_id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@BindView(R.id.filter_slider_layout) public LinearLayout filterSliderLayout;
	@BindView(R.id.filter_slider_container) public ScalableLayout filterSliderContainer;
	/**
	 * These four view arrays and the icon, level and width arrays below are index-aligned: 0
	 * adjust, 1 eye, 2 lip, 3 cheek, 4 skin. onExpandAreaTouch and onSliderImageClick match views
	 * to sliders by that shared index.
	 */
	@BindViews({R.id.filter_menu_slider_image, R.id.eye_menu_slider_image, R.id.lip_menu_slider_image, R.id.cheek_menu_slider_image, R.id.skin_menu_slider_image}) public ImageView[] sliderImageViews;
	@BindViews({R.id.filter_menu_slider_container, R.id.eye_menu_slider_container, R.id.lip_menu_slider_container, R.id.cheek_menu_slider_container, R.id.skin_menu_slider_container}) public ScalableLayout[] sliderContainers;
	@BindViews({R.id.filter_menu_slider, R.id.eye_menu_slider, R.id.lip_menu_slider, R.id.cheek_menu_slider, R.id.skin_menu_slider}) public SeekBar[] menuSliders;
	@BindViews({R.id.filter_menu_slider_expand_touch_area, R.id.eye_menu_slider_expand_touch_area, R.id.lip_menu_slider_expand_touch_area, R.id.cheek_menu_slider_expand_touch_area, R.id.skin_menu_slider_expand_touch_area}) public FrameLayout[] sliderExpandTouchAreas;
	@BindView(R.id.filter_menu_recycler_container) public ScalableLayout recyclerContainer;
	@BindView(R.id.filter_menu_recycler) public RecyclerView recyclerView;

	/**
	 * The narrow width is applied to unselected slider containers and the wide one to the selected
	 * container, both through setScaleWidth and the scale animations.
	 */
	@BindFloat(R.dimen.filter_slider_container_min_width) public float sliderContainerWidth;
	@BindFloat(R.dimen.filter_slider_container_max_width) public float selectedSliderContainerWidth;
	@BindFloat(R.dimen.filter_menu_recycler_standard_height) public float standardDimen;
	/**
	 * Paired with standardDimen in updateRecyclerPosition to scale the designed item height to the
	 * container's actual height.
	 */
	@BindFloat(R.dimen.filter_menu_recycler_container_height) public float recyclerContainerDimen;
	@BindFloat(R.dimen.filter_menu_padding) public float recyclerPaddingDimen;

	/**
	 * Used only by resetFilterMenu to put all five sliders back to one starting value.
	 */
	private final int defaultSliderValue = App.getIntegerById(R.integer.filter_slider_default_value);
	private final int sliderDuration = App.getIntegerById(R.integer.filter_slider_duration);

	private LocaleChangedReceiver localeChangedReceiver;
	private FilterMenuPresenter presenter;
	private FilterMenuAdapter filterAdapter;

	private int selectedSliderIndex;
	private int filterId;
	/**
	 * Half the gap between the 3:4 fitted height and the display width; set by computeSliderOffset
	 * and subtracted in updateRecyclerPosition.
	 */
	private int sliderOffset;
	private boolean isHomeScreen;

	/**
	 * Milliseconds for the shrink and grow animations when the selected slider changes.
	 */
	private int animationDuration = 100;

    // slider 아이콘(이미지)이 선택되지 않았을 때의 attr
	private int[] unselectedImageAttrs = {
			R.drawable.filter_slider_adjust,
			R.drawable.filter_slider_eye,
			R.drawable.filter_slider_lip,
			R.drawable.filter_slider_cheek,
			R.drawable.filter_slider_skin,
	};
    // slider 아이콘(이미지)이 선택되어 있을 때의 attr
	private int[] selectedImageAttrs = {
			R.drawable.filter_slider_adjust_selected,
			R.drawable.filter_slider_eye_selected,
			R.drawable.filter_slider_lip_selected,
			R.drawable.filter_slider_cheek_selected,
			R.drawable.filter_slider_skin_selected,
	};

	/**
	 * Maps a slider index to the level the presenter is told about, so the panel opening on index
	 * 0 always selects ADJUST_LEVEL.
	 */
	private LevelType[] sliderLevels = {
			ADJUST_LEVEL,
			EYE_LEVEL,
			LIP_LEVEL,
			CHEEK_LEVEL,
			SKIN_LEVEL,
	};

	/**
	 * True only while onGestureDetected is inside the presenter's move call; the set*Progress
	 * methods do nothing while it is set, so slider updates made synchronously during a swipe are
	 * skipped.
	 */
	private boolean gestureInProgress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.filter_menu_fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments filterId stays 0, the first list position.
		if (getArguments() != null) {

			filterId = getArguments().getInt("FilterMenuFragment.filter_id");
		}

		// The presenter and the locale receiver are both created here and released in onDestroy,
		// so they live for the whole fragment, not just the view.
		presenter = new FilterMenuPresenter();
		presenter.attachView(this);
		setLocaleListener(true);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    View view = super.onCreateView(inflater, container, savedInstanceState);
	    initEffects();
        // Needs the attached activity for the display size; the result is only read later in
        // updateRecyclerPosition.
        computeSliderOffset();

	    // Must come before setupRecyclerView, which reads isHomeScreen to choose the adapter's
	    // callbacks.
	    detectHomeScreen();
        setupRecyclerView();
        setupAdjustSeekBar();
        setupEyeSeekBar();
        setupLipSeekBar();
        setupCheekSeekBar();
        setupSkinSeekBar();
        setupSliderTouchAreas();

        // The adjust slider starts selected: its icon switches to the selected drawable and its
        // container to the wide width.
        selectedSliderIndex = 0;
        sliderImageViews[selectedSliderIndex].setImageResource(selectedImageAttrs[selectedSliderIndex]);

        sliderContainers[selectedSliderIndex].setScaleWidth(selectedSliderContainerWidth);

        // consume touches so they don't reach the views below the slider panel
        filterSliderLayout.setOnTouchListener(PanelTouchListener.create(this));

        return view;
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing the panel on pause means it is never left open when the fragment comes back.
		hideSlider(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		presenter.detachView();
		setLocaleListener(false);
	}

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();

        // Runs after layout, when getHeight on the container and root view returns real sizes
        // instead of 0.
        updateRecyclerPosition();
        // The sliders show the selected filter's levels, without selecting a level.
        syncSliderProgress();

	    // filterId is used directly as the list position to center.
	    scrollRecyclerTo(filterId);
    }

	@Override
	public void updateAdapter() {
		filterAdapter.syncFilters(isHomeScreen);
	}

	public void postCameraEvent(FilterSwipeEvent.FilterDirection direction) {
		EventBus.getInstance().post(new CameraEvent.SwipeEvent(direction));
	}

    public void postPhotoEvent(FilterSwipeEvent.FilterDirection direction) {
        EventBus.getInstance().post(new FilterDirectionEvent(direction));
    }

	@Override
	public void toggleSliderVisibility() {
        int viewState;
        Animation animation;

        // A visible panel is hidden with the out animation; any other state opens it with the in
        // animation.
        if (filterSliderContainer.getVisibility() == View.VISIBLE) {
            viewState = View.INVISIBLE;
            animation = AnimationHelper.loadOutAnimation(getContext());
        } else {
            // Opening always starts from the adjust slider, and the presenter is told that level
            // is selected.
            resetSelectedSlider();

	        viewState = View.VISIBLE;
            animation = AnimationHelper.loadInAnimation(getContext());

            presenter.selectLevel(isHomeScreen, sliderLevels[selectedSliderIndex]);
        }
        filterSliderContainer.setVisibility(viewState);
        filterSliderContainer.startAnimation(animation);
	}

	@Override
	public void hideSlider(boolean anim) {

		// Skipping an already invisible panel keeps repeated calls, such as onPause after
		// closeFilterSlider, from replaying the out animation.
		if (filterSliderContainer.getVisibility() != View.INVISIBLE) {
			if (anim) {
				filterSliderContainer.startAnimation(AnimationHelper.loadOutAnimation(getContext()));
			}
			filterSliderContainer.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Swaps widths and icons instantly, without the animations that onSliderImageClick uses,
     * because the panel is hidden at this point.
     */
    private void resetSelectedSlider() {
        if (selectedSliderIndex != 0) {
            sliderContainers[selectedSliderIndex].setScaleWidth(sliderContainerWidth);
            sliderContainers[0].setScaleWidth(selectedSliderContainerWidth);
            sliderImageViews[selectedSliderIndex].setImageResource(unselectedImageAttrs[selectedSliderIndex]);
            sliderImageViews[0].setImageResource(selectedImageAttrs[0]);

            selectedSliderIndex = 0;
        }
    }

	/**
	 * setProgress fires onProgressChanged with fromUser false, so the listener still writes the
	 * value into FilterSet but does not call back here. When the listener itself calls this with
	 * the user's value, setProgress sees no change and does not fire again. updateFilter true
	 * additionally tells the presenter this level is active.
	 */
	public void setAdjustProgress(int progress, boolean updateFilter) {
		if (!gestureInProgress) {
			menuSliders[0].setProgress(progress);
		}
		if (!gestureInProgress && updateFilter) {
			presenter.selectLevel(isHomeScreen, ADJUST_LEVEL);
		}
	}

	/**
	 * Same pattern as setAdjustProgress for slider 1 and EYE_LEVEL.
	 */
	public void setEyeProgress(int progress, boolean updateFilter) {
		if (!gestureInProgress) {
			menuSliders[1].setProgress(progress);
		}
		if (!gestureInProgress && updateFilter) {
			presenter.selectLevel(isHomeScreen, EYE_LEVEL);
		}
	}

	/**
	 * Same pattern as setAdjustProgress for slider 2 and LIP_LEVEL.
	 */
	public void setLipProgress(int progress, boolean updateFilter) {
		if (!gestureInProgress) {
			menuSliders[2].setProgress(progress);
		}
		if (!gestureInProgress && updateFilter) {
			presenter.selectLevel(isHomeScreen, LIP_LEVEL);
		}
	}

	/**
	 * Same pattern as setAdjustProgress for slider 3 and CHEEK_LEVEL.
	 */
	public void setCheekProgress(int progress, boolean updateFilter) {
		if (!gestureInProgress) {
			menuSliders[3].setProgress(progress);
		}
		if (!gestureInProgress && updateFilter) {
			presenter.selectLevel(isHomeScreen, CHEEK_LEVEL);
		}
	}

	/**
	 * Same pattern as setAdjustProgress for slider 4 and SKIN_LEVEL.
	 */
	public void setSkinProgress(int progress, boolean updateFilter) {
		if (!gestureInProgress) {
			menuSliders[4].setProgress(progress);
		}
		if (!gestureInProgress && updateFilter) {
			presenter.selectLevel(isHomeScreen, SKIN_LEVEL);
		}
	}

	@Override
	public void setFilterList(ArrayList<FilterModel> list) {
		// The presenter may deliver the list before setupRecyclerView has built the adapter; such
		// a list is dropped.
		if (filterAdapter != null) {
			filterAdapter.addFilters(list);
		}
	}

	@Override
	public void refreshFilters() {
		filterAdapter.clearFilters();
	}

	@Override
	public void setFilterIndex(int index) {
		filterAdapter.setSelectedPosition(index);
	}

	private void initEffects() {
		// Calls getHomeInstance and discards the result, so the home FilterSet is requested before
		// any slider listener reads it.
		FilterSet.getHomeInstance();
	}

	private void setLocaleListener(boolean flag) {
		// A NullPointerException here, from a missing activity or a receiver that was never
		// created, is logged as a warning instead of crashing.
		try {
			if (flag) {
				localeChangedReceiver = LocaleChangedReceiver.create(this);
				getActivity().registerReceiver(localeChangedReceiver, localeChangedReceiver.getIntentFilter());
			} else {
				getActivity().unregisterReceiver(localeChangedReceiver);
			}
		} catch (NullPointerException e) {
			Logger.warn(TAG, "setLocaleChangedListener: localeChangedReceiver is null");
		}
	}

    /**
     * The display is fitted to a 3:4 frame; if, say, the fitted height is 1440 on a 1080-wide
     * display, sliderOffset is (1440 - 1080) / 2 = 180.
     */
    private void computeSliderOffset() {
        Point size = DisplayUtil.getDisplaySize(getActivity());
        Size ratioSize = new Size(3, 4);
        Size targetSize = SizeUtils.getFitSize(size.x, size.y, ratioSize);
        sliderOffset = (targetSize.getHeight() - size.x) / 2;
    }

    private void updateRecyclerPosition() {
        // Scales the designed item height by the container's real height. Example: container
        // height 300, standardDimen 100, recyclerContainerDimen 150 give dimen 200 and halfDimen
        // 100; with root height 1800 and sliderOffset 180, offsets is 810 and newY is 1800 - 910 =
        // 890.
        int dimen = (int) ((recyclerContainer.getHeight() * standardDimen) / recyclerContainerDimen);
        int halfDimen = dimen / 2;
        int offsets = (getView().getHeight() - sliderOffset) / 2;
        int newY = getView().getHeight() - (halfDimen + offsets);
        recyclerView.setY(newY);
	}

	private void detectHomeScreen() {
        // Only simple class names are compared, so any activity whose simple name is HomeActivity
        // counts as the home screen.
        isHomeScreen = getActivity().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName());
    }

	private void setupRecyclerView() {
        // A non-null adapter is kept across view recreation; resetFilterMenu sets it to null first
        // to force a new one.
        if (filterAdapter == null) {
            // isHomeScreen is captured here, so detectHomeScreen must run first. Home uses
            // applyHomeFilter and FilterChangeEvent; otherwise the save-icon path and
            // FilterDirectionEvent are used.
            filterAdapter = new FilterMenuAdapter(getContext(), Glide.with(this),
                    isHomeScreen ? FragmentModelChangeListener.create(this) : this::applyFilterWithSaveIcon,
                    isHomeScreen ? this::postCameraEvent : this::postPhotoEvent,
                    filterId, isHomeScreen);
        }
        // The layout manager and adapter are attached on every call, including the one from
        // resetFilterMenu.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(filterAdapter);
        presenter.setHomeScreen(isHomeScreen);
    }

	private void setupAdjustSeekBar() {

        // Every progress change, from the user or from setProgress, writes the first FilterSet
        // parameter of the current mode. Only user drags go further: home calls setAdjustProgress
        // to select the level, photo posts a PhotoMenuStateEvent with the value.
        menuSliders[0].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHomeScreen) {
                    FilterSet.getHomeInstance().setFirstParam(progress);
                    if (fromUser) setAdjustProgress(progress, true);
                } else {
                    FilterSet.getPhotoInstance().setFirstParam(progress);
                    if (fromUser) EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.ADJUST_LEVEL, progress));
                }

            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

	private void setupEyeSeekBar() {

        // Same flow as the adjust listener, writing the second FilterSet parameter and reporting
        // EYE_LEVEL.
        menuSliders[1].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHomeScreen) {
                    FilterSet.getHomeInstance().setSecondParam(progress);
                    if (fromUser) setEyeProgress(progress, true);
                } else {
                    FilterSet.getPhotoInstance().setSecondParam(progress);
                    if (fromUser) EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.EYE_LEVEL, progress));
                }

            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

	private void setupLipSeekBar() {

        // Same flow as the adjust listener, writing the third FilterSet parameter and reporting
        // LIP_LEVEL.
        menuSliders[2].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHomeScreen) {
                    FilterSet.getHomeInstance().setThirdParam(progress);
                    if (fromUser) setLipProgress(progress, true);
                } else {
                    FilterSet.getPhotoInstance().setThirdParam(progress);
                    if (fromUser) EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.LIP_LEVEL, progress));
                }

            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

	private void setupCheekSeekBar() {

        // Same flow as the adjust listener, writing the fourth FilterSet parameter and reporting
        // CHEEK_LEVEL.
        menuSliders[3].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHomeScreen) {
                    FilterSet.getHomeInstance().setFourthParam(progress);
                    if (fromUser) setCheekProgress(progress, true);
                } else {
                    FilterSet.getPhotoInstance().setFourthParam(progress);
                    if (fromUser) EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.CHEEK_LEVEL, progress));
                }

            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

	private void setupSkinSeekBar() {

        // Same flow as the adjust listener, writing the fifth FilterSet parameter and reporting
        // SKIN_LEVEL.
        menuSliders[4].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHomeScreen) {
                    FilterSet.getHomeInstance().setFifthParam(progress);
                    if (fromUser) setSkinProgress(progress, true);
                } else {
                    FilterSet.getPhotoInstance().setFifthParam(progress);
                    if (fromUser) EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.SKIN_LEVEL, progress));
                }

            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    // forward touches on the enlarged touch areas to the matching slider
    private void setupSliderTouchAreas() {
		for (FrameLayout touchArea : sliderExpandTouchAreas) {
			touchArea.setOnTouchListener(ExpandAreaTouchListener.create(this));
		}
	}

	/**
	 * Returning true consumes every touch on the panel, including ones that land between sliders.
	 */
	boolean onPanelTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * The touched area is matched to its slider by array index and the event is handed over
	 * unchanged, in the area's coordinates; a touch on an unknown view is still consumed.
	 */
	boolean onExpandAreaTouch(View v, MotionEvent event) {
		for (int i = 0; i < sliderExpandTouchAreas.length; i++) {
			if (v == sliderExpandTouchAreas[i]) menuSliders[i].dispatchTouchEvent(event);
		}
		return true;
	}

	@Override
	public void onLocaleChanged() {
		// Rebinds the rows so their names are drawn again.
		filterAdapter.notifyDataSetChanged();
	}

	private void resetFilterMenu() {
		// Rebuilds the menu for a new photo: rereads the argument id, clears the photo FilterSet,
		// and forces a new adapter. Only the adjust listener is set again; the other four keep the
		// ones from onCreateView.
		filterId = getArguments().getInt("FilterMenuFragment.filter_id");
		filterAdapter = null;
		FilterSet.resetPhotoInstance();
		detectHomeScreen();
		setupRecyclerView();
		setupAdjustSeekBar();

		// updateFilter is false, so these calls change the sliders, and through their listeners
		// the photo FilterSet parameters, without selecting a level.
		setAdjustProgress(defaultSliderValue, false);
		setEyeProgress(defaultSliderValue, false);
		setLipProgress(defaultSliderValue, false);
		setCheekProgress(defaultSliderValue, false);
		setSkinProgress(defaultSliderValue, false);
	}

	private void scrollRecyclerTo(int position) {
        // Assumes items of equal width. Example: range 2000 and 10 items give itemOffset 200;
        // position 3 centers at 700; extent 1000 gives recyclerCenter 500; with getX 0 the target
        // is 200, and a current offset of 50 scrolls by 150.
        int totalOffset = recyclerView.computeHorizontalScrollRange();
        int itemOffset = totalOffset / filterAdapter.getItemCount();
        int itemCenter = (itemOffset * position) + (itemOffset / 2);
        int recyclerCenter = recyclerView.computeHorizontalScrollExtent() / 2;
        int newPosition = itemCenter - recyclerCenter + ((int) recyclerView.getX() / 2);
        int currentPos = recyclerView.computeHorizontalScrollOffset();
		recyclerView.smoothScrollBy(newPosition - currentPos, 0);
	}

    private void setRecyclerEnabled(boolean enabled) {
        // Freezing the layout stops scrolling, and the adapter flag stops row clicks; both are
        // needed to lock the list.
        recyclerView.setLayoutFrozen(!enabled);
        filterAdapter.setClickable(enabled);
    }

	private void syncSliderProgress() {
		// Reads the selected filter from the FilterSet instance of the current mode and copies its
		// five levels onto the sliders without selecting a level.
		FilterModel model = isHomeScreen ? FilterSet.getHomeInstance().getSelectedFilter() : FilterSet.getPhotoInstance().getSelectedFilter();
		setAdjustProgress(model.getAdjustValue(), false);
		setEyeProgress(model.getEyeValue(), false);
		setLipProgress(model.getLipValue(), false);
		setCheekProgress(model.getCheekValue(), false);
		setSkinProgress(model.getSkinValue(), false);
	}

    @Subscribe
	public void onEvent(FilterEvent event) {
        switch (event.getAction()) {
            // Re-reads the selected filter's levels onto the sliders.
            case updateSliderProgress:
                syncSliderProgress();
                break;
            case enableAllView:
                setRecyclerEnabled(true);
                for (SeekBar slider : menuSliders) slider.setEnabled(true);
                break;
            // Disable affects the recycler and only the currently selected slider; enable turns
            // every slider back on, as the selection may have moved in between.
            case disableAllView:
                setRecyclerEnabled(false);
                menuSliders[selectedSliderIndex].setEnabled(false);
                break;

            case resetPhotoFilterMenu:
                // Only the photo screen resets; the home menu ignores this action.
                if (isHomeScreen) break;
                hideSlider(false);
                resetFilterMenu();
                break;
            // Hides the panel at once, without the out animation.
            case closeFilterSlider:
                hideSlider(false);
            break;
        }
	}

    @Subscribe
	public void onGestureDetected(FilterSwipeEvent event) {
        // Swipes from the other screen's source are ignored, so the home and photo menus never
        // react to each other's gestures.
        switch (event.getSource()) {
            case HOME:
                if (!isHomeScreen) return;
                break;
            case PHOTO:
                if (isHomeScreen) return;
                break;
        }
        int currentPosition = filterAdapter.getSelectedPosition();
        int total = filterAdapter.getItemCount();
        // Brackets the presenter call so that slider updates it triggers synchronously do not
        // change the sliders or select a level.
        gestureInProgress = true;
        switch (event.getDirection()) {
            case NEXT_FILTER:
                presenter.moveToNextFilter(currentPosition, total);
                break;
            case PREVIOUS_FILTER:
                presenter.moveToPreviousFilter(currentPosition, total);
                break;
        }
        gestureInProgress = false;
    }

	/**
	 * Hands the model to the presenter, copies its levels onto the sliders without selecting a
	 * level, centers its list item and remembers its id. Only when the panel is open is the
	 * current slider's level reapplied through the presenter.
	 */
	void applyFilterModel(FilterModel model) {
		presenter.setModel(isHomeScreen, model);
		setAdjustProgress(model.getAdjustValue(), false);
		setEyeProgress(model.getEyeValue(), false);
		setLipProgress(model.getLipValue(), false);
		setCheekProgress(model.getCheekValue(), false);
		setSkinProgress(model.getSkinValue(), false);

		// Scrolls using the model's id before filterId is updated on the next line.
		scrollRecyclerTo(model.getFilterId());
		filterId = model.getFilterId();

		if (filterSliderContainer.getVisibility() == View.VISIBLE) {
			presenter.applyModelLevel(model, isHomeScreen, sliderLevels[selectedSliderIndex]);
		}
	}

	/**
	 * Home-screen callback; it does exactly what applyFilterModel does.
	 */
	void applyHomeFilter(FilterModel model) {
		applyFilterModel(model);
	}

	private void applyFilterWithSaveIcon(FilterModel model) {
		applyFilterModel(model);
		// filterId was just set from the model, so filter 0 posts resetAlphaSaveIcon and any other
		// id posts updateAlphaSaveIcon.
		BottomMenuEvent.BottomMenuAction action = (filterId == 0) ?
				BottomMenuEvent.BottomMenuAction.resetAlphaSaveIcon : BottomMenuEvent.BottomMenuAction.updateAlphaSaveIcon;
		EventBus.getInstance().post(new BottomMenuEvent(action));
	}

	@OnClick({R.id.filter_menu_slider_image, R.id.eye_menu_slider_image, R.id.lip_menu_slider_image, R.id.cheek_menu_slider_image, R.id.skin_menu_slider_image})
	public void onSliderImageClick(View view) {
		// The clicked icon is matched to its slider by array index; -1 marks no match.
		int tempIdx = -1;
		for (int i = 0; i < sliderImageViews.length; i++) {
			if (view == sliderImageViews[i]) {
				tempIdx = i;
				break;
			}
		}
		// A click on the already selected icon, or on an unmatched view, changes nothing.
		if (tempIdx == -1 || tempIdx == selectedSliderIndex) return;

		sliderImageViews[selectedSliderIndex].setImageResource(unselectedImageAttrs[selectedSliderIndex]);
		sliderImageViews[tempIdx].setImageResource(selectedImageAttrs[tempIdx]);

		// The old container animates to the narrow width and the new one to the wide width over
		// animationDuration ms.
		Animation shrinkAnimation = AnimationHelper.createScaleToHeightAnimation(sliderContainers[selectedSliderIndex], sliderContainerWidth, animationDuration);
		Animation growAnimation = AnimationHelper.createScaleToHeightAnimation(sliderContainers[tempIdx], selectedSliderContainerWidth, animationDuration);

		sliderContainers[selectedSliderIndex].startAnimation(shrinkAnimation);
		sliderContainers[tempIdx].startAnimation(growAnimation);
		// The index is updated before selectLevel so the presenter receives the newly selected
		// level.
		selectedSliderIndex = tempIdx;

		presenter.selectLevel(isHomeScreen, sliderLevels[selectedSliderIndex]);
	}
}
