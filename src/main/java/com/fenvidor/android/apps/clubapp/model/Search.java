package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * The members that matched a search.
 */
public class Search {
    private ArrayList<Member> search_results;

    public ArrayList<Member> getSearch_results() {
        return search_results;
    }
}
