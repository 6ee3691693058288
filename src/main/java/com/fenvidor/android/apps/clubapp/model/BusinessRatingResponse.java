package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to rating a business, shaped as the enquiry reply: status "1" on success, message the
 * server's text.
 */
public class BusinessRatingResponse extends SingleEnquiryAddResponse {
}
