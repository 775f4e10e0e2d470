/*
 * Supplies the nine on-screen buttons of a compact controller to the ControllerFragment base: it
 * creates them, places them on the shared controllerView, and maps each one to an Android key
 * code. initButtons, initButtonsPosition and fillKeycodesMap fill base-class state. Positions and
 * the key map both refer to the button objects, so they need initButtons to have run first.
 * isIndicatorZone reports whether a point lies in the area between the top corner buttons, below
 * the arrows and above mid-screen, in split or bottom-controller modes.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.custom.CustomControllerButton;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

public class LightControllerFragment extends ControllerFragment {
	/**
	 * Each button gets its default, pressed and surface raw resources in initButtons.
	 */
	private CustomControllerButton ok_button, right_arrow, left_arrow, up_arrow, down_arrow;

	private CustomControllerButton menu_button, back_button, home_button, info_button;

	private ImageView fullControllIndicator;

	public LightControllerFragment(MainActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call runs first, and the view it returns is discarded; this method returns its
		// own layout instead.
		super.onCreateView(inflater, container, savedInstanceState);
		View root = View.inflate(activity, R.layout.lignt_controller_layout, null);
		RelativeLayout rlv = (RelativeLayout) root.findViewById(R.id.light_control_rlv);
		// The controller view is reused when the view is created again, so it leaves its old parent.
		if (controllerView.getParent() != null) ((ViewGroup) controllerView.getParent()).removeView(controllerView);
		rlv.addView(controllerView);
		// Kept in a field, though setLineVisibility looks the indicator up again through the
		// activity.
		fullControllIndicator = (ImageView) root.findViewById(R.id.full_control_indicator);

		return root;
	}

	@Override
	protected void initButtons() {
		ok_button = new CustomControllerButton(activity, R.raw.btn_ok_def, R.raw.btn_ok_pressed, R.raw.btn_ok_surface);
		// All nine buttons share this one listener from the base class, and fillKeycodesMap keys
		// its map by these same button instances.
		ok_button.setOnClickListener(onControlButtonTouchListener);

		right_arrow = new CustomControllerButton(activity, R.raw.arrow_right_def, R.raw.arrow_right_pressed,
				R.raw.arrow_right_surface);
		right_arrow.setOnClickListener(onControlButtonTouchListener);

		left_arrow = new CustomControllerButton(activity, R.raw.arrow_left_def, R.raw.arrow_left_pressed,
				R.raw.arrow_left_surface);
		left_arrow.setOnClickListener(onControlButtonTouchListener);

		up_arrow = new CustomControllerButton(activity, R.raw.arrow_up_def, R.raw.arrow_up_pressed,
				R.raw.arrow_up_surface);
		up_arrow.setOnClickListener(onControlButtonTouchListener);

		down_arrow = new CustomControllerButton(activity, R.raw.arrow_down_def, R.raw.arrow_down_pressed,
				R.raw.arrow_down_surface);
		down_arrow.setOnClickListener(onControlButtonTouchListener);

		menu_button = new CustomControllerButton(activity, R.raw.btn_menu_def, R.raw.btn_menu_pressed,
				R.raw.btn_menu_surface);
		menu_button.setOnClickListener(onControlButtonTouchListener);

		back_button = new CustomControllerButton(activity, R.raw.btn_back_def, R.raw.btn_back_pressed,
				R.raw.btn_back_surface);
		back_button.setOnClickListener(onControlButtonTouchListener);

		home_button = new CustomControllerButton(activity, R.raw.btn_home_def, R.raw.btn_home_pressed,
				R.raw.btn_home_surface);
		home_button.setOnClickListener(onControlButtonTouchListener);

		info_button = new CustomControllerButton(activity, R.raw.btn_info_def, R.raw.btn_info_pressed,
				R.raw.btn_info_surface);
		info_button.setOnClickListener(onControlButtonTouchListener);
	}


	@Override
	protected void initButtonsPosition() {
		// OK sits at the horizontal centre of the default layout, at a quarter of the default
		// height plus 30, and the four arrows are placed relative to it.
		controllerView.addButton(ok_button, DimensionsManager.DEF_WIDTH / 2f, DimensionsManager.DEF_HEIGHT / 4f + 30f);
		// The margin's sign picks the side: positive puts right and down after OK, negative puts
		// left and up before it. The last two arguments are extra offsets: -20.3 dp for the right
		// arrow and -19.7 dp for the others, with up also shifted by -1.
		controllerView.addButtonRelativeToWithMargins(right_arrow, ok_button, (int) DimensionsManager.getDimension(
				activity, R.dimen.center_arrow_margin), 0f, -DimensionsManager.convertDpToPixel(20.3f), 0f);
		controllerView.addButtonRelativeToWithMargins(left_arrow, ok_button, (int) - DimensionsManager.getDimension(
				activity, R.dimen.center_arrow_margin), 0f, -DimensionsManager.convertDpToPixel(19.7f), 0f);
		controllerView.addButtonRelativeToWithMargins(up_arrow, ok_button, 0f,
				(int) - DimensionsManager.getDimension(activity, R.dimen.center_arrow_margin), -1f,
				-DimensionsManager.convertDpToPixel(19.7f));
		controllerView.addButtonRelativeToWithMargins(down_arrow, ok_button, 0f,
				(int) DimensionsManager.getDimension(activity, R.dimen.center_arrow_margin), 0f,
				-DimensionsManager.convertDpToPixel(19.7f));
		// Corner buttons: home at the top left (x 0, y 30), back at the top right, and menu and
		// info on the left and right at half the default height plus 20. The btn_ctrl offsets are
		// negated on the right edge and for the vertical offset of the lower pair, so each button
		// is pushed inward.
		controllerView.addButton(home_button, 0f, 30f,
				DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetX),
				DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetY));
		controllerView.addButton(info_button, DimensionsManager.DEF_WIDTH, DimensionsManager.DEF_HEIGHT / 2f + 20f,
				-DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetX),
				-DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetY));
		controllerView.addButton(menu_button, 0f, DimensionsManager.DEF_HEIGHT / 2f + 20f,
				DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetX),
				-DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetY));
		controllerView.addButton(back_button, DimensionsManager.DEF_WIDTH, 30f,
				-DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetX),
				DimensionsManager.getDimension(activity, R.dimen.btn_ctrl_offsetY));
	}


	@Override
	protected void fillKeycodesMap() {
		// Keys are button instances, so this needs initButtons to have run; note the menu button
		// sends KEYCODE_SEARCH and the info button sends KEYCODE_MENU.
		keycodes.put(ok_button, KeyEvent.KEYCODE_DPAD_CENTER);
		keycodes.put(right_arrow, KeyEvent.KEYCODE_DPAD_RIGHT);
		keycodes.put(left_arrow, KeyEvent.KEYCODE_DPAD_LEFT);
		keycodes.put(up_arrow, KeyEvent.KEYCODE_DPAD_UP);
		keycodes.put(down_arrow, KeyEvent.KEYCODE_DPAD_DOWN);
		keycodes.put(menu_button, KeyEvent.KEYCODE_SEARCH);
		keycodes.put(back_button, KeyEvent.KEYCODE_BACK);
		keycodes.put(info_button, KeyEvent.KEYCODE_MENU);
		keycodes.put(home_button, KeyEvent.KEYCODE_HOME);
	}

	/**
	 * True only in split or bottom-controller mode, and only for points strictly right of home's
	 * right edge, left of back's left edge, below the down arrow's bottom edge and above half the
	 * current height. For example, if home spans x 20 to 100 and back starts at 600, x must lie
	 * strictly between 100 and 600.
	 */
	public boolean isIndicatorZone(float x, float y) {
		return (activity.getMode() == Settings.MODE.SPLIT || activity.getSettings().isBottomControllerMode(
				activity.getMode()))
				&& x > home_button.getLeftCornerPosition().x + home_button.getWidth()
				&& x < back_button.getLeftCornerPosition().x
				&& y > down_arrow.getLeftCornerPosition().y + down_arrow.getHeight()
				&& y < DimensionsManager.CURRENT_HEIGHT / 2f;
	}

	public void setLineVisibility(int visibility) {
		try {
			// Looks the view up through the activity, and any exception is ignored, including the
			// one thrown when the lookup returns null.
			activity.findViewById(R.id.full_control_indicator).setVisibility(visibility);
		} catch (Exception e) {

		}
	}


}
