/*
 * Holds the fields of one discovery answer, read once in the constructor and never changed. Every
 * key is required, so an answer missing any of them, or holding a wrong type, throws
 * JSONException, and discover logs and skips it.
 */
package com.mimetec.remoteManagerClient.network.broadcast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set-top box as it answered the discovery broadcast; its IP is the answer's source address.
 */
public class Device {
    private final String ip;
    private final int port;
    private final String name;
    private final String type;
    private final String serial;
    private final int screenWidth;
    private final int screenHeight;
    private final String protocolVersion;
    private final String deviceFamily;

    public Device(String ip, JSONObject info) throws JSONException {
        // The address comes from the answering packet, not from the JSON.
        this.ip = ip;
        // The port is taken from the answer itself, so it need not match the discovery port.
        port = info.getInt("port");
        name = info.getString("name");
        type = info.getString("type");
        serial = info.getString("serial");
        // The box's screen size is taken as the box reports it.
        screenWidth = info.getInt("screenWidth");
        screenHeight = info.getInt("screenHeight");
        protocolVersion = info.getString("protocolVersion");
        deviceFamily = info.getString("deviceFamily");
    }

    public String getIP() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSerial() {
        return serial;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }
}
