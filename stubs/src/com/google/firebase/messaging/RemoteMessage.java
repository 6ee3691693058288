// Stand-in for Firebase Messaging's RemoteMessage: only the members this app calls.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * One incoming message: its sender and its data key/value pairs.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this(null, data);
    }

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
