/*
 * Runs ECG samples through three fixed IIR filter stages in series. Each stage is a direct-form
 * difference equation with feedforward coefficients b and feedback coefficients a. Every stage
 * keeps its past inputs and outputs in static arrays, so its state is shared by all callers and
 * carries over from one call to the next. init() zeroes all three histories and belongs before a
 * new signal; ecgFilter then feeds each sample through the stages in turn.
 */
package com.example.PhysiologyMonitor.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

public class FilterUtil {
    /**
     * Each a array starts with 1.0, which is never read; the loops use a[1] onward. Each b/a pair
     * has as many taps as its stage's buffers.
     */
    static double[] b1 = {0.996460094539525, -1.61230630139789, 0.996460094539525};
    static double[] a1 = {1.0, -1.61230630139789, 0.99292018907905};
    static double[] b2 = {0.984378639883599, -2.95313490642335, 2.95313490642335, -0.984378639883599};
    static double[] a2 = {1.0, -2.96859902801512, 2.9375155278673, -0.968912536731475};
    static double[] b3 = {0.00927649733992269, 0.0251695024018154, 0.0251695024018154, 0.00927649733992269};
    static double[] a3 = { 1.0, -2.24145847616545, 1.88420695053332, -0.573856474884394};

    /**
     * Index 0 holds the newest sample and higher indices hold older ones.
     */
    static double[] FBuff_50_ECG = new double[3];     // 输入缓存
    static double[] FoutBuff_50_ECG = new double[3];      // 输出缓存
    static double FOut_50_ECG; // 滤波后的输出
    static double[] FBuff_60_ECG = new double[4];     // 输入缓存
    static double[] FoutBuff_60_ECG = new double[4];      // 输出缓存
    static double FOut_60_ECG; // 滤波后的输出
    static double[] FBuff_lp45_ECG = new double[4];     // 输入缓存
    static double[] FoutBuff_lp45_ECG = new double[4];      // 输出缓存
    static double FOut_lp45_ECG; // 滤波后的输出


    /**
     * Computes y = b[0]x[n] + b[1]x[n-1] + b[2]x[n-2] - a[1]y[n-1] - a[2]y[n-2]. A Reset of 1
     * clears the history and returns 0 without taking Input_data; any other value filters. After a
     * reset, input 1.0 yields 0.996460094539525, and a following 0 yields about -0.00571.
     */
    public static double Filter_50_ECG(double Input_data, int Reset) {
        short i;
        if (1 == Reset) {
            i = 0;
            while (i < 3) {
                FBuff_50_ECG[i] = 0.0;
                FoutBuff_50_ECG[i] = 0.0;
                i++;
            }
            FOut_50_ECG = 0.0;
            return (FOut_50_ECG);
        }
        // Shifting before storing the new value keeps the previous input at index 1; reversing the
        // order would lose it.
        for (i = 2; i > 0; i--) {
            FBuff_50_ECG[i] = FBuff_50_ECG[i - 1];    // 新数值进入滤波器缓存
        }
        FBuff_50_ECG[0] = Input_data;
        FOut_50_ECG = 0.0;
        for (i = 0; i <= 2; i++) {
            FOut_50_ECG = FOut_50_ECG + b1[i] * FBuff_50_ECG[i];
        }
        // The output buffer is not yet shifted, so index i-1 still holds y[n-i].
        for (i = 1; i <= 2; i++) {
            FOut_50_ECG = FOut_50_ECG - a1[i] * FoutBuff_50_ECG[i - 1];
        }
        for (i = 2; i > 0; i--) {
            FoutBuff_50_ECG[i] = FoutBuff_50_ECG[i - 1];
        }
        FoutBuff_50_ECG[0] = FOut_50_ECG;
        return (FOut_50_ECG);
    }

    /**
     * Same scheme with four input taps; three past outputs feed back.
     */
    public static double Filter_60_ECG(double Input_data, int Reset) {
        short i;
        if (1 == Reset) {
            i = 0;
            while (i < 4) {
                FBuff_60_ECG[i] = 0.0;
                FoutBuff_60_ECG[i] = 0.0;
                i++;
            }
            FOut_60_ECG = 0.0;
            return (FOut_60_ECG);
        }
        for (i = 3; i > 0; i--) {
            FBuff_60_ECG[i] = FBuff_60_ECG[i - 1];    // 新数值进入滤波器缓存
        }
        FBuff_60_ECG[0] = Input_data;
        FOut_60_ECG = 0.0;
        for (i = 0; i <= 3; i++) {
            FOut_60_ECG += b2[i] * FBuff_60_ECG[i];
        }
        for (i = 1; i <= 3; i++) {
            FOut_60_ECG = FOut_60_ECG - a2[i] * FoutBuff_60_ECG[i - 1];
        }
        for (i = 3; i > 0; i--) {
            FoutBuff_60_ECG[i] = FoutBuff_60_ECG[i - 1];
        }
        FoutBuff_60_ECG[0] = FOut_60_ECG;
        return (FOut_60_ECG);
    }

    public static double Filter_lp45_ECG(double Input_data, int Reset) {
        short i;
        if (1 == Reset) {
            i = 0;
            while (i < 4) {
                FBuff_lp45_ECG[i] = 0.0;
                FoutBuff_lp45_ECG[i] = 0.0;
                i++;
            }
            FOut_lp45_ECG = 0.0;
            return (FOut_lp45_ECG);
        }
        for (i = 3; i > 0; i--) {
            FBuff_lp45_ECG[i] = FBuff_lp45_ECG[i - 1];    // 新数值进入滤波器缓存
        }
        FBuff_lp45_ECG[0] = Input_data;
        FOut_lp45_ECG = 0.0;
        for (i = 0; i <= 3; i++) {
            FOut_lp45_ECG += b3[i] * FBuff_lp45_ECG[i];
        }
        for (i = 1; i <= 3; i++) {
            FOut_lp45_ECG = FOut_lp45_ECG - a3[i] * FoutBuff_lp45_ECG[i - 1];
        }
        for (i = 3; i > 0; i--) {
            FoutBuff_lp45_ECG[i] = FoutBuff_lp45_ECG[i - 1];
        }
        FoutBuff_lp45_ECG[0] = FOut_lp45_ECG;
        return (FOut_lp45_ECG);
    }

    public static void init() {
        Filter_60_ECG(0, 1);
        Filter_lp45_ECG(0, 1);
        Filter_50_ECG(0, 1);
    }

    /**
     * Each sample passes the 50, 60 and lp45 stages in that order, continuing from whatever
     * history earlier calls left. An empty list gives an empty result. A null element throws
     * NullPointerException on unboxing, after the earlier samples have already moved the filter
     * state.
     */
    public static ArrayList<Double> ecgFilter(ArrayList<Double> data) {
       int length = data.size();
       double[] dataAfterFilter =  new double[length];
       for (int i=0;i<length;i++) {
           dataAfterFilter[i] = Filter_50_ECG(data.get(i),0);
           dataAfterFilter[i] = Filter_60_ECG(dataAfterFilter[i],0);
           dataAfterFilter[i] = Filter_lp45_ECG(dataAfterFilter[i],0);
       }
       return (ArrayList<Double>) Arrays.stream(dataAfterFilter).boxed().collect(Collectors.toList());
    }
}
