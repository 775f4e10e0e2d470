/*
 * Draws a set of buttons over an optional background and finds the touched button by color. Each
 * added button's inner image is also painted into internalBitmap, an offscreen map the size of the
 * controller. A touch goes to every button whose inner color equals the map pixel under the
 * finger. Every add method scales the button by the DimensionsManager factors, works out its
 * position, appends it and repaints the map.
 */
package com.mimetec.remoteManagerClient.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomController extends View {
    public final int width;
    public final int height;

    /**
     * Drawn and painted into the map in insertion order, so a later button covers an earlier one
     * both on screen and for hit-testing.
     */
    ArrayList<CustomControllerButton> buttons = new ArrayList<CustomControllerButton>();
    CustomControllerButton activeButton = null;
    private Paint paint;
    private Bitmap backgroundBitmap;
    private Bitmap internalBitmap;

    public CustomController(Context context, int in_width, int in_height) {
        super(context);

        width = in_width;
        height = in_height;

        paint = new Paint();
        paint.setAntiAlias(true);

        backgroundBitmap = null;

        initBitmaps();
    }

    private void initBitmaps() {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        internalBitmap = Bitmap.createBitmap(width, height, conf);
    }

    public void addButton(CustomControllerButton button, float left, float top) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        // The scaled left and top become the button's center, not its corner: with a factor of
        // 1.5, left 100 puts the center at x 150.
        button.setPosition(left * DimensionsManager.COMPATIBILITY_FACTOR_X, top * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    public void addButton(CustomControllerButton button, float left, float top, float centerOffsetX, float centerOffsetY) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        float centerX = (int) (DimensionsManager.COMPATIBILITY_FACTOR_X * centerOffsetX);
        float centerY = (int) (DimensionsManager.COMPATIBILITY_FACTOR_Y * centerOffsetY);

        float rectLeft = left * DimensionsManager.COMPATIBILITY_FACTOR_X;
        float rectTop = top * DimensionsManager.COMPATIBILITY_FACTOR_Y;

        if (centerX != 0) {
            // A nonzero offset leaves a gap of the offset between the point and the button's near
            // edge. Example: factor 1, left 200, offset -10 and width 60 give 200 - (10 + 30) =
            // 160, so the right edge is at 190.
            rectLeft = (int) (Math.signum(centerX) * (Math.abs(centerX) + button.getWidth()/2) + rectLeft);
        }

        if (centerY != 0) {
            rectTop = (int) (Math.signum(centerY) * (Math.abs(centerY) + button.getHeight()/2) + rectTop);
        }

        button.setPosition(rectLeft, rectTop);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    public void addButtonRelativeTo(CustomControllerButton button, CustomControllerButton rect, float centerOffsetX, float centerOffsetY) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        float centerX = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetX);
        float centerY = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetY);

        // Reads the reference's center at call time, so the reference must already be placed, and
        // later moves of it are not followed.
        float centerPosX = rect.centerX;
        float centerPosY = rect.centerY;

        if (centerX != 0) {
            // Edges end up separated by the offset: center 300, width 100, button width 60 and
            // offset 20 give 300 + (50 + 20 + 30) = 400, leaving a gap from 350 to 370.
            centerPosX = (int) (rect.centerX + Math.signum(centerX) * (rect.getWidth()/2 + Math.abs(centerX) + button.getWidth()/2));
        }

        if (centerY != 0) {
            centerPosY = (int) (rect.centerY + Math.signum(centerY) * (rect.getHeight()/2 + Math.abs(centerY) + button.getHeight()/2));
        }

        button.setPosition(centerPosX,
                centerPosY);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    public void addButtonRelativeToWithMargins(CustomControllerButton button, CustomControllerButton relative, float centerOffsetX, float centerOffsetY, float marginX, float marginY) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        float centerX = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetX);
        float centerY = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetY);

        float centerPosX;
        float centerPosY;

        if (centerX != 0) {
            // On an axis with an offset, the margin is added in the offset's direction, so its
            // sign comes from the offset rather than the margin.
            centerPosX = (int) (relative.centerX + Math.signum(centerX) * (relative.getWidth()/2 + Math.abs(centerX) + button.getWidth()/2) + Math.signum(centerX) * marginX);
        } else {
            // With no offset, the margin moves the center by its own sign: margin -15 puts it 15
            // pixels left of the reference's center.
            centerPosX = relative.centerX + marginX;
        }

        if (centerY != 0) {
            centerPosY = (int) (relative.centerY + Math.signum(centerY) * (relative.getHeight()/2 + Math.abs(centerY) + button.getHeight()/2) + Math.signum(centerY) * marginY);
        } else {
            centerPosY = relative.centerY + marginY;
        }

        Log.d("CustomController", "position " + centerPosX + ", " + centerPosY);

        button.setPosition(centerPosX,
                centerPosY);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    public void addButtonLeftCornerRelativeTo(CustomControllerButton button, CustomControllerButton rect, float centerOffsetX, float centerOffsetY) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        float centerX = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetX);
        float centerY = (int)(DimensionsManager.COMPATIBILITY_OFFSET_FACTOR * centerOffsetY);

        float centerPosX = rect.getLeftCornerPosition().x;
        float centerPosY = rect.getLeftCornerPosition().y;

        if (centerX != 0) {
            // Corners are used here, not centers. Corner 100, width 80 and offset 10 give 190, a
            // 10 pixel gap after the reference's right edge at 180. A negative offset also steps
            // by the reference's width, not the new button's.
            centerPosX = (int) (rect.getLeftCornerPosition().x + Math.signum(centerX) * (rect.getWidth() + Math.abs(centerX)));
        }

        if (centerY != 0) {
            centerPosY = (int) (rect.getLeftCornerPosition().y + Math.signum(centerY) * (rect.getHeight() + Math.abs(centerY)));
        }

        button.setLeftCornerPosition(centerPosX,
                centerPosY);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    public void addButtonToRight(CustomControllerButton button, CustomControllerButton rect) {
        button.resize(button.getWidth() * DimensionsManager.COMPATIBILITY_FACTOR_X,
                button.getHeight() * DimensionsManager.COMPATIBILITY_FACTOR_Y);

        // The top-left corner goes at the reference's right edge, with the tops aligned and no
        // gap.
        float centerPosX = rect.getLeftCornerPosition().x + rect.getWidth();
        float centerPosY = rect.getLeftCornerPosition().y;

        button.setLeftCornerPosition(centerPosX,
                centerPosY);

        buttons.add(button);

        internalBitmap = drawInternalButton(button);

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;

        float x = event.getX();
        float y = event.getY();

        int pixel = getPixel(x, y);

        // Matching buttons get the event while nothing is pressed or while the finger is still on
        // the pressed button's color.
        if (activeButton == null || pixel == activeButton.getInnerColor()) {
            // The loop does not stop at a match, so buttons sharing a color all get the event; the
            // result is the last match's, or false if none matched.
            for (CustomControllerButton button : buttons) {
                int innerColor = button.getInnerColor();
                if (innerColor == pixel) {
                    res = button.onTouch(event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        activeButton = button;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        activeButton = null;
                    }
                }
            }
            invalidate();
        } else {
            // Touch left the active button: release it
            activeButton.onTouch(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, event.getX(), event.getY(), 0));
            // The synthetic up resets the pressed image and lets the listener see a release. With
            // the active button cleared, the next event over any button's color reaches that
            // button even without a new down.
            activeButton = null;
            invalidate();
            return false;
        }

        return res;
    }

    public void setBackground(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        invalidate();
    }

    public void setBackground(int backgroundId) {
        // The background is drawn unscaled from the top-left corner, and the resource must be a
        // bitmap drawable.
        backgroundBitmap = ((BitmapDrawable)getContext().getResources().getDrawable(backgroundId)).getBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        }

        for (CustomControllerButton button : buttons) {
            canvas.drawBitmap(button.getCurrentImage(), button.centerX - button.getWidth()/2, button.centerY - button.getHeight()/2, paint);
        }
    }

    public void freeResources() {
        for (CustomControllerButton button : buttons) {
            // Recycles each button's bitmaps, so the buttons cannot be drawn, placed or hit-tested
            // afterwards.
            button.freeResources();
        }
        System.gc();
    }

    private int getPixel(float x, float y) {
        if (x >= 0 && y >= 0 && x < internalBitmap.getWidth() && y < internalBitmap.getHeight()) {
            return internalBitmap.getPixel((int)x, (int)y);
        } else {
            // Points off the map read as 0, which matches no button unless a button's inner color
            // is 0.
            return 0;
        }
    }

    private Bitmap drawInternalButton(CustomControllerButton button) {
        final Bitmap canvasBitmap = internalBitmap;
        final Matrix matrix = new Matrix();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(internalBitmap, matrix, null);
        // Drawn at the same offsets as onDraw uses, so hit regions line up with the visible
        // buttons. Where the inner image is opaque it overwrites the map. Only map pixels equal to
        // a button's center color hit that button.
        canvas.drawBitmap(button.getInnerImage(), button.centerX - button.getWidth()/2, button.centerY - button.getHeight()/2, null);

        return canvasBitmap;
    }
}
