package com.mimetec.remoteManagerClient.views.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.mimetec.remoteManagerClient.MainActivity;

/**
 * Scales the controller layouts, written for a DEF_WIDTH x DEF_HEIGHT dp reference screen, to this
 * screen. Button images are converted to dp and then multiplied by the compatibility factors;
 * setUp must run before any controller is built.
 */
public class DimensionsManager {
    public static final float DEF_WIDTH = 320f;
    public static final float DEF_HEIGHT = 480f;

    /**
     * The display size in pixels as the app gets it; both are zero until setUp runs.
     */
    public static int CURRENT_WIDTH;
    public static int CURRENT_HEIGHT;

    /**
     * Screen pixels per reference dp, across and down.
     */
    public static float COMPATIBILITY_FACTOR_X = 1f;
    public static float COMPATIBILITY_FACTOR_Y = 1f;
    /**
     * The smaller of the two, for gaps between buttons, so that a row or a column still fits.
     */
    public static float COMPATIBILITY_OFFSET_FACTOR = 1f;

    private static float density = 1f;

    public static void setUp(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        CURRENT_WIDTH = size.x;
        CURRENT_HEIGHT = size.y;
        // Kept for convertDpToPixel; convertPixelsToDp reads the density from its context instead.
        density = activity.getResources().getDisplayMetrics().density;
        // For a 1080 x 1920 screen this gives 3.375 across and 4.0 down, and an offset factor of
        // 3.375.
        COMPATIBILITY_FACTOR_X = CURRENT_WIDTH / DEF_WIDTH;
        COMPATIBILITY_FACTOR_Y = CURRENT_HEIGHT / DEF_HEIGHT;
        COMPATIBILITY_OFFSET_FACTOR = Math.min(COMPATIBILITY_FACTOR_X, COMPATIBILITY_FACTOR_Y);
    }

    public static float getDpFactor() {
        return density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density;
    }

    /**
     * A dimension resource in dp, the unit the controllers place their buttons in.
     */
    public static float getDimension(Context context, int id) {
        // Resources give pixels: 48dp at density 3 comes back as 144 px and is turned back into
        // 48.
        return convertPixelsToDp(context.getResources().getDimension(id), context);
    }

    public static float getDimension(int id) {
        // Needs MainActivity.context, so it only works after MainActivity.onCreate has run.
        return getDimension(MainActivity.context, id);
    }
}
