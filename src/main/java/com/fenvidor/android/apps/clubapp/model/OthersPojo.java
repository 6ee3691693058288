/*
 * Holds the registration form's two choice lists as read from JSON; either list is null when its
 * key is absent.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * The registration form's choices: professions and clubs.
 */
public class OthersPojo {
    private List<Professional> professional;
    private List<Clubs> clubs;

    public List<Professional> getProfessional() {
        return professional;
    }

    public List<Clubs> getClubs() {
        return clubs;
    }
}
