/*
 * Backs a list view with Bluetooth devices. The count, items and rows all index the one public
 * list, so a position is only meaningful for the list as it stood at the last refresh. Rows are
 * reused when the list view hands one back.
 */
package com.example.PhysiologyMonitor.Bean;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.PhysiologyMonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned devices of the device dialog, a row each with its name and address. MainActivity
 * fills mbluetoothDevices and calls notifyDataSetChanged.
 */
public class BluetoothListAdapter extends BaseAdapter {
    /**
     * Public and mutable. getItem and getView index it directly, so a position must lie between 0
     * and size minus 1.
     */
    public List<BluetoothDevice> mbluetoothDevices = new ArrayList<>();
    private final Context context;

    public BluetoothListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mbluetoothDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mbluetoothDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when no recycled one is offered; parent supplies layout
        // params but the row is not attached to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false);
        BluetoothDevice device = mbluetoothDevices.get(position);
        ((TextView) view.findViewById(R.id.text_device_name)).setText(device.getName());
        ((TextView) view.findViewById(R.id.text_device_address)).setText(device.getAddress());
        return view;
    }
}
