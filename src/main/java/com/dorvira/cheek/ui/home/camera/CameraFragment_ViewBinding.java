/*
 * Fills a CameraFragment's fields from its layout and resources when constructed, and clears the
 * view fields again on unbind. The constructor looks up fifteen views by id, then reads colors,
 * drawables, dimensions and strings from the view's context. unbind must run at most once per
 * binding, and it only nulls the view references.
 */
package com.dorvira.cheek.ui.home.camera;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.dorvira.cheek.ui.common.VerticalSeekBar;
import com.selfie.sweet.camera.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class CameraFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CameraFragment target;

  /**
   * The base class is constructed first with the source context, then the fields are filled. Each
   * Utils.findRequiredView call throws when the id is absent or the view has another type, and the
   * quoted field name goes into that error message.
   */
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.cameraViewContainer = Utils.findRequiredViewAsType(source, R.id.camera_view_container, "field 'cameraViewContainer'", RelativeLayout.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    // The blinking cover is bound as a plain View, with no type check, unlike the other views.
    target.cameraViewBlinkingCover = Utils.findRequiredView(source, R.id.camera_view_blinking_cover, "field 'cameraViewBlinkingCover'");
    target.sliderContainer = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider_container, "field 'sliderContainer'", ScalableLayout.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider, "field 'slider'", VerticalSeekBar.class);
    target.sliderVal = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider_value, "field 'sliderVal'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.camera_grid, "field 'gridView'", ImageView.class);
    target.focusImage = Utils.findRequiredViewAsType(source, R.id.camera_focus_pointer, "field 'focusImage'", FocusImageView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.camera_text_container, "field 'textContainer'", LinearLayout.class);
    target.textSettingVal = Utils.findRequiredViewAsType(source, R.id.camera_text_setting_value, "field 'textSettingVal'", TextView.class);
    target.filterNameContainer = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_container, "field 'filterNameContainer'", LinearLayout.class);
    target.filterNameE = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_e, "field 'filterNameE'", TextView.class);
    target.filterNameK = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_k, "field 'filterNameK'", TextView.class);
    target.filterSettingContainer = Utils.findRequiredViewAsType(source, R.id.camera_filter_setting_container, "field 'filterSettingContainer'", LinearLayout.class);
    target.filterSettingValue = Utils.findRequiredViewAsType(source, R.id.camera_filter_setting_value, "field 'filterSettingValue'", TextView.class);

    // All non-view values come from the same context that supplied the views, so they follow its
    // theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Two color ints, a plain white and the exposure slider thumb color, kept for the fragment to
    // switch between.
    target.white = ContextCompat.getColor(context, R.color.colorWhite);
    target.yellow = ContextCompat.getColor(context, R.color.cameraExposureSliderThumbColor);

    // getDimensionPixelSize converts the dimension to whole pixels, which suits a height used for
    // layout.
    target.sliderHeight = res.getDimensionPixelSize(R.dimen.camera_exposure_slider_min_max_height);
    // Two drawable pairs: plain and colored versions of the slider progress track and thumb.
    target.progress = ContextCompat.getDrawable(context, R.drawable.camera_slider_progress);
    target.thumb = ContextCompat.getDrawable(context, R.drawable.camera_slider_thumb);
    target.progressColor = ContextCompat.getDrawable(context, R.drawable.camera_slider_progress_color);
    target.thumbColor = ContextCompat.getDrawable(context, R.drawable.camera_slider_thumb_color);

    // Utils.getFloat reads these dimension resources as raw floats rather than pixel ints.
    target.settingFontSize = Utils.getFloat(context, R.dimen.camera_setting_font_size);
    target.timerFontSize = Utils.getFloat(context, R.dimen.camera_timer_font_size);

    // Text for the timer and touch-shot states and the filter labels, read once here rather than
    // on every update.
    target.timerOffStr = res.getString(R.string.timer_off);
    target.timerOnStr = res.getString(R.string.timer_on);
    target.touchshotOffStr = res.getString(R.string.touchshot_off);
    target.touchshotOnStr = res.getString(R.string.touchshot_on);
    target.filterSettingStr = res.getString(R.string.filter_setting);
    target.filterAdjustStr = res.getString(R.string.camera_filter_adjust);
    target.filterEyeStr = res.getString(R.string.camera_filter_eye);
    target.filterLipStr = res.getString(R.string.camera_filter_lip);
    target.filterCheekStr = res.getString(R.string.camera_filter_cheek);
    target.filterSkinStr = res.getString(R.string.camera_filter_skin);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so a second unbind
    // finds null and throws instead of clearing twice.
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released. Colors, drawables, sizes and strings stay on the fragment
    // after unbind.
    target.cameraViewContainer = null;
    target.cameraView = null;
    target.cameraViewBlinkingCover = null;
    target.sliderContainer = null;
    target.slider = null;
    target.sliderVal = null;
    target.gridView = null;
    target.focusImage = null;
    target.textContainer = null;
    target.textSettingVal = null;
    target.filterNameContainer = null;
    target.filterNameE = null;
    target.filterNameK = null;
    target.filterSettingContainer = null;
    target.filterSettingValue = null;

    // The base unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
