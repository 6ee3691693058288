/*
 * Plain holder for an enquiry's id, message, business name, closed state, closed amount and its
 * list of EnquiryDetails entries; with no constructor of its own, every field starts null until
 * its setter runs.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class EnquiryListDetails {

    private String EnquiryId;
    private String EnquiryMessage;
    private String business_name;
    private List<EnquiryDetails> Enquiries;
    /**
     * Enquiryclosed and Closedamount are kept as strings, so any yes/no or numeric reading of them
     * is left to callers.
     */
    private String Enquiryclosed;
    private String Closedamount;

    public String getEnquiryId() {
        return EnquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        EnquiryId = enquiryId;
    }

    public String getEnquiryMessage() {
        return EnquiryMessage;
    }

    public void setEnquiryMessage(String enquiryMessage) {
        EnquiryMessage = enquiryMessage;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to that list are seen
     * by this object too.
     */
    public List<EnquiryDetails> getEnquiries() {
        return Enquiries;
    }

    public void setEnquiries(List<EnquiryDetails> enquiries) {
        Enquiries = enquiries;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getEnquiryclosed() {
        return Enquiryclosed;
    }

    public void setEnquiryclosed(String enquiryclosed) {
        Enquiryclosed = enquiryclosed;
    }

    public String getClosedamount() {
        return Closedamount;
    }

    public void setClosedamount(String closedamount) {
        Closedamount = closedamount;
    }
}
