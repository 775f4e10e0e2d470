/*
 * Builds the rows of an icon-only side menu, sized so that the given number of rows fills the
 * screen height minus a bottom margin. Each row is inflated from the right menu item layout and
 * shows the bitmap of the RightMenuItem at its position. Its height is recomputed from the current
 * display size every time the row is drawn.
 */
package com.mimetec.remoteManagerClient.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.views.RightMenuItem;

import java.util.ArrayList;

public class RightMenuAdapter extends ArrayAdapter {

    private Activity context;
    private int layoutResourceId;
    private ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();
    /**
     * Number of rows that share the available height; getView divides by it.
     */
    private final int rows;

    public RightMenuAdapter(final Activity context, final int layoutResourceId,
            final ArrayList<RightMenuItem> data, final int rows) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = context.getLayoutInflater().inflate(R.layout.right_menu_item, parent, false);
        ImageView icon = (ImageView) row.findViewById(R.id.right_menu_item_icon);
        icon.setImageBitmap(data.get(position).getIcon());
        
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // Example: a 1920 px tall display with a 120 px margin and 6 rows gives (1920 - 120) / 6 =
        // 300 px per row. getDimension returns pixels, so both terms are in px, and the cast
        // truncates the float result. A rows value of zero would make the float division infinite,
        // which the cast turns into Integer.MAX_VALUE.
        row.getLayoutParams().height = (int) ((height
                - context.getResources().getDimension(R.dimen.rightMenuBottomMargin)) / rows);

        return row;
    }

    private float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = (metrics.densityDpi / 160f) * dp;
        return px;
    }
}
