/*
 * Shows the logged-in member's hotel booking history as a vertical list. onCreate sets up the
 * toolbar and a RecyclerView backed by HotelBookingHistoryAdapter, then requests the history for
 * the member's id, but only when the application reports it is online. The reply reaches
 * hotelBookingHistoryBaseCallBack, which appends the records to the adapter or shows a warning
 * dialog when the list is empty. When offline, no request is sent and the callback's alert box is
 * shown instead.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.HotelBookingHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class HotelBookingHistoryActivity extends AppCompatActivity {

    public static final String TAG = HotelBookingHistoryActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private HotelBookingHistoryAdapter adapter;
    private List<HotelBookingHistory> hotelBookingHistory = Lists.newArrayList();
    /**
     * Built during instance initialisation with the activity as its context, so it exists before
     * onCreate starts the request that will use it.
     */
    BaseCallBack<List<HotelBookingHistory>> hotelBookingHistoryBaseCallBack = new BaseCallBack<List<HotelBookingHistory>>(this) {
        @Override
        public void onDataReady(List<HotelBookingHistory> data) {
            // The field is replaced by each reply, while the adapter copies the items into its own
            // list, so the adapter holds everything shown and this field holds only the latest
            // reply.
            hotelBookingHistory = data;
            // An empty reply leaves the list blank and opens a warning dialog whose title and text
            // come from string resources.
            if (hotelBookingHistory.size() > 0) {
                adapter.appendHotelHistory(hotelBookingHistory);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(HotelBookingHistoryActivity.this.getString(R.string.oops))
                        .setContentText(HotelBookingHistoryActivity.this.getString(R.string.booking_not_found)).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelbookinghistory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Hotel History");

        recyclerView = (RecyclerView) findViewById(R.id.hotellist);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new HotelBookingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the request is sent, so it already exists when
        // onDataReady appends to it.
        if (ClubAppApplication.getInstance().isOnline()) {
            HotelBookingHistoryRequest request = new HotelBookingHistoryRequest();
            // A member must already be stored by the login flow; its id selects whose bookings the
            // server returns.
            Member member = UserUtil.getLoggedInMember(this);
            request.hotelhistoryRequest(member.getId(), hotelBookingHistoryBaseCallBack);
        } else {
            hotelBookingHistoryBaseCallBack.showAlertBox();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled
        // was set in onCreate; finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
