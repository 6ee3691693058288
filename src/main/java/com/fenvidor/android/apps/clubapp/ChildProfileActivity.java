/*
 * Lists the logged-in member's children and lets the member add a child. onCreate reads the
 * children from UserUtil and attaches an adapter only when that list is non-null. The add action
 * opens ChildUpdateActivity in create mode and closes this screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class ChildProfileActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<Children> children;
    private ChildsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_uprofile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Children");
        children = UserUtil.getLoggedInMemberChildren(this);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // With no stored children the RecyclerView gets no adapter and shows nothing.
        if(children != null){
            adapter = new ChildsAdapter(children,this);
            recyclerView.setAdapter(adapter);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.child_add_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }else if(id == R.id.action_add) {
            Member member = UserUtil.getLoggedInMember(this);
            // The member type enum is turned into its name so it can be passed as a string extra
            // and compared with "MEMBER".
            String memType = String.valueOf(UserUtil.getLoggedInMemberType(this));
            Intent intent = new Intent(this, ChildUpdateActivity.class);
            intent.putExtra("memberType",memType);
            intent.putExtra("actionType","create");
            // A member of type MEMBER sends their own id; any other type sends getMid() instead.
            intent.putExtra("mid",(memType.equals("MEMBER"))?member.getId():member.getMid());
            startActivity(intent);
            // Closing this screen after starting the update screen keeps it out of the back stack,
            // so the list is read again from UserUtil the next time it opens.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
