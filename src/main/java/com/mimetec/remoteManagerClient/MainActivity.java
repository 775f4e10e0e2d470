/*
 * Runs the whole client on one screen. A repeating scan fills the device browser. A tap starts a
 * RemoteControlConnection on its own thread. The connection's results then switch the screen
 * between the browser and the controller layouts. The field mode records what is on top, and Back
 * handling, key routing and the scan loop all read it. loadControllerFragment places fragments
 * from the fixed set built in onCreate, so the same fragment objects are reused across modes.
 * controllerMode and the settings' previous mode let the picker, the keyboard and the settings
 * panel return to the screen they covered.
 */
package com.mimetec.remoteManagerClient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetec.remoteManagerClient.fragments.AdditionalControlTopX3;
import com.mimetec.remoteManagerClient.fragments.AdditionalControllerX2;
import com.mimetec.remoteManagerClient.fragments.ControllerFragment;
import com.mimetec.remoteManagerClient.fragments.ControllerHardwareVolume;
import com.mimetec.remoteManagerClient.fragments.ControllerSoftwareVolume;
import com.mimetec.remoteManagerClient.fragments.DeviceBrowserFragment;
import com.mimetec.remoteManagerClient.fragments.FeedbackFragment;
import com.mimetec.remoteManagerClient.fragments.KeyboardFragment;
import com.mimetec.remoteManagerClient.fragments.LightControllerFragment;
import com.mimetec.remoteManagerClient.fragments.ModePickerFragment;
import com.mimetec.remoteManagerClient.fragments.PlaybackControlX2;
import com.mimetec.remoteManagerClient.fragments.StubFragment;
import com.mimetec.remoteManagerClient.fragments.TouchPadFragment;
import com.mimetec.remoteManagerClient.fragments.VolumeControl;
import com.mimetec.remoteManagerClient.listeners.DeviceConnectionListener;
import com.mimetec.remoteManagerClient.listeners.GestureListener;
import com.mimetec.remoteManagerClient.network.broadcast.BroadcastConnectionManager;
import com.mimetec.remoteManagerClient.network.broadcast.Device;
import com.mimetec.remoteManagerClient.network.broadcast.ScanListener;
import com.mimetec.remoteManagerClient.network.commands.CommandMapper;
import com.mimetec.remoteManagerClient.network.commands.RemoteControlConnection;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.settings.Settings.MODE;
import com.mimetec.remoteManagerClient.settings.Settings.TOUCH_SURFACE_MODE;
import com.mimetec.remoteManagerClient.views.SubModeViewPager;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's start: scans for boxes, connects to the one tapped and shows the controller modes in
 * the upper, centre and bottom containers, with the mode picker, the keyboard and the settings
 * panel over them. Connection callbacks may come on other threads; their UI work is posted.
 */
public class MainActivity extends FragmentActivity {
    /**
     * The application context, set in onCreate before any layout is inflated. The one-argument
     * DimensionsManager.getDimension reads it, so it is null until an activity has been created.
     */
    public static Context context;

    public TouchPadFragment touchPadFragment;
    public LightControllerFragment light_controller;
    public DeviceBrowserFragment upnp_browser;
    public SubModeViewPager modePickerPager;
    /**
     * Starts as BROWSER. showBrowser, loadControllerFragment, showModePicker and the settings
     * methods change it, and onBackPressed and dispatchKeyEvent branch on it.
     */
    public MODE mode = MODE.BROWSER;

    /**
     * The slot order shared by shown and by every array from layoutOf: 0 is upper, 1 is centre, 2
     * is bottom.
     */
    private static final int[] CONTAINERS = {R.id.upper_container, R.id.center_container, R.id.bottom_container};
    /**
     * The fragment now in each container, or null for an empty one. loadControllerFragment
     * compares it with the next layout, so it only removes and adds what changes.
     */
    private final Fragment[] shown = new Fragment[CONTAINERS.length];
    /**
     * Built in a field initializer, so it belongs to the main thread that creates the activity,
     * and periodicScan runs there as scan() requires.
     */
    private final Handler handler = new Handler();
    private Settings settings;
    private DeviceConnectionListener connectionListener;
    private BroadcastConnectionManager connectionManager;
    private GestureListener gestureListener;
    private KeyboardFragment keyboardFragment;
    private FeedbackFragment feedbackFragment;
    private ControllerFragment softwareVolume, hardwareVolume, additionalX2, playbackX2, additionalTopX3, volumeControl;
    private RemoteControlConnection connection;
    /**
     * Kept from connectToDevice until onConnected, so a password is remembered for a device only
     * after the connection to it succeeds.
     */
    private String connectingPass;
    /**
     * The controller mode that the picker and the keyboard return to.
     */
    private MODE controllerMode = MODE.SPLIT;
    private View settingsContainer;

