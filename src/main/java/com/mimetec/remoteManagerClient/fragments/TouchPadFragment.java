/*
 * Hosts the touch surface: onCreateView inflates the touchpad layout and sizes the TouchPadView,
 * while one TouchPadListener kept for the fragment's life takes forwarded touches and holds the
 * touchpad or gamepad mode. The mouse wheel zone is shown and the wheel enabled only in TOUCHPAD
 * mode, applied when the view is built and on each setMode. View fields stay null until
 * onCreateView runs.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.listeners.TouchPadListener;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.views.TouchPadView;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

/**
 * Фрагмент тачпада
 */

public class TouchPadFragment extends RemoteFragment {
    private View view;

    private TouchPadView touchpadImg;
    private View mouseWheelZone;
    private View touchpad;
    private TouchPadListener touchpadListener;
    MainActivity activity;

    public TouchPadFragment(MainActivity activity) {
        this.activity = activity;
        // The listener lives with the fragment rather than the view, so the mode survives the view
        // being rebuilt.
        touchpadListener = new TouchPadListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.touchpad, null);

        touchpad = view.findViewById(R.id.touchpad_rlv);
        touchpadImg = ((TouchPadView) view.findViewById(R.id.touchpad_image));
        touchpadImg.setTouchpadImageId(R.drawable.touchpad);
        // Height is half the current screen height, divided as float: 1281 gives 640.5.
        touchpadImg.setDimensions(DimensionsManager.CURRENT_WIDTH, (float) DimensionsManager.CURRENT_HEIGHT / 2);
        mouseWheelZone = view.findViewById(R.id.mouse_wheel_zone);

        // Reapplies the stored mode, which may have been set through setMode before any view
        // existed.
        if (touchpadListener.getCurrentTouchSurfaceMode() == Settings.TOUCH_SURFACE_MODE.TOUCHPAD)
            enableMouseWheelZone();
        else disableMouseWheelZone();

        return view;
    }

    /**
     * Передача в TouchListener события касания
     *
     * @param event событие касания
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Not a Fragment callback; the host must call it for touches to reach the listener.
        return touchpadListener.onTouch(event);
    }

    /**
     * Вернуть текущий режим тачпада (тачпад/геймпад)
     */
    public Settings.TOUCH_SURFACE_MODE getMode() {
        return touchpadListener.getCurrentTouchSurfaceMode();
    }

    /**
     * установить режим тачпада и поведение колеса мыши в зависимости от режима
     */
    public void setMode(Settings.TOUCH_SURFACE_MODE mode) {
        touchpadListener.setCurrentTouchSurfaceMode(mode);

        // Before onCreateView there is no zone to change; the mode is still stored and is applied
        // when the view is built.
        if (mouseWheelZone != null) {
            if (mode == Settings.TOUCH_SURFACE_MODE.TOUCHPAD)
                enableMouseWheelZone();
            else disableMouseWheelZone();
        }
    }

    /**
     * Находится ли в данный момент тачпад в зоне видимости
     */
    public boolean isVisibleView() {
        // Requires onCreateView to have run, since view is null until then.
        return view.isShown();
    }

    /**
     * Показать зону для колеса мыши сбоку тачпада
     */
    public void enableMouseWheelZone() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so this may be called
        // from any thread; mouseWheelZone must already exist, as nothing checks it here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mouseWheelZone.setVisibility(View.VISIBLE);
                touchpadListener.setMouseWheelEnabled(true);
            }
        });
    }

    /**
     * Скрыть зону для колеса мыши сбоку тачпада
     */
    public void disableMouseWheelZone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the zone but keeps its space in the layout.
                mouseWheelZone.setVisibility(View.INVISIBLE);
                touchpadListener.setMouseWheelEnabled(false);
            }
        });
    }


    /**
     * Показать тачпад
     */
    public void show() {
        if (touchpad != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    touchpad.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Спрятать тачпад
     */
    public void hide() {
        if (touchpad != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    touchpad.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Поставить runnable в очередь изображения тачпада
     *
     * @param action
     */
    public void post(Runnable action) {
        if (touchpadImg != null) {
            // Without a created view the action is dropped silently, not queued for later.
            touchpadImg.post(action);
        }
    }
}
