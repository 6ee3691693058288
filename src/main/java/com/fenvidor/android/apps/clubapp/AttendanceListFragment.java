/*
 * Shows the logged-in member's attendance totals, percentage ring and per-event list. onCreateView
 * binds the views, installs an empty adapter and, when online, requests attendance by member id.
 * The result arrives in attendanceBaseCallBack, which fills the counters, animates the ring and
 * appends the events, or shows a warning when the event list is empty. Offline, the callback's
 * alert box is shown and no request is sent. The options menu is reduced to the member home
 * action.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.eralp.circleprogressview.CircleProgressView;
import com.fenvidor.android.apps.clubapp.model.Attendance;
import com.fenvidor.android.apps.clubapp.model.AttendanceList;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.AttendanceRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;

public class AttendanceListFragment extends Fragment {
    public static final String TAG = AttendanceListFragment.class.getSimpleName();
    private AttendanceRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private Attendance attendance;
    private CircleProgressView mCircleProgressView ;
    TextView total_events;
    TextView events_present ;
    TextView events_absent ;

    private BaseCallBack<Attendance> attendanceBaseCallBack=new BaseCallBack<Attendance>(this) {
        @Override
        public void onDataReady(Attendance data) {
            attendance=data;
            ArrayList<AttendanceList> mList = data.getEvents();
            // With an empty list the counters keep their layout values and only the warning dialog
            // appears.
            if (mList.size() > 0) {
                total_events.setText(String.valueOf(data.getTotal_events()));
                events_present.setText(String.valueOf(data.getEvents_attended()));
                // Absent is derived, not sent: 10 total and 7 attended shows 3.
                events_absent.setText(String.valueOf(data.getTotal_events()-data.getEvents_attended()));
                // The product and division are in int arithmetic before the float conversion, so 7
                // of 9 gives 700/9 = 77, not 77.78.
                float percent = (data.getEvents_attended()*100)/data.getTotal_events();
                // The ring animates to that percentage over 1500 ms.
                mCircleProgressView.setProgressWithAnimation(percent, 1500);
                // Rows are appended, so each delivery adds to whatever the adapter already holds.
                adapter.appendEvents(mList);
            } else {

                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Attendance Not Found !!!")
                        .show();
            }
        }


    };


    public static AttendanceListFragment newInstance() {
        return new AttendanceListFragment();
    }

    public AttendanceListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called; invalidateOptionsMenu makes the activity
        // rebuild its menu with these settings.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        total_events = (TextView) view.findViewById(R.id.total_events);
        events_present = (TextView) view.findViewById(R.id.events_present);
        events_absent = (TextView) view.findViewById(R.id.events_absent);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mCircleProgressView = (CircleProgressView)view.findViewById(R.id.circle_progress_view1);

        // Set the adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AttendanceRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The views and empty adapter are set up either way, so the screen renders before or
        // without data.
        if (ClubAppApplication.getInstance().isOnline()) {
            AttendanceRequest request = new AttendanceRequest();
            Member loggedMember = UserUtil.getLoggedInMember(getActivity());
            request.attendanceRequest(loggedMember.getId(), attendanceBaseCallBack);
        } else {
            attendanceBaseCallBack.showAlertBox();
        }


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }



    /**
     * Each findItem result is used without a null check, so the host activity's menu must define
     * all six items; only the member home item stays visible.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem sms_mail = menu.findItem(R.id.action_sms_mail);
        sms_mail.setVisible(false);
        MenuItem action_member_home = menu.findItem(R.id.action_member_home);
        action_member_home.setVisible(true);
        MenuItem action_member_search = menu.findItem(R.id.action_member_search);
        action_member_search.setVisible(false);
        MenuItem action_history = menu.findItem(R.id.action_history);
        action_history.setVisible(false);
        MenuItem action_notification = menu.findItem(R.id.action_notification);
        action_notification.setVisible(false);
        MenuItem action_members = menu.findItem(R.id.action_members);
        action_members.setVisible(false);

    }

}
