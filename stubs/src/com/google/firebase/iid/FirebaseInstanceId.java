// Stand-in for Firebase's FirebaseInstanceId (the push token source): only the members this app calls.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push token: made once, then the same for every call, as Firebase's is until
 * it rotates.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
