/*
 * Base of every message exchanged with the remote side. It keeps the message type as its wire
 * string and converts to and from JSONObject and Bundle under the key msgType. Subclasses add
 * their own fields by overriding the four converters and calling super first. The JSON and Bundle
 * constructors call the overridable readers, so a subclass's reader runs before that subclass's
 * own field initializers.
 */
package com.mimetec.remoteManagerClient.model.commands;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandMessage {
    public enum TYPE {
        info("info"),
        mouseMove("mouseMove"),
        keyboardKey("keyboardKey"),
        motion("motion"),
        mouseClick("mouseClick"),
        mouseRoll("mouseRoll"),
        keyboardRequest("keyboardRequest"),
        pingRequest("pingRequest"),
        pingResponse("pingResponse"),
        setLanguage("setLanguage");

        private String text;

        TYPE(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        /**
         * Case-insensitive match on the wire text. Returns null for null or unknown text, which
         * callers must check.
         */
        public static TYPE fromString(String text) {
            if (text != null) {
                for (TYPE b : TYPE.values()) {
                    if (text.equalsIgnoreCase(b.text)) {
                        return b;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    public String msgType;

    public CommandMessage(TYPE type) {
        msgType = type.toString();
    }


    public CommandMessage(JSONObject command) throws JSONException {
        this.fromJSON(command);
    }

    public TYPE getMsgType() {
        return TYPE.fromString(msgType);
    }


    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void fromJSON(JSONObject command) throws JSONException {
        // getString throws JSONException when msgType is missing.
        msgType = command.getString("msgType");
    }

    public CommandMessage(Bundle deviceObj) {
        this.fromBundle(deviceObj);
    }

    public void fromBundle(Bundle deviceObj) {
        msgType = deviceObj.getString("msgType");
    }

    public Bundle toBundle() throws JSONException {
        Bundle result = new Bundle();
        result.putString("msgType", msgType);
        return result;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("msgType", msgType);
        return result;
    }

    /**
     * These checks compare the raw string exactly, so unlike getMsgType they are case-sensitive.
     */
    public boolean isPingResponse() {
        return msgType.equals(TYPE.pingResponse.toString());
    }

    public boolean isPingRequest() {
        return msgType.equals(TYPE.pingRequest.toString());
    }

    public boolean isKeyboardRequest() {
        return msgType.equals(TYPE.keyboardRequest.toString());
    }
}
