/*
 * Fills PhotoMainFragment's view and string fields from an inflated layout and clears them again.
 * The constructor looks up each view by id and casts it to the field's type, then reads the six
 * strings from the context's resources. unbind nulls the view fields, drops its link to the
 * fragment and hands on to the base binding. A second unbind throws.
 */
package com.dorvira.cheek.ui.photo.main;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.dorvira.cheek.ui.photo.pager.PhotoViewPager;
import com.selfie.sweet.camera.R;

public class PhotoMainFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Set in the constructor and cleared by unbind, which uses the null as its already-unbound
     * marker.
     */
    private PhotoMainFragment target;

    public PhotoMainFragment_ViewBinding(final PhotoMainFragment target, final View source) {
        // The base binding gets the fragment and the layout's context.
        super(target, source.getContext());
        this.target = target;

        // Each lookup requires the view to exist with the given class; the quoted field name goes
        // into the failure message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager,
                "field 'viewPager'", PhotoViewPager.class);
        target.glsContainer = Utils.findRequiredViewAsType(source, R.id.photo_gls_container,
                "field 'glsContainer'", FrameLayout.class);
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.photo_progress_container,
                "field 'progressContainer'", LinearLayout.class);
        target.imageFaceRecognitionInProgress = Utils.findRequiredViewAsType(source, R.id.photo_face_recognition,
                "field 'imageFaceRecognitionInProgress'", ImageView.class);
        target.filterNameContainer = Utils.findRequiredViewAsType(source, R.id.photo_filter_name_container,
                "field 'filterNameContainer'", LinearLayout.class);
        target.filterNameE = Utils.findRequiredViewAsType(source, R.id.photo_filter_name_e,
                "field 'filterNameE'", TextView.class);
        target.filterNameK = Utils.findRequiredViewAsType(source, R.id.photo_filter_name_k,
                "field 'filterNameK'", TextView.class);
        target.filterSettingContainer = Utils.findRequiredViewAsType(source, R.id.photo_filter_setting_container,
                "field 'filterSettingContainer'", LinearLayout.class);
        target.filterSettingValue = Utils.findRequiredViewAsType(source, R.id.photo_filter_setting_value,
                "field 'filterSettingValue'", TextView.class);

        // The strings come from the same context, so they follow the locale that is current when
        // the binding is made.
        final Resources res = source.getContext().getResources();
        target.filterSettingStr = res.getString(R.string.filter_setting);
        target.filterAdjustStr = res.getString(R.string.photo_filter_adjust);
        target.filterEyeStr = res.getString(R.string.photo_filter_eye);
        target.filterLipStr = res.getString(R.string.photo_filter_lip);
        target.filterCheekStr = res.getString(R.string.photo_filter_cheek);
        target.filterSkinStr = res.getString(R.string.photo_filter_skin);
    }


    @Override
    public void unbind() {
        final PhotoMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second call hits the check above.
        this.target = null;

        // Only the view fields are cleared; the string fields keep their values.
        target.viewPager = null;
        target.glsContainer = null;
        target.progressContainer = null;
        target.imageFaceRecognitionInProgress = null;
        target.filterNameContainer = null;
        target.filterNameE = null;
        target.filterNameK = null;
        target.filterSettingContainer = null;
        target.filterSettingValue = null;

        super.unbind();
    }
}
