/*
 * Builds the main home screen: it greets the logged-in member by name, shows a one-line summary of
 * today's birthdays and anniversaries, and forwards taps on its tiles and on that summary to the
 * shared static iconClick. The summary comes from stored copies when both are dated today.
 * Otherwise, when online, a birthday request runs; its callback stores and shows the birthdays and
 * only then starts the anniversary request, whose callback stores and appends the anniversaries.
 * That order is required because setAnniversaries appends to whatever setBirthdays last wrote into
 * statusView.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Anniversary;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.requests.AnniversaryRequest;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;

public class HomeScreenFragment extends Fragment implements View.OnClickListener {


    View view;
    int layout = 1;

    TextView statusView;
    private TextView lblMemberName;
    /**
     * Counts of today's celebrations; they change only when a non-empty list arrives, so an empty
     * list leaves the previous value in place.
     */
    int birthdayCount, anniversaryCount;

    NestedScrollView scrollView;
    /**
     * Static, so shared by every instance; it must be set before any tile is tapped, as onClick
     * calls it without a null check.
     */
    public static IconClick iconClick;

    public static HomeScreenFragment newInstance() {
        return new HomeScreenFragment();
    }

    public HomeScreenFragment() {
        // Required empty public constructor
    }

    private TextView lblBdayAniv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_platinum, container, false);


        lblMemberName = (TextView) view.findViewById(R.id.lblMemberName);
        statusView = (TextView) view.findViewById(R.id.statusView);
        // Reads the name through UserUtil.getLoggedInMember; the chained getName call needs that
        // call to return a member.
        lblMemberName.setText(UserUtil.getLoggedInMember(getContext()).getName());

        // Use today's cached celebrations if present, otherwise fetch them
        if (!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext())) && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationBirthdayCacheDate(getContext()))
                && UserUtil.getCurrentDate().equals(UserUtil.getCelebrationAnniversaryCacheDate(getContext()))) {
            // Both caches must be dated today: the birthday list stores birthdays alone, and the
            // anniversary request may fail after the birthdays were stored.
            BirthdayModel birthdayModel = UserUtil.getBirthdayDetails(getContext());
            // The stored path also sets birthdays first, so the anniversary text lands after the
            // birthday text just as on the network path.
            AnniversaryModel anniversaryModel = UserUtil.getAnniversaryDetails(getContext());
            setBirthdays(birthdayModel.getPresent_bday());
            setAnniversaries(anniversaryModel.getPresent_aday());
        } else if (ClubAppApplication.getInstance().
                isOnline()) {
            // Only the birthday request starts here; its callback starts the anniversary request
            // once the birthdays are shown.
            BirthdayRequest brequest = new BirthdayRequest();
            brequest.get(birthdayModelBaseCallBack);
        } else {
            // Offline with no usable cache, the birthday callback's alert is shown and no request
            // is sent, so statusView keeps its layout text.
            birthdayModelBaseCallBack.showAlertBox();
        }
        LinearLayout membersView = (LinearLayout) view.findViewById(R.id.memberLayout);
        LinearLayout albumsView = (LinearLayout) view.findViewById(R.id.albumsLayout);
        LinearLayout eventsView = (LinearLayout) view.findViewById(R.id.eventsLayout);
        ImageView aboutView = (ImageView) this.view.findViewById(R.id.about);
        LinearLayout walletView = (LinearLayout) this.view.findViewById(R.id.walletLayout);
        LinearLayout bodView = (LinearLayout) this.view.findViewById(R.id.bodLayout);
        LinearLayout clubscornerView = (LinearLayout) this.view.findViewById(R.id.clubscornerLayout);


        membersView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        albumsView.setOnClickListener(this);
        eventsView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        bodView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        clubscornerView.setOnClickListener(this);


        return this.view;
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto=" + v.getId());
        // Tile ids and features differ: albumsLayout opens EVENT_FEEDBACK, walletLayout opens
        // CLUBS_CORNER and clubscornerLayout opens MY_ATTENDANCE. Tapping the summary line opens
        // BIRTHDAYS under the title Celebrations.
        switch (v.getId()) {
            case R.id.memberLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            }


            case R.id.eventsLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            }

            case R.id.albumsLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.EVENT_FEEDBACK, "Events Feedback");
                break;
            }

            case R.id.about: {
                iconClick.iconClick(BaseConfig.FeatureType.ABOUT_US, "About Us");
                break;
            }


            case R.id.walletLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Clubs Corner");
                break;
            }

            case R.id.bodLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            }

            case R.id.statusView: {
                iconClick.iconClick(BaseConfig.FeatureType.BIRTHDAYS, "Celebrations");
                break;
            }

            case R.id.clubscornerLayout: {
                iconClick.iconClick(BaseConfig.FeatureType.MY_ATTENDANCE, "My Attendance");
                break;
            }
        }
    }


    /**
     * Saves the birthday response under today's date before showing it, so a later onCreateView on
     * the same day can take the cached path once the anniversaries are saved too. It then chains
     * the anniversary request or, when offline, shows that callback's alert.
     */
    private BaseCallBack<BirthdayModel> birthdayModelBaseCallBack = new BaseCallBack<BirthdayModel>(this) {
        @Override
        public void onDataReady(BirthdayModel birthdayModel) {
            final ArrayList<BirthDay> presentBirthdayList = birthdayModel.getPresent_bday();
            UserUtil.storeBirthdayDetails(HomeScreenFragment.this.getContext(), UserUtil.getCurrentDate(), birthdayModel);
            setBirthdays(presentBirthdayList);
            if (ClubAppApplication.getInstance().
                    isOnline()) {
                AnniversaryRequest arequest = new AnniversaryRequest();
                arequest.get(anivBaseCallBack);
            } else {
                anivBaseCallBack.showAlertBox();
            }
        }
    };

    /**
     * Saves the anniversary response under today's date, which together with the saved birthdays
     * satisfies the cache check in onCreateView, then appends the anniversary summary.
     */
    private BaseCallBack<AnniversaryModel> anivBaseCallBack = new BaseCallBack<AnniversaryModel>(this) {
        @Override
        public void onDataReady(AnniversaryModel anniversaryModel) {

            final ArrayList<Anniversary> presentAniversaryList = anniversaryModel.getPresent_aday();
            UserUtil.storeAnniversaryDetails(HomeScreenFragment.this.getContext(), UserUtil.getCurrentDate(), anniversaryModel);
            setAnniversaries(presentAniversaryList);
        }
    };


    /**
     * Writes the birthday half of the summary, always ending in ", " so the anniversary half can
     * be appended. With three birthdays the text becomes "3 " plus the plural string and ", ";
     * with one it uses the singular string; with a null or empty list the no string precedes the
     * plural. Any exception is caught and printed, leaving the text unchanged.
     */
    void setBirthdays(ArrayList<BirthDay> presentBirthdayList) {
        try {

            if (presentBirthdayList != null && !presentBirthdayList.isEmpty()) {
                birthdayCount = presentBirthdayList.size();

                Log.d("Bdays", "" + birthdayCount);
                if (birthdayCount == 1) {
                    statusView.setText("1 " + this.getString(R.string.birthday) + ", ");

                } else if (birthdayCount > 1) {

                    statusView.setText(birthdayCount + " " + this.getString(R.string.birthdays) + ", ");
                }

            } else {
                statusView.setText(this.getActivity().getString(R.string.no) + " " + this.getActivity().getString(R.string.birthdays) + ", ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Appends the anniversary summary to the birthday text already shown
    void setAnniversaries(ArrayList<Anniversary> presentAniversaryList) {

        // Each call appends to the current text, so calling it again without a fresh setBirthdays
        // would add a second anniversary part. With two birthdays and one anniversary the line
        // reads "2 " plus the birthdays string, ", ", then "1 " plus the anniversary string and a
        // trailing space.
        String oldText = statusView.getText().toString();
        if (presentAniversaryList != null && !presentAniversaryList.isEmpty()) {
            anniversaryCount = presentAniversaryList.size();

            Log.d("Adays", "" + anniversaryCount);
            if (anniversaryCount == 1) {

                statusView.setText(oldText + "1 " + getString(R.string.anniversary) + " ");
            } else if (anniversaryCount > 1) {
                statusView.setText(oldText + anniversaryCount + " " + this.getString(R.string.anniversaries) + " ");
            }
        } else {
            statusView.setText(oldText + getString(R.string.no) + " " + getString(R.string.anniversaries) + " ");
        }


    }


}
