/*
 * Registers the logged-in member's attendance by finding a Bluetooth server by its device name and
 * sending it the member's identity. A button tap first obtains coarse location permission (API
 * 23+) and an enabled adapter. It then registers the discovery receiver, creates a
 * BluetoothService that reports to mHandler, and starts discovery. The receiver connects to the
 * first device named bt_server_name. When mHandler gets the connected device's name it sends
 * "name(id)(deviceId)", and shows the server's reply; either success reply disables the button. An
 * "Unable to connect device" toast starts a 3-second countdown and then a new scan, while one
 * shared ProgressDialog shows each stage.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class AttendanceActivity extends AppCompatActivity {

    final String TAG= "MyLog "+getClass().getSimpleName();
    AppCompatButton attendanceButton;
    CircleImageView imageView;
    TextView nameView, resultView;
    String requestedDeviceAddress="";
    /**
     * Request codes matched in onActivityResult; only REQUEST_ENABLE_BT is started by this class.
     */
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    private String mConnectedDeviceName = null;
    private StringBuffer mOutStringBuffer;
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the chat services
    private BluetoothService bluetoothService = null;
    ProgressDialog progressDialog;
    /**
     * Its value 1 is the same as REQUEST_CONNECT_DEVICE_SECURE, but permission results arrive in
     * onRequestPermissionsResult and activity results in onActivityResult, so the two are never
     * compared.
     */
    private static final int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 1;
    /**
     * Filled by loadMemberInfo and joined into the text sent once connected; they stay null if
     * loadMemberInfo throws before setting them.
     */
    String memberId, memberName, memberDeviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Register Attendance");
        imageView = (CircleImageView)findViewById(R.id.imageView);
        nameView = (TextView)findViewById(R.id.nameView);
        attendanceButton = (AppCompatButton)findViewById(R.id.attendanceButton);
        resultView = (TextView)findViewById(R.id.resultView);
        // Created once and reused: showLoading and hideLoading only change and toggle this one
        // dialog.
        progressDialog = new ProgressDialog(AttendanceActivity.this);

        loadMemberInfo();
        attendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23 a Bluetooth scan needs coarse location granted at run time; when
                // requestPermission23 returns false the system prompt is up and
                // onRequestPermissionsResult continues the flow.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(requestPermission23()) {
                        initBluetooth();
                    }
                }else{
                    initBluetooth();
                }
            }
        });
    }

    void loadMemberInfo(){
        try {
            Member member = UserUtil.getLoggedInMember(getApplicationContext());
            Log.d("member",""+member);
            Log.d("id",member.getId());
            Log.d("name",member.getName());

            // Members of type MEMBER are identified by getId(), any other type by getMid().
            memberId = (UserUtil.getLoggedInMemberType(AttendanceActivity.this) == Constants.MemberType.MEMBER) ? member.getId() : member.getMid();
            memberName = member.getName();
            nameView.setText(memberName);
            Glide.with(AttendanceActivity.this).load(member.getImage()).
                    error(R.drawable.profile_general).into(imageView);
            // ANDROID_ID becomes the third bracketed part of the message, identifying this device
            // to the server.
            memberDeviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d(TAG,"memberDeviceId="+memberDeviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts the request and
     * returns false so the caller does not scan yet.
     */
    public boolean requestPermission23(){
        boolean permits = true;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_COARSE_LOCATION);
            permits = false;
        } else {
            permits = true;
        }
        return permits;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_COARSE_LOCATION: {
                // An empty result array, which Android delivers when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBluetooth();
                } else {
                    Toast.makeText(getApplicationContext(),"You can't use this feature by rejecting permission for COARSE_LOCATION",Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Ends in one of three ways: a toast when there is no adapter, a system request to enable
     * Bluetooth, or registering, setting up and scanning at once.
     */
    public void initBluetooth(){
        Log.d(TAG,"initBT");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Bluetooth not supported or not working", Toast.LENGTH_LONG).show();
        } else if (mBluetoothAdapter != null){

            Log.d("initBT",mBluetoothAdapter.getName());
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The flow resumes in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableIntent,REQUEST_ENABLE_BT);
            } else {
                // The receiver is registered before discovery starts so no ACTION_FOUND is missed,
                // and the service is created first because the receiver calls its connect and
                // getState.
                registerReceiver();
                setupChat();
                ScanBluetoothServer();
            }
        }

    }

    IntentFilter intentFilter;
    /**
     * ACTION_FOUND and ACTION_DISCOVERY_FINISHED are added to this filter. It is registered once:
     * each tap of the button scans again, and a second registration would connect twice.
     */
    void registerReceiver(){
        if (intentFilter != null) {
            return;
        }
        intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, intentFilter);
    }

    private void setupChat() {
        Log.d(TAG, "setupChat()");
        // A new service, bound to mHandler, replaces any earlier one on each call.
        bluetoothService = new BluetoothService(getApplicationContext(), mHandler);
        mOutStringBuffer = new StringBuffer("");
    }

    public void ScanBluetoothServer() {
        Log.d(TAG,"ScanBluetoothServer");
        // A running discovery is cancelled so startDiscovery begins a fresh scan.
        if(mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
        showLoading("Scanning Server", true);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"mReceiver");
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG,"mReceiver device found");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                String deviceInfo =  "Name : " + device.getName() + "\n"
                        + " Address" + device.getAddress() + "\n"
                        + " BondState" + device.getBondState() + "\n"
                        + " BT Class " + device.getBluetoothClass();
                Log.d(TAG,"Device found = "+deviceInfo);

                // Matches on the exact advertised name; devices reporting no name are skipped.
                if(device.getName() != null && device.getName().equals(getResources().getString(R.string.bt_server_name))){
                    // Discovery is stopped before connecting because an ongoing scan slows a
                    // Bluetooth connection.
                    mBluetoothAdapter.cancelDiscovery();
                    Log.d(TAG, "Server found");
                    // Not cancelable, unlike the scanning dialog, so the user cannot dismiss it
                    // while the connect runs.
                    showLoading("Connecting to server", false);
                    BluetoothDevice target = mBluetoothAdapter.getRemoteDevice(device.getAddress());
                    // Attempt to connect to the device
                    bluetoothService.connect(target, false);
                }
            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && bluetoothService.getState() < 2){
                // Cancelling discovery for the found server ends it too: while connecting (state
                // 2) or connected (state 3) that end is no "not found".
                Log.d(TAG,"mReceiver device discovery finished");
                hideLoading();
                BluetoothDevice deviceExtra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Parcelable[] uuidExtra = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                // Only logged, and only when both extras are present.
                if (deviceExtra != null && uuidExtra != null) {
                    Log.d(TAG,deviceExtra.getName()+": "+uuidExtra.toString());
                }
                resultView.setText("Server not found");
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // bluetoothService stays null until the first successful setupChat, so nothing restarts
        // before the first scan.
        if(bluetoothService != null)
            // state 0: service idle
            if (bluetoothService.getState() == 0) {
                // Start the Bluetooth services
                bluetoothService.start();
            }
    }

    /**
     * Sends only while connected (state 3); an empty message is dropped without a write.
     */
    private void SendMessage(String message) {
        // state 3: connected
        if (bluetoothService.getState() != 3) {
            Toast.makeText(getApplicationContext(), R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.length() > 0) {
            // getBytes() encodes with the platform's default charset.
            byte[] send = message.getBytes();
            bluetoothService.write(send);
            mOutStringBuffer.setLength(0);
        }
    }

    void retryServerScan(final String constMsg){
        // Runs 3000 ms with a tick every 1000 ms; the seconds shown are whole seconds, so 2000 ms
        // left shows 2, then the scan restarts in onFinish.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

                String retryTimerText = String.format(constMsg+"Retrying in %d seconds",
                        millisUntilFinished / 1000L);
                resultView.setText(retryTimerText);
            }

            public void onFinish() {
                resultView.setText("Attendance not registered");
                // Rescanning reopens the "Scanning Server" dialog and, on a match, the whole
                // connect and send cycle.
                ScanBluetoothServer();
            }

        }.start();
    }

    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread and
     * may update views directly; the what codes come from BluetoothService.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // connection state changed
                    break;

                case 3:
                    // message written to the server
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    break;

                case 2:
                    // message read from the server
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    resultView.setText(readMessage);
                    // Only these two exact replies lock the button; any other reply is shown but
                    // leaves the button enabled for another try.
                    if(readMessage.equals("Attendance registered successfully!") || readMessage.equals("Attendance already registered")) {
                        attendanceButton.setEnabled(false);
                        attendanceButton.setText("REGISTERED");
                    }
                    hideLoading();
                    break;

                case 4:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    if (getApplicationContext() != null) {
                        Log.d(TAG,"Connected to "+mConnectedDeviceName);
                    }
                    showLoading("Registering Attendance",true);
                    // Sent as soon as the connection is reported, e.g. name "N", id "7" and device
                    // id "D" give "N(7)(D)".
                    SendMessage(memberName+"("+memberId+")"+"("+memberDeviceId+")");
                    break;

                case 5:
                    // toast message from the service
                    if (getApplicationContext() != null) {
                        Log.d(TAG,"MESSAGE_TOAST="+msg.getData().getString("toast"));

                        Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                        // Only this exact toast text triggers the countdown and rescan; other
                        // toasts are just shown and the dialog is left as it was.
                        if(msg.getData().getString("toast").equals("Unable to connect device")){
                            hideLoading();
                            resultView.setText(msg.getData().getString("toast") +"\n" +"\n Retrying in 3 seconds");
                            retryServerScan(msg.getData().getString("toast"));
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_SECURE:
                if (resultCode == RESULT_OK) {
                    connectDevice(data, true);
                }
                break;
            case REQUEST_CONNECT_DEVICE_INSECURE:
                if (resultCode == RESULT_OK) {
                    connectDevice(data, false);
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == RESULT_OK) {
                    // Bluetooth is now enabled, so set up a chat session
                    registerReceiver();
                    setupChat();
                    ScanBluetoothServer();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    // On refusal only the toast is shown; the button can be tapped again to ask
                    // once more.
                    Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();

                }
        }
    }


    private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras().getString(requestedDeviceAddress);
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        bluetoothService.connect(device, secure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Android throws when the receiver was never registered, as when the button was never
            // tapped; that exception is caught here.
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any open dialog first so the new message and cancelable flag take effect; a null
     * message falls back to "Registering Attendance".
     */
    public void showLoading(String loadingMsg, boolean cancelable){
        if(progressDialog != null && getApplicationContext()!= null) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            if(loadingMsg != null)
                progressDialog.setMessage(loadingMsg);
            else
                progressDialog.setMessage("Registering Attendance");
            progressDialog.setCancelable(cancelable);
            // Not shown once the activity is finishing, when its window may no longer accept a
            // dialog.
            if(!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public void hideLoading(){
        // Does nothing when no dialog is showing, so callers need not check first.
        if(progressDialog != null &&progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
