/*
 * Shows a grid of six controller-mode tiles and hands item clicks to a ModePickerListener. The
 * list is built before the adapter and the listener are created, and both receive the same list,
 * so the grid positions match the list order.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.adapters.RightMenuAdapter;
import com.mimetec.remoteManagerClient.listeners.ModePickerListener;
import com.mimetec.remoteManagerClient.views.RightMenuItem;

import java.util.ArrayList;

public class ModePickerFragment extends RemoteFragment {
    private GridView rightMenuTable;
    private RightMenuAdapter rightMenuAdapter;
    private ArrayList<RightMenuItem> controllerIcons;

    private ModePickerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mode_picker_layout, container, false);
        rightMenuTable = (GridView) root.findViewById(R.id.gridView);
        fillItems();
        buildRightMenu();

        // The cast throws ClassCastException under any host other than MainActivity, and the
        // listener gets the same list instance as the adapter.
        listener = new ModePickerListener((MainActivity) getActivity(), controllerIcons);
        rightMenuTable.setOnItemClickListener(listener);

        return root;
    }

    private void buildRightMenu() {
        // More than four items gives three columns, otherwise two; since fillItems always adds
        // six, this is three columns in two rows.
        if (controllerIcons.size() > 4) {
            rightMenuTable.setNumColumns(3);
            rightMenuAdapter = new RightMenuAdapter(getActivity(), R.layout.right_menu_item, controllerIcons, 3);
        } else {
            rightMenuTable.setNumColumns(2);
            rightMenuAdapter = new RightMenuAdapter(getActivity(), R.layout.right_menu_item, controllerIcons, 2);
        }
        rightMenuTable.setAdapter(rightMenuAdapter);
    }

    private void fillItems() {
        // The order here is the grid order: keyboard first, then split, no-volume, volume,
        // top2-down2 and top3-down.
        controllerIcons = new ArrayList<>();
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_keyboard, getString(R.string.keyboard)));
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_split, getString(R.string.mouse_controller_title)));
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_no_volume, getString(R.string.no_volume_controller_title)));
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_volume, getString(R.string.volume_controller_title)));
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_top2_down2, getString(R.string.top2_down2_controller_title)));
        controllerIcons.add(new RightMenuItem(getActivity(), R.drawable.mode_top3_down, getString(R.string.top3_down_controller_title)));
    }
}
