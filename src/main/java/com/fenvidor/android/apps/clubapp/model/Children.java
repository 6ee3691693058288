/*
 * Describes one child record of a member, built through the nested Builder, which collects each
 * value with chained with-calls and hands itself to the constructor. The constructor turns every
 * null into an empty string, so a freshly built object never returns null from its getters, while
 * the setters store whatever they are given, null included. getImage joins the application's
 * backend image URL with the photo name to form a members image path.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class Children {
    private String id;
    private String mid;
    private String name;
    private String dob;
    private String relation;
    private String marital;
    private String photo;
    /**
     * Stored separately from photo and not used by getImage, which builds its URL from photo
     * alone.
     */
    private String blobImage;
    private String Is_member;
    private String Member_id;

    /**
     * Each builder field that was never set arrives as null and is stored as ""; later setter
     * calls skip this step.
     */
    public Children(Builder builder) {
        id = getEmptyStringForNulls(builder.id);
        mid = getEmptyStringForNulls(builder.mid);
        name = getEmptyStringForNulls(builder.name);
        dob = getEmptyStringForNulls(builder.dob);
        relation = getEmptyStringForNulls(builder.relation);
        marital = getEmptyStringForNulls(builder.marital);
        photo = getEmptyStringForNulls(builder.photo);
        blobImage = getEmptyStringForNulls(builder.blobImage);
        Is_member = getEmptyStringForNulls(builder.Is_member);
        Member_id = getEmptyStringForNulls(builder.Member_id);
    }

    /**
     * Maps null to "" and passes any other value, empty or not, through unchanged.
     */
    private String getEmptyStringForNulls(String value) {
        return (value == null) ? "" : value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Reads the base URL from the application singleton on every call, so a changed base is picked
     * up; with base B and photo "a.jpg" the result is "B/members/a.jpg", and an empty photo gives
     * "B/members/".
     */
    public String getImage() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }

    public String getBlobImage() {
        return blobImage;
    }

    public void setBlobImage(String blobImage) {
        this.blobImage = blobImage;
    }

    public String getIs_member() {
        return Is_member;
    }

    public void setIs_member(String is_member) {
        Is_member = is_member;
    }

    public String getMember_id() {
        return Member_id;
    }

    public void setMember_id(String member_id) {
        Member_id = member_id;
    }

    /**
     * Each with-call overwrites the previous value for that field and returns the same builder, so
     * calls can be chained in any order; fields never set reach the constructor as null.
     */
    public static class Builder {
        private String id;
        private String mid;
        private String name;
        private String dob;
        private String relation;
        private String marital;
        private String photo;
        private String blobImage;
        private String Is_member;
        private String Member_id;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder withRelation(String relation) {
            this.relation = relation;
            return this;
        }

        public Builder withMarital(String marital) {
            this.marital = marital;
            return this;
        }

        public Builder withPhoto(String photo) {
            this.photo = photo;
            return this;
        }

        public Builder withBlobImage(String blobImage) {
            this.blobImage = blobImage;
            return this;
        }

        public Builder withIsMember(String isMember) {
            this.Is_member = isMember;
            return this;
        }

        public Builder withMemberId(String member_id) {
            this.Member_id = member_id;
            return this;
        }

        /**
         * Every call creates a new Children from the builder's current values, so one builder can
         * produce several objects.
         */
        public Children build() {
            return new Children(this);
        }
    }
}
