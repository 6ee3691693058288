/*
 * Home screen with feature icons, a member search box and a status line counting today's birthdays
 * and anniversaries. Icon taps go to the static iconClick listener with a feature type and title.
 * Searches go through SearchRequest, and any results open a SearchResult fragment. The status line
 * comes from UserUtil's cache when both lists were stored today; otherwise birthdays are requested
 * first and their callback then requests anniversaries. That order matters because setBirthdays
 * replaces the status text and setAnniversaries appends to it.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.requests.SearchRequest;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and set from outside; onClick dereferences it, so it must be assigned before any icon
     * is tapped.
     */
    public static IconClick iconClick;
    /**
     * Updated only when the matching list is non-empty.
     */
    int birthdayCount, anniversaryCount;
    ScrollView scrollView;
    View rootView;
    EditText searchBar;
    TextView statusView;
    ProgressBar progressBar;
    RelativeLayout rl;
    WebView myWebView;
    SharedPreferences sprefs;
    int layout = 1;

    public static FirstFragment newInstance() {
        FirstFragment fragment = new FirstFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.club_home, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        searchBar = (EditText) rootView.findViewById(R.id.searchBar);
        statusView = (TextView) rootView.findViewById(R.id.statusView);
        searchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right drawable, which the layout must set or the next lookup fails.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the right icon when its X falls within that
                    // drawable's width from the field's right edge.
                    if(event.getRawX() >= (searchBar.getRight() - searchBar.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if(searchBar.getText().toString() != null && !searchBar.getText().toString().isEmpty()) {
                            search(searchBar.getText().toString());
                        }
                        // The touch is consumed even when the text is empty, so tapping the icon
                        // on an empty field does nothing.
                        return true;
                    }
                }
                return false;
            }
        });
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Log.d("MyLog", "Editor Action");

                // Only the keyboard's search action is handled; search itself ignores an empty
                // query.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Log.d("MyLog", "Action Search");
                    search(searchBar.getText().toString());
                    return true;
                }
                return false; }
        });
        ImageView membersView = (ImageView) rootView.findViewById(R.id.membersView);
        ImageView albumsView = (ImageView) rootView.findViewById(R.id.albumsView);
        ImageView eventsView = (ImageView) rootView.findViewById(R.id.eventsView);
        ImageView aboutView = (ImageView) rootView.findViewById(R.id.aboutView);
        ImageView facebookView = (ImageView) rootView.findViewById(R.id.facebookView);
        ImageView bodView = (ImageView) rootView.findViewById(R.id.bodView);
        ImageView searchView = (ImageView) rootView.findViewById(R.id.searchView);


        membersView.setOnClickListener(this);
        albumsView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        // If birthdays and anniversaries were both cached today, both lists come from the cache
        // and nothing is requested.
        if(!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext())) && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationBirthdayCacheDate(getContext()))
                && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationAnniversaryCacheDate(getContext()))){
            BirthdayModel birthdayModel = UserUtil.getBirthdayDetails(getContext());
            AnniversaryModel anniversaryModel = UserUtil.getAnniversaryDetails(getContext());
            setBirthdays(birthdayModel.getPresent_bday());
            setAnniversaries(anniversaryModel.getPresent_aday());
        }else{
            if (ClubAppApplication.getInstance().isOnline()) {
                BirthdayRequest brequest = new BirthdayRequest();
                // Only birthdays are requested here; birthdayModelBaseCallBack requests
                // anniversaries after storing and showing birthdays.
                brequest.get(birthdayModelBaseCallBack);
            } else {
                birthdayModelBaseCallBack.showAlertBox();
            }
        }

        return rootView;
    }

    /**
     * The first character decides the field: "98765" is sent as phone and "abc" as name, while
     * blood and business always go empty.
     */
    void search(String query) {
        String name = "";
        String phone = "";
        if (query != null && !query.isEmpty()) {
            char c = query.charAt(0);
            if(Character.isDigit(c)){
                phone = query;
            }
            else {
                name = query;
            }
            Log.d("MyLog", "name=" + name + " phone= " + phone);
            // Copies the immutable map into a mutable HashMap with the same four keys.
            HashMap<String, String> params = Maps.newHashMap(
                    new ImmutableMap.Builder<String,String>().put("name", name)
                            .put("phone", phone)
                            .put("blood", "")
                            .put("business", "")
                            .build());
            if (ClubAppApplication.getInstance().isOnline()) {
                SearchRequest request = new SearchRequest(getContext());
                request.get(searchCallBack, params);
            } else {
                searchCallBack.showAlertBox();
            }
        }
    }

    /**
     * Each icon maps to a feature type and title; the status line opens the celebrations screen
     * under the BIRTHDAYS type.
     */
    @Override
    public void onClick(View view) {
        Log.d("MyLog", "goto=" + view.getId());
        switch (view.getId()) {
            case R.id.membersView:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            case R.id.albumsView:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            case R.id.eventsView:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.aboutView:
                iconClick.iconClick(BaseConfig.FeatureType.ABOUT_US, "About Us");
                break;
            case R.id.facebookView:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            case R.id.bodView:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            case R.id.searchView:
                iconClick.iconClick(BaseConfig.FeatureType.ADVANCE_SEARCH, "Advance Search");
                break;
            case R.id.statusView:
                iconClick.iconClick(BaseConfig.FeatureType.BIRTHDAYS, "Celebrations");
                break;
        }
    }

    private BaseCallBack<Search> searchCallBack = new BaseCallBack<Search>(this) {
        @Override
        public void onDataReady(Search data) {
            try {
                ArrayList<Member> members = data.getSearch_results();
                if (members.size() > 0){
                    Bundle args = new Bundle();
                    // The whole Search response, not just the members, is passed as JSON under
                    // "result" for SearchResult to read.
                    args.putString("result", new Gson().toJson(data).toString());
                    SearchResult fragment = SearchResult.newInstance();
                    fragment.setArguments(args);
                    // Adding the transaction to the back stack under "search" lets the back button
                    // return to this home screen.
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack("search").commit();
                }
                else {
                    Snackbar.make(scrollView, "No Data Found", Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A null response or null result list ends here and shows nothing to the user.
                e.printStackTrace();
            }
        }
    };

    private BaseCallBack<BirthdayModel> birthdayModelBaseCallBack = new BaseCallBack<BirthdayModel>(this) {
        @Override
        public void onDataReady(final BirthdayModel birthdayModel) {
            final ArrayList<BirthDay> presentBirthdayList = birthdayModel.getPresent_bday();
            // Stored under today's date before anything is shown, so the next onCreateView on the
            // same day can skip the birthday request.
            UserUtil.storeBirthdayDetails(getContext(),UserUtil.getCurrentDate(),birthdayModel);
            setBirthdays(presentBirthdayList);
                // Anniversaries are requested only after birthdays arrive, so setAnniversaries
                // appends after the birthday text is in place.
                if (ClubAppApplication.getInstance().isOnline()) {
                    AnniversaryRequest arequest = new AnniversaryRequest();
                    arequest.get(anivBaseCallBack);
                } else {
                    anivBaseCallBack.showAlertBox();
                }
        }
    };
    private BaseCallBack<AnniversaryModel> anivBaseCallBack = new BaseCallBack<AnniversaryModel>(this) {
        @Override
        public void onDataReady(final AnniversaryModel anniversaryModel) {
            final ArrayList<Anniversary> presentAniversaryList = anniversaryModel.getPresent_aday();
            // Storing the anniversary date completes the cache check in onCreateView for the rest
            // of the day.
            UserUtil.storeAnniversaryDetails(getContext(),UserUtil.getCurrentDate(),anniversaryModel);
            setAnniversaries(presentAniversaryList);
        }
    };

    /**
     * Replaces the status text: three birthdays give "3 " plus R.string.birthdays plus ", ", and a
     * null or empty list gives R.string.no plus a space, R.string.birthdays and ", ".
     */
    void setBirthdays(ArrayList<BirthDay> presentBirthdayList) {
        try {
            if (presentBirthdayList == null || presentBirthdayList.isEmpty()) {
                statusView.setText(getActivity().getString(R.string.no) + " " + getActivity().getString(R.string.birthdays) +", ");
            } else {
                birthdayCount = presentBirthdayList.size();
                Log.d("Bdays", "" + birthdayCount);
                if (birthdayCount == 1)
                    statusView.setText("1 " + getString(R.string.birthday) +", ");
                else if (birthdayCount > 1)
                    statusView.setText("" + birthdayCount + " " + getString(R.string.birthdays) +", ");
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Appends to the current status text, so it must follow setBirthdays; calling it twice in a
     * row would add the anniversary part twice, as in "3 birthdays, 1 anniversary, " followed by a
     * second "1 anniversary, ".
     */
    void setAnniversaries(ArrayList<Anniversary> presentAniversaryList) {
        String oldText = statusView.getText().toString();
        if (presentAniversaryList == null || presentAniversaryList.isEmpty()) {
            statusView.setText(oldText + getString(R.string.no) + " " + getString(R.string.anniversaries) +", ");
        } else {
            anniversaryCount = presentAniversaryList.size();
            Log.d("Adays", "" + anniversaryCount);
            if (anniversaryCount == 1)
                statusView.setText(oldText + "1 " + getString(R.string.anniversary) +", ");
            else if (anniversaryCount > 1)
                statusView.setText(oldText + anniversaryCount + " " + getString(R.string.anniversaries) +", ");
        }
 }
}
