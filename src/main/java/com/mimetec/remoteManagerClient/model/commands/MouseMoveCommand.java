/*
 * Carries a pointer position as two ints. They are written to and read from both JSON and a Bundle
 * under the keys "x" and "y", beside the fields that CommandMessage handles.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pointer move. The touchpad sends relative deltas; CommandMapper turns them into absolute,
 * clamped positions for Linux boxes.
 */
public class MouseMoveCommand extends CommandMessage {

    private int x;
    private int y;

    /**
     * The values are stored exactly as given; nothing here limits their range or sign.
     */
    public MouseMoveCommand(int x, int y) {
        super(TYPE.mouseMove);
        this.x = x;
        this.y = y;
    }

    public MouseMoveCommand(JSONObject object) throws JSONException {
        super(object);
    }

    @Override
    public void fromJSON(JSONObject object) throws JSONException {
        super.fromJSON(object);
        x = object.getInt("x");
        y = object.getInt("y");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("x", x);
        result.put("y", y);
        return result;
    }

    public MouseMoveCommand(Bundle deviceObj) {
        super(deviceObj);
    }

    @Override
    public void fromBundle(Bundle deviceObj) {
        super.fromBundle(deviceObj);
        x = deviceObj.getInt("x");
        y = deviceObj.getInt("y");
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putInt("x", x);
        result.putInt("y", y);
        return result;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * The setters let the position be rewritten after construction, as when relative values are
     * turned into absolute ones before sending.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
