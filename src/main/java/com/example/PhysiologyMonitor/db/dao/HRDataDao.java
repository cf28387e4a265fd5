/*
 * Declares the HRData operations: insert, delete and update of single rows by id, reading every
 * row in ascending id order, and clearing the table.
 */
package com.example.PhysiologyMonitor.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.PhysiologyMonitor.db.bean.HRData;

import java.util.List;

@Dao
public interface HRDataDao {
    @Insert
    public void add(HRData hrData);
    @Delete
    public void delete(HRData hrData);
    @Update
    public void update(HRData hrData);
    @Query("SELECT * FROM HRData ORDER BY ID ASC")
    public List<HRData> getAll();
    @Query("DELETE  FROM HRData")
    public void  deleteall();
}
