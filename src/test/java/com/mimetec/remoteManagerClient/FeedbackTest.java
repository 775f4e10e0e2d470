package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.mimetec.remoteManagerClient.settings.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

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
            waitFor("the answer", 10000, () -> activity.findViewById(R.id.message) == null);
            assertEquals(activity.getString(R.string.feedback_complete), ShadowToast.getTextOfLatestToast());
            assertNotNull(form.await("comment: Great remote\\nMy email: \\nMy version: 1.0", 5000));
            assertEquals(Settings.MODE.SETTINGS, activity.getMode());
        }
    }

    @Test
    public void unsentFeedbackIsSavedAndOfferedAgain() throws Exception {
        start();
        openFeedback().setText("Lost words");
        activity.findViewById(R.id.send).performClick();
        waitFor("the failure", 10000,
                () -> activity.getString(R.string.feedback_failure).equals(ShadowToast.getTextOfLatestToast()));
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("feedback_message", "");
        assertTrue(saved, saved.startsWith("Lost words\nMy email: "));

        activity.onBackPressed();
        idle();
        AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(keep.isShowing());
        keep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Lost words", openFeedback().getText().toString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        start();
        openFeedback();
        activity.findViewById(R.id.send).performClick();
        assertEquals("Feedback is empty", ShadowToast.getTextOfLatestToast());
    }
}
