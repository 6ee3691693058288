/*
 * Lists the members stored through UserUtil in a fast-scroll RecyclerView with sticky section
 * headers. It also narrows the rows as the user types into the toolbar SearchView. onCreateView
 * reads the stored list once into members. Each query change filters that full list by name or
 * business and hands the result to the adapter. When the stored list is empty, the RecyclerView
 * stays hidden, a warning dialog is shown and no adapter exists. Of the menu items it toggles,
 * only the member-home item is left visible.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment implements SearchView.OnQueryTextListener {
    private MemberAdapter adapter;
    private FastScrollRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * The full stored list, kept unfiltered: each search starts again from it, and the message
     * popup receives all of it.
     */
    List<Member> members;


    private final BaseCallBack<List<Member>> memberListCallback = new BaseCallBack<List<Member>>(MemberFragment.this) {
        @Override
        public void onDataReady(List<Member> member) {
            if(member.size() > 0){

            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Asks the activity to rebuild its options menu, so that the inflate and visibility
        // changes in onCreateOptionsMenu and onPrepareOptionsMenu take effect.
        getActivity().invalidateOptionsMenu();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.recyclerview);
        // Hidden until the stored list is known to hold at least one member.
        recyclerView.setVisibility(View.GONE);
        List<Member> memberList = UserUtil.getMemberListDetails(getContext());
        members = memberList;
        if(memberList.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            layoutManager  = new LinearLayoutManager(getContext());
            // The adapter is only created in this branch, so it stays null when the stored list is
            // empty, and search then has no rows to update.
            adapter = new MemberAdapter(getContext());
            adapter.appendMembers(memberList);
            // The decoration asks the adapter for each row's header, so MemberAdapter must supply
            // header ids and views for the rows it holds.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(headersDecor);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.no_members))
                    .show();
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Query changes from the search action go to onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sms_mail) {
            View menuItemView = getActivity().findViewById(R.id.action_sms_mail);
            // Anchored at the action's toolbar view and given the whole member list, not the
            // filtered rows.
            PopUpHandler.showMemberMessagePopup(menuItemView, getActivity(), members);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // SearchView
    @Override
    public boolean onQueryTextChange(String query){
        // Example: with businesses "Textiles" and "Tiles", typing "TIL" keeps both and "tex" keeps
        // only the first. An empty query keeps everyone, because every string contains the empty
        // string.
        final List<Member> filteredModelList = filter(members, query);
        Log.d("originalsize {0}", String.valueOf(members.size()));
        Log.d("filtersize {0}", String.valueOf(filteredModelList.size()));
        if(adapter != null){
            adapter.updateMembers(filteredModelList);
        }
        return true;
    }
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since the list is already
        // filtered on each keystroke.
        return false;
    }

    private List<Member> filter(List<Member> members, String query) {
        query = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();


        for (Member model : members) {

            // The name and business are lowercased along with the query, so matching ignores case.
            // Every member needs a non-null name and business here.
            final String text = model.getName().toLowerCase();
            final String businessName = model.getBusiness().toLowerCase();

            if (text.contains(query) || businessName.contains(query) ) {
                filteredModelList.add(model);

            }
        }
        return filteredModelList;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each findItem result is used directly, so every one of these ids must exist in the
        // inflated menu.
        MenuItem menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(false);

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
