/*
 * Lets a logged-in member book a hotel stay through three chained spinners (group, hotel, room
 * rate) fed by one hotel list request. The group spinner is filled when that list arrives; picking
 * a group fills the hotel spinner, and picking a hotel fills the rate spinner, each list starting
 * with a hint entry at position 0. Two date-picker dialogs set the check-in and check-out dates,
 * and text watchers on both fields recompute the number of days. On submit the fields are checked
 * in a fixed order, then the booking goes out as JSON, and the reply shows either a success dialog
 * that resets the form or a Snackbar with the server's message.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.HotelBookingResponse;
import com.fenvidor.android.apps.clubapp.model.HotelGroupModel;
import com.fenvidor.android.apps.clubapp.model.HotelListModel;
import com.fenvidor.android.apps.clubapp.model.HotelRateModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.HotelBookingRequest;
import com.fenvidor.android.apps.clubapp.requests.HotellistRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HotelBookingFragment extends Fragment {
    /**
     * Replaced by the hotel list reply; spinner position p maps to index p - 1 here because
     * position 0 is the hint.
     */
    private List<HotelGroupModel> hotelGroupModels = Lists.newArrayList();
    private List<HotelListModel> hotelListModels = Lists.newArrayList();
    EditText edtInDate, edtOutDate, edtDays, edtRooms, edtAdults, edtChilds, edtEmail, edtMobile;
    Spinner spnHotelGroup, spnHotelName, spnHotelRate;
    AppCompatButton btnSubmit;
    /**
     * Picked dates in day-month-year form without zero padding, which is what subtractDates and
     * showCalendar_OutDate parse back; null until a date is set.
     */
    String inDate;
    String outDate;
    /**
     * Id of the view that opened each picker, set by its click listener and compared by the
     * picker's Set button.
     */
    public Integer _btnDateIn;
    public Integer _btnDateOut;
    private String hotelGroup;
    /**
     * strcheckIn and strcheckOut hold the same picked dates year first; these, not the shown text,
     * are sent with the booking.
     */
    private String hotelName, strcheckIn, strcheckOut;
    private String hotelRate;
    CoordinatorLayout coordinatorLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId() ;

        // The history action opens the booking history screen; any other item goes to the default
        // handling.
        if(itemId == R.id.action_history) {

            Intent intent = new Intent(getActivity(), HotelBookingHistoryActivity.class);
            startActivity(intent);

            return  true ;

        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hotel_booking, container, false);
        edtInDate = (EditText) view.findViewById(R.id.checkin_date);
        edtDays = (EditText) view.findViewById(R.id.hotel_days);
        edtRooms = (EditText) view.findViewById(R.id.hotel_rooms);
        edtAdults = (EditText) view.findViewById(R.id.hotel_adults);
        edtChilds = (EditText) view.findViewById(R.id.hotel_child);
        edtMobile = (EditText) view.findViewById(R.id.hotel_mobile);
        edtEmail = (EditText) view.findViewById(R.id.hotel_email);
        spnHotelGroup = (Spinner) view.findViewById(R.id.spnhotel_group);
        spnHotelName = (Spinner) view.findViewById(R.id.spnhotel_name);
        spnHotelRate = (Spinner) view.findViewById(R.id.spnhotel_rate);
        // When offline, the request is not made and the callback's alert is shown instead, so the
        // spinners stay empty.
        if(!ClubAppApplication.getInstance().isOnline()) {
            hotellistCallBack.showAlertBox();
        } else {
            new HotellistRequest().list(hotellistCallBack);
        }
        edtOutDate = (EditText) view.findViewById(R.id.checkout_date);
        // Both date fields recompute the day count whenever their text changes, including when
        // clearText empties them.
        edtInDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                subtractDates();
            }
        });
        edtOutDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                subtractDates();
            }
        });

        edtInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCalendar_InDate();
                // The picker dialog's Set button can only be tapped after this handler returns, so
                // _btnDateIn is already set when the dialog compares it.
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
        Member member = UserUtil.getLoggedInMember(getActivity());
        // The member id is read once, when the view is built, and captured for every later submit.
        final String memberMid = member.getId().toString();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber = edtMobile.getText().toString();
                String email = edtEmail.getText().toString();
                String checkIn = edtInDate.getText().toString();
                final String checkOut = edtOutDate.getText().toString();
                final String noofDays = edtDays.getText().toString();
                final String noofRooms = edtRooms.getText().toString();
                final String noofAdults = edtAdults.getText().toString();
                final String noofChilds = edtChilds.getText().toString();

                // Checks run in order and only the first failure is reported per tap. An empty
                // group list means the hotel list never arrived or names no group.
                if (hotelGroupModels.size() == 0) {

                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_LONG).show();
                } else if ((spnHotelName.getAdapter() == null) && (spnHotelGroup.getAdapter() == null) && (spnHotelRate.getAdapter() == null)) {
                    hotellistCallBack.showAlertBox();
                } else if (spnHotelGroup.getAdapter() != null && spnHotelGroup.getSelectedItemPosition() == 0) {

                    Toast.makeText(getActivity(), "Select the Hotel Group !!!", Toast.LENGTH_LONG).show();

                } else if (spnHotelName.getAdapter() != null && spnHotelName.getSelectedItemPosition() == 0) {

                    Toast.makeText(getActivity(), "Select the Hotel Name !!!", Toast.LENGTH_LONG).show();
                } else if (spnHotelRate.getAdapter() != null && spnHotelRate.getSelectedItemPosition() == 0) {

                    Toast.makeText(getActivity(), "Select the Room Details !!!", Toast.LENGTH_LONG).show();
                } else if (mobileNumber.trim().isEmpty()) {
                    edtMobile.setError("Mobile Number Required");
                } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                    edtMobile.setError("Not a Valid Mobile Number");
                } else if (checkIn.trim().isEmpty()) {
                    edtInDate.setError("CheckIn Date Required");
                } else if (checkOut.trim().isEmpty()) {
                    edtOutDate.setError("CheckOut Date Required");
                } else if (Integer.parseInt(noofDays) < 0) {
                    // Check-in was changed to a day after the picked check-out.
                    edtOutDate.setError("CheckOut Date cannot be before CheckIn Date");
                } else if (noofRooms.trim().isEmpty()) {
                    edtRooms.setError("Number of Rooms Required");
                } else if (noofAdults.trim().isEmpty()) {
                    edtAdults.setError("Number of Adults Required");
                } else if (noofChilds.trim().isEmpty()) {
                    edtChilds.setError("Number of Childs Required");

                } else {
                    // The earlier checks ensure all three spinners hold a real entry, not a hint,
                    // so these are the shown names and rate text.
                    hotelGroup = spnHotelGroup.getSelectedItem().toString();
                    hotelName = spnHotelName.getSelectedItem().toString();
                    hotelRate = spnHotelRate.getSelectedItem().toString();
                    Map<String, String> params = new HashMap<>();
                    try {
                        JSONObject hotelParams = new JSONObject();

                        // The email field's text is sent under "comments", and the dates go in
                        // their year-first forms.
                        hotelParams.put("mid", memberMid).put("mobile", mobileNumber).put("checkin", strcheckIn)
                                .put("checkout", strcheckOut).put("noofdays", noofDays).put("noofrooms", noofRooms)
                                .put("noofadults", noofAdults).put("hotelname", hotelName).put("rate", hotelRate).put("groupname", hotelGroup)
                                .put("comments", email).put("noofchild", noofChilds);

                        // The whole booking travels as one parameter, "hotelbooking", whose value
                        // is the JSON text.
                        HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder().put("hotelbooking", hotelParams.toString()).build());

                        Log.d("updateParams", updateParams.toString());
                        /** send the booking request */
                        HotelBookingRequest hotelBookingRequest = new HotelBookingRequest(getActivity());
                        hotelBookingRequest.hotelBooking(updateParams, HotelBookingCallBack);

                    } catch (Exception e) {
                        Log.d("error", e.getMessage());

                    }

                }

            }
        });

        spnHotelGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint and does nothing; position 2, for example, binds the
                // hotels of hotelGroupModels index 1.
                if (position > 0) {
                    bindHotelNameCategory(hotelGroupModels.get(position - 1).getHotels());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnHotelName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    // Both indexes drop the hint: with group position 1 and hotel position 3, the
                    // rates come from group index 0, hotel index 2.
                    bindHotelRateCategory(hotelGroupModels.get(spnHotelGroup.getSelectedItemPosition() - 1).getHotels().get(position - 1).getRates());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Parses both picked dates and writes the whole days between them into the days field. While
     * either date is still unset, parsing fails, the exception is caught and the field keeps its
     * old value.
     */
    private void subtractDates() {
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");
        try {
            Date d1 = format.parse(inDate);
            Date d2 = format.parse(outDate);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // A day is 86,400,000 ms; the long division drops any remainder, so check-in on day 5
            // and check-out on day 8 of the same month give 3.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            edtDays.setText("" + diffDays);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showCalendar_InDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        // Days before the current moment cannot be picked for check-in.
        picker.setMinDate(new Date().getTime());
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                return;
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if (_btnDateIn.equals(R.id.checkin_date)) {
                    // DatePicker months start at 0, hence the + 1: day 5 of month index 2 in year
                    // Y becomes "5-3-Y".
                    inDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtInDate.setText(inDate);
                    // The same pick written year first, "Y-3-5" in the example above, for the
                    // server.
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
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy");

        // the check-in date, once chosen, is the earliest allowed check-out date
        if (inDate != null) {
            try {
                Date d1 = format.parse(inDate);

                Log.d("inDate", "" + inDate);
                Log.d("mydate", "" + d1);
                picker.setMinDate(d1.getTime());


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        builder.setView(picker);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                return;
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if (_btnDateOut.equals(R.id.checkout_date)) {
                    // Built in the same form as inDate so subtractDates can parse both with one
                    // pattern.
                    outDate = String.valueOf(picker.getDayOfMonth()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getYear());
                    edtOutDate.setText(outDate);
                    strcheckOut = String.valueOf(picker.getYear() + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
                }
            }
        });
        builder.show();
    }

    private BaseCallBack<String> HotelBookingCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String result) {

            Log.d("HotelBooking", result.toString());
            // The Snackbar's anchor is looked up from the current view each time a reply arrives.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            HotelBookingResponse hotelBookingResponse = gson.fromJson(result, HotelBookingResponse.class);
            // The server's reply is parsed with Gson; status 1 means booked, and any other value
            // shows the server's message in a Snackbar.
            if (hotelBookingResponse.getStatus() == 1) {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(hotelBookingResponse.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The form is reset only after the user confirms the success
                                // dialog; focus then moves to the hotel spinner.
                                clearText();
                                sweetAlertDialog.dismiss();
                                spnHotelName.setFocusableInTouchMode(true);
                                spnHotelName.setFocusable(true);
                                spnHotelName.requestFocus();
                            }
                        }).show();
            } else {
                Snackbar.make(coordinatorLayout, hotelBookingResponse.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Receives the hotel groups, binds them to the group spinner and keeps them so the later
     * selections can index into them.
     */
    private BaseCallBack<List<HotelGroupModel>> hotellistCallBack = new BaseCallBack<List<HotelGroupModel>>(this) {
        @Override
        public void onDataReady(List<HotelGroupModel> results) {

            // The server may list no groups: then only the hint is bound.
            if (results.size() > 0) {
                Log.d("hotel result {0}", results.get(0).getId());
            }
            bindHotelGroupCategory(getView(), results);
            // Replaces any earlier list, so spinner positions always index into the most recent
            // reply.
            hotelGroupModels = results;
        }
    };

    /**
     * Puts the hint first and the group names after it in reply order, so adapter position p shows
     * results index p - 1. An empty reply leaves only the hint.
     */
    private void bindHotelGroupCategory(View rootView, List<HotelGroupModel> results) {
        List<String> hotelNameGroup = Lists.newArrayList();
        hotelNameGroup.add(0, this.getString(R.string.hotel_group));

        for (HotelGroupModel model : results) {

            hotelNameGroup.add(model.getName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hotelNameGroup) {
            // Only the dropdown rows are recoloured: the hint in gray, real entries in black.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);


        spnHotelGroup.setAdapter(spinnerArrayAdapter);

    }

    /**
     * Same layout as the group list, with the chosen group's hotel names after the hint; setting a
     * new adapter drops the previous group's hotels.
     */
    private void bindHotelNameCategory(List<HotelListModel> results) {
        List<String> hotelNameList = Lists.newArrayList();
        hotelNameList.add(0, this.getString(R.string.hotel_name));

        for (HotelListModel model : results) {

            hotelNameList.add(model.getName());

        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hotelNameList) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);


        spnHotelName.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Fills the rate spinner with the chosen hotel's rate texts after the hint, and these texts
     * are what the booking sends as "rate".
     */
    private void bindHotelRateCategory(List<HotelRateModel> results) {
        List<String> hotelRateList = Lists.newArrayList();
        hotelRateList.add(0, this.getString(R.string.hotel_rate));

        for (HotelRateModel model : results) {

            hotelRateList.add(model.getRate());

        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hotelRateList) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);


        spnHotelRate.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Empties the date fields before the days field: their watchers recompute the days from inDate
     * and outDate, which still hold the last picks, so clearing edtDays last leaves it empty.
     */
    private void clearText() {
        // Returning each spinner to position 0 shows its hint; the hotel and rate spinners keep
        // their current lists.
        spnHotelGroup.setSelection(0);
        spnHotelName.setSelection(0);
        spnHotelRate.setSelection(0);
        edtMobile.setText("");
        edtInDate.setText("");
        edtOutDate.setText("");
        edtDays.setText("");
        edtRooms.setText("");
        edtAdults.setText("");
        edtEmail.setText("");
        edtChilds.setText("");
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_sms_mail);
        item.setVisible(false);

        MenuItem itemHome = menu.findItem(R.id.action_member_home);
        itemHome.setVisible(true);

        MenuItem itemSearch = menu.findItem(R.id.action_member_search);
        itemSearch.setVisible(false);

        MenuItem itemHotel = menu.findItem(R.id.action_history);
        itemHotel.setVisible(true);

        MenuItem itemNotify = menu.findItem(R.id.action_notification);
        itemNotify.setVisible(false);

        MenuItem itemMembers=menu.findItem(R.id.action_members);
        itemMembers.setVisible(false);
    }
}
