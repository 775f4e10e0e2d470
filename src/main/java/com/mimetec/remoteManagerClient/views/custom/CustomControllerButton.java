/*
 * Holds a button's default, pressed and inner bitmaps, which resize, called by every constructor,
 * scales to one shared size. The color the controller matches is the inner image's center pixel,
 * sampled before resizing. The inner image's size also gives the button's width and height.
 * Touches switch the shown image between default and pressed and are then passed to an optional
 * listener.
 */
package com.mimetec.remoteManagerClient.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

/**
 * Button of a custom remoteManagerClient controller. This class handles pressing on the button.
 * Its inner image is also drawn on the controller's canvas to find which button is touched.
 */

public class CustomControllerButton {
    private Bitmap defaultImage;
    private Bitmap pressedImage;
    private Bitmap innerImage;
    /**
     * Center in controller pixels; every constructor starts it at 0, 0 until the controller places
     * the button.
     */
    public float centerX;
    public float centerY;
    private Context context;
    private CustomControllerButton.OnTouchListener listener;
    private Bitmap currentImage;
    private int innerColor;
    private boolean resized = false;

    public CustomControllerButton(Context context, int defaultStateId, int pressedStateId, int innerStateId) {

        this.context = context;
        this.defaultImage = ((BitmapDrawable)context.getResources().getDrawable(defaultStateId)).getBitmap();
        this.pressedImage = ((BitmapDrawable)context.getResources().getDrawable(pressedStateId)).getBitmap();
        this.innerImage = ((BitmapDrawable)context.getResources().getDrawable(innerStateId)).getBitmap();

        // Sampled from the unscaled image: for an image 81 pixels wide, column 40.
        this.innerColor = innerImage.getPixel(innerImage.getWidth()/2, innerImage.getHeight()/2);

        this.currentImage = defaultImage;

        // The size is the inner image's pixel size divided by DimensionsManager.getDpFactor(); the
        // controller's add methods then scale it again by their own factors.
        resize(innerImage.getWidth()/DimensionsManager.getDpFactor(), innerImage.getHeight()/DimensionsManager.getDpFactor());

        centerX = 0;
        centerY = 0;
    }

    public CustomControllerButton(Context context, int defaultStateId, int pressedStateId, int innerStateId, float width, float height) {
        this.context = context;
        this.defaultImage = ((BitmapDrawable)context.getResources().getDrawable(defaultStateId)).getBitmap();
        this.pressedImage = ((BitmapDrawable)context.getResources().getDrawable(pressedStateId)).getBitmap();
        this.innerImage = ((BitmapDrawable)context.getResources().getDrawable(innerStateId)).getBitmap();

        this.innerColor = innerImage.getPixel(innerImage.getWidth()/2, innerImage.getHeight()/2);

        this.currentImage = defaultImage;

        resize(width, height);

        centerX = 0;
        centerY = 0;
    }

    public CustomControllerButton(Context context, Bitmap defaultImage, Bitmap pressedImage, Bitmap innerImage) {
        this.context = context;
        this.defaultImage = defaultImage;
        this.pressedImage = pressedImage;
        this.innerImage = innerImage;

        this.innerColor = innerImage.getPixel(innerImage.getWidth()/2, innerImage.getHeight()/2);

        this.currentImage = defaultImage;

        // Here the size comes from DimensionsManager.convertPixelsToDp instead of getDpFactor.
        resize(DimensionsManager.convertPixelsToDp(innerImage.getWidth(), context), DimensionsManager.convertPixelsToDp(innerImage.getHeight(), context));

        centerX = 0;
        centerY = 0;
    }

    public CustomControllerButton(Context context, Bitmap defaultImage, Bitmap pressedImage, Bitmap innerImage, float width, float height) {
        this.context = context;
        this.defaultImage = defaultImage;
        this.pressedImage = pressedImage;
        this.innerImage = innerImage;

        this.innerColor = innerImage.getPixel(innerImage.getWidth()/2, innerImage.getHeight()/2);

        this.currentImage = defaultImage;

        resize(width, height);

        centerX = 0;
        centerY = 0;
    }

    public void setPosition(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setLeftCornerPosition(float x, float y) {
        // Uses integer halves of the inner image: corner 10 with width 61 gives center 40.
        centerX = innerImage.getWidth() / 2 + x;
        centerY = innerImage.getHeight() / 2 + y;
    }

    public Point getLeftCornerPosition() {
        Point result = new Point();
        // Inverse of setLeftCornerPosition, truncated to whole pixels.
        result.x = (int)(centerX - innerImage.getWidth() / 2);
        result.y = (int)(centerY - innerImage.getHeight() / 2);
        return result;
    }

    public void setOnClickListener(CustomControllerButton.OnTouchListener listener) {
        this.listener = listener;
    }

    public int getInnerColor() {
        return innerColor;
    }

    private Bitmap convertBitmap(Bitmap inputBitmap, float widthIn, float heightIn) {
        return Bitmap.createScaledBitmap(inputBitmap, (int)widthIn, (int)heightIn, false);
    }

    public interface OnTouchListener {
        /**
         * Called with the image state already updated, including for the controller's synthetic up
         * events.
         */
        public boolean onTouch(CustomControllerButton btn, MotionEvent event);
    }

    public void resize(float widthIn, float heightIn) {
        float current_aspect_ratio = (float) innerImage.getWidth() / innerImage.getHeight();
        float new_aspect_ratio = widthIn / heightIn;

        if (current_aspect_ratio != new_aspect_ratio) {
            // Width wins and the height follows the inner image's aspect ratio: a 200 by 100 image
            // asked for 90 by 90 gets 90 by 45. The exact float comparison means any difference
            // triggers this.
            heightIn = widthIn / current_aspect_ratio;
        }

        // Each call rescales the current bitmaps rather than the resources. With filtering off, no
        // blended colors appear, so the sampled inner color stays present. Sizes that truncate to
        // 0 make the scaling throw.
        defaultImage = convertBitmap(defaultImage, widthIn, heightIn);
        pressedImage = convertBitmap(pressedImage, widthIn, heightIn);
        innerImage = convertBitmap(innerImage, widthIn, heightIn);
        // Resets to the default image, so resizing a pressed button shows it released.
        currentImage = defaultImage;
    }

    /**
     * Changes the state on down and on up or cancel, then lets the listener's return value decide
     * the result; without a listener it returns true.
     */
    public boolean onTouch(MotionEvent event) {
        boolean res = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            disactivate();
        }

        if (listener != null) {
            res = listener.onTouch(this, event);
        }

        return res;
    }

    public void disactivate() {
        // Compares references, so it only switches when the pressed image is showing, and repeated
        // calls do nothing.
        if (currentImage == pressedImage) {
            currentImage = defaultImage;
        }
    }

    public void activate() {
        // The same reference check means repeated down events leave the pressed image in place.
        if (currentImage == defaultImage) {
            currentImage = pressedImage;
        }
    }

    public Bitmap getCurrentImage() {
        return currentImage;
    }

    public Bitmap getInnerImage() {
        return innerImage;
    }

    public int getWidth() {
        return innerImage.getWidth();
    }

    public int getHeight() {
        return innerImage.getHeight();
    }

    public boolean isPressed() {
        return (currentImage == pressedImage);
    }

    public void freeResources() {
        // After this, the button cannot be measured, resized or placed by corner, and currentImage
        // still points at a recycled bitmap.
        defaultImage.recycle();
        pressedImage.recycle();
        innerImage.recycle();

        defaultImage = null;
        pressedImage = null;
        innerImage = null;
    }
}
