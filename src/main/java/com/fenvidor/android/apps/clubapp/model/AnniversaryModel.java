/*
 * Read-only wrapper; getPresent_aday returns the list as held, which is null if it was never
 * filled.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Today's wedding anniversaries.
 */
public class AnniversaryModel {
    private ArrayList<Anniversary> present_aday;

    public ArrayList<Anniversary> getPresent_aday() {
        return present_aday;
    }
}
