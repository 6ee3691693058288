/*
 * Form for sending a set of payment deductions for one firm: firm name, TAN, a transfer date and
 * any number of payment rows. Rows are entered in a dialog opened by btnAdd, appended to myList
 * and shown by TDSRVAdapter, which shares the same list object. Taps on a row's remove icon come
 * back through OnRemoveClick. On submit the fields and rows are serialised as JSON under the
 * single parameter "tds" and sent with TdsRequest. tdsCallback parses the reply with Gson and
 * shows either a Snackbar or an error dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.TDSRecyclerData;
import com.fenvidor.android.apps.clubapp.model.TdsResponse;
import com.fenvidor.android.apps.clubapp.requests.TdsRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TDSFragment extends Fragment implements RemoveClickListner {

    /**
     * The four dialog fields are reassigned each time tdsDetailDialog opens, so they always refer
     * to the most recent dialog.
     */
    EditText firmName, tanNo, tdate, amountTds, netTds, Tds;
    AppCompatButton btnAdd;
    Button submit;
    RelativeLayout mRelativeLayout;
    ImageView close;
    private Dialog tdsDetailDialog;
    /**
     * mDay, mMonth and mYear only carry today's date into the date picker. They are refreshed on
     * every tap of the date field.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Shared by reference with mRecyclerAdapter; adding or removing here followed by notifyData is
     * how the row list changes on screen.
     */
    ArrayList<TDSRecyclerData> myList = new ArrayList<>();
    private Spinner charges;
    private NestedScrollView scrollView;
    private RecyclerView mRecyclerView;
    private TDSRVAdapter mRecyclerAdapter;
    /**
     * Parses the server reply as a TdsResponse. Status "1" means success; any other status shows
     * the server's response text in an error dialog.
     */
    private BaseCallBack<String> tdsCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            Gson gson = new Gson();
            TdsResponse tdsResponse = gson.fromJson(response, TdsResponse.class);
            if (tdsResponse.getStatus().equals("1")){

                // The Snackbar's duration is set to 100000 ms so it stays up, and its close action
                // leaves the screen through the activity's back handling.
                Snackbar.make(scrollView,tdsResponse.getResponse(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getActivity().onBackPressed();
                            }
                        })
                        .setDuration(100000)
                        .setActionTextColor(TDSFragment.this.getResources().getColor(R.color.white))
                        .show();
            }else{
                new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(tdsResponse.getResponse())
                        .show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tds_expense, container, false);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        // The adapter is given the same myList instance and this fragment as its remove listener.
        mRecyclerAdapter = new TDSRVAdapter(myList, this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        firmName = (EditText) view.findViewById(R.id.firmName);
        tanNo = (EditText) view.findViewById(R.id.tanNo);

        tdate = (EditText) view.findViewById(R.id.transferDate);
        tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on a date chosen before.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. For day 5 and
                                // monthOfYear 2 the text starts "5-3-" followed by the year, with
                                // no leading zeros.
                                tdate.setText(dayOfMonth
                                        + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        btnAdd = (AppCompatButton) view.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tdsDetailDialog();
            }
        });
        // tdsDetailDialog later overwrites this field with the dialog's button, but the listener
        // set here stays bound to the page's own submit button.
        submit = (Button) view.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firm_name = firmName.getText().toString();
                String tan_no = tanNo.getText().toString();
                String date = tdate.getText().toString();
                // Requires a logged-in member, since getName is called before any check.
                Member member = UserUtil.getLoggedInMember(getActivity());
                String mem_name = member.getName();
                // Checks run in order (firm, TAN, date), and only the first empty field gets an
                // error. An empty myList is not checked, so it sends an empty details array.
                if (firm_name.equals("") || firm_name.isEmpty()) {
                    firmName.setError("Name Required");
                } else if (tan_no.equals("") || tan_no.isEmpty()) {
                    tanNo.setError("TAN Required");
                } else if (date.equals("") || date.isEmpty()) {
                    tdate.setError("Date Required");
                } else {
                    // Offline at this point shows the callback's alert box instead of sending.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        try {
                            JSONObject params = new JSONObject();
                            JSONArray tdsDetailArr = new JSONArray();
                            // Each row becomes one object holding the four values exactly as they
                            // were typed, as strings.
                            for (TDSRecyclerData tds : myList) {
                                JSONObject obj = new JSONObject();
                                obj.put("expense_name", tds.getCharges());
                                obj.put("gross_amount", tds.getGross_amount());
                                obj.put("tds", tds.getTds_amount());
                                obj.put("net_amount", tds.getNet_amount());
                                tdsDetailArr.put(obj);
                            }

                            // put returns the same JSONObject, so this chain fills params in one
                            // statement.
                            params.put("member_name", mem_name).put("firm_name", firm_name).put("tan", tan_no).put("date", date).put("details", tdsDetailArr);
                            Log.d("details", tdsDetailArr.toString());
                            Log.d("params", params.toString());
                            HashMap<String, String> updateParams = new HashMap<String, String>();
                            // The whole JSON document is sent as the string value of the single
                            // form key "tds".
                            updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                    .put("tds", params.toString())
                                    .build());
                            Log.d("updateParams", updateParams.toString());
                            // Connectivity is checked a second time right before the request.
                            if (ClubAppApplication.getInstance().isOnline()) {
                                TdsRequest request = new TdsRequest();
                                request.tds(updateParams, tdsCallback);
                            } else {
                                tdsCallback.showAlertBox();
                            }
                        } catch (Exception e) {
                            Log.d("error", e.getMessage());
                        }
                    } else {
                        tdsCallback.showAlertBox();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Builds a new untitled dialog on each tap of btnAdd and rebinds the dialog fields and the
     * submit field to its views.
     */
    private void tdsDetailDialog() {
        tdsDetailDialog = new Dialog(getActivity());
        tdsDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tdsDetailDialog.setContentView(R.layout.tds_dialog_detail);

        amountTds = (EditText) tdsDetailDialog.findViewById(R.id.amountTds);
        Tds = (EditText) tdsDetailDialog.findViewById(R.id.Tds);
        netTds = (EditText) tdsDetailDialog.findViewById(R.id.netAmount);
        charges = (Spinner) tdsDetailDialog.findViewById(R.id.charges);
        bindCharges();

        submit = (Button) tdsDetailDialog.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String grossAmount = amountTds.getText().toString();
                String tdsAmount = Tds.getText().toString();
                String netAmount = netTds.getText().toString();
                // Position 0 is the prompt entry (shown grey in the dropdown), so it counts as no
                // selection. The rest of the checks stop at the first empty amount field.
                if (charges.getAdapter() != null && charges.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Select the Nature of Payment !!!", Toast.LENGTH_LONG).show();
                } else if (grossAmount.trim().isEmpty()) {
                    amountTds.setError("Gross Amount Required");
                } else if (tdsAmount.trim().isEmpty()) {
                    Tds.setError("Tds Required");
                } else if (netAmount.trim().isEmpty()) {
                    netTds.setError("Net Amount Required");
                } else {
                    String natureOfPayment = charges.getSelectedItem().toString();
                    TDSRecyclerData recyclerData = new TDSRecyclerData();
                    recyclerData.setCharges(natureOfPayment);
                    recyclerData.setGross_amount(grossAmount);
                    recyclerData.setTds_amount(tdsAmount);
                    recyclerData.setNet_amount(netAmount);
                    // The row is appended to the shared list and the adapter refreshed. The dialog
                    // stays open and clear() resets it so another row can be entered.
                    myList.add(recyclerData);
                    mRecyclerAdapter.notifyData(myList);
                    clear();
                }
            }
        });
        close = (ImageView) tdsDetailDialog.findViewById(R.id.x_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog keeps all the rows added so far.
                tdsDetailDialog.dismiss();
            }
        });
        tdsDetailDialog.show();
    }

    /**
     * Fills the spinner from the charges_array resource. The adapter greys out item 0 in the
     * dropdown and shows all other items in black.
     */
    private void bindCharges() {
        charges = (Spinner) tdsDetailDialog.findViewById(R.id.charges);
        String[] chargesArray = getResources().getStringArray(R.array.charges_array);
        // The array is copied into an ArrayList, so the adapter gets a list of its own that can
        // change size.
        List<String> chargeList = new ArrayList<>(Arrays.asList(chargesArray));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, chargeList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // The same row layout is used for both the closed spinner and its dropdown.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        charges.setAdapter(spinnerArrayAdapter);
    }

    private void clear() {
        // Puts the spinner back on the prompt entry and moves focus to gross amount, ready for the
        // next row.
        charges.setSelection(0);
        amountTds.setText("");
        Tds.setText("");
        netTds.setText("");
        amountTds.requestFocus();

    }

    @Override
    public void OnRemoveClick(int index) {
        myList.remove(index);
        mRecyclerAdapter.notifyData(myList);
    }
}
