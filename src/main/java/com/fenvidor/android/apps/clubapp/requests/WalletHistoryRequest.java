/*
 * Fetches the wallet history for one member id through the inherited get and parses the reply into
 * a WalletHistory for the callback.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;

import java.lang.reflect.Type;

public class WalletHistoryRequest extends BaseRequest<WalletHistory> {
    
    public WalletHistoryRequest() {
        super(null);
    }

    public void walletHistoryRequest(String mid, BaseCallBack<WalletHistory> callBack) {
        // The map holds only the member id. The builder output is copied into a mutable HashMap
        // before being passed to get.
        super.get(callBack, Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("mid", mid)
                        .build()));
    }

    @Override
    protected Type getTypeToken() {
        // The anonymous TypeToken subclass keeps the WalletHistory type at runtime.
        return new TypeToken<WalletHistory>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/walletdetails", getBaseUrl());
    }
}
