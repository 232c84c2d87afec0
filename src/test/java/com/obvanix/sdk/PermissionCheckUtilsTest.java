/*
 * Drives PermissionCheckUtils through the example GameActivity, which records each outcome in
 * game.results as status, type and custom parameter. Types record, camera and storage map to
 * permissions. A request that must ask shows a tips dialog, then the system prompt answered by
 * Player. On denial it shows a retry warning when the rationale flag is set, otherwise a settings
 * dialog.
 */
package com.obvanix.sdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.obvanix.example.GameActivity;
import com.obvanix.example.Player;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Permission checks and requests, run by the example's game activity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckUtilsTest {
    private final PermissionCheckUtils utils = PermissionCheckUtils.getInstance();
    private Application app;
    private GameActivity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume so its dialogs and
        // permission requests can run.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void checkAnswersByTheGamesName() {
        assertFalse(utils.GamecheckPermissionWithType(game, "record", "p"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(utils.GamecheckPermissionWithType(game, "record", "p"));
        // An empty or unrecognised type checks as not granted rather than failing.
        assertFalse(utils.GamecheckPermissionWithType(game, "", "p"));
        assertFalse(utils.GamecheckPermissionWithType(game, "gps", "p"));
    }

    @Test
    public void grantAfterTipsReportsSuccess() {
        // Not yet granted, so the call returns false and the outcome reaches game.results only
        // after the dialogs.
        assertFalse(utils.GamecheckAndrequestPermissionWithType(game, "camera", "c1"));
        assertEquals("The game needs the camera to scan codes and take pictures.", Player.tap(BUTTON_POSITIVE));
        // A plain check while the request is pending records nothing and leaves the camera request
        // as the one answered next.
        assertFalse(utils.GamecheckPermissionWithType(game, "record", "r"));
        // answer replies to the pending system request and returns the permissions it asked for;
        // true grants them.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, Player.answer(game, true));
        assertEquals(Collections.singletonList("SUCCESS camera c1"), game.results);
    }

    @Test
    public void denialWithRationaleShowsWarningToRetryOnceOrCancel() {
        // With the rationale flag set, a denial leads to the retry warning instead of the settings
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        utils.GamecheckAndrequestPermissionWithType(game, "record", "r1");
        Player.tap(BUTTON_POSITIVE);
        Player.answer(game, false);
        assertEquals("Without the microphone voice chat does not work. Allow it?", Player.tap(BUTTON_POSITIVE));
        // Denying the retried request ends the flow with FAILED for r1.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, Player.answer(game, false));
        assertEquals(Collections.singletonList("FAILED record r1"), game.results);
        utils.GamecheckAndrequestPermissionWithType(game, "record", "r2");
        Player.tap(BUTTON_POSITIVE);
        Player.answer(game, false);
        // Declining the warning records FAILED for r2.
        Player.tap(BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("FAILED record r1", "FAILED record r2"), game.results);
    }

    @Test
    public void denialForGoodShowsSettingsDialog() {
        // Without the rationale flag the denial counts as permanent, so the settings dialog is
        // shown.
        denyForGood("s1");
        assertEquals("Storage access is off. Open Settings, then Permissions, and allow Storage.", Player.tap(BUTTON_POSITIVE));
        // Accepting it opens this app's details page in Settings for a result.
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning from Settings makes the utility check again, and the now granted permission
        // gives SUCCESS.
        shadowOf(game).receiveResult(settings, 0, null);
        assertEquals(Collections.singletonList("SUCCESS storage s1"), game.results);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        denyForGood("s2");
        Player.tap(BUTTON_NEGATIVE);
        denyForGood("s3");
        // Cancelling the dialog, as the back key would, fails like the negative button; idling the
        // main looper runs the queued cancel handling.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("SUCCESS storage s1", "FAILED storage s2", "FAILED storage s3"), game.results);
    }

    /**
     * Requests storage, accepts the tips and denies the system prompt, leaving the settings dialog
     * open.
     */
    private void denyForGood(String customParams) {
        utils.GamecheckAndrequestPermissionWithType(game, "storage", customParams);
        Player.tap(BUTTON_POSITIVE);
        Player.answer(game, false);
    }

    @Test
    public void grantedOrUnknownTypeAnswersAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // An already granted type answers true at once and records SUCCESS without any dialog.
        assertTrue(utils.GamecheckAndrequestPermissionWithType(game, "camera", "c"));
        assertFalse(utils.GamecheckAndrequestPermissionWithType(game, "", "e"));
        assertFalse(utils.GamecheckAndrequestPermissionWithType(game, "gps", "g"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("SUCCESS camera c", "FAILED  e", "FAILED gps g"), game.results);
    }

    @Test
    public void ownCallbackGetsTheListsOutcome() {
        List<String> outcomes = new ArrayList<>();
        PermissionCheckUtils.CheckLoginPermissionCallback callback = new PermissionCheckUtils.CheckLoginPermissionCallback() {
            @Override
            public void onSuccess(String msg) {
                outcomes.add("success");
            }

            @Override
            public void onPermissionSetting(String msg, String permission) {
                outcomes.add("setting");
            }

            @Override
            public void onPermissionSettingExit(String msg, String permission) {
                outcomes.add("exit");
            }

            @Override
            public void onFailed(String msg) {
                outcomes.add("failed");
            }
        };
        // Types come as a comma-separated list; with no recognised type there is nothing to ask,
        // so it succeeds at once.
        assertTrue(utils.checkAndrequestPermissionWithType("tips", "warning", 7, "gps,nfc", callback));
        // Unknown gps is dropped and the other two need asking: one tips dialog with the caller's
        // text, then one system request for storage and camera in list order.
        assertFalse(utils.checkAndrequestPermissionWithType("tips", "warning", 7, "storage,gps,camera", callback));
        assertEquals("tips", Player.tap(BUTTON_POSITIVE));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                Player.answer(game, true));
        assertEquals(Arrays.asList("success", "success"), outcomes);
    }
}
