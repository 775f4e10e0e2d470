/*
 * Carries one raw touch event as a motion message: a MotionEvent action code with integer x and y.
 * TouchPadListener sends these in DIRECT mode, with coordinates already scaled to the remote
 * screen. The three fields use the keys action, x and y in both JSON and Bundle form.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionCommand extends CommandMessage {

    private int x;
    private int y;
    private int action;

    public MotionCommand(int action, int x, int y) {
        super(TYPE.motion);
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public MotionCommand(JSONObject object) throws JSONException {
        super(object);
    }

    @Override
    public void fromJSON(JSONObject object) throws JSONException {
        super.fromJSON(object);
        // All three keys are required in JSON; getInt throws JSONException if one is missing or
        // not a number.
        action = object.getInt("action");
        x = object.getInt("x");
        y = object.getInt("y");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("action", action);
        result.put("x", x);
        result.put("y", y);
        return result;
    }

    public MotionCommand(Bundle deviceObj) {
        super(deviceObj);
    }

    @Override
    public void fromBundle(Bundle deviceObj) {
        super.fromBundle(deviceObj);
        // Bundle getInt gives 0 for an absent key, so missing coordinates read as 0 rather than
        // failing.
        action = deviceObj.getInt("action");
        x = deviceObj.getInt("x");
        y = deviceObj.getInt("y");
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putInt("action", action);
        result.putInt("x", x);
        result.putInt("y", y);
        return result;
    }

    public int getAction() {
        return action;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
