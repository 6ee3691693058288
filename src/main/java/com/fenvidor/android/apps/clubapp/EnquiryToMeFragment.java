/*
 * Shows the enquiries sent to the logged-in user, as a vertical list. It is built from the to_me
 * part of the enquiry model from UserUtil.getEnquiryDetails, uses the same EnquiryFromMeAdapter as
 * the sent list, and is filled once when the view is created.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.adapter.EnquiryFromMeAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

public class EnquiryToMeFragment extends Fragment{
    private EnquiryFromMeAdapter adapter;
    private RecyclerView recyclerview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_enquiry_to_me,container,false);
        adapter=new EnquiryFromMeAdapter(getContext());
        recyclerview=(RecyclerView)v.findViewById(R.id.enquiryRV);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        EnquiryModel enquiryModel=UserUtil.getEnquiryDetails(getActivity());
        // The adapter is attached and filled only when a model exists; otherwise the list has no
        // adapter and stays empty.
        if(enquiryModel!=null){
            recyclerview.setAdapter(adapter);
            adapter.appendEnquiries(enquiryModel.getTo_me());
        }

        return v;
    }
}
