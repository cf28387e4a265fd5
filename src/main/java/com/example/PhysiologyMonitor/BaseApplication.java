package com.example.PhysiologyMonitor;

import android.app.Application;

import com.example.PhysiologyMonitor.db.SmartUniformDatabase;

public class BaseApplication extends Application {

    /**
     * The app's one database, built on first use.
     */
    public SmartUniformDatabase getDataBase() {
        return SmartUniformDatabase.getInstance(this);
    }
}
