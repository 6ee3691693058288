/*
 * Lists notifications in a RecyclerView, optionally limited to the single topic tag given in the
 * "tag" argument. onCreateView reads the tag and builds the adapter before sending the request, so
 * the callback can read strTag and append to adapter when the data arrives. With a tag, the
 * callback keeps only exact case-insensitive matches and shows a warning dialog when none match;
 * without a tag, it appends everything. When offline, no request is made and the callback's alert
 * box is shown instead.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.requests.NotificationRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment {

    public static final String TAG = NotificationListFragment.class
            .getSimpleName();

    private String strTag;
    private RecyclerView recyclerView;
    private NotificationRVAdapter adapter;
    private List<NotificationBO> notification = Lists.newArrayList();

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    private final BaseCallBack<List<NotificationBO>> notificationListCallback = new BaseCallBack<List<NotificationBO>>(this) {
        @Override
        public void onDataReady(List<NotificationBO> data) {

            Log.d(TAG, "data=" + data.size());
            List<NotificationBO> filteredLIst = new ArrayList<NotificationBO>();
            if (strTag != null && !strTag.isEmpty()) {
                filteredLIst = filter(data);
                // An empty match shows the warning dialog and leaves the list unchanged.
                if (filteredLIst.size() > 0) {
                    adapter.appendNotify(filteredLIst);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.notification_not_found))
                            .show();
                }
            } else {
                filteredLIst = data;
                // appendNotify adds to the rows already there, so each response makes the list
                // longer.
                adapter.appendNotify(filteredLIst);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Invalidating makes the activity rebuild its menu, which lets onPrepareOptionsMenu below
        // hide items for this screen.
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen as "Notification" each time it becomes visible.
        ClubAppApplication.getInstance().trackScreenView("Notification");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or missing key leaves strTag null, which the callback treats as no
            // filter.
            strTag = bundle.getString("tag");
        }
        // Created before the request, so onDataReady always has an adapter to append to.
        adapter = new NotificationRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (ClubAppApplication.getInstance().isOnline()) {
            final NotificationRequest request = new NotificationRequest();

            notificationListCallback.startProgressDialog();
            request.list(notificationListCallback);
        } else {
            notificationListCallback.showAlertBox();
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
     * Uses the same exact, case-insensitive match as the category screen, so a list opened from a
     * category button shows the items that button counted; it is called only when strTag is
     * non-empty.
     */
    private List<NotificationBO> filter(List<NotificationBO> notification) {
        String query = strTag.toLowerCase();

        final List<NotificationBO> filteredModelList = new ArrayList<>();

        Log.d("filter", "members=" + notification.size());

        for (NotificationBO model : notification) {
            final String text = model.getTopic_tag().toLowerCase();
            Log.d("filter", "q=" + strTag + " text=" + text);
            if (text.equalsIgnoreCase(query)) {
                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides every listed item except member home; each of these IDs must exist in the
        // activity's menu, because findItem results are used directly.
        MenuItem item = menu.findItem(R.id.action_sms_mail);
        item.setVisible(false);
        MenuItem hitem = menu.findItem(R.id.action_member_home);
        hitem.setVisible(true);
        MenuItem sitem = menu.findItem(R.id.action_member_search);
        sitem.setVisible(false);
        MenuItem history = menu.findItem(R.id.action_history);
        history.setVisible(false);
        MenuItem notify = menu.findItem(R.id.action_notification);
        notify.setVisible(false);
        MenuItem members = menu.findItem(R.id.action_members);
        members.setVisible(false);
    }
}
