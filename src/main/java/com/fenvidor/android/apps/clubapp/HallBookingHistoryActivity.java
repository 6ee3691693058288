/*
 * Shows the logged-in member's hall bookings in a vertical list. onCreate sets up the toolbar with
 * an up button and an empty adapter, then requests the history by member id when online, or shows
 * the callback's alert box when offline. The callback appends the returned bookings to the
 * adapter, or shows a warning dialog when none come back. The up button closes the screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.HallBookingHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class HallBookingHistoryActivity extends AppCompatActivity {

    public static final String TAG = HallBookingHistoryActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private HallBookingHistoryAdapter adapter;
    private List<HallBookingHistory> hallBookingHistory = Lists.newArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hallbookinghistory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and finishes the
        // activity.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Hall History");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The adapter starts empty and is filled only by hallBookingHistoryBaseCallBack.
        adapter = new HallBookingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            HallBookingHistoryRequest hallHistoryRequest = new HallBookingHistoryRequest();
            Member member = UserUtil.getLoggedInMember(this);
            hallHistoryRequest.hallhistoryRequest(member.getId(), hallBookingHistoryBaseCallBack);
        } else {
            hallBookingHistoryBaseCallBack.showAlertBox();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    BaseCallBack<List<HallBookingHistory>> hallBookingHistoryBaseCallBack = new BaseCallBack<List<HallBookingHistory>>(this) {
        @Override
        public void onDataReady(List<HallBookingHistory> data) {
            // The field is replaced by the response list, and appendHistory receives it only when
            // it holds at least one booking. Otherwise the "not found" warning appears and the
            // list stays empty.
            hallBookingHistory = data;
            Log.d("data", data.toString());
            if (hallBookingHistory.size() > 0) {
                adapter.appendHistory(hallBookingHistory);
            } else
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(HallBookingHistoryActivity.this.getString(R.string.oops)).setContentText(HallBookingHistoryActivity.this.getString(R.string.booking_not_found)).show();
        }
    };
}
