/*
 * Relays connection events from the remote-control layer to MainActivity and its Settings. On
 * connect it shows the full controller in the last saved mode before it hands the connection to
 * the activity. Disconnects, messages and network scans pass straight through. Incoming commands
 * are filtered by message type, and the password callbacks read and write per-device entries
 * through the activity's Settings.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.util.Log;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.network.broadcast.Device;
import com.mimetec.remoteManagerClient.network.commands.RemoteControlCallback;
import com.mimetec.remoteManagerClient.network.commands.RemoteControlConnection;
import com.mimetec.remoteManagerClient.settings.Settings;

public class DeviceConnectionListener implements RemoteControlCallback {
    MainActivity activity;

    public DeviceConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(RemoteControlConnection connection) {
        // Runs before activity.onConnected, so the controller layout is already chosen from the
        // saved mode when the activity receives the connection.
        activity.showFullController(Settings.loadLastConntrollerMode());
        activity.onConnected(connection);
    }

    @Override
    public void onDisconnected(RemoteControlConnection remoteControlConnection, boolean lostConnection) {
        activity.onDisconnected(remoteControlConnection, lostConnection);
    }

    @Override
    public void onCommand(final CommandMessage command) {
        // Only keyboardRequest triggers an action; setLanguage is just logged, and every other
        // message type is ignored.
        if(command.getMsgType() == CommandMessage.TYPE.keyboardRequest) {
            //show keyboard
            Log.d("Keyboard", "SHOW KEYBOARD COMMAND RECEIVED");

            activity.showKeyboard();
        } else if(command.getMsgType() == CommandMessage.TYPE.setLanguage) {
            Log.d("Keyboard", "SET LANGUAGE COMMAND RECEIVED");
        }
    }


    @Override
    public void showMsg(String msg) {
        activity.showToast(msg);
    }

    @Override
    public void rememberPass(String pass, Device device) {
        activity.getSettings().rememberPass(pass, device);
    }

    @Override
    public void forgetPass(Device device) {
        activity.getSettings().forgetPass(device);
    }

    @Override
    public String getPass(Device device) {
        return activity.getSettings().getPass(device);
    }

    @Override
    public void scanNetwork() {
        Log.d("Scanner", "scan network");
        activity.scanNetwork();
    }

    @Override
    public void showWrongPassMsg() {
        // Takes its text from the localized wrong_pass_msg resource, unlike showMsg, which shows
        // whatever text the caller supplies.
        activity.showToast(activity.getString(R.string.wrong_pass_msg));
    }

    @Override
    public void showConnectConfirmation(Device device) {
        activity.upnp_browser.showConnectConfirmation(device);
    }
}
