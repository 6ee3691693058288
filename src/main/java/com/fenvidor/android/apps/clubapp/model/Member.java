/*
 * Holds a member as read from JSON, plus one derived value: getImage joins the app's backend image
 * address with photo. The nested spouse, children and businesses are kept as the objects and lists
 * Gson built. MemberDetail copies those same references when it wraps a member, so both views
 * share them.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import java.util.ArrayList;

/**
 * A club member as the server sends it (Gson only), with spouse, children and businesses nested.
 */
public class Member {
    /**
     * With Gson's default naming, each field name is the JSON key it is read from. Renaming one,
     * for example res_zip, leaves it null after parsing.
     */
    private String id;
    private String mid;
    private String club_code;
    private String name;
    private String mobile;
    private String email;
    private String dob;
    private String dom;
    private String photo;
    private String blobImage;
    private String business;
    private String bloodGroup;
    private String bbmPin;
    private String post;
    private String facebook;
    private String twitter;
    private String website;
    private String res_add1;
    private String res_add2;
    private String res_add3;
    private String res_city;
    private String res_zip;
    private String res_phone;
    private String off_add1;
    private String off_add2;
    private String off_add3;
    private String off_city;
    private String off_zip;
    private String off_phone;
    private String extra_column1;
    private String extra_column2;
    private String extra_column3;
    /**
     * This is null when the JSON has no spouse object, and MemberDetail then carries that null as
     * well.
     */
    private Spouse spouse;
    /**
     * This is null when the JSON lacks the array. The getter returns this list itself, so changes
     * made by a caller show in this member and in any MemberDetail built from it.
     */
    private ArrayList<Children> children;
    private ArrayList<BusinessDetails> business_details;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getClub_code() {
        return club_code;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getDom() {
        return dom;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBlobImage() {
        return blobImage;
    }

    public String getBusiness() {
        return business;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBbmPin() {
        return bbmPin;
    }

    public String getPost() {
        return post;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWebsite() {
        return website;
    }

    public String getRes_add1() {
        return res_add1;
    }

    public String getRes_add2() {
        return res_add2;
    }

    public String getRes_add3() {
        return res_add3;
    }

    public String getRes_city() {
        return res_city;
    }

    public String getRes_zip() {
        return res_zip;
    }

    public String getRes_phone() {
        return res_phone;
    }

    public String getOff_add1() {
        return off_add1;
    }

    public String getOff_add2() {
        return off_add2;
    }

    public String getOff_add3() {
        return off_add3;
    }

    public String getOff_city() {
        return off_city;
    }

    public String getOff_zip() {
        return off_zip;
    }

    public String getOff_phone() {
        return off_phone;
    }

    public String getExtra_column1() {
        return extra_column1;
    }

    public String getExtra_column2() {
        return extra_column2;
    }

    public String getExtra_column3() {
        return extra_column3;
    }

    public Spouse getSpouse() {
        return spouse;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<Children> getChildren() {
        return children;
    }

    public ArrayList<BusinessDetails> getBusiness_details() {
        return business_details;
    }

    /**
     * Image address built like Children's: backend image URL, "members" and the photo name, e.g.
     * base "B" and photo "p.jpg" give "B/members/p.jpg".
     */
    public String getImage() {
        // photo is inserted as it is: a null photo gives "B/members/null" and an empty one
        // "B/members/". A well-formed address therefore does not prove there is a photo. The base
        // is read from ClubAppApplication.getInstance() on every call, so the application instance
        // must exist, and the result follows the current backend URL rather than a cached one.
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }
}
