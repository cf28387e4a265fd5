/*
 * Checks ExcelUtil against files it writes into a temporary folder. initExcel creates the sheet
 * with its header row. writeExcel2 (BodyData) and writeExcel3 (SixAxisBodyData) then append rows,
 * and the tests read the file back with jxl. Cells are compared as text: the time in the pattern
 * below and each float with four decimals. A batch holding an unwritable value leaves the file as
 * it was. The last test checks when storage permission is requested.
 */
package com.example.PhysiologyMonitor.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.example.PhysiologyMonitor.db.bean.BodyData;
import com.example.PhysiologyMonitor.db.bean.SixAxisBodyData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Job 8: the Excel export, read back with jxl.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the same file name can
     * be reused.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The milliseconds (123) are nonzero, so the ,SSS part of the expected time text is checked.
     */
    private final Date time = new Date(1700000000123L);
    private final String formatted = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss,SSS").format(time);

    @Test
    public void bodyDataRowsGoBelowTheRowsThere() throws Exception {
        String file = new File(folder.getRoot(), "body.xls").getPath();
        ExcelUtil excel = new ExcelUtil();
        // Writes only the header, as row 0 of a sheet named "data".
        excel.initExcel(file, new String[]{"time", "breathing", "ecg", "filterEcg"});
        excel.writeExcel2(Collections.singletonList(body(0.1f, -0.12341f, 1f)), file, context);
        // The second call appends below the existing rows, so the sheet ends with the header plus
        // two rows.
        excel.writeExcel2(Collections.singletonList(body(2.5f, 0f, -3f)), file, context);

        Sheet sheet = Workbook.getWorkbook(new File(file)).getSheet(0);
        assertEquals("data", sheet.getName());
        assertEquals(3, sheet.getRows());
        assertArrayEquals(new String[]{"time", "breathing", "ecg", "filterEcg"}, row(sheet, 0));
        // Values are rounded to four decimals: -0.12341 becomes "-0.1234" and 0.1f becomes
        // "0.1000".
        assertArrayEquals(new String[]{formatted, "0.1000", "-0.1234", "1.0000"}, row(sheet, 1));
        assertArrayEquals(new String[]{formatted, "2.5000", "0.0000", "-3.0000"}, row(sheet, 2));
    }

    @Test
    public void aFailedBatchLeavesTheRowsThere() throws Exception {
        String file = new File(folder.getRoot(), "body.xls").getPath();
        ExcelUtil excel = new ExcelUtil();
        excel.initExcel(file, new String[]{"time", "breathing", "ecg", "filterEcg"});
        excel.writeExcel2(Collections.singletonList(body(1f, 2f, 3f)), file, context);
        // The first row of this batch is valid, but the second holds NaN. The expected result
        // below shows that even the valid row (4, 5, 6) is not written.
        excel.writeExcel2(Arrays.asList(body(4f, 5f, 6f), body(Float.NaN, 0f, 0f)), file, context);

        Sheet sheet = Workbook.getWorkbook(new File(file)).getSheet(0);
        // Header plus the single row from the first batch.
        assertEquals(2, sheet.getRows());
        assertArrayEquals(new String[]{formatted, "1.0000", "2.0000", "3.0000"}, row(sheet, 1));
    }

    @Test
    public void sixAxisRowsFollowTheHeader() throws Exception {
        String file = new File(folder.getRoot(), "six.xls").getPath();
        ExcelUtil excel = new ExcelUtil();
        excel.initExcel(file, new String[]{"time", "XAcc", "YAcc", "ZAcc"});
        excel.writeExcel3(Arrays.asList(new SixAxisBodyData(time, 1f, -2f, 0.5f),
                new SixAxisBodyData(time, 0.3f, 0f, 9.81f)), file, context);

        Sheet sheet = Workbook.getWorkbook(new File(file)).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertArrayEquals(new String[]{formatted, "1.0000", "-2.0000", "0.5000"}, row(sheet, 1));
        // 9.81f is written as "9.8100".
        assertArrayEquals(new String[]{formatted, "0.3000", "0.0000", "9.8100"}, row(sheet, 2));
    }

    @Test
    public void permissionAskedOnlyWithoutWriteAccess() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A new activity has no permissions granted, so both read and write storage are requested,
        // in that order.
        new ExcelUtil().externalWriteReadPermission(activity);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.setupActivity(Activity.class);
        // Granting write alone is enough for no request to be made.
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new ExcelUtil().externalWriteReadPermission(granted);
        assertEquals(null, shadowOf(granted).getLastRequestedPermission());
    }

    private BodyData body(float breathing, float ecg, float filterEcg) {
        BodyData data = new BodyData();
        data.setCreateTime(time);
        data.setBreathing(breathing);
        data.setEcg(ecg);
        data.setFilterEcg(filterEcg);
        return data;
    }

    /**
     * Returns the text of the first four cells in the given row.
     */
    private static String[] row(Sheet sheet, int row) {
        String[] cells = new String[4];
        for (int column = 0; column < 4; column++) {
            cells[column] = sheet.getCell(column, row).getContents();
        }
        return cells;
    }
}
