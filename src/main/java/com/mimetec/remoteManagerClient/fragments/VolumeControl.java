/*
 * Builds a one-row volume panel on the ControllerFragment base, in the same pattern as the
 * playback controller. initButtons creates four buttons sharing the inherited click listener,
 * initButtonsPosition chains them left to right from the mute button on controllerView, and
 * fillKeycodesMap pairs each with an Android key code. onCreateView wraps controllerView in a new
 * additional_controller_layout, and the buttons must exist before they are positioned or mapped.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.views.custom.CustomControllerButton;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

/**
 * Фрагмент контроллера громкости
 */

public class VolumeControl extends ControllerFragment {
    public VolumeControl(MainActivity activity){
        super(activity);
    }
	private CustomControllerButton info_button;
	private CustomControllerButton mute_button;
	private CustomControllerButton volume_down_button;
	private CustomControllerButton volume_up_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = View.inflate(activity, R.layout.additional_controller_layout, null);

        RelativeLayout rlv = (RelativeLayout) root.findViewById(R.id.add_control_rlv);

        // controllerView can have only one parent, so it is detached from the root of any earlier
        // view creation, or addView below would throw.
        if (controllerView.getParent() != null) ((ViewGroup) controllerView.getParent()).removeView(controllerView);

        rlv.addView(controllerView);

        return root;
    }

    @Override
    protected void initButtons() {
        mute_button = new CustomControllerButton(activity, R.raw.btn_mute2_def, R.raw.btn_mute2_pressed, R.raw.btn_mute2_surface);
        mute_button.setOnClickListener(onControlButtonTouchListener);

        volume_down_button = new CustomControllerButton(activity, R.raw.volume_down_def, R.raw.volume_down_pressed, R.raw.volume_down_surface);
        volume_down_button.setOnClickListener(onControlButtonTouchListener);

        volume_up_button = new CustomControllerButton(activity, R.raw.volume_up_def, R.raw.volume_up_pressed, R.raw.volume_up_surface);
        volume_up_button.setOnClickListener(onControlButtonTouchListener);

        info_button = new CustomControllerButton(activity, R.raw.btn_info2_def, R.raw.btn_info2_pressed, R.raw.btn_info2_surface);
        info_button.setOnClickListener(onControlButtonTouchListener);
	}

    @Override
    protected void initButtonsPosition() {
        // Mute anchors the row with absolute arguments; here the bottom margin is passed positive
        // and the second numeric argument is 0, both unlike the playback panel.
        controllerView.addButton(mute_button, 0, 0, (int)DimensionsManager.getDimension(activity,R.dimen.additional_btn_left_margin), (int)DimensionsManager.getDimension(activity,R.dimen.additional_btn_colored_bottom_margin));

        controllerView.addButtonLeftCornerRelativeTo(volume_down_button, mute_button, (int)DimensionsManager.getDimension(R.dimen.additional_btn_volume_line_horizontal_margin), 0);
        // volume_up is placed by addButtonToRight with no explicit margin, while the buttons on
        // either side of the volume pair are offset by
        // additional_btn_volume_line_horizontal_margin.
        controllerView.addButtonToRight(volume_up_button, volume_down_button);
        controllerView.addButtonLeftCornerRelativeTo(info_button, volume_up_button, (int)DimensionsManager.getDimension(R.dimen.additional_btn_volume_line_horizontal_margin), 0);
    }

    @Override
    protected void fillKeycodesMap() {
        keycodes.put(mute_button, KeyEvent.KEYCODE_MUTE);
        // info_button sends KEYCODE_MENU; every entry needs initButtons to have made its button
        // non-null first.
        keycodes.put(info_button, KeyEvent.KEYCODE_MENU);
        keycodes.put(volume_down_button, KeyEvent.KEYCODE_VOLUME_DOWN);
        keycodes.put(volume_up_button, KeyEvent.KEYCODE_VOLUME_UP);
	}
}
