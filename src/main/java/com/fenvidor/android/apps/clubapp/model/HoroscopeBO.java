package com.fenvidor.android.apps.clubapp.model;

/**
 * One horoscope entry: sign name, reading and two image addresses.
 */
public class HoroscopeBO {
    private String name;
    private String desc;
    private String thumb_image;
    private String bg_image;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getBg_image() {
        return bg_image;
    }
}
