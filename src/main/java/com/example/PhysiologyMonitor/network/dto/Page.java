package com.example.PhysiologyMonitor.network.dto;

/**
 * One page of results: records holds the page's items, total counts all of them.
 */
public class Page<T> {

    private T records;

    private Long total;

    private Integer pageNum;

    private Integer pageSize;

    public T getRecords() {
        return records;
    }
}
