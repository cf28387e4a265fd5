/*
 * Declares the bodyData operations: insert, delete and update by id, and delete, list or count by
 * targetKey.
 */
package com.example.PhysiologyMonitor.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.PhysiologyMonitor.db.bean.BodyData;

import java.util.List;

@Dao
public interface BodyDataDao {
    @Insert
    public void add(BodyData bodyData);
    @Delete
    public void delete(BodyData bodyData);
    @Update
    public void update(BodyData bodyData);
    /**
     * Keeps only rows whose targetKey equals key; since SQL comparisons with NULL are never true,
     * rows with a null targetKey survive, and a null key deletes nothing.
     */
    @Query("delete from bodyData where targetKey != :key")
    public void deleteUnless(String key);
    @Query("delete from bodyData where targetKey = :key")
    public void deleteALL(String key);
    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    @Query("select * from bodyData  where targetKey = :key ")
    public List<BodyData> queryList(String key);
    @Query("select count(1) from bodyData  where targetKey = :key ")
    public Integer count(String key);
}
