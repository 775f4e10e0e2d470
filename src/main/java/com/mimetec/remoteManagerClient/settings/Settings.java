/*
 * Holds the app's fixed constants and runs the settings screen built from the settings XML, whose
 * clicks update shared preferences or call into MainActivity. Every stored value goes through one
 * static SharedPreferences field that the constructor assigns, so the static methods work only
 * after a Settings has been created. Device passwords sit in the same store, keyed by device
 * serial, which is why clearing history rebuilds the store and keeps only the three slider values.
 * The previous screen and touch modes are held in memory, and the last controller layout is saved
 * as a small integer.
 */
package com.mimetec.remoteManagerClient.settings;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.fragments.RemoteSettings;
import com.mimetec.remoteManagerClient.network.broadcast.Device;

public class Settings extends RemoteSettings {
	private static final String KEY_TOUCHPAD_MODE = "touchpad_mode";
	private CheckBoxPreference touchpad_mode_direct;
	public static final	int		AUTH_TIMEOUT			= 3000;
	public static final	long	BUTTON_VIBRATION_PERIOD	= 50;
	public static final	int		CONNECTION_TIMEOUT		= 5000;
	public static final	int		INFO_PORT				= 8777;
	/**
	 * Where discovery requests go; the system property broadcast.address points it elsewhere.
	 */
	public static final	String	BROADCAST_ADDRESS		= System.getProperty("broadcast.address", "255.255.255.255");
	public static final	long	LONG_PRESS_VIBRATION_PERIOD	= 100;
	public static final	String	MANUFACTURER_NAME		= "Mimetec";
	public static final	String	PROTOCOL_VERSION		= "remote_stb_1.0";
	public static final	long	SCAN_BUTTON_ANIM_PERIOD	= 3000;
	public static final	long	SCAN_PERIOD				= 5000;
	public static final String	DEFAULT_PASSWORD		= "";

	private static final boolean DEBUG					= false;

	public static final int LONG_PRESS_DELAY = 500;
	/**
	 * The constructor overwrites this with the mouse_wheel_zone dimension from resources, so this
	 * starting value holds only until a Settings is built.
	 */
	public static float MOUSE_WHEEL_ZONE_X = 150.0f;
	public static float TOUCHPAD_SCROLL_THRESHOLD = 5f;
	MainActivity activity;

	//options
	private static final String KEY_MOUSE_SENSITIVITY = "mouse_sensitivity";
	private static final String KEY_MOUSE_WHEEL_SENSITIVITY = "wheel_sensitivity";
	private static final String KEY_SENSITIVITY = "sensitivity";
	private static final String KEY_CLEAR_HISTORY = "clear_history";
	private static final String KEY_BUTTON_VIBRATION = "button_vibration";
	private static final String KEY_ENCRYPTION = "encryption";
	private static final String KEY_FEEDBACK = "feedback";
	private static final String KEY_ABOUT = "about";
	private static final String LONG_PRESS_PERIOD = "long_press_period";
	private static final String PREFS_KEY_SENSITIVITY = "key_sensitivity";
	/**
	 * This field is null until the first constructor call, and each later construction reassigns
	 * it.
	 */
	private static SharedPreferences prefs;

	private SeekBarPreference mouse, mouse_wheel, key;
	private Preference about, feedback, clearHistory;
	private CheckBoxPreference encryption;
	private CheckBoxPreference buttonVibration;

	private View contentView;

	public enum MODE {
		BROWSER,
		SPLIT,
			CONTROLLER,
			SCREEN_MIRRORING,
			SETTINGS,
			FULL_NO_VOLUME,
			FULL_VOLUME,
		    FULL_TOP2_DOWN2,
		    FULL_TOP3_DOWN,
		CONTROLLER_MODE_PICKER,
		KEYBOARD
	}
	public MODE LastMode = MODE.FULL_VOLUME;
	private MODE	previousMode = null;
	public enum TOUCH_SURFACE_MODE {
		DIRECT,
		TOUCHPAD
	}

	/**
	 * Stays null until setPreviousMode or a click on the touchpad checkbox sets it; while it is
	 * null, the direct-mode checkbox starts unchecked.
	 */
	private TOUCH_SURFACE_MODE touchMode = null;

