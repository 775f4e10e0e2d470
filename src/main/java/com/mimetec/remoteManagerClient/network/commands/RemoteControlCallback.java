package com.mimetec.remoteManagerClient.network.commands;

import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.network.broadcast.Device;

/**
 * Callback interface for connection events, user-facing messages and stored passwords of a
 * remote-control session.
 */
public interface RemoteControlCallback {

    void onConnected(RemoteControlConnection conn);

    void onCommand(CommandMessage msg);

    /**
     * lostConnection is true when the connection was lost and false when it was closed on purpose.
     */
    void onDisconnected(RemoteControlConnection conn, boolean lostConnection);

    void showWrongPassMsg();

    void showMsg(String msg);

    void rememberPass(String pass, Device device);

    void scanNetwork();

    /**
     * Returns the stored password for dev, if one is remembered.
     */
    String getPass(Device dev);

    void forgetPass(Device dev);

    /**
     * Asks the user to confirm connecting to the given device.
     */
    void showConnectConfirmation(Device device);
}
