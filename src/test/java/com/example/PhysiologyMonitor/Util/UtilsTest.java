/*
 * Tests two helpers. TimeUtils.getTimeFormatText turns an Instant into relative text in whole
 * truncated units. ListUtils splits lists either into groups of a fixed size or into a fixed
 * number of groups, with edge cases for size 0, too many groups, empty input and null input.
 */
package com.example.PhysiologyMonitor.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 9 and 10: relative time and list splitting.
 */
public class UtilsTest {
    private static final long MINUTE = 60_000L;
    /**
     * 86,400,000 ms; this is computed in long because MINUTE is long.
     */
    private static final long DAY = 24 * 60 * MINUTE;

    @Test
    public void timeFormatTextCountsWholeUnitsPastEachThreshold() {
        // Anything under a minute gives "刚刚", and so does a time five days in the future.
        assertEquals("刚刚", TimeUtils.getTimeFormatText(ago(59_000L)));
        assertEquals("刚刚", TimeUtils.getTimeFormatText(ago(-5 * DAY)));
        assertEquals("1分钟前", TimeUtils.getTimeFormatText(ago(MINUTE + 1000)));
        // 90 minutes truncates to 1 hour.
        assertEquals("1小时前", TimeUtils.getTimeFormatText(ago(90 * MINUTE)));
        assertEquals("2天前", TimeUtils.getTimeFormatText(ago(2 * DAY + MINUTE)));
        // Day counts continue through 30 days, and 31 days and more switch to months.
        assertEquals("30天前", TimeUtils.getTimeFormatText(ago(30 * DAY + MINUTE)));
        assertEquals("1个月前", TimeUtils.getTimeFormatText(ago(31 * DAY + MINUTE)));
        // The assertions fit 31-day months: 371 / 31 truncates to 11, while 372 days (12 × 31)
        // reaches one year.
        assertEquals("11个月前", TimeUtils.getTimeFormatText(ago(371 * DAY)));
        assertEquals("1年前", TimeUtils.getTimeFormatText(ago(372 * DAY + MINUTE)));
    }

    @Test
    public void splitByGroupSizeLeavesTheRemainderLast() {
        List<Integer> ten = range(10);
        // Ten items in groups of three give sizes 3, 3, 3 and 1, with the remainder last.
        assertEquals(Arrays.asList(range(0, 3), range(3, 6), range(6, 9), range(9, 10)), ListUtils.splitListByGroupSize(ten, 3));
        // When the group size equals the list size, the single group is the input list itself, not
        // a copy.
        assertSame(ten, ListUtils.splitListByGroupSize(ten, 10).get(0));
        // A group size of 0 still gives 10 groups, one per item by count.
        assertEquals(10, ListUtils.splitListByGroupSize(ten, 0).size());
        assertTrue(ListUtils.splitListByGroupSize(new ArrayList<Integer>(), 3).isEmpty());
        assertTrue(ListUtils.splitListByGroupSize(null, 3).isEmpty());
    }

    @Test
    public void splitByGroupCountSpreadsTheRemainderOverTheFirstGroups() {
        List<Integer> ten = range(10);
        // Ten into 3 groups gives sizes 4, 3, 3, and ten into 4 gives 3, 3, 2, 2: the extra items
        // go to the first groups.
        assertEquals(Arrays.asList(range(0, 4), range(4, 7), range(7, 10)), ListUtils.splitListByGroupCount(ten, 3));
        assertEquals(Arrays.asList(range(0, 3), range(3, 6), range(6, 8), range(8, 10)), ListUtils.splitListByGroupCount(ten, 4));
        // Asking for more groups than items gives one group per item.
        assertEquals(10, ListUtils.splitListByGroupCount(ten, 20).size());
        assertSame(ten, ListUtils.splitListByGroupCount(ten, 1).get(0));
        assertTrue(ListUtils.splitListByGroupCount(null, 3).isEmpty());
    }

    private static Instant ago(long millis) {
        // The clock is read here and again inside getTimeFormatText. The offsets such as +1000 ms
        // or +MINUTE keep each case away from a boundary despite that gap.
        return Instant.ofEpochMilli(System.currentTimeMillis() - millis);
    }

    private static List<Integer> range(int to) {
        return range(0, to);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(i);
        }
        return list;
    }
}
