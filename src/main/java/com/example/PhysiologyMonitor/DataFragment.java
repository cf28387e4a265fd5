/*
 * Inflates the data screen and keeps its heart-rate text, pressure image, device name and battery
 * texts, and a chart wrapper, in package-private fields that other classes in the package set
 * directly.
 */
package com.example.PhysiologyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.PhysiologyMonitor.Util.MyChart1;

/**
 * The data screen: ECG chart, heart rate, pressure image, device name and battery. MainActivity's
 * handler writes to these fields.
 */
public class DataFragment extends Fragment {
    /**
     * All five fields are null until onCreateView runs, and point at the views of the latest
     * inflation afterwards.
     */
    TextView mHeartTextView;
    ImageView mImagePressureView;
    TextView textBleName;
    TextView textBleBattery;
    MyChart1 ChartH;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, container, false);
        mHeartTextView = view.findViewById(R.id.text_heart);
        mImagePressureView = view.findViewById(R.id.image_pressure);
        textBleName = view.findViewById(R.id.text_ble_name);
        textBleBattery = view.findViewById(R.id.text_ble_battery);
        // A new wrapper is built on every inflation, so a recreated view replaces ChartH.
        ChartH = new MyChart1(view.findViewById(R.id.chart_ecg), 1);
        return view;
    }
}
