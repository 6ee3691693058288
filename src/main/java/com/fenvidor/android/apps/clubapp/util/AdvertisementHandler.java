package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;

/**
 * Advertisements on the detail screens. Nothing in the tree yet fetches advertisements or gives
 * them a view, so there is none to shuffle in and the screen shows none.
 */
public class AdvertisementHandler {
    private Activity activity;

    public AdvertisementHandler(Activity activity) {
        this.activity = activity;
    }

    public void shuffleAdvertisement() {
    }
}
