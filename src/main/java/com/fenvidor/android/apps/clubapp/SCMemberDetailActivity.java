/*
 * Shows one club member's profile: photo, spouse, blood group, business, phones, email, residence
 * and office addresses, children, business rating and up to three configurable extra fields.
 * onCreate applies the font theme, binds every view field, and reads the member id, name, screen
 * name and Member JSON from the intent. Depending on connectivity, pagination config and screen,
 * it either requests a MemberDetail, whose callback passes the parts to loadMemberDetails, or
 * renders the intent's Member directly. loadMemberDetails fills each row and hides the rows or
 * cards whose data is missing. Tapping the spouse row, a child or the business section opens
 * another screen or a popup.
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

/**
 * Detail screen whose view fields are bound in onCreate and then written by loadMemberDetails, so
 * the lookups must run before any data is rendered.
 */
public class SCMemberDetailActivity extends AppCompatActivity {

    /**
     * Row containers that are set to GONE when their value is null or empty, which collapses the
     * row instead of showing a blank label.
     */
    RelativeLayout spouseNameLayout, bloodGroupLayout, businessLayout, mobileLayout, residentialPhoneLayout, birthdayLayout, anniversaryLayout,officePhoneLayout,emailLayout,extra1Layout,extra2Layout,extra3Layout;
    TextView spouseName;
    TextView bloodGroup;
    TextView business;
    TextView birthday;
    TextView anniversary;
    TextView residentialAddress;
    TextView mobileNumber,officePhoneNumber,email,residentialPhoneNumber,officeAddress;
    TextView extra1,extra2,extra3;

    /**
     * Whole sections that are hidden as a unit when the data behind them is absent, for example
     * the child card when the children list is empty.
     */
    CardView residentialCardView, officeCardView, childCardView, businessCardView, extraCardView;

    /**
     * Built at field initialisation with this activity; onCreate calls shuffleAdvertisement only
     * after setContentView, once the layout exists.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    /**
     * Intent extra key used in both directions: onCreate reads the incoming Member JSON under it,
     * and the spouse and business screens receive their JSON under the same key.
     */
    public static final String MEMBER_INFO = "member_info";

