/*
 * Loads horoscope entries from api/horoscope. The token parses them as an ArrayList<HoroscopeBO>,
 * while the class's type parameter names a single entry, and no dao is passed.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HoroscopeBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HoroscopeRequest extends BaseRequest<HoroscopeBO> {

    public HoroscopeRequest() {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<ArrayList<HoroscopeBO>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/horoscope", getBaseUrl());
    }
}
