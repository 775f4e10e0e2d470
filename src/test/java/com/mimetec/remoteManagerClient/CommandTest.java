/*
 * Exercises the command messages exchanged with a box and the app state around them. CommandParser
 * turns JSON into a message class chosen by msgType, and each class rebuilds itself from a Bundle
 * or from JSON. CommandMapper rewrites key commands for Linux boxes and passes them through for
 * Android ones. Settings stores modes and sensitivities in the default shared preferences. The
 * last test drives MainLayout's content drag by calling its touch handler directly.
 */
package com.mimetec.remoteManagerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.model.commands.CommandParser;
import com.mimetec.remoteManagerClient.model.commands.KeyCommand;
import com.mimetec.remoteManagerClient.model.commands.LanguageCommand;
import com.mimetec.remoteManagerClient.model.commands.MotionCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseClickCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseMoveCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseRollCommand;
import com.mimetec.remoteManagerClient.network.commands.CommandMapper;
import com.mimetec.remoteManagerClient.network.commands.CommandMapper.STB_TYPE;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.settings.Settings.MODE;
import com.mimetec.remoteManagerClient.views.MainLayout;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The message forms, the key translation for Linux boxes, the stored modes and sensitivities, and
 * the content drag, as other code calls them.
 */
public class CommandTest extends AppTest {

    /**
     * Wraps the string in a JSONObject, so each case reads as its literal wire form.
     */
    private static CommandMessage parse(String json) throws Exception {
        return CommandParser.parseCommand(new JSONObject(json));
    }

    @Test
    public void eachMessageTypeParsesToItsClassWithItsFields() throws Exception {
        // The action string release becomes ACTION_UP, while the numeric fields keep their values.
        KeyCommand key = (KeyCommand) parse("{\"msgType\":\"keyboardKey\",\"action\":\"release\",\"keycode\":29,\"unicode\":97,\"metaState\":4096,\"characters\":\"a\"}");
        assertEquals(KeyEvent.ACTION_UP, key.getAction());
        assertEquals(97, key.getUnicode());
        assertEquals(4096, key.getMetaState());
        assertEquals(29, key.getKeycode());
        MouseMoveCommand move = (MouseMoveCommand) parse("{\"msgType\":\"mouseMove\",\"x\":-3,\"y\":7}");
        assertEquals(-3, move.getX());
        assertEquals(7, move.getY());
        // A motion action stays the number it was given, here 2.
        assertEquals(2, ((MotionCommand) parse("{\"msgType\":\"motion\",\"action\":2,\"x\":1,\"y\":1}")).getAction());
        assertEquals(MotionEvent.ACTION_UP, ((MouseClickCommand) parse("{\"msgType\":\"mouseClick\",\"action\":\"release\",\"button\":\"right\"}")).getAction());
        assertEquals(-1, ((MouseRollCommand) parse("{\"msgType\":\"mouseRoll\",\"value\":-1,\"orientation\":\"vertical\"}")).getValue());
        // The language value is lowercased on parsing: EN reads as en.
        assertEquals("en", ((LanguageCommand) parse("{\"msgType\":\"setLanguage\",\"value\":\"EN\"}")).getValue());
        // A ping response has no subclass of its own; it is a plain CommandMessage marked by
        // isPingResponse.
        CommandMessage ping = parse("{\"msgType\":\"pingResponse\"}");
        assertSame(CommandMessage.class, ping.getClass());
        assertTrue(ping.isPingResponse());
        // An unknown msgType still parses, into the base class, rather than failing.
        assertSame(CommandMessage.class, parse("{\"msgType\":\"somethingNew\"}").getClass());
    }

    @Test
    public void messagesKeepTheirFieldsThroughJsonAndBundle() throws Exception {
        KeyCommand key = new KeyCommand(KeyEvent.ACTION_DOWN, 29, 97, "a", 1, 4096);
        KeyCommand fromBundle = new KeyCommand(key.toBundle());
        // The bundle keeps a combined meta state: the 1 and the 4096 given to the constructor come
        // back as 4097.
        assertEquals(4097, fromBundle.getMetaState());
        assertEquals(97, fromBundle.getUnicode());
        assertEquals("a", fromBundle.getCharacters());
        // Going through JSON and back gives the same JSON text, so no field is lost or reordered.
        assertEquals(key.toJSON().toString(), new KeyCommand(key.toJSON()).toJSON().toString());

        MouseMoveCommand move = new MouseMoveCommand(new MouseMoveCommand(5, -6).toBundle());
        // Fields appear in the fixed order msgType, x, y, which this string comparison relies on.
        assertEquals("{\"msgType\":\"mouseMove\",\"x\":5,\"y\":-6}", move.toJSON().toString());
        MotionCommand motion = new MotionCommand(new MotionCommand(1, 10, 20).toBundle());
        assertEquals("{\"msgType\":\"motion\",\"action\":1,\"x\":10,\"y\":20}", motion.toJSON().toString());
        MouseRollCommand roll = new MouseRollCommand(new MouseRollCommand(1, "vertical").toBundle());
        assertEquals("{\"msgType\":\"mouseRoll\",\"value\":1,\"orientation\":\"vertical\"}", roll.toJSON().toString());
        Bundle click = new MouseClickCommand(MotionEvent.ACTION_UP, "right").toBundle();
        assertEquals("left", click.getString("button"));
        assertEquals("release", new MouseClickCommand(click).getActionString());
        // The language travels uppercased: fr goes in and FR comes out as the JSON value.
        assertEquals("FR", new LanguageCommand(new LanguageCommand("fr").toBundle()).toJSON().getString("value"));
    }

