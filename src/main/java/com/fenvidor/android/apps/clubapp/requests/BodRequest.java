/*
 * Loads the board of directors from api/bod_list as a list of Member.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The club's board of directors: the members who hold a post.
 */
public class BodRequest extends BaseRequest<Member> {

    public BodRequest(Context context) {
        super(null);
    }

    @Override
    protected Type getTypeToken() {
        // The reply is parsed as an ArrayList of Member even though the class is typed on a single
        // Member; the token, not the generic parameter, decides the parsed shape.
        return new TypeToken<ArrayList<Member>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/bod_list", getBaseUrl());
    }
}
