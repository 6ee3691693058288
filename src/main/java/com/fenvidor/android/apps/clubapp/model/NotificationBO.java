package com.fenvidor.android.apps.clubapp.model;

/**
 * One notification, shaped as an award plus live_pdf (a file name under the server's pdf folder,
 * may be empty) and topic_tag (its topic: Tax, Gst, Company or General).
 */
public class NotificationBO extends AwardsBO {
    private String live_pdf;
    private String topic_tag;

    public String getLive_pdf() {
        return live_pdf;
    }

    public String getTopic_tag() {
        return topic_tag;
    }
}
