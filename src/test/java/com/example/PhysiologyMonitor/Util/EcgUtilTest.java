/*
 * Checks how EcgUtil.hexToList decodes space-separated hex into scaled samples, and that
 * FilterUtil.ecgFilter keeps filter state between calls until init resets it.
 */
package com.example.PhysiologyMonitor.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules under job 4: the sensor's bytes as samples, and the filter chain's state.
 */
public class EcgUtilTest {
    /**
     * Microvolts per count, chosen so the largest positive 24-bit value, 0x7FFFFF, maps to exactly
     * 2.42e6.
     */
    private static final double LSB = 2.42 / ((1 << 23) - 1) * 1e6;

    @Test
    public void hexToListReadsSignedScaledSamplesAndDropsAPartialGroup() {
        // The 18 bytes form four full groups plus a trailing "00 12" that is dropped. The first
        // byte of each group is ignored, as "FF 00 00 01" shows, and the other three bytes are
        // read as signed 24-bit big-endian: 0x7FFFFF, 1, 0xFFFFFF = -1, and 0x800000 = -8388608.
        List<Double> samples = EcgUtil.hexToList("00 7F FF FF FF 00 00 01 00 FF FF FF 00 80 00 00 00 12");
        assertEquals(4, samples.size());
        assertEquals(2_420_000, samples.get(0), 1e-6);
        assertEquals(LSB, samples.get(1), 1e-9);
        assertEquals(-LSB, samples.get(2), 1e-9);
        assertEquals(-(1 << 23) * LSB, samples.get(3), 1e-6);
    }

    @Test
    public void filterStateCarriesAcrossChunksUntilInit() {
        ArrayList<Double> signal = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            signal.add(Math.sin(i / 3.0) * 1000);
        }
        FilterUtil.init();
        List<Double> whole = FilterUtil.ecgFilter(signal);

        FilterUtil.init();
        // Splitting the same signal at index 15 must give exactly the whole-signal output, so
        // state carries from one call to the next.
        List<Double> chunked = new ArrayList<>(FilterUtil.ecgFilter(new ArrayList<>(signal.subList(0, 15))));
        chunked.addAll(FilterUtil.ecgFilter(new ArrayList<>(signal.subList(15, 40))));
        assertEquals(whole, chunked);

        // Without init, the state left by the earlier calls changes the output for the same input.
        List<Double> continued = FilterUtil.ecgFilter(signal);
        assertNotEquals(whole, continued);
        FilterUtil.init();
        assertEquals(whole, FilterUtil.ecgFilter(signal));
    }
}
