package com.example.PhysiologyMonitor.network.dto;

/**
 * The filter of a diagnosis query: whose diagnoses, and which page of what size.
 */
public class PhysiologyParam {

    private String userIdentify;

    private Integer pageNum;

    private Integer pageSize;

    public PhysiologyParam(String userIdentify, Integer pageNum, Integer pageSize) {
        this.userIdentify = userIdentify;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