    /**
     * Reposts itself every SCAN_PERIOD in every mode, but only scans while the browser is on top.
     * onResume starts the loop and onPause ends it.
     */
    private final Runnable periodicScan = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE.BROWSER) scanNetwork();
            handler.postDelayed(this, Settings.SCAN_PERIOD);
        }
    };

    /**
     * The fragments are built here with this activity, so those of an earlier window are not
     * restored: the app starts again on the browser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call gets null instead of savedInstanceState, so the fragment manager brings
        // back none of its earlier fragments alongside the new instances created below.
        super.onCreate(null);
        context = getApplicationContext();
        CommandMapper.fillLinuxStbMap();
        // Runs ahead of the fragment constructors below, which read its factors.
        DimensionsManager.setUp(this);
        setContentView(R.layout.main);
        settingsContainer = findViewById(R.id.settings_container);

        settings = new Settings(this);
        connectionListener = new DeviceConnectionListener(this);
        connectionManager = new BroadcastConnectionManager();
        gestureListener = new GestureListener(this);

        upnp_browser = new DeviceBrowserFragment(this, connectionListener);
        // The browser fragment is wired to its connection listener before the scan listener is
        // registered.
        upnp_browser.attachConnectionManagerListener();
        connectionManager.addConnectionManagerListener(new ScanListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanCompleted() {
                // onScanCompleted comes on the main thread, so the browser's list can be refreshed
                // directly from here.
                upnp_browser.notifyDeviceListChanged();
            }
        });

        light_controller = new LightControllerFragment(this);
        touchPadFragment = new TouchPadFragment(this);
        keyboardFragment = new KeyboardFragment(this);
        softwareVolume = new ControllerSoftwareVolume(this);
        hardwareVolume = new ControllerHardwareVolume(this);
        additionalX2 = new AdditionalControllerX2(this);
        playbackX2 = new PlaybackControlX2(this);
        additionalTopX3 = new AdditionalControlTopX3(this);
        volumeControl = new VolumeControl(this);

        modePickerPager = (SubModeViewPager) findViewById(R.id.mode_picker_pager);
        // Page 0 is an empty stub and page 1 is the mode picker. showModePicker moves to page 1
        // and hideModePicker back to page 0.
        modePickerPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new StubFragment() : new ModePickerFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Only the browser is attached at start; the three controller containers stay empty until
        // loadControllerFragment fills them.
        getSupportFragmentManager().beginTransaction().add(R.id.browser_container, upnp_browser).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed, so the first scan starts right after resume.
        handler.post(periodicScan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the loop stops here. A scan already running on its thread still finishes and
        // updates the device list.
        handler.removeCallbacks(periodicScan);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture listener sees every touch before the views do. Its result is ignored, so the
        // views still get the event.
        gestureListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While the keyboard shows, key presses and releases go to it alone (Back still leaves it).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events that are neither down nor up, and any key outside keyboard mode, fall through
        // to the normal dispatch.
        if (mode == MODE.KEYBOARD && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyboardFragment.onKeyDown(event.getKeyCode(), event);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                keyboardFragment.onKeyUp(event.getKeyCode(), event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the top layer first. In settings, an open feedback form closes before the
        // panel does. In a controller mode with a connection, Back asks the connection to stop;
        // without one it goes straight to the browser.
        switch (mode) {
            case CONTROLLER_MODE_PICKER:
                hideModePicker();
                break;
            case KEYBOARD:
                hideKeyboard();
                break;
            case SETTINGS:
                if (feedbackFragment != null) closeFeedback();
                else hideSettings();
                break;
            case BROWSER:
                // Only the browser hands Back to the framework.
                super.onBackPressed();
                break;
            default:
                if (connection != null) connection.stopConnection(false);
                else showBrowser();
                break;
        }
    }

    public RemoteControlConnection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        // A connection object alone is not enough; it must also report itself connected.
        return connection != null && connection.isConnected();
    }

    public Settings getSettings() {
        return settings;
    }

    public MODE getMode() {
        return mode;
    }

    public Vibrator getVibratorService() {
        // Returns null when button vibration is off, so callers must check for null before
        // vibrating.
        return settings.isButtonVibrationEnabled() ? (Vibrator) getSystemService(VIBRATOR_SERVICE) : null;
    }

    public ArrayList<Device> getDevices() {
        // This is the manager's own list, which is refilled in place on the main thread after each
        // scan.
        return connectionManager.getDevices();
    }

    public BroadcastConnectionManager getUpnpServiceConnection() {
        return connectionManager;
    }

    public void scanNetwork() {
        connectionManager.scan();
    }

    public void connectToDevice(Device device, String pass) {
        connectingPass = pass;
        // The connection runs on a new thread and reports back through connectionListener, which
        // leads to onConnected or onDisconnected.
        new Thread(new RemoteControlConnection(connectionListener, pass, device)).start();
    }

    /**
     * Only the fields are set here, with no view work, so it can run off the main thread.
     */
    public void onConnected(RemoteControlConnection conn) {
        connection = conn;
        connectionListener.rememberPass(connectingPass, conn.getDevice());
    }

    public void onDisconnected(RemoteControlConnection conn, final boolean lostConnection) {
        // Posted so that the connection field and the views change on the main thread, whichever
        // thread reports the loss.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection = null;
                if (lostConnection) showToast(getString(R.string.device_unavailable_msg));
                showBrowser();
            }
        });
    }

    private void showBrowser() {
        findViewById(R.id.controller_container).setVisibility(View.GONE);
        modePickerPager.setVisibility(View.GONE);
        findViewById(R.id.browser_container).setVisibility(View.VISIBLE);
        // While the settings panel is on top, mode stays SETTINGS. The browser is recorded as the
        // previous mode, so hideSettings later returns to it.
        if (mode == MODE.SETTINGS) settings.setPreviousMode(MODE.BROWSER, touchPadFragment.getMode());
        else mode = MODE.BROWSER;
    }

    /**
     * Posted, so connection threads can call it.
     */
    public void showFullController(final MODE newMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadControllerFragment(newMode, 0, 0);
            }
        });
    }

    public void showDoubleController(TOUCH_SURFACE_MODE touchMode) {
        // The touch mode is set before the split layout is shown, so the touchpad comes up in it.
        touchPadFragment.setMode(touchMode);
        showFullController(MODE.SPLIT);
    }

    /**
     * Shows the fragments of a mode in the upper, centre and bottom containers: the upper and
     * bottom take half the screen each, or a quarter around a half-high centre.
     */
    public void loadControllerFragment(MODE newMode, int enterAnim, int exitAnim) {
        // The work is split into two transactions. The remove pass is executed before any add,
        // because a fragment cannot be added while it is still attached elsewhere. For example,
        // going from FULL_VOLUME {light, null, softwareVolume} to FULL_TOP2_DOWN2 {additionalX2,
        // light, playbackX2] removes light with no animation and softwareVolume with exitAnim,
        // then adds all three new slots.
        Fragment[] next = layoutOf(newMode);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction out = fm.beginTransaction();
        for (int i = 0; i < CONTAINERS.length; i++) {
            // A fragment that stays in the same container is not touched and keeps its state and
            // view.
            if (shown[i] != null && shown[i] != next[i]) {
                // A fragment that only changes container leaves at once, so it can be added again.
                out.setCustomAnimations(0, Arrays.asList(next).contains(shown[i]) ? 0 : exitAnim).remove(shown[i]);
            }
        }
        out.commit();
        fm.executePendingTransactions();
        FragmentTransaction in = fm.beginTransaction().setCustomAnimations(enterAnim, 0);
        // Upper and bottom get weight 1; the centre gets 2 when filled and 0 when empty.
        // FULL_TOP3_DOWN gives 1:2:1, and KEYBOARD gives 1:0:1.
        for (int i = 0; i < CONTAINERS.length; i++) {
            // shown is updated for every slot, including empty ones, so the next call compares
            // against this layout.
            if (next[i] != null && next[i] != shown[i]) in.add(CONTAINERS[i], next[i]);
            shown[i] = next[i];
            ((LinearLayout.LayoutParams) findViewById(CONTAINERS[i]).getLayoutParams()).weight = i != 1 ? 1 : (next[1] == null ? 0 : 2);
        }
        in.commit();
        fm.executePendingTransactions();
        findViewById(R.id.browser_container).setVisibility(View.GONE);
        findViewById(R.id.controller_container).setVisibility(View.VISIBLE);
        // The weights were changed on the existing LayoutParams objects rather than through
        // setLayoutParams, so a new layout pass is requested here.
        findViewById(R.id.controller_container).requestLayout();

        mode = newMode;
        // Only modes that the settings count as controller modes become the return target and are
        // saved. Any other mode leaves controllerMode unchanged.
        if (settings.isControllerMode(newMode)) {
            controllerMode = newMode;
            Settings.saveLastConntrollerMode(newMode);
        }
        if (settings.isBottomControllerMode(newMode)) settings.prev_bottom_mode = newMode;
        // The line is shown for SPLIT and for bottom controller modes, and hidden but still laid
        // out for the rest.
        light_controller.setLineVisibility(newMode == MODE.SPLIT || settings.isBottomControllerMode(newMode) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each array follows the CONTAINERS order. The default branch covers SPLIT and every mode not
     * listed, with the touchpad at the bottom.
     */
    private Fragment[] layoutOf(MODE m) {
        switch (m) {
            case FULL_VOLUME:
                return new Fragment[]{light_controller, null, softwareVolume};
            case FULL_NO_VOLUME:
                return new Fragment[]{light_controller, null, hardwareVolume};
            case FULL_TOP2_DOWN2:
                return new Fragment[]{additionalX2, light_controller, playbackX2};
            case FULL_TOP3_DOWN:
                return new Fragment[]{additionalTopX3, light_controller, volumeControl};
            case KEYBOARD:
                return new Fragment[]{light_controller, null, keyboardFragment};
            default:
                return new Fragment[]{light_controller, null, touchPadFragment};
        }
    }

    public void showModePicker() {
        // The picker lies over the controller, which stays loaded. controllerMode is left as it
        // was, so hideModePicker can go back to it.
        mode = MODE.CONTROLLER_MODE_PICKER;
        modePickerPager.setVisibility(View.VISIBLE);
        modePickerPager.setCurrentItem(1);
    }

    public void hideModePicker() {
        modePickerPager.setCurrentItem(0);
        modePickerPager.setVisibility(View.GONE);
        // The mode is restored only if it is still the picker. If a mode was loaded while the
        // picker was up, that mode stays.
        if (mode == MODE.CONTROLLER_MODE_PICKER) mode = controllerMode;
    }

    public void showKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadControllerFragment(MODE.KEYBOARD, 0, 0);
            }
        });
    }

    public void hideKeyboard() {
        // Reloads the last controller layout, which puts the touchpad or volume fragments back in
        // place of the keyboard.
        loadControllerFragment(controllerMode, 0, 0);
    }

    /**
     * Puts the settings panel on screen; the mode it covers is kept for hideSettings.
     */
    private void attachSettings() {
        // The covered mode is recorded only when settings is not already the mode. Repeated drags
        // on an open panel therefore never save SETTINGS as its own previous mode.
        if (mode != MODE.SETTINGS) settings.setPreviousMode(mode, touchPadFragment.getMode());
        // The fragment is added once and executed at once, so its view exists before the container
        // becomes visible.
        if (!settings.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.settings_container, settings).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        settingsContainer.setVisibility(View.VISIBLE);
    }

    public void moveSettingsTo(float x) {
        attachSettings();
        // The panel's right edge follows the finger. With a width of 600 and x = 200, the
        // translation is -400 and 200 px show. mode is not changed while dragging.
        settingsContainer.setTranslationX(x - settingsContainer.getWidth());
    }

    public void showSettings() {
        attachSettings();
        mode = MODE.SETTINGS;
        settingsContainer.setTranslationX(0);
    }

    public void hideSettings() {
        if (feedbackFragment != null) closeFeedback();
        settingsContainer.setVisibility(View.INVISIBLE);
        // The mode is restored only if the panel had been fully opened; a drag alone never changed
        // mode.
        if (mode == MODE.SETTINGS) mode = settings.getPreviousMode();
    }

    public void rollSettingsBack() {
        // Settles the panel after a drag. If it was open it opens fully again; otherwise it hides.
        if (mode == MODE.SETTINGS) showSettings();
        else hideSettings();
    }

    public void hideSettingsIndicator() {
        findViewById(R.id.slide_menu_indicator).setVisibility(View.GONE);
    }

    public void showFeedback() {
        // The feedback form is added to the settings container on top of the panel. Back and
        // hideSettings close it before the panel.
        feedbackFragment = new FeedbackFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.settings_container, feedbackFragment).commit();
    }

    private void closeFeedback() {
        getSupportFragmentManager().beginTransaction().remove(feedbackFragment).commit();
        feedbackFragment = null;
    }

    public void showAboutInfo() {
        View about = View.inflate(this, R.layout.about_fragment, null);
        // If the package lookup fails, the version label keeps its layout text and the dialog is
        // still shown.
        try {
            ((TextView) about.findViewById(R.id.version)).setText(getString(R.string.version) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this).setView(about).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showDialog(String title, String message, String cancelText, String okText,
                           View.OnClickListener cancelListener, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(message);
        setDialogButton(dialog, R.id.cancel_button, cancelText, cancelListener);
        setDialogButton(dialog, R.id.ok_button, okText, okListener);
        dialog.show();
    }

    private void setDialogButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener may be null; the button still dismisses the dialog.
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void showToast(final String msg) {
        // Posted, so callers on connection threads can show a message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
