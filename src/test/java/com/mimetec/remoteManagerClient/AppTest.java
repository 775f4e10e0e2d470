package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as its launcher does and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected MainActivity activity;

    protected MainActivity start() {
        // setup runs create, start and resume, so the periodic scan is posted at once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    @After
    public void stopConnection() {
        // Runs after failed tests too, so no test ends with a box still connected.
        if (activity != null && activity.getConnection() != null) activity.getConnection().stopConnection();
    }

    /** Runs the main thread until the condition holds, for up to millis of real time. */
    protected void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The real sleep lets the scan and connection threads progress; idle then runs what
            // they posted to the main looper.
            Thread.sleep(20);
            idle();
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a scan that lists the named box and taps it. */
    protected void tapDevice(final String name) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.device_list);
        // Scans repeat while the browser shows, so the list is re-read until the box appears.
        waitFor(name + " in the list", 10000, () -> position(list, name) >= 0);
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected int position(ListView list, String name) {
        // Idles first, so that a finished scan's list swap has been applied before the rows are
        // read.
        idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.device_name);
            if (name.contentEquals(row.getText())) return i;
        }
        return -1;
    }

    /** Starts the app, taps the box, types the password into the connect dialog and waits for the controller. */
    protected MainActivity connect(String name, String password) throws Exception {
        start();
        tapDevice(name);
        // Tapping a box opens the password dialog, which is taken to be the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.ok_button).performClick();
        // The mode leaves the browser only once a controller has been loaded.
        waitFor("the controller", 15000, () -> activity.isConnected() && activity.getMode() != Settings.MODE.BROWSER);
        Thread.sleep(300); // the connection's command thread starts just after the handshake
        return activity;
    }

    /** Clicks the settings panel's preference with the given key. */
    protected void clickPreference(String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Sends one touch event to the window, as the screen would. */
    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same, and no meta keys are set.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** A quick drag through the given points, 20 ms apart: down at the first, up at the last. */
    protected void drag(float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is DOWN, the last UP, the rest MOVE; two points give no MOVE. i
            // steps by 2, so three points fall at 0, 20 and 40 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, xy[i], xy[i + 1], 0));
        }
        // The main looper is idled once, after the whole gesture, as if it had come in one burst.
        idle();
    }

    /** Window x of a point on the reference screen the controllers are laid out for. */
    protected static float refX(float x) {
        // A 1080-wide screen gives a factor of 3.375, so refX(160) is 540, the middle of the
        // window.
        return x * DimensionsManager.COMPATIBILITY_FACTOR_X;
    }

    protected static float refY(float y) {
        return y * DimensionsManager.COMPATIBILITY_FACTOR_Y;
    }
}
