/*
 * Defines a seven-button controller page, with aspect, mute and app buttons in one row and four
 * function buttons in another, each mapped to an Android key code. The base constructor creates,
 * places and maps the buttons in that order. onCreateView wraps the shared controller view in the
 * additional controller layout.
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

public class AdditionalControllerX2 extends ControllerFragment {

    /**
     * These fields are set from initButtons during the superclass constructor, so adding
     * initializers here would reset them to null after the buttons were created.
     */
    private CustomControllerButton f1_button;
    private CustomControllerButton f2_button;
    private CustomControllerButton f3_button;
    private CustomControllerButton f4_button;
    private CustomControllerButton app_button;
    private CustomControllerButton mute_button;
    private CustomControllerButton aspect_button;

    public AdditionalControllerX2(final MainActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(activity, R.layout.additional_controller_layout, null);
        RelativeLayout rlv = (RelativeLayout) view.findViewById(R.id.add_control_rlv);

        // The controller view outlives each fragment view, so it is detached from any earlier
        // parent before being added; a view that already has a parent cannot be added again.
        if (controllerView.getParent() != null) {
            ((ViewGroup)controllerView.getParent()).removeView(controllerView);
        }
        rlv.addView(controllerView);
        return view;

    }

    /**
     * Each button takes its default, pressed and surface raw images and the single listener that
     * the base class built around the keycodes map.
     */
    @Override
    protected void initButtons() {
        // Specific X2 layout:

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

        aspect_button = new CustomControllerButton(activity, R.raw.btn_aspect_def,
                R.raw.btn_aspect_pressed, R.raw.btn_aspect_surface);
        aspect_button.setOnClickListener(onControlButtonTouchListener);

        mute_button = new CustomControllerButton(activity, R.raw.btn_mute_def,
                R.raw.btn_mute_pressed, R.raw.btn_mute_surface);
        mute_button.setOnClickListener(onControlButtonTouchListener);

        app_button = new CustomControllerButton(activity, R.raw.btn_app_def,
                R.raw.btn_app_pressed, R.raw.btn_app_surface);
        app_button.setOnClickListener(onControlButtonTouchListener);
    }


    /**
     * aspect is the only button placed with addButton, with 0 and DEF_HEIGHT / 4.0F as its first
     * two arguments, the left margin, and a negated bottom margin. mute and app follow it at the
     * horizontal margin. f1 is placed from aspect with a negated vertical margin, where the X3
     * page uses positive offsets. f2 to f4 chain off f1, so aspect must be placed first and f1
     * before f2.
     */
    @Override
    protected void initButtonsPosition() {

        // Specific X2 layout


        // Upper move buttons
        controllerView.addButton(aspect_button, 0, DimensionsManager.DEF_HEIGHT / 4.0F,
                (int)DimensionsManager.getDimension(activity, R.dimen.additional_btn_left_margin),
                -(int)DimensionsManager.getDimension(activity, R.dimen.additional_btn_colored_bottom_margin));
        controllerView.addButtonLeftCornerRelativeTo(mute_button, aspect_button,
                (int)DimensionsManager.getDimension(	R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(app_button, mute_button,
                (int)DimensionsManager.getDimension(	R.dimen.additional_btn_horizontal_margin), 0);

        // Lower buttons
        controllerView.addButtonLeftCornerRelativeTo(f1_button, aspect_button, 0,
                -(int)DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonRelativeTo(f2_button, f1_button,
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f3_button, f2_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f4_button, f3_button, 
                (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
    }

    /**
     * All seven buttons get an entry. The function keys use the same non-sequential order as the
     * X3 page (f1 F5, f2 F7, f3 F8, f4 F6).
     */
    @Override
    protected void fillKeycodesMap() {
        keycodes.put(f1_button,      KeyEvent.KEYCODE_F5);
        keycodes.put(f2_button,      KeyEvent.KEYCODE_F7);
        keycodes.put(f3_button,      KeyEvent.KEYCODE_F8);
        keycodes.put(f4_button,      KeyEvent.KEYCODE_F6);
        keycodes.put(aspect_button,  KeyEvent.KEYCODE_3D_MODE);
        keycodes.put(mute_button,    KeyEvent.KEYCODE_MUTE);
        keycodes.put(app_button,     KeyEvent.KEYCODE_APP_SWITCH);
    }
}
