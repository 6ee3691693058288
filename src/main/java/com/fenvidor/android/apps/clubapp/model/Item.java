package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * One row of an expandable list: type 0 is a section header, type 1 a person in it. A header's
 * invisibleChildren are the rows it hides while collapsed.
 */
public class Item {
    public int type;
    public String name;
    public String mobile;
    public String photo;
    public String email;
    public String dob;
    public String dom;
    public String business;
    public String blobImage;
    public List<Item> invisibleChildren;

    public Item(int type, String name, String mobile, String photo, String email, String dob,
                String dom, String business, String blobImage) {
        this.type = type;
        this.name = name;
        this.mobile = mobile;
        this.photo = photo;
        this.email = email;
        this.dob = dob;
        this.dom = dom;
        this.business = business;
        this.blobImage = blobImage;
    }
}
