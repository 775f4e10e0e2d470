/*
 * Drives the light controller and mode switching by touches, against a Linux box and an Android
 * box started once for the class. Touches aimed at the OK button are placed through refX and refY
 * from reference-screen coordinates. What a box receives is read line by line with await, which
 * gives null when nothing matching arrives in time. The tests cover the key codes each box type
 * gets, repeat and release of a held button, vibration, the mode picker, and the fling that
 * toggles split mode.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.SubModeViewPager;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ControllerTest extends AppTest {
    private static StandIn box;
    private static StandIn androidBox;

    /** The OK button of the light controller, on the reference screen. */
    private static final float OK_X = DimensionsManager.DEF_WIDTH / 2, OK_Y = DimensionsManager.DEF_HEIGHT / 4 + 30;

    @BeforeClass
    public static void startBoxes() throws Exception {
        box = StandIn.box("Den", "MAG250", "DEN1", "pw", 9111);
        androidBox = StandIn.box("Attic", "AndroidTV", "ATT1", "pw", 9112);
    }

    @AfterClass
    public static void stopBoxes() {
        box.close();
        androidBox.close();
    }

    @Test
    public void aButtonSendsPressAndReleaseInTheLinuxBoxesKeyCodesAndVibrates() throws Exception {
        connect("Den", "pw");
        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(OK_Y));
        touch(MotionEvent.ACTION_UP, refX(OK_X), refY(OK_Y));
        // The OK press reaches a Linux box as keycode 16777220, both on press and on release.
        assertNotNull(box.await("\"action\":\"press\",\"keycode\":16777220", 5000));
        assertNotNull(box.await("\"action\":\"release\",\"keycode\":16777220", 5000));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A button touch vibrates for 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void anAndroidBoxGetsTheKeyCodeAsItIs() throws Exception {
        connect("Attic", "pw");
        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(OK_Y));
        touch(MotionEvent.ACTION_UP, refX(OK_X), refY(OK_Y));
        // The Android box gets Android's centre key code, 23, unchanged.
        assertNotNull(androidBox.await("\"action\":\"press\",\"keycode\":23", 5000));
    }

    @Test
    public void aHeldButtonRepeatsUntilReleased() throws Exception {
        connect("Den", "pw");
        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(OK_Y));
        // Holding for a second leaves time for repeats before the release.
        Thread.sleep(1000);
        touch(MotionEvent.ACTION_UP, refX(OK_X), refY(OK_Y));
        int presses = 0;
        // Counts the keyboardKey lines before the first release; each one is a press, the first
        // press plus its repeats.
        for (String line = box.await("keyboardKey", 2000); !line.contains("release"); line = box.await("keyboardKey", 2000)) presses++;
        // At least three presses are expected in the held second.
        assertTrue("presses: " + presses, presses >= 3);
    }

    @Test
    public void aCancelledTouchReleasesTheHeldButton() throws Exception {
        connect("Den", "pw");
        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(OK_Y));
        touch(MotionEvent.ACTION_CANCEL, refX(OK_X), refY(OK_Y));
        // CANCEL releases the button just as UP would.
        assertNotNull(box.await("\"action\":\"release\"", 5000));
        // A further silent second after the release shows that repeating has stopped.
        Thread.sleep(1000);
        assertNull(box.await("keyboardKey", 1000));
    }

    @Test
    public void aTouchOffTheButtonsSendsNothingAndSlidingOffReleases() throws Exception {
        connect("Den", "pw");
        // y 5 on the reference screen lies off the buttons, so nothing is sent.
        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(5));
        touch(MotionEvent.ACTION_UP, refX(OK_X), refY(5));
        assertNull(box.await("keyboardKey", 1000));

        touch(MotionEvent.ACTION_DOWN, refX(OK_X), refY(OK_Y));
        // Sliding off the button while it is held sends the release without an UP; the press is
        // sent first.
        touch(MotionEvent.ACTION_MOVE, refX(OK_X), refY(5));
        assertNotNull(box.await("\"action\":\"press\"", 5000));
        assertNotNull(box.await("\"action\":\"release\"", 5000));
    }

    @Test
    public void theModePickerOpensTheChosenModeWhichTheNextConnectionOpens() throws Exception {
        connect("Den", "pw");
        // A leftward drag from x 300 to 40 opens the mode picker; the rightward drag back closes
        // it to SPLIT.
        drag(300, 100, 200, 100, 60, 100, 40, 100);
        assertEquals(Settings.MODE.CONTROLLER_MODE_PICKER, activity.getMode());
        drag(40, 100, 200, 100, 300, 100);
        assertEquals(Settings.MODE.SPLIT, activity.getMode());
        assertEquals(View.GONE, activity.modePickerPager.getVisibility());

        drag(300, 100, 200, 100, 60, 100, 40, 100);
        idleFor(500);
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The picker offers six items, and item 4 is FULL_TOP2_DOWN2.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid, 4, 4);
        idle();
        assertEquals(Settings.MODE.FULL_TOP2_DOWN2, activity.getMode());
        assertTrue(activity.findViewById(R.id.center_container).isShown());

        // The chosen mode is saved, so the next connection to the same box opens it instead of
        // SPLIT.
        activity.onBackPressed();
        waitFor("the browser", 5000, () -> activity.getMode() == Settings.MODE.BROWSER);
        tapDevice("Den");
        waitFor("the saved mode", 10000, () -> activity.getMode() == Settings.MODE.FULL_TOP2_DOWN2);
    }

    @Test
    public void aBlockedPickerIsNotSwipedAway() {
        start();
        activity.showModePicker();
        idleFor(500);
        SubModeViewPager pager = activity.modePickerPager;
        int scroll = pager.getScrollX();
        // With event blocking on, a sideways drag from x 40 to 260 in 40 px steps, ended by
        // CANCEL, must leave the pager's scroll and its page 1 as they were.
        pager.setEventBlockEnabled(true);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 3f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 60; x < 300; x += 40) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 300, y, 0));
        idleFor(500);
        assertEquals(scroll, pager.getScrollX());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFlingDownOnTheIndicatorSwitchesSplitAndBottomMode() throws Exception {
        connect("Den", "pw");
        activity.showFullController(Settings.MODE.FULL_NO_VOLUME);
        idle();
        // y sits 8 px above the middle of the current screen height, where the test expects the
        // indicator; the drag goes 120 px down while drifting 3 px left.
        float x = refX(OK_X), y = DimensionsManager.CURRENT_HEIGHT / 2f - 8;
        drag(x, y, x - 1, y + 40, x - 2, y + 80, x - 3, y + 120);
        // The first fling turns the full controller into SPLIT and keeps the indicator visible.
        assertEquals(Settings.MODE.SPLIT, activity.getMode());
        assertTrue(activity.findViewById(R.id.full_control_indicator).isShown());
        drag(x, y, x - 1, y + 40, x - 2, y + 80, x - 3, y + 120);
        // A second fling returns to the full mode that was open before.
        assertEquals(Settings.MODE.FULL_NO_VOLUME, activity.getMode());
    }
}
