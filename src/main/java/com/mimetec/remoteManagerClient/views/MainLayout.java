/*
 * Places the child with id content at a tracked horizontal offset and lets touches drag it
 * sideways. onLayout gives the child this layout's full size at contentXOffset. onContentTouch
 * shifts the child on each move and adds the shift to that offset, so a later layout pass keeps
 * the dragged position. Moves count only between a down event and the next up event.
 */
package com.mimetec.remoteManagerClient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.mimetec.remoteManagerClient.R;

public class MainLayout extends LinearLayout {
    private static final int QUERY_INTERVAL = 16;
    private static final int SLIDING_DURATION = 500;
    int mainLayoutWidth;
    /**
     * Starts true, so move events are ignored until a down event arrives.
     */
    private boolean slideBlock = true;
    /*TouchListener section*/
    int prevX = 0;
    boolean isDragging = false;
    int lastDiffX = 0;
    private View content;
    /**
     * Current left position of the content, kept so onLayout does not snap a dragged child back to
     * 0.
     */
    private int contentXOffset;

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mainLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onLayout dereferences this child, so the layout must contain a view with this id before
        // its first layout pass.
        content = findViewById(R.id.content);

    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Stretch content to the size of this layout
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)content.getLayoutParams();
            contentLayoutParams.height = getHeight();
            contentLayoutParams.width = getWidth();
        }
        // r - l and b - t are this layout's width and height, so the child keeps full size and
        // only shifts right by the offset.
        content.layout(contentXOffset, 0, contentXOffset + r - l, b - t);
    }

    public boolean onContentTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int diffX;
        boolean res = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Permit horizontal scroll
                slideBlock = false;
                prevX = x;
                lastDiffX = 0;
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                isDragging = false;
                prevX = 0;
                lastDiffX = 0;
                // Disable horizontal scroll after handling touch event
                slideBlock = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!slideBlock) {
                    if (!isDragging) {
                        isDragging = true;
                    }

                    diffX = x - prevX; // Scrolled value
                    // Prevent pulling content past its start
                    if (contentXOffset + diffX <= 0) {
                        diffX = -contentXOffset;
                    }

                    content.offsetLeftAndRight(diffX);
                    contentXOffset += diffX; // Save offset for redraw content properly
                    invalidate();
                    prevX = x;
                    lastDiffX += diffX;
                }
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    protected class EaseInInterpolator implements Interpolator {
        @Override public float getInterpolation(float input) {
            // (input - 1)^5 + 1 maps 0 to 0 and 1 to 1 but rises steeply at first: 0.5 gives
            // 0.96875.
            float output = (float)(Math.pow(input - 1.0f, 5.0) + 1.0f);
            return output;
        }
    }

    public enum MenuState {
        HIDING, HIDDEN, SHOWING, SHOWN
    }
}
