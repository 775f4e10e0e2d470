/*
 * A ViewPager whose paging can be switched off in two ways. While eventBlockEnabled is true it
 * neither intercepts nor handles touches. Otherwise it handles its own touches only after
 * disableTouchZone has been called.
 */
package com.mimetec.remoteManagerClient.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SubModeViewPager extends ViewPager {
    public boolean eventBlockEnabled = false;
    public float xTouchZone = 0.0f;
    public float topTouchZoneMargin = 0.0f;
    public float bottomTouchZoneMargin = 0.0f;
    private boolean touchZoneDisabled = false;

    public SubModeViewPager(Context context) {
        super(context);
    }

    public SubModeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A blocked or zoned-out event returns false, so the pager does not consume it.
        boolean res = false;
        if (!eventBlockEnabled) {
            // Paging is handled only while the touch zone is disabled
            if (touchZoneDisabled) {
                res = super.onTouchEvent(ev);
            }
        }
        return res;
    }

    /**
     * A block also keeps the pager from taking a swipe over from its pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !eventBlockEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setEventBlockEnabled(boolean flag) {
        eventBlockEnabled = flag;
    }

    /**
     * Arguments come in the order x, bottom, top and are stored as floats.
     */
    public void setZones(int x, int bottom, int top) {
        this.xTouchZone = x;
        this.bottomTouchZoneMargin = bottom;
        this.topTouchZoneMargin = top;
    }

    public void disableTouchZone() {
        // Paging on the pager's own touches stays on until enableTouchZone is called.
        touchZoneDisabled = true;
    }

    public void enableTouchZone() {
        touchZoneDisabled = false;
    }
}
