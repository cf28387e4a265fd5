/*
 * Exercises the DAOs of the database returned by BaseApplication. The BodyData DAO counts, queries
 * and deletes by target key, and the six-axis and heart-rate DAOs handle whole-table reads. Each
 * test first clears the rows it uses. It then runs all its work through offMainThread, which
 * blocks until the work ends. An assertion failure inside comes back as an ExecutionException and
 * fails the test.
 */
package com.example.PhysiologyMonitor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.PhysiologyMonitor.BaseApplication;
import com.example.PhysiologyMonitor.db.bean.BodyData;
import com.example.PhysiologyMonitor.db.bean.HRData;
import com.example.PhysiologyMonitor.db.bean.SixAxisBodyData;
import com.example.PhysiologyMonitor.db.dao.BodyDataDao;
import com.example.PhysiologyMonitor.db.dao.HRDataDao;
import com.example.PhysiologyMonitor.db.dao.SixAxisBodyDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Job 7: the local store as BaseApplication hands it out. Room refuses the main thread, so each
 * test runs off it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartUniformDatabaseTest {
    private final SmartUniformDatabase db = ((BaseApplication) RuntimeEnvironment.getApplication()).getDataBase();

    @Test
    public void bodyDataByKey() throws Exception {
        offMainThread(() -> {
            BodyDataDao dao = db.getBodyDataDao();
            // Clears keys a and b so the counts below start from zero. The null-key row added
            // below is not removed by these calls.
            dao.deleteALL("a");
            dao.deleteALL("b");
            dao.add(body("a", 1500L, 0.5f));
            dao.add(body("a", 2500L, 1.5f));
            dao.add(body("b", 3500L, 2.5f));
            dao.add(body(null, 4500L, 3.5f));
            assertEquals(2, (int) dao.count("a"));
            List<BodyData> a = dao.queryList("a");
            // Expects the "a" row created at 1500 ms first.
            assertEquals(new Date(1500L), a.get(0).getCreateTime());
            assertEquals(0.5f, a.get(0).getEcg(), 0);

            BodyData changed = a.get(1);
            changed.setEcg(9f);
            // Updating the row as it was read back changes the stored row in place, as the next
            // query shows.
            dao.update(changed);
            assertEquals(9f, dao.queryList("a").get(1).getEcg(), 0);
            dao.delete(a.get(0));
            assertEquals(1, (int) dao.count("a"));

            // Removes rows whose key is not "a": b's count drops to 0 while the remaining "a" row
            // stays.
            dao.deleteUnless("a");
            assertEquals(0, (int) dao.count("b"));
            assertEquals(1, (int) dao.count("a"));
            dao.deleteALL("a");
            assertEquals(0, (int) dao.count("a"));
            return null;
        });
    }

    @Test
    public void nullKeyMatchesNoRow() throws Exception {
        offMainThread(() -> {
            BodyDataDao dao = db.getBodyDataDao();
            dao.deleteALL("k");
            dao.add(body("k", 1L, 0f));
            dao.add(body(null, 2L, 0f));
            // A null key matches nothing, even though a null-key row exists: the query is empty
            // and the count is 0.
            assertTrue(dao.queryList(null).isEmpty());
            assertEquals(0, (int) dao.count(null));
            // These calls must not remove the "k" row, as the count after them shows.
            dao.deleteUnless(null);
            dao.deleteALL(null);
            assertEquals(1, (int) dao.count("k"));
            // Keeps the "k" row, which is the one that matches.
            dao.deleteUnless("k");
            assertEquals(1, (int) dao.count("k"));
            return null;
        });
    }

    @Test
    public void sixAxisAndHeartRateRows() throws Exception {
        offMainThread(() -> {
            SixAxisBodyDataDao sixAxis = db.getSixAxisBodyDataDao();
            sixAxis.deleteall();
            sixAxis.add(new SixAxisBodyData(new Date(10L), 1f, 2f, 3f));
            sixAxis.add(new SixAxisBodyData(new Date(20L), 4f, 5f, 6f));
            // The first row returned is the one created at 10 ms.
            SixAxisBodyData first = sixAxis.getAll().get(0);
            assertEquals(new Date(10L), first.getCreateTime());
            first.setZAcc(7f);
            sixAxis.update(first);
            assertEquals(7f, sixAxis.getAll().get(0).getZAcc(), 0);
            sixAxis.delete(first);
            // After the first row is deleted, the 20 ms row comes first.
            assertEquals(new Date(20L), sixAxis.getAll().get(0).getCreateTime());
            sixAxis.deleteall();
            assertTrue(sixAxis.getAll().isEmpty());

            HRDataDao hr = db.getHrDataDao();
            hr.deleteall();
            hr.add(new HRData(new Date(30L), 72f));
            hr.add(new HRData(new Date(40L), 80f));
            List<HRData> rows = hr.getAll();
            assertEquals(new Date(30L), rows.get(0).getCreateTime());
            assertEquals(72f, rows.get(0).getHR(), 0);
            // A new object given the second row's id replaces that row on update, including its
            // time (50 ms).
            HRData changed = new HRData(new Date(50L), 90f);
            changed.setId(rows.get(1).getId());
            hr.update(changed);
            assertEquals(90f, hr.getAll().get(1).getHR(), 0);
            hr.delete(rows.get(0));
            assertEquals(1, hr.getAll().size());
            hr.deleteall();
            assertTrue(hr.getAll().isEmpty());
            return null;
        });
    }

    private static BodyData body(String key, long time, float ecg) {
        BodyData data = new BodyData();
        data.setTargetKey(key);
        data.setCreateTime(new Date(time));
        data.setEcg(ecg);
        return data;
    }

    private static void offMainThread(Callable<Void> work) throws Exception {
        // get blocks until the work finishes and rethrows any failure wrapped in an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(work).get();
    }
}
