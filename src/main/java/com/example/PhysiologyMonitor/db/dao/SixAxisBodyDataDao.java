/*
 * Declares insert, delete and update of single three-axis samples, reading them all in ascending
 * id order, and clearing the table.
 */
package com.example.PhysiologyMonitor.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.PhysiologyMonitor.db.bean.SixAxisBodyData;

import java.util.List;

@Dao
public interface SixAxisBodyDataDao {
    @Insert
    public void add(SixAxisBodyData sixAxisBodyData);

    @Delete
    public void delete(SixAxisBodyData sixAxisBodyData);

    @Update
    public void update(SixAxisBodyData sixAxisBodyData);

    @Query("SELECT * FROM SixAxisBodyData ORDER BY ID ASC")
    public List<SixAxisBodyData> getAll();

    /**
     * No WHERE clause, so every sample row is removed.
     */
    @Query("DELETE  FROM SixAxisBodyData")
    public void  deleteall();
}
