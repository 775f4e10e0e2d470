/*
 * Checks the feedback screen opened from settings: sending, keeping text that was not sent, and
 * the empty cases. Text that fails to send is stored under the feedback_message preference and put
 * back into the message field the next time the screen opens. openFeedback must run after start,
 * since it goes through the settings screen of the running activity.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.mimetec.remoteManagerClient.settings.Settings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class FeedbackTest extends AppTest {

    /**
     * Opens settings, lets the UI settle, then clicks the feedback preference; the returned field
     * is the screen's message box.
     */
    private EditText openFeedback() {
        activity.showSettings();
        idle();
        clickPreference("feedback");
        return (EditText) activity.findViewById(R.id.message);
    }

    @Test
    public void feedbackIsPostedToTheFormAndTheScreenCloses() throws Exception {
        try (StandIn form = StandIn.feedback()) {
            start();
            openFeedback().setText("Great remote");
            activity.findViewById(R.id.send).performClick();
            // The screen has closed once its message field is gone from the activity.
            waitFor("the answer", 10000, () -> activity.findViewById(R.id.message) == null);
            assertEquals(activity.getString(R.string.feedback_complete), ShadowToast.getTextOfLatestToast());
            // The expected text writes each line break as a backslash followed by n; the comment,
            // an empty email and the version come in that order.
            assertNotNull(form.await("comment: Great remote\\nMy email: \\nMy version: 1.0", 5000));
            assertEquals(Settings.MODE.SETTINGS, activity.getMode());
        }
    }

    @Test
    public void unsentFeedbackIsSavedAndOfferedAgain() throws Exception {
        // No form is started in this test, and the test expects the send to fail.
        start();
        openFeedback().setText("Lost words");
        activity.findViewById(R.id.send).performClick();
        waitFor("the failure", 10000,
                () -> activity.getString(R.string.feedback_failure).equals(ShadowToast.getTextOfLatestToast()));
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("feedback_message", "");
        // The text that failed to send is saved in preferences under feedback_message.
        assertEquals("Lost words", saved);

        activity.onBackPressed();
        idle();
        // Reopening the screen fills the field with the saved text.
        EditText again = openFeedback();
        assertEquals("Lost words", again.getText().toString());
        again.setText("Lost words, found");
        // Leaving with changed text asks first, and the positive button keeps the new text for the
        // next opening.
        activity.onBackPressed();
        idle();
        AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(keep.isShowing());
        keep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Lost words, found", openFeedback().getText().toString());
    }

    @Test
    public void anEmptyAnswerIsAFailureAndTheTextIsKept() throws Exception {
        // A local HTTP server on port 80 answers 200 with no body, which is what -1 as the length
        // means.
        HttpServer form = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        form.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        form.start();
        try {
            start();
            openFeedback().setText("Quiet form");
            activity.findViewById(R.id.send).performClick();
            waitFor("the failure", 10000,
                    () -> activity.getString(R.string.feedback_failure).equals(ShadowToast.getTextOfLatestToast()));
            // An empty answer counts as a failure, so the text stays saved.
            assertEquals("Quiet form", PreferenceManager.getDefaultSharedPreferences(activity).getString("feedback_message", ""));
        } finally {
            form.stop(0);
        }
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        start();
        openFeedback();
        // With an empty field the send is refused with a toast.
        activity.findViewById(R.id.send).performClick();
        assertEquals("Feedback is empty", ShadowToast.getTextOfLatestToast());
    }
}
