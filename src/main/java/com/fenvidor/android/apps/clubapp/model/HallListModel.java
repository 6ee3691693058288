package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A conference hall with its rates, as the hall list sends it (Gson only).
 */
public class HallListModel {
    private String id;
    private String name;
    private List<HallRateModel> rates;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<HallRateModel> getRates() {
        return rates;
    }
}
