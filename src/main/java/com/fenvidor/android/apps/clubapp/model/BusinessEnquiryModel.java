/*
 * Holds the six string fields of a business enquiry, set all at once through the constructor and
 * read or changed one at a time through getters and setters; no value is checked or normalised, so
 * nulls pass through unchanged.
 */
package com.fenvidor.android.apps.clubapp.model;

public class BusinessEnquiryModel {
    private String BusinessId ;
    private String BusinessName ;
    private String ReceiverId ;
    private String SenderName ;
    private String ReceiverEmail;
    private String MemberType ;

    /**
     * Every parameter is a String, so arguments given in the wrong order still compile; the
     * expected order is business id, business name, receiver id, sender name, receiver email,
     * member type.
     */
    public BusinessEnquiryModel(String businessId, String businessName, String receiverId, String senderName, String receiverEmail, String memberType) {
        BusinessId = businessId;
        BusinessName = businessName;
        ReceiverId = receiverId;
        SenderName = senderName;
        ReceiverEmail = receiverEmail;
        MemberType = memberType;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getReceiverEmail() {
        return ReceiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        ReceiverEmail = receiverEmail;
    }

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String memberType) {
        MemberType = memberType;
    }
}
