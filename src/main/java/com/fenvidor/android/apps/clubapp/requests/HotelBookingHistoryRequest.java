/*
 * Lists a member's hotel bookings with a GET to hotelhistory, carrying the member id in the query,
 * and decodes the result as a List of HotelBookingHistory.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;

import java.lang.reflect.Type;
import java.util.List;

public class HotelBookingHistoryRequest extends BaseRequest<HotelBookingHistory> {

    public HotelBookingHistoryRequest( ){
        super(null);

    }
    private String mId;

    public void hotelhistoryRequest (String mId, final BaseCallBack<List<HotelBookingHistory>> callBack){
        // Stored before list runs because list builds the URL immediately; the final query becomes
        // mid=<id>&club_code=<code>.
        this.mId = mId;
        super.list(callBack);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<HotelBookingHistory>>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return String.format("%s/api/hotelhistory?mid=%s", getBaseUrl(), mId);

    }
}
