/*
 * Carries one diagnosis record from the paged heartcheck response: a code, a text summary, the
 * average heart rate, the average RR interval and a creation time, each exposed through a getter
 * and a setter.
 */
package com.example.PhysiologyMonitor.network.dto;

public class PhysiologyDiagnosis {

    /**
     * Every numeric field is boxed, so a value absent from the response stays null, and unboxing
     * it into a primitive would throw.
     */
    private Integer code;

    private String summary;

    private Integer hrAvg;

    private Float rrIntervalAvg;

    /**
     * Kept as the raw string received; this class does no date parsing.
     */
    private String createTime;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getHrAvg() {
        return hrAvg;
    }

    public void setHrAvg(Integer hrAvg) {
        this.hrAvg = hrAvg;
    }

    public Float getRrIntervalAvg() {
        return rrIntervalAvg;
    }

    public void setRrIntervalAvg(Float rrIntervalAvg) {
        this.rrIntervalAvg = rrIntervalAvg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
