/*
 * A Room entity holding one timestamped heart-rate value; the constructor takes only the time and
 * the rate.
 */
package com.example.PhysiologyMonitor.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One heart-rate reading, in table "HRData".
 */
@Entity
public class HRData {
    /**
     * Stays 0 until Room assigns the generated key on insert and writes it back through setId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private Date createTime;
    private float HR;

    public HRData(Date createTime, float HR) {
        this.createTime = createTime;
        this.HR = HR;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public float getHR() {
        return HR;
    }
}
