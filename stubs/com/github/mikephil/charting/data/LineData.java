// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members that the app calls. Written for this project, not the library's code.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart.
 */
public class LineData {
    private final List<ILineDataSet> mDataSets;
    private boolean mDrawValues = true;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public LineData(ILineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    /**
     * Adds the entry to the data set at dataSetIndex.
     */
    public void addEntry(Entry entry, int dataSetIndex) {
        mDataSets.get(dataSetIndex).addEntry(entry);
    }

    /**
     * Told that a data set changed; this stand-in caches nothing derived from the entries.
     */
    public void notifyDataChanged() {
    }
}
