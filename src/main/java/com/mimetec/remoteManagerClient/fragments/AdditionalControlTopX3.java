/*
 * Defines an eleven-button controller page in three rows, with each button mapped to an Android
 * key code: function keys, then 3D mode, page up/down and media stop, then media previous,
 * play/pause and next. The base class constructor calls initButtons, initButtonsPosition and
 * fillKeycodesMap in that order, so buttons exist before they are placed and before they become
 * map keys. onCreateView then wraps the shared controller view in the additional controller
 * layout.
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

public class AdditionalControlTopX3 extends ControllerFragment {

    /**
     * These fields are assigned in initButtons, which runs inside the superclass constructor, so
     * they must stay without initializers. An initializer would run after that constructor and
     * overwrite the buttons it created with null.
     */
    private CustomControllerButton f1_button;
    private CustomControllerButton f2_button;
    private CustomControllerButton f3_button;
    private CustomControllerButton f4_button;
    private CustomControllerButton prev_button;
    private CustomControllerButton rew_button;
    private CustomControllerButton play_button;
    private CustomControllerButton ffwd_button;
    private CustomControllerButton next_button;
    private CustomControllerButton aspect_button;
    private CustomControllerButton stop_button;

    public AdditionalControlTopX3(final MainActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base implementation only returns controllerView, so its result is ignored here and
        // the view is wrapped in a layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(activity, R.layout.additional_controller_layout, null);
        RelativeLayout rlv = (RelativeLayout) view.findViewById(R.id.add_control_rlv);

        // controllerView is built once in the constructor and reused each time the fragment's view
        // is recreated, so it may still belong to the previous layout. An Android view can have
        // only one parent, and addView throws IllegalStateException if the view is not removed
        // first.
        if (controllerView.getParent() != null) {
            ((ViewGroup)controllerView.getParent()).removeView(controllerView);
        }

        rlv.addView(controllerView);
        return view;

    }

    /**
     * Every button takes three raw images (default, pressed and surface) and shares the one
     * listener that the base class built around the keycodes map.
     */
    @Override
    protected void initButtons() {
        // Specific X3 layout:

        f1_button = new CustomControllerButton(activity, R.raw.btn_f1_def,
                R.raw.btn_f1_pressed, R.raw.btn_f1_surface);
        f1_button.setOnClickListener(onControlButtonTouchListener);

        f2_button = new CustomControllerButton(activity, R.raw.btn_f2_def,
                R.raw.btn_f2_pressed, R.raw.btn_f2_surface);
        f2_button.setOnClickListener(onControlButtonTouchListener);

        f3_button = new CustomControllerButton(activity, R.raw.btn_f3_def,
                R.raw.btn_f3_pressed, R.raw.btn_f3_surface);
        f3_button.setOnClickListener(onControlButtonTouchListener);

        f4_button = new CustomControllerButton(activity, R.raw.btn_f4_def,
                R.raw.btn_f4_pressed, R.raw.btn_f4_surface);
        f4_button.setOnClickListener(onControlButtonTouchListener);

        aspect_button = new CustomControllerButton(activity, R.raw.btn_aspect2_def,
                R.raw.btn_aspect2_pressed, R.raw.btn_aspect2_surface);
        aspect_button.setOnClickListener(onControlButtonTouchListener);

        prev_button = new CustomControllerButton(activity, R.raw.btn_prev2_def,
                R.raw.btn_prev2_pressed, R.raw.btn_prev2_surface);
        prev_button.setOnClickListener(onControlButtonTouchListener);

        next_button = new CustomControllerButton(activity, R.raw.btn_next_def,
                R.raw.btn_next2_pressed, R.raw.btn_next2_surface);
        next_button.setOnClickListener(onControlButtonTouchListener);

        stop_button = new CustomControllerButton(activity, R.raw.btn_stop_def,
                R.raw.btn_stop2_pressed, R.raw.btn_stop2_surface);
        stop_button.setOnClickListener(onControlButtonTouchListener);

        rew_button = new CustomControllerButton(activity, R.raw.btn_rew_def,
                R.raw.btn_rew_pressed, R.raw.btn_rew_surface);
        rew_button.setOnClickListener(onControlButtonTouchListener);

        play_button = new CustomControllerButton(activity, R.raw.btn_play_def,
                R.raw.btn_play_pressed, R.raw.btn_play_surface);
        play_button.setOnClickListener(onControlButtonTouchListener);

        ffwd_button = new CustomControllerButton(activity, R.raw.btn_ffwd_def,
                R.raw.btn_ffwd_pressed, R.raw.btn_ffwd_surface);
        ffwd_button.setOnClickListener(onControlButtonTouchListener);
    }


    /**
     * The order of calls matters, because each relative placement refers to a button that was
     * placed earlier. f1 is the only button placed with addButton, and every other position chains
     * back to it. f2 to f4 are spaced by the colored horizontal margin. aspect and rew are each
     * offset by the vertical margin from the first button of the row above. The rest of each row
     * is spaced by that row's horizontal margin.
     */
    @Override
    protected void initButtonsPosition() {

        // Specific X3 layout


        // Upper buttons
        controllerView.addButton(f1_button, 0, 0,
                (int)DimensionsManager.getDimension(activity, R.dimen.additional_btn_left_margin),
                (int)DimensionsManager.getDimension(activity, R.dimen.additional_btn_colored_bottom_margin));
        controllerView.addButtonRelativeTo(f2_button, f1_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f3_button, f2_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f4_button, f3_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);

        // Upper move buttons
        controllerView.addButtonLeftCornerRelativeTo(aspect_button, f1_button, 0,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(prev_button, aspect_button,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(next_button, prev_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(stop_button, next_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);

        // Lower move buttons
        controllerView.addButtonLeftCornerRelativeTo(rew_button, aspect_button, 0,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(play_button, rew_button,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(ffwd_button, play_button,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);

    }

    /**
     * This runs last in the base constructor, so every button already exists when it is used as a
     * key. All eleven buttons get an entry; a button left out would have no key code in the map.
     * The function keys are not sequential: f1 maps to F5, f2 to F7, f3 to F8 and f4 to F6.
     * Previous and next map to page up and page down, and rewind and fast-forward map to media
     * previous and media next.
     */
    @Override
    protected void fillKeycodesMap() {
        keycodes.put(f1_button, KeyEvent.KEYCODE_F5);
        keycodes.put(f2_button, KeyEvent.KEYCODE_F7);
        keycodes.put(f3_button, KeyEvent.KEYCODE_F8);
        keycodes.put(f4_button, KeyEvent.KEYCODE_F6);
        keycodes.put(aspect_button, KeyEvent.KEYCODE_3D_MODE);
        keycodes.put(prev_button, KeyEvent.KEYCODE_PAGE_UP);
        keycodes.put(stop_button, KeyEvent.KEYCODE_MEDIA_STOP);
        keycodes.put(next_button, KeyEvent.KEYCODE_PAGE_DOWN);
        keycodes.put(rew_button, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        keycodes.put(play_button, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        keycodes.put(ffwd_button, KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
