/*
 * Shows one club member's profile on a collapsing-toolbar screen. onCreate binds every view field,
 * decodes the Member from the JSON string the caller put in the intent under MEMBER_INFO, sets the
 * toolbar title to the member's name on a random colour, shuffles the advertisement and only then
 * calls loadSearchDetails. loadSearchDetails fills each optional field or hides its row, and it
 * hides a whole card when an address's first line is missing. It reformats birth and anniversary
 * dates through getIndianDate. The up arrow closes the screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity displays the search detail information
 *
 * @see AppCompatActivity
 */
public class SearchDetailActivity extends AppCompatActivity {

    /**
     * Intent parameter key
     */
    public static final String MEMBER_INFO = "member_info";
    /**
     * These view fields are assigned in onCreate after setContentView and are read by
     * loadSearchDetails, so that method must not run before the binding block.
     */
    TextView residentialPhoneNumber;
    TextView email;
    TextView officePhoneNumber;
    TextView mobileNumber;
    TextView residentialAddress;
    TextView anniversary;
    TextView birthday;
    TextView business;
    TextView bloodGroup;
    TextView officeAddress;
    /**
     * Decoded from the intent in onCreate, and used there for the toolbar title before it is
     * passed to loadSearchDetails.
     */
    private Member member;
    CardView residentialCardView;
    CardView officeCardView;
    CardView childCardView;
    RelativeLayout bloodGroupLayout;
    RelativeLayout businessLayout;
    RelativeLayout birthdayLayout;
    RelativeLayout anniversaryLayout;
    RelativeLayout mobileLayout;
    RelativeLayout residentialPhoneLayout;
    RelativeLayout officePhoneLayout;
    RelativeLayout emailLayout;


    /**
     * This the AdHandler instance
     *
     * @see AdvertisementHandler
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);

    /**
     * Date format converter: turns "yyyy-MM-dd" into "dd-MMM", or "" if it can't be parsed
     */
    String getIndianDate(String pdate) {
        // Stays empty when parsing fails, so a malformed date shows as blank text while its row
        // stays visible; callers pass only non-null, non-empty strings.
        String date = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = formatter.parse(pdate);
            // The same variable is reused with the output pattern, which drops the year; for
            // example, "2017-03-05" becomes "05-Mar" in an English default locale.
            formatter = new SimpleDateFormat("dd-MMM");
            date = formatter.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * This method loads search details into views
     */
    private void loadSearchDetails(final Member member) {
        PopUpHandler.setupFAB(SearchDetailActivity.this, member.getMobile(), member.getName().toString());
        final ImageView picture = (ImageView) findViewById(R.id.backdrop);
        // The placeholder shows while the photo loads and also replaces it if loading fails, and
        // the DiskCacheStrategy.ALL setting caches the loaded image on disk.
        Glide.with(SearchDetailActivity.this).load(member.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.person_placeholder_1).placeholder(R.drawable.person_placeholder_1).into(picture);

        // Each optional field follows the same rule: its text is set only when the value is
        // non-null and non-empty, otherwise its whole row is set to GONE so that no empty label is
        // left.
        if (member.getBloodGroup() != null
                && !member.getBloodGroup().isEmpty()) {
            bloodGroup.setText(member.getBloodGroup());
        } else {
            bloodGroupLayout.setVisibility(View.GONE);
        }
        if (member.getBusiness() != null
                && !member.getBusiness().isEmpty()) {
            business.setText(member.getBusiness());
        } else {
            businessLayout.setVisibility(View.GONE);
        }
        // Both dates go through getIndianDate, so they appear as day and month only.
        if (member.getDob() != null
                && !member.getDob().isEmpty()) {
            birthday.setText(getIndianDate(member.getDob()));
        } else {
            birthdayLayout.setVisibility(View.GONE);
        }
        if (member.getDom() != null
                && !member.getDom().isEmpty()) {
            anniversary.setText(getIndianDate(member.getDom()));
        } else {
            anniversaryLayout.setVisibility(View.GONE);
        }
        if (member.getMobile() != null
                && !member.getMobile().isEmpty()) {
            mobileNumber.setText(member.getMobile());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        if (member.getRes_phone() != null
                && !member.getRes_phone().isEmpty()) {
            residentialPhoneNumber.setText(member.getRes_phone());

        } else {
            residentialPhoneLayout.setVisibility(View.GONE);
        }
        if (member.getOff_phone() != null
                && !member.getOff_phone().isEmpty()) {
            officePhoneNumber.setText(member.getOff_phone());

        } else {
            officePhoneLayout.setVisibility(View.GONE);
        }
        if (member.getEmail() != null
                && !member.getEmail().isEmpty()) {
            // The address is wrapped in an HTML underline so that it looks like a link; the click
            // listener is attached only in this branch, so a hidden email row has no listener.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));

            //implementing on click listener
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mailto URI with ACTION_VIEW hands the address to whatever app handles mail
                    // links.
                    Intent email_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + member.getEmail()));
                    startActivity(email_intent);
                }
            });
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        //Building residential address using the Builder pattern
        Address Residence = new Address.Builder().withAddress1(member.getRes_add1()).withAddress2(member.getRes_add2())
                .withAddress3(member.getRes_add3()).withCity(member.getRes_city()).withZip(member.getRes_zip()).build();
        if (member.getRes_add1() != null
                && !member.getRes_add1().isEmpty()
                ) {
            residentialAddress.setText(Residence.toString());
        } else {
            residentialCardView.setVisibility(View.GONE);
        }
        //Building office address using the Builder pattern
        Address Office = new Address.Builder().withAddress1(member.getOff_add1()).withAddress2(member.getOff_add2())
                .withAddress3(member.getOff_add3()).withCity(member.getOff_city()).withZip(member.getOff_zip()).build();
        if (member.getOff_add1() != null
                && !member.getOff_add1().isEmpty()
                ) {
            officeAddress.setText(Office.toString());
        } else {
            officeCardView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_search_detail);
        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);

        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        anniversaryLayout = (RelativeLayout) findViewById(R.id.anniversaryLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);

        bloodGroup = (TextView) findViewById(R.id.bloodGroup);
        business = (TextView) findViewById(R.id.business);
        birthday = (TextView) findViewById(R.id.birthday);
        anniversary = (TextView) findViewById(R.id.anniversary);
        residentialAddress = (TextView) findViewById(R.id.residentialAddress);
        mobileNumber = (TextView) findViewById(R.id.mobileNumber);
        residentialPhoneNumber = (TextView) findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
        email = (TextView) findViewById(R.id.email);
        officeAddress = (TextView) findViewById(R.id.officeAddress);

        Intent i = getIntent();
        // The caller must put a Gson-compatible JSON string of a Member under MEMBER_INFO; the
        // toolbar title and loadSearchDetails both read the result.
        this.member = new Gson().fromJson(i.getStringExtra(SearchDetailActivity.MEMBER_INFO), Member.class);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(member.getName());

        // A new colour is chosen on each creation of the activity, so the header colour differs
        // between visits.
        int randomColor = PopUpHandler.randomDrawableColorGenerator(); // Random Color Generator
        collapsingToolbarLayout.setBackgroundColor(randomColor);

        adHandler.shuffleAdvertisement();

        // This runs last because it needs both the bound views and the decoded member.
        loadSearchDetails(member);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its custom fonts apply to the views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to the previous screen in the back stack instead of using
            // parent-activity navigation.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
