package com.fenvidor.android.apps.clubapp;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

/**
 * A board member (extra member_info, the Member as JSON): name, post, business, mobile and email,
 * with the contact button for call, WhatsApp, SMS and add contact.
 */
public class BodDetailActivity extends SpouseActivity {

    @Override
    protected void showPerson(String info) {
        Member member = new Gson().fromJson(info, Member.class);
        setTitle(member.getName());
        show(R.id.personName, member.getName());
        show(R.id.personPost, member.getPost());
        show(R.id.personDob, null);
        show(R.id.personBusiness, member.getBusiness());
        show(R.id.personMobile, member.getMobile());
        show(R.id.personEmail, member.getEmail());
        PopUpHandler.setupFAB(this, member.getMobile(), member.getName());
    }
}
