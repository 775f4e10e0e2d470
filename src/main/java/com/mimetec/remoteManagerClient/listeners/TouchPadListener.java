/*
 * Turns touches on the phone's touch surface into remote mouse commands, sent over the activity's
 * connection. onTouch is the entry point, and it returns false when there is no connection. In
 * DIRECT mode it sends each event as an absolute MotionCommand in remote-screen coordinates.
 * Otherwise it handles scroll end and drag-and-drop itself, then passes the event to a
 * GestureDetectorCompat. The detector calls back onSingleTapUp for a left click, onScroll to move
 * the pointer or the wheel, and onLongPress to start a drag. All paths share the transformToDevice
 * scaling, and drag and wheel state persist in fields across events.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.graphics.Point;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.model.commands.MotionCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseClickCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseMoveCommand;
import com.mimetec.remoteManagerClient.model.commands.MouseRollCommand;
import com.mimetec.remoteManagerClient.settings.Settings;

public class TouchPadListener implements GestureDetector.OnGestureListener {

    private final MainActivity activity;
    private float scrollX;
    private float scrollY;
    /**
     * True between a long press and the next ACTION_UP. The start fields hold the last finger
     * position seen during the drag, and they are -1 when no drag is active.
     */
    private boolean drag_and_drop = false;
    float drag_and_drop_startX = -1;
    float drag_and_drop_startY = -1;
    private final GestureDetectorCompat mDetector;
    private final int screenWidth;
    private final int screenHeight;
    Settings.TOUCH_SURFACE_MODE current_touch_surface_mode = Settings.TOUCH_SURFACE_MODE.TOUCHPAD;
    /**
     * Set by onScroll and cleared on the ACTION_UP that ends the gesture, so the wheel accumulator
     * restarts from zero for the next scroll.
     */
    private boolean scroll = false;
    /**
     * Sum of raw vertical scroll distances in phone pixels. The compound += casts each float sum
     * back to int, so fractions are truncated at every step.
     */
    private int mouseWheelY = 0;
    private boolean mouseWheelEnabled = true;

    public TouchPadListener(MainActivity activity) {
        this.activity = activity;
        mDetector = new GestureDetectorCompat(this.activity, this);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public boolean onTouch(MotionEvent event) {

        boolean result = true;
        if (activity.getConnection() == null) {
            Log.d("TouchPadScroll", "WTF ? device is null!");
            result = false;
        } else { // connection present
            float x = event.getX();
            float y = event.getY();
            float devX = transformToDeviceX(x);
            float devY = transformToDeviceY(y);
            // DIRECT mode bypasses the gesture detector: every event, including down and up, goes
            // out with its action code and absolute remote coordinates.
            if (current_touch_surface_mode == Settings.TOUCH_SURFACE_MODE.DIRECT) {
                activity.getConnection().sendCommand(new MotionCommand(event.getAction(), (int) devX, (int) devY));
            } else {
                if (scroll && event.getAction() == MotionEvent.ACTION_UP) {
                    onScrollFinished(event);
                }
                // The drag is driven from raw events here, not from detector callbacks. On
                // ACTION_UP the left-button release is sent before the detector processes the same
                // event.
                if (isDragAndDrop()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onDragAndDropFinished(event);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        onDragAndDropMoved(event);
                    }
                }
                mDetector.onTouchEvent(event);

            }
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        activity.getConnection().sendCommand(new MouseClickCommand(MotionEvent.ACTION_DOWN, "left"));
        activity.getConnection().sendCommand(new MouseClickCommand(MotionEvent.ACTION_UP, "left"));
        return false;
    }

    private void onScrollFinished(MotionEvent event) {
        scroll = false;
        mouseWheelY = 0;
    }

    /**
     * distanceX and distanceY are the previous position minus the current one, in phone pixels, so
     * they point against the finger's motion. Both are scaled to remote pixels and by the mouse
     * sensitivity. With phone width 1080, remote width 1920, sensitivity 2 and distanceX 27, devX
     * is 27/1080*1920*2 = 96.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (motionEvent != null) {
            scroll = true;
            int mouse_wheel = 1;
            mouseWheelY += distanceY;
            float devX = transformToDeviceX(distanceX) * activity.getSettings().getMouseSensitivity();
            float devY = transformToDeviceY(distanceY) * activity.getSettings().getMouseSensitivity();

            handleScroll(motionEvent, devX, devY, mouse_wheel);
        }
        return false;
    }

    /**
     * While the wheel is enabled, a strip of width MOUSE_WHEEL_ZONE_X on the right edge acts as a
     * wheel, and the rest of the surface moves the pointer.
     */
    private void handleScroll(MotionEvent motionEvent, float devX, float devY, int mouse_wheel) {
        if (mouseWheelEnabled && motionEvent.getX() > screenWidth - Settings.MOUSE_WHEEL_ZONE_X) {
            // A wheel step fires only once the accumulated vertical distance passes the wheel
            // sensitivity. With sensitivity 30 and 12 per call, the third call reaches 36 and
            // sends one step of +1 or -1, by the sign of devY, then the sum restarts at 0.
            if (Math.abs(mouseWheelY) > activity.getSettings().getMouseWheelSensitivity()) {
                activity.getConnection().sendCommand(new MouseRollCommand((int) (mouse_wheel * Math.signum(devY)), "vertical"));
                mouseWheelY = 0;
            }
        } else { // move mouse
            scrollX += devX;
            scrollY += devY;
            // Negated so the remote pointer follows the finger. The int casts drop fractions, so
            // deltas under one remote pixel are lost.
            activity.getConnection().sendCommand(new MouseMoveCommand((int) -devX, (int) -devY));
            if (Math.abs(scrollX) + Math.abs(scrollY) > Settings.TOUCHPAD_SCROLL_THRESHOLD) {
                scrollX = 0;
                scrollY = 0;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (!isDragAndDrop()) {
            if (activity.getVibratorService() != null) {
                activity.getVibratorService().vibrate(Settings.LONG_PRESS_VIBRATION_PERIOD);
            }
            onDragAndDropStarted(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    public boolean isDragAndDrop() {
        return drag_and_drop;
    }

    public void onDragAndDropStarted(MotionEvent event) {
        activity.getConnection().sendCommand(new MouseClickCommand(MotionEvent.ACTION_DOWN, "left"));
        drag_and_drop = true;
        drag_and_drop_startX = event.getX();
        drag_and_drop_startY = event.getY();
    }

    public void onDragAndDropFinished(MotionEvent event) {
        activity.getConnection().sendCommand(new MouseClickCommand(MotionEvent.ACTION_UP, "left"));
        drag_and_drop = false;
        drag_and_drop_startX = -1;
        drag_and_drop_startY = -1;
    }

    /**
     * Sends the movement since the previous event. It is scaled like a scroll but not negated,
     * because here the delta is current minus previous. The base then moves to the current
     * position so deltas are not counted twice.
     */
    public void onDragAndDropMoved(MotionEvent event) {
        float devX = transformToDeviceX(event.getX() - drag_and_drop_startX) * activity.getSettings().getMouseSensitivity();
        float devY = transformToDeviceY(event.getY() - drag_and_drop_startY) * activity.getSettings().getMouseSensitivity();
        drag_and_drop_startX = event.getX();
        drag_and_drop_startY = event.getY();
        activity.getConnection().sendCommand(new MouseMoveCommand((int) devX, (int) devY));
    }


    /**
     * Scales a phone x position or distance to remote pixels: 540 on a 1080-wide phone with a
     * 1920-wide remote gives 960. It needs a connection with a device.
     */
    public float transformToDeviceX(float sx) {
        return sx / screenWidth * activity.getConnection().getDevice().getScreenWidth();
    }

    /**
     * In SPLIT touchpad mode the scale is doubled: 96 on a 1920-high phone with a 1080-high remote
     * gives 108. Other SPLIT surface modes map the lower half of the phone height onto the full
     * remote height: 1440 gives (1440-960)/960*1080 = 540, and points above the middle come out
     * negative.
     */
    public float transformToDeviceY(float sy) {
        float result;
        if (activity.getMode() == Settings.MODE.SPLIT) {
            if (current_touch_surface_mode == Settings.TOUCH_SURFACE_MODE.TOUCHPAD) {
                result = 2 * (activity.getConnection().getDevice().getScreenHeight() * (sy / screenHeight));
            } else {
                result = (sy - screenHeight / 2) / (screenHeight / 2) * activity.getConnection().getDevice().getScreenHeight();
            }
        } else {
            result = activity.getConnection().getDevice().getScreenHeight() * (sy / screenHeight);
        }

        return result;
    }

    public Settings.TOUCH_SURFACE_MODE getCurrentTouchSurfaceMode() {
        return current_touch_surface_mode;
    }

    public void setCurrentTouchSurfaceMode(Settings.TOUCH_SURFACE_MODE current_touch_surface_mode) {
        this.current_touch_surface_mode = current_touch_surface_mode;
    }

    public boolean isMouseWheelEnabled() {
        return mouseWheelEnabled;
    }

    public void setMouseWheelEnabled(boolean mouseWheelEnabled) {
        this.mouseWheelEnabled = mouseWheelEnabled;
    }
}
