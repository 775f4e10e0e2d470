/*
 * Sends each touch on the main screen to one of three handlers: the touchpad fragment, an
 * edge-swipe drag of the settings panel, or fling gestures recognized by a GestureDetectorCompat.
 * In SPLIT mode, a touch that starts in the lower half of the screen goes to the touchpad for its
 * whole duration. Other touches reset the settings drag on down, add up horizontal scroll distance
 * in onScroll, and on lift decide whether to show, hide or roll back the settings. onFling
 * switches controller layouts from the indicator zone and opens or leaves the mode picker on long
 * horizontal flings.
 */
package com.mimetec.remoteManagerClient.listeners;

import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mimetec.remoteManagerClient.MainActivity;
import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.settings.Settings;
import com.mimetec.remoteManagerClient.settings.Settings.MODE;
import com.mimetec.remoteManagerClient.views.custom.DimensionsManager;

public class GestureListener implements GestureDetector.OnGestureListener {
    private final GestureDetectorCompat mDetector;
    private final MainActivity activity;
    /**
     * Set by a qualifying down in SPLIT mode and cleared on up or cancel; while it is set, every
     * event skips the detector and goes to the touchpad.
     */
    private boolean mTouchpadTransitionStarted = false;
    /**
     * Sum of the onScroll distanceX values since the last down. Android computes distanceX as
     * previous x minus current x, so a rightward drag makes this sum negative.
     */
    private float mSettingsDelta = 0;
    /**
     * True only when the down landed within SETTINGS_AREA_WIDTH of the left or right screen edge.
     */
    private boolean mScrollingStarted = false;
    private float SHOW_FULL_CTRL_GESTURE_X;
    private float SHOW_FULL_CTRL_GESTURE_Y;
    private final float GESTURE_MIN_WIDTH;
    private final float SETTINGS_AREA_WIDTH;
    private final float DISPLAY_WIDTH;

    public GestureListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        mDetector = new GestureDetectorCompat(activity,this);
        this.SHOW_FULL_CTRL_GESTURE_X = activity.getResources().getDimension(R.dimen.full_control_indicator_zone);
        // Minimum downward travel, in pixels, that a fling from the indicator zone needs before it
        // switches the layout.
        this.SHOW_FULL_CTRL_GESTURE_Y = activity.getResources().getDimension(R.dimen.full_control_indicator_fling_path);

        Display d = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics m = new DisplayMetrics();
        d.getMetrics(m);
        // One threshold serves both settings drags and mode-picker flings; at the density in the
        // example below it comes to 400 px.
        this.GESTURE_MIN_WIDTH = dpToPx(200, m);
        this.SETTINGS_AREA_WIDTH = dpToPx(200, m);
        DISPLAY_WIDTH = m.widthPixels;
    }

    private float dpToPx(int dp, DisplayMetrics displayMetrics) {
        // With xdpi 320, density is 2 and 200 dp gives 400 px.
        float density = displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * density);
    }


    public boolean onTouch(MotionEvent motionEvent) {
        if(mTouchpadTransitionStarted) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cleared before forwarding, so the lift itself still reaches the touchpad and the
                // next gesture is routed afresh.
                mTouchpadTransitionStarted = false;
            }
            return activity.touchPadFragment.onTouchEvent(motionEvent);
        } else if(activity.getMode() == Settings.MODE.SPLIT && motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getY() > DimensionsManager.CURRENT_HEIGHT / 2f) {
            mTouchpadTransitionStarted = true;
            return activity.touchPadFragment.onTouchEvent(motionEvent);
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mSettingsDelta = 0f;
                    mScrollingStarted = (motionEvent.getX() <= SETTINGS_AREA_WIDTH || motionEvent.getX() >= DISPLAY_WIDTH - SETTINGS_AREA_WIDTH);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A drag in progress is settled here, and the event never reaches the
                    // detector. Example with a 400 px threshold: a 250 px rightward drag gives
                    // -250, which is too short, so the panel rolls back; a 450 px drag gives -450
                    // and shows the settings.
                    if (mSettingsDelta != 0) {
                        if (Math.abs(mSettingsDelta) >= GESTURE_MIN_WIDTH) {
                            if (mSettingsDelta < 0) {
                                activity.showSettings();
                            } else {
                                activity.hideSettings();
                            }
                        } else {
                            activity.rollSettingsBack();
                        }
                        return true;
                    }
                    break;
            }
            return mDetector.onTouchEvent(motionEvent);
        }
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
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        boolean result = false;
        // Each scroll step counts only if it moves the panel toward its other state: rightward
        // (negative distanceX) while settings are closed, leftward while they are open, and never
        // while the mode picker is shown.
        if(mScrollingStarted && !(activity.mode == MODE.SETTINGS && distanceX < 0) && !(activity.mode != MODE.SETTINGS && distanceX > 0) && activity.mode != MODE.CONTROLLER_MODE_PICKER) {
            mSettingsDelta += distanceX;
            // Places the panel at the finger's current x rather than shifting it by the delta.
            activity.moveSettingsTo(motionEvent1.getX());
            result = true;
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        float x = event1.getX();
        float y = event1.getY();
        boolean result = false;
        Log.d("ModePicker", "onFling " + x + ", " + y);

        float deltaX = x - event2.getX();
        Settings settings = activity.getSettings();
        MODE mode = activity.getMode();

        // The branches are tested in order and only the first match runs, so a fling in the
        // indicator zone never reaches the horizontal checks below.
        if (mode == MODE.SETTINGS && settings.isContentPart(x, y)){
            // flings inside the settings content are not handled here
        } else if(activity.light_controller.isIndicatorZone(x, y)) {
            float x2 = event2.getX();
            float y2 = event2.getY();
            Log.d("GestureListener", "start " + x + ", " + y);
            Log.d("GestureListener", "end " + x2 + ", " + y2);
            Log.d("GestureListener", "fling on  " + velocityX + ", " + velocityY);
            // Only downward flings count here. They toggle between a bottom controller mode and
            // SPLIT, and leaving SPLIT restores the remembered bottom mode.
            if(y2 - y > SHOW_FULL_CTRL_GESTURE_Y) {
                if (activity.getSettings().isBottomControllerMode(activity.getMode())) {
                    Log.d("GestureListener", "show split ctrl");
                    activity.loadControllerFragment(MODE.SPLIT, R.anim.from_top, R.anim.to_bottom);
                } else if (activity.getMode() == MODE.SPLIT) {
                    Log.d("GestureListener", "show full ctrl " + activity.getSettings().getPreviousBottomMode());
                    activity.loadControllerFragment(activity.getSettings().getPreviousBottomMode(), R.anim.from_top, R.anim.to_bottom);
                }
            }
            result = true;
        } else if(mScrollingStarted && mSettingsDelta != 0) {
            if(Math.abs(mSettingsDelta) >= GESTURE_MIN_WIDTH) {
                if(mSettingsDelta < 0) {
                    activity.showSettings();
                } else {
                    activity.hideSettings();
                }
            } else {
                activity.rollSettingsBack();
            }
            result = true;
        } else if (deltaX < -GESTURE_MIN_WIDTH) {
            if(mode == MODE.CONTROLLER_MODE_PICKER) {
                activity.onBackPressed();
            }
            result = true;
        } else if (deltaX > GESTURE_MIN_WIDTH && settings.isControllerMode(mode)) {
            activity.showModePicker();
            result = true;
        }
        return result;
    }

}
