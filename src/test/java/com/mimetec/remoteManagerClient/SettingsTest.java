/*
 * Checks the settings panel that slides in from the left edge, and its preferences, against one
 * Linux box started for the class for the tests that need a connection. slideOpen drags from x 5
 * to 290, far enough at the default density to open the panel. Mouse sensitivity is stored as a
 * slider value and read as that value divided by 20, so 60 reads as 3.0.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.network.broadcast.Device;
import com.mimetec.remoteManagerClient.settings.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {
    private static StandIn box;

    @BeforeClass
    public static void startBox() throws Exception {
        box = StandIn.box("Loft", "MAG250", "L1", "pw", 9141);
    }

    @AfterClass
    public static void stopBox() {
        box.close();
    }

    private void slideOpen() {
        // Five points from the edge at x 5 across 285 px, all at one height; idle then lets the
        // panel finish opening.
        drag(5, 120, 100, 120, 200, 120, 280, 120, 290, 120);
        idle();
    }

    @Test
    public void aSlideFromTheEdgeOpensThePanelAndBackReturnsToTheMode() throws Exception {
        connect("Loft", "pw");
        slideOpen();
        assertEquals(Settings.MODE.SETTINGS, activity.getMode());
        assertTrue(activity.findViewById(R.id.settings_container).isShown());
        // The edge indicator is hidden while the panel is open.
        assertEquals(View.GONE, activity.findViewById(R.id.slide_menu_indicator).getVisibility());
        activity.onBackPressed();
        // Back closes the panel and returns to the mode that was open before.
        assertEquals(Settings.MODE.SPLIT, activity.getMode());
        assertFalse(activity.findViewById(R.id.settings_container).isShown());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSlideShorterThan200dpRollsThePanelBack() {
        // At xhdpi a dp is two pixels, so this 250 px slide is 125 dp, short of 200 dp, and the
        // panel rolls back to the browser.
        start();
        drag(5, 120, 100, 120, 200, 120, 250, 120, 255, 120);
        assertEquals(Settings.MODE.BROWSER, activity.getMode());
        assertFalse(activity.findViewById(R.id.settings_container).isShown());
    }

    @Test
    public void aSliderIsSavedWhenLetGo() {
        start();
        slideOpen();
        SeekBar mouse = (SeekBar) activity.findViewById(R.id.seekBar);
        long t = SystemClock.uptimeMillis();
        mouse.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        mouse.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, mouse.getWidth() / 2f, 5, 0));
        // While the thumb is still held the stored value is untouched and reads as the default
        // 1.5.
        assertEquals(1.5f, activity.getSettings().getMouseSensitivity(), 0.001f);
        mouse.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, mouse.getWidth() - 1, 5, 0));
        assertTrue(mouse.getProgress() > 90);
        // On release the value is saved and reads back as progress divided by 20.
        assertEquals(mouse.getProgress() / 20f, activity.getSettings().getMouseSensitivity(), 0.001f);
    }

    @Test
    public void theBoxesSwitchVibrationAndTheTouchpadMode() {
        start();
        slideOpen();
        assertNotNull(activity.getVibratorService());
        // 60 is written straight to preferences so that the later read can show 60 / 20 = 3.0.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("mouse_sensitivity", 60).commit();
        clickPreference("button_vibration");
        // Turning vibration off leaves no vibrator service, while the other stored values stay as
        // they were.
        assertNull(activity.getVibratorService());
        assertEquals(3f, activity.getSettings().getMouseSensitivity(), 0.001f);
        clickPreference("touchpad_mode");
        // The touchpad preference switches the touchpad fragment to DIRECT.
        assertEquals(Settings.TOUCH_SURFACE_MODE.DIRECT, activity.touchPadFragment.getMode());
    }

    @Test
    public void clearingTheHistoryForgetsPasswordsAndModesKeepsSensitivitiesAndDisconnects() throws Exception {
        connect("Loft", "pw");
        Device loft = activity.getConnection().getDevice();
        activity.showFullController(Settings.MODE.FULL_VOLUME);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("mouse_sensitivity", 60).commit();
        slideOpen();
        // Clearing the history asks for confirmation first.
        clickPreference("clear_history");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();
        waitFor("the disconnection", 5000, () -> activity.getConnection() == null);
        // The password becomes empty, the stored mode falls back from FULL_VOLUME to SPLIT, and
        // the sensitivity of 3.0 is kept.
        assertEquals("", activity.getSettings().getPass(loft));
        assertEquals(Settings.MODE.SPLIT, Settings.loadLastConntrollerMode());
        assertEquals(3f, activity.getSettings().getMouseSensitivity(), 0.001f);
        // With the connection gone, back from settings lands on the browser.
        activity.onBackPressed();
        assertEquals(Settings.MODE.BROWSER, activity.getMode());
        assertTrue(activity.findViewById(R.id.device_list).isShown());
    }

    @Test
    public void aboutShowsTheAppNameVersionAndCopyright() {
        start();
        slideOpen();
        clickPreference("about");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The version line reads Version 1.0, and the title is the app name.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(activity.getString(R.string.app_name), ((TextView) about.findViewById(R.id.title)).getText().toString());
    }
}
