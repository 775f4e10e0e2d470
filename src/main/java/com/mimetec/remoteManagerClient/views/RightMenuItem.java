/*
 * Pairs an icon bitmap with a name string, both read back through getters.
 */
package com.mimetec.remoteManagerClient.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RightMenuItem {
    private Bitmap icon;
    private String name;

    public RightMenuItem(Bitmap icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public RightMenuItem(Context context, Integer imageId, String name) {
        // The resource must be a bitmap drawable for this cast to work.
        icon = ((BitmapDrawable)context.getResources().getDrawable(imageId)).getBitmap();
        this.name = name;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
