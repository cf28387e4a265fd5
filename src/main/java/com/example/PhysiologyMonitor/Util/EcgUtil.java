package com.example.PhysiologyMonitor.Util;

import java.util.ArrayList;

public class EcgUtil {

    /**
     * Reads the sensor's data, spaced hex such as "00 7F FF FF 00 80 00 00", as ECG samples: each
     * 4 bytes give one, byte 0 ignored and bytes 1 to 3 a big-endian 24-bit two's-complement count,
     * scaled by 2.42 / (2^23 - 1) * 10^6. A trailing partial group is dropped.
     */
    public static ArrayList<Double> hexToList(String str) {
        String[] bytes = str.trim().split(" +");
        ArrayList<Double> samples = new ArrayList<>();
        for (int i = 0; i + 4 <= bytes.length; i += 4) {
            int count = Integer.parseInt(bytes[i + 1] + bytes[i + 2] + bytes[i + 3], 16);
            if (count >= 1 << 23) {
                count -= 1 << 24;
            }
            samples.add(count * 2.42 / ((1 << 23) - 1) * (1000 * 1000));
        }
        return samples;
    }
}
