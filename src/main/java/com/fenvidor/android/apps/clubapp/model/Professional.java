package com.fenvidor.android.apps.clubapp.model;

/**
 * A profession offered on the registration form.
 */
public class Professional {
    private String prof_name;

    public String getProf_name() {
        return prof_name;
    }
}
