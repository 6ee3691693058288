/*
 * Debug screen that shows the stored GCM token, its update time, the offline update time and this
 * device's Android ID, and lets the user register with GCM again. A tap starts
 * RegistrationIntentService and listens for its local "registrationComplete" broadcast. The token
 * from the first broadcast after that tap is sent to the server with GcmRequest. When the server
 * answers with status "0", the callback stores the token and a timestamp through UserUtil and
 * redraws the labels.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.gcm.RegistrationIntentService;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.GcmRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DebugBuild extends Activity {
    TextView lblGcmDeviceToken,lblGcmUpdateAt,lblOfflineUpdateAt,lblDeviceId;
    Button btnGcmReRegister;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String gcmDeviceToken;
    /**
     * Counts broadcasts since the last tap; it is reset on each tap so only the first one per tap
     * reaches the server.
     */
    int broadcastCount = 0;

    private final BaseCallBack<GcmResponse> GcmCallBack = new BaseCallBack<GcmResponse>(this) {
        @Override
        public void onDataReady(GcmResponse response) {
            // Any status other than "0" leaves stored values and labels untouched.
            if(response.getStatus().equals("0"))
            {
                UserUtil.gcmRegister(getApplicationContext());
                // gcmDeviceToken was set in sendRegistrationToServer before the request went out,
                // so it holds the token this answer belongs to.
                UserUtil.storeGcmToken(getApplicationContext(),gcmDeviceToken);
                // Formatted in the default locale's date-time style and stored as plain text.
                String updatedAt = DateFormat.getDateTimeInstance().format(new Date());
                UserUtil.storeGcmUpdateTime(getApplicationContext(),updatedAt);

                bind_details();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_build);
        // Must follow setContentView, since bind_details looks up its labels in this layout.
        bind_details();
        btnGcmReRegister = (Button) findViewById(R.id.GcmReRegister);
        btnGcmReRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClubAppApplication.getInstance().checkPlayServices(DebugBuild.this)) {
                    // Start IntentService to register this application with GCM.
                    broadcastCount=0;
                    Intent intent = new Intent(DebugBuild.this, RegistrationIntentService.class);
                    startService(intent);
                    // The receiver of an earlier tap is replaced, not kept alongside.
                    if (mRegistrationBroadcastReceiver != null) {
                        LocalBroadcastManager.getInstance(DebugBuild.this).unregisterReceiver(mRegistrationBroadcastReceiver);
                    }

                    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            broadcastCount++;
                            String token = intent.getStringExtra("token");
                            // Later broadcasts for the same tap only raise the count, so one tap
                            // sends at most one registration.
                            if(broadcastCount==1) {
                                sendRegistrationToServer(token);
                            }

                        }
                    };
                    LocalBroadcastManager.getInstance(DebugBuild.this).registerReceiver(mRegistrationBroadcastReceiver,  new IntentFilter("registrationComplete"));
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unregistering here keeps the local broadcast manager from holding this finished
        // activity's receiver.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onDestroy();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private void sendRegistrationToServer(String token) {

        Member member = UserUtil.getLoggedInMember(this);
        String username = member.getName();
        // The GCM token goes to the server as deviceId, while the Android ID goes as mobileId.
        final String deviceId = token;
        final String memberId = member.getId();
        gcmDeviceToken = token;
        final String mobileId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (ClubAppApplication.getInstance().isOnline()) {
            GcmRequest request = new GcmRequest(getApplicationContext());
            request.register(username, deviceId, mobileId,memberId,GcmCallBack);
        } else {
            // When offline nothing is stored; gcmDeviceToken is set but the labels keep their old
            // values.
            GcmCallBack.showAlertBox();
        }
    }
    private void bind_details() {
        // Keys missing from this map give null, and TextView shows null as empty text.
        final HashMap<String,String> debugBuild = UserUtil.getDebugBuild(this);
        lblGcmDeviceToken = (TextView)findViewById(R.id.GcmDeviceToken);
        lblOfflineUpdateAt = (TextView)findViewById(R.id.OfflineUpdatedAt);
        lblDeviceId = (TextView)findViewById(R.id.DeviceId);
        lblGcmUpdateAt = (TextView)findViewById(R.id.GcmUpdatedAt);
        lblGcmDeviceToken.setText(debugBuild.get("gcmDeviceToken"));
        lblOfflineUpdateAt.setText(debugBuild.get("offlineUpdateAt"));
        lblGcmUpdateAt.setText(debugBuild.get("gcmUpdateAt"));
        lblDeviceId.setText(Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }




}
