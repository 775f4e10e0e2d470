/*
 * Applies a choice made in the controller mode picker list. The clicked position indexes
 * controllerIcons, so that list must be in the same order as the adapter's items. The item's name
 * is then compared with localized title strings to pick a full controller layout, the touchpad's
 * double controller or the keyboard.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.RightMenuItem;

import java.util.ArrayList;

public class ModePickerListener implements AdapterView.OnItemClickListener{
    MainActivity activity;
    private ArrayList<RightMenuItem> controllerIcons;

    public ModePickerListener(MainActivity activity, ArrayList<RightMenuItem> controllerIcons) {
        this.activity = activity;
        this.controllerIcons = controllerIcons;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String text = controllerIcons.get(position).getName();
        Log.d("ModePicker", "item clicked = " + text);
        // The comparisons use the current locale's strings, so the names in controllerIcons must
        // come from the same resources; a name that matches none of them changes nothing.
        if(text.equals(activity.getResources().getString(R.string.no_volume_controller_title))){
            activity.showFullController(Settings.MODE.FULL_NO_VOLUME);
        } else if(text.equals(activity.getResources().getString(R.string.volume_controller_title))){
            Log.d("ModePicker", "FULL VOLUME MODE");
            activity.showFullController(Settings.MODE.FULL_VOLUME);
        } else if(text.equals(activity.getResources().getString(R.string.top2_down2_controller_title))){
            activity.showFullController(Settings.MODE.FULL_TOP2_DOWN2);
        } else if(text.equals(activity.getResources().getString(R.string.top3_down_controller_title))){
            activity.showFullController(Settings.MODE.FULL_TOP3_DOWN);
        } else if(text.equals(activity.getResources().getString(R.string.mouse_controller_title))){
            // The double controller opens in the touchpad fragment's own current mode.
            activity.showDoubleController(activity.touchPadFragment.getMode());
        } else if(text.equals(activity.getString(R.string.keyboard))){
            activity.showKeyboard();
        }
        // Runs for every click, matched or not, and closes the picker after the choice is applied.
        activity.hideModePicker();
    }
}
