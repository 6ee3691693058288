package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;

/**
 * The advertisements of a detail screen. No advertisement source is known in this code, so there
 * is none to show: both calls leave the screen as it is.
 */
public class AdvertisementHandler {

    private final Activity activity;

    public AdvertisementHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Would show a randomly chosen banner advertisement.
     */
    public void shuffleAdvertisement() {
    }

    /**
     * Would show the full-page advertisement for the named screen.
     */
    public void fullPageAdvertisement(String screen) {
    }
}
