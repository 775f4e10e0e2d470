/*
 * Carries one key press or release with its keycode, unicode value, characters and a meta-state
 * bit mask. In memory the action is a KeyEvent code; on the wire it is the string press or
 * release. The two value constructors also keep an Android KeyEvent, either supplied or built as a
 * synthetic keyboard event. Commands read from JSON or a Bundle have no event, so getEvent returns
 * null for them.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyCommand extends CommandMessage {

    public static final String KEY_UNICODE = "unicode";
    public static final String KEY_CHARACTERS = "characters";
    public static final String KEY_META_STATE = "metaState";
    public static final String KEY_KEYCODE = "keycode";
    public static final String KEY_ACTION = "action";

    public static final String ACTION_PRESS = "press";
    public static final String ACTION_RELEASE = "release";

    private KeyEvent event;
    private int action;
    private int keycode;
    /**
     * No field initializers here: they would run after super's fromJSON or fromBundle and wipe the
     * values set while parsing.
     */
    private int metaState;
    private int unicode;
    private String characters;


    /**
     * Characters come from the supplied event. The meta values are ORed into one mask:
     * META_SHIFT_ON and META_CTRL_ON give both bits, and passing none leaves 0.
     */
    public KeyCommand(KeyEvent event, int action, int keycode, int unicode, int... metaState) {
        super(TYPE.keyboardKey);
        this.event = event;
        this.action = action;
        this.keycode = keycode;
        this.unicode = unicode;
        characters = event.getCharacters();
        if (metaState.length != 0) {
            for (int meta : metaState) {
                this.metaState = this.metaState | meta;
            }
        }
    }

    public KeyCommand(int action, int keycode, int unicode, String characters, int... metaState) {
        super(TYPE.keyboardKey);
        long eventTime = SystemClock.uptimeMillis();
        // The synthetic event has repeat count 0 and meta state 0, whatever metaState is passed;
        // the mask is kept only in the field. The event is flagged as coming from the system and a
        // virtual hard key, on the keyboard source.
        event = new KeyEvent(eventTime,eventTime, action, keycode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_FROM_SYSTEM | KeyEvent.FLAG_VIRTUAL_HARD_KEY, InputDevice.SOURCE_KEYBOARD);

        this.action = action;
        this.keycode = keycode;
        this.unicode = unicode;
        this.characters = characters;
        if (metaState.length != 0) {
            for (int meta : metaState) {
                this.metaState = this.metaState | meta;
            }
        }
    }

    public KeyCommand(JSONObject object) throws JSONException {
        super(object);
    }

    @Override
    public void fromJSON(JSONObject object) throws JSONException {
        super.fromJSON(object);
        // An action string other than press or release leaves action at its default 0, which is
        // KeyEvent.ACTION_DOWN, so it reads as a press.
        String action = object.getString(KEY_ACTION);
        if (action.equals(ACTION_PRESS)) {
            this.action = KeyEvent.ACTION_DOWN;
        } else if (action.equals(ACTION_RELEASE)) {
            this.action = KeyEvent.ACTION_UP;
        }
        // keycode, unicode and metaState are required and throw JSONException when absent.
        // characters is optional and becomes an empty string when missing.
        keycode = object.getInt(KEY_KEYCODE);
        unicode = object.getInt(KEY_UNICODE);
        metaState = object.getInt(KEY_META_STATE);
        characters = object.optString(KEY_CHARACTERS);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put(KEY_ACTION, getActionString());
        result.put(KEY_KEYCODE, keycode);
        result.put(KEY_UNICODE, unicode);
        result.put(KEY_META_STATE, metaState);
        result.put(KEY_CHARACTERS, characters);
        return result;
    }

    public KeyCommand(Bundle deviceObj) {
        super(deviceObj);
    }

    @Override
    public void fromBundle(Bundle deviceObj) {
        super.fromBundle(deviceObj);
        String action = deviceObj.getString(KEY_ACTION);
        if (action.equals(ACTION_PRESS)) {
            this.action = KeyEvent.ACTION_DOWN;
        } else if (action.equals(ACTION_RELEASE)) {
            this.action = KeyEvent.ACTION_UP;
        }
        // Bundle getInt returns 0 for an absent key, so missing numbers read as 0 here, and an
        // absent characters entry reads as null.
        keycode = deviceObj.getInt(KEY_KEYCODE);
        unicode = deviceObj.getInt(KEY_UNICODE);
        metaState = deviceObj.getInt(KEY_META_STATE);
        characters = deviceObj.getString(KEY_CHARACTERS);
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putString(KEY_ACTION, getActionString());
        result.putInt(KEY_KEYCODE, keycode);
        result.putInt(KEY_UNICODE, unicode);
        result.putInt(KEY_META_STATE, metaState);
        result.putString(KEY_CHARACTERS, characters);
        return result;
    }

    public int getAction() {
        return action;
    }

    public int getKeycode() {
        return keycode;
    }

    public int getMetaState() {
        return metaState;
    }

    public String getCharacters() {
        return characters;
    }

    /**
     * Every action other than ACTION_UP is sent as press.
     */
    public String getActionString() {
        return this.action == KeyEvent.ACTION_UP ? ACTION_RELEASE : ACTION_PRESS;
    }

    public int getUnicode() {
        return unicode;
    }

    public void setUnicode(int unicode) {
        this.unicode = unicode;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public KeyEvent getEvent() {
        return event;
    }

    public void setEvent(KeyEvent event) {
        this.event = event;
    }

    /**
     * Replaces the mask rather than adding to it: it clears to 0 and then ORs the given values. A
     * call with no values removes all meta bits.
     */
    public void changeMetaState(int... metaState) {
        this.metaState = 0;
        if (metaState.length != 0) {
            for (int meta : metaState) {
                this.metaState = this.metaState | meta;
            }
        }
    }
}
