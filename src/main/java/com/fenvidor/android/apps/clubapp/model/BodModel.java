/*
 * Carries one person's profile as flat string fields for board and sub-committee lists, read
 * through getters only. Parsed server data fills the fields, including the nested
 * subCommitteMember list. Screen code builds its own rows through the fluent Builder, whose build
 * copies each scalar field into the private constructor. The type field and the public
 * invisibleMembers list let a header row carry the rows it keeps hidden.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A board member as the sub-committee list sends it (Gson), with the members of the sub-committee
 * that member leads. Screens also build rows of their own through Builder: type 0 is a board
 * member's header row, type 1 a sub-committee member row kept in the header's invisibleMembers.
 */
public class BodModel {
    /**
     * Row kind for built rows, 0 for a header and 1 for a sub-committee member; an object whose
     * type is never assigned holds 0, the header value.
     */
    private int type;
    private String memberName;
    private String mId;
    private String post;
    private String memberType;
    private String dob;
    private String business;
    /**
     * The contact fields from mobile through bbmPin are kept as given, with no format check, so
     * empty or null values pass straight to callers.
     */
    private String mobile;
    private String email;
    private String faceBook;
    private String twitter;
    private String bloodGroup;
    private String bbmPin;
    private String dom;
    /**
     * Residential address held as three lines plus city, zip and phone; the off fields below hold
     * the office address in the same order.
     */
    private String resAdd1;
    private String resAdd2;
    private String resAdd3;
    private String resCity;
    private String resZip;
    private String resPhone;
    private String offAdd1;
    private String offAdd2;
    private String offAdd3;
    private String offCity;
    private String offZip;
    private String offPhone;
    /**
     * Kept exactly as supplied; callers decide how to load or show it.
     */
    private String photo;
    private String webSite;
    private String professionalCategory;
    private String hobbies;
    private String businessDetails;
    private String fathersName;
    private String memberVat;
    private String memberTin;
    /**
     * Only parsed server data can fill this list: Builder has no field for it and the constructor
     * never sets it, so every built row returns null from getSubCommitteMember.
     */
    private List<BodModel> subCommitteMember;
    /**
     * Public, and never set by Builder or the constructor, so a header row starts with null here;
     * screen code must assign its hidden type 1 rows directly.
     */
    public List<BodModel> invisibleMembers;

    /**
     * Private, so every instance made in code comes through Builder.build; it copies the 34 scalar
     * fields one for one and leaves both lists untouched. A new field has to be added here, as a
     * Builder field and as a with method, or built rows lose it.
     */
    private BodModel(Builder builder) {
        type = builder.type;
        memberName = builder.memberName;
        mId = builder.mId;
        post = builder.post;
        memberType = builder.memberType;
        dob = builder.dob;
        business = builder.business;
        mobile = builder.mobile;
        email = builder.email;
        faceBook = builder.faceBook;
        twitter = builder.twitter;
        bloodGroup = builder.bloodGroup;
        bbmPin = builder.bbmPin;
        dom = builder.dom;
        resAdd1 = builder.resAdd1;
        resAdd2 = builder.resAdd2;
        resAdd3 = builder.resAdd3;
        resCity = builder.resCity;
        resZip = builder.resZip;
        resPhone = builder.resPhone;
        offAdd1 = builder.offAdd1;
        offAdd2 = builder.offAdd2;
        offAdd3 = builder.offAdd3;
        offCity = builder.offCity;
        offZip = builder.offZip;
        offPhone = builder.offPhone;
        photo = builder.photo;
        webSite = builder.webSite;
        professionalCategory = builder.professionalCategory;
        hobbies = builder.hobbies;
        businessDetails = builder.businessDetails;
        fathersName = builder.fathersName;
        memberVat = builder.memberVat;
        memberTin = builder.memberTin;
    }

    public int getType() {
        return type;
    }

    public String getMemberName() {
        return memberName;
    }

    /**
     * The getter is spelled getMId while the Builder setter is withMid, so a rename must cover
     * both spellings.
     */
    public String getMId() {
        return mId;
    }

