/*
 * Builds a six-button media controller panel on the ControllerFragment base. initButtons creates
 * each button from its default, pressed and surface raw resources and gives it the inherited click
 * listener. initButtonsPosition lays the buttons out in two rows of three on the inherited
 * controllerView. fillKeycodesMap pairs each button with an Android key code. onCreateView wraps
 * controllerView in a fresh additional_controller_layout, and because the three hooks share the
 * six button fields, the buttons must be created before they are positioned or mapped.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.os.Bundle;
import android.util.Log;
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
 * Фрагмент плеер-контроллера X2
 */

public class PlaybackControlX2 extends ControllerFragment {
    public PlaybackControlX2(MainActivity activity){
        super(activity);
    }
	private CustomControllerButton next_button;
    private CustomControllerButton stop_button;
    private CustomControllerButton play_button;
    private CustomControllerButton rew_button;
    private CustomControllerButton ffwd_button;
    private CustomControllerButton prev_button;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value returned by the base call is dropped; only the new root built below is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = View.inflate(activity, R.layout.additional_controller_layout, null);

        RelativeLayout rlv = (RelativeLayout) root.findViewById(R.id.add_control_rlv);

        // A View may have only one parent, and addView throws if controllerView is still attached
        // to the root of an earlier onCreateView call, so it is detached first.
        if (controllerView.getParent() != null) ((ViewGroup) controllerView.getParent()).removeView(controllerView);

        rlv.addView(controllerView);

        return root;
    }



    @Override
    protected void initButtons() {
        prev_button = new CustomControllerButton(activity, R.raw.btn_prev_def, R.raw.btn_prev_pressed, R.raw.btn_prev_surface);
        prev_button.setOnClickListener(onControlButtonTouchListener);

        stop_button = new CustomControllerButton(activity, R.raw.btn_stop_def, R.raw.btn_stop_pressed, R.raw.btn_stop_surface);
        stop_button.setOnClickListener(onControlButtonTouchListener);

        next_button = new CustomControllerButton(activity, R.raw.btn_next_def, R.raw.btn_next_pressed, R.raw.btn_next_surface);
        next_button.setOnClickListener(onControlButtonTouchListener);

        rew_button = new CustomControllerButton(activity, R.raw.btn_rew_def, R.raw.btn_rew_pressed, R.raw.btn_rew_surface);
        rew_button.setOnClickListener(onControlButtonTouchListener);
        Log.d("CustomController", "---------------------PLAY BTN-------------------------------");
        play_button = new CustomControllerButton(activity, R.raw.btn_play_def, R.raw.btn_play_pressed, R.raw.btn_play_surface);
        play_button.setOnClickListener(onControlButtonTouchListener);

        Log.d("CustomController", "---------------------FFWD BTN-------------------------------");
        ffwd_button = new CustomControllerButton(activity, R.raw.btn_ffwd_def, R.raw.btn_ffwd_pressed, R.raw.btn_ffwd_surface);
        ffwd_button.setOnClickListener(onControlButtonTouchListener);
    }

    @Override
    protected void initButtonsPosition() {
        // Only prev_button is placed with absolute arguments and the other five are chained off
        // it, so moving it moves the whole panel; the bottom margin is passed negated here.
        controllerView.addButton(prev_button, 0, DimensionsManager.DEF_HEIGHT / 4.0F,  (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_left_margin), - (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_colored_bottom_margin));
        // The top row runs prev, stop, next, each offset horizontally by
        // additional_btn_horizontal_margin from the one before.
        controllerView.addButtonLeftCornerRelativeTo(stop_button, prev_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(next_button, stop_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);

        // The second row starts at prev_button with a negated vertical margin and no horizontal
        // offset, so rew lines up with prev; play and ffwd then follow it as the top row does.
        controllerView.addButtonLeftCornerRelativeTo(rew_button, prev_button, 0, - (int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(play_button, rew_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(ffwd_button, play_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
	}

    @Override
    protected void fillKeycodesMap() {
        // As mapped, prev and next send KEYCODE_PAGE_UP and KEYCODE_PAGE_DOWN, while rew and ffwd
        // send KEYCODE_MEDIA_PREVIOUS and KEYCODE_MEDIA_NEXT; initButtons must have run first, or
        // every key here is null.
        keycodes.put(prev_button, KeyEvent.KEYCODE_PAGE_UP);
        keycodes.put(stop_button, KeyEvent.KEYCODE_MEDIA_STOP);
        keycodes.put(next_button, KeyEvent.KEYCODE_PAGE_DOWN);
        keycodes.put(rew_button, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        keycodes.put(play_button, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        keycodes.put(ffwd_button, KeyEvent.KEYCODE_MEDIA_NEXT);
	}
}
