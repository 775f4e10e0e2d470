/*
 * Base for the controller pages. It builds a CustomController as wide as the display and half as
 * tall, and a single ControllerButtonListener given the shared keycodes map. It then calls the
 * subclass hooks to create the buttons, lay them out and fill the map, in that order.
 * controllerView is created once here and returned by onCreateView, and post and freeResources
 * forward to it.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.listeners.ControllerButtonListener;
import com.mimetec.remoteManagerClient.views.custom.CustomController;
import com.mimetec.remoteManagerClient.views.custom.CustomControllerButton;

import java.util.HashMap;

public abstract class ControllerFragment extends RemoteFragment {

    protected MainActivity activity;
    protected CustomController controllerView;
    protected HashMap<CustomControllerButton, Integer> keycodes;
    protected CustomControllerButton.OnTouchListener onControlButtonTouchListener;

    public ControllerFragment(final MainActivity activity) {
        super();
        this.activity = activity;
        keycodes = new HashMap<CustomControllerButton, Integer>();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Example: a 1080 x 1920 display gives a 1080 x 960 controller; integer division drops an
        // odd pixel.
        controllerView = new CustomController(activity, width, height / 2);
        onControlButtonTouchListener = new ControllerButtonListener(activity, keycodes);
        // These hooks run before the subclass constructor body and its field initializers, so they
        // may rely only on the state set up above.
        initButtons();
        initButtonsPosition();
        fillKeycodesMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return controllerView;
    }

    protected abstract void initButtons();
    protected abstract void initButtonsPosition();
    protected abstract void fillKeycodesMap();

    public void post(Runnable t) {
        controllerView.post(t);
    }

    public void freeResources() {
        controllerView.freeResources();
    }
}
