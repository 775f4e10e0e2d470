/*
 * Checks connecting to a box from the browser through the password dialog, against one box started
 * for the whole class with password secret. A remembered password skips the dialog, a wrong one is
 * forgotten and asked for again, and a box that stops answering sends the app back to the browser.
 * Each connection runs a command dispatcher thread; tests count these threads to check that the
 * thread ends.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.mimetec.remoteManagerClient.settings.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ConnectionTest extends AppTest {
    /**
     * Shared by all tests here: started before the first test and closed after the last.
     */
    private static StandIn box;

    @BeforeClass
    public static void startBox() throws Exception {
        box = StandIn.box("Hall", "MAG250", "HALL1", "secret", 9101);
    }

    @AfterClass
    public static void stopBox() {
        box.close();
    }

    /** Threads that run a connection's command dispatcher. */
    private static long commandThreads() {
        // Counts live threads whose stack holds a frame of a class ending in
        // CommandDispatcherThread; a test takes the count before connecting so it can tell when
        // its own thread is gone.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().endsWith("CommandDispatcherThread"))).count();
    }

    @Test
    public void connectsWithTheTypedPasswordAndThenWithTheRememberedOne() throws Exception {
        long threads = commandThreads();
        connect("Hall", "secret");
        // A pingRequest reaching the box shows the session is up, and the typed password is then
        // stored for this device.
        assertNotNull(box.await("pingRequest", 5000));
        assertEquals(Settings.MODE.SPLIT, activity.getMode());
        assertEquals("secret", activity.getSettings().getPass(activity.getConnection().getDevice()));

        // Leaving the controller with back disconnects, so the thread count must fall back to the
        // one taken before connecting.
        activity.onBackPressed();
        waitFor("the browser", 5000, () -> activity.getMode() == Settings.MODE.BROWSER);
        waitFor("the command thread to end", 5000, () -> commandThreads() <= threads);
        // The latest dialog is noted before the box is tapped again; if it is still the latest
        // once connected, no password dialog was shown and the stored password was used.
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        tapDevice("Hall");
        waitFor("the controller", 10000, () -> activity.isConnected() && activity.getMode() == Settings.MODE.SPLIT);
        assertEquals(passwordDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordIsForgottenAndAskedAgain() throws Exception {
        long threads = commandThreads();
        start();
        tapDevice("Hall");
        final Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.et_password)).setText("guess");
        // OK with a wrong password; the wait allows up to 30 s for the refusal and for the new
        // dialog.
        first.findViewById(R.id.ok_button).performClick();
        waitFor("the dialog again", 30000, () -> ShadowDialog.getLatestDialog() != first);
        // The refusal is shown as a toast, nothing stays connected, and no dispatcher thread is
        // left over.
        assertEquals(activity.getString(R.string.wrong_pass_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isConnected());
        assertEquals(Settings.MODE.BROWSER, activity.getMode());
        assertTrue(commandThreads() <= threads);

        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Cancel closes the dialog that asked again.
        again.findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(again.isShowing());
    }

    @Test
    public void aBoxThatStopsAnsweringDisconnectsToTheBrowser() throws Exception {
        // This box has its own port, 9102, so closing it leaves the class's box running.
        try (StandIn porch = StandIn.box("Porch", "MAG250", "P-1", "pw", 9102)) {
            connect("Porch", "pw");
            porch.close();
            // Up to 60 s is allowed, because the app has to notice that the box stopped answering
            // before it drops the connection.
            waitFor("the browser", 60000, () -> activity.getMode() == Settings.MODE.BROWSER);
            assertNull(activity.getConnection());
            assertEquals(activity.getString(R.string.device_unavailable_msg), ShadowToast.getTextOfLatestToast());
        }
    }
}
