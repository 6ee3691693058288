package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * One member's full record as the detail endpoints send it: the member, the spouse, the children
 * and the businesses.
 */
public class MemberDetail {
    private Member member;
    private Spouse spouse;
    private ArrayList<Children> children;
    private ArrayList<BusinessDetails> business_details;

    public MemberDetail(Member member) {
        this.member = member;
        this.spouse = member.getSpouse();
        this.children = member.getChildren();
        this.business_details = member.getBusiness_details();
    }

    public Member getMember() {
        return member;
    }

    public Spouse getSpouse() {
        return spouse;
    }

    public ArrayList<Children> getChildren() {
        return children;
    }

    public ArrayList<BusinessDetails> getBusiness_details() {
        return business_details;
    }
}
