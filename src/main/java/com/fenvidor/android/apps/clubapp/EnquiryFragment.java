package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.requests.EnquiryListRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * The logged-in member's enquiries: loads them from the server, stores them through UserUtil and
 * shows them in two tabs, those the member sent and those sent to the member.
 */
public class EnquiryFragment extends TabsFragment {

    public EnquiryFragment() {
        // Required empty public constructor
    }

    private BaseCallBack<EnquiryModel> enquiryListCallBack = new BaseCallBack<EnquiryModel>(this) {
        @Override
        public void onDataReady(EnquiryModel data) {
            UserUtil.storeEnquiryDetails(getContext(), data);
            addTabs(getString(R.string.enquiry_from_me), getString(R.string.enquiry_to_me));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tabsView(inflater, container);
        EnquiryListRequest request = new EnquiryListRequest();
        request.getEnquiryList(UserUtil.getLoggedInMember(getContext()).getId(), enquiryListCallBack);
        return view;
    }

    @Override
    protected Fragment tabFragment(int position) {
        return position == 0 ? new EnquiryFromMeFragment() : new EnquiryToMeFragment();
    }
}
