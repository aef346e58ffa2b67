/*
 * Checks what the application class sets up at start: the image loader, location info, camera
 * settings, user agreement flags and version text. It also follows a caught crash through the
 * report dialog and the sender service to the mail intent. Each test reads the application that
 * Robolectric built from the manifest, so App's onCreate has already run, and later singletons
 * load from preferences that a test writes first.
 */
package com.dorvira.cheek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.model.CameraModel;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.testing.Loopers;
import com.selfie.sweet.camera.R;

import org.acra.ACRA;
import org.acra.dialog.CrashReportDialog;
import org.acra.sender.SenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * This is the application object built from the manifest, so App's start-up has already run
     * before any test method.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateSetsUpLoaderAndServices() {
        assertTrue(context instanceof App);
        assertNotNull(ImageLoader.getInstance());
        assertNotNull(App.getGpsInfo());
    }

    @Test
    public void cameraModelStartsFromBuilderAndLoadsStoredSettings() {
        // commit writes synchronously, so the stored values are in place before getCameraModel
        // first reads them.
        context.getSharedPreferences("CameraSettings", Context.MODE_PRIVATE).edit()
                .putInt("timer", 2).putBoolean("silent", true).commit();

        CameraModel model = App.getCameraModel();

        // The stored timer value 2 is expected as a delay of 5, and silent mode is read back.
        // Aspect ratio and facing keep their starting values.
        assertEquals(0, model.getAspectRatio());
        assertEquals(5, model.getTimerDelay());
        assertTrue(model.isSilentMode());
        assertEquals(1, model.getCameraFacing().ordinal());
        assertTrue(FileUtil.getPhotoFolder(context).isDirectory());
    }

    @Test
    public void userSettingsReadAgreeInfoAndStoreChanges() {
        // "tos" set to true reads back as terms agreed. "auth" is absent, so permission counts as
        // not yet asked until put writes it.
        context.getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE).edit().putBoolean("tos", true).commit();

        PrefKeys settings = App.getUserSettings();
        assertTrue(settings.isTermsAgreed());
        assertFalse(settings.isPermissionAsked());

        settings.put(PrefKeys.PrefKeyGroup.permission, true);
        assertTrue(context.getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE).getBoolean("auth", false));
    }

    @Test
    public void caughtCrashOpensReportDialogWhoseOkMailsTheReport() throws Exception {
        // Reporting a handled exception is expected to start the crash dialog activity, which is
        // polled for below.
        ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
        Intent dialogIntent = waitForStartedActivity();
        assertEquals(CrashReportDialog.class.getName(), dialogIntent.getComponent().getClassName());

        Robolectric.buildActivity(CrashReportDialog.class, dialogIntent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_dialog_title), shadowOf(dialog).getTitle().toString());
        // The first child of the dialog view is the report layout, and its first child holds the
        // dialog text.
        ViewGroup report = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(context.getString(R.string.error_dialog_text), ((TextView) report.getChildAt(0)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button queues the sender service. It is then run by hand, because
        // Robolectric does not start services on its own.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);
        Intent mail = waitForStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent's data is a mailto URI whose scheme-specific part is the recipient
        // address.
        assertEquals("crash-report@mail.example", mail.getData().getSchemeSpecificPart());
    }

    /**
     * A one-item array carries the result out of the lambda, since a lambda cannot assign to a
     * local variable.
     */
    private static Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        Loopers.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void versionNameIsShortened() {
        // The two calls are expected to give three and two version parts, for example "1.2.3" and
        // "1.2".
        assertEquals("1.2.3", App.getVersionName(true));
        assertEquals("1.2", App.getVersionName(false));
    }
}
