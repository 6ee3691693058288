package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The member's enquiries: those sent and those received.
 */
public class EnquiryModel {
    private List<EnquiryListDetails> from_me;
    private List<EnquiryListDetails> to_me;

    public List<EnquiryListDetails> getFrom_me() {
        return from_me;
    }

    public List<EnquiryListDetails> getTo_me() {
        return to_me;
    }
}
