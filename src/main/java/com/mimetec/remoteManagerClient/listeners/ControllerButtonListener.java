/*
 * Turns touches on on-screen controller buttons into key commands for the remote connection, and
 * repeats the command while a button is held. onTouch looks up the button's key code in the shared
 * map. On press it sends a down command and starts a repeat task; on lift or cancel it sends an up
 * command and cancels the task. The single long_press field holds the only press state, so while
 * one button is held, pressing a second button sends nothing.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.util.Log;
import android.view.MotionEvent;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.model.commands.KeyCommand;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.custom.CustomControllerButton;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ControllerButtonListener implements CustomControllerButton.OnTouchListener {
	MainActivity activity;
	HashMap<CustomControllerButton, Integer> keycodes;
	/**
	 * Set on a press and cleared on up or cancel; while it is non-null, every ACTION_DOWN is
	 * ignored.
	 */
	TimerTask long_press = null;
	Timer timer = new Timer();

    public ControllerButtonListener(MainActivity activity, HashMap<CustomControllerButton, Integer> keycodes) {
		this.activity = activity;
		this.keycodes = keycodes;
	}

	@Override
	public boolean onTouch(CustomControllerButton button, MotionEvent event) {
		Integer keyCode = keycodes.get(button);
		if(keyCode != null) {
			if(event.getAction() == MotionEvent.ACTION_DOWN && long_press == null) {
				sendKeyCommand(event.getAction(), keyCode, true);
				// The first down command vibrates at once, and the repeats started here come
				// later.
				startLongPress(button, keyCode);
			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled touch ends the press like a lift.
				sendKeyCommand(MotionEvent.ACTION_UP, keyCode, false);
				if(long_press != null) {
					long_press.cancel();
					long_press = null;
				}
			}
		} else Log.d("LightControllerFragment", "keycode not found");
		return true;
	}

	private void sendKeyCommand(int action, int keyCode, boolean vibrate) {
		if(activity.getConnection() != null) activity.getConnection().sendCommand(new KeyCommand(action, keyCode, 48, ""));
		if(activity.getVibratorService() != null && vibrate) activity.getVibratorService().vibrate(Settings.BUTTON_VIBRATION_PERIOD);

	}

	/**
	 * After Settings.LONG_PRESS_DELAY, the Timer's background thread sends a down command every
	 * getKeySensitivity() period; only the first of these repeats vibrates.
	 */
	private void startLongPress(final CustomControllerButton button, final Integer keyCode) {
		long_press = new TimerTask() {
			boolean firstTime = true;
			@Override
			public void run() {
				sendKeyCommand(MotionEvent.ACTION_DOWN, keyCode, firstTime);
				firstTime = false;
			}
		}; timer.schedule(long_press, Settings.LONG_PRESS_DELAY, activity.getSettings().getKeySensitivity());
	}
}
