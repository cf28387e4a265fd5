/*
 * Writes sensor records into a one-sheet .xls workbook with the jxl library. initExcel creates or
 * empties the file and writes a fresh workbook whose sheet "data" holds only a header row.
 * writeExcel2 and writeExcel3 read that file back whole, copy it into a new in-memory workbook,
 * append one row per record below the existing rows, and overwrite the file with the result, so
 * initExcel must run on the path before any append. Cell formats live in instance fields that
 * format() builds lazily and later calls on the same object reuse. externalWriteReadPermission
 * separately asks the user for storage access at runtime.
 */
package com.example.PhysiologyMonitor.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.example.PhysiologyMonitor.db.bean.BodyData;
import com.example.PhysiologyMonitor.db.bean.SixAxisBodyData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelUtil {
    private final String TAG = "ExcelUtil";
    private static final String UTF8_ENCODING = "UTF-8";
    /**
     * Fonts and formats stay null until format() runs. The 14 pair is a bold, coloured, centred
     * title style and the 10 pair is the bold grey header style. The 12 pair is built at size 10
     * without bold and styles the data cells.
     */
    private WritableFont arial14font = null;

    private WritableCellFormat arial14format = null;
    private WritableFont arial10font = null;
    private WritableCellFormat arial10format = null;
    private WritableFont arial12font = null;
    private WritableCellFormat arial12format = null;

    /**
     * Both storage permissions are requested together. The code 2 is passed back to the activity's
     * permission-result callback so it can tell this request apart.
     */
    private String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int REQUEST_PERMISSION_CODE = 2;


    /**
     * The system dialog appears only on API levels above LOLLIPOP, and only when write access is
     * missing. The request is asynchronous, so the method returns before the user answers and
     * callers cannot assume access afterwards.
     */
    public void externalWriteReadPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * Builds the title, header and data formats. If jxl throws WriteException partway, the
     * exception is only printed, and fields not yet reached keep their earlier values, which are
     * null on a fresh instance.
     */
    private void format() {
        // 记录格式
        try {
            arial14font = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            arial14font.setColour(Colour.LIGHT_BLUE);
            arial14format = new WritableCellFormat(arial14font);
            arial14format.setAlignment(Alignment.CENTRE);
            arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);

            // 标题格式
            arial10font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            arial10format = new WritableCellFormat(arial10font);
            arial10format.setAlignment(Alignment.CENTRE);
            arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial10format.setBackground(Colour.GRAY_25);

            // 内容格式
            arial12font = new WritableFont(WritableFont.ARIAL, 10);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(Alignment.CENTRE);
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file if needed, then writes a new workbook with one sheet whose first row holds
     * colName in bold grey cells. Every failure is logged and swallowed, including a null colName
     * or an unwritable path, so the caller gets no signal. A later append on a missing or broken
     * file then fails in the same quiet way.
     */
    public void initExcel(String fileName, String[] colName) {
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(fileName);


            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    Log.e("fileCreate", e.toString());
                }
            }
            // 清空已有文件内容
            new FileOutputStream(file).close();
            WorkbookSettings ws = new WorkbookSettings();
            ws.setWriteAccess(null);
            workbook = Workbook.createWorkbook(file, ws);
            WritableSheet sheet = workbook.createSheet("data", 0);
            sheet.addCell(new Label(0, 0, fileName, arial14format));

            // 写标题
            for (int i = 0; i < colName.length; i++) {
                sheet.addCell(new Label(i, 0, colName[i], arial10format));
            }
            // jxl row heights are in twentieths of a point, so 340 makes the header row 17 points
            // high.
            sheet.setRowView(0, 340);
            workbook.write();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("errorinit", e.toString());
        } finally {
            // Closing in finally releases the file even when building the sheet failed.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("errorinitwork", e.toString());
                }
            }
        }
    }

    /**
     * Appends BodyData rows with columns for create time, breathing, ECG and filtered ECG, with
     * each number stored as text with four decimals. A null list is only logged. If the file is
     * missing or jxl cannot parse it, the read throws; the exception is logged and the file is
     * left untouched. An empty list rewrites the file with the same rows.
     */
    public <T> void writeExcel2(List<BodyData> dataList, String fileName, Context context) {
        Log.e("ExcelUtil", "writeObjListToExcel: ");
        if (dataList != null) {
            Path path = Paths.get(fileName);
            ByteArrayInputStream bais = null;
            WorkbookSettings ws = null;
            WritableWorkbook workbook2 = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ws = new WorkbookSettings();
                ws.setEncoding(UTF8_ENCODING);
                ws.setWriteAccess(null);
                // The whole file is read into memory first, and the copy is built in memory too. It
                // replaces the file only once every row is in, so a failed batch leaves it as it was.
                bais = new ByteArrayInputStream(Files.readAllBytes(path));

                Workbook workbook = Workbook.getWorkbook(bais);
                workbook2 = Workbook.createWorkbook(out, workbook, ws);
                WritableSheet sheet2 = workbook2.getSheet(0);
                Log.e("ExcelUtil", "writeObjListToExcel: " + sheet2.getRows());
                // New rows start right below the last used row. After initExcel getRows() is 1, so
                // a first batch of 3 fills rows 1 to 3 and the next batch starts at row 4.
                int ti = sheet2.getRows();
                // The pattern separates date parts with colons and puts milliseconds after a
                // comma. The formatter is a local built on each call.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss,SSS");
                for (int i = 0; i < dataList.size(); i++) {
                    List<String> list = new ArrayList<>();
                    list.add(simpleDateFormat.format(dataList.get(i).getCreateTime()));
                    // Rounds the float's decimal form half up: 0.1 becomes "0.1000" and -0.12341
                    // becomes "-0.1234". NaN or infinity throws here, which skips the whole batch.
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getBreathing())).setScale(4, RoundingMode.HALF_UP).toString());
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getEcg())).setScale(4, RoundingMode.HALF_UP).toString());
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getFilterEcg())).setScale(4, RoundingMode.HALF_UP).toString());


                    for (int j = 0; j < list.size(); j++) {
                        // Lets the append work on an instance where initExcel was never called,
                        // since data cells need arial12format.
                        if (arial12format == null) {
                            format();
                        }
                        sheet2.addCell(new Label(j, ti + i, list.get(j), arial12format));
                        // The width is set again on every row, so the last row's text decides the
                        // final column width. "0.1000" has 6 characters and gives width 11; a
                        // 4-character string gives 12.
                        if (list.get(j).length() <= 4) {
                            sheet2.setColumnView(j, list.get(j).length() + 8);
                        } else {
                            sheet2.setColumnView(j, list.get(j).length() + 5); // 根据内容自动设置列宽
                        }
                    }
                    // 350 twentieths of a point makes each data row 17.5 points high.
                    sheet2.setRowView(ti + i, 350);


                }
                workbook2.write();
                // close() puts the workbook into out; finally must not close it a second time.
                workbook2.close();
                workbook2 = null;
                // Files.write truncates and overwrites the file, so the new bytes replace it only
                // after the whole batch has been built.
                Files.write(path, out.toByteArray());

            } catch (Exception e) {
                Log.e("errorWriteExcel", e.toString());
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Non-null only when an exception hit before the close above, so the workbook is
                // closed exactly once.
                if (workbook2 != null) {
                    try {
                        workbook2.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("dataListSize", "list is null");
        }
    }

    /**
     * Same append as writeExcel2 but for SixAxisBodyData. The columns hold create time and the
     * XAcc, YAcc and ZAcc values, rounded half up to four decimals. The same rules on null lists,
     * missing files and failing batches apply.
     */
    public <T> void writeExcel3(List<SixAxisBodyData> dataList, String fileName, Context context) {
        Log.e("ExcelUtil", "writeObjListToExcel: ");
        if (dataList != null) {
            Path path = Paths.get(fileName);
            ByteArrayInputStream bais = null;
            WorkbookSettings ws = null;
            WritableWorkbook workbook2 = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ws = new WorkbookSettings();
                ws.setEncoding(UTF8_ENCODING);
                ws.setWriteAccess(null);
                bais = new ByteArrayInputStream(Files.readAllBytes(path));

                Workbook workbook = Workbook.getWorkbook(bais);
                workbook2 = Workbook.createWorkbook(out, workbook, ws);
                WritableSheet sheet2 = workbook2.getSheet(0);
                Log.e("ExcelUtil", "writeObjListToExcel: " + sheet2.getRows());
                // Rows are counted before appending, so rows from earlier batches on the same file
                // are kept, including those from writeExcel2.
                int ti = sheet2.getRows();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss,SSS");
                for (int i = 0; i < dataList.size(); i++) {
                    List<String> list = new ArrayList<>();
                    list.add(simpleDateFormat.format(dataList.get(i).getCreateTime()));
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getXAcc())).setScale(4, RoundingMode.HALF_UP).toString());
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getYAcc())).setScale(4, RoundingMode.HALF_UP).toString());
                    list.add(new BigDecimal(String.valueOf(dataList.get(i).getZAcc())).setScale(4, RoundingMode.HALF_UP).toString());


                    for (int j = 0; j < list.size(); j++) {
                        if (arial12format == null) {
                            format();
                        }
                        sheet2.addCell(new Label(j, ti + i, list.get(j), arial12format));
                        if (list.get(j).length() <= 4) {
                            sheet2.setColumnView(j, list.get(j).length() + 8);
                        } else {
                            sheet2.setColumnView(j, list.get(j).length() + 5); // 根据内容自动设置列宽
                        }
                    }
                    sheet2.setRowView(ti + i, 350);


                }
                workbook2.write();
                // close() puts the workbook into out; finally must not close it a second time.
                workbook2.close();
                workbook2 = null;
                Files.write(path, out.toByteArray());

            } catch (Exception e) {
                Log.e("errorWriteExcel", e.toString());
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (workbook2 != null) {
                    try {
                        workbook2.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("dataListSize", "list is null");
        }
    }

}
