/*
 * Shows a list of Device entries, one row each, with the device name as the title and its type as
 * the summary. The adapter keeps its own reference to the list it was given, and getCount reads
 * that list's current size on each call.
 */
package com.mimetec.remoteManagerClient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimetec.remoteManagerClient.R;
import com.mimetec.remoteManagerClient.network.broadcast.Device;

import java.util.ArrayList;

public class DeviceListAdapter extends ArrayAdapter<Device> {

    private final ArrayList<Device> values;

    public DeviceListAdapter(final Context context, final ArrayList<Device> values) {
        super(context, R.layout.upnp_browser_list_item, values);
        this.values = values;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.upnp_browser_list_item, parent, false);

        // A new row is inflated on every call. If position has fallen past the end of values
        // because the list shrank after the count was read, the row is returned without its texts
        // set, and notifyDataSetChanged makes the list view read the count again.
        try {
            final TextView name = (TextView) rowView.findViewById(R.id.device_name);
            name.setText(values.get(position).getName());

            final TextView summary = (TextView) rowView.findViewById(R.id.device_summary);
            summary.setText(values.get(position).getType());
        } catch (final IndexOutOfBoundsException e) {
            notifyDataSetChanged();
        }

        return rowView;
    }
}
