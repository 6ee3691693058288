package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;

/**
 * Shows the club's advertisements on a screen. This club's config names no advertisements, so
 * there is nothing to shuffle in.
 */
public class AdvertisementHandler {

    private Activity activity;

    public AdvertisementHandler(Activity activity) {
        this.activity = activity;
    }

    public void shuffleAdvertisement() {
    }
}
