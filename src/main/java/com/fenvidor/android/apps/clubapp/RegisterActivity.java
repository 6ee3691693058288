/*
 * Shows a sign-up form, loads the professional and club choices from the server into two spinners,
 * and submits the completed form as one JSON payload. onCreate starts the lookup request, binds
 * the views and attaches listeners. getOtherCallBack later fills the spinner lists, and the
 * spinner listeners record the current choices in sPro and sClub. The submit button checks every
 * field in a fixed order, wraps the values under a single "detail" key and sends them through
 * RegisterRequest. registerBaseCallBack turns the reply into a success or error dialog. Back and
 * the toolbar up arrow both open LoginActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Clubs;
import com.fenvidor.android.apps.clubapp.model.OthersPojo;
import com.fenvidor.android.apps.clubapp.model.Professional;
import com.fenvidor.android.apps.clubapp.model.RegisterPojo;
import com.fenvidor.android.apps.clubapp.requests.OthersDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.RegisterRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity {

    /**
     * The submit handler reads each of these as text. edDob is filled by the date dialog rather
     * than typed.
     */
    private EditText edName, edMobile, edEmail, edAdd1, edAdd2, edAdd3, edCity, edCode, edPhone, edDob;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    private Spinner spinPro, spinClub;
    /**
     * proArray holds professional labels. clubArray and clubCodeArray run in parallel by index: a
     * club's name and its id sit at the same position, and position 0 is the placeholder.
     */
    private ArrayList<String> proArray = new ArrayList<>();
    private ArrayList<String> clubArray = new ArrayList<>();
    private ArrayList<String> clubCodeArray = new ArrayList<>();

    /**
     * sPro holds the selected professional's label text. sClub holds the selected club's id from
     * clubCodeArray, not its name. Both stay null until the matching spinner reports a selection.
     */
    private String sPro, sClub;
    private OthersPojo othersPojo;

    /**
     * Parses the raw reply string with Gson into RegisterPojo and shows the server's response text
     * in a dialog.
     */
    private final BaseCallBack<String> registerBaseCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String response) {
            Gson gson = new Gson();
            RegisterPojo registerPojo = gson.fromJson(response, RegisterPojo.class);
            // The status is compared as the string "1". Any other value, for example "0", takes
            // the error branch.
            if (registerPojo.getStatus().equals("1")) {
                new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success !!!").setContentText(registerPojo.getResponse()).show();
            } else {
                new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops.").setContentText(registerPojo.getResponse()).show();
            }
        }
    };

    /**
     * Receives the lookup result, builds the spinner label lists and installs adapters on both
     * spinners.
     */
    private BaseCallBack<OthersPojo> getOtherCallBack = new BaseCallBack<OthersPojo>(this) {

        @Override
        public void onDataReady(OthersPojo data) {
            othersPojo = data;
            Log.d("others", "" + othersPojo.getClubs().size());

            // A placeholder is added in both branches, so each spinner has at least one item, and
            // a real choice never sits at index 0. The submit check relies on this and rejects
            // position 0.
            if (othersPojo.getProfessional().size() > 0) {
                proArray.add("Select Professional");
                for (int i = 0; i < othersPojo.getProfessional().size(); i++) {
                    proArray.add(othersPojo.getProfessional().get(i).getProf_name());
                }
            } else {
                proArray.add("Select Professional");
            }

            if (othersPojo.getClubs().size() > 0) {
                clubArray.add("Select Family");
                // A "0" is pushed alongside the placeholder to keep the two club lists
                // index-aligned. For example, clubs A (id 7) and B (id 9) give [Select Family, A,
                // B] and [0, 7, 9], so picking position 2 yields "9".
                clubCodeArray.add("0");
                for (int i = 0; i < othersPojo.getClubs().size(); i++) {
                    clubArray.add(othersPojo.getClubs().get(i).getClub_name());
                    clubCodeArray.add(othersPojo.getClubs().get(i).getId());
                }
            } else {
                clubArray.add("Select Family");
                clubCodeArray.add("0");
            }

            // The adapters are created only after the lists are filled, so each spinner shows the
            // full list from the start.
            ArrayAdapter<String> proAdapter = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_item, proArray);
            proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinPro.setAdapter(proAdapter);


            ArrayAdapter<String> clubAdapter = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_spinner_item, clubArray);
            clubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinClub.setAdapter(clubAdapter);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        OthersDetailRequest request = new OthersDetailRequest();
        request.getOthersDetail(getOtherCallBack);

        Button loginBtn = (Button) findViewById(R.id.btn_login);
        TextView register = (TextView) findViewById(R.id.input_email);
        scrollView = (ScrollView) findViewById(R.id.login_view);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        edName = (EditText) findViewById(R.id.input_name);
        edMobile = (EditText) findViewById(R.id.input_mobile);
        edEmail = (EditText) findViewById(R.id.input_email);
        edAdd1 = (EditText) findViewById(R.id.input_res1);
        edAdd2 = (EditText) findViewById(R.id.input_res2);
        edAdd3 = (EditText) findViewById(R.id.input_res3);
        edCity = (EditText) findViewById(R.id.input_city);
        edCode = (EditText) findViewById(R.id.input_code);
        edPhone = (EditText) findViewById(R.id.input_phone);
        edDob = (EditText) findViewById(R.id.input_dob);

        spinPro = (Spinner) findViewById(R.id.input_pro);
        spinClub = (Spinner) findViewById(R.id.input_club);


        // The date field opens a picker dialog on click instead of relying on typed input.
        edDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });

        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("spin1", spinPro.getSelectedItem().toString());
                // This also runs for the placeholder at position 0, so sPro can hold "Select
                // Professional". For that reason the submit check also tests the selected
                // position.
                sPro = spinPro.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("spin2", spinClub.getSelectedItem().toString());
                // The spinner position i indexes clubCodeArray directly, which is correct only
                // because that list is aligned with clubArray.
                sClub = clubCodeArray.get(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String sName = edName.getText().toString();
                String sMobile = edMobile.getText().toString();
                String sEmail = edEmail.getText().toString();
                String sAdd1 = edAdd1.getText().toString();
                String sAdd2 = edAdd2.getText().toString();
                String sAdd3 = edAdd3.getText().toString();
                String sCity = edCity.getText().toString();
                String sCode = edCode.getText().toString();
                String sPhone = edPhone.getText().toString();
                String sDob = edDob.getText().toString();


                // Only the first failing check shows a message, so the order of the branches
                // decides which error the user sees. The mobile number must be exactly 10
                // characters; its length is checked but not its digits, so "98765" fails and
                // "abcdefghij" passes.
                if (Strings.isNullOrEmpty(sName)) {
                    Snackbar.make(relativeLayout, "Enter Valid Name", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sMobile) || sMobile.length() > 10 || sMobile.length() < 10) {
                    Snackbar.make(relativeLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                } else if (!emailValidator(sEmail)) {
                    Snackbar.make(relativeLayout, "Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sAdd1)) {
                    Snackbar.make(relativeLayout, "Enter Valid Address 1", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sAdd2)) {
                    Snackbar.make(relativeLayout, "Enter Valid Address 2", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sAdd3)) {
                    Snackbar.make(relativeLayout, "Enter Valid Address 3", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sCity)) {
                    Snackbar.make(relativeLayout, "Enter Valid City", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sCode)) {
                    Snackbar.make(relativeLayout, "Enter Valid Zip Code", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sPhone)) {
                    Snackbar.make(relativeLayout, "Enter Valid Phone Number", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sDob)) {
                    Snackbar.make(relativeLayout, "Enter Valid Date of Birth", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sPro) || spinPro.getSelectedItemPosition() == 0) {
                    Snackbar.make(relativeLayout, "Select Professional", Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(sClub) || spinClub.getSelectedItemPosition() == 0) {
                    Snackbar.make(relativeLayout, "Select Family", Snackbar.LENGTH_LONG).show();
                } else {

                    // Offline, the callback's alert box is shown and nothing is sent. Connectivity
                    // is checked again just before sending.
                    if (ClubAppApplication.getInstance().isOnline()) {

                        try {

                            JSONObject params = new JSONObject();
                            // sPro goes out as the professional's name and sClub as the club id
                            // under "club_code". The date of birth is sent exactly as the dialog
                            // formatted it.
                            params.put("name", sName).put("mobile", sMobile).put("email", sEmail).put("res_add1", sAdd1).put("res_add2", sAdd2).put("res_add3", sAdd3).put("res_city", sCity).put("res_zip", sCode).put("professional", sPro).put("res_phone", sPhone).put("dob", sDob).put("club_code", sClub);

                            Log.d("params", params.toString());

                            // The whole JSON object is serialised into one form value, giving a
                            // map like {detail={"name":"…","mobile":"…",…}}.
                            HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("detail", params.toString()).build());

                            Log.d("updateParams", updateParams.toString());

                            if (ClubAppApplication.getInstance().isOnline()) {
                                RegisterRequest request = new RegisterRequest();
                                request.register(updateParams, registerBaseCallBack);
                            } else {
                                registerBaseCallBack.showAlertBox();
                            }
                        } catch (Exception e) {
                            Log.d("error", e.getMessage());
                        }


                    } else {
                        registerBaseCallBack.showAlertBox();
                    }

                }


            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Places a DatePicker, with its calendar view hidden, inside an AlertDialog. Only the Set
     * button writes the chosen date into edDob.
     */
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);
        builder.setView(picker);

        // Add action buttons
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    // Cancel does nothing, so the dialog closes and the date field keeps its old
                    // text.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getMonth is zero-based, hence the +1. There is no zero padding, so 5
                        // March 2001 becomes "2001-3-5".
                        edDob.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                    }
                });

        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens LoginActivity and then still falls through to the superclass
        // handling.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
