/*
 * Keeps a list of PaymentData lines built from two text fields, and passes that same list object
 * to the adapter. The Add button, the remove callback and a successful send each change the list
 * and then call notifyData. Send builds a parameter map holding the member id, the club code and
 * the whole list as a JSON string, and posts it only when online. The server's reply string is
 * parsed as a TdsResponse, and status "1" clears the list.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.PaymentData;
import com.fenvidor.android.apps.clubapp.model.TdsResponse;
import com.fenvidor.android.apps.clubapp.requests.PaymentRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Payment lines (towards + amount) added to a list and removed with x; Send posts them with the
 * member's id to api/payments.
 */
public class SendPaymentFragment extends Fragment implements RemoveClickListner {

    /**
     * Input fields read by the Add button; assigned in onCreateView.
     */
    EditText towards, amount;
    /**
     * Shared with the adapter and serialised whole on Send.
     */
    ArrayList<PaymentData> myList = new ArrayList<>();
    private SendPaymentRVAdapter adapter;

    /**
     * Receives the raw response body as a String and parses it with Gson.
     */
    private BaseCallBack<String> paymentCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            TdsResponse reply = new Gson().fromJson(response, TdsResponse.class);
            // The status is compared as the string "1". Any other value shows the error dialog
            // with the server's message.
            if (reply.getStatus().equals("1")) {
                // The list is cleared only on success, so after a failed send the lines stay for
                // another try.
                myList.clear();
                adapter.notifyData(myList);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(reply.getResponse())
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(reply.getResponse())
                        .show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_payment, container, false);
        towards = (EditText) view.findViewById(R.id.towards);
        amount = (EditText) view.findViewById(R.id.amount);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SendPaymentRVAdapter(myList, this);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required after trimming. Towards is checked first, so only one
                // error shows at a time.
                if (towards.getText().toString().trim().isEmpty()) {
                    towards.setError("Towards Required");
                } else if (amount.getText().toString().trim().isEmpty()) {
                    amount.setError("Amount Required");
                } else {
                    // Stores the trimmed texts; the amount is kept as text and not parsed as a
                    // number here.
                    myList.add(new PaymentData(towards.getText().toString().trim(), amount.getText().toString().trim()));
                    adapter.notifyData(myList);
                    // Empties both fields so the next line can be typed.
                    towards.setText("");
                    amount.setText("");
                }
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The member id comes from the stored logged-in member and the club code from
                // UserUtil.
                params.put("mid", UserUtil.getLoggedInMember(getActivity()).getId());
                params.put("club_code", UserUtil.getClubCode(getActivity()));
                // Serialises the whole list with Gson; an empty list is sent as [].
                params.put("payment", new Gson().toJson(myList));
                // Offline, nothing is sent and the callback's alert box is shown.
                if (ClubAppApplication.getInstance().isOnline()) {
                    new PaymentRequest().payment(params, paymentCallBack);
                } else {
                    paymentCallBack.showAlertBox();
                }
            }
        });
        return view;
    }

    @Override
    public void OnRemoveClick(int index) {
        // NO_POSITION (-1) while the row is being laid out or removed.
        if (index != RecyclerView.NO_POSITION) {
            // Removes the line at the adapter position reported by the row, then refreshes the
            // adapter.
            myList.remove(index);
            adapter.notifyData(myList);
        }
    }
}
