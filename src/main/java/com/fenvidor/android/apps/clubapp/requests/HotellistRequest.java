package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HotelGroupModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The hotel groups with their hotels and rates, for the hotel booking form.
 */
public class HotellistRequest extends BaseRequest<HotelGroupModel> {

    public HotellistRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<HotelGroupModel>>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/hotel_list", getBaseUrl());
    }
}
