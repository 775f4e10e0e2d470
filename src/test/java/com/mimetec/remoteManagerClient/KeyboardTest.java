/*
 * Checks the keyboard mode against one Linux box started for the class. The box can open the
 * keyboard by sending keyboard. Typed keys are then sent as press and release in the box's codes
 * and echoed in the input field, and done or back leaves the keyboard.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.widget.EditText;

import com.mimetec.remoteManagerClient.settings.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class KeyboardTest extends AppTest {
    private static StandIn box;

    @BeforeClass
    public static void startBox() throws Exception {
        box = StandIn.box("Garage", "MAG250", "G1", "pw", 9131);
    }

    @AfterClass
    public static void stopBox() {
        box.close();
    }

    @Test
    public void theBoxOpensTheKeyboardWhoseKeysAreSentAndShownUntilDone() throws Exception {
        connect("Garage", "pw");
        // A keyboard message from the box switches the app into KEYBOARD mode.
        box.send("keyboard");
        waitFor("the keyboard", 5000, () -> activity.getMode() == Settings.MODE.KEYBOARD);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Android's A key, code 29, reaches the box as keycode 65 with unicode 97.
        assertNotNull(box.await("{\"msgType\":\"keyboardKey\",\"action\":\"press\",\"keycode\":65,\"unicode\":97", 5000));
        assertNotNull(box.await("\"action\":\"release\",\"keycode\":65", 5000));
        assertEquals("a", ((EditText) activity.findViewById(R.id.keyboard_input_field)).getText().toString());
        // Shift on its own adds nothing to the field.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        assertEquals("a", ((EditText) activity.findViewById(R.id.keyboard_input_field)).getText().toString());

        activity.findViewById(R.id.bt_done).performClick();
        // Done sends a press of 16777220, the same code the OK button sends, then returns to
        // SPLIT.
        assertNotNull(box.await("\"action\":\"press\",\"keycode\":16777220", 5000));
        assertEquals(Settings.MODE.SPLIT, activity.getMode());
    }

    @Test
    public void thePickersKeyboardItemOpensItAndBackLeavesIt() throws Exception {
        connect("Garage", "pw");
        activity.showFullController(Settings.MODE.FULL_VOLUME);
        activity.showModePicker();
        idleFor(500);
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gridView);
        // Item 0 of the picker grid is the keyboard.
        grid.performItemClick(grid, 0, 0);
        idle();
        assertEquals(Settings.MODE.KEYBOARD, activity.getMode());
        activity.onBackPressed();
        // Back returns to the full mode that was open before the keyboard, not to the picker.
        assertEquals(Settings.MODE.FULL_VOLUME, activity.getMode());
    }
}