    public String getPost() {
        return post;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getDob() {
        return dob;
    }

    public String getBusiness() {
        return business;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFaceBook() {
        return faceBook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBbmPin() {
        return bbmPin;
    }

    public String getDom() {
        return dom;
    }

    public String getResAdd1() {
        return resAdd1;
    }

    public String getResAdd2() {
        return resAdd2;
    }

    public String getResAdd3() {
        return resAdd3;
    }

    public String getResCity() {
        return resCity;
    }

    public String getResZip() {
        return resZip;
    }

    public String getResPhone() {
        return resPhone;
    }

    public String getOffAdd1() {
        return offAdd1;
    }

    public String getOffAdd2() {
        return offAdd2;
    }

    public String getOffAdd3() {
        return offAdd3;
    }

    public String getOffCity() {
        return offCity;
    }

    public String getOffZip() {
        return offZip;
    }

    public String getOffPhone() {
        return offPhone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getProfessionalCategory() {
        return professionalCategory;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getBusinessDetails() {
        return businessDetails;
    }

    public String getFathersName() {
        return fathersName;
    }

    public String getMemberVat() {
        return memberVat;
    }

    public String getMemberTin() {
        return memberTin;
    }

    /**
     * Returns null for any row made through Builder, because nothing there sets the list.
     */
    public List<BodModel> getSubCommitteMember() {
        return subCommitteMember;
    }

    /**
     * Each with method stores its argument and returns this so the calls chain. Unset strings stay
     * null and type stays 0.
     */
    public static class Builder {
        private int type;
        private String memberName;
        private String mId;
        private String post;
        private String memberType;
        private String dob;
        private String business;
        private String mobile;
        private String email;
        private String faceBook;
        private String twitter;
        private String bloodGroup;
        private String bbmPin;
        private String dom;
        private String resAdd1;
        private String resAdd2;
        private String resAdd3;
        private String resCity;
        private String resZip;
        private String resPhone;
        private String offAdd1;
        private String offAdd2;
        private String offAdd3;
        private String offCity;
        private String offZip;
        private String offPhone;
        private String photo;
        private String webSite;
        private String professionalCategory;
        private String hobbies;
        private String businessDetails;
        private String fathersName;
        private String memberVat;
        private String memberTin;

        /**
         * No range check is made, so any int passes through, though the rows described above use
         * only 0 and 1.
         */
        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withMemberName(String memberName) {
            this.memberName = memberName;
            return this;
        }

        /**
         * Stores mId; the lower-case d here differs from getMId.
         */
        public Builder withMid(String mId) {
            this.mId = mId;
            return this;
        }

        public Builder withPost(String post) {
            this.post = post;
            return this;
        }

        public Builder withMemberType(String memberType) {
            this.memberType = memberType;
            return this;
        }

        public Builder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder withBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withFaceBook(String faceBook) {
            this.faceBook = faceBook;
            return this;
        }

        public Builder withTwitter(String twitter) {
            this.twitter = twitter;
            return this;
        }

        public Builder withBloodGroup(String bloodGroup) {
            this.bloodGroup = bloodGroup;
            return this;
        }

        public Builder withBbmPin(String bbmPin) {
            this.bbmPin = bbmPin;
            return this;
        }

        public Builder withDom(String dom) {
            this.dom = dom;
            return this;
        }

        /**
         * The res and off setters each take one address part; nothing here joins, trims or checks
         * them.
         */
        public Builder withResAdd1(String resAdd1) {
            this.resAdd1 = resAdd1;
            return this;
        }

        public Builder withResAdd2(String resAdd2) {
            this.resAdd2 = resAdd2;
            return this;
        }

        public Builder withResAdd3(String resAdd3) {
            this.resAdd3 = resAdd3;
            return this;
        }

        public Builder withResCity(String resCity) {
            this.resCity = resCity;
            return this;
        }

        public Builder withResZip(String resZip) {
            this.resZip = resZip;
            return this;
        }

        public Builder withResPhone(String resPhone) {
            this.resPhone = resPhone;
            return this;
        }

        public Builder withOffAdd1(String offAdd1) {
            this.offAdd1 = offAdd1;
            return this;
        }

        public Builder withOffAdd2(String offAdd2) {
            this.offAdd2 = offAdd2;
            return this;
        }

        public Builder withOffAdd3(String offAdd3) {
            this.offAdd3 = offAdd3;
            return this;
        }

        public Builder withOffCity(String offCity) {
            this.offCity = offCity;
            return this;
        }

        public Builder withOffZip(String offZip) {
            this.offZip = offZip;
            return this;
        }

        public Builder withOffPhone(String offPhone) {
            this.offPhone = offPhone;
            return this;
        }

        public Builder withPhoto(String photo) {
            this.photo = photo;
            return this;
        }

        public Builder withWebSite(String webSite) {
            this.webSite = webSite;
            return this;
        }

        public Builder withProfessionalCategory(String professionalCategory) {
            this.professionalCategory = professionalCategory;
            return this;
        }

        public Builder withHobbies(String hobbies) {
            this.hobbies = hobbies;
            return this;
        }

        public Builder withBusinessDetails(String businessDetails) {
            this.businessDetails = businessDetails;
            return this;
        }

        public Builder withFathersName(String fathersName) {
            this.fathersName = fathersName;
            return this;
        }

        public Builder withMemberVat(String memberVat) {
            this.memberVat = memberVat;
            return this;
        }

        public Builder withMemberTin(String memberTin) {
            this.memberTin = memberTin;
            return this;
        }

        /**
         * Each call makes a separate BodModel from the builder's current values, so building again
         * after one more with call gives a row that differs only in that field.
         */
        public BodModel build() {
            return new BodModel(this);
        }
    }
}
