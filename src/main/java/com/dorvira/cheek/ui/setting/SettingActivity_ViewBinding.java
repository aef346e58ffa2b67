/*
 * Connects SettingActivity's fields, listeners and resource values to the inflated layout, and
 * undoes the view part on unbind. The five toggles, the version text and the badge are required,
 * and a missing one fails when binding. The seven click rows are looked up optionally and get a
 * listener only when present. The colour and strings are read once from resources when binding.
 * unbind clears the view fields, detaches each listener it attached, and may run only once.
 */
package com.dorvira.cheek.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selfie.sweet.camera.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private SettingActivity target;
    /**
     * Toggle views are kept so unbind can detach their listeners after the activity's own fields
     * are cleared.
     */
    private View showTakenPictureView;
    private View mirrorModeView;
    private View saveLocationView;
    private View showWatermarkView;
    private View silentModeView;
    /**
     * Optional rows, which stay null when the layout lacks them; unbind checks for that.
     */
    private View closeView;
    private View versionBlockView;
    private View contactUsBlockView;
    private View termsBlockView;
    private View privacyBlockView;
    private View licenseBlockView;
    private View noticeBlockView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup throws with the quoted description if the layout lacks this view.
        view = Utils.findRequiredView(source, R.id.setting_show_taken_picture, "field 'showTakenPictureButton' and method 'onCheckedChanged'");
        // castView throws if the view is not a ToggleButton.
        target.showTakenPictureButton = Utils.castView(view, R.id.setting_show_taken_picture, "field 'showTakenPictureButton'", ToggleButton.class);
        showTakenPictureView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Every toggle leads to the same activity method, which tells them apart by id and
                // ignores changes not caused by a press.
                target.onCheckedChanged(button, isChecked);
            }
        });
        // Same pattern as the first toggle: a required lookup, a cast, the view kept, and the
        // shared listener.
        view = Utils.findRequiredView(source, R.id.setting_mirror_mode, "field 'mirrorModeButton' and method 'onCheckedChanged'");
        target.mirrorModeButton = Utils.castView(view, R.id.setting_mirror_mode, "field 'mirrorModeButton'", ToggleButton.class);
        mirrorModeView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(button, isChecked);
            }
        });
        // For save-location, the activity routes changes through setSaveLocation rather than
        // straight to the model.
        view = Utils.findRequiredView(source, R.id.setting_save_location, "field 'saveLocationButton' and method 'onCheckedChanged'");
        target.saveLocationButton = Utils.castView(view, R.id.setting_save_location, "field 'saveLocationButton'", ToggleButton.class);
        saveLocationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(button, isChecked);
            }
        });
        // Watermark toggle, bound like the others.
        view = Utils.findRequiredView(source, R.id.setting_show_watermark, "field 'showWatermarkButton' and method 'onCheckedChanged'");
        target.showWatermarkButton = Utils.castView(view, R.id.setting_show_watermark, "field 'showWatermarkButton'", ToggleButton.class);
        showWatermarkView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(button, isChecked);
            }
        });
        // Silent mode toggle, bound like the others.
        view = Utils.findRequiredView(source, R.id.setting_silent_mode, "field 'silentModeButton' and method 'onCheckedChanged'");
        target.silentModeButton = Utils.castView(view, R.id.setting_silent_mode, "field 'silentModeButton'", ToggleButton.class);
        silentModeView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(button, isChecked);
            }
        });
        // The version text and the badge are bound as plain fields with no listener.
        target.version = Utils.findRequiredViewAsType(source, R.id.setting_version_text, "field 'version'", TextView.class);
        // The activity's background notice check reads this field, which is why it tests for null
        // after unbind clears it.
        target.unreadNoticeBadge = Utils.findRequiredViewAsType(source, R.id.setting_notice_unread_badge, "field 'unreadNoticeBadge'", ImageView.class);
        // Plain findViewById: when the view is absent, the field stays null and no listener is
        // set, matching @Optional on the activity's onClick.
        view = source.findViewById(R.id.setting_close);
        closeView = view;
        if (view != null) {
            // Debounced listener; the activity's switch picks the action by the clicked view's id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // The version row gets a listener too, although the activity's switch has no case for it.
        view = source.findViewById(R.id.setting_version_block);
        versionBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // Contact row; the activity opens an email draft.
        view = source.findViewById(R.id.setting_contact_us_block);
        contactUsBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // Terms row; the activity opens the terms screen.
        view = source.findViewById(R.id.setting_terms_of_service_block);
        termsBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // Privacy row; the activity opens PrivacyPolicyActivity.
        view = source.findViewById(R.id.setting_privacy_policy_block);
        privacyBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // License row; the activity opens the licence screen.
        view = source.findViewById(R.id.setting_opensource_license_block);
        licenseBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // Notices row; the activity hides the badge and opens the notices screen.
        view = source.findViewById(R.id.setting_notice_block);
        noticeBlockView = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
        // Resources come from the source view's context, so the values follow that context's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor reads the colour on any API level and uses the context's theme
        // where the platform supports it.
        target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
        // String fields are filled once here, and unbind does not clear them.
        target.contact_us_email = res.getString(R.string.help_contract);
        target.authRationaleDesc = res.getString(R.string.gps_rationale_desc);
        target.authDenyDesc = res.getString(R.string.gps_deny_desc);
        target.systemGpsDenyDesc = res.getString(R.string.system_gps_deny_desc);
        target.settingBtnStr = res.getString(R.string.setting);
        target.positiveBtnStr = res.getString(R.string.positive);
        target.negativeBtnStr = res.getString(R.string.negative);
        target.descTitle = res.getString(R.string.contract_title);
        target.descAppVersion = res.getString(R.string.contract_app_version);
        target.descAndroidVersion = res.getString(R.string.contract_android_version);
        target.descManufacturer = res.getString(R.string.contract_manufacturer);
        target.descDeviceModel = res.getString(R.string.contract_device_model);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of running the cleanup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view fields; the activity's badge check relies on this null.
        target.showTakenPictureButton = null;
        target.mirrorModeButton = null;
        target.saveLocationButton = null;
        target.showWatermarkButton = null;
        target.silentModeButton = null;
        target.version = null;
        target.unreadNoticeBadge = null;

        ((CompoundButton) showTakenPictureView).setOnCheckedChangeListener(null);
        // Toggle listeners are removed through the kept views, because the activity's fields were
        // cleared just above.
        showTakenPictureView = null;
        ((CompoundButton) mirrorModeView).setOnCheckedChangeListener(null);
        mirrorModeView = null;
        ((CompoundButton) saveLocationView).setOnCheckedChangeListener(null);
        saveLocationView = null;
        ((CompoundButton) showWatermarkView).setOnCheckedChangeListener(null);
        showWatermarkView = null;
        ((CompoundButton) silentModeView).setOnCheckedChangeListener(null);
        silentModeView = null;
        // The optional rows are checked for null because they may never have been found.
        if (closeView != null) {
            closeView.setOnClickListener(null);
            closeView = null;
        }
        if (versionBlockView != null) {
            versionBlockView.setOnClickListener(null);
            versionBlockView = null;
        }
        if (contactUsBlockView != null) {
            contactUsBlockView.setOnClickListener(null);
            contactUsBlockView = null;
        }
        if (termsBlockView != null) {
            termsBlockView.setOnClickListener(null);
            termsBlockView = null;
        }
        if (privacyBlockView != null) {
            privacyBlockView.setOnClickListener(null);
            privacyBlockView = null;
        }
        if (licenseBlockView != null) {
            licenseBlockView.setOnClickListener(null);
            licenseBlockView = null;
        }
        if (noticeBlockView != null) {
            noticeBlockView.setOnClickListener(null);
            noticeBlockView = null;
        }
    }
}
