/*
 * Draws a touchpad bitmap from the top-left corner of the view. Images are loaded from drawable
 * resource ids, and setDimensions scales the touchpad image to a given size. The image must
 * therefore be set before the size, and setting the image again later brings back the unscaled
 * resource bitmap.
 */
package com.mimetec.remoteManagerClient.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class TouchPadView extends View {
    public int width = 0;
    public int height = 0;
    int touchpadImageId = 0;
    int wheelZoneImageId = 0;
    Bitmap touchpadImage = null;
    Bitmap wheelZoneImage = null;
    Paint paint = new Paint();

    public TouchPadView(Context context) {
        super(context);
    }

    public TouchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getTouchpadImageId() {
        return touchpadImageId;
    }

    public void setTouchpadImageId(int touchpadImageId) {
        this.touchpadImageId = touchpadImageId;
        // The resource must be a bitmap drawable for this cast to work.
        touchpadImage = ((BitmapDrawable)getContext().getResources().getDrawable(touchpadImageId)).getBitmap();
    }

    public int getWheelZoneImageId() {
        return wheelZoneImageId;
    }

    public void setWheelZoneImageId(int wheelZoneImageId) {
        this.wheelZoneImageId = wheelZoneImageId;
        wheelZoneImage = ((BitmapDrawable)getContext().getResources().getDrawable(wheelZoneImageId)).getBitmap();
    }

    public void setDimensions(float widthIn, float heightIn) {
        // The casts truncate, so 320.9 becomes 320.
        width = (int)widthIn;
        height = (int)heightIn;
        resize(width, height);
    }

    public void resize(float widthIn, float heightIn) {
        // Scales the current bitmap rather than the resource, so each call starts from the last
        // scaled result.
        touchpadImage = convertBitmap(touchpadImage, widthIn, heightIn);
    }

    private Bitmap convertBitmap(Bitmap inputBitmap, float widthIn, float heightIn) {
        return Bitmap.createScaledBitmap(inputBitmap, (int)widthIn, (int)heightIn, false);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchpadImage != null) {
            // Both branches draw the bitmap at its own size, so the size shown is whatever the
            // last resize produced.
            if (width == 0 || height == 0) {
                canvas.drawBitmap(touchpadImage, 0f, 0f, paint);
            } else {
                canvas.drawBitmap(touchpadImage, 0f, 0f, paint);
            }
        }

    }
}
