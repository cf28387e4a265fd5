/*
 * Draws an MPAndroidChart line chart as a waveform view, with the axes, legend and touch input
 * turned off and only a border drawn. The constructor stores the chart and a mode index, then
 * configures the chart and seeds one point at x = ECGDataNum. dynamicAddEntry feeds batches
 * through the shared entries list as a sliding window and replaces the chart's data on each call.
 * dynamicAddSingleEntry instead appends to the data set kept from start-up and scrolls the view.
 */
package com.example.PhysiologyMonitor.Util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyChart1 {

    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private LineData lineData;
    private LineDataSet lineDataSet;
    private List<Entry> entries = new ArrayList<>();
    private List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
    /**
     * Mode selector. Values 1, 2 and 3 pick different fixed y ranges in initLineChart, and 1 and 2
     * also pick the data set label. Any other value keeps the chart's default y range and an empty
     * label.
     */
    private int index = 0;

    /**
     * Read once in initLineChart for the x axis maximum, but again for every sample in
     * dynamicAddEntry. Changing it after construction moves new points without widening the axis.
     */
    public int ECGDataNum = 1000;

    public MyChart1(LineChart mLineChart, int index) {
        this.lineChart = mLineChart;
        this.index = index;
        initLineChart();
    }

    public void initLineChart() {
        lineChart.setDescription(null);
        lineChart.setDrawGridBackground(false);

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.parseColor("#333B51"));
        lineChart.setBorderWidth(1);

        lineChart.setTouchEnabled(false);
        xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(ECGDataNum);
        xAxis.setLabelCount(40);
        xAxis.setEnabled(false);

        //y轴
        leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setLabelCount(20);
        leftAxis.setEnabled(false);

        if (this.index == 1) {
            leftAxis.setAxisMinimum(-1000);
            leftAxis.setAxisMaximum(1000);
        } else if (this.index == 2) {
            leftAxis.setAxisMinimum(-100);
            leftAxis.setAxisMaximum(100);
        } else if (this.index == 3) {
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(120);
        }

        rightAxis = lineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0);
        rightAxis.setLabelCount(20);
        rightAxis.setEnabled(false);

        setInitData();
    }

    public void setInitData() {
        // The seed point sits at the right edge (x = ECGDataNum, y = 0) so the chart has data
        // before any sample arrives. It stays in entries and is shifted left like any sample.
        entries.add(new Entry(this.ECGDataNum, 0));
        lineDataSet = getSet(entries);
        lineDataSets.add(lineDataSet);
        lineData = new LineData(lineDataSets);
        lineChart.setData(lineData);
        Legend mlegend = lineChart.getLegend();
        mlegend.setEnabled(false);
        lineChart.invalidate();
    }

    public void dynamicAddEntry(double[] ECGData, double[] ECGMaxMin) {
        double[] ecgData = Arrays.copyOf(ECGData, ECGData.length);
        // ECGMaxMin must hold at least two values, read as [max, min]. The y axis gets one unit of
        // margin on each side, e.g. max 2.5 and min -1.5 give a range of -2.5 to 3.5.
        leftAxis.setAxisMinimum((float) ECGMaxMin[1] - 1.0f);
        leftAxis.setAxisMaximum((float) ECGMaxMin[0] + 1.0f);
        boolean change = false;
        for (int i = 0; i < ecgData.length; i++) {
            change = false;
            // Each sample shifts every stored point one unit left. Points are appended at
            // ECGDataNum one unit apart, so at most one point, the oldest at index 0, drops below
            // 0 per sample. Removing it keeps x within 0..ECGDataNum. Example: seed at 1000, then
            // samples a and b leave seed 998, a 999, b 1000.
            for (Entry entry : entries) {
                float time = entry.getX() - 1;
                if (time < 0) {
                    change = true;
                }
                entry.setX(time);
            }
            if (change == true) {
                entries.remove(0);
            }
            Entry entry = new Entry(this.ECGDataNum, (float) ecgData[i]);
            entries.add(entry);
        }

        // A fresh data set replaces the chart's data on every call. The lineData and lineDataSet
        // fields still point at the objects from setInitData.
        LineData data = new LineData(getSet(entries));
        data.setDrawValues(false);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Adds a point at x equal to the current entry count, in x order, so it goes before the seed at
     * ECGDataNum. Then scrolls so only the last 500 x units are visible.
     */
    public void dynamicAddSingleEntry(float data) {
        // Works on the data set from setInitData, not on the one shown by dynamicAddEntry. Both
        // notify calls run before the view moves so the data and then the chart recompute their
        // bounds.
        Entry entry = new Entry(lineDataSet.getEntryCount(), data);
        lineDataSet.addEntryOrdered(entry);
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMaximum(500);
        // Example: with 700 points the view's left edge moves to x = 200.
        lineChart.moveViewToX(lineDataSet.getEntryCount() - 500);
    }

    private LineDataSet getSet(List<Entry> mData) {
        String LineStyle = "";
        if (this.index == 1) {
            LineStyle = "ECG";
        } else if (this.index == 2) {
            LineStyle = "呼吸数据";
        }

        LineDataSet set = new LineDataSet(mData, LineStyle);
        set.setDrawValues(false);
        set.setLineWidth(3.0f);
        set.setColor(Color.parseColor("#ec1d50"));
        // Binding to the left axis makes the y ranges set in initLineChart and dynamicAddEntry
        // apply to this line.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawCircles(false);
        set.setCircleRadius(1f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        return set;
    }
}
