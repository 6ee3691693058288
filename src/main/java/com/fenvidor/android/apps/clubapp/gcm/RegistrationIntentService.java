package com.fenvidor.android.apps.clubapp.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * Gets this device's push token, stores it and announces it with the local broadcast
 * "registrationComplete" (extra "token"); whoever listens sends it to the club's server.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        UserUtil.storeGcmToken(this, token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
