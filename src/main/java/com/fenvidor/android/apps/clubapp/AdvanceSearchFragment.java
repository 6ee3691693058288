/*
 * Collects four search fields, sends them as one request when online, and swaps the result screen
 * into the activity's container when the answer arrives. The Search object reaches SearchResult as
 * JSON text in its arguments, not as an object.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.requests.SearchRequest;

import java.util.HashMap;

/**
 * Member search by name, phone, blood group and business; the server's answer opens SearchResult.
 */
public class AdvanceSearchFragment extends Fragment {

    private EditText name, phone, blood, business;

    /**
     * The result is serialized back to JSON because the fragment arguments carry it as a String
     * under SearchResult.SEARCH_RESULT.
     */
    private final BaseCallBack<Search> searchCallBack = new BaseCallBack<Search>(this) {
        @Override
        public void onDataReady(Search data) {
            Bundle args = new Bundle();
            args.putString(SearchResult.SEARCH_RESULT, new Gson().toJson(data));
            SearchResult fragment = SearchResult.newInstance();
            fragment.setArguments(args);
            // Adding the transaction to the back stack under "search" lets Back return to this
            // form.
            getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                    .addToBackStack("search").commit();
        }
    };

    public static AdvanceSearchFragment newInstance() {
        return new AdvanceSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advance_search, container, false);
        name = (EditText) view.findViewById(R.id.search_name);
        phone = (EditText) view.findViewById(R.id.search_phone);
        blood = (EditText) view.findViewById(R.id.search_blood);
        business = (EditText) view.findViewById(R.id.search_business);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed and sent even when empty, so a blank field goes out as ""
                // rather than being left out.
                HashMap<String, String> params = new HashMap<>();
                params.put("name", name.getText().toString().trim());
                params.put("phone", phone.getText().toString().trim());
                params.put("blood", blood.getText().toString().trim());
                params.put("business", business.getText().toString().trim());
                if (ClubAppApplication.getInstance().isOnline()) {
                    new SearchRequest(getContext()).get(searchCallBack, params);
                } else {
                    // Offline, nothing is sent and only the callback's alert is shown.
                    searchCallBack.showAlertBox();
                }
            }
        });
        return view;
    }
}
