/*
 * Builds a fifteen-button remote-control panel on the same ControllerFragment base and sends an
 * Android key code for each button. initButtons creates the buttons, initButtonsPosition places
 * them in four groups chained from f1, and fillKeycodesMap maps each button object to its key.
 * Both later steps read the button fields, so they depend on initButtons having run first.
 * Compared with ControllerHardwareVolume, this panel adds volume down and volume up buttons, moves
 * mute into the bottom group beside them, and uses different images for several buttons.
 * onCreateView hosts the finished controllerView in the same additional controller layout.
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

public class ControllerSoftwareVolume extends ControllerFragment {

    /**
     * Each field is null until initButtons assigns it. The same object is later both added to
     * controllerView and used as a keycodes key, so it must not be replaced in between.
     */
    private CustomControllerButton mute_button;
    private CustomControllerButton volume_down_button;
    private CustomControllerButton volume_up_button;
    private CustomControllerButton app_button;
    private CustomControllerButton rew_button;
    private CustomControllerButton play_button;
    private CustomControllerButton ffwd_button;
    private CustomControllerButton aspect_button;
    private CustomControllerButton prev_button;
    private CustomControllerButton next_button;
    private CustomControllerButton stop_button;
    private CustomControllerButton f1_button;
    private CustomControllerButton f2_button;
    private CustomControllerButton f3_button;
    private CustomControllerButton f4_button;


    public ControllerSoftwareVolume(MainActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call comes first because controllerView is read below. Its returned view is
        // ignored.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = View.inflate(activity, R.layout.additional_controller_layout, null);
        RelativeLayout rlv = (RelativeLayout) view.findViewById(R.id.add_control_rlv);

        // addView throws IllegalStateException for a view that still has a parent. A
        // controllerView left attached to a layout from an earlier onCreateView is detached before
        // being added to rlv.
        if (controllerView.getParent() != null) {
            ((ViewGroup)controllerView.getParent()).removeView(controllerView);
        }

        rlv.addView(controllerView);

        return view;
    }

    @Override
    protected void initButtons() {
        // Every button takes its default, pressed and surface images from raw resources and shares
        // the base class's onControlButtonTouchListener. Only the key code in fillKeycodesMap
        // tells them apart.
        f1_button = new CustomControllerButton(activity, R.raw.btn_f1_def, R.raw.btn_f1_pressed, R.raw.btn_f1_surface);
        f1_button.setOnClickListener(onControlButtonTouchListener);

        f2_button = new CustomControllerButton(activity, R.raw.btn_f2_def, R.raw.btn_f2_pressed, R.raw.btn_f2_surface);
        f2_button.setOnClickListener(onControlButtonTouchListener);

        f3_button = new CustomControllerButton(activity, R.raw.btn_f3_def, R.raw.btn_f3_pressed, R.raw.btn_f3_surface);
        f3_button.setOnClickListener(onControlButtonTouchListener);

        f4_button = new CustomControllerButton(activity, R.raw.btn_f4_def, R.raw.btn_f4_pressed, R.raw.btn_f4_surface);
        f4_button.setOnClickListener(onControlButtonTouchListener);

        // aspect, prev, next, stop, mute and app use the resources with the 2 suffix. f1 to f4,
        // rew, play and ffwd use the same images as ControllerHardwareVolume.
        aspect_button = new CustomControllerButton(activity, R.raw.btn_aspect2_def, R.raw.btn_aspect2_pressed, R.raw.btn_aspect2_surface);
        aspect_button.setOnClickListener(onControlButtonTouchListener);

        prev_button = new CustomControllerButton(activity, R.raw.btn_prev2_def, R.raw.btn_prev2_pressed, R.raw.btn_prev2_surface);
        prev_button.setOnClickListener(onControlButtonTouchListener);

        next_button = new CustomControllerButton(activity, R.raw.btn_next2_def, R.raw.btn_next2_pressed, R.raw.btn_next2_surface);
        next_button.setOnClickListener(onControlButtonTouchListener);

        stop_button = new CustomControllerButton(activity, R.raw.btn_stop2_def, R.raw.btn_stop2_pressed, R.raw.btn_stop2_surface);
        stop_button.setOnClickListener(onControlButtonTouchListener);

        rew_button = new CustomControllerButton(activity, R.raw.btn_rew_def, R.raw.btn_rew_pressed, R.raw.btn_rew_surface);
        rew_button.setOnClickListener(onControlButtonTouchListener);

        play_button = new CustomControllerButton(activity, R.raw.btn_play_def, R.raw.btn_play_pressed, R.raw.btn_play_surface);
        play_button.setOnClickListener(onControlButtonTouchListener);

        ffwd_button = new CustomControllerButton(activity, R.raw.btn_ffwd_def, R.raw.btn_ffwd_pressed, R.raw.btn_ffwd_surface);
        ffwd_button.setOnClickListener(onControlButtonTouchListener);

        mute_button = new CustomControllerButton(activity, R.raw.btn_mute2_def, R.raw.btn_mute2_pressed, R.raw.btn_mute2_surface);
        mute_button.setOnClickListener(onControlButtonTouchListener);

        // The two volume buttons exist only in this controller. In fillKeycodesMap they map to the
        // standard volume down and volume up key codes.
        volume_down_button = new CustomControllerButton(activity, R.raw.volume_down_def, R.raw.volume_down_pressed, R.raw.volume_down_surface);
        volume_down_button.setOnClickListener(onControlButtonTouchListener);

        volume_up_button = new CustomControllerButton(activity, R.raw.volume_up_def, R.raw.volume_up_pressed, R.raw.volume_up_surface);
        volume_up_button.setOnClickListener(onControlButtonTouchListener);

        app_button = new CustomControllerButton(activity, R.raw.btn_app2_def, R.raw.btn_app2_pressed, R.raw.btn_app2_surface);
        app_button.setOnClickListener(onControlButtonTouchListener);
    }

    @Override
    protected void initButtonsPosition() {
        // f1 is the only button with an absolute position: x 0, y DEF_HEIGHT / 2f, offset by the
        // left margin and the negated colored bottom margin. Every later button is placed from an
        // anchor added on an earlier line, so f1 moves the whole panel.
        controllerView.addButton(f1_button, 0, DimensionsManager.DEF_HEIGHT / 2f, (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_left_margin), - (int) DimensionsManager.getDimension(activity, R.dimen.additional_btn_colored_bottom_margin));
        // f2 to f4 chain sideways from f1 with the colored horizontal margin.
        controllerView.addButtonRelativeTo(f2_button, f1_button,(int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f3_button, f2_button, (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        controllerView.addButtonRelativeTo(f4_button, f3_button, (int)DimensionsManager.getDimension(R.dimen.additional_btn_colored_horizontal_margin), 0);
        // The second group starts from f1 with zero x and the vertical margin negated. The same
        // step starts each following group from the previous group's first button.
        controllerView.addButtonLeftCornerRelativeTo(aspect_button,f1_button, 0, -(int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        // This group holds four buttons (aspect, prev, next, stop), so it steps by its own
        // volume_aspect_line margin instead of the general horizontal margin.
        controllerView.addButtonLeftCornerRelativeTo(prev_button,aspect_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(next_button,prev_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(stop_button,next_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_volume_aspect_line_horizontal_margin), 0);
        // rew, play and ffwd keep the general horizontal margin, as in the hardware-volume panel.
        controllerView.addButtonLeftCornerRelativeTo(rew_button,aspect_button, 0,-(int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(play_button,rew_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        controllerView.addButtonLeftCornerRelativeTo(ffwd_button,play_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_horizontal_margin), 0);
        // mute starts the fourth group from rew, the first button of the third group.
        controllerView.addButtonLeftCornerRelativeTo(mute_button,rew_button,0, -(int) DimensionsManager.getDimension(R.dimen.additional_btn_vertical_margin));
        controllerView.addButtonLeftCornerRelativeTo(volume_down_button,mute_button,(int) DimensionsManager.getDimension(R.dimen.additional_btn_volume_line_horizontal_margin), 0);
        // volume_up is attached with addButtonToRight, which takes no margin argument, so no
        // spacing is passed between the two volume buttons. app then steps off volume_up, not
        // volume_down.
        controllerView.addButtonToRight(volume_up_button,volume_down_button);
        controllerView.addButtonLeftCornerRelativeTo(app_button, volume_up_button, (int) DimensionsManager.getDimension(R.dimen.additional_btn_volume_line_horizontal_margin), 0);
    }

    @Override
    protected void fillKeycodesMap() {

        // The puts are grouped by layout group in reverse order: the bottom group first, the
        // function keys last. Shared buttons send the same codes as in ControllerHardwareVolume.
        keycodes.put(mute_button, KeyEvent.KEYCODE_MUTE);
        keycodes.put(volume_down_button, KeyEvent.KEYCODE_VOLUME_DOWN);
        keycodes.put(volume_up_button, KeyEvent.KEYCODE_VOLUME_UP);

        keycodes.put(app_button, KeyEvent.KEYCODE_APP_SWITCH);
        keycodes.put(rew_button, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        keycodes.put(play_button, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        keycodes.put(ffwd_button, KeyEvent.KEYCODE_MEDIA_NEXT);

        keycodes.put(aspect_button, KeyEvent.KEYCODE_3D_MODE);
        keycodes.put(prev_button, KeyEvent.KEYCODE_PAGE_UP);
        keycodes.put(next_button, KeyEvent.KEYCODE_PAGE_DOWN);
        keycodes.put(stop_button, KeyEvent.KEYCODE_MEDIA_STOP);

        // F1 to F4 send F5, F7, F8 and F6, the same assignment as in ControllerHardwareVolume.
        keycodes.put(f1_button, KeyEvent.KEYCODE_F5);
        keycodes.put(f2_button, KeyEvent.KEYCODE_F7);
        keycodes.put(f3_button, KeyEvent.KEYCODE_F8);
        keycodes.put(f4_button, KeyEvent.KEYCODE_F6);
    }
}
