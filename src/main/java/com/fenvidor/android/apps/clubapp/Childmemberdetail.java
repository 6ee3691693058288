/*
 * Shows the detail screen for one club member, opened with a member id and name in the launching
 * intent. onCreate applies the saved font-size theme, inflates the layout and binds every view
 * field, then, when online, asks ChildrenMemberDetailRequest for that id; offline it only shows
 * the callback's alert box. The callback stores the returned MemberDetail and hands its member,
 * spouse, children and business lists to loadMemberDetails, which fills each row or hides it.
 * Views must be bound before the callback runs, since loadMemberDetails uses the fields directly.
 * Tapping a child who is a member opens this same activity again for that child.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.ChildrenMemberDetailRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Childmemberdetail extends AppCompatActivity {

    /**
     * Intent extra key for JSON. It is read as a Member in onCreate, and written as the whole
     * MemberDetail for SpouseActivity and as the business list for BusinessDetailActivity.
     */
    public final static String MEMBER_INFO = "member_info";

    /**
     * Set only by the callback; serialized when the spouse row is tapped.
     */
    private MemberDetail memberDetail;
    /**
     * Parsed from the MEMBER_INFO extra in onCreate, then replaced by the fetched member in
     * onDataReady.
     */
    private Member member;
    /**
     * Built at field initialisation with this activity; onCreate calls its shuffleAdvertisement.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    /**
     * View fields bound in onCreate. Apart from spouseName, spouseNameLayout and the backdrop
     * image, loadMemberDetails uses them without null checks, so each id must exist in
     * activity_childmemberdetail.
     */
    TextView spouseName, bloodGroup, business, birthday, anniversary, mobileNumber, residentialAddress;
    TextView residentialPhoneNumber, officePhoneNumber, officeAddress, extra1, extra2, extra3, email;
    RelativeLayout spouseNameLayout, bloodGroupLayout, birthdayLayout, anniversaryLayout, mobileLayout;
    RelativeLayout residentialPhoneLayout, officePhoneLayout, emailLayout, extra1Layout, extra2Layout, extra3Layout, businessLayout;
    LinearLayout businessDetailLayout;
    CardView residentialCardView, officeCardView, childCardView, businessCardView, extraCardView;
    String screenName;
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Labels from the base config, printed before the member's values as "label : value". A label
     * that is null prints as "null".
     */
    String extra_column_1,extra_column_2,extra_column_3;

    /**
     * Converts "yyyy-MM-dd" to day and short month name, e.g. "2015-03-07" gives "07-Mar", with
     * the month name in the default locale. Null yields an empty string; unparseable input is
     * logged and yields one too.
     */
    String getIndianDate(String pdate)
    {
        String s="";
        if (pdate == null) return s;
        try {
            // SimpleDateFormat is lenient by default, so "2015-13-01" rolls over to January 2016
            // instead of failing. parse(String) also reads only a leading match, so "2015-03-07
            // 10:00" still gives "07-Mar".
            SimpleDateFormat inFmt = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inFmt.parse(pdate);
            SimpleDateFormat outFmt = new SimpleDateFormat("dd-MMM");
            s = outFmt.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Receives the parsed response of the request sent in onCreate; the BaseCallBack also supplies
     * the offline alert box.
     */
    private BaseCallBack<MemberDetail> memberDetailBaseCallBack = new BaseCallBack<MemberDetail>(this){
        @Override
        public void onDataReady(MemberDetail data) {

            memberDetail = data;
            // Overwrites the member taken from the intent, so the fetched data wins from here on.
            member = data.getMember();
            Spouse spouse = data.getSpouse();
            ArrayList<Children> children = data.getChildren();
            ArrayList<BusinessDetails> businessdetails = data.getBusiness_details();

            // The children and business lists are used with size() without a null check, so the
            // response must carry both lists, possibly empty.
            loadMemberDetails(member, spouse, children, businessdetails);
        }
    };

    /**
     * Each field follows one rule: shown when non-null and non-empty, otherwise its layout or card
     * is set to GONE. Labels are reloaded from config on every call.
     */
    private void loadMemberDetails(final Member member, Spouse spouse, final ArrayList<Children> childrens, final ArrayList<BusinessDetails> businessDetails){

        extra_column_1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_1);
        extra_column_2 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_2);
        extra_column_3 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_3);


        // The collapsing-toolbar backdrop; it also decides whether child photos load offline.
        ImageView imageView = (ImageView) findViewById(R.id.backdrop);

        // Name must be non-null here, since toString is called on it.
        PopUpHandler.setupFAB(this, member.getMobile(), member.getName().toString());

        Log.d("MemberImageUrl", (member).getImage());

        //Download Image if we are having a valid url
        //Or else load file from blob
        if (ClubAppApplication.getInstance().isOnline()) {
            // Online: loads the remote image URL, showing the placeholder while loading and on
            // error.
            Glide.with(getApplicationContext()).
                    load((member).getImage())
                    .error(R.drawable.person_placeholder_1)
                    .placeholder(R.drawable.person_placeholder_1)
                    .into(imageView);
        } else if (!(member).getBlobImage().trim().isEmpty()) {
            // Offline: the blob name is a file relative to the install directory; getBlobImage
            // must be non-null for trim().
            Log.d("MemberImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this) + "/" + member.getBlobImage());
            // An install path "/d" and blob "a.jpg" give "/d/a.jpg".
            File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this) + "/"+member.getBlobImage());
            if (imageView != null) {
                try {
                    Glide.with(Childmemberdetail.this)
                            .load(Uri.fromFile(imgFile))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.person_placeholder_1)
                            .placeholder(R.drawable.person_placeholder_1)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //Fall back image if we are not having any image url or stored image
            if(imageView!=null)
            imageView.setImageResource(R.drawable.person_placeholder_1);
        }

        //setting up the fetched properties
        if(spouse!=null) {
            // The spouse row is live only with a non-empty name; a tap opens SpouseActivity with
            // the whole MemberDetail as JSON.
            if(spouse.getName() != null && !spouse.getName().isEmpty()) {
                if(spouseName != null)
                    spouseName.setText(spouse.getName());
                // Java assertions are off unless enabled, so this line does not stop a null layout
                // from reaching setOnClickListener.
                assert spouseNameLayout != null;
                spouseNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplicationContext(), SpouseActivity.class);
                        getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
                        intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail));
                        // Tells SpouseActivity which screen it came from, with the value "bod".
                        intent.putExtra("screen", "bod");
                        startActivity(intent);
                    }
                });
            }
            else{
                if(spouseNameLayout!=null)
                    spouseNameLayout.setVisibility(View.GONE);
            }
        }
        else{
            if(spouseNameLayout!=null)
                spouseNameLayout.setVisibility(View.GONE);
        }
        // Each of these blocks maps one member field onto its text view, or hides its row.
        if(member.getBloodGroup()!=null && !member.getBloodGroup().isEmpty()) {
            bloodGroup.setText(member.getBloodGroup());
        }else{
            bloodGroupLayout.setVisibility(View.GONE);
        }
        if(member.getBusiness()!=null && !member.getBusiness().isEmpty()){
            business.setText(member.getBusiness());
        }else{
            businessLayout.setVisibility(View.GONE);
        }

        if(member.getDob()!=null && !member.getDob().isEmpty()){
            birthday.setText(getIndianDate(member.getDob()));
        }else{
            birthdayLayout.setVisibility(View.GONE);
        }
        // The anniversary shows only when there is a marriage date and a spouse with a non-empty
        // name. A date alone keeps the row hidden.
        if(member.getDom()!=null && !member.getDom().isEmpty() && spouse!=null && spouse.getName()!=null && !spouse.getName().isEmpty()){
            anniversary.setText(getIndianDate(member.getDom()));
        }else{
            anniversaryLayout.setVisibility(View.GONE);
        }

        if(member.getMobile()!=null && !member.getMobile().isEmpty()){
            mobileNumber.setText(member.getMobile());
        }else{
            mobileLayout.setVisibility(View.GONE);
        }

        if(member.getRes_phone()!=null && !member.getRes_phone().isEmpty()) {
            residentialPhoneNumber.setText(member.getRes_phone());
        }else{
            residentialPhoneLayout.setVisibility(View.GONE);
        }

        if(member.getOff_phone()!=null && !member.getOff_phone().isEmpty()){
            officePhoneNumber.setText(member.getOff_phone());
        }else{
            officePhoneLayout.setVisibility(View.GONE);
        }

        if(member.getEmail()!=null && !member.getEmail().isEmpty()) {
            // Wrapped in <u> tags so Html.fromHtml renders the address underlined.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));

            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + member.getEmail()));
                    startActivity(intent);
                }
            });
        }else{
            emailLayout.setVisibility(View.GONE);
        }

        Address Residence = new Address.Builder().withAddress1(member.getRes_add1()).withAddress2(member.getRes_add2()).withAddress3(member.getRes_add3()).withCity(member.getRes_city()).withZip(member.getRes_zip()).build();
        if(member.getRes_add1()!=null && !member.getRes_add1().isEmpty()) {
            residentialAddress.setText(Residence.toString());
        }else{
            residentialCardView.setVisibility(View.GONE);
        }

        Address Office = new Address.Builder().withAddress1(member.getOff_add1()).withAddress2(member.getOff_add2()).withAddress3(member.getOff_add3()).withCity(member.getOff_city()).withZip(member.getOff_zip()).build();
        if(member.getOff_add1()!=null && !member.getOff_add1().isEmpty()) {
            officeAddress.setText(Office.toString());
        }else{
            officeCardView.setVisibility(View.GONE);
        }

        // One child_row_item is inflated per child and appended to childLinearLayout in list
        // order. An empty list hides the card.
        if(childrens.size()>0) {
            //Setting up the children details.
            LinearLayout childrenLayout = (LinearLayout) findViewById(R.id.childLinearLayout);
            for (int i = 0; i < childrens.size(); i++) {
                View item = getLayoutInflater().inflate(R.layout.child_row_item, null);
                TextView childName = (TextView) item.findViewById(R.id.childName);
                TextView childDob = (TextView) item.findViewById(R.id.childDob);
                CircleImageView childPhoto = (CircleImageView) item.findViewById(R.id.avatar);

                // Create a round TextDrawable with the child's initial
                TextDrawable childDrawable = TextDrawable.builder()
                        .beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig()
                        .buildRound(String.valueOf(childrens.get(i).getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

                // The round initial drawable serves as both the placeholder and the error image.
                // An empty child name makes charAt(0) above throw.
                childName.setText(childrens.get(i).getName());
                // A null DOB gives empty text through getIndianDate.
                childDob.setText(getIndianDate(childrens.get(i).getDob()));
                // Stays null except in the offline blob branch; the popup receives it either way.
                File imgFile = null;

                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(getApplicationContext()).
                            load((childrens.get(i)).getImage())
                            .error(childDrawable)
                            .placeholder(childDrawable)
                            .dontAnimate()
                            .into(childPhoto);
                } else if (!(childrens.get(i)).getBlobImage().trim().isEmpty()) {

                    Log.d("ChildImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this) + "/" +childrens.get(i).getBlobImage());
                    imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(Childmemberdetail.this) + "/" + childrens.get(i).getBlobImage());
                    if (imageView != null) {
                        try {
                            Glide.with(Childmemberdetail.this)
                                    .load(Uri.fromFile(imgFile))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(childDrawable)
                                    .placeholder(childDrawable)
                                    .dontAnimate()
                                    .into(childPhoto);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //Fall back image if we are not having any image url or stored image
                    if (childPhoto != null)
                        childPhoto.setImageDrawable(childDrawable);
                }

                // Copies of the loop index and file, because the listener can only capture
                // effectively final locals.
                final File finalImgFile = imgFile;
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only an is_member value of "0" shows the overlay popup. Any other value
                        // opens this screen again for that child's member id. A null is_member
                        // throws here.
                        if (childrens.get(finalI).getIs_member().equals("0")){
                            PopUpHandler.showChildrenOverlayPopup(Childmemberdetail.this, childrens.get(finalI).getName(), childrens.get(finalI).getImage(), finalImgFile);
                        } else {
                            // Reopens this activity for the child. Only memberid and membername
                            // are sent, so the intent member parses from no JSON and the fetched
                            // data supplies it.
                            Intent intent = new Intent(getApplicationContext(), Childmemberdetail.class);
                            intent.putExtra("memberid", childrens.get(finalI).getMember_id());
                            intent.putExtra("membername", childrens.get(finalI).getName());
                            startActivity(intent);
                        }
                    }
                });
                // Rows are added in list order, so the first child appears at the top.
                childrenLayout.addView(item);
            }
        }
        else{
            childCardView.setVisibility(View.GONE);
        }

        // Every pass writes the same views. The title always comes from index 0, and the last
        // entry with a non-empty rating sets the bar. Ratings "3.5" then "" show 3.5; ratings
        // "3.5" then "4.0" show 4.0.
        if(businessDetails.size()>0) {
            for (int i = 0; i < businessDetails.size(); i++) {

                TextView businessTitle = (TextView) findViewById(R.id.businessDetailsTitle);
                TextView ratingDetail = (TextView) findViewById(R.id.ratingDetails);
                businessTitle.setText(businessDetails.get(0).getName());
                businessTitle.setPaintFlags(businessTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                // getBusiness_rating must be non-null for each entry.
                String totalRatings = businessDetails.get(i).getBusiness_rating().getTot_rating();

                if (totalRatings != null && !totalRatings.isEmpty()) {
                    Log.d("rating", totalRatings);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    // The rating text must parse as a float, or NumberFormatException is thrown.
                    float rate = Float.parseFloat(totalRatings);
                    ratingBar.setRating(rate);
                    // A rating of "4.0" shows as "Total Ratings : 4.0 / 5.0" with the label in
                    // bold.
                    ratingDetail.setText(Html.fromHtml("<b>Total Ratings : </b>  " + totalRatings + " /   5.0"));
                }
            }
        }
        else{
            businessCardView.setVisibility(View.GONE);
        }

        // Set even when the business card is hidden. It passes the whole business list as JSON
        // plus the member's email and name.
        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                intent.putExtra(MEMBER_INFO, new Gson().toJson(businessDetails));
                intent.putExtra("memberEmail", (member.getEmail()));
                intent.putExtra("memberName", (member.getName()));
                startActivity(intent);
            }
        });
        // The extra card shows if any one of the three columns is filled, and empty columns then
        // hide only their own rows. Label "L1" with value "x" gives "L1 : x".
        if((member.getExtra_column1()!=null && !member.getExtra_column1().isEmpty() )||
                (member.getExtra_column2()!=null && !member.getExtra_column2().isEmpty() )||
                (member.getExtra_column3()!=null && !member.getExtra_column3().isEmpty() )) {
            if(member.getExtra_column1()!=null && !member.getExtra_column1().isEmpty())
                extra1.setText(extra_column_1+" : "+member.getExtra_column1());
            else extra1Layout.setVisibility(View.GONE);
            if(member.getExtra_column2()!=null && !member.getExtra_column2().isEmpty())
                extra2.setText(extra_column_2+" : "+member.getExtra_column2());
            else extra2Layout.setVisibility(View.GONE);
            if(member.getExtra_column3()!=null && !member.getExtra_column3().isEmpty())
                extra3.setText(extra_column_3+" : "+member.getExtra_column3());
            else extra3Layout.setVisibility(View.GONE);
        }else{
            extraCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the font-size styles reach the
        // inflated views.
        applyTheme();
        setContentView(R.layout.activity_childmemberdetail);

        // All views are bound before the request, since the callback writes to these fields.
        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);
        businessCardView = (CardView) findViewById(R.id.businessCardView);
        extraCardView=(CardView)findViewById(R.id.extraCardView);

        spouseNameLayout = (RelativeLayout) findViewById(R.id.spouseNameLayout);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        anniversaryLayout = (RelativeLayout) findViewById(R.id.anniversaryLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        extra1Layout=(RelativeLayout)findViewById(R.id.extra1Layout);
        extra2Layout=(RelativeLayout)findViewById(R.id.extra2Layout);
        extra3Layout=(RelativeLayout)findViewById(R.id.extra3Layout);
        businessDetailLayout = (LinearLayout) findViewById(R.id.businessLinearLayout);

        spouseName = (TextView) findViewById(R.id.spouseName);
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
        extra1 = (TextView) findViewById(R.id.extra1);
        extra2 = (TextView) findViewById(R.id.extra2);
        extra3 = (TextView) findViewById(R.id.extra3);
        Intent intent = getIntent();
        // A missing extra gives null, which is passed to the request unchanged.
        String memberId = intent.getStringExtra("memberid");
        String memberName = intent.getStringExtra("membername");
        screenName = intent.getStringExtra("screen");
        member = new Gson().fromJson(intent.getStringExtra(MEMBER_INFO), Member.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar with a real toolbar above makes the action bar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(memberName);
        // A new random colour is chosen on each creation, so rotation changes it.
        collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        adHandler.shuffleAdvertisement();

        getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));

        if (ClubAppApplication.getInstance().isOnline()) {
            //Fetch and load the details from the server
            ChildrenMemberDetailRequest request = new ChildrenMemberDetailRequest(this);
            // The response arrives in memberDetailBaseCallBack.onDataReady, which fills the
            // screen.
            request.memberDetailRequest(memberId, memberDetailBaseCallBack);
        } else {
            //Show Dialog that the action is not possible in offline mode
            memberDetailBaseCallBack.showAlertBox();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void applyTheme()
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);

        // The stored preference is a string: "0" small, "1" medium, "2" large, defaulting to "1".
        // Other numbers keep the medium theme, and non-numeric text throws NumberFormatException.
        int selectedTheme=Integer.parseInt(sharedPrefs.getString(getString(R.string.selected_font_size), "1"));
        switch (selectedTheme)
        {
            case 0 : newContext = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);break;
            case 1 : newContext = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);break;
            case 2 : newContext = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);break;
            default : break;
        }
        // Copies the chosen theme's attributes onto this activity's own theme.
        getTheme().setTo(newContext.getTheme());
    }


    /**
     * Maps null to ""; any other string is returned as given.
     */
    private String getEmptyStringForNulls(String str){
        return str == null ? "" : str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow just finishes this activity, returning to whichever screen opened
        // it.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // returns the part of the string before its last '.'
    String getDate(String givenDate){

        // " " (a single space) is returned when the input has no '.' or is null. lastIndexOf gives
        // -1, substring throws, and the catch keeps this value.
        String date = " ";

        try {
            // "2015-03-07 10:20:30.0" gives "2015-03-07 10:20:30"; with several dots only the part
            // after the last one is dropped.
            date = givenDate.substring(0,givenDate.lastIndexOf('.'));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
