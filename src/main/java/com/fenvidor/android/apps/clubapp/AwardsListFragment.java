/*
 * Lists awards in a RecyclerView. onCreateView builds the adapter first and then, if the device is
 * online, shows a progress dialog and asks AwardsRequest for the list through awardListCallback;
 * offline it shows a no-internet alert. The callback appends a non-empty result to the adapter or
 * shows a warning when the result is empty, so the adapter must exist before the request starts.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.AwardsBO;
import com.fenvidor.android.apps.clubapp.requests.AwardsRequest;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AwardsListFragment extends Fragment {


    public static final String TAG = AwardsListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private List<AwardsBO> awardsBO = Lists.newArrayList();
    private AwardsRVAdapter adapter;

    public AwardsListFragment() {
    }


    /**
     * Returns a new instance of this fragment.
     */
    public static AwardsListFragment newInstance() {
        return new AwardsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name "Notification" on every resume, not only on first
        // creation.
        ClubAppApplication.getInstance().trackScreenView("Notification");
    }

    /**
     * Built with this fragment so that BaseCallBack.getActivity finds the host activity for its
     * dialogs. An empty list shows the "award not found" warning instead of appending.
     */
    private final BaseCallBack<List<AwardsBO>> awardListCallback = new BaseCallBack<List<AwardsBO>>(this) {
        @Override
        public void onDataReady(List<AwardsBO> data) {
            Log.d(TAG, "data=" + data.size());
            if (data.size() > 0) {
                adapter.appendAwards(data);
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.award_not_found)).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_awards_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Created before the request below is sent, since awardListCallback.onDataReady calls
        // adapter.appendAwards.
        adapter = new AwardsRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            AwardsRequest request = new AwardsRequest();
            awardListCallback.startProgressDialog();
            request.list(awardListCallback);
        } else {
            awardListCallback.showAlertBox();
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

}
