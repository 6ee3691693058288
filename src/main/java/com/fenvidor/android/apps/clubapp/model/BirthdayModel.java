/*
 * Groups birthday entries into past, future and present lists and returns each one as held, so a
 * list that was never filled comes back null and callers must check before iterating.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Last week's, next week's and today's birthdays.
 */
public class BirthdayModel {
    private ArrayList<BirthDay> past_bday;
    private ArrayList<BirthDay> future_bday;
    private ArrayList<BirthDay> present_bday;

    public ArrayList<BirthDay> getPast_bday() {
        return past_bday;
    }

    public ArrayList<BirthDay> getFuture_bday() {
        return future_bday;
    }

    public ArrayList<BirthDay> getPresent_bday() {
        return present_bday;
    }
}
