/*
 * Settings screen for camera options. Toggles mirror the shared camera model, link rows open other
 * screens or an email draft, and a badge marks unread notices. onCreate copies model values onto
 * the toggles, onResume works out the save-location toggle again, and onPause saves the model.
 * Turning on save-location goes through permission and GPS checks, with dialogs that lead to a
 * permission request or to the system location settings, whose result is read in onActivityResult.
 * A background HEAD request compares the notices page's last-modified time with the stored one.
 */
package com.dorvira.cheek.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvira.camera_common.util.IntentHelper;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.licence.LicenceActivity;
import com.dorvira.cheek.ui.notice.NoticeActivity;
import com.dorvira.cheek.ui.notice.NoticePresenter;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.util.GpsInfo;
import com.dorvira.cheek.util.PermissionUtils;

import com.selfie.sweet.camera.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Links startLocationSettingsForResult to the matching case in onActivityResult.
     */
    private static final int REQUEST_CODE_ENABLE_LOCATION_SETTINGS = 3001;

    /**
     * The toggles are set from the model in code; only user presses write back, through
     * onCheckedChanged.
     */
    @BindView(R.id.setting_show_taken_picture)
    public ToggleButton showTakenPictureButton;

    @BindView(R.id.setting_mirror_mode)
    public ToggleButton mirrorModeButton;

    @BindView(R.id.setting_save_location)
    public ToggleButton saveLocationButton;

    @BindView(R.id.setting_show_watermark)
    public ToggleButton showWatermarkButton;

    @BindView(R.id.setting_silent_mode)
    public ToggleButton silentModeButton;

    /**
     * Shows "v." followed by the version name.
     */
    @BindView(R.id.setting_version_text)
    public TextView version;

    @BindColor(R.color.authPopupButton)
    public int btnColor;

    /**
     * Recipient address for the contact email draft.
     */
    @BindString(R.string.help_contract)
    public String contact_us_email;

    /**
     * Message for the dialog shown before asking for location permission.
     */
    @BindString(R.string.gps_rationale_desc)
    public String authRationaleDesc;

    /**
     * Passed to the permission request as its denied message.
     */
    @BindString(R.string.gps_deny_desc)
    public String authDenyDesc;

    /**
     * Message for the dialog shown when permission is held but GPS is off.
     */
    @BindString(R.string.system_gps_deny_desc)
    public String systemGpsDenyDesc;

    @BindString(R.string.setting)
    public String settingBtnStr;

    @BindString(R.string.positive)
    public String positiveBtnStr;

    @BindString(R.string.negative)
    public String negativeBtnStr;

    /**
     * Subject suffix and body labels for the contact email; each label is followed by its value.
     */
    @BindString(R.string.contract_title)
    public String descTitle;

    @BindString(R.string.contract_app_version)
    public String descAppVersion;

    @BindString(R.string.contract_android_version)
    public String descAndroidVersion;

    @BindString(R.string.contract_manufacturer)
    public String descManufacturer;

    @BindString(R.string.contract_device_model)
    public String descDeviceModel;

    /**
     * Made visible by the background notice check and hidden again when the notices row is tapped.
     */
    @BindView(R.id.setting_notice_unread_badge)
    public ImageView unreadNoticeBadge;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initCommon and initVersionText dereference bound views, so binding must be complete by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        this.initCommon();
        this.initVersionText();
        this.checkUnreadNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Worked out again on every resume because permission or GPS may have changed while the
        // screen was away; the result is also written back to the model.
        setSaveLocationChecked(isLocationSaveEnabled());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Persists the toggle changes made while the screen was shown; App.register() runs after
        // the save.
        App.getCameraModel().save();
        App.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // onActivityResult runs before onResume, so the model value set here is then checked
            // again when onResume sets the toggle.
            case REQUEST_CODE_ENABLE_LOCATION_SETTINGS:
                GpsInfo gpsInfo = App.getGpsInfo();

                // A null GpsInfo counts as GPS off.
                boolean enableGps = gpsInfo != null && gpsInfo.isGpsEnabled();

                App.getCameraModel().setSaveLocation(enableGps);
                App.getCameraModel().save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionGranted() {
        // Calls setSaveLocation(true) again, which still checks GPS, so a granted permission with
        // GPS off leads to the settings dialog instead of turning the toggle on.
        setSaveLocation(true);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermission) {
        // The toggle was already set off before the request started, so a denial leaves it off.
        super.onPermissionDenied(deniedPermission);
    }

    private void initCommon() {
        // Save-location is left out here; onResume sets it from permission and GPS state as well
        // as from the model.
        this.showTakenPictureButton.setChecked(App.getCameraModel().isShowTakenPicture());
        this.mirrorModeButton.setChecked(App.getCameraModel().isMirrorMode());
        this.showWatermarkButton.setChecked(App.getCameraModel().isShowWatermark());
        this.silentModeButton.setChecked(App.getCameraModel().isSilentMode());
    }

    private void initVersionText() {
        // Example: a version name of 2.1 shows as v.2.1.
        StringBuilder sb = new StringBuilder(App.getVersionName(false));
        this.version.setText(sb.insert(0, "v."));
    }

    /**
     * Shows the unread mark when the notices page changed after the notices were last opened
     * (NoticeActivity stores that time).
     */
    private void checkUnreadNotice() {
        // Read on the UI thread before the worker starts, so the worker compares against this
        // snapshot.
        final long lastNoticeTime = App.getCameraModel().getLastNoticeTime();
        final String url = App.getStringById(R.string.web_domain) + NoticePresenter.PATH;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a new thread because Android rejects network access on the main
                    // thread; HEAD fetches only the headers.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    // getLastModified returns 0 when the server sends no Last-Modified header, so
                    // then the badge is not shown for any stored time of 0 or more.
                    long noticeTime = connection.getLastModified();
                    connection.disconnect();
                    // Example: a page modified at 5000 ms against a stored 4000 ms shows the
                    // badge; equal times do not.
                    if (noticeTime > lastNoticeTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (unreadNoticeBadge != null) unreadNoticeBadge.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Network failures only log a warning, and the badge keeps its current state.
                    Logger.warn(TAG, "checkUnreadNotice: " + e);
                }
            }
        }).start();
    }

    /**
     * True only when the model wants locations, the location permission is held and GPS reports
     * on; a null GpsInfo gives false. Example: with the model on, permission held and GPS off,
     * this returns false and onResume turns both the toggle and the model off.
     */
    private boolean isLocationSaveEnabled() {
        boolean isLocationLayerOn = false;
        if (App.getCameraModel().isSaveLocation() &&
            PermissionUtils.hasPermissions(this, PermissionNames.LOCATION)) {
            GpsInfo gpsInfo = App.getGpsInfo();
            if (gpsInfo != null) {
                isLocationLayerOn = gpsInfo.isGpsEnabled();
            }
        }

        return isLocationLayerOn;
    }

    /* Event Handler */
    @Optional
    @OnClick({R.id.setting_close, R.id.setting_version_block, R.id.setting_contact_us_block, R.id.setting_terms_of_service_block,
            R.id.setting_privacy_policy_block, R.id.setting_opensource_license_block, R.id.setting_notice_block})
    public void onClick(View v) {
        // A click on setting_version_block also reaches this switch but matches no case, so it
        // does nothing.
        switch (v.getId()) {
            case com.selfie.sweet.camera.R.id.setting_close:
                finish();
                break;
            case com.selfie.sweet.camera.R.id.setting_notice_block:
                openNotice();
                break;
            case com.selfie.sweet.camera.R.id.setting_contact_us_block:
                sendContactEmail();
                break;
            case com.selfie.sweet.camera.R.id.setting_terms_of_service_block:
                openScreen(TermsActivity.createIntent(this));
                break;
            case com.selfie.sweet.camera.R.id.setting_privacy_policy_block:
                openScreen(PrivacyPolicyActivity.createIntent(this));
                break;
            case com.selfie.sweet.camera.R.id.setting_opensource_license_block:
                openScreen(LicenceActivity.newIntent(this));
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.setting_show_taken_picture, R.id.setting_mirror_mode, R.id.setting_save_location,
            R.id.setting_show_watermark, R.id.setting_silent_mode})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out setChecked calls made in code, such as those in initCommon and
        // setSaveLocationChecked, so only user taps change the model.
        if (buttonView.isPressed() == false) {
            return;
        }

        switch (buttonView.getId()) {
            case com.selfie.sweet.camera.R.id.setting_show_taken_picture:
                App.getCameraModel().setShowTakenPicture(isChecked);
                break;
            case com.selfie.sweet.camera.R.id.setting_mirror_mode:
                App.getCameraModel().setMirrorMode(isChecked);
                break;
            case com.selfie.sweet.camera.R.id.setting_save_location:
                // Save-location goes through the permission and GPS checks instead of writing the
                // model directly.
                setSaveLocation(isChecked);
                break;
            case com.selfie.sweet.camera.R.id.setting_show_watermark:
                App.getCameraModel().setShowWatermark(isChecked);
                break;
            case com.selfie.sweet.camera.R.id.setting_silent_mode:
                App.getCameraModel().setSilentMode(isChecked);
                break;
            default:
                break;
        }
    }

    private void openNotice() {
        // Hides the badge at once, before the notices screen opens.
        unreadNoticeBadge.setVisibility(View.INVISIBLE);
        openScreen(NoticeActivity.newIntent(this));
    }

    private void sendContactEmail() {
        // ACTION_SENDTO with bare mailto: data offers only apps that handle mailto links; the
        // address goes in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact_us_email});
        intent.putExtra(Intent.EXTRA_SUBJECT, "["
                                              + App.getAppName()
                                              + "] "
                                              + descTitle);
        // The body starts with two empty lines for the user's text, followed by one
        // label-and-value line each for app version, Android release, manufacturer and model.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n"
                                           + descAppVersion
                                           + " "
                                           + App.getVersionName(false)
                                           + "\n"
                                           + descAndroidVersion
                                           + " "
                                           + Build.VERSION.RELEASE
                                           + "\n"
                                           + descManufacturer
                                           + " "
                                           + Build.MANUFACTURER
                                           + "\n"
                                           + descDeviceModel
                                           + " "
                                           + Build.MODEL);

        startActivity(intent);
    }

    /**
     * Turning off always succeeds. Turning on checks permission first and then GPS, and leaves the
     * toggle off while it shows the matching dialog. Example: with permission held but GPS off,
     * the toggle goes off and the GPS settings dialog appears.
     */
    private void setSaveLocation(boolean toggleState) {
        if (toggleState == false) {
            setSaveLocationChecked(false);
        } else {
            boolean isPermissionAllowed = PermissionUtils.hasPermissions(this, PermissionNames.LOCATION);
            boolean isLocationLayerOn = false;
            GpsInfo gpsInfo = App.getGpsInfo();
            if (gpsInfo != null && gpsInfo.isGpsEnabled()) {
                isLocationLayerOn = true;
            }

            if (!isPermissionAllowed) {
                // Permission is checked first, so when both are missing only the rationale
                // appears; GPS is checked on a later attempt.
                setSaveLocationChecked(false);
                showLocationRationale();
            } else if (!isLocationLayerOn) {
                setSaveLocationChecked(false);
                showGpsSettingsDialog();
            } else {
                setSaveLocationChecked(true);
            }
        }
    }

    /**
     * Keeps the toggle and the model in step. This setChecked call does not write the model a
     * second time because the button is not pressed.
     */
    private void setSaveLocationChecked(boolean flag) {
        this.saveLocationButton.setChecked(flag);
        App.getCameraModel().setSaveLocation(flag);
    }

    /* User Interaction */
    private void showLocationRationale() {
        // Not cancelable, so the user must pick a button; the negative button only closes the
        // dialog, and the positive one requests permission through PermissionSettingsListener.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
                                                               .setMessage(this.authRationaleDesc)
                                                               .setNegativeButton(this.negativeBtnStr, null)
                                                               .setPositiveButton(this.positiveBtnStr,
                                                                                  PermissionSettingsListener.create(this))
                                                               .show();

        // AlertDialog buttons exist only after show(), so they are coloured after it.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.btnColor);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.btnColor);
    }

    private void showGpsSettingsDialog() {
        // Same shape as the rationale dialog, but the positive button shows the settings text and
        // takes its listener from SettingDialogClickListener.create.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
                                                               .setMessage(this.systemGpsDenyDesc)
                                                               .setNegativeButton(this.negativeBtnStr, null)
                                                               .setPositiveButton(this.settingBtnStr,
                                                                                  SettingDialogClickListener.create(this))
                                                               .show();

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.btnColor);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.btnColor);
    }

    /**
     * Package-private so listeners in this package can call it; the result comes back to
     * onActivityResult under REQUEST_CODE_ENABLE_LOCATION_SETTINGS.
     */
    final void startLocationSettingsForResult() {
        Intent intent = IntentHelper.createLocationSettingsIntent(this);
        startActivityForResult(intent, REQUEST_CODE_ENABLE_LOCATION_SETTINGS);
    }

    final void requestLocationPermission() {
        // Sets the denied message and the close and go-to-settings button texts before check()
        // starts the request.
        PermissionUtils.requestPermissions(this, PermissionNames.LOCATION)
                       .setDeniedMessage(this.authDenyDesc)
                       .setDeniedCloseButtonText(this.negativeBtnStr)
                       .setGotoSettingButtonText(this.settingBtnStr)
                       .check();
    }

    /* Util */
    private void openScreen(Intent intent) {
        // Every screen opened from here uses the same opening animation pair.
        startActivity(intent);
        overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
