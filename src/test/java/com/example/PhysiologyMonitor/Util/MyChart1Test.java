/*
 * Drives MyChart1 over a LineChart and inspects the chart's first data set and left axis
 * afterwards. dynamicAddEntry replaces the line with the last 1001 samples, numbered from x = 0,
 * and sets the axis range from a two-value array widened by 1 on each side. dynamicAddSingleEntry
 * adds points that sit in x order ahead of an entry already at x = 1000.
 */
package com.example.PhysiologyMonitor.Util;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: the chart helper over the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class MyChart1Test {
    /**
     * JUnit creates a new test instance for each test method, so each test gets an untouched
     * chart.
     */
    private final LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
    private final MyChart1 myChart = new MyChart1(chart, 1);

    @Test
    public void dynamicAddEntryKeepsTheLast1001PointsAndPadsTheAxis() {
        double[] samples = new double[1005];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = i;
        }
        // The samples are 0..1004 and the range values are 3.5 and -2.
        myChart.dynamicAddEntry(samples, new double[]{3.5, -2});

        ILineDataSet line = chart.getData().getDataSets().get(0);
        // Of 1005 samples, the last 1001 are kept: indices 4..1004 become x 0..1000, with y values
        // 4..1004.
        assertEquals(1001, line.getEntryCount());
        assertEquals(0, line.getEntryForIndex(0).getX(), 0);
        assertEquals(4, line.getEntryForIndex(0).getY(), 0);
        assertEquals(1000, line.getEntryForIndex(1000).getX(), 0);
        assertEquals(1004, line.getEntryForIndex(1000).getY(), 0);
        // The axis minimum is -2 - 1 = -3 and the maximum is 3.5 + 1 = 4.5.
        assertEquals(-3, chart.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(4.5, chart.getAxisLeft().getAxisMaximum(), 0);
    }

    @Test
    public void dynamicAddSingleEntryKeepsThePointsInXOrderBeforeTheSeed() {
        myChart.dynamicAddSingleEntry(5f);
        myChart.dynamicAddSingleEntry(6f);

        ILineDataSet line = chart.getData().getDataSets().get(0);
        // The two added points plus the entry already at x = 1000.
        assertEquals(3, line.getEntryCount());
        assertEquals(1, line.getEntryForIndex(0).getX(), 0);
        assertEquals(2, line.getEntryForIndex(1).getX(), 0);
        assertEquals(6f, line.getEntryForIndex(1).getY(), 0);
        assertEquals(1000, line.getEntryForIndex(2).getX(), 0);
    }
}
