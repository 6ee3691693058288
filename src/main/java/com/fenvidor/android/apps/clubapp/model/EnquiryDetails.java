/*
 * Holds one message of an enquiry's conversation as read from JSON. With no setters, every field
 * stays as the server sent it, and datetime and image are kept as raw text.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One message of an enquiry's conversation.
 */
public class EnquiryDetails {
    private String enquiry_id;
    private String sender_id;
    private String name;
    private String message;
    private String datetime;
    private String image;

    public String getEnquiry_id() {
        return enquiry_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getImage() {
        return image;
    }
}
