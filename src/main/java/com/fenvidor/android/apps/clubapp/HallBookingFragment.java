/*
 * Lets the logged-in member book a hall. When the view is created it requests the hall list, and
 * halllistCallBack binds the hall names into spnHallName behind a hint entry at position 0.
 * Picking a hall fills spnHallRate with that hall's rates, and each date field opens a picker
 * dialog that stores the date twice: once for display and once for the request. The submit button
 * checks the inputs in a fixed order, then sends one JSON booking through HallBookingRequest, and
 * HallBookingCallBack either confirms and resets the form or shows the server's message.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.HallBookingResponse;
import com.fenvidor.android.apps.clubapp.model.HallListModel;
import com.fenvidor.android.apps.clubapp.model.HallRateModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.HallBookingRequest;
import com.fenvidor.android.apps.clubapp.requests.HalllistRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HallBookingFragment extends Fragment {

    Spinner spnHallName, spnHallRate;
    EditText edtInDate, edtOutDate, edtHours, edtPeople, edtMobile, edtEmail;
    AppCompatButton btnSubmit;
    /**
     * Filled by halllistCallBack in server order. Spinner position p maps to index p - 1 because
     * of the hint entry, and submit treats an empty list as "no hall data".
     */
    private List<HallListModel> hallListModels = Lists.newArrayList();
    private List<HallListModel> hallRateModels = Lists.newArrayList();
    /**
     * Display dates as day-month-year with no zero padding. The picker dialogs write them, and
     * they are parsed back with the "dd-M-yyyy" pattern for the check-out minimum and for the
     * order check on submit.
     */
    String inDate, outDate;

    /**
     * View id of the date field last clicked. It is assigned right after the dialog is shown, but
     * Set can only be pressed later, so the id is already in place when the Set handler compares
     * it.
     */
    public Integer _btnDateIn;
    public Integer _btnDateOut;
    private String checkIn, checkOut, noofHours, noofPeople, mobile, email, hallName, hallRate;
    CheckBox mTosCheckBox;
    TextView mCheckBoxTermsOfUse;
    /**
     * Year-month-day strings sent as startdatetime and enddatetime. They stay null until a date is
     * picked, and only the picker Set handlers write them.
     */
    private String strcheckIn, strcheckOut;
    private boolean termsAccepted;
    private Dialog termsDialog;
    CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu the fragment gets no onPrepareOptionsMenu or
        // onOptionsItemSelected calls. Invalidating makes the activity rebuild its menu so this
        // fragment's item visibility applies.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            Intent intent = new Intent(getActivity(), HallBookingHistoryActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hall_booking, container, false);

        spnHallName = (Spinner) view.findViewById(R.id.spnhall_name);
        spnHallRate = (Spinner) view.findViewById(R.id.spnhall_rate);
        edtInDate = (EditText) view.findViewById(R.id.hall_start_date);
        edtOutDate = (EditText) view.findViewById(R.id.hall_end_date);
        edtHours = (EditText) view.findViewById(R.id.hall_start_time);
        edtPeople = (EditText) view.findViewById(R.id.hall_people);
        edtMobile = (EditText) view.findViewById(R.id.hall_mobile);
        edtEmail = (EditText) view.findViewById(R.id.hall_email);
        mCheckBoxTermsOfUse = (TextView) view.findViewById(R.id.checkBoxTermsOfUse);

        mTosCheckBox = (CheckBox) view.findViewById(R.id.item_check);

        // Showing the terms of use whenever the checkbox changes
        mTosCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // termsAccepted mirrors the checkbox and is the only terms check done on submit. The
                // dialog opens on every change, including unchecking, so clearText's
                // setChecked(false) also opens it.
                termsAccepted = isChecked;
                showTerms();
            }
        });

        // Offline, no request is made and hallListModels stays empty, so every submit stops at the
        // "Check Internet Connection" toast.
        if (ClubAppApplication.getInstance().isOnline()) {
            HalllistRequest halllistRequest = new HalllistRequest();
            halllistRequest.list(halllistCallBack);
        } else {
            halllistCallBack.showAlertBox();
        }
        edtOutDate = (EditText) view.findViewById(R.id.hall_end_date);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        edtInDate.addTextChangedListener(textWatcher);
        edtOutDate.addTextChangedListener(textWatcher);

        edtInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar_InDate();
                _btnDateIn = v.getId();
            }
        });

        edtOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar_OutDate();
                _btnDateOut = v.getId();
            }
        });

        btnSubmit = (AppCompatButton) view.findViewById(R.id.btn_submit);
        // The member id is read once per view creation and captured for the submit listener.
        Member member = UserUtil.getLoggedInMember(getActivity());
        final String memberMid = member.getId().toString();
        //Submit the hall booking
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIn = edtInDate.getText().toString();
                checkOut = edtOutDate.getText().toString();
                noofHours = edtHours.getText().toString();
                noofPeople = edtPeople.getText().toString();
                mobile = edtMobile.getText().toString();
                email = edtEmail.getText().toString();

                // An empty list means the hall list never arrived or names no hall.
                if (hallListModels.size() == 0) {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    if (spnHallName.getAdapter() == null && spnHallRate.getAdapter() == null) {
                        halllistCallBack.showAlertBox();
                    } else {
                        // Position 0 is the hint and means nothing was chosen. The rate spinner
                        // has no adapter until a hall above position 0 is picked, and the hall
                        // check runs first.
                        if (spnHallName.getAdapter() != null && spnHallName.getSelectedItemPosition() == 0) {
                            Toast.makeText(getActivity(), "Select the Hall Name !!!", Toast.LENGTH_LONG).show();
                        } else if (spnHallRate.getAdapter() != null && spnHallRate.getSelectedItemPosition() == 0) {
                            Toast.makeText(getActivity(), "Select the Hall Rent!!!", Toast.LENGTH_LONG).show();
                        } else if (checkIn.trim().isEmpty()) {
                            edtInDate.setError("CheckIn Date Required");
                        } else if (checkOut.trim().isEmpty()) {
                            edtOutDate.setError("CheckOut Date Required");
                        } else if (endsBeforeStart()) {
                            edtOutDate.setError("CheckOut Date cannot be before CheckIn Date");
                        } else if (noofHours.trim().isEmpty()) {
                            edtHours.setError("Number of Hours Required");
                        } else if (noofPeople.trim().isEmpty()) {
                            edtPeople.setError("Number of Adults Required");
                        } else if (mobile.trim().isEmpty()) {
                            edtMobile.setError("Mobile Number Required");
                        } else if (mobile.length() < 10 || mobile.length() > 10) {
                            edtMobile.setError("Not a Valid Mobile Number");
                        } else {
                            if (!termsAccepted) {
                                Toast.makeText(getActivity(), "Accept the Terms & Conditions", Toast.LENGTH_LONG).show();
                            } else {
                                // The spinners hold plain strings, so these are the displayed hall
                                // name and rate text.
                                hallName = spnHallName.getSelectedItem().toString();
                                hallRate = spnHallRate.getSelectedItem().toString();

                                HashMap<String, String> updateParams = new HashMap<>();

                                try {
                                    JSONObject params = new JSONObject();
                                    // Dates come from strcheckIn and strcheckOut, not from the
                                    // displayed text, and the email field is sent under the
                                    // "comments" key.
                                    params.put("mid", memberMid).put("startdatetime", strcheckIn).put("enddatetime", strcheckOut).put("noofhours", noofHours).put("noofpeople", noofPeople).put("hallname", hallName).put("rate", hallRate).put("comments", email).put("mobile", mobile);
                                    // The whole booking travels as one JSON string under the
                                    // single form key "conferencehallbooking".
                                    updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                            .put("conferencehallbooking", params.toString())
                                            .build());

                                    Log.d("updateParams", updateParams.toString());
                                    HallBookingRequest hallBookingRequest = new HallBookingRequest(getActivity());
                                    hallBookingRequest.hallBooking(updateParams, HallBookingCallBack);
                                } catch (Exception ex) {
                                    Log.d("error", ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        });

        spnHallName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint entry, so halls are shifted by one
                if (position > 0) {
                    bindHallRateCategory(hallListModels.get(position - 1).getRates());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select the Hall Rent!!!", Toast.LENGTH_LONG).show();
            }

        });
        return view;
    }

    private void showCalendar_InDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        // Check-in cannot be before the current moment, so the picker offers today onward.
        picker.setMinDate(new Date().getTime());
        builder.setView(picker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Acts only if the click came from the check-in field.
                if (_btnDateIn.equals(R.id.hall_start_date)) {
                    // getMonth is zero-based, hence the + 1. The display form is day-month-year
                    // and the request form in strcheckIn is year-month-day, both without zero
                    // padding.
                    inDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtInDate.setText(inDate);
                    strcheckIn = String.valueOf(picker.getYear() + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                }
            }
        });

        builder.show();
    }

    private void showCalendar_OutDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        // When parsing, SimpleDateFormat ignores the count of pattern letters for numbers, so "dd"
        // also reads the single-digit days the Set handler writes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
        // The check-out date cannot be earlier than the chosen check-in date
        if (inDate != null) {
            try {
                Date mydate = dateFormat.parse(inDate);
                Log.d("inDate", "" + inDate);
                Log.d("mydate", "" + mydate);
                // The parsed date has no time part, so the minimum is the start of the check-in
                // day and a same-day check-out stays selectable.
                picker.setMinDate(mydate.getTime());
            } catch (ParseException e) {
                // If parsing fails, the picker is left with no minimum.
                e.printStackTrace();
            }
        }
        builder.setView(picker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (_btnDateOut.equals(R.id.hall_end_date)) {
                    outDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtOutDate.setText(outDate);
                    // Same two formats as the check-in handler, stored in outDate and strcheckOut.
                    strcheckOut = String.valueOf(picker.getYear() + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                }
            }
        });

        builder.show();
    }

    /**
     * True when the picked check-out day comes before the picked check-in day, as happens when
     * check-in is changed to a later day after check-out was picked.
     */
    private boolean endsBeforeStart() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
        try {
            return dateFormat.parse(outDate).before(dateFormat.parse(inDate));
        } catch (ParseException e) {
            // A date that does not parse counts as not ending early, so validation moves on to the
            // hours check.
            return false;
        }
    }

    private void bindHallListCategory(View view, List<HallListModel> hallList) {
        final List<String> hallNameList = Lists.newArrayList();

        // The hint string sits at index 0, ahead of the names, which is why the selection handler
        // and submit treat position 0 as "nothing chosen".
        hallNameList.add(0, getString(R.string.hall_name));
        for (HallListModel list : hallList) {
            hallNameList.add(list.getName());

        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, hallNameList) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Only the hint row is grayed in the drop-down list.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnHallName.setAdapter(spinnerArrayAdapter);
    }

    /**
     * A new adapter is built each time a hall is chosen, so the rate spinner returns to its hint
     * and lists only the chosen hall's rates.
     */
    private void bindHallRateCategory(List<HallRateModel> hallRate) {
        final List<String> hallRateList = Lists.newArrayList();

        hallRateList.add(0, getString(R.string.hall_rate));
        for (HallRateModel list : hallRate) {
            hallRateList.add(list.getRate());

        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, hallRateList) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnHallRate.setAdapter(spinnerArrayAdapter);
    }

    private BaseCallBack<List<HallListModel>> halllistCallBack = new BaseCallBack<List<HallListModel>>(this) {
        @Override
        public void onDataReady(List<HallListModel> data) {
            // The server may list no halls: then only the hint is bound.
            if (data.size() > 0) {
                Log.d("hall result {0}", data.get(0).getId());
            }
            // The spinner is bound and hallListModels replaced in the same callback, so the list
            // indexes and spinner positions stay in step.
            bindHallListCategory(HallBookingFragment.this.getView(), data);
            hallListModels = data;
        }
    };

    private BaseCallBack<String> HallBookingCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("HallBooking", data.toString());
            // The coordinator layout is looked up from the fragment's view on each response and is
            // used for the failure snackbar.
            coordinatorLayout = (CoordinatorLayout) HallBookingFragment.this.getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            // The response body is parsed with Gson. A status of 1 means success; any other value
            // shows the server's message in a snackbar.
            HallBookingResponse hallBookingResponse = gson.fromJson(data, HallBookingResponse.class);
            if (hallBookingResponse.getStatus() == 1) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success !!!").setContentText(hallBookingResponse.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming the success dialog resets the form and moves focus back to
                        // the hall spinner.
                        clearText();
                        sweetAlertDialog.dismiss();
                        spnHallName.setFocusableInTouchMode(true);
                        spnHallName.setFocusable(true);
                        spnHallName.requestFocus();
                    }
                }).show();
            } else {
                Snackbar.make(coordinatorLayout, hallBookingResponse.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * setSelection(0) returns each spinner to its hint. inDate, outDate, strcheckIn and
     * strcheckOut are not reset here and keep the last picks.
     */
    private void clearText() {
        spnHallName.setSelection(0);
        spnHallRate.setSelection(0);
        edtInDate.setText("");
        edtOutDate.setText("");
        edtHours.setText("");
        edtPeople.setText("");
        edtMobile.setText("");
        edtEmail.setText("");
        // The box had to be checked for the submit to succeed, so unchecking it fires the
        // listener, which clears termsAccepted and opens the terms dialog.
        mTosCheckBox.setChecked(false);
    }

    private void showTerms() {
        // A new dialog is created on each call, and termsDialog keeps only the latest one, which
        // the close image dismisses.
        termsDialog = new Dialog(getActivity());
        termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsDialog.setContentView(R.layout.terms);
        ImageView cancelButton = (ImageView) termsDialog.findViewById(R.id.x_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsDialog.dismiss();
            }
        });
        termsDialog.show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only the home and history items stay visible while this fragment is shown.
        MenuItem filterItem = menu.findItem(R.id.action_sms_mail);
        filterItem.setVisible(false);

        MenuItem homeItem = menu.findItem(R.id.action_member_home);
        homeItem.setVisible(true);

        MenuItem searchItem = menu.findItem(R.id.action_member_search);
        searchItem.setVisible(false);

        MenuItem historyItem = menu.findItem(R.id.action_history);
        historyItem.setVisible(true);

        MenuItem notifyItem = menu.findItem(R.id.action_notification);
        notifyItem.setVisible(false);

        MenuItem memberItem = menu.findItem(R.id.action_members);
        memberItem.setVisible(false);
    }
}
