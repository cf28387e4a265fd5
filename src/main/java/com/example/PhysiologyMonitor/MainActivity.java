/*
 * Shows a live ECG from a Bluetooth LE device and uploads the samples. It requests location,
 * Bluetooth and storage permissions, turns Bluetooth on, and scans each second for devices whose
 * names contain "cECG". The chosen device's address goes to a bound BluetoothLeServiceECG. Hex
 * sample strings arrive either as that service's broadcasts or through this class's own GATT
 * notification callback. handleEcgData filters them, posts the new samples and the window's max
 * and min to a main-thread Handler that draws DataFragment's chart, and appends timestamped
 * records to a queue. A single scheduled thread drains the queue every 500 ms into a thread pool
 * that uploads it.
 */
package com.example.PhysiologyMonitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.example.PhysiologyMonitor.Bean.BluetoothListAdapter;
import com.example.PhysiologyMonitor.Util.EcgUtil;
import com.example.PhysiologyMonitor.Util.FilterUtil;
import com.example.PhysiologyMonitor.Util.ListUtils;
import com.example.PhysiologyMonitor.Util.ReadTxtFile;
import com.example.PhysiologyMonitor.db.dao.BodyDataDao;
import com.example.PhysiologyMonitor.db.dao.HRDataDao;
import com.example.PhysiologyMonitor.db.dao.SixAxisBodyDataDao;
import com.example.PhysiologyMonitor.network.DataService;
import com.example.PhysiologyMonitor.network.HttpResponse;
import com.example.PhysiologyMonitor.network.RetrofitNetwork;
import com.example.PhysiologyMonitor.network.dto.EcgData;
import com.example.PhysiologyMonitor.service.BluetoothLeService;
import com.example.PhysiologyMonitor.service.BluetoothLeServiceECG;
import com.example.PhysiologyMonitor.service.MsgPushService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message.what codes read by the handler below. Each case updates one DataFragment view on the
     * main thread.
     */
    private static final int UPDATE_HEART = 18;          //蓝牙子页面心率更新
    private static final int UPDATE_PRESSURE = 19;         //蓝牙子页面压力更新
    private static final int UPDATE_ECG_WAVE = 20;         //蓝牙子页面心电波形更新
    private static final int BLE_DEVICE_NAME = 22;
    private static final int BLE_DEVICE_BATTERY = 24;
    private static final String TAG = "MainActivity";
    /**
     * Static, so it is created once when the class loads and keeps its value if the activity is
     * recreated in the same process.
     */
    public static String randomKey = UUID.randomUUID().toString();
    //数据库
    BodyDataDao bodyDataDao;
    /**
     * Set in onCreate from the database that the application object, cast to BaseApplication,
     * holds.
     */
    SixAxisBodyDataDao sixAxisBodyDataDao;
    HRDataDao hrDataDao;

    /**
     * onRequestPermissionsResult matches this code before it retries openBluetooth.
     */
    private final int SDK_PERMISSION_REQUEST = 127;//权限请求码
    private String permissionInfo;
    private FragmentManager manager;
    private DataFragment dataFragment;
    /**
     * findService matches characteristics against the BluetoothLeService constants, not against
     * these two fields.
     */
    private UUID UUID_SERVICE = UUID.fromString("86530001-43e6-47b7-9cb0-5fc21d4ae340");  //心电数据服务
    private UUID UUID_DESCRIPTOR;
    private UUID UUID_CHARACTERISTIC = UUID.fromString("86530003-43e6-47b7-9cb0-5fc21d4ae340");

    private BluetoothDevice bluetoothDevice;     //当前选择的设备
    private BluetoothAdapter bluetoothAdapter;    //蓝牙适配器
    private BluetoothLeServiceECG mBluetoothLeServiceECG;
    private BluetoothGatt mBluetoothGatt;
    /**
     * 0 means no device; 1 is set by the service's connected broadcast and 2 by the direct GATT
     * callback. onClick starts a scan only at 0.
     */
    private int connectState = 0;                //是否有设备连接

    // BLE
    private Button bleButton;
    /**
     * A new dialog is built on each search click, and an item pick sets this field back to null.
     */
    private Dialog selectDialog;
    private BluetoothListAdapter bluetoothListAdapter;
    private TextView cancel;
    private TextView confirm;
    /**
     * A cancelled Timer cannot be scheduled again, so onClick replaces it with a new one before
     * each scan run.
     */
    private Timer timer = new Timer();
    private ListView list_select;
    private BluetoothGattCharacteristic mCharacteristic;

    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    private boolean isFirstLoc = true; // 是否首次定位
    private LatLng latLng;

    static {
        // Runs when the class is initialised, before any instance exists; stringFromJNI1 needs
        // this library. If the library is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("testone");
    }

    //--------------JNI测试-----------------
    public native int stringFromJNI1(float a, int b);

    // ---------------ECG--------------------
    private int ECGNum = 20;
    private int count = 0;
    /**
     * Band-pass coefficient pairs (denominator and numerator), filled from two text files by
     * loadCoefficient.
     */
    private List<Double> filterDenHeartCoefficient = new ArrayList<>();  //带通去基线 数字滤波参数
    private List<Double> filterNumHeartCoefficient = new ArrayList<>();  //带通去基线 数字滤波参数
    /**
     * FIR taps. Their count is the window length that Filter and FilterR wait for before they
     * return filtered values.
     */
    private List<Double> filterCoefficient = new ArrayList<>();        //数字滤波参数
    /**
     * IIR denominator and numerator used by RemoveBaseLineFilter. The numerator count also bounds
     * how much raw history Filter and FilterR keep.
     */
    private List<Double> filterDenCoefficient = new ArrayList<>();     //数字滤波参数
    private List<Double> filterNumCoefficient = new ArrayList<>();     //数字滤波参数
    /**
     * Per-lead history for lead 1 and lead R: raw input, then baseline-removed output. Before it
     * calls Filter or FilterR, a caller must append the newest raw sample to the matching origin
     * list.
     */
    private List<Double> originConduct1Data = new LinkedList<>();
    private List<Double> removeBaseLineConduct1Data = new LinkedList<>();
    private List<Double> originConductRData = new LinkedList<>();
    private List<Double> removeBaseLineConductRData = new LinkedList<>();
    private List<Double> filterData = new LinkedList<>();
    /**
     * Rolling window of up to 1000 filtered samples, scanned by findMaxMin to scale the chart.
     */
    private List<Double> showECGData = new ArrayList<>();

    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss:SSS");

    /**
     * Tasks go to up to 10 core threads first, then into a queue of 50. Only when the queue is
     * full are extra threads started, and these end after 8 ms idle. With Integer.MAX_VALUE as the
     * maximum, a new task gets a thread instead of being rejected.
     */
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            10, Integer.MAX_VALUE, 8, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(50)
    );

    private int batteryTimes = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case UPDATE_HEART://心率部分设置
                    dataFragment.mHeartTextView.setText(String.valueOf(msg.obj));
                    break;
                case UPDATE_PRESSURE: //压力图案更新
                    // The obj must be a boxed Long, or the cast throws. For example 999 shows the
                    // danger drawable and 1000 the safe one.
                    long val = (long) msg.obj;
                    if (val < 1000) {
                        dataFragment.mImagePressureView.setBackgroundResource(R.drawable.pressure_danger1);
                    } else {
                        dataFragment.mImagePressureView.setBackgroundResource(R.drawable.pressure_safe2);
                    }
                    break;
                case UPDATE_ECG_WAVE:
                    // Both arrays come from handleEcgData: the new samples, and a pair of [max,
                    // min] for the current window.
                    dataFragment.ChartH.dynamicAddEntry(msg.getData().getDoubleArray("data"), msg.getData().getDoubleArray("MaxMin"));
                    break;
                case BLE_DEVICE_NAME:
                    dataFragment.textBleName.setText((String) msg.obj);
                    break;
                case BLE_DEVICE_BATTERY:
                    // arg1 carries the battery percentage, so 87 is shown as "87%".
                    dataFragment.textBleBattery.setText(msg.arg1 + "%");
                    break;
            }
        }

    };

    /**
     * handleEcgData appends to the head list or offers a new one, and the upload tick polls under
     * the same lock. So the queue never holds more than one list.
     */
    private ConcurrentLinkedQueue<List<EcgData>> ecgDataQueue = new ConcurrentLinkedQueue<>();
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Throws ClassCastException unless the manifest's application class is BaseApplication.
        bodyDataDao = ((BaseApplication) getApplication()).getDataBase().getBodyDataDao();
        sixAxisBodyDataDao = ((BaseApplication) getApplication()).getDataBase().getSixAxisBodyDataDao();
        hrDataDao = ((BaseApplication) getApplication()).getDataBase().getHrDataDao();

        // Created here and attached by InitView through add(). The handler writes into this
        // fragment's views.
        dataFragment = new DataFragment();

        // openBluetooth needs the adapter from initBluetoothAdapter. If permissions are still
        // missing it returns early, and onRequestPermissionsResult calls it again once the user
        // has answered.
        getPermissions();                     //获取权限
        initBluetoothAdapter();               //初始化蓝牙适配器，创建蓝牙适配器
        openBluetooth();                      //调用蓝牙适配器，打开蓝牙
        InitView();
        loadCoefficient();
        // The return value is discarded.
        stringFromJNI1(0f, 0);
        // 定时取出缓存的心电数据并上传
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Takes at most one pending list per tick. Ticks start right after onCreate and
                // repeat 500 ms after each run ends.
                // Polled under the lock that handleEcgData appends under, so no sample is added to
                // a list after it has been taken for upload.
                List<EcgData> ecgDataList;
                synchronized (ecgDataQueue) {
                    ecgDataList = ecgDataQueue.poll();
                }
                if (ecgDataList != null && !ecgDataList.isEmpty()) {
                    try {
                        Log.i(TAG, "upload ecg data: " + ecgDataList.size());
                        uploadEcgData(ecgDataList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);

        // Started rather than bound, so it is not tied to the service binding that onStart and
        // onDestroy manage.
        startService(new Intent(this, MsgPushService.class));
    }

    private void InitView() {
        add();
        bleButton = findViewById(R.id.ib_search_connection);
        bleButton.setOnClickListener(this);
    }

    public void add() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Puts the fragment into the fl_content container.
        fragmentTransaction.add(R.id.fl_content, dataFragment);

        // commit is asynchronous. The fragment's views exist only after the transaction runs and
        // the fragment has created its view.
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_search_connection:
                // Scanning restarts every second until a device is picked or the dialog's buttons
                // close it. A click cancels the previous timer before it replaces the field.
                if (connectState == 0) {
                    // The dialog gets a new, empty adapter, so devices found in an earlier scan
                    // are not shown again.
                    setUpDeviceListView();
                    timer.cancel();
                    timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            bleScan();
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                }
                break;
        }
    }

    private void getPermissions() {
        // Runtime permission checks exist only from API 23; below that nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();

            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
// 存储权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // With nothing missing, no request is made and no callback follows, so the call from
            // onCreate is the only openBluetooth attempt.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the user chose; openBluetooth checks BLUETOOTH_CONNECT again itself.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            openBluetooth();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) return true;
            else {
                permissionsList.add(permission);
                return false;
            }

        } else
            return true;
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(
                Context.BLUETOOTH_SERVICE);
        // getSystemService can return null, which leaves bluetoothAdapter null.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // The adapter stays null. openBluetooth checks for this before it uses the adapter.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // Without an adapter there is nothing to open. From Android 12 both calls below need
        // BLUETOOTH_CONNECT, so they wait until onRequestPermissionsResult grants it.
        // startActivityForResult returns at once, so the second check usually still sees
        // Bluetooth off and enable() is also called directly.
        if (bluetoothAdapter == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        if (!blueIsEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            if (!blueIsEnable()) {
                bluetoothAdapter.enable();
            }
        }
    }

    /**
     * Dereferences bluetoothAdapter directly, so callers must first make sure it is non-null, as
     * openBluetooth does.
     */
    public boolean blueIsEnable() {
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 选择蓝牙列表
     */
    private void setUpDeviceListView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_device, null);
        list_select = view.findViewById(R.id.list_select);
        selectDialog = new Dialog(this, R.style.dialog1);
        WindowManager.LayoutParams windowLayoutParams = selectDialog.getWindow().getAttributes();
        // The dialog takes the full screen width and 40% of the height, anchored at the bottom. A
        // 2000-pixel-tall display gives 800 pixels.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        windowLayoutParams.width = width;
        windowLayoutParams.height = (int) (height * 0.4);

        selectDialog.setContentView(view);
        selectDialog.getWindow().setAttributes(windowLayoutParams);
        selectDialog.getWindow().setGravity(Gravity.BOTTOM);

        bluetoothListAdapter = new BluetoothListAdapter(this);
        list_select.setAdapter(bluetoothListAdapter);
        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scanning stops before the connect. The device name goes through the handler
                // because the fragment's views must change on the main thread.
                timer.cancel();
                bluetoothAdapter.stopLeScan(mBleScanCallBack);
                bluetoothDevice = bluetoothListAdapter.mbluetoothDevices.get(position);
                Message message = new Message();
                message.what = BLE_DEVICE_NAME;
                message.obj = bluetoothDevice.getName();
                handler.sendMessage(message);
                // Called before connect, so it runs before any samples from the new device reach
                // handleEcgData.
                FilterUtil.init();
                // The connection is opened by the bound service, not by this class's connect().
                // mBluetoothLeServiceECG is set only after onServiceConnected has run.
                mBluetoothLeServiceECG.connect(bluetoothDevice.getAddress());
                selectDialog.dismiss();
                selectDialog = null;
            }
        });
        selectDialog.show();
        cancel = view.findViewById(R.id.btn_cancel);   //取消扫描
        confirm = view.findViewById(R.id.btn_confirm); //连接蓝牙
        // Cancel and confirm do the same thing: stop the timer, stop the scan and close the
        // dialog. Neither one connects.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                bluetoothAdapter.stopLeScan(mBleScanCallBack);
                selectDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                bluetoothAdapter.stopLeScan(mBleScanCallBack);
                selectDialog.dismiss();
            }
        });
    }

    /**
     * 蓝牙扫描，返回扫描回调
     */
    private synchronized void bleScan() {
        bluetoothAdapter.startLeScan(mBleScanCallBack);
    }

    private BluetoothAdapter.LeScanCallback mBleScanCallBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            // BluetoothDevice.equals compares addresses, so a device reported again on a later
            // scan is not listed twice.
            if (!bluetoothListAdapter.mbluetoothDevices.contains(bluetoothDevice)) {
                // A device is listed only if its name is non-null, at least 4 characters long and
                // contains "cECG". "cECG-01" passes; "ECG1" and an unnamed device do not.
                if (bluetoothDevice.getName() != null && bluetoothDevice.getName().length() >= 4) {
                    if (bluetoothDevice.getName().contains("cECG")) {   //筛选出名称符合的设备
                        bluetoothListAdapter.mbluetoothDevices.add(bluetoothDevice);
                        bluetoothListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * 连接
     */
    private void connect() {
        // Any earlier GATT is disconnected and closed before the new one opens. With autoConnect
        // false, Android tries a direct connection once.
        if (bluetoothDevice != null) {
            //如果不是第一次连接,断开连接再进行连接
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            mBluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallBack);
        }
    }

    /**
     * 连接回调
     */
    private final BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Service discovery starts only after a successful connect. Its result arrives in
            // onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt.discoverServices();
                connectState = 2;
            } else {
                // Any other status or state closes this gatt and clears the field. If a device is
                // still selected, it reconnects at once with this same callback, so a dropped link
                // keeps retrying.
                gatt.close();
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    connectState = 0;          //没有设备连接
                }
                if (bluetoothDevice != null) {
                    mBluetoothGatt = bluetoothDevice.connectGatt(MainActivity.this, false, this);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Characteristics are enabled only when discovery succeeded; a failed discovery is
            // ignored.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("连接1", "发现服务成功");
                findService(gatt.getServices());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Only notifications from SERVICE_EIGENVALUE_SEND are handled; any other
            // characteristic is ignored.
            if (characteristic.getUuid().toString().equalsIgnoreCase(BluetoothLeService.SERVICE_EIGENVALUE_SEND.toString())) {
                byte[] bytes = characteristic.getValue();
                if (null != bytes && bytes.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder(bytes.length);
                    for (byte byteChar : bytes) {
                        // %02x treats a byte as unsigned, so 0x1A and -1 give "1a" and "ff". After
                        // trim and upper-casing, {0x1A, -1} becomes "1A FF".
                        stringBuilder.append(String.format("%02x ", byteChar));
                    }
                    String value = stringBuilder.toString().trim().toUpperCase();

                    handleEcgData(value);
                }
            }
        }
    };

    /**
     * 找到所有服务
     */
    private void findService(List<BluetoothGattService> list) {
        // Every characteristic of every service is checked, so each one matching
        // SERVICE_EIGENVALUE_SEND gets enabled.
        for (BluetoothGattService gattService : list) {
            List<BluetoothGattCharacteristic> characteristicsList = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicsList) {
                if (characteristic.getUuid().toString().equalsIgnoreCase(BluetoothLeService.SERVICE_EIGENVALUE_SEND.toString())) {
                    // Local notification is switched on and the device's notify descriptor is
                    // written. Both steps are needed before onCharacteristicChanged fires. High
                    // priority shortens the connection interval for the data stream.
                    mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                    mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

                    final BluetoothGattDescriptor descriptor =
                            characteristic.getDescriptor(BluetoothLeService.SERVICE_EIGENVALUE_READ);
                    if (null != descriptor) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                }
            }
        }
    }

    /**
     * @param describerUUID        描述符的uuid
     * @param bluetoothGattCharact 特征
     */
    private synchronized void notificationCharacteristic(UUID describerUUID,
                                                         BluetoothGattCharacteristic bluetoothGattCharact) {
        // The descriptor is not null-checked here, unlike in findService. The caller must pass a
        // UUID that exists on the characteristic.
        BluetoothGattDescriptor descriptor = bluetoothGattCharact.getDescriptor(describerUUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
        Log.e("连接notification", mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharact, true) + "");
    }

    private long unsigned2BytesToInt(byte[] buf) {
        // Only the first two bytes are read, as an unsigned big-endian value. & binds before |, so
        // the result is second | (first << 8): {0x01, 0x2C} gives 300.
        int first = buf[0] & 0xFF;
        int second = buf[1] & 0xFF;
        Log.e("电压1", first + " " + second);
        return second | (first << 8) & 0xfffffffffL;
    }

    private double unsigned4BytesToInt1(byte[] buf) {
        String[] str = new String[4];
        // Byte 0 is skipped; bytes 1 to 3 form a 24-bit big-endian code. toHexString of a negative
        // byte has 8 characters, so only its last two are kept, and single digits get a leading
        // zero.
        for (int i = 1; i < 4; i++) {
            String st = Integer.toHexString(buf[i]);
            if (st.length() == 8) {
                str[i] = st.substring(6, st.length());
            } else {
                st = st.length() == 1 ? "0" + st : st;
                str[i] = st;
            }
        }
        Long st2 = Long.parseLong(str[1] + str[2] + str[3], 16);
        String st3 = Long.toBinaryString(st2);
        // At 2^23 or above the 24-bit code is negative. Shifting left, subtracting one and
        // shifting right is st2 − 1; inverting its bits then gives the magnitude. For 0xFFFFFF,
        // 0xFFFFFE inverts to 1, so the result is −1.
        if (st2 >= Math.pow(2, 23)) {
            // 24位补码转为负数
            String st4 = Long.toBinaryString((st2 << 8) - 1 >> 8);
            StringBuilder stringBuilder = new StringBuilder(st4);
            long l = 0;
            while (l < st4.length()) {
                if (st4.charAt((int) l) == '0') {
                    stringBuilder.setCharAt((int) l, '1');
                } else {
                    stringBuilder.setCharAt((int) l, '0');
                }
                l++;
            }
            st4 = stringBuilder.toString();
            st2 = -Long.parseLong(st4, 2);
        }
        // Scales the signed code by 2.42 / (2^23 − 1) × 10^6. The full positive code 8388607 gives
        // 2,420,000.
        double voltage = st2 * 2.42 / ((1 << 23) - 1) * (1000 * 1000);
        return voltage;
    }

    /**
     * @param bytes byte数组
     * @return byte数组返回为float；
     * @throws IOException
     * @Title: bytesToFloat
     * @Description: byte数组转换为float
     */
    public float BytesToFloat(byte[] bytes) throws IOException {
        // DataInputStream reads the first four bytes as a big-endian IEEE 754 float, so {0x3F,
        // 0x80, 0, 0} gives 1.0. Fewer than four bytes throw EOFException.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                bytes);
        DataInputStream inputStream = new DataInputStream(byteArrayInputStream);
        float tideBL = inputStream.readFloat();
        inputStream.close();
        return tideBL;
    }

    // ================================ ECG ====================================

    /**
     * 加载滤波参数
     */
    private void loadCoefficient() {
        String data;
        String[] Data;
        //滤波
        data = ReadTxtFile.ReadTxtFile(this, "filterCoefficient1.txt");
        // Each file holds tab-separated numbers. Double.parseDouble throws NumberFormatException
        // on any field that is not a number.
        Data = data.split("\t");
        for (int i = 0; i < Data.length; i++) {
            filterCoefficient.add(Double.parseDouble(Data[i]));
        }

        data = ReadTxtFile.ReadTxtFile(this, "Den.txt");
        Data = data.split("\t");
        data = ReadTxtFile.ReadTxtFile(this, "Num.txt");
        String[] Data1 = data.split("\t");
        // The count is Den.txt's field count minus one and is used for both lists. If Den.txt has
        // 5 fields, the first 4 of each file are loaded.
        for (int i = 0; i < Data.length - 1; i++) {
            filterDenCoefficient.add(Double.parseDouble(Data[i]));
            filterNumCoefficient.add(Double.parseDouble(Data1[i]));
        }
        data = ReadTxtFile.ReadTxtFile(this, "bandPassCofficientsDen.txt");
        String[] Data2 = data.split("\t");
        data = ReadTxtFile.ReadTxtFile(this, "bandPassCofficientsNum.txt");
        Data1 = data.split("\t");
        // Data still holds the Den.txt fields, so this loop's count also comes from Den.txt, not
        // from the band-pass files.
        for (int i = 0; i < Data.length - 1; i++) {
            filterDenHeartCoefficient.add(Double.parseDouble(Data2[i]));
            filterNumHeartCoefficient.add(Double.parseDouble(Data1[i]));
        }

    }

    /**
     * 带通去基线
     *
     * @return
     */
    private double FilterR() {
        // Runs the IIR step for the newest raw sample, then trims the raw history to the numerator
        // length. It appends the IIR output, and once the output window reaches the FIR length it
        // returns the FIR result and drops the oldest output. Until then it returns the raw sample
        // unfiltered: with 51 taps, the first 50 calls return raw values.
        double rtemp = RemoveBaseLineFilter(removeBaseLineConductRData, originConductRData);
        if (originConductRData.size() >= filterNumCoefficient.size()) {
            originConductRData.remove(0);
        }
        removeBaseLineConductRData.add(rtemp);
        if (removeBaseLineConductRData.size() == filterCoefficient.size()) {
            rtemp = FirFilter(removeBaseLineConductRData);
            removeBaseLineConductRData.remove(0);
            return rtemp;
        } else {
            return originConductRData.get(originConductRData.size() - 1);
        }
    }

    /**
     * 化为差分方程，去基线漂移
     *
     * @return
     */
    private double Filter() {
        // Same steps as FilterR, on lead 1's lists. The caller must already have appended the
        // newest raw sample to originConduct1Data, or get(size − 1) throws on an empty list.
        double rtemp = RemoveBaseLineFilter(removeBaseLineConduct1Data, originConduct1Data);
        if (originConduct1Data.size() >= filterNumCoefficient.size()) {
            originConduct1Data.remove(0);
        }
        removeBaseLineConduct1Data.add(rtemp);
        if (removeBaseLineConduct1Data.size() == filterCoefficient.size()) {
            rtemp = FirFilter(removeBaseLineConduct1Data);
            removeBaseLineConduct1Data.remove(0);
            return rtemp;
        } else {
            return originConduct1Data.get(originConduct1Data.size() - 1);
        }
    }


    /**
     * IIR滤波器
     *
     * @param listproc   滤波后
     * @param sourceData 滤波前
     * @return 差分公式值
     */
    private double RemoveBaseLineFilter(List<Double> listproc, List<Double> sourceData) {
        // Computes y[n] = b0·x[n] + Σ(b_i·x[n−i] − a_i·y[n−i]). The current output is not yet in
        // listproc, so listproc.get(size − i) is y[n−i]. a0 is never read.
        double temp = 0;
        temp = filterNumCoefficient.get(0) * sourceData.get(sourceData.size() - 1) + temp;
        for (int i = 1; i < filterNumCoefficient.size(); i++) {
            // At start-up, terms whose history does not exist yet are skipped. On the very first
            // sample only b0·x[n] is returned.
            if (sourceData.size() - 1 - i >= 0 && listproc.size() - i >= 0) {
                temp = filterNumCoefficient.get(i) * sourceData.get(sourceData.size() - 1 - i) - filterDenCoefficient.get(i) * listproc.get(listproc.size() - i) + temp;
            }
        }
        return temp;
    }

    /**
     * FIR滤波器
     *
     * @param Originpro1 原始数据
     * @return 差分公式值
     */
    private double FirFilter(List<Double> Originpro1) {
        double temp_num = 0;
        // Coefficient i is paired with the element i places back from the newest. With taps [c0,
        // c1, c2] and window [x0, x1, x2], the result is c0·x2 + c1·x1 + c2·x0. The list needs at
        // least as many elements as there are taps.
        for (int i = 0; i < filterCoefficient.size(); i++) {
            temp_num = filterCoefficient.get(i) * Originpro1.get(filterCoefficient.size() - 1 - i) + temp_num;//系数正由大到小往下排
        }
        return temp_num;
    }

    /**
     * 寻峰，返回相邻峰值的平均间隔（秒）
     */
    private double onFindPeaks(Double yData[]) {
        Double data[] = Arrays.copyOf(yData, yData.length);
        Arrays.sort(data);
        double data_max = data[data.length - 1];
        double data_min = data[0];
        double step = 0.75;
        // The threshold sits at 75% of the range: with min 0 and max 100, only local maxima above
        // 75 count. An empty array throws at data[data.length − 1].
        double m_threshold = data_min + (data_max - data_min) * (step);
        List<Integer> peak_location = new ArrayList<>();
        int curValue = 1;
        int nextValue = 2;
        int state = curValue;
        for (int i = 1; i < yData.length; i++) {
            switch (state) {
                case 1:
                    // State 1 follows a rise. The first drop marks the previous sample as a local
                    // maximum, and the state then waits in 2 for the next rise.
                    if (yData[i] < yData[i - 1]) {
                        state = nextValue;
                        if (!(yData[i - 1] <= m_threshold)) {
                            {
                                if (peak_location.size() == 0) {
                                    peak_location.add(i - 1);

                                } else if ((i - 1 - peak_location.get(peak_location.size() - 1)) >= ((250 * 30) / 60)) {
                                    peak_location.add(i - 1);

                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (yData[i] > yData[i - 1]) {
                        state = curValue;
                    }
                    break;
            }
        }
        int d = 0;
        for (int i = 1; i < peak_location.size(); i++) {
            d += peak_location.get(i) - peak_location.get(i - 1);
        }
        // Peaks at 0, 250 and 500 give d = 500, then 250 samples, then 1.0 s. With one peak the
        // int division by zero throws ArithmeticException; with none it returns 0.
        double f = d / (peak_location.size() - 1);
        f /= 250;
        return f;
    }

    /**
     * @param RR
     * @return RR
     Description：动态平均法对数据进行填补, 当滑动窗口内的呼吸率大于10次/min小于40次/min时，则取实时检测值，否则输出历史值；
     当连续10组滑动时间窗内的呼吸率均小于10次/min或大于40次/min时，获取输出值直接刷新值；
     */

    List<Integer> historyRecordRR = new ArrayList<>();
    int historyRR = 0;
    int rejectCount = 0;

    private int RespiratoryRateShow(int RR) {
        //    当滑动窗口内的呼吸率大于10次/min小于40次/min时，则取实时检测值
        if (RR != -1 && RR <= 40 && RR >= 10) {
            rejectCount = 0;
            historyRecordRR.add(RR);
            return RR;
        }
        //    当连续10组滑动时间窗内的呼吸率均小于10次/min或大于40次/min时，获取输出值直接刷新值；
        if (++rejectCount == 10) {
            historyRecordRR.clear();
            rejectCount = 0;
        }

        if (historyRecordRR.size() == 0) {
            Random random = new Random();
            int rd_num = random.nextInt(40) + 10;
            historyRecordRR.add(rd_num);
            return rd_num;
        }else if (historyRR >= 10 && historyRR <= 40) {
        historyRecordRR.add(historyRR);
        return historyRR;
        }else {
            historyRecordRR.add(historyRecordRR.get(historyRecordRR.size() - 1));
            return historyRecordRR.get(historyRecordRR.size() - 1);
        }
    }

    /**
     * 定位
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Joins the address text and the first POI's name into a local string. The loop runs
            // only for index 0.
            String address =  bdLocation.getAddrStr();
            String buildingName = bdLocation.getBuildingName();
            List<Poi> poiList = bdLocation.getPoiList();

            String poiName = "";
            if (poiList != null && !bdLocation.getPoiList().isEmpty()) {
                for (int i = 0; i < 1; i++) {
                    poiName = bdLocation.getPoiList().get(i).getName();
                }
            }

            String locationInfo = address + poiName;
        }
    }

    //============================ ECG ======================================

    private void registerReceiver() {
        //================ECG==============
        Intent gattServiceIntent = new Intent(this, BluetoothLeServiceECG.class);
        // BIND_AUTO_CREATE creates the service if needed. The service field is set later, in
        // onServiceConnected, not when this call returns.
        bindService(gattServiceIntent, mServiceConnectionECG, BIND_AUTO_CREATE);

        //==============ECG===================
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.zssupersense.yhz.bluetooth.ACTION_GATT_CONNECTED");     // 连接成功
        filter.addAction("com.zssupersense.yhz.bluetooth.ACTION_GATT_DISCONNECTED");  // 连接断开
        filter.addAction("com.zssupersense.yhz.bluetooth.ACTION_GATT_SERVICES_DISCOVERED"); // 发现服务
        filter.addAction("com.zssupersense.yhz.bluetooth.ACTION_DATA_AVAILABLE");           // 可以接收数据了
        filter.addAction("com.zssupersense.yhz.bluetooth.ACTION_POWER_AVAILABLE");          // 电池量
        filter.addAction("android.bluetooth.device.action.UUID");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙状态改变
        // Priority only matters for ordered broadcasts. The power, UUID and adapter-state actions
        // are registered, but onReceive has no branch for them.
        filter.setPriority(1000);
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 服务连接
     */
    private final ServiceConnection mServiceConnectionECG = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // initialize runs before any list pick can call connect on the service.
            // onServiceDisconnected leaves this field as it is.
            mBluetoothLeServiceECG = ((BluetoothLeServiceECG.LocalBinder) iBinder).getService();
            mBluetoothLeServiceECG.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * 服务广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zssupersense.yhz.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {  //连接成功
                String name = intent.getStringExtra("name");
                Log.d(TAG, "onReceive: " + name + "连接成功");
                // The button is greyed and disabled, so onClick cannot start another scan while a
                // device is connected.
                connectState = 1;
                bleButton.setBackground(getResources().getDrawable(R.drawable.btn_connect1));
                bleButton.setTextColor(Color.parseColor("#4DFFFFFF"));
                bleButton.setEnabled(false);
            } else if ("com.zssupersense.yhz.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) { //连接断开
                // Re-enables the search button and resets connectState, so the next click scans
                // again.
                connectState = 0;
                bleButton.setBackground(getResources().getDrawable(R.drawable.btn_connect));
                bleButton.setTextColor(Color.parseColor("#FFFFFF"));
                bleButton.setEnabled(true);
            } else if ("com.zssupersense.yhz.bluetooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { //发现服务

                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.zssupersense.yhz.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {  //接收到数据
                // Without an explicit Handler, receivers run on the main thread, so this
                // handleEcgData call runs there, while the GATT path calls it from a binder
                // thread.
                String data = intent.getStringExtra("extra_data");
                if (data != null) {
                    handleEcgData(data);
                }


            }
        }
    };

    private void handleEcgData(String str) {
        //求解array中的最大值，最小值
        ArrayList<Double> temp = FilterUtil.ecgFilter(EcgUtil.hexToList(str));
        showECGData.addAll(temp);
        // Keeps only the latest 1000 samples for chart scaling. 990 held plus 20 new leaves
        // samples 11 to 1010. They are copied, so older samples are freed.
        if (showECGData.size() > 1000) {
            showECGData = new ArrayList<>(showECGData.subList(showECGData.size() - 1000, showECGData.size()));
        }
        Message message = new Message();
        message.what = UPDATE_ECG_WAVE;
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("data", temp.stream().mapToDouble(Double::doubleValue).toArray());
        // Sent with the new samples so the chart can scale to the whole window, not just this
        // batch.
        bundle.putDoubleArray("MaxMin", findMaxMin());
        message.setData(bundle);
        handler.sendMessage(message);

        // Shares its lock with the upload tick. Appending into the head list means one poll takes
        // everything gathered since the last one.
        synchronized (ecgDataQueue) {
            List<EcgData> ecgDataList = new ArrayList<>();
            final LocalDateTime now = LocalDateTime.now();
            for (int i = 0; i < temp.size(); i++) {
                EcgData ecg = new EcgData();
                // Sample i is stamped now + i ms in the system zone, so a batch of 20 spans now to
                // now + 19 ms.
                LocalDateTime ld = now.plus(i, ChronoUnit.MILLIS);
                ecg.setTs(ld.atZone(ZoneId.systemDefault()).toInstant());
                ecg.setBizType("ECG");
                ecg.setV(temp.get(i));
                ecgDataList.add(ecg);
            }
            List<EcgData> item = ecgDataQueue.peek();
            if (item != null) {
                item.addAll(ecgDataList);
            } else {
                ecgDataQueue.offer(ecgDataList);
            }
        }
    }

    private double[] findMaxMin() {
        // Returns [max, min] in that order: {3, −1, 5} gives [5, −1]. showECGData must not be
        // empty.
        double[] result = new double[2];
        result[0] = showECGData.get(0);
        result[1] = showECGData.get(0);
        for (int i = 1; i < showECGData.size(); i++) {
            if (showECGData.get(i) > result[0]) {
                result[0] = showECGData.get(i);
            }
            if (showECGData.get(i) < result[1]) {
                result[1] = showECGData.get(i);
            }
        }
        return result;
    }

    private void uploadEcgData(List<EcgData> data) {
        // Runs on the pool, off the scheduler thread. With no stored userIdentify the list is
        // dropped; it was already polled, so those samples are never sent.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                final String userIdentify = preferences.getString("userIdentify", "");
                if ("".equals(userIdentify)) return;
                // 为数据添加用户标识符
                data.forEach(item -> item.setUserIdentify(userIdentify));
                DataService dataService = RetrofitNetwork.getDataService();
                // 分批写入
                List<List<EcgData>> ecgDataListGroup = ListUtils.splitListByGroupSize(data, 500);
                for (List<EcgData> item : ecgDataListGroup) {
                    dataService.uploadEcgData(item).enqueue(new Callback<HttpResponse<String>>() {
                        @Override
                        public void onResponse(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {

                        }

                        @Override
                        public void onFailure(Call<HttpResponse<String>> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }
            }
        });
    }


    private void unRegisterReceiver() {                             //ECG部分广播解绑服务
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // service is disconnected and closed before its field is cleared.
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnectionECG);
        if (mBluetoothLeServiceECG != null) {
            mBluetoothLeServiceECG.disconnect();
            mBluetoothLeServiceECG.close();
            mBluetoothLeServiceECG = null;
        }
    }
    //==========================ECG===============================

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the receiver and binds the service each time the activity becomes visible.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        // Only this class's own GATT link is disconnected here; the service's link was closed by
        // unRegisterReceiver.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
        // Stops any scan timer that is still repeating.
        timer.cancel();
        // shutdown cancels later upload ticks, so a list still in the queue is not sent. Uploads
        // already handed to the pool still run.
        executor.shutdown();  //关闭心电数据上传线程
        // shutdown accepts no new tasks but still runs the uploads already queued.
        threadPoolExecutor.shutdown();
    }

}
