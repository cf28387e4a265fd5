/*
 * Holds one stored sample row of the bodyData table: breathing, ECG and filtered-ECG float
 * readings, tagged with a timestamp and a string key that groups rows, which BodyDataDao lists,
 * counts and deletes by.
 */
package com.example.PhysiologyMonitor.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room maps each private field below to a column of the same name through these getters and
 * setters, so renaming a field renames its column and breaks the DAO's SQL strings.
 */
@Entity(tableName = "bodyData")
public class BodyData {
    /**
     * Left at 0 on a new object; the insert turns 0 into NULL so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String targetKey;
    private Date createTime;
    private float breathing;
    private float ecg;
    private float filterEcg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public float getBreathing() {
        return breathing;
    }

    public void setBreathing(float breathing) {
        this.breathing = breathing;
    }

    public float getEcg() {
        return ecg;
    }

    public void setEcg(float ecg) {
        this.ecg = ecg;
    }

    public float getFilterEcg() {
        return filterEcg;
    }

    public void setFilterEcg(float filterEcg) {
        this.filterEcg = filterEcg;
    }
}
