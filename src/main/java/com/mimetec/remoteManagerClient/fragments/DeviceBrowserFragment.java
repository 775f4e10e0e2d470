/*
 * Shows the devices found on the network in a list, starts a scan when the button1 view is
 * pressed, and connects to a tapped device. The list adapter wraps activity.getDevices(), while a
 * tap resolves the device through the connection manager's getDevice(position), so both must hold
 * the same devices in the same order. A tap connects at once with a password remembered by
 * remoteControlCallback; with none, it opens a password dialog. Scan start and completion events
 * reach scanListener only after attachConnectionManagerListener registers it, and they set or
 * clear the scanAnimPlaying flag.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.adapters.DeviceListAdapter;
import com.mimetec.remoteManagerClient.network.broadcast.BroadcastConnectionManager;
import com.mimetec.remoteManagerClient.network.broadcast.Device;
import com.mimetec.remoteManagerClient.network.broadcast.ScanListener;
import com.mimetec.remoteManagerClient.network.commands.RemoteControlCallback;

public class DeviceBrowserFragment extends RemoteFragment {

    private final MainActivity activity;
    private final RemoteControlCallback remoteControlCallback;
    /**
     * Set by startScanAnim and cleared by stopScanAnim. It keeps repeated start events from
     * starting the scan state again before a completion arrives.
     */
    private boolean scanAnimPlaying = false;
    /**
     * Null until onCreateView runs, which is why notifyDeviceListChanged checks it.
     */
    private ArrayAdapter<Device> listAdapter;

    private View.OnClickListener scan_button_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click only asks the callback to scan. This fragment does nothing else in
            // response.
            remoteControlCallback.scanNetwork();
        }
    };

    private AdapterView.OnItemClickListener onDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {

            BroadcastConnectionManager connectionManager = activity.getUpnpServiceConnection();
            // position comes from the ListView but indexes the connection manager's list, so it
            // picks the right device only while that list matches the adapter's order.
            Device device = connectionManager.getDevice(position);

            // Reuse a remembered password if there is one, otherwise ask for it
            String prev_pass = remoteControlCallback.getPass(device);
            // getPass must return a non-null string here, since equals is called on its result.
            if (!prev_pass.equals("")) {
                activity.connectToDevice(device,prev_pass);
            } else {
                showConnectConfirmation(device);
            }
        }
    };

    public DeviceBrowserFragment(MainActivity activity, RemoteControlCallback remoteControlCallback) {
        super();

        this.activity = activity;
        this.remoteControlCallback = remoteControlCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.upnp_browser, null);
        listAdapter = new DeviceListAdapter(activity, activity.getDevices());

        ListView deviceList = (ListView)layout.findViewById(R.id.device_list);
        deviceList.setAdapter(listAdapter);
        deviceList.setOnItemClickListener(onDeviceClickListener);
        // android.R.id.button1 is looked up in the upnp_browser layout and acts as the scan
        // button.
        layout.findViewById(android.R.id.button1).setOnClickListener(scan_button_clicked);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Until this is called, onScanStarted and onScanCompleted are not delivered to this fragment.
     */
    public void attachConnectionManagerListener() {
        Log.d("DevBrowser","attachConnectionManagerListener");
        activity.getUpnpServiceConnection().addConnectionManagerListener(scanListener);
    }

    private ScanListener scanListener = new ScanListener() {
        @Override
        public void onScanStarted() {
            // Ignores a start event while the flag is already set.
            if (! scanAnimPlaying) {
                Log.d("ScanAnim", "start anim");
                startScanAnim();
            }
        }

        @Override
        public void onScanCompleted() {
            if (scanAnimPlaying) {
                stopScanAnim();
            }
        }
    };

    public void stopScanAnim() {
        Log.d("ScanAnim", "stop anim");
        scanAnimPlaying = false;
    }

    public void startScanAnim() {
        Log.d("ScanAnim", "start anim");

        // stopScanAnim clears this when the scan completes, so the next scan starts it again.
        scanAnimPlaying = true;
    }

    public void showConnectConfirmation(final Device device) {
        Log.d("RemoteManagerClient", "show connect confirmation");
        // Posted to the UI thread so callers on any thread can request the dialog; dialog views
        // must be built and shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
                dialog.setContentView(R.layout.connect_confirmation);
                final EditText inputPass = (EditText) dialog.findViewById(R.id.et_password);

                Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                Button okButton = (Button) dialog.findViewById(R.id.ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connects with whatever text was typed, an empty password included.
                        activity.connectToDevice(device, inputPass.getText().toString());
                        dialog.dismiss();
                    }
                });

                // Not cancelable, so Back or an outside touch does not close it. Only Cancel,
                // which connects to nothing, or OK closes the dialog.
                dialog.setCancelable(false);
                // Keeps the soft keyboard visible so the password field is ready for typing.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
            }
        });
    }

    public void notifyDeviceListChanged() {
        // Safe to call before onCreateView: it does nothing until the adapter exists.
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
    }
}
