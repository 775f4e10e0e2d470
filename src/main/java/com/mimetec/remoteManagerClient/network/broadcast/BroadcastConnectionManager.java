/*
 * Runs one UDP discovery round at a time. scan() raises a flag, notifies the listeners and starts
 * a thread that calls discover. discover sends one info request and collects answers until a fixed
 * window closes. The result goes back to the main thread, which swaps it into devices, clears the
 * flag and notifies the listeners again. The scan thread never touches devices, listeners or
 * scanning.
 */
package com.mimetec.remoteManagerClient.network.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimetec.remoteManagerClient.model.commands.CommandMessage;
import com.mimetec.remoteManagerClient.settings.Settings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the boxes on the network: broadcasts an info request to Settings.INFO_PORT and turns each
 * info answer into a Device. The device list is replaced on the main thread when a scan ends, so
 * the list shown and getDevice(position) keep one order.
 */
public class BroadcastConnectionManager {
    /**
     * How long a scan waits for answers after its request.
     */
    private static final int ANSWER_WAIT = 1000;

    private final ArrayList<Device> devices = new ArrayList<Device>();
    private final ArrayList<ScanListener> listeners = new ArrayList<ScanListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning = false;

    public ArrayList<Device> getDevices() {
        return devices;
    }

    public Device getDevice(int position) {
        return devices.get(position);
    }

    public void addConnectionManagerListener(ScanListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts a scan on a background thread unless one is running; call it on the main thread.
     */
    public void scan() {
        // A call made while a scan runs is dropped, not queued.
        if (scanning) return;
        scanning = true;
        for (ScanListener listener : listeners) listener.onScanStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // discover blocks for up to ANSWER_WAIT, which is why it runs off the main thread.
                final ArrayList<Device> found = discover();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is refilled in place, so holders of getDevices see the new
                        // contents. A failed scan returns an empty list and so clears it.
                        devices.clear();
                        devices.addAll(found);
                        scanning = false;
                        for (ScanListener listener : listeners) listener.onScanCompleted();
                    }
                });
            }
        }).start();
    }

    private ArrayList<Device> discover() {
        ArrayList<Device> found = new ArrayList<Device>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // Sending to a broadcast address needs this option on the socket.
            socket.setBroadcast(true);
            byte[] request = new CommandMessage(CommandMessage.TYPE.info).toJSON().toString().getBytes("UTF-8");
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(Settings.BROADCAST_ADDRESS), Settings.INFO_PORT));
            long end = System.currentTimeMillis() + ANSWER_WAIT;
            byte[] buffer = new byte[2048];
            // Each receive waits only for the time left before the deadline, so the whole window
            // stays near ANSWER_WAIT however many answers come. An answer at 300 ms leaves about
            // 700 ms for the next one. left > 0 keeps the timeout at least 1, never the 0 that
            // would mean no timeout.
            for (long left = ANSWER_WAIT; left > 0; left = end - System.currentTimeMillis()) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.setSoTimeout((int) left);
                try {
                    socket.receive(answer);
                    JSONObject info = new JSONObject(new String(answer.getData(), 0, answer.getLength(), "UTF-8"));
                    // Answers of another type are skipped. Malformed JSON, or an answer missing a
                    // Device field, throws JSONException and is logged without ending the loop.
                    if (new CommandMessage(info).getMsgType() == CommandMessage.TYPE.info) {
                        found.add(new Device(answer.getAddress().getHostAddress(), info));
                    }
                } catch (SocketTimeoutException e) {
                    // The first timeout ends the window.
                    break;
                } catch (JSONException e) {
                    Log.d("Scanner", "not a device answer: " + e.getMessage());
                }
            }
        } catch (IOException | JSONException e) {
            // A socket or send failure ends the scan with whatever was found so far, which may be
            // nothing.
            Log.d("Scanner", "scan failed: " + e.getMessage());
        } finally {
            if (socket != null) socket.close();
        }
        return found;
    }
}
