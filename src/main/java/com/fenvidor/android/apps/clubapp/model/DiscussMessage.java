package com.fenvidor.android.apps.clubapp.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One chat message: its id, the sender's member id and name, the text and when it was sent
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class DiscussMessage {
    private String id;
    private String chat_mid;
    private String name;
    private String chat;
    private String datetime;

    public String getId() {
        return id;
    }

    public String getChat_mid() {
        return chat_mid;
    }

    public String getName() {
        return name;
    }

    public String getChat() {
        return chat;
    }

    /**
     * The send time as shown on a row, e.g. "05 Mar, 04:30 PM"; the raw text when it can't be read.
     */
    public String getFormattedDatetime() {
        try {
            return new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datetime));
        } catch (ParseException e) {
            return datetime;
        }
    }
}
