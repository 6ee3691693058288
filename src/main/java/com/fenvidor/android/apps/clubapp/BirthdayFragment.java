/*
 * Shows birthdays in three groups: last week, next week and today. The data comes either from a
 * per-day cache in UserUtil or from BirthdayRequest. The request callback stores the result under
 * today's date and then binds it, so later opens on the same day skip the request.
 * bindBirthdayDetails flattens the model into Items for an ExpandableListAdapter in BIRTHDAY mode.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.model.BirthDay;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.requests.BirthdayRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class BirthdayFragment extends Fragment {
    private RecyclerView recyclerview;


    public BirthdayFragment() {
        // Required empty public constructor
    }


    /**
     * Caches first and binds second, so the cache date matches today before any later onCreateView
     * checks it.
     */
    private BaseCallBack<BirthdayModel> birthdayModelBaseCallBack = new BaseCallBack<BirthdayModel>(this) {
        @Override
        public void onDataReady(BirthdayModel birthdayModel) {

            UserUtil.storeBirthdayDetails(getContext(), UserUtil.getCurrentDate(), birthdayModel);
            bindBirthdayDetails(birthdayModel);
        }

    };

    /**
     * The last-week and next-week headers keep their rows in invisibleChildren, while today's rows
     * go straight into data after their header. For example, 2 past, 1 future and 3 present
     * birthdays give a data list of 6 Items: 3 headers plus 3 today rows, with the other 3 rows
     * held inside the two headers. Each row puts name, mobile and photo into the second, third and
     * fourth slots and dob into the sixth.
     */
    private void bindBirthdayDetails(BirthdayModel birthdayModel) {
        ArrayList<BirthDay> pastBirthdayList = birthdayModel.getPast_bday();
        ArrayList<BirthDay> futureBirthdayList = birthdayModel.getFuture_bday();
        ArrayList<BirthDay> presentBirthdayList = birthdayModel.getPresent_bday();

        // The layout manager is set again on every bind, next to the new adapter.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        List<Item> data = new ArrayList<Item>();
        // item type 0 is a header, 1 is a child row
        Item item = new Item(0, getString(R.string.last_week), "", "", "", "", "", "", "");
        item.invisibleChildren = new ArrayList<Item>();
        if (pastBirthdayList != null) {
            for (BirthDay bDay : pastBirthdayList) {
                Item one = new Item(1, bDay.getName(), bDay.getMobile(), bDay.getPhoto(), "", bDay.getDob(), "", "", "");
                item.invisibleChildren.add(one);
            }
        } else {
            // Only a null list gets this single placeholder row, built from R.string.no and
            // R.string.birthdays joined by a space; an empty list gets no child rows at all.
            Item one = new Item(1, getString(R.string.no) + " " + getString(R.string.birthdays), "", "", "", "", "", "", "");
            item.invisibleChildren.add(one);
        }

        data.add(item);
        item = new Item(0, getString(R.string.next_week), "", "", "", "", "", "", "");
        item.invisibleChildren = new ArrayList<Item>();
        if (futureBirthdayList != null) {
            for (BirthDay bDay : futureBirthdayList) {
                Item one = new Item(1, bDay.getName(), bDay.getMobile(), bDay.getPhoto(), "", bDay.getDob(), "", "", "");
                item.invisibleChildren.add(one);
            }
        } else {
            Item one = new Item(1, getString(R.string.no) + " " + getString(R.string.birthdays), "", "", "", "", "", "", "");
            item.invisibleChildren.add(one);
        }

        data.add(item);
        item = new Item(0, getString(R.string.today), "", "", "", "", "", "", "");
        // The today header is added now, so the rows added next follow it directly in data.
        data.add(item);
        if (presentBirthdayList != null) {
            for (BirthDay bDay : presentBirthdayList) {
                Item one = new Item(1, bDay.getName(), bDay.getMobile(), bDay.getPhoto(), "", bDay.getDob(), "", "", "");
                data.add(one);

            }
        } else {
            Item one = new Item(1, getString(R.string.no) + " " + getString(R.string.birthdays), "", "", "", "", "", "", "");
            data.add(one);
        }

        // Each bind creates a new adapter, which replaces the whole list.
        recyclerview.setAdapter(new ExpandableListAdapter(getActivity(), data, ExpandableListAdapter.Mode.BIRTHDAY));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bday_anniversaries_fragment, container, false);

        recyclerview = (RecyclerView) view.findViewById(R.id.birthdayRV);

        if (ClubAppApplication.getInstance().isOnline()) {
            // When online, the cache is used only if its stored date equals today's date string;
            // otherwise the data is fetched again.
            if (!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext())) &&
                    UserUtil.getCurrentDate().equals(UserUtil.getCelebrationBirthdayCacheDate(getContext()))) {

                BirthdayModel birthdayModel = UserUtil.getBirthdayDetails(getContext());
                bindBirthdayDetails(birthdayModel);
            } else {
                BirthdayRequest brequest = new BirthdayRequest();
                brequest.get(birthdayModelBaseCallBack);
            }
        } else {
            // When offline, any cached model is shown even if its date is old; with no cache, the
            // no-internet alert is shown.
            if (!Strings.isNullOrEmpty(UserUtil.getCelebrationBirthdayCacheDate(getContext()))) {
                BirthdayModel birthdayModel = UserUtil.getBirthdayDetails(getContext());
                bindBirthdayDetails(birthdayModel);
            } else {
                birthdayModelBaseCallBack.showAlertBox();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen as "BirthDay" on every resume.
        ClubAppApplication.getInstance().trackScreenView("BirthDay");
    }
}
