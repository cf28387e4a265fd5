/*
 * Holds one stored three-axis acceleration sample with its capture time, as a row of a table named
 * after the class, which SixAxisBodyDataDao reads in id order and clears.
 */
package com.example.PhysiologyMonitor.db.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class SixAxisBodyData {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private Date createTime;
    private float XAcc;
    private float YAcc;
    private float ZAcc;

    public SixAxisBodyData(){}
    @Ignore
    public SixAxisBodyData(Date createTime, float XAcc, float YAcc, float ZAcc) {
        this.createTime = createTime;
        this.XAcc = XAcc;
        this.YAcc = YAcc;
        this.ZAcc = ZAcc;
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public float getXAcc() {
        return XAcc;
    }

    public void setXAcc(float XAcc) {
        this.XAcc = XAcc;
    }

    public float getYAcc() {
        return YAcc;
    }

    public void setYAcc(float YAcc) {
        this.YAcc = YAcc;
    }

    public float getZAcc() {
        return ZAcc;
    }

    public void setZAcc(float ZAcc) {
        this.ZAcc = ZAcc;
    }
}
