/*
 * Checks the device browser, the window that lists the boxes found on the network. The app must
 * open on it, recreating the window must return to it from any other screen, and its list must
 * follow boxes as they start and stop answering. Each test starts MainActivity through the AppTest
 * helpers and reads views by id.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.settings.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BrowserTest extends AppTest {

    @Test
    public void startsOnTheDeviceBrowser() {
        start();
        assertEquals(Settings.MODE.BROWSER, activity.getMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_container).getVisibility());
        assertTrue(activity.findViewById(R.id.device_list).isShown());
    }

    @Test
    public void aRecreatedWindowStartsAgainOnTheBrowser() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        // Keyboard, settings and feedback are opened in turn, so the recreated window has left the
        // browser for several screens before the check.
        activity.showKeyboard();
        activity.showSettings();
        activity.showFeedback();
        idle();
        activity = app.recreate().get();
        assertEquals(Settings.MODE.BROWSER, activity.getMode());
        assertTrue(activity.findViewById(R.id.device_list).isShown());
    }

    @Test
    public void listsEachAnsweringBoxAndDropsOneThatStopped() throws Exception {
        // Kitchen is opened outside the try-with-resources so it can be closed midway while Office
        // keeps answering; the finally block closes it again so it stops even when an assertion
        // fails first.
        StandIn kitchen = StandIn.box("Kitchen", "MAG254", "K-1", "x", 9201);
        try (StandIn office = StandIn.box("Office", "AndroidTV", "O-1", "y", 9202)) {
            start();
            final ListView list = (ListView) activity.findViewById(R.id.device_list);
            waitFor("both boxes", 10000, () -> position(list, "Kitchen") >= 0 && position(list, "Office") >= 0);
            View row = list.getAdapter().getView(position(list, "Office"), null, list);
            // The summary under a row's name is the second argument given to StandIn.box, here
            // AndroidTV for Office.
            assertEquals("AndroidTV", ((TextView) row.findViewById(R.id.device_summary)).getText().toString());

            kitchen.close();
            Thread.sleep(1500); // lets the scan that started with the app end
            idle();
            // Clicking the android.R.id.button1 view starts a fresh scan, which is expected to
            // miss the closed Kitchen box.
            activity.findViewById(android.R.id.button1).performClick();
            waitFor("the stopped box to drop out", 10000, () -> position(list, "Kitchen") < 0);
            // Only Office remains, so the adapter holds exactly one row.
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            kitchen.close();
        }
    }
}
