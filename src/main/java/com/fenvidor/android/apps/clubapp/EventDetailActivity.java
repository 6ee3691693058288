/*
 * Shows one club event, received as JSON in an intent extra, and lets the logged-in member RSVP
 * for free events or request tickets for paid ones. onCreate parses the Event into a field,
 * applies the font-size theme before inflating the layout, then fills the header image, date,
 * Facebook link, location and video card, and shows or hides controls from the event's string
 * flags. Click listeners and the two callback fields read that shared event later, so it has to be
 * set before any of them run. The add-RSVP button either sends an EventWalletRequest after a
 * confirmation dialog or an RsvpRequest built from a parameter map, and each response is reported
 * through its own callback.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.EventWalletRequest;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventDetailActivity extends AppCompatActivity {

    /**
     * Set once from the EVENT_INFO extra in onCreate; every click listener and both callbacks
     * dereference it without a null check.
     */
    private Event event;

    /**
     * View fields are assigned in onCreate, except coordinatorLayout, which is looked up inside
     * RsvpCallBack when a response arrives.
     */
    CardView fbcard;
    EditText txtNoOfPeople;
    TextView txtEventAmount, lblEventAmount, lblNoOfPeople,txtMemberAttend, txtSpouseAttend, txtChildAttend, txtGuestAttend;
    Spinner spinnerChild, spinnerGuest;
    CoordinatorLayout coordinatorLayout;


    /**
     * Intent extra key whose value must be a JSON string that Gson can map onto Event.
     */
    public static final String EVENT_INFO = "event_info";


    /**
     * Built during construction with this activity, before any layout exists; its methods are
     * first called in onCreate after setContentView.
     */
    private AdvertisementHandler adHandler =new AdvertisementHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be replaced before setContentView, because views inflated earlier keep
        // the text appearance of the old theme.
        applyTheme();
        setContentView(R.layout.event_detail);

        Intent intent = getIntent();

        // The extra must hold valid Event JSON; the calls that follow read event fields directly.
        event = new Gson().fromJson(intent.getStringExtra(EVENT_INFO), Event.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(event.getName());

        adHandler.shuffleAdvertisement();
        adHandler.fullPageAdvertisement("event");

        final AppCompatButton btn_register_attendance = (AppCompatButton) findViewById(R.id.btn_register_attendance);
        btn_register_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventDetailActivity.this, RegisterAttendanceBLE.class);
                intent.putExtra("eventId", event.getId());
                startActivity(intent);
            }
        });

        // The button is hidden only when the event's attendance flag is "0" and the
        // REGISTER_ATTENDANCE config is false. For example, flag "1" with config false still shows
        // it.
        Boolean register_attendance = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.REGISTER_ATTENDANCE);
        if(event.getEvt_attendance().equals("0") && !register_attendance){
            btn_register_attendance.setVisibility(View.GONE);
        }else{
            btn_register_attendance.setVisibility(View.VISIBLE);
        }

        loadEventImage();

        final TextView eventDate = (TextView) findViewById(R.id.event_date);
        eventDate.setText("Event Date :"+event.getEventdate());

        fbcard =(CardView)findViewById(R.id.facebookCardview);
        TextView eventFacebook = (TextView) findViewById(R.id.event_facebook);

        // A null or empty link hides the whole Facebook card. Otherwise the link is underlined and
        // a tap opens it with ACTION_VIEW.
        if(event.getFacebook()!=null && !event.getFacebook().isEmpty()) {
        eventFacebook.setText(Html.fromHtml("<u>" + event.getFacebook() + "</u>"));
        eventFacebook.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getFacebook()));
                  startActivity(browserIntent);
              }
          });
        } else {
            fbcard.setVisibility(View.GONE);
        }

        TextView eventLocation = (TextView) findViewById(R.id.eventLocation);
            String strEventLocation = event.getLocation();
             // Each comma is followed by a line break, so "Hall, Main St, City" shows as "Hall,"
             // then " Main St," then " City", keeping the leading spaces.
             strEventLocation = strEventLocation.replace(",", ",\r\n");
        eventLocation.setText(strEventLocation);

        TextView eventSummary = (TextView) findViewById(R.id.event_summary);
        eventSummary.setText(event.getSummary());

        final String eventVideoLink = event.getVideolink();

        // A null or empty video link hides the video card, so no thumbnail request is made.
        if (eventVideoLink != null && !eventVideoLink.isEmpty()){
            Uri uri = Uri.parse( eventVideoLink );
            // The video id comes from the "v" query parameter. For example, "watch?v=abc123" gives
            // "abc123", which builds the thumbnail URL and is passed to EventVideo. A link without
            // it ("youtu.be/abc123", "embed/abc123") ends with the id.
            final String eventVideoId = uri.getQueryParameter( "v" ) != null ? uri.getQueryParameter( "v" ) : uri.getLastPathSegment();
            // The id is inserted unescaped into the thumbnail URL, and Glide falls back to the
            // placeholder if that image fails to load.
            String videoThumbnailUrl = "http://img.youtube.com/vi/"+eventVideoId+"/hqdefault.jpg";

            ImageView eventVideo = (ImageView) findViewById(R.id.img_thumbnail);
            final ImageView eventPlay = (ImageView) findViewById(R.id.img_play);

            Glide.with(getApplicationContext())
                    .load(videoThumbnailUrl)
                    .error(R.drawable.event_placeholder)
                    .placeholder(R.drawable.event_placeholder)
                    .into(eventVideo);

            // Tapping the play icon sends only the extracted id, under "eventVideoId", and not the
            // full link.
            eventPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoIntent = new Intent(EventDetailActivity.this,EventVideo.class);
                    videoIntent.putExtra("eventVideoId", eventVideoId);
                    startActivity(videoIntent);
                }
            });
        } else  {
            CardView eventVideoCardView = (CardView)findViewById(R.id.videoCard);
            eventVideoCardView.setVisibility(View.GONE);
        }


        //event togglebutton
         txtMemberAttend = (TextView)findViewById(R.id.event_attending);
         txtSpouseAttend = (TextView)findViewById(R.id.spouse_attending);
            txtChildAttend = (TextView)findViewById(R.id.child_attending);
          txtGuestAttend = (TextView)findViewById(R.id.guest_attending);
           spinnerChild = (Spinner)findViewById(R.id.child_spinner);
            spinnerGuest = (Spinner)findViewById(R.id.guest_spinner);
            txtEventAmount = (TextView)findViewById(R.id.lblEventAmount);
            txtNoOfPeople = (EditText)findViewById(R.id.txtNoOfPeople);
            lblEventAmount = (TextView)findViewById(R.id.eventAmount);
            lblNoOfPeople = (TextView)findViewById(R.id.noOfPeople);

        Switch memberSwitch = (Switch) findViewById(R.id.togglebutton);
        Switch spouseSwitch = (Switch) findViewById(R.id.spousetogglebutton);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterRsvp = ArrayAdapter.createFromResource(this, R.array.rsvp_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapterRsvp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerChild.setAdapter(adapterRsvp);
        // Both spinners share one adapter built from rsvp_array. Their selections are read back as
        // strings when the RSVP is submitted.
        spinnerGuest.setAdapter(adapterRsvp);

        // A payment flag of "1" marks a paid event: the amount is shown and every RSVP toggle and
        // spinner is hidden. Any other value hides the amount and ticket-count fields instead. The
        // flag must be non-null because equals is called on it.
        if(event.getPayment().equals("1"))
        {
            txtEventAmount.setText(event.getAmount());
              txtMemberAttend.setVisibility(View.GONE);
            memberSwitch.setVisibility(View.GONE);
            txtSpouseAttend.setVisibility(View.GONE);
            spouseSwitch.setVisibility(View.GONE);
            txtChildAttend.setVisibility(View.GONE);
            spinnerChild.setVisibility(View.GONE);
            txtGuestAttend.setVisibility(View.GONE);
            spinnerGuest.setVisibility(View.GONE);
        }
        else
        {
            lblEventAmount.setVisibility(View.GONE);
            lblNoOfPeople.setVisibility(View.GONE);
            txtEventAmount.setVisibility(View.GONE);
            txtNoOfPeople.setVisibility(View.GONE);

            // When showrsvp is "0", the RSVP card, its layout and the add button are all hidden,
            // so the member cannot submit from this screen.
            if(event.getShowrsvp().equals("0"))
            {
                CardView rsvpCardView =(CardView)findViewById(R.id.rsvpCardView);
                LinearLayout rsvpLinearLayout =(LinearLayout)findViewById(R.id.rsvpLinearLayout);
                Button btnAddRsvp =(Button)findViewById(R.id.btn_add_rsvp);


                   rsvpCardView.setVisibility(View.GONE);
                rsvpLinearLayout.setVisibility(View.GONE);
                 btnAddRsvp.setVisibility(View.GONE);
            }
            // When RSVP is shown, each show flag equal to "0" hides its label and control. A
            // hidden switch or spinner is still read on submit, so its current state is still
            // sent.
            if(event.getShowrsvp().equals("1") && event.getShowmember().equals("0"))
            {
                txtMemberAttend.setVisibility(View.GONE);
                memberSwitch.setVisibility(View.GONE);
            }
            if(event.getShowrsvp().equals("1") && event.getShowspouse().equals("0"))
            {
                txtSpouseAttend.setVisibility(View.GONE);
                spouseSwitch.setVisibility(View.GONE);
            }

            if(event.getShowrsvp().equals("1") && event.getShowchild().equals("0"))
            {
                txtChildAttend.setVisibility(View.GONE);
                spinnerChild.setVisibility(View.GONE);
            }
            if(event.getShowrsvp().equals("1") && event.getShowguest().equals("0"))
            {
                txtGuestAttend.setVisibility(View.GONE);
                spinnerGuest.setVisibility(View.GONE);
            }

        }


        // This is the same view hidden above when showrsvp is "0". The listener is attached either
        // way.
        Button btnAddRsvp = (Button) findViewById(R.id.btn_add_rsvp);

        assert btnAddRsvp != null;
        btnAddRsvp.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The logged-in member supplies the id and mobile number sent with either request.
                Member member = UserUtil.getLoggedInMember(EventDetailActivity.this);
                // The switches are looked up again because the ones found in onCreate are local
                // variables there.
                final Switch memberSwitch = (Switch) findViewById(R.id.togglebutton);
                final Switch spouseSwitch = (Switch) findViewById(R.id.spousetogglebutton);
                final String eventId = event.getId();
                final String memberId = member.getId();
                final String memberMobile = member.getMobile();
                Boolean memberAttending = false;
                Boolean spouseAttending = false;

                if(memberSwitch.isChecked()){
                    memberAttending =true;
                }
                if(spouseSwitch.isChecked()){
                    spouseAttending =true;
                }

                // Spinner items are strings from rsvp_array. The top choice "6+" is sent as "6" so
                // the server gets a plain number, while a choice like "2" passes through
                // unchanged.
                String kidsAttending = spinnerChild.getSelectedItem().toString();
                String guestAttending = spinnerGuest.getSelectedItem().toString();
                if(kidsAttending.equals("6+")){
                    kidsAttending = "6";
                }

                if(guestAttending.equals("6+")){
                    guestAttending = "6";
                }

                // ImmutableMap.Builder throws on null values or a repeated key, so the club code,
                // ids and mobile must be non-null. The result is copied into a mutable HashMap,
                // and Boolean.toString turns each switch into "true" or "false".
                final HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                .put("club_code", UserUtil.getClubCode(getApplicationContext()))
                                .put("event_id", eventId)
                                .put("mid", memberId)
                                .put("loginname", memberMobile)
                                .put("attending", memberAttending.toString())
                                .put("spouse_attending", spouseAttending.toString())
                                .put("kids_attending", kidsAttending)
                                .put("guests", guestAttending)
                                .put("rsvp_type", "event")
                                .build()
                );

                Log.d("eve", params.toString());

                // When offline, nothing is sent for either event type, and the RSVP callback's
                // showAlertBox handles the feedback.
                if (ClubAppApplication.getInstance().isOnline()) {
                    // The paid path does not use params; it sends the ticket count and total
                    // through EventWalletRequest instead.
                    if(event.getPayment().equals("1"))
                    {
                        String ticketCountStr = txtNoOfPeople.getText().toString();

                        // EditText text is never null here, so only the empty check matters.
                        // Integer.parseInt throws on text that is not a decimal integer.
                        if(ticketCountStr !=null && !ticketCountStr.isEmpty()) {
                            int value = Integer.parseInt(ticketCountStr);

                            // A count of 0 is rejected, and so is a count above the event's total
                            // tickets. For example, with totticket "10", entering 12 shows "Max
                            // ticket is 10", while entering 3 reaches the confirmation dialog.
                            if(value == 0) {
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("No of people required !!!")
                                        .show();
                            } else if(value > Integer.parseInt(event.getTotticket())){
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Max ticket is " + event.getTotticket())
                                        .show();
                            } else {
                                // The total is the count times the event amount, both parsed as
                                // ints. For example, 3 people at amount "250" shows "Total Amount
                                // is : 750", so the amount must be a whole-number string.
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Are you sure?")
                                        .setContentText("Total Amount is : " +String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString()) * Integer.parseInt(event.getAmount())))
                                        .setConfirmText("Yes, Send")
                                        .setCancelText("No, Cancel it")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The count and total are read again from the field
                                                // when the member confirms, and the request reports
                                                // back through walletCallBack.
                                                EventWalletRequest request = new EventWalletRequest();
                                                request.sendRsvp(txtNoOfPeople.getText().toString(), String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString()) * Integer.parseInt(event.getAmount())), memberId, eventId,event.getName(), walletCallBack);
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }

                        } else {
                            new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("No of people required !!!")
                                    .show();
                        }


                    } else {
                        // Free events send the prepared parameter map, and the result arrives in
                        // RsvpCallBack.
                        RsvpRequest request = new RsvpRequest();
                        request.get(RsvpCallBack,params);
                    }

                }else{
                    RsvpCallBack.showAlertBox();
                }

            }

        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets Calligraphy apply its fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The font-size preference is stored as a string, with "1" as the default. A value of 0 picks
     * the small theme and 2 the large one, while 1 or any other number keeps the medium theme. A
     * non-numeric value makes parseInt throw. setTo copies the chosen theme's attributes into the
     * activity's own theme.
     */
    void applyTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);

        int selectFontSize = Integer.parseInt(sharedPreferences.getString(getString(R.string.selected_font_size), "1"));

        switch (selectFontSize) {
            case 0:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                break;
            case 2:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);
                break;
        }

        getTheme().setTo(contextThemeWrapper.getTheme());
    }

    /**
     * Loads the event's invitation image into the collapsing header, showing the placeholder while
     * it loads and if it fails.
     */
    private void loadEventImage() {
        ImageView imageView = (ImageView) findViewById(R.id.backdrop);

        Glide.with(getApplicationContext())
                .load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(imageView);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:      // Respond to the action bar's Up/Home button
                // CLEAR_TOP finishes the activities above an existing DrawerMainActivity instance,
                // including this one, rather than stacking another copy on top.
                Intent intent = new Intent(this, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * A status of 1 shows the server's message as a success dialog. Any other status shows the
     * same message as an error.
     */
    private BaseCallBack<EventWalletResponse> walletCallBack = new BaseCallBack<EventWalletResponse>(this) {
        @Override
        public void onDataReady(EventWalletResponse data) {
            if(data.getStatus() == 1){
                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText(data.getMessage())
                        .show();
            }else{
                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(data.getMessage())
                        .show();
            }

        }
    };

    /**
     * Success is recognised only by the exact message text "RSVP Submitted!". Any other message is
     * replaced by "Try Again" in the snackbar.
     */
    private BaseCallBack<RsvpResponse> RsvpCallBack = new BaseCallBack<RsvpResponse>(this) {
        @Override
        public void onDataReady(RsvpResponse data) {
            // Looked up on each response because onCreate never assigns this field, and the
            // snackbar needs it as its anchor.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            if(data.getMessage().equals("RSVP Submitted!")) {
                Snackbar.make(coordinatorLayout, data.getMessage(), Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(coordinatorLayout, "Try Again", Snackbar.LENGTH_LONG).show();
            }
        }
    };
}
