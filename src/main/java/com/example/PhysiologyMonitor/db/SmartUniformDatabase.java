/*
 * Declares the Room database with one DAO accessor per table and hands out a single shared
 * instance.
 */
package com.example.PhysiologyMonitor.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.PhysiologyMonitor.db.dao.BodyDataDao;
import com.example.PhysiologyMonitor.db.dao.HRDataDao;
import com.example.PhysiologyMonitor.db.dao.SixAxisBodyDataDao;

public abstract class SmartUniformDatabase extends RoomDatabase {
    private static SmartUniformDatabase mInstance;

    public abstract BodyDataDao getBodyDataDao();

    public abstract SixAxisBodyDataDao getSixAxisBodyDataDao();

    public abstract HRDataDao getHrDataDao();


    public static synchronized SmartUniformDatabase getInstance(Context mContext) {
        // Creating the instance lazily under the class lock gives one instance per process. The
        // application context keeps it from holding an Activity. If the schema version changes
        // without a migration, destructive fallback drops all tables and their rows.
        if (mInstance == null) {
            mInstance = Room.databaseBuilder(mContext.getApplicationContext(), SmartUniformDatabase.class, "db_su.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return mInstance;
    }
}
