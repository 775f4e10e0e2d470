package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;

import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Split mode's lower half, on a 1280 x 720 Linux box: phone pixels scale by 1280 / screen width
 * across and by 2 x 720 / screen height down, times the mouse sensitivity (1.5 by default).
 */
public class TouchPadTest extends AppTest {
    private static StandIn box;

    @BeforeClass
    public static void startBox() throws Exception {
        // The name and password must match what each test passes to connect.
        box = StandIn.box("Study", "MAG250", "ST1", "pw", 9121);
    }

    @AfterClass
    public static void stopBox() {
        box.close();
    }

    private float padY() {
        // Three quarters down the phone's height lies in the lower half that split mode gives the
        // pad.
        return DimensionsManager.CURRENT_HEIGHT * 0.75f;
    }

    @Test
    public void aDragMovesThePointerFromTheScreenCentreAndStopsAtTheEdge() throws Exception {
        connect("Study", "pw");
        drag(100, padY(), 100, padY() + 20, 100, padY() + 40);
        // The first move starts at the box's screen centre, half of 1280 x 720.
        assertNotNull(box.await("{\"msgType\":\"mouseMove\",\"x\":640,\"y\":360}", 5000));
        // The drag is purely vertical, so later moves keep x at 640.
        assertNotNull(box.await("\"x\":640,\"y\":", 5000));

        // This is a 260-pixel leftward drag, expected to report x -16.
        drag(270, padY(), 250, padY(), 150, padY(), 20, padY(), 10, padY());
        assertNotNull(box.await("\"x\":-16,", 5000));

        while (box.await("mouseMove", 500) != null) ;
        activity.touchPadFragment.disableMouseWheelZone();
        drag(100, padY(), 100, padY() + 20, 100, padY() + 40);
        // With the wheel zone disabled, the same vertical drag must still move the pointer.
        assertNotNull(box.await("mouseMove", 5000));
    }

    @Test
    public void aTapClicksAndALongPressDrags() throws Exception {
        connect("Study", "pw");
        touch(MotionEvent.ACTION_DOWN, 100, padY());
        touch(MotionEvent.ACTION_UP, 100, padY());
        assertNotNull(box.await("{\"msgType\":\"mouseClick\",\"action\":\"press\",\"button\":\"left\"}", 5000));
        assertNotNull(box.await("{\"msgType\":\"mouseClick\",\"action\":\"release\",\"button\":\"left\"}", 5000));

        touch(MotionEvent.ACTION_DOWN, 100, padY());
        // Holding the finger down for a second turns the touch into a press without a release.
        idleFor(1000);
        assertNotNull(box.await("\"action\":\"press\"", 5000));
        touch(MotionEvent.ACTION_MOVE, 110, padY());
        assertNotNull(box.await("{\"msgType\":\"mouseMove\",\"x\":640", 5000));
        // A 10-pixel move across must become 60 box pixels, taking x from 640 to 700.
        assertNotNull(box.await("\"x\":700,\"y\":360", 5000));
        touch(MotionEvent.ACTION_UP, 110, padY());
        assertNotNull(box.await("\"action\":\"release\"", 5000));
    }

    @Test
    public void theRightStripTurnsTheWheel() throws Exception {
        connect("Study", "pw");
        // This is the middle of the wheel strip along the phone's right edge.
        float x = DimensionsManager.CURRENT_WIDTH - Settings.MOUSE_WHEEL_ZONE_X / 2;
        drag(x, padY(), x, padY() + 30, x, padY() + 90, x, padY() + 100);
        // A 100-pixel downward drag in the strip must roll the wheel by -1.
        assertNotNull(box.await("{\"msgType\":\"mouseRoll\",\"value\":-1,\"orientation\":\"vertical\"}", 5000));
    }

    @Test
    public void directTouchSendsEachTouchAtTheBoxesPositionFromTheMidline() throws Exception {
        connect("Study", "pw");
        activity.touchPadFragment.setMode(Settings.TOUCH_SURFACE_MODE.DIRECT);
        touch(MotionEvent.ACTION_DOWN, DimensionsManager.CURRENT_WIDTH / 2f, padY());
        // Action 0 is MotionEvent.ACTION_DOWN. The phone's horizontal midpoint maps to x 640.
        assertNotNull(box.await("{\"msgType\":\"motion\",\"action\":0,\"x\":640,\"y\":360}", 5000));
    }
}
