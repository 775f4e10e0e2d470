/*
 * Converts a mouse button event to and from the mouseClick message, with the button under the key
 * button. The action travels as the word press or release. TouchPadListener sends a press and a
 * release for each tap, and one of each at the two ends of a drag.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mouse button press or release, with the action as a MotionEvent code.
 */
public class MouseClickCommand extends CommandMessage {
    int action;
    String btn;

    public MouseClickCommand(int action, String btn) {
        super(TYPE.mouseClick);
        this.action = action;
        this.btn = btn;
    }

    public MouseClickCommand(JSONObject command) throws JSONException {
        super(command);
    }

    @Override
    public void fromJSON(JSONObject command) throws JSONException {
        super.fromJSON(command);
        // Both action and button are required in JSON; a missing key throws JSONException.
        action = getActionFromString(command.getString("action"));
        btn = command.getString("button");
    }


    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("action", getActionString());
        result.put("button", "left");
        return result;
    }


    public MouseClickCommand(Bundle deviceObj) {
        super(deviceObj);
    }

    @Override
    public void fromBundle(Bundle deviceObj) {
        super.fromBundle(deviceObj);
        action = getActionFromString(deviceObj.getString("action"));
        btn = deviceObj.getString("button");
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putString("action", getActionString());
        result.putString("button", "left");
        return result;
    }

    public int getAction() {
        return action;
    }

    public String getActionString() {
        // Any action other than ACTION_DOWN, including ACTION_MOVE, is sent as release.
        return action == MotionEvent.ACTION_DOWN ? "press" : "release";
    }

    public int getActionFromString(String action_string) {
        // An unrecognized word falls back to ACTION_DOWN, so it reads as a press.
        if (action_string.equals("press")) {
            return MotionEvent.ACTION_DOWN;
        } else if (action_string.equals("release")) {
            return MotionEvent.ACTION_UP;
        }
        return MotionEvent.ACTION_DOWN;
    }
}
