/*
 * Holds one ECG sample for upload: a value v, its timestamp ts, a business type and a user
 * identifier, through plain getters and setters.
 */
package com.example.PhysiologyMonitor.network.dto;

import java.time.Instant;

public class EcgData {

    private String bizType;

    /**
     * Boxed, so it stays null until set.
     */
    private Double v;

    /**
     * An Instant, so the form it takes in a request depends on the converter configured for the
     * Retrofit client.
     */
    private Instant ts;

    private String userIdentify;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Double getV() {
        return v;
    }

    public void setV(Double v) {
        this.v = v;
    }

    public Instant getTs() {
        return ts;
    }

    public void setTs(Instant ts) {
        this.ts = ts;
    }

    public String getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }
}
