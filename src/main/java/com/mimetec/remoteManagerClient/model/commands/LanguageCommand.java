/*
 * Carries a language value in the setLanguage message. The value is lowercased whenever it is read
 * from JSON or a Bundle and uppercased whenever it is written, so a received EN is stored as en
 * and sent back as EN. A value given to the String constructor is stored as passed.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageCommand extends CommandMessage {

    String value;

    public LanguageCommand(String value) {
        super(TYPE.setLanguage);
        this.value = value;
    }

    public LanguageCommand(JSONObject object) throws JSONException {
        super(object);
    }

    @Override
    public void fromJSON(JSONObject object) throws JSONException {
        super.fromJSON(object);
        // getString throws JSONException when value is missing.
        value = object.getString("value").toLowerCase();
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("value", value.toUpperCase());
        return result;
    }

    public LanguageCommand(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        value = bundle.getString("value").toLowerCase();
    }

    @Override
    public Bundle toBundle() throws JSONException {
        Bundle result = super.toBundle();
        result.putString("value", value.toUpperCase());
        return result;
    }

    public String getValue() {
        return value;
    }
}
