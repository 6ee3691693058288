/*
 * Shows one club member's profile screen. onCreate binds the views and reads the intent: a member
 * id, a display name, a screen tag and a JSON Member. It then does one of three things: requests
 * full details through MemberDetailRequest, shows the callback's alert box, or renders the Member
 * from the intent directly. Both the network callback and the direct path end in
 * loadMemberDetails. That method fills each field or hides its row when the value is empty, builds
 * the child rows, the business rating and the extra columns, and wires clicks to the spouse, child
 * and business screens. The member and memberDetail fields are shared between the callback and
 * those click listeners.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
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

public class MemberDetailActivity extends AppCompatActivity {
    /**
     * Starts as the Member parsed from the intent JSON in onCreate and is replaced by the server
     * copy when the detail callback fires.
     */
    private Member member;
    /**
     * Assigned only in the network callback, so it keeps its initial value when the screen is
     * rendered from the intent's Member.
     */
    private MemberDetail memberDetail;
    /**
     * These view fields are bound in onCreate after setContentView; loadMemberDetails dereferences
     * most of them, so it must run only after that binding.
     */
    TextView spouseName;
    TextView bloodGroup;
    TextView business;
    TextView mobileNumber;
    TextView residentialPhoneNumber;
    TextView officePhoneNumber;
    TextView email;
    TextView birthday;
    TextView anniversary;
    TextView residentialAddress;
    TextView officeAddress;
    TextView extra1, extra2, extra3;

    /**
     * Labels read from the app config in loadMemberDetails and shown before each extra value, as
     * "label : value".
     */
    String extra_column_1, extra_column_2, extra_column_3;

    /**
     * Intent extra key for JSON payloads, read here in onCreate and also written when launching
     * the spouse and business screens.
     */
    public static final String MEMBER_INFO = "member_info";
    RelativeLayout mobileLayout, residentialPhoneLayout, officePhoneLayout, emailLayout, spouseNameLayout, bloodGroupLayout,
            anniversaryLayout, birthdayLayout, businessLayout;
    RelativeLayout extra1Layout, extra2Layout, extra3Layout;
    LinearLayout businessDetailLayout;
    CardView residentialCardView, officeCardView, childCardView, businessCardView, extraCardView;

    /**
     * Value of the "screen" extra; "bod" forces a network fetch in onCreate and makes the spouse
     * click send the whole MemberDetail. It must be non-null because equals is called on it.
     */
    String screenName;

    /**
     * Created with this activity at construction; onCreate calls shuffleAdvertisement once the
     * layout is set.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");


    /**
     * Receives the MemberDetail from MemberDetailRequest, replaces the member field with the
     * server's Member, and splits spouse, children and business details out for loadMemberDetails.
     */
    private BaseCallBack<MemberDetail> memberDetailBaseCallBack = new BaseCallBack<MemberDetail>(this) {
        @Override
        public void onDataReady(MemberDetail data) {
            memberDetail = data;
            member = memberDetail.getMember();
            Spouse spouse = memberDetail.getSpouse();
            ArrayList<Children> children = memberDetail.getChildren();
            ArrayList<BusinessDetails> businessdetails = memberDetail.getBusiness_details();
            loadMemberDetails(member, spouse, children, businessdetails);
        }
    };

    /**
     * Turns "yyyy-MM-dd" into day plus short month name in the default locale, so month 03 and day
     * 07 give "07-Mar"; null or unparsable input yields "".
     */
    String getIndianDate(String pdate){
        Date date = null;
        String formatteddate = "";
        if (pdate == null) return formatteddate;
        try {
             date = new SimpleDateFormat("yyyy-MM-dd").parse(pdate);
             formatteddate = new SimpleDateFormat("dd-MMM").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatteddate;
    }

    /**
     * Fills the whole screen from the given parts. member and childrens must be non-null because
     * methods are called on both without checks; spouse and businessDetails may be null.
     */
    private void loadMemberDetails(Member member, Spouse spouse, final ArrayList<Children> childrens, ArrayList<BusinessDetails> businessDetails) {
        ImageView iv = (ImageView) findViewById(R.id.backdrop);
        // Name must be non-null here because toString is called on it.
        PopUpHandler.setupFAB(this, member.getMobile(), member.getName().toString());
        Log.d("MemberImageUrl", member.getImage());
        // When online, the photo comes from the remote image URL. When offline, it is a file in
        // the install directory named by the blob image. The placeholder is used whenever neither
        // yields an image.
        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(getApplicationContext())
                    .load(member.getImage())
                    .error(R.drawable.person_placeholder_1)
                    .placeholder(R.drawable.person_placeholder_1)
                    .into(iv);

        } else {
            // getBlobImage must be non-null on the offline path because trim is called on it; a
            // blank value selects the placeholder.
            if (!member.getBlobImage().trim().isEmpty()) {
                Log.d("MemberImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + member.getBlobImage());
                // The path is the install directory, a slash, then the blob name, so "abc.jpg"
                // becomes "<install dir>/abc.jpg".
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + member.getBlobImage());
                if (iv != null) {
                    try {
                        Glide.with(this).load(Uri.fromFile(imgFile)).
                                diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1)
                                .into(iv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (iv != null)
                iv.setImageResource(R.drawable.person_placeholder_1);
            }
        }

        // The spouse row stays visible only when a spouse exists and has a non-empty name; both
        // other cases hide it.
        if(spouse!=null) {
            if (spouse.getName()!=null&&!spouse.getName().isEmpty()) {
                if (spouseName!=null)
                spouseName.setText(spouse.getName());
                assert spouseNameLayout != null;
                spouseNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myintent = new Intent(getApplicationContext(), SpouseActivity.class);
                        // Whichever branch the pagination and offline test takes, the extras
                        // depend only on screenName: "bod" sends the MemberDetail as JSON, and any
                        // other screen sends the Member.
                        String isOffline=getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
                        Boolean isPagination=(Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
                        if(!isPagination&&(ClubAppApplication.getInstance().isOnline()||!getEmptyStringForNulls(isOffline).equals("offline"))) {
                            if(screenName.equals("bod")){
                                myintent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail));
                                myintent.putExtra("screen", screenName);
                            }else {
                                myintent.putExtra(MEMBER_INFO, new Gson().toJson(member));
                                myintent.putExtra("screen", screenName);
                            }
                        }else{
                            if(screenName.equals("bod")){
                                myintent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail));
                                myintent.putExtra("screen", screenName);
                            }else {
                                myintent.putExtra(MEMBER_INFO, new Gson().toJson(member));
                                myintent.putExtra("screen", screenName);
                            }
                        }
                        startActivity(myintent);
                    }
                });
            } else {
                if (spouseNameLayout != null)
                spouseNameLayout.setVisibility(View.GONE);
            }
        }else{
            if (spouseNameLayout != null)
            spouseNameLayout.setVisibility(View.GONE);
        }
        // Each simple field follows the same rule: set the text when the value is non-null and
        // non-empty, otherwise hide its whole row so no empty label is left on screen.
        if (member.getBloodGroup() != null && !member.getBloodGroup().isEmpty()) {
            bloodGroup.setText(member.getBloodGroup());
        } else {
            bloodGroupLayout.setVisibility(View.GONE);
        }
        if (member.getBusiness() != null && !member.getBusiness().isEmpty()) {
            business.setText(member.getBusiness());
        } else {
            businessLayout.setVisibility(View.GONE);
        }

        if (member.getDob() != null && member.getDob() == "") {
        }
        if (member.getDom() != null && member.getDom() != "") {
            if (spouse != null && spouse.getName() != null && spouse.getName() == "") {
            }
        }
        if (member.getMobile() != null && !member.getMobile().isEmpty()) {
            mobileNumber.setText(member.getMobile());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        if (member.getRes_phone() != null && !member.getRes_phone().isEmpty()) {
            residentialPhoneNumber.setText(member.getRes_phone());
        } else {
            residentialPhoneLayout.setVisibility(View.GONE);
        }

        if (member.getOff_phone() != null && !member.getOff_phone().isEmpty()) {
            officePhoneNumber.setText(member.getOff_phone());
        } else {
            officePhoneLayout.setVisibility(View.GONE);
        }
        if (member.getEmail() != null && !member.getEmail().isEmpty()) {
            // Wrapping the address in a u tag and parsing it with Html.fromHtml shows the email
            // underlined, like a link.
            email.setText(Html.fromHtml("<u>" + member.getEmail() + "</u>"));
        } else {
            emailLayout.setVisibility(View.GONE);
        }


        Address Residence = new Address.Builder()
                .withAddress1(member.getRes_add1())
                .withAddress2(member.getRes_add2())
                .withAddress3(member.getRes_add3())
                .withCity(member.getRes_city())
                .withZip(member.getRes_zip())
                .build();
        if (member.getRes_add1()!=null&&!member.getRes_add1().isEmpty()){
            residentialAddress.setText(Residence.toString());
        }else{
            residentialCardView.setVisibility(View.GONE);
        }

        Address Office = new Address.Builder()
                .withAddress1(member.getOff_add1())
                .withAddress2(member.getOff_add2())
                .withAddress3(member.getOff_add3())
                .withCity(member.getOff_city())
                .withZip(member.getOff_zip())
                .build();
        if (member.getOff_add1()!=null&&!member.getOff_add1().isEmpty()){
            officeAddress.setText(Office.toString());
       }else{
       officeCardView.setVisibility(View.GONE);
    }

    // Each child gets one inflated child_row_item appended to childLinearLayout. An empty list
    // hides the whole children card.
    if(childrens.size()>0) {
        final LinearLayout childrenLayout = (LinearLayout) findViewById(R.id.childLinearLayout);
        for (int i = 0; i < childrens.size(); i++) {
            final View item = getLayoutInflater().inflate(R.layout.child_row_item, null);
            TextView name = (TextView) item.findViewById(R.id.childName);
            TextView dob = (TextView) item.findViewById(R.id.childDob);
            CircleImageView childPhoto = (CircleImageView) item.findViewById(R.id.avatar);
            // is_member "0" colours the row black; any other value, including null, colours it
            // red.
            if(childrens.get(i).getIs_member()!=null&&childrens.get(i).getIs_member().equals("0")){
                name.setTextColor(Color.BLACK);
                dob.setTextColor(Color.BLACK);
            }else{
                name.setTextColor(Color.RED);
                dob.setTextColor(Color.RED);
            }
            // Builds a round 50 by 50 badge from the child's first character and a random colour.
            // It serves as placeholder, error image and offline fallback, so every child name must
            // be non-empty for charAt(0).
            final TextDrawable drawable = TextDrawable.builder()
                    .beginConfig().height(50).width(50)
                    .endConfig()
                    .buildRound(childrens.get(i).getName().charAt(0) + "", PopUpHandler.randomDrawableColorGenerator());
            name.setText(childrens.get(i).getName());

            dob.setText(getIndianDate(childrens.get(i).getDob()));
            File imgFile = null;
            // The child photo uses the same online and offline split as the main photo. The letter
            // badge replaces the person placeholder.
            if (ClubAppApplication.getInstance().isOnline()) {
                Glide.with(getApplicationContext())
                        .load(childrens.get(i).getImage())
                        .error(drawable)
                        .placeholder(drawable)
                        .dontAnimate()
                        .into(childPhoto);
            } else {
                if (!childrens.get(i).getBlobImage().trim().isEmpty()) {
                    Log.d("ChildImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + childrens.get(i).getBlobImage());
                    imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + childrens.get(i).getBlobImage());
                    if (iv != null) {
                        try {
                            Glide.with(this).load(Uri.fromFile(imgFile)).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).error(drawable)
                                    .placeholder(drawable)
                                    .dontAnimate()
                                    .into(childPhoto);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (childPhoto != null) {
                        childPhoto.setImageDrawable(drawable);
                    }
                }
            }
            // The anonymous listener can read only final locals, so the index and file are copied.
            // finalImgFile stays null when online or when the child has no blob image.
            final int finalI = i;
            final File finalImgFile = imgFile;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A child with is_member "1" opens Childmemberdetail with its id and name. Any
                    // other child gets an overlay popup with name, remote image and the local
                    // file, if any.
                    if (childrens.get(finalI).getIs_member()!=null&&childrens.get(finalI).getIs_member().equals("1")) {
                        Intent myintent = new Intent(getApplicationContext(), Childmemberdetail.class);
                        myintent.putExtra("memberid", childrens.get(finalI).getMember_id());
                        myintent.putExtra("membername", childrens.get(finalI).getName());
                        startActivity(myintent);
                    } else {
                        PopUpHandler.showChildrenOverlayPopup(MemberDetailActivity.this, childrens.get(finalI).getName(), childrens.get(finalI).getImage(), finalImgFile);
                    }
                }
            });
            childrenLayout.addView(item);

        }
    }else{
        childCardView.setVisibility(View.GONE);
    }

        // Only one title, rating bar and rating text exist in the layout, so each pass through the
        // loop writes to the same views.
        if (businessDetails != null&&businessDetails.size()>0) {
            for (int i = 0; i < businessDetails.size(); i++) {
                TextView businessTitle = (TextView) findViewById(R.id.businessDetailsTitle);
                TextView ratingDetail =(TextView) findViewById(R.id.ratingDetails);
                businessTitle.setText(businessDetails.get(0).getName());
                businessTitle.setPaintFlags(businessTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // getBusiness_rating must be non-null. A rating such as "4.5" parses to 4.5 stars
                // and shows "Total Ratings :   4.5 /   5.0"; parseFloat expects a numeric string.
                String tot_rating = businessDetails.get(i).getBusiness_rating().getTot_rating();
                if (tot_rating != null && !tot_rating.isEmpty()) {

                    Log.d("rating", tot_rating);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    float rate = Float.parseFloat(tot_rating);
                    ratingBar.setRating(rate);
                    ratingDetail.setText(Html.fromHtml("<b>Total Ratings : </b>" + "  "+tot_rating+" /   5.0"));
                }
            }
        } else {
            businessCardView.setVisibility(View.GONE);
        }

        // The click listener is attached even when the business card is hidden. It passes the
        // business list as JSON together with the member's email and name.
        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                myintent.putExtra(MEMBER_INFO,new Gson().toJson(businessDetails));
                myintent.putExtra("memberEmail",member.getEmail());
                myintent.putExtra("memberName",member.getName());
                startActivity(myintent);
            }
        });

        // The labels are looked up from the config each time details load and are cast to String,
        // so the config must hold strings for these keys.
        extra_column_1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_1);
        extra_column_2 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_2);
        extra_column_3 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_3);

        // The extra card is shown when at least one of the three columns has a value. Inside it,
        // each empty column's row is hidden on its own.
        if ((member.getExtra_column1() != null&&!member.getExtra_column1().isEmpty()) || (member.getExtra_column2() != null&&!member.getExtra_column2().isEmpty()) || (member.getExtra_column3() != null&&!member.getExtra_column3().isEmpty())) {
            if (member.getExtra_column1() != null&&!member.getExtra_column1().isEmpty()) {
                extra1.setText(extra_column_1 + " : " +member.getExtra_column1());
            } else {
                extra1Layout.setVisibility(View.GONE);
            }

            if (member.getExtra_column2() != null&&!member.getExtra_column2().isEmpty()) {
                extra2.setText(extra_column_2 + " : " + member.getExtra_column2());
            } else {
                extra2Layout.setVisibility(View.GONE);
            }

            if (member.getExtra_column3() != null&&!member.getExtra_column3().isEmpty()) {
                extra3.setText(extra_column_3+ " : " + member.getExtra_column3());
            } else {
                extra3Layout.setVisibility(View.GONE);
            }
           }else{
               extraCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The font-size theme must be applied before setContentView so the inflated views pick up
        // its text sizes.
        applyTheme();
        setContentView(R.layout.member_detail);

        // All views are bound before any data loads, because both the direct path below and the
        // network callback use these fields.
        residentialCardView = (CardView) findViewById(R.id.residentialCardView);
        officeCardView = (CardView) findViewById(R.id.officeCardView);
        childCardView = (CardView) findViewById(R.id.childCardView);
        businessCardView=(CardView) findViewById(R.id.businessCardView);
        extraCardView=(CardView) findViewById(R.id.extraCardView);

        spouseNameLayout = (RelativeLayout) findViewById(R.id.spouseNameLayout);
        bloodGroupLayout = (RelativeLayout) findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout) findViewById(R.id.businessLayout);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout) findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout) findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        extra1Layout=(RelativeLayout) findViewById(R.id.extra1Layout);
        extra2Layout=(RelativeLayout) findViewById(R.id.extra2Layout);
        extra3Layout=(RelativeLayout) findViewById(R.id.extra3Layout);
        businessDetailLayout = (LinearLayout) findViewById(R.id.businessLinearLayout);

        spouseName = (TextView) findViewById(R.id.spouseName);
        bloodGroup = (TextView) findViewById(R.id.bloodGroup);
        business = (TextView) findViewById(R.id.business);

        residentialAddress = (TextView) findViewById(R.id.residentialAddress);

        mobileNumber = (TextView) findViewById(R.id.mobileNumber);
        residentialPhoneNumber = (TextView) findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
        email = (TextView) findViewById(R.id.email);
        officeAddress = (TextView) findViewById(R.id.officeAddress);
        extra1=(TextView) findViewById(R.id.extra1);
        extra2=(TextView) findViewById(R.id.extra2);
        extra3=(TextView) findViewById(R.id.extra3);

        Intent myintent = getIntent();
        String memberId = myintent.getStringExtra("memberid");
        String memberName = myintent.getStringExtra("membername");
        screenName = myintent.getStringExtra("screen");
        // The Member sent as JSON in the intent is used as is on the direct path and is replaced
        // if the network callback fires.
        member = new Gson().fromJson(myintent.getStringExtra(MEMBER_INFO), Member.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(memberName);
        // The collapsing header gets a random background colour on each launch, with the member's
        // name as its title.
        collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
        adHandler.shuffleAdvertisement();
        String isOffline=getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
        Boolean isPagination=(Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // Because && binds tighter than ||, a fetch happens when online with pagination enabled,
        // or for any "bod" screen. Example: pagination on, offline, offline access not "offline"
        // gives the alert; pagination off on a normal screen renders from the intent.
        if(ClubAppApplication.getInstance().isOnline()&&isPagination||screenName.equals("bod")) {
            MemberDetailRequest request = new MemberDetailRequest(this);
            request.memberDetailRequest(memberId, memberDetailBaseCallBack);
        }else if(isPagination&&(ClubAppApplication.getInstance().isOnline()||!getEmptyStringForNulls(isOffline).equals("offline"))){
            memberDetailBaseCallBack.showAlertBox();
        }else{
            // The intent's Member carries its own spouse, children and business lists. getChildren
            // must be non-null here because loadMemberDetails calls size on it.
            loadMemberDetails(member, member.getSpouse(), member.getChildren(),member.getBusiness_details());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the font-size preference, stored as a string with "1" as default: 0 selects the small
     * font theme, 2 the large one, and 1 or any other number stays medium. The chosen theme is
     * copied onto this activity's theme.
     */
    void applyTheme() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
        int selectFontSize = Integer.parseInt(preferences.getString(getString(R.string.selected_font_size), "1"));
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
        this.getTheme().setTo(contextThemeWrapper.getTheme());
    }

    /**
     * Maps null to "" and returns any other string unchanged, so callers can call
     * equals("offline") without a null check.
     */
    private String getEmptyStringForNulls(String isOffLine) {
        String offline=isOffLine;
        if(isOffLine==null){
            offline="";
        }
        return offline;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Cuts a string at its last dot, so "12:30:45.000" becomes "12:30:45". With no dot, substring
     * gets -1 and throws; the exception is caught and the result is a single space, as it is for
     * null input.
     */
    String getDate(String date){
        String newdate = " ";
        try {
            newdate = date.substring(0, date.lastIndexOf('.'));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newdate;
    }
}
