/*
 * Splits a list into consecutive groups, either of a fixed size or into a fixed number of
 * near-equal groups. Groups are subList views over the input, or the input itself when one group
 * suffices, so changes to the input show through them.
 */
package com.example.PhysiologyMonitor.Util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * 按照每组个数拆分集合
     *
     * @param groupSize 每组个数
     */
    public static <T> List<List<T>> splitListByGroupSize(List<T> list, int groupSize) {
        List<List<T>> result = new ArrayList<>();
        if (null == list || list.size() <= 0) {
            return result;
        }

        int listSize = list.size();
        if (groupSize >= listSize) {
            result.add(list);
            return result;
        }

        if (groupSize < 1) {
            groupSize = 1;
        }

        // Rounds the group count up: 10 items in groups of 3 give 4 groups, [0,3), [3,6), [6,9)
        // and [9,10).
        int flag = (listSize % groupSize > 0 ? 1 : 0);
        int groupNum = (listSize / groupSize) + flag;
        int fromIndex, toIndex;
        for (int i = 0; i < groupNum; i++) {
            fromIndex = i * groupSize;
            toIndex = (i == groupNum - 1 ? listSize : (i + 1) * groupSize);
            result.add(list.subList(fromIndex, toIndex));
        }

        return result;
    }

    /**
     * 根据组数拆分集合
     *
     * @param groupCount 组数
     */
    public static <T> List<List<T>> splitListByGroupCount(List<T> list, int groupCount) {
        List<List<T>> result = new ArrayList<>();
        if (null == list || list.size() <= 0) {
            return result;
        }

        int listSize = list.size();
        if (groupCount <= 1) {
            result.add(list);
            return result;
        }

        // Extra items go one each to the first groups, so 10 items in 3 groups give sizes 4, 3 and
        // 3. When groupCount is at or above the list size, every item becomes its own group.
        int remainNum = 0;
        int groupSize = 1;
        if (groupCount >= listSize) {
            groupCount = listSize;
        } else {
            groupSize = listSize / groupCount;
            remainNum = listSize % groupCount;
        }

        int offset = 0;
        int toIndex;
        for (int i = 0; i < groupCount; i++) {
            if (remainNum > 0) {
                toIndex = offset + groupSize + 1;
                remainNum--;
            } else {
                toIndex = offset + groupSize;
            }

            toIndex = (i == groupCount - 1 ? listSize : toIndex);
            result.add(list.subList(offset, toIndex));

            offset = toIndex;
        }

        return result;
    }

}
