package com.fenvidor.android.apps.clubapp.model;

/**
 * Answer to sending an enquiry: status "1" on success, Response as title, message as text.
 */
public class SingleEnquiryAddResponse {
    private String status;
    private String Response;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return Response;
    }

    public String getMessage() {
        return message;
    }
}
