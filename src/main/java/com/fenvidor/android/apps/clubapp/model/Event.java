/*
 * Describes a club event built through the nested Builder, whose chained with-calls fill nine
 * values that the private constructor copies across. The remaining fields (showmember, showspouse,
 * showchild, showguest, payment, amount, totticket, evt_attendance) are never filled by the
 * builder and stay null until their setters run. getInvitation builds the invitation image URL
 * from the backend base URL, a directory derived from id and name by getImageDirectoryName, and
 * the lower-cased invitation name, printing it to standard output before returning it.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class Event {
    private String id;
    private String name;
    private String eventdate;
    private String summary;
    private String location;
    private String facebook;
    private String invitation;
    private String videolink;
    private String showrsvp;
    private String showmember;
    private String showspouse;
    private String showchild;
    private String showguest;
    private String payment;
    private String amount;
    private String totticket;
    private String evt_attendance;

    /**
     * Private, so the Builder is the only way to create an Event; videolink is the one
     * builder-filled field that also has a setter.
     */
    private Event(Builder builder) {
        id = builder.id;
        name = builder.name;
        eventdate = builder.eventDate;
        summary = builder.summary;
        location = builder.location;
        facebook = builder.facebook;
        invitation = builder.invitation;
        showrsvp = builder.showrsvp;
        videolink = builder.videolink;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEventdate() {
        return eventdate;
    }

    public String getSummary() {
        return summary;
    }

    public String getLocation() {
        return location;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getShowrsvp() {
        return showrsvp;
    }

    public String getInvitation() {
        // Throws NullPointerException if invitation or name is null, and only plain spaces become
        // underscores. Example: base B, id "7", name "Annual Meet", invitation "Main Card.png"
        // gives "B/events/7_annual_meet/main_card.png".
        String url = (String.format("%s/%s/%s", ClubAppApplication.getInstance().getBackendImageUrl(), getImageDirectoryName(), invitation.toLowerCase().replace(" ", "_")));
        System.out.println("This is the url " + url);
        return url;
    }

    /**
     * Lower-cases the name and replaces every space with an underscore but leaves the id as given;
     * a null id appears as the text "null" in the path.
     */
    private String getImageDirectoryName() {
        return String.format("events/%s_%s", id, name.toLowerCase().replace(" ", "_"));
    }

    public String getVideolink() {
        return videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public String getShowmember() {
        return showmember;
    }

    public void setShowmember(String showmember) {
        this.showmember = showmember;
    }

    public String getShowspouse() {
        return showspouse;
    }

    public void setShowspouse(String showspouse) {
        this.showspouse = showspouse;
    }

    public String getShowchild() {
        return showchild;
    }

    public void setShowchild(String showchild) {
        this.showchild = showchild;
    }

    public String getShowguest() {
        return showguest;
    }

    public void setShowguest(String showguest) {
        this.showguest = showguest;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotticket() {
        return totticket;
    }

    public void setTotticket(String totticket) {
        this.totticket = totticket;
    }

    public String getEvt_attendance() {
        return evt_attendance;
    }

    public void setEvt_attendance(String evt_attendance) {
        this.evt_attendance = evt_attendance;
    }

    /**
     * Each with-call overwrites its field and returns this builder, so calls chain in any order;
     * fields never set reach the Event as null.
     */
    public static class Builder{
        private String id;
        private String name;
        private String eventDate;
        private String location;
        private String summary;
        private String facebook;
        private String invitation;
        private String showrsvp;
        private String videolink;

        public Builder withName(String name){
            this.name = name;
            return this;
        }

        public Builder withId(String id){
            this.id = id;
            return this;
        }

        public Builder withEventDate(String eventDate){
            this.eventDate = eventDate;
            return this;
        }

        public Builder withLocation(String location){
            this.location = location;
            return this;
        }

        public Builder withSummary(String summary){
            this.summary = summary;
            return this;
        }

        public Builder withFacebook(String facebook){
            this.facebook = facebook;
            return this;
        }

        public Builder withInvitation(String invitation) {
            this.invitation = invitation;
            return this;
        }

        public Builder withVideolink(String videolink) {
            this.videolink = videolink;
            return this;
        }

        public Builder withShowrsvp(String showrsvp) {
            this.showrsvp = showrsvp;
            return this;
        }

        /**
         * Each call makes a new Event from the builder's current values.
         */
        public Event build(){
            return new Event(this);
        }
    }
}