    @Test
    public void linuxBoxesGetQtKeysAndModifiersAndroidBoxesTheKeyAsItIs() {
        start();
        KeyCommand menu = new KeyCommand(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0, "");
        // For a Linux box the menu key is replaced by keycode 89, unicode 121 and meta state
        // 134217728, a single bit.
        KeyCommand qtMenu = (KeyCommand) CommandMapper.transformCommand(menu, STB_TYPE.LINUX_STB);
        assertEquals(89, qtMenu.getKeycode());
        assertEquals(121, qtMenu.getUnicode());
        assertEquals(134217728, qtMenu.getMetaState());

        long now = SystemClock.uptimeMillis();
        // A KeyEvent with shift held is passed in, so the mapper can read the modifier from the
        // event itself.
        KeyEvent shiftB = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 0, KeyEvent.META_SHIFT_ON);
        KeyCommand b = (KeyCommand) CommandMapper.transformCommand(new KeyCommand(shiftB, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 66), STB_TYPE.LINUX_STB);
        assertEquals(66, b.getKeycode());
        // The keycode 66 that was given stays, and the shift modifier becomes meta state 33554432.
        assertEquals(33554432, b.getMetaState());

        KeyEvent ctrlF12 = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12, 0, KeyEvent.META_CTRL_ON);
        // The 4096 meta state passed with the command is not kept; control becomes 67108864, and
        // the F12 keycode is left as Android's.
        KeyCommand f12 = (KeyCommand) CommandMapper.transformCommand(new KeyCommand(ctrlF12, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12, 0, 4096), STB_TYPE.LINUX_STB);
        assertEquals(KeyEvent.KEYCODE_F12, f12.getKeycode());
        assertEquals(67108864, f12.getMetaState());

        // Page down maps to 16777239 with unicode 34; with no modifier held the meta state is 0.
        KeyCommand pageDown = (KeyCommand) CommandMapper.transformCommand(new KeyCommand(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, 0, ""), STB_TYPE.LINUX_STB);
        assertEquals(16777239, pageDown.getKeycode());
        assertEquals(34, pageDown.getUnicode());
        assertEquals(0, pageDown.getMetaState());

        // An Android box gets the very same object, and the Linux mapping above has not altered
        // it, so its keycode is still Android's menu key.
        assertSame(menu, CommandMapper.transformCommand(menu, STB_TYPE.ANDROID_STB));
        assertEquals(KeyEvent.KEYCODE_MENU, menu.getKeycode());
    }

    @Test
    public void controllerModesAreSavedAndLoadedAndOthersReadAsSplit() {
        start();
        // Each storable controller mode comes back unchanged after saving.
        for (MODE mode : new MODE[]{MODE.FULL_NO_VOLUME, MODE.FULL_VOLUME, MODE.FULL_TOP2_DOWN2, MODE.FULL_TOP3_DOWN, MODE.SPLIT}) {
            Settings.saveLastConntrollerMode(mode);
            assertEquals(mode, Settings.loadLastConntrollerMode());
        }
        Settings.saveLastConntrollerMode(MODE.FULL_VOLUME);
        // KEYBOARD is not kept as a controller mode: after saving it, loading gives SPLIT, not the
        // FULL_VOLUME saved before.
        Settings.saveLastConntrollerMode(MODE.KEYBOARD);
        assertEquals(MODE.SPLIT, Settings.loadLastConntrollerMode());
    }

    @Test
    public void sensitivitiesHaveTheirDefaultsAndAZeroKeySliderStillRepeats() {
        start();
        Settings settings = activity.getSettings();
        // Defaults with nothing stored: mouse 1.5, key 150, wheel 50.
        assertEquals(1.5f, settings.getMouseSensitivity(), 0.001f);
        assertEquals(150, settings.getKeySensitivity());
        assertEquals(50, settings.getMouseWheelSensitivity());
        // The value written straight to preferences shows through the same Settings object, so
        // each getter reads the stored value on every call; a zero slider maps to 7500, not 0.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("key_sensitivity", 0).commit();
        assertEquals(7500, settings.getKeySensitivity());
    }

    @Test
    public void theContentIsDraggedSidewaysButNotPastItsStart() {
        start();
        View content = activity.findViewById(R.id.content);
        // The content's parent is the MainLayout whose touch handler is called directly, without
        // dispatching through the window.
        MainLayout layout = (MainLayout) content.getParent();
        long t = SystemClock.uptimeMillis();
        // DOWN at x 10 is claimed and starts a drag.
        assertTrue(layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Moving to x 60 shifts the content by 60 minus 10, so its left edge is at 50.
        layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertEquals(50, content.getLeft());
        // A move to -100 would put the edge at -110, but the content stops at its start, 0.
        layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -100, 10, 0));
        assertEquals(0, content.getLeft());
        assertTrue(layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -100, 10, 0)));
        // After UP, a move without a new DOWN does not drag.
        layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertEquals(0, content.getLeft());
        // CANCEL with no drag under way is not claimed.
        assertFalse(layout.onContentTouch(content, MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 10, 0)));
        // Laying the layout out again at a new place puts the content back at 0,0 inside it.
        layout.layout(10, 20, 10 + layout.getWidth(), 20 + layout.getHeight());
        assertEquals(0, content.getLeft());
        assertEquals(0, content.getTop());
    }
}
