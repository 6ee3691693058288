/*
 * Shows one committee event, fetched by the event_id and club_code extras together with the
 * logged-in member's id. When the details arrive, the callback fills the toolbar title, the date,
 * the summary, the header image, the attend switch and the list of members. It then wires the
 * submit button to send a volunteer signup, with attend 1 or 0 and member type M or S. A
 * successful signup shows a dialog whose confirm button requests the details again through the
 * same callback, so the whole screen is refilled from fresh data.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.CommitteeEventsDetail;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.VolunteerModel;
import com.fenvidor.android.apps.clubapp.requests.CommitteeEventsDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.VolunteerSignupRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommitteeEventsDetailActivity extends AppCompatActivity{
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView dateText, summaryText,submit,attend;
    private CommitteeEventsDetail eventDetail;
    private Switch aSwitch;
    private CEMembersRVAdapter adapter;
    private RecyclerView recyclerView;
    private CardView recyclerCard;
    private String eId, clubCode,mid;
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.committee_events_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adHandler.shuffleAdvertisement();
        collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        dateText = (TextView)findViewById(R.id.dateText);
        summaryText = (TextView)findViewById(R.id.summaryText);
        aSwitch = (Switch)findViewById(R.id.switch1);
        recyclerCard = (CardView)findViewById(R.id.recyclerCard);
        submit = (TextView)findViewById(R.id.submitBtn);
        attend = (TextView)findViewById(R.id.attendText);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // CommitteeEventsRVAdapter sets both extras when a row is tapped; they select the event to
        // fetch.
        eId =  getIntent().getStringExtra("event_id");
        clubCode = getIntent().getStringExtra("club_code");
        Member member = UserUtil.getLoggedInMember(this);
        // When offline, no request is made and the callback's alert is shown, leaving the views
        // without data.
        if(ClubAppApplication.getInstance().isOnline()) {
            CommitteeEventsDetailRequest request = new CommitteeEventsDetailRequest();
            request.ceRequest(clubCode,eId,member.getId(),eventDetailCallback);
        }else{
            eventDetailCallback.showAlertBox();
        }
    }


    /**
     * Fills the screen from the first entry of getDetails, so the details list must hold at least
     * one entry. The same callback also handles the reload after a signup, so every view is set
     * again rather than added to.
     */
    private final BaseCallBack<CommitteeEventsDetail> eventDetailCallback = new BaseCallBack<CommitteeEventsDetail>(this) {
        @Override
        public void onDataReady(CommitteeEventsDetail data) {
            eventDetail  = data;
            collapsingToolbar.setTitle(eventDetail.getDetails().get(0).getName());
            // Shows only the text before the first whitespace. A value of the form "date time"
            // therefore shows just the date part.
            String date[] = eventDetail.getDetails().get(0).getEventdate().split("\\s");
            dateText.setText(date[0]);
            summaryText.setText(eventDetail.getDetails().get(0).getSummary());
            loadEventImage();
            Log.d("attend", eventDetail.getAttend().toString());
            // An attend value of 0 turns the switch off and hides the attending label; any other
            // value turns it on and shows the label.
            if(eventDetail.getAttend().equals("0")){
                aSwitch.setChecked(false);
                attend.setVisibility(View.GONE);
            }else {
                aSwitch.setChecked(true);
                attend.setVisibility(View.VISIBLE);
            }
            // With no members the card is hidden. Any adapter set by an earlier load stays on the
            // list, but out of sight.
            if(eventDetail.getMembers().size()>0){
                recyclerCard.setVisibility(View.VISIBLE);
                adapter = new CEMembersRVAdapter(CommitteeEventsDetailActivity.this,eventDetail.getMembers());
                recyclerView.setAdapter(adapter);}
            else {
                recyclerCard.setVisibility(View.GONE);
            }
            // The submit listener is attached only after the details load, so tapping submit
            // before then does nothing. Each reload replaces the listener.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String attendVal;
                    if (aSwitch.isChecked()) {
                        attendVal = "1";
                    } else {
                        attendVal = "0";
                    }
                    Member member = UserUtil.getLoggedInMember(CommitteeEventsDetailActivity.this);
                    // MEMBER is sent as M and any other member type as S. The attend value is 1
                    // for a checked switch and 0 otherwise.
                    String memberType = UserUtil.getLoggedInMemberType(CommitteeEventsDetailActivity.this) == Constants.MemberType.MEMBER ? "M" : "S";
                    VolunteerSignupRequest volunteerSignupRequest = new VolunteerSignupRequest();
                    volunteerSignupRequest.volunteerSignup(clubCode,memberType,member.getId(), eId,attendVal,volunteerModelBaseCallBack);
                }
            });
        }
    };
    /**
     * On status 1, shows a success dialog whose confirm button fetches the event again through
     * eventDetailCallback, so the switch and the member list show the saved signup. Any other
     * status shows nothing.
     */
    private final BaseCallBack<VolunteerModel> volunteerModelBaseCallBack = new BaseCallBack<VolunteerModel>(this) {
        @Override
        public void onDataReady(VolunteerModel data) {
            if(data.getStatus().equals("1")){

                new SweetAlertDialog(CommitteeEventsDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(getString(R.string.signup))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Member member = UserUtil.getLoggedInMember(CommitteeEventsDetailActivity.this);
                                CommitteeEventsDetailRequest request = new CommitteeEventsDetailRequest();
                                request.ceRequest(clubCode,eId,member.getId(),eventDetailCallback);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Loads the first detail's invitation image into the header, with event_placeholder shown
     * while loading and on failure. Tapping the image opens FullImageViewActivity on a one-item
     * list at position 0.
     */
    private void loadEventImage() {
        ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        Glide.with(getApplicationContext())
                .load(eventDetail.getDetails().get(0).getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picturesList = new ArrayList<String>();
                picturesList.add(eventDetail.getDetails().get(0).getInvitation());
                Intent intent = new Intent(CommitteeEventsDetailActivity.this, FullImageViewActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("pics", picturesList);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen; every other item goes to the
        // superclass.
        boolean handled = false;
        if(item.getItemId() == android.R.id.home){
            finish();
            handled = true;
        }else{
            handled =  super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
