/*
 * Holds one member business as read from JSON. Every field is private with only a getter, and
 * there is no constructor or setter, so values arrive only through Gson deserialization. Nested
 * products and the rating summary come in as their own objects.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Business of a member (Gson only); image is a full URL, blobImage the offline file name.
 */
public class BusinessDetails {
    /**
     * With Gson's default naming, each field name is the JSON key it is read from. Renaming a
     * field, for example comp_email, stops it being filled and leaves it null.
     */
    private String id;
    private String mid;
    private String name;
    private String image;
    private String blobImage;
    private String comp_email;
    private String comp_website;
    private String comp_facebook;
    private String comp_linkedin;
    private String comp_phone;
    private String comp_add1;
    private String comp_add2;
    private String comp_add3;
    private String comp_city;
    private String comp_state;
    /**
     * Category and subcategory are two separate text values, both kept exactly as the server sends
     * them.
     */
    private String comp_category;
    private String comp_subcategory;
    private String comp_offered;
    private String comp_content;
    private String comp_description;
    /**
     * This list is null when the JSON has no business_images array, and empty when the array has
     * no entries.
     */
    private ArrayList<BusinessProducts> business_images;
    /**
     * This is null when the JSON has no business_rating object. Its tot_rating may be empty text,
     * so it can't always be parsed as a number.
     */
    private BusinessRating business_rating;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBlobImage() {
        return blobImage;
    }

    public String getComp_email() {
        return comp_email;
    }

    public String getComp_website() {
        return comp_website;
    }

    public String getComp_facebook() {
        return comp_facebook;
    }

    public String getComp_linkedin() {
        return comp_linkedin;
    }

    public String getComp_phone() {
        return comp_phone;
    }

    public String getComp_add1() {
        return comp_add1;
    }

    public String getComp_add2() {
        return comp_add2;
    }

    public String getComp_add3() {
        return comp_add3;
    }

    public String getComp_city() {
        return comp_city;
    }

    public String getComp_state() {
        return comp_state;
    }

    public String getComp_category() {
        return comp_category;
    }

    public String getComp_subcategory() {
        return comp_subcategory;
    }

    public String getComp_offered() {
        return comp_offered;
    }

    public String getComp_content() {
        return comp_content;
    }

    public String getComp_description() {
        return comp_description;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this business too.
     */
    public ArrayList<BusinessProducts> getBusiness_images() {
        return business_images;
    }

    public BusinessRating getBusiness_rating() {
        return business_rating;
    }
}