	public Settings(MainActivity act) {
		activity = act;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		MOUSE_WHEEL_ZONE_X = activity.getResources().getDimension(R.dimen.mouse_wheel_zone);
		Log.d("Settings", "MOUSE_WHEEL_ZONE_X " + MOUSE_WHEEL_ZONE_X);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		mouse = (SeekBarPreference) findPreference(KEY_MOUSE_SENSITIVITY);
		key = (SeekBarPreference) findPreference(PREFS_KEY_SENSITIVITY);
		mouse_wheel = (SeekBarPreference) findPreference(KEY_MOUSE_WHEEL_SENSITIVITY);
		clearHistory = findPreference(KEY_CLEAR_HISTORY);
		buttonVibration = (CheckBoxPreference) findPreference(KEY_BUTTON_VIBRATION);

		encryption = (CheckBoxPreference) findPreference(KEY_ENCRYPTION);

		PreferenceCategory cat = (PreferenceCategory) findPreference(KEY_SENSITIVITY);
		// The encryption option is looked up first so the click handler can compare against it,
		// and is then detached from the sensitivity category.
		cat.removePreference(encryption);

		buttonVibration.setChecked(isButtonVibrationEnabled());

		touchpad_mode_direct = (CheckBoxPreference) findPreference(KEY_TOUCHPAD_MODE);
		// Reflects the in-memory touch mode, not a stored preference.
		touchpad_mode_direct.setChecked(touchMode == TOUCH_SURFACE_MODE.DIRECT);



		about = findPreference(KEY_ABOUT);

		feedback = findPreference(KEY_FEEDBACK);

		activity.hideSettingsIndicator();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		initDivider();
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The list view exists by this point because onCreateView has already run.
		getListView().setSelector(R.drawable.settings_item_selector);
	}

