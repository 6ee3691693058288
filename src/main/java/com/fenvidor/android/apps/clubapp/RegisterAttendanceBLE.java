/*
 * Records the logged-in member's attendance at an event once a Bluetooth device with a set name is
 * found nearby. onCreate gathers the event id, the member id and the device's ANDROID_ID. onResume
 * asks for coarse location on newer platforms, has Bluetooth switched on, then starts discovery
 * with mReceiver listening. When a found device's name matches bt_server_name, the attendance is
 * sent, the receiver is removed and discovery is stopped. When discovery ends with no match, a
 * 3-second timer starts another scan. intentFilter doubles as the flag showing the receiver is
 * registered, and onResume, registerReceiver and onDestroy all test it.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.AttendanceSendRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

public class RegisterAttendanceBLE extends AppCompatActivity {

    final String TAG = "MyLog " + getClass().getSimpleName();
    IntentFilter intentFilter;
    ProgressBar progressBar;
    TextView tvStatus;

    /**
     * Request code matched in onActivityResult to recognise the enable-Bluetooth dialog's answer.
     */
    private static final int REQUEST_ENABLE_BT = 3;
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * These three values are sent with the attendance request. deviceId is taken from
     * Settings.Secure.ANDROID_ID.
     */
    String eventId = "";
    String memberId = "";
    String deviceId = "";
    /**
     * Kept in a field so onDestroy can cancel a pending retry. Each retry replaces it, so only the
     * latest timer can be cancelled.
     */
    CountDownTimer downTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Register Attendance");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        // The launching intent must carry extras with "eventId". Without extras, getExtras returns
        // null and this line throws.
        eventId = getIntent().getExtras().getString("eventId");
        Log.d("eventId", eventId);

        Member loginMember = UserUtil.getLoggedInMember(getApplicationContext());
        Log.d("memberId", loginMember.getId());

        Constants.MemberType memberType = UserUtil.getLoggedInMemberType(this);
        // A MEMBER account is identified by getId, and any other member type by getMid.
        memberId = (memberType == Constants.MemberType.MEMBER) ? loginMember.getId() : loginMember.getMid();

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "deviceId=" + deviceId);
    }

    /**
     * This runs on every resume, including the return from the permission and enable-Bluetooth
     * dialogs. Their callbacks come first and carry on by themselves, so nothing starts here while
     * a scan or an enable request is under way.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume both fields are null, so setup goes ahead. Once the server has been
        // matched, intentFilter is null again and the adapter is enabled, so a later resume starts
        // a new scan.
        if (intentFilter != null || (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled())) {
            return;
        }
        // If Android M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestPermission23()) {
                initBluetooth();
            }
        } else {
            // Permission is automatically granted in older versions
            initBluetooth();
        }
    }

    // Android M will not allow to scan for Bluetooth without providing permission
    private static final int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 1;

    /**
     * Returns true when coarse location is already granted. Otherwise it launches the system
     * request and returns false, and onRequestPermissionsResult carries on from there.
     */
    public boolean requestPermission23() {
        boolean ret = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_COARSE_LOCATION);
            ret = false;
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBluetooth();
                } else {
                    Toast.makeText(getApplicationContext(), "You can't use this feature by rejecting permission for COARSE_LOCATION",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }


    public void initBluetooth() {
        Log.d(TAG, "initBT");

        // Until this runs, mBluetoothAdapter is null, which the onResume guard and onDestroy's try
        // block both allow for.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            // With no adapter the screen stays open without scanning, and only the toast tells the
            // user why.
            Toast.makeText(getApplicationContext(), "Bluetooth not supported or not working", Toast.LENGTH_LONG).show();
        } else {
            Log.d("initBT", mBluetoothAdapter.getName());
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // This will trigger onActivityResult
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                ScanBluetoothServer();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Once user finish with BT dialog box, this function gets called.
            case REQUEST_ENABLE_BT:
                // Only RESULT_OK leads to a scan. Refusing to enable Bluetooth closes the screen.
                if (resultCode == Activity.RESULT_OK) {
                    ScanBluetoothServer();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    public void ScanBluetoothServer() {
        Log.d(TAG, "ScanBluetoothServer");
        // A discovery already running is cancelled so the one started below begins fresh.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        // The receiver is registered before discovery starts so no found-device broadcast is
        // missed.
        registerReceiver();
        mBluetoothAdapter.startDiscovery();

        tvStatus.setText("Scanning Server \n\n Make sure you are near server device.");
    }


    void registerReceiver() {
        // Listen for ACTION_FOUND and ACTION_DISCOVERY_FINISHED broadcasts, registered once: a retry
        // scans again with the receiver still registered, and a second registration would send
        // twice.
        if (intentFilter != null) {
            return;
        }
        // A non-null intentFilter is the marker that mReceiver is registered. The matching branch
        // in mReceiver resets it to null when it unregisters.
        intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, intentFilter);
    }

    // Receives Bluetooth discovery broadcasts.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mReceiver");
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG, "mReceiver device found");

                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Built only for the log line below.
                String deviceDetail = "Name : " + device.getName() + "\n" + " Address" + device.getAddress() + "\n" + " BondState" + device.getBondState() + "\n" + " BT Class " + device.getBluetoothClass();

                Log.d(TAG, "Device found = " + deviceDetail);

                // The match is an exact comparison with the string resource. Devices that report
                // no name are skipped.
                if (device.getName() != null && device.getName().equals(getResources().getString(R.string.bt_server_name))) {
                    Log.d(TAG, "Server found");
                    tvStatus.setText("Server Found! \n\n Registering Attendance");

                    // Discovery is cancelled after matching to stop further device reports once
                    // the server is found. The receiver is unregistered before the cancel, so the
                    // end of discovery that the cancel brings is not taken for "Server not found",
                    // and no later report of the server sends again.
                    sendAttendance();
                    unregisterReceiver(this);
                    intentFilter = null;
                    mBluetoothAdapter.cancelDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "mReceiver device discovery finished");
                setProgressBarIndeterminateVisibility(false);
                tvStatus.setText("Server not found");
                // Each discovery that ends without a match schedules another scan. The receiver
                // stays registered, so registerReceiver returns early on the retry.
                retryServerScan();
            }
        }
    };

    void retryServerScan() {

        // Runs for 3000 ms with a tick every 1000 ms. Each tick rewrites the status text, and
        // onFinish starts a new scan.
        downTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvStatus.setText("Retrying Server Scan \n\n Please go near server device.");
            }

            public void onFinish() {
                ScanBluetoothServer();
            }
        };

        downTimer.start();
    }


    private void sendAttendance() {

        // attend is always "1" and type is always "android". The club code comes from UserUtil at
        // send time.
        HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("mid", memberId)
                .put("eventid", eventId)
                .put("deviceid", deviceId)
                .put("attend", "1")
                .put("club_code", UserUtil.getClubCode(this))
                .put("type", "android").build());

        Log.d("updateParams", params.toString());
        if (ClubAppApplication.getInstance().isOnline()) {
            AttendanceSendRequest request = new AttendanceSendRequest();
            request.get(attendanceCallBack, params);
        } else {
            attendanceCallBack.showAlertBox();
        }
    }

    /**
     * Expects a JSON object with an integer "status" and a string "message". Status 1 means the
     * attendance was recorded.
     */
    private BaseCallBack<JsonObject> attendanceCallBack = new BaseCallBack<JsonObject>(this) {

        @Override
        public void onDataReady(JsonObject data) {
            Log.d("aSendCallBack", "" + data);
            try {
                int status = data.get("status").getAsInt();
                String message = data.get("message").getAsString();
                if (status == 1) {
                    showAlert("Attendance Registered Successfully!", true);
                } else if (message.equals("Already attendance added for ")) {
                    showAlert("Attendance already registered from this device", true);
                } else
                    Toast.makeText(RegisterAttendanceBLE.this, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * When exit is true, pressing Okay closes the screen. Both callers in this class pass true.
     */
    void showAlert(String message, final boolean exit) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (exit)
                    finish();
            }
        }).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The retry and the receiver end with this screen.
        if (downTimer != null) {
            downTimer.cancel();
        }
        // Unregisters only when the flag shows the receiver is still registered. Unregistering a
        // receiver that is not registered throws.
        if (intentFilter != null) {
            unregisterReceiver(mReceiver);
        }
        // mBluetoothAdapter is still null if setup never ran or Bluetooth is unsupported. The
        // resulting NullPointerException is caught here.
        try {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
