// Stand-in for Firebase Messaging's FirebaseMessagingService: only the members this app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that is handed each incoming message through onMessageReceived. Nothing binds to it.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called with each message that arrives. Subclasses override it; here it does nothing.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
