/*
 * Shows the logged-in member's files in a vertical list. onCreateView sets up the RecyclerView
 * and, when online, sends a FilesRequest with the member's id; filesCallBack then wraps the
 * returned list in a FilesAdapter or shows a warning when there is no data. When offline, the
 * callback's alert is shown instead of a request. The options menu shows only the member-home
 * action.
 */
package com.fenvidor.android.apps.clubapp;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Files;
import com.fenvidor.android.apps.clubapp.model.FilesModel;
import com.fenvidor.android.apps.clubapp.requests.FilesRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class FilesFragment extends Fragment {
    private RecyclerView recyclerView;
    private Files files;
    private List<FilesModel> filesModel;
    private FilesAdapter adapter;
    private ImageView imageView;
    private TextView pdfView, summaryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu the fragment gets no onPrepareOptionsMenu calls; invalidating
        // right away makes the activity rebuild its menu with the items this fragment hides.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The request is sent only when online; otherwise the callback's showAlertBox is used and
        // the list stays without an adapter.
        if (ClubAppApplication.getInstance().isOnline()) {
            FilesRequest filesRequest = new FilesRequest();
            Log.d("mid", UserUtil.getLoggedInMember(getActivity()).getId());
            // The member id comes from UserUtil's stored login, so a member must be logged in
            // before this fragment is shown.
            filesRequest.filesRequest(UserUtil.getLoggedInMember(getActivity()).getId(), filesCallBack);
        } else {
            filesCallBack.showAlertBox();
        }
        return view;
    }



    /**
     * Built as a field initializer, so it exists before onCreateView hands it to the request.
     */
    private BaseCallBack<Files> filesCallBack = new BaseCallBack<Files>(this) {
        @Override
        public void onDataReady(Files data) {
            files = data;
            if (files != null) {
                filesModel = new ArrayList<>();
                // The adapter keeps the list returned by getFiles itself, so the earlier ArrayList
                // is not used.
                filesModel = files.getFiles();
                adapter = new FilesAdapter(getActivity(), filesModel);
                recyclerView.setAdapter(adapter);
            }else{
                // A null response shows a warning dialog, and the list keeps no adapter.
                SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.files_not_found))
                        .show();
            }
        }
    };

    /**
     * findItem returns null for an id the menu lacks, so the activity's menu must contain all six
     * of these items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem nav_sms_mail = menu.findItem(R.id.action_sms_mail);
        nav_sms_mail.setVisible(false);
        MenuItem nav_member_home = menu.findItem(R.id.action_member_home);
        nav_member_home.setVisible(true);
        MenuItem nav_member_search = menu.findItem(R.id.action_member_search);
        nav_member_search.setVisible(false);
        MenuItem nav_history = menu.findItem(R.id.action_history);
        nav_history.setVisible(false);
        MenuItem nav_notification = menu.findItem(R.id.action_notification);
        nav_notification.setVisible(false);
        MenuItem nav_members = menu.findItem(R.id.action_members);
        nav_members.setVisible(false);
    }
}
