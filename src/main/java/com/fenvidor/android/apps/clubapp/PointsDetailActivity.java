/*
 * Shows a list of team points handed over by the launching screen. onCreate sets up a toolbar with
 * an up button and reads the "rank" extra as a JSON array. Gson parses that array into
 * TeamListModel objects, which go to a TeamPointRVA on a vertical RecyclerView. When the parsed
 * list is empty, a warning dialog appears instead, and confirming it closes the screen; the home
 * button also closes it.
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

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.lang.reflect.Type;
import java.util.List;

public class PointsDetailActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private TeamPointRVA adapter;
    public static final String TAG = PointsDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // SET LAYOUT
        setContentView(R.layout.team_points_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Team Points");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // The extra holds the JSON text that PointsRecyclerViewAdapter builds from the tapped
        // event's teams, and it must parse as a JSON array for the typed Gson read below.
        String rank = getIntent().getStringExtra("rank");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TeamListModel objects rather than untyped maps.
        Type collectionType = new TypeToken<List<TeamListModel>>(){}.getType();
        List<TeamListModel> team = gson.fromJson(rank, collectionType);


        // The adapter is attached before any data is appended, so an empty list still leaves an
        // empty, ready RecyclerView behind the dialog.
        adapter = new TeamPointRVA(this);
        recyclerView.setAdapter(adapter);

        if(team.size() > 0) {
            adapter.appendTeam(team);
        }else{

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText("Points Details Not Found")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Nothing else on this screen can be shown without points, so
                            // confirming the dialog closes the screen.
                            finish();
                        }
                    })
                    .show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up arrow enabled in onCreate; finishing pops this
            // screen instead of starting the parent again.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
