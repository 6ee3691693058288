/*
 * Shows one enquiry conversation, which arrives as JSON in the fragment arguments, and lets the
 * user reply to it or close it. Send builds a JSON reply from the first message of the
 * conversation and posts it through EnquiryUpdateRequest. On success the screen returns to
 * EnquiryFragment. Success and Failure both go through success(), which posts a close request with
 * an amount (empty for Failure). When the server confirms, hideViews swaps the reply controls for
 * a closed banner. The same banner appears at once if the arguments already mark the enquiry as
 * closed.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.adapter.EnquiryReplyAdapter;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.EnquirySuccessRequest;
import com.fenvidor.android.apps.clubapp.requests.EnquiryUpdateRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryReplyFragment extends Fragment {
    /**
     * These are the argument keys. ENQUIRY_LIST holds a JSON array of EnquiryDetails,
     * ENQUIRY_CLOSED holds "1" for a closed enquiry, and ENQUIRY_CLOSED_AMOUNT holds the amount
     * shown in the closed banner.
     */
    public static final String ENQUIRY_LIST = "enquiryList";
    public static final String ENQUIRY_CLOSED = "enquiryClosed";
    public static final String ENQUIRY_CLOSED_AMOUNT = "enquiryAmount";
    private EnquiryReplyAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView imgSent;
    private Button successButton;
    private Button failureButton;
    private EditText txtReply;
    private TextView txtClosed;
    /**
     * This is the amount hideViews displays. It is set from the arguments on creation and
     * overwritten by success() before the close request, so the banner shows the amount just
     * submitted.
     */
    String enquiryClosedAmount;
    /**
     * The first entry supplies the enquiry id for both requests and, as its sender, the receiver
     * of a reply, so the list needs at least one entry.
     */
    List<EnquiryDetails> enquiryConversation;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_enquiry_reply,container,false);
        Log.d("enqConv","inside");
        Bundle b=getArguments();
        // The TypeToken keeps the generic element type, so Gson builds EnquiryDetails objects
        // rather than plain maps.
        Type type = new TypeToken< List<EnquiryDetails>>() {}.getType();
        enquiryConversation=new Gson().fromJson(b.getString(ENQUIRY_LIST),type);
        recyclerView=(RecyclerView)v.findViewById(R.id.enquiryRV);
        imgSent=(ImageView)v.findViewById(R.id.replyButton);
        txtReply=(EditText)v.findViewById(R.id.replyMessage);
        txtClosed=(TextView)v.findViewById(R.id.closedView);
        successButton=(Button)v.findViewById(R.id.successButton);
        failureButton=(Button)v.findViewById(R.id.failureButton);
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountDialog();
            }
        });
        failureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failure closes the enquiry with an empty amount, so the banner later reads just
                // "Enquiry closed".
                success("");
            }
        });
        // This runs after every view is found, because hideViews changes those views.
        try{
            // Prefixing "" turns a missing argument into the string "null", which never equals
            // "1". Only an explicit "1" hides the reply controls.
            String enquiryClosed = ""+b.getString(ENQUIRY_CLOSED);
            enquiryClosedAmount = b.getString(ENQUIRY_CLOSED_AMOUNT);
            if(enquiryClosed!=null && enquiryClosed.equals("1")){
                Log.d("ec","enquiryClosed");
                hideViews();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        imgSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; text made only of spaces is still sent.
                if(txtReply.getText().toString().isEmpty()){
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getActivity().getString(R.string.oops))
                            .setContentText("Reply Message Required !!!")
                            .show();
                }else {try{
                    Calendar c = Calendar.getInstance();
                    // The timestamp is the device's local time in the pattern yyyy-MM-dd HH:mm:ss.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  JSONObject params = new JSONObject()
                            .put("club_code", UserUtil.getClubCode(getContext()))
                            .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                            .put("enquiry_id", enquiryConversation.get(0).getEnquiry_id())
                            .put("receiver_id", enquiryConversation.get(0).getSender_id())
                            .put("message", txtReply.getText().toString())
                            .put("datetime", sdf.format(c.getTime()));
                    // The whole JSON object is sent as one string under the single form key
                    // update_enquiry_details.
                    HashMap<String, String> updateParams=Maps.newHashMap(new ImmutableMap.Builder<String,String>()
                            .put("update_enquiry_details",params.toString())
                            .build());
                    EnquiryUpdateRequest eur=new EnquiryUpdateRequest(getContext());
                    eur.updateEnquiry(updateParams,enquiryUpdateCallBack);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                }
            }
        });



        adapter = new EnquiryReplyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.appendEnquiries(enquiryConversation);
        return v;
    }

    /**
     * This switches the screen to read-only: the input and the three buttons are hidden and the
     * closed banner is shown. The amount appears only when it is non-empty and not "0". For
     * example, "250" gives "Enquiry closed with amount = 250", while "" or "0" gives "Enquiry
     * closed".
     */
    void hideViews(){
        txtReply.setVisibility(View.GONE);
        imgSent.setVisibility(View.GONE);
        successButton.setVisibility(View.GONE);
        failureButton.setVisibility(View.GONE);
        txtClosed.setVisibility(View.VISIBLE);
        if(enquiryClosedAmount!=null&&!enquiryClosedAmount.isEmpty()&&(!enquiryClosedAmount.equals("0")))
            txtClosed.setText("Enquiry closed with amount = "+enquiryClosedAmount);
        else txtClosed.setText("Enquiry closed");


    }

    /**
     * This asks for the closing amount in a plain EditText dialog. Submit passes the text to
     * success() unchecked, and Cancel only dismisses the dialog.
     */
    public void amountDialog()
    {
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle("Enter Amount");
        final EditText et = new EditText(getActivity());
        alert.setView(et);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                success(et.getText().toString());
            }
        });

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });



        alert.show();
    }

    /**
     * This closes the enquiry by posting the member id, the enquiry id, enquiryclosed=1, reason=1
     * and the amount. The field is set first so that hideViews in successCallBack shows this
     * amount. Guava's ImmutableMap.Builder rejects null values, so a null id throws; the exception
     * is caught and no request is sent.
     */
    void success(String amount){
        try{
            enquiryClosedAmount=amount;
            HashMap<String,String> params = Maps.newHashMap(new ImmutableMap.Builder<String,String>()
                    .put("mid", UserUtil.getLoggedInMember(getContext()).getId())
                    .put("eid",enquiryConversation.get(0).getEnquiry_id())
                    .put("enquiryclosed","1")
                    .put("reason","1")
                    .put("amount",enquiryClosedAmount)
                    .build());
            Log.d("success","successReq params="+params);
            EnquirySuccessRequest esr=new EnquirySuccessRequest(getContext());
            esr.closeEnquiry(params,successCallBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When the status is "1", the content of R.id.container is replaced with a new EnquiryFragment
     * and the server message is shown in a success dialog. Any other status leaves the screen as
     * it is.
     */
    private BaseCallBack<String> enquiryUpdateCallBack=new BaseCallBack<String>(EnquiryReplyFragment.this) {
        @Override
        public void onDataReady(String data) {
            Log.d("EnqUpdRes :",data);
            SingleEnquiryAddResponse addResponse = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            if(addResponse.getStatus().equals("1")){
                EnquiryFragment fr=new EnquiryFragment();
                EnquiryReplyFragment.this.getFragmentManager().beginTransaction().replace(R.id.container,fr).commit();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText(addResponse.getMessage())
                        .show();
            }
        }
    };
    private BaseCallBack<String> successCallBack=new BaseCallBack<String>(EnquiryReplyFragment.this) {
        @Override
        public void onDataReady(String data) {
            Log.d("SuccessRes :",data);
            try {
                // The server message is toasted for every status, but only status 1 locks the
                // screen through hideViews. Malformed JSON or a missing key is caught and only its
                // stack trace is printed.
                JSONObject jo=new JSONObject(data);
                int status=jo.getInt("status");
                String message=jo.getString("message");
                Toast.makeText(EnquiryReplyFragment.this.getContext(),message, Toast.LENGTH_LONG).show();
                if(status==1){
                    Log.d("SuccessRes :","status=1");
                    hideViews();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
