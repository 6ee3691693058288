/*
 * Shows the member list in one of three ways, chosen once in onCreateView. Online with the
 * PAGINATION config on, MemberPaginationRvAdapter pages through MemberRequest, and the shared
 * members list grows page by page. Online without it, a single KhadardhanMemberRequest for the
 * logged-in member fills MemberRVAdapter. Offline, the members kept by MemberDao fill
 * MemberOfflineRVA. Both network paths report to memberListCallback, which tells them apart by
 * reading the online state and config again. Search filters the filterMembers copy by name; while
 * pagination is on, the search action is hidden.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.KhadardhanMemberRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static final String TAG = MemberListFragment.class.getSimpleName();
    private MemberRVAdapter adapter;
    private MemberPaginationRvAdapter pageAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The source for search, replaced rather than merged by each non-empty response or offline
     * load.
     */
    private List<Member> filterMembers = Lists.newArrayList();

    /**
     * The last page number requested. onLoadMore increments it first, so the first request asks
     * for page "1", and a value above 1 means a page is already shown.
     */
    private int pageLimit = 0;
    private List<Member> members = Lists.newArrayList();
    private void setMembers(List<Member> members){
        this.members = members;
    }

    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(MemberListFragment.this) {
        @Override
        public void onDataReady(List<Member> member) {
            if(member.size() > 0){
                // Search filters this copy of the latest non-empty response. It is empty until that
                // response arrives, so a query typed earlier matches no one.
                filterMembers = new ArrayList<Member>(member);
                // The cast needs the config to hold a non-null Boolean for PAGINATION.
                Boolean pagination = (Boolean)  AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
                if(ClubAppApplication.getInstance().isOnline() && pagination){
                    if(pageLimit > 1){
                        // Example: page 1 brought 20 members, and the list's last element now sits
                        // at index 20 with pageLimit at 2. That element is removed and the removal
                        // at 20 is notified before the new page is appended.
                        members.remove(members.size()-1);
                        pageAdapter.notifyItemRemoved(members.size());
                    }
                    if(member.size() > 0){
                        pageAdapter.appendMembers(member);
                        pageAdapter.notifyItemInserted(members.size());
                        pageAdapter.setLoaded();
                    }
                }else{
                    // Unpaged: members now refers to the response list itself, before its rows go
                    // to the plain adapter.
                    setMembers(member);
                    adapter.appendMembers(members);
                }

            } else if(pageLimit > 1){
                // Past the last page: the loading row goes and no further page is asked for.
                members.remove(members.size()-1);
                pageAdapter.notifyItemRemoved(members.size());
            } else{
                // Reached only when nothing has been shown yet, that is when a first response,
                // paged or unpaged, came back empty.
                new SweetAlertDialog(MemberListFragment.this.getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Members Not Found !!!")
                        .show();
            }
        }
    };

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked on each creation while CALL_PHONE is not granted; request code 1 is the case
        // onRequestPermissionsResult switches on.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CALL_PHONE }, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the back stack.
        ClubAppApplication.getInstance().trackScreenView("Member");
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        // With pagination on, search is hidden, so queries reach only the plain or offline
        // adapters.
        if(pagination){
            MenuItem item = menu.findItem(R.id.action_search);
            item.setVisible(false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sms_mail) {
            View menuItemView = getActivity().findViewById(R.id.action_sms_mail);
            // Receives members as held now: the pages loaded so far, the last unpaged response or
            // the offline rows, all unfiltered.
            PopUpHandler.showMemberMessagePopup(menuItemView, getActivity(), members);
            return true;
        }else if(recyclerView.getAdapter() == adapter){
            // Any other menu item (the search icon too) rebuilds the plain adapter's rows with the
            // standard row layout; the offline and paged rows stay as they are. Detaching the
            // adapter first makes the RecyclerView drop its existing row views, so they are
            // rebuilt with that layout.
            layoutManager  = new LinearLayoutManager(getActivity().getApplicationContext());
            adapter.setLayout(R.layout.member_recycler_view_row);
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);


        }
        // Both the rebuild and any unhandled item still pass to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        layoutManager  = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.MEMBER);
        adapter.setLayout(R.layout.member_recycler_view_row);

        // The pagination adapter is given the same members list; the insert and remove
        // notifications in the callback index into it. Its trailing null is the loading row.
        pageAdapter = new MemberPaginationRvAdapter(getContext(), members, recyclerView);
        getEmptyStringForNulls(UserUtil.getOfflineAccess(getContext()));
        final Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
        final MemberPaginationRvAdapter.OnLoadMoreListener nextPage = new MemberPaginationRvAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is sent as a string. Each call raises pageLimit before the
                // request, so successive loads ask for 1, 2, 3 and so on.
                new MemberRequest(getActivity()).getMemberList(String.valueOf(++pageLimit), memberListCallback);
            }
        };
        pageAdapter.setOnLoadMoreListener(nextPage);
        // The online state is read here once to pick the adapter; the callback reads it again for
        // each response.
        if (ClubAppApplication.getInstance().isOnline() && pagination) {
            // Pages of members_limit_list, the next one asked for when the list is scrolled to
            // its end.
            recyclerView.setAdapter(pageAdapter);
            memberListCallback.startProgressDialog();
            // Page 1 is requested directly rather than waiting for a scroll to the end.
            nextPage.onLoadMore();
        } else if (ClubAppApplication.getInstance().isOnline()) {
            recyclerView.setAdapter(adapter);
            KhadardhanMemberRequest request = new KhadardhanMemberRequest(getActivity());
            memberListCallback.startProgressDialog();
            // A logged-in member must already be stored; its mobile and extra_column1 values are
            // sent with the request.
            Member member = UserUtil.getLoggedInMember(getActivity());
            request.getKhadardhanList(member.getMobile(), member.getExtra_column1(), memberListCallback);
        }else{
            // Offline, the members kept for offline use fill the offline rows (MemberDao shows the
            // check-internet alert when none are kept).
            final MemberOfflineRVA offlineAdapter = new MemberOfflineRVA(getActivity());
            recyclerView.setAdapter(offlineAdapter);
            new MemberDao(getActivity()).findAll(new BaseCallBack<List<Member>>(MemberListFragment.this) {
                @Override
                public void onDataReady(List<Member> data) {
                    // The offline results fill both the search source and members.
                    filterMembers = new ArrayList<Member>(data);
                    setMembers(data);
                    offlineAdapter.appendOffline(data);
                }
            });
        }
        setHasOptionsMenu(true);
        return view;
    }
    /**
     * Maps null to "" and returns any other value unchanged.
     */
    private String getEmptyStringForNulls(String value){
        return value == null ? "" : value;
    }
    // SearchView
    @Override
    public boolean onQueryTextChange(String query) {
        // Matches are taken from filterMembers, the copy of the latest load, so the result never
        // holds rows outside it.
        final List<Member> filteredModelList = filter(members, filterMembers, query);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(filteredModelList.size()));
        if (recyclerView.getAdapter() instanceof MemberOfflineRVA) {
            ((MemberOfflineRVA) recyclerView.getAdapter()).offline = filteredModelList;
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Reached with the plain adapter; the paged adapter never gets here, because the
            // search action is hidden while it is in use.
            adapter.updateMembers(filteredModelList);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
    /**
     * Matches on the name only, as a substring and ignoring case. A query "AN" keeps any name
     * containing "an" in any case, and an empty query keeps all of latestMembers in their order.
     */
    private List<Member> filter(List<Member> members, List<Member> latestMembers, String query) {
        query = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();


        for (Member model : latestMembers) {

            final String text = model.getName().toLowerCase();

            if (text.contains(query)) {
                filteredModelList.add(model);

            }
        }
        return filteredModelList;
    }
}
