/*
 * Carries a mouse wheel step as a mouseRoll message, with a signed integer value and an
 * orientation string. TouchPadListener sends value +1 or -1 with orientation vertical. Both fields
 * use the keys value and orientation in JSON and Bundle form.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MouseRollCommand extends CommandMessage {

    int value;
    String orientation;

    public MouseRollCommand(int value, String orientation) {
        super(TYPE.mouseRoll);
        this.value = value;
        this.orientation = orientation;
    }

    public MouseRollCommand(JSONObject command) throws JSONException {
        super(command);
    }

    @Override
    public void fromJSON(JSONObject command) throws JSONException {
        super.fromJSON(command);
        // Both keys are required in JSON; getInt or getString throws JSONException if one is
        // absent.
        value = command.getInt("value");
        orientation = command.getString("orientation");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("value", value);
        result.put("orientation", orientation);
        return result;
    }

    public MouseRollCommand(Bundle deviceObj) {
        super(deviceObj);
    }

    @Override
    public void fromBundle(Bundle deviceObj) {
        super.fromBundle(deviceObj);
        // In a Bundle an absent value reads as 0 and an absent orientation as null.
        value = deviceObj.getInt("value");
        orientation = deviceObj.getString("orientation");
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putInt("value", value);
        result.putString("orientation", orientation);
        return result;
    }

    public int getValue() {
        return value;
    }
}