	private void initDivider() {
		ListView lv = (ListView) contentView.findViewById(android.R.id.list);
		lv.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.pref_frag_padding));
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.settings_list_divider)));
		lv.setDividerHeight((int) getResources().getDimension(R.dimen.settings_list_divider_height));
	}

	/**
	 * This is false until the view exists, and it needs onCreate to have set all three sliders,
	 * since each one is called without a null check.
	 */
	public boolean isContentPart(float x, float y) {
		return !(contentView == null) && (mouse.contains(x, y)||key.contains(x, y)
				||mouse_wheel.contains(x, y)
		);

	}

	public float getMouseSensitivity() {
		// Divides the stored slider value by 20, so the default of 30 gives 1.5 and a slider at 0
		// gives 0.
		return prefs.getInt(KEY_MOUSE_SENSITIVITY, 30)/20.f;
	}

	public int getKeySensitivity() {
		// the slider can be set to 0, so guard the divisor
		return 750/Math.max(1, prefs.getInt(PREFS_KEY_SENSITIVITY, 50))*10;
	}

	public int getMouseWheelSensitivity() {
		return  (prefs.getInt(KEY_MOUSE_WHEEL_SENSITIVITY, 50));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		// Each branch compares by identity with the objects looked up in onCreate, and the super
		// result is returned in every case.
		if (preference == clearHistory) {
			activity.showDialog(getString(R.string.clear_history),
					getString(R.string.clear_message),
					getString(R.string.cancel),
					getString(R.string.clear),
					null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clearHistory();
						}
					});
		} else if(preference == buttonVibration) {
			setButtonVibrationEnabled(buttonVibration.isChecked());
		} else if(encryption == preference) {
			setEncryptionEnabled(encryption.isChecked());
		} else if(preference == touchpad_mode_direct){
			// Checked means DIRECT, otherwise TOUCHPAD, and the touchpad fragment gets the new
			// mode at once.
			touchMode = (touchpad_mode_direct.isChecked() ? TOUCH_SURFACE_MODE.DIRECT : TOUCH_SURFACE_MODE.TOUCHPAD);
			activity.touchPadFragment.setMode(touchMode);
		} else if(preference == about) {
			activity.showAboutInfo();
		} else if(preference == feedback) {
			activity.showFeedback();
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private void setEncryptionEnabled(boolean isChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		// clear() drops every stored key, including device passwords and the last mode, before the
		// encryption flag is written.
		editor.clear();
		editor.putBoolean(KEY_ENCRYPTION, isChecked);
		editor.commit();
	}

	public static boolean isEncryptionEnabled() {
		// Defaults to true when the flag has never been stored.
		return prefs.getBoolean(KEY_ENCRYPTION, true);
	}

	private void setButtonVibrationEnabled(boolean isChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_BUTTON_VIBRATION, buttonVibration.isChecked());
		editor.commit();
	}

	public boolean isButtonVibrationEnabled() {
		return prefs.getBoolean(KEY_BUTTON_VIBRATION, true);
	}



	// wipes stored passwords and modes but keeps the sensitivity settings
	private void clearHistory() {
		Log.d("History", "clear history");

		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		// Reads still see the old values until commit, so the three slider values survive the
		// clear. Their defaults of 30, 50 and 50 match the getters.
		editor.putInt(KEY_MOUSE_SENSITIVITY, prefs.getInt(KEY_MOUSE_SENSITIVITY, 30));
		editor.putInt(PREFS_KEY_SENSITIVITY, prefs.getInt(PREFS_KEY_SENSITIVITY, 50));
		editor.putInt(KEY_MOUSE_WHEEL_SENSITIVITY, prefs.getInt(KEY_MOUSE_WHEEL_SENSITIVITY, 50));
		editor.commit();

		// After the wipe, any open connection is stopped.
		if(activity.isConnected()) {
			activity.getConnection().stopConnection(false);
		}
	}

	public void rememberPass(String pass, Device device) {
		Log.d("History", "device : " + device.getSerial() + " remember pass");
		SharedPreferences.Editor editor = prefs.edit();
		// The serial is the key itself, so passwords share the store with the settings and are
		// removed by clearHistory.
		editor.putString(device.getSerial(), pass);
		editor.commit();
	}

	public void forgetPass(Device device) {
		Log.d("History", "forget pass : " + device.getSerial());
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(device.getSerial());
		editor.commit();
	}

	public String getPass(Device device) {
		Log.d("History", "get pass " + device.getSerial());
		// Returns an empty string when nothing is stored for this serial.
		return prefs.getString(device.getSerial(), "");
	}

	public TOUCH_SURFACE_MODE getPreviousTouchMode()
	{

		return touchMode;
	}

	public MODE getPreviousMode() {
		return previousMode;
	}

	/**
	 * Both values are replaced together, and the touch mode also sets the checkbox the next time
	 * onCreate runs.
	 */
	public void setPreviousMode(MODE previousMode, TOUCH_SURFACE_MODE touch_mode) {
		Log.v("Mode", "set PREVIOUS mode: " + previousMode);
		this.previousMode = previousMode;
		touchMode = touch_mode;
	}

	public boolean isControllerMode(MODE mode)
	{

		// SPLIT and the four FULL layouts count as controller modes. BROWSER, CONTROLLER,
		// SCREEN_MIRRORING, SETTINGS, CONTROLLER_MODE_PICKER and KEYBOARD do not.
		return mode == MODE.SPLIT || mode == MODE.FULL_VOLUME  || mode == MODE.FULL_NO_VOLUME ||
		       mode == MODE.FULL_TOP3_DOWN || mode == MODE.FULL_TOP2_DOWN2;
	}

	public boolean isBottomControllerMode(MODE mode)
	{

		return mode == MODE.FULL_VOLUME  || mode == MODE.FULL_NO_VOLUME;
	}

	/**
	 * A public field returned by getPreviousBottomMode; nothing in this class changes it.
	 */
	public MODE prev_bottom_mode = MODE.FULL_VOLUME;

	public MODE getPreviousBottomMode() {
		return prev_bottom_mode;
	}

	public static void saveLastConntrollerMode(MODE mode)
	{
		// Codes 0 to 4 must match loadLastConntrollerMode. Any other mode falls to default and
		// stores 0, so KEYBOARD reads back as SPLIT.
		int intMode = 0;
		switch(mode)
		{
			case SPLIT:
				intMode = 0;
				break;
			case FULL_NO_VOLUME:
				intMode = 1;
				break;
			case FULL_VOLUME:
				intMode = 2;
				break;
			case FULL_TOP2_DOWN2:
				intMode = 3;
				break;
			case FULL_TOP3_DOWN:
				intMode = 4;
				break;
			default:
				break;
		}

			prefs.edit().putInt("LastMode", intMode).commit();
	}
	public static MODE loadLastConntrollerMode()
	{
		// An unknown stored number leaves SPLIT in place, while for example 3 loads
		// FULL_TOP2_DOWN2.
		MODE mode = MODE.SPLIT;
		int intMode = prefs.getInt("LastMode", 0);
		switch(intMode)
		{
			case 0:
				mode =  MODE.SPLIT;
				break;
			case 1:
				mode =  MODE.FULL_NO_VOLUME;
				break;
			case 2:
				mode =  MODE.FULL_VOLUME;
				break;
			case 3:
				mode =  MODE.FULL_TOP2_DOWN2;
				break;
			case 4:
				mode =  MODE.FULL_TOP3_DOWN;
				break;
			default:
				break;
		}
		return mode;
	}
}
