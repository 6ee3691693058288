/*
 * Shows a list of TeamNameModel records, fetched with TeamNameRequest, in a RecyclerView under a
 * toolbar titled "Team Members". The request is only sent when online; offline, the callback's
 * alert box is shown instead. A non-empty result is appended to TeamNameRVA through appendname,
 * and an empty one shows a "Teams Not Found" warning. The up button and back both finish the
 * activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.TeamNameModel;
import com.fenvidor.android.apps.clubapp.requests.TeamNameRequest;

import java.util.List;

public class TeamNameActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TeamNameRVA adapter;
    /**
     * Relies on adapter having been created in onCreate before the request is sent, because
     * onDataReady writes into it.
     */
    private BaseCallBack<List<TeamNameModel>> nameBaseCallBack = new BaseCallBack<List<TeamNameModel>>(this){
        @Override
        public void onDataReady(List<TeamNameModel> name) {
            if(name.size()>0) {
                // Rows are appended, not replaced, so every delivery adds to what is already
                // listed.
                adapter.appendname(name);
            }else{
                new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(TeamNameActivity.this.getString(R.string.oops))
                        .setContentText("Teams Not Found")
                        .show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teamname_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Assumes the layout's toolbar has become the support action bar, since
        // getSupportActionBar is used without a null check.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Team Members");
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The adapter must be assigned before request.list is called below, so the callback never
        // sees a null adapter.
        adapter = new TeamNameRVA(this);
        recyclerView.setAdapter(adapter);


        if (ClubAppApplication.getInstance().isOnline()) {
            TeamNameRequest request = new TeamNameRequest();
            request.list(nameBaseCallBack);
        }else{
            nameBaseCallBack.showAlertBox();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this activity instead of moving up a parent hierarchy.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling.
        finish();
    }
}