    /**
     * Set only by the request callback; stays null when the screen renders straight from the
     * intent's Member.
     */
    private MemberDetail memberDetail;
    private Member member;
    /**
     * Value of the "screen" extra; "bod" forces a network request in onCreate and makes the spouse
     * screen receive the full MemberDetail. It is dereferenced with equals, so the extra must be
     * present.
     */
    String screenName;
    LinearLayout businessDetailLayout;

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Converts "yyyy-MM-dd" to day and short month in the default locale, dropping the year; for
     * example "1990-01-05" becomes "05-Jan". For null or on ParseException it returns an empty
     * string. No other exception is caught.
     */
    String getIndianDate(String pdate)
    {
        // Returned unchanged when parsing fails, so the caller shows an empty date rather than an
        // error.
        String dateStr = "";
        if (pdate == null) return dateStr;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(pdate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM");
            dateStr = sdf2.format(date);

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return  dateStr;

    }


    /**
     * Receives the MemberDetail from MemberDetailRequest, splits it into member, spouse, children
     * and business lists, and renders them. onCreate also uses its showAlertBox when it declines
     * to fetch data.
     */
    private BaseCallBack<MemberDetail> memberDetailBaseCallBack = new BaseCallBack<MemberDetail>(this) {
        @Override
        public void onDataReady(MemberDetail data) {
            memberDetail = data;
            // Replaces the Member parsed from the intent, so later clicks that read the member
            // field serialise the server copy.
            member = memberDetail.getMember();
            Spouse spouse = memberDetail.getSpouse();
            ArrayList<Children> childrens = memberDetail.getChildren();
            ArrayList<BusinessDetails> businessdetails = memberDetail.getBusiness_details();
            loadMemberDetails(member, spouse, childrens , businessdetails);
        }
    };
    /**
     * Labels for the three extra fields, reloaded from config on every render and shown as the
     * prefix "label : value".
     */
    String extra_column_1,extra_column_2,extra_column_3;
    /**
     * Renders one member. spouse and businessDetails may be null, but childrens must be non-null
     * because its size is read directly. The click listeners below capture these final parameters,
     * so they keep using the lists passed in.
     */
    private void loadMemberDetails(final Member member, final Spouse spouse, final ArrayList<Children> childrens, final ArrayList<BusinessDetails> businessDetails) {

        ImageView imageView = (ImageView)findViewById(R.id.backdrop);
        // Name must be non-null here, since toString is called on it before any check.
        PopUpHandler.setupFAB(this, member.getMobile(), member.getName().toString());
        Log.d("MemberImageUrl",member.getImage());
        // Online, Glide loads the member's image URL with a placeholder and error drawable.
        // Offline, it loads a file named by the blob field from the install directory, or shows
        // the placeholder when that name is blank.
        if(ClubAppApplication.getInstance().isOnline())
        {
            Glide.with(getApplicationContext()).load(member.getImage()).error(R.drawable.person_placeholder_1)
                    .placeholder(R.drawable.person_placeholder_1).into(imageView);
        }
        else {
            // getBlobImage is trimmed before the emptiness test, so it must be non-null, and a
            // name of only spaces counts as no image.
            if (!member.getBlobImage().trim().isEmpty()) {
                Log.d("MemberImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(this)  + "/" + member.getBlobImage());
                File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + member.getBlobImage());

                if (imageView != null) {
                    try {
                        // Load failures are caught and printed, leaving the placeholder or
                        // whatever the view already showed.
                        Glide.with(this).load(Uri.fromFile(imgFile)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.person_placeholder_1)
                                .placeholder(R.drawable.person_placeholder_1).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.person_placeholder_1);
                }
            }
        }
        // The spouse row appears only when a spouse exists and has a non-empty name; in both other
        // cases it is hidden.
        if(spouse!=null) {
            if (spouse.getName()!= null && !spouse.getName().isEmpty()) {
                if (this.spouseName != null) {
                    this.spouseName.setText(spouse.getName());

                }
                assert spouseNameLayout != null;
                spouseNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), SpouseActivity.class);
                        String OfflineAvailableConfig = getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));
                        // The config value is unboxed by the ! below, so a null PAGINATION entry
                        // would throw here, and only when the row is tapped.
                        Boolean isPaginationAllowed= (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
                        // Both branches put identical extras, so the payload depends only on
                        // screenName: "bod" sends the whole MemberDetail, any other screen sends
                        // only the Member.
                        if(!isPaginationAllowed &&( ClubAppApplication.getInstance().isOnline() ||  !getEmptyStringForNulls(OfflineAvailableConfig).equals("offline")))
                        {
                            if (screenName.equals("bod")) {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail));
                                intent.putExtra("screen", screenName);
                            } else {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(member));
                                intent.putExtra("screen", screenName);
                            }
                        }
                        else{
                            if (screenName.equals("bod")) {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(memberDetail));
                                intent.putExtra("screen", screenName);
                            } else {
                                intent.putExtra(MEMBER_INFO, new Gson().toJson(member));
                                intent.putExtra("screen", screenName);
                            }
                        }

                        startActivity(intent);
                    }
                });

            } else {
                if (spouseNameLayout != null) {
                    spouseNameLayout.setVisibility(View.GONE);
                }
            }
        }
        else {
            if (spouseNameLayout != null) {
                spouseNameLayout.setVisibility(View.GONE);
            }
        }

        // The same rule repeats for each field below: show the value when it is non-null and
        // non-empty, otherwise hide its row.
        if(member.getBloodGroup()!= null && !member.getBloodGroup().isEmpty()) {
            this.bloodGroup.setText(member.getBloodGroup());
        } else {
            bloodGroupLayout.setVisibility(View.GONE);
        }
        if(member.getBusiness()!= null && !member.getBusiness().isEmpty()) {
            this.business.setText(member.getBusiness());
        } else {
            businessLayout.setVisibility(View.GONE);
        }
        if(member.getDob()!= null && member.getDob() =="") {
        }
        if(member.getDom()!= null && member.getDom()!= "" && spouse != null && spouse.getName()!= null && spouse.getName() =="") {
        }
        if(member.getMobile()!= null && !member.getMobile().isEmpty()) {
            this.mobileNumber.setText(member.getMobile());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        if(member.getRes_phone() != null && !member.getRes_phone().isEmpty()) {
            this.residentialPhoneNumber.setText(member.getRes_phone());
        } else {
            residentialPhoneLayout.setVisibility(View.GONE);
        }
        if(member.getOff_phone() != null && !member.getOff_phone().isEmpty()) {
            this.officePhoneNumber.setText(member.getOff_phone());
        } else {
            officePhoneLayout.setVisibility(View.GONE);
        }
        if(member.getEmail() != null && !member.getEmail().isEmpty()) {
            // The address is wrapped in <u> and parsed as HTML to underline it, so any markup
            // inside the email string is interpreted as well.
            this.email.setText(Html.fromHtml("<u>"+member.getEmail()+"</u>"));
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        // Built from five residence fields, but the card is shown only when the first address line
        // is non-empty, whatever the city or zip hold.
        Address Residence = new Address.Builder()
                .withAddress1(member.getRes_add1()).withAddress2(member.getRes_add2())
                .withAddress3(member.getRes_add3()).withCity(member.getRes_city()).withZip(member.getRes_zip()).build();
        if(member.getRes_add1()!= null && !member.getRes_add1().isEmpty()) {
            this.residentialAddress.setText(Residence.toString());
        } else {
            residentialCardView.setVisibility(View.GONE);
        }
        // The office card follows the same rule, keyed only on the first office address line.
        Address Office = new Address.Builder()
                .withAddress1(member.getOff_add1()).withAddress2(member.getOff_add2())
                .withAddress3(member.getOff_add3()).withCity(member.getOff_city()).withZip(member.getOff_zip()).build();
        if(member.getOff_add1()!= null && !member.getOff_add1().isEmpty()) {
            this.officeAddress.setText(Office.toString());
        } else {
            officeCardView.setVisibility(View.GONE);
        }

        // Each child gets one inflated row, appended in list order to childLinearLayout; an empty
        // list hides the whole child card.
        if(childrens.size()>0) {

            LinearLayout childrenLayout = (LinearLayout) findViewById(R.id.childLinearLayout);
            for (int i = 0; i < childrens.size(); i++) {
                // Inflating with a null parent means the row's root layout attributes are ignored,
                // and addView below supplies default parameters.
                View view = getLayoutInflater().inflate(R.layout.child_row_item, null);
                final TextView childName = (TextView) view.findViewById(R.id.childName);
                final TextView childDob = (TextView) view.findViewById(R.id.childDob);
                CircleImageView childPhoto = (CircleImageView) view.findViewById(R.id.avatar);
                // non-member children in black, members in red
                if(childrens.get(i).getIs_member()!=null  && childrens.get(i).getIs_member().equals("0")) {
                    childName.setTextColor(Color.BLACK);
                    childDob.setTextColor(Color.BLACK);
                }else
                {
                    childName.setTextColor(Color.RED);
                    childDob.setTextColor(Color.RED);
                }

                // Round letter avatar built from the first character of the child's name with a
                // random colour, for example "Asha" gives "A". It is used as placeholder, error
                // image and offline fallback, and an empty name would throw here.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig()
                        .buildRound(String.valueOf((childrens.get(i).getName()).charAt(0)),
                                PopUpHandler.randomDrawableColorGenerator());

                childName.setText(childrens.get(i).getName());
                // Formatted through getIndianDate, so "2005-03-14" shows as "14-Mar" and an
                // unparsable date shows as blank.
                childDob.setText(getIndianDate(childrens.get(i).getDob()));
                // Stays null when online or when the child has no blob name, and that null is what
                // the popup receives.
                File imgFile=null;
                if(ClubAppApplication.getInstance().isOnline())
                {
                    Glide.with(getApplicationContext()).load(childrens.get(i).getImage()).error(drawable)
                            .placeholder(drawable)
                            .dontAnimate().into(childPhoto);
                }
                else {
                    if (!childrens.get(i).getBlobImage().trim().isEmpty()) {
                        Log.d("ChildImageUrl",ClubAppApplication.getInstance().getInstallDirectoryPath(this)  + "/" + childrens.get(i).getBlobImage());
                        imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + childrens.get(i).getBlobImage());

                        if (imageView != null) {
                            try {
                                Glide.with(this).load(Uri.fromFile(imgFile)).diskCacheStrategy(DiskCacheStrategy.ALL).error(drawable)
                                        .placeholder(drawable)
                                        .dontAnimate().into(childPhoto);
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
                // Final copies of the loop index and file, needed so the anonymous listener can
                // capture them.
                final int finalI = i;
                final File finalImgFile = imgFile;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A child with is_member "1" opens Childmemberdetail with its member_id
                        // and name. Any other value, including null, shows an overlay popup with
                        // the name, image URL and the local file, which may be null.
                        if(childrens.get(finalI).getIs_member() != null && childrens.get(finalI).getIs_member().equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), Childmemberdetail.class);
                            intent.putExtra("memberid", childrens.get(finalI).getMember_id());
                            intent.putExtra("membername", childrens.get(finalI).getName());
                            startActivity(intent);
                        }else {
                            PopUpHandler.showChildrenOverlayPopup(SCMemberDetailActivity.this, childrens.get(finalI).getName(), childrens.get(finalI).getImage(), finalImgFile);
                        }
                    }
                });
                childrenLayout.addView(view);
            }
        } else {
            childCardView.setVisibility(View.GONE);
        }


        // A null or empty list hides the business card, but the listener below is still attached.
        if(businessDetails != null && businessDetails.size()>0)
        {
            // Each pass looks up the same views again and sets the title from the first entry. The
            // rating comes from entry i, so with ratings "4.0" then "3.5" the bar ends at 3.5.
            for(int i=0;i<businessDetails.size();i++) {
                TextView businessDetailsTitle = (TextView) findViewById(R.id.businessDetailsTitle);
                TextView ratingDetail = (TextView) findViewById(R.id.ratingDetails);
                businessDetailsTitle.setText(businessDetails.get(0).getName());
                businessDetailsTitle.setPaintFlags(businessDetailsTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                //business rating
                String tot_rating = businessDetails.get(i).getBusiness_rating().getTot_rating();
                if (tot_rating != null && !tot_rating.isEmpty()) {
                    Log.d("rating", tot_rating);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    // parseFloat is not guarded; a non-numeric string throws
                    // NumberFormatException. "4.5" sets the bar to 4.5 and the text to "Total
                    // Ratings : 4.5 / 5.0", since HTML parsing collapses the repeated spaces.
                    float rate = Float.parseFloat(tot_rating);
                    ratingBar.setRating(rate);
                    ratingDetail.setText(Html.fromHtml("<b>Total Ratings : </b>  " + tot_rating + " /" + "   5.0"));

                }
            }

        } else {
            businessCardView.setVisibility(View.GONE);
        }

        // The listener is attached even when the business card is hidden. The whole list is sent
        // as JSON under MEMBER_INFO.
        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                intent.putExtra(MEMBER_INFO, new Gson().toJson(businessDetails));
                // member here is the method parameter, which shadows the field, so the name and
                // email come from the Member that was rendered.
                intent.putExtra("memberEmail", member.getEmail());
                intent.putExtra("memberName", member.getName());
                startActivity(intent);
            }
        });


        // Each label is cast to String from config; a null label would be shown literally as "null
        // : value".
        extra_column_1 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_1);
        extra_column_2 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_2);
        extra_column_3 = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.EXTRA_COLUMN_3);

        // The extra card is shown when at least one of the three values is non-empty; then each
        // row is shown or hidden on its own.
        if((member.getExtra_column1() != null && !member.getExtra_column1().isEmpty() ) || (member.getExtra_column2() != null && !member.getExtra_column2().isEmpty()) ||
                (member.getExtra_column3() != null && !member.getExtra_column3().isEmpty()) ) {
            if((member.getExtra_column1() != null && !member.getExtra_column1().isEmpty() )) {
                this.extra1.setText(extra_column_1 + " : " + member.getExtra_column1());
            }else {
                extra1Layout.setVisibility(View.GONE);
            }if((member.getExtra_column2() != null && !member.getExtra_column2().isEmpty())) {
                this.extra2.setText(extra_column_2 + " : " + member.getExtra_column2());
            }else {
                extra2Layout.setVisibility(View.GONE);
            }if((member.getExtra_column3() != null && !member.getExtra_column3().isEmpty()) ) {
                this.extra3.setText(extra_column_3 + " : " + member.getExtra_column3());
            }else {
                extra3Layout.setVisibility(View.GONE);
            }
        } else {
            extraCardView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the inflated views take the chosen font-size style.
        applyTheme();
        setContentView(R.layout.activity_scmember_detail);

        // All of these lookups must finish before either render path below runs, because
        // loadMemberDetails writes to most of them without null checks.
        residentialCardView = (CardView)findViewById(R.id.residentialCardView);
        officeCardView = (CardView)findViewById(R.id.officeCardView);
        childCardView = (CardView)findViewById(R.id.childCardView);
        businessCardView = (CardView)findViewById(R.id.businessCardView);
        extraCardView = (CardView)findViewById(R.id.extraCardView);


        spouseNameLayout = (RelativeLayout)findViewById(R.id.spouseNameLayout);
        bloodGroupLayout = (RelativeLayout)findViewById(R.id.bloodGroupLayout);
        businessLayout = (RelativeLayout)findViewById(R.id.businessLayout);
        mobileLayout = (RelativeLayout)findViewById(R.id.mobileLayout);
        residentialPhoneLayout = (RelativeLayout)findViewById(R.id.residentialPhoneLayout);
        officePhoneLayout = (RelativeLayout)findViewById(R.id.officePhoneLayout);
        emailLayout = (RelativeLayout)findViewById(R.id.emailLayout);
        extra1Layout = (RelativeLayout)findViewById(R.id.extra1Layout);
        extra2Layout = (RelativeLayout)findViewById(R.id.extra2Layout);
        extra3Layout = (RelativeLayout)findViewById(R.id.extra3Layout);
        businessDetailLayout = (LinearLayout) findViewById(R.id.businessLinearLayout);

        spouseName = (TextView)findViewById(R.id.spouseName);
        bloodGroup = (TextView)findViewById(R.id.bloodGroup);
        business = (TextView)findViewById(R.id.business);
        residentialAddress = (TextView)findViewById(R.id.residentialAddress);
        mobileNumber = (TextView)findViewById(R.id.mobileNumber);
        residentialPhoneNumber = (TextView)findViewById(R.id.residentialPhoneNumber);
        officePhoneNumber = (TextView)findViewById(R.id.officePhoneNumber);
        email = (TextView)findViewById(R.id.email);
       officeAddress= (TextView)findViewById(R.id.officeAddress);
        extra1 = (TextView)findViewById(R.id.extra1);
        extra2 = (TextView)findViewById(R.id.extra2);
        extra3 = (TextView)findViewById(R.id.extra3);

        Intent intent = getIntent();
        String memberId = intent.getStringExtra("memberid");
        String memberName = intent.getStringExtra("membername");
        screenName = intent.getStringExtra("screen");
        // The Member from the intent is used by the fallback render path below and by the spouse
        // and business clicks, until the callback replaces it.
        member = new Gson().fromJson(intent.getStringExtra(MEMBER_INFO), Member.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(memberName);
        // Gives the toolbar a random background colour each time the screen opens.
        collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());

        adHandler.shuffleAdvertisement();

        // A null offline-access setting becomes "", which counts as "not offline" in the tests
        // below.
        String OfflineAvailableConfig = getEmptyStringForNulls(UserUtil.getOfflineAccess(getApplicationContext()));

        Boolean isPaginationAllowed= (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // A network request is made when online with pagination allowed, or always for "bod".
        // Otherwise, with pagination allowed and either online or offline access not "offline", an
        // alert is shown; in every other case the intent's Member is rendered. For example,
        // offline with pagination allowed and access "offline" renders locally.
        if((ClubAppApplication.getInstance().isOnline() &&isPaginationAllowed)  || screenName.equals("bod") ) {
            MemberDetailRequest memberDetailRequest = new MemberDetailRequest(this);
            memberDetailRequest.memberDetailRequest(memberId, memberDetailBaseCallBack);
        } else {
            if(isPaginationAllowed &&( ClubAppApplication.getInstance().isOnline() || !getEmptyStringForNulls(OfflineAvailableConfig).equals("offline"))) {
                memberDetailBaseCallBack.showAlertBox();
            }else{
                loadMemberDetails(member, member.getSpouse(), member.getChildren(), member.getBusiness_details());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's inflated text views get its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Picks a font-size theme from the stored preference: 0 small, 1 medium, 2 large. Any other
     * number keeps the initial medium theme, and a non-numeric stored value throws
     * NumberFormatException from parseInt.
     */
    void applyTheme(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
        int selectFontSize = Integer.parseInt(sharedPreferences.getString(getString(R.string.selected_font_size), "1"));
        switch (selectFontSize) {
            case 0:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);
                break;
            case 2:
                contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont);
                break;
        }
        // Copies the chosen theme's attributes onto this activity's own theme rather than
        // replacing the theme object.
        getTheme().setTo(contextThemeWrapper.getTheme());
    }

    /**
     * Turns null into "" so the equals calls on config strings cannot throw.
     */
    private String getEmptyStringForNulls(String string) {
        if (string == null)
            return "";
        return string;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply finishes this activity, returning to whichever screen
        // started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Cuts the text at the last '.', so "2020-01-05 10:20:30.0" becomes "2020-01-05 10:20:30".
     * With no '.', substring(0, -1) throws and is caught, as is a null input; both return the
     * single space.
     */
    String getDate(String date)
    {
        String dateStr = " ";
        try {
            int index = date.lastIndexOf('.');
            dateStr = date.substring(0,index);
        }catch (Exception e){e.printStackTrace();}

        return dateStr ;
    }

}
