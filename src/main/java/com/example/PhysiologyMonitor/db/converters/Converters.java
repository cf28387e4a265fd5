/*
 * Translates a Date to and from epoch milliseconds for storage, passing null through both ways;
 * for example Date(1500) becomes 1500 and back.
 */
package com.example.PhysiologyMonitor.db.converters;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
