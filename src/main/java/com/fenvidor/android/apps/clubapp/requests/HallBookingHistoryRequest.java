/*
 * Lists a member's conference hall bookings: the member id goes into the URL query, then the base
 * list path decodes the JSON array into HallBookingHistory items.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;

import java.lang.reflect.Type;
import java.util.List;

public class HallBookingHistoryRequest extends BaseRequest<HallBookingHistory>{

    public HallBookingHistoryRequest() {
        super(null);
    }

    String mid;

    public void hallhistoryRequest(String mId,BaseCallBack<List<HallBookingHistory>> callBack){

        // Must be set before list, which calls getUrl synchronously. club_code is then appended
        // after mid with &, since the URL already has ?.
        mid = mId;
        super.list(callBack);
    }

    @Override
    protected Type getTypeToken() {
        return new TypeToken<List<HallBookingHistory>>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        // A null mid is formatted as the text null.
        return String.format("%s/api/conferencehistory?mid=%s", getBaseUrl(), mid);
    }
}
