package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A member's spouse: name, birthday, business and mobile. The extra member_info holds the
 * MemberDetail as JSON when screen is "bod", and the Member otherwise.
 */
public class SpouseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showPerson(getIntent().getStringExtra(MemberDetailActivity.MEMBER_INFO));
    }

    /**
     * Fills the screen from the extra member_info; BodDetailActivity shows a board member instead.
     */
    protected void showPerson(String info) {
        Spouse spouse = "bod".equals(getIntent().getStringExtra("screen"))
                ? new Gson().fromJson(info, MemberDetail.class).getSpouse()
                : new Gson().fromJson(info, Member.class).getSpouse();
        setTitle(spouse.getName());
        show(R.id.personName, spouse.getName());
        show(R.id.personPost, null);
        show(R.id.personDob, spouse.getDob());
        show(R.id.personBusiness, spouse.getBusiness());
        show(R.id.personMobile, spouse.getMobile());
        show(R.id.personEmail, null);
    }

    /**
     * Shows the value in the view, or hides the view when there is none.
     */
    protected void show(int id, String value) {
        TextView view = (TextView) findViewById(id);
        view.setText(value);
        view.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
