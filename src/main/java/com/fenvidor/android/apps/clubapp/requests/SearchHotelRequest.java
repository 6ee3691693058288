/*
 * Searches the hotel service for one page of results near a latitude and longitude, with a fixed
 * query text, and parses the reply into a SearchHotelModel. Unlike most requests here, the URL
 * comes from getHotelUrl rather than the club base URL.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.SearchHotelModel;

import java.lang.reflect.Type;

public class SearchHotelRequest extends BaseRequest<SearchHotelModel> {

    public SearchHotelRequest() {
        super(null);
    }

    public void getHotels(String pageNo, String lat, String lon, BaseCallBack<SearchHotelModel> callBack) {
        // The query text is fixed and only position and paging vary. pageNo is sent as the start
        // value, so callers pass the offset string they want, for example "0" for the first page.
        super.get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("q", "pure veg")
                        .put("lat", lat)
                        .put("lon", lon)
                        .put("start", pageNo)
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<SearchHotelModel>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        // Formatting with a lone %s yields the hotel URL unchanged, with no path appended.
        return String.format("%s", getHotelUrl());
    }
}
