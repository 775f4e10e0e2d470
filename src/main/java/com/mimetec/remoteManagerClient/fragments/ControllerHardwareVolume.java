/*
 * Builds a remote-control panel of thirteen image buttons and ties each one to an Android key
 * code. The base ControllerFragment supplies the activity, the controllerView that holds and
 * positions the buttons, the shared click listener and the keycodes map, and this subclass fills
 * them in through three overrides. initButtons creates the buttons, initButtonsPosition lays them
 * out in four groups that chain off one another, and fillKeycodesMap records the key code each
 * button stands for. Both of the later overrides read the button fields, so they depend on
 * initButtons having run first. onCreateView then hosts the finished controllerView inside the
 * additional controller layout.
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

public class ControllerHardwareVolume extends ControllerFragment {


    /**
     * These fields stay null until initButtons runs. The same objects are added to controllerView
     * and used as keys in keycodes, so a field must not be reassigned between those steps.
     */
    private CustomControllerButton f1_button;
    private CustomControllerButton f2_button;
    private CustomControllerButton f3_button;
    private CustomControllerButton f4_button;
    private CustomControllerButton aspect_button;
    private CustomControllerButton mute_button;
    private CustomControllerButton app_button;
    private CustomControllerButton prev_button;
    private CustomControllerButton stop_button;
    private CustomControllerButton next_button;
    private CustomControllerButton rew_button;
    private CustomControllerButton play_button;
    private CustomControllerButton ffwd_button;

    public ControllerHardwareVolume(MainActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // controllerView is used right after this call. The view the base method returns is
        // discarded and replaced by the layout built here.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent. The returned root, not the base class's view, is what the
        // fragment shows.
        View view = View.inflate(activity, R.layout.additional_controller_layout, null);
        RelativeLayout rlv = (RelativeLayout) view.findViewById(R.id.add_control_rlv);
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that still has one. If controllerView is still attached to a layout from an earlier
        // onCreateView, it is detached here first.
        if (controllerView.getParent() != null) {
            ((ViewGroup)controllerView.getParent()).removeView(controllerView);
        }

        rlv.addView(controllerView);

        return view;
    }

    /**
     * Each button is built from three raw resources for its default, pressed and surface images.
     * Every button gets the same onControlButtonTouchListener from the base class, so the buttons
     * differ only in their images and in the key code fillKeycodesMap gives them.
     */
    @Override
    protected void initButtons() {
        f1_button = new CustomControllerButton(activity, R.raw.btn_f1_def, R.raw.btn_f1_pressed, R.raw.btn_f1_surface);
        f1_button.setOnClickListener(onControlButtonTouchListener);

        f2_button = new CustomControllerButton(activity, R.raw.btn_f2_def, R.raw.btn_f2_pressed, R.raw.btn_f2_surface);
        f2_button.setOnClickListener(onControlButtonTouchListener);

        f3_button = new CustomControllerButton(activity, R.raw.btn_f3_def, R.raw.btn_f3_pressed, R.raw.btn_f3_surface);
        f3_button.setOnClickListener(onControlButtonTouchListener);

        f4_button = new CustomControllerButton(activity, R.raw.btn_f4_def, R.raw.btn_f4_pressed, R.raw.btn_f4_surface);
        f4_button.setOnClickListener(onControlButtonTouchListener);

        aspect_button = new CustomControllerButton(activity, R.raw.btn_aspect_def, R.raw.btn_aspect_pressed, R.raw.btn_aspect_surface);
        aspect_button.setOnClickListener(onControlButtonTouchListener);

        mute_button = new CustomControllerButton(activity, R.raw.btn_mute_def, R.raw.btn_mute_pressed, R.raw.btn_mute_surface);
        mute_button.setOnClickListener(onControlButtonTouchListener);

        app_button = new CustomControllerButton(activity, R.raw.btn_app_def, R.raw.btn_app_pressed, R.raw.btn_app_surface);
        app_button.setOnClickListener(onControlButtonTouchListener);

        prev_button = new CustomControllerButton(activity, R.raw.btn_prev_def, R.raw.btn_prev_pressed, R.raw.btn_prev_surface);
        prev_button.setOnClickListener(onControlButtonTouchListener);

        stop_button = new CustomControllerButton(activity, R.raw.btn_stop_def, R.raw.btn_stop_pressed, R.raw.btn_stop_surface);
        stop_button.setOnClickListener(onControlButtonTouchListener);

        next_button = new CustomControllerButton(activity, R.raw.btn_next_def, R.raw.btn_next_pressed, R.raw.btn_next_surface);
        next_button.setOnClickListener(onControlButtonTouchListener);

        rew_button = new CustomControllerButton(activity, R.raw.btn_rew_def, R.raw.btn_rew_pressed, R.raw.btn_rew_surface);
        rew_button.setOnClickListener(onControlButtonTouchListener);
        // These debug lines only mark in logcat, under the CustomController tag, where
        // construction of the play and fast-forward buttons begins.
        Log.d("CustomController", "---------------------PLAY BTN-------------------------------");
        play_button = new CustomControllerButton(activity, R.raw.btn_play_def, R.raw.btn_play_pressed, R.raw.btn_play_surface);
        play_button.setOnClickListener(onControlButtonTouchListener);
        Log.d("CustomController", "---------------------FFWD BTN-------------------------------");
        ffwd_button = new CustomControllerButton(activity, R.raw.btn_ffwd_def, R.raw.btn_ffwd_pressed, R.raw.btn_ffwd_surface);
        ffwd_button.setOnClickListener(onControlButtonTouchListener);
    }

    @Override
    protected void initButtonsPosition() {
        // Only f1 gets an absolute spot: x 0, y DEF_HEIGHT / 2f, shifted by the left margin and by
        // the colored bottom margin negated. Every other button is placed from an anchor added on
        // an earlier line, so moving f1 moves the whole panel. Keep anchors ahead of the buttons
        // that use them.
        controllerView.addButton(f1_button, 0, DimensionsManager.DEF_HEIGHT / 2f, (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_left_margin), - (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_colored_bottom_margin));
        // f2 to f4 chain sideways with addButtonRelativeTo and the colored horizontal margin. The
        // lower groups use addButtonLeftCornerRelativeTo instead.
        controllerView.addButtonRelativeTo(f2_button, f1_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f3_button, f2_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f4_button, f3_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        // Each lower group starts from the previous group's first button (aspect from f1, prev
        // from aspect, rew from prev) with zero x and the vertical margin negated. Its other two
        // buttons then step sideways by the horizontal margin.
        controllerView.addButtonLeftCornerRelativeTo(aspect_button, f1_button, 0, -(int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(mute_button, aspect_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(app_button,mute_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(prev_button,aspect_button, 0, - (int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(stop_button,prev_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(next_button,stop_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(rew_button,prev_button, 0, -(int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(play_button,rew_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(ffwd_button,play_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
    }

    /**
     * The keys are the button objects, so every put here would use a null key if initButtons had
     * not run. F1 to F4 send F5, F7, F8 and F6 in that order. prev and next send page up and page
     * down, rew and ffwd send media previous and next, and aspect sends KEYCODE_3D_MODE.
     */
    @Override
    protected void fillKeycodesMap() {
        keycodes.put(f1_button, KeyEvent.KEYCODE_F5);
        keycodes.put(f2_button, KeyEvent.KEYCODE_F7);
        keycodes.put(f3_button, KeyEvent.KEYCODE_F8);
        keycodes.put(f4_button, KeyEvent.KEYCODE_F6);
        keycodes.put(aspect_button, KeyEvent.KEYCODE_3D_MODE);
        keycodes.put(mute_button, KeyEvent.KEYCODE_MUTE);
        keycodes.put(app_button, KeyEvent.KEYCODE_APP_SWITCH);
        keycodes.put(prev_button, KeyEvent.KEYCODE_PAGE_UP);
        keycodes.put(stop_button, KeyEvent.KEYCODE_MEDIA_STOP);
        keycodes.put(next_button, KeyEvent.KEYCODE_PAGE_DOWN);
        keycodes.put(rew_button, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        keycodes.put(play_button, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        keycodes.put(ffwd_button, KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
