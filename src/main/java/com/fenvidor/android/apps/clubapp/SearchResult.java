/*
 * Shows the members from a search as a list and lets the user send one enquiry message to several
 * of them at once. onCreateView reads a Search object from the fragment's JSON argument, fills a
 * MemberRVAdapter with its members and, when the business feature is on in config, shows a button
 * that opens a multi-choice picker of those members. Confirming the picker stores the chosen rows
 * in businessEnquiryModels and opens a message dialog. Its OK button builds one JSON request for
 * all chosen receivers and sends it, and enquiryCallBack shows the server's answer as a success or
 * error alert.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.primitives.Booleans;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchResult#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchResult extends Fragment {

    /**
     * Argument key under which the caller must store the Search JSON before the view is created;
     * onCreateView reads it unconditionally.
     */
    public static final String SEARCH_RESULT = "result";

    private MemberRVAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton fabAddEnquiry;
    /**
     * Receivers chosen in the picker; showDialog replaces it with a new list each time it opens,
     * and the picker's OK handler fills it.
     */
    private List<BusinessEnquiryModel> businessEnquiryModels = new ArrayList<>();
    private AlertDialog enquiryDialog;

    public SearchResult() {
        // Required empty public constructor
    }

    public static SearchResult newInstance() {
        return new SearchResult();
    }


    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("SearchResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        Gson gson = new Gson();
        String searchJson = getArguments().getString(SEARCH_RESULT);
        // Gson maps the argument string onto Search; the members list from it is captured by the
        // button listener below, so the picker always offers the members of this search.
        final Search search = gson.fromJson(searchJson, Search.class);
        final ArrayList<Member> members = search.getSearch_results();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        fabAddEnquiry = (FloatingActionButton) view.findViewById(R.id.fabAddEnquiry);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The config value is cast and unboxed, so it must be a non-null Boolean; when false the
        // enquiry button is hidden and the rest of the setup still runs.
        Boolean business_fragment = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BUSINESS_FRAGMENT);
        if (!business_fragment) {
            fabAddEnquiry.setVisibility(View.GONE);
        }
        adapter = new MemberRVAdapter(getActivity(), MemberRVAdapter.Mode.SEARCH_MEMBER);
        adapter.setLayout(R.layout.member_recycler_view_row);
        recyclerView.setAdapter(adapter);
        adapter.appendMembers(members);
        fabAddEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BusinessEnquiryModel> businessEnquiryList = new ArrayList<>();
                List<String> businessNames = new ArrayList<>();
                List<Boolean> businessSelected = new ArrayList<>();
                businessEnquiryList.clear();
                // Builds three parallel lists with one entry per member at the same index, so
                // picker row i, checkbox i and enquiry model i always refer to the same member.
                // The receiver type is "spouse" when the member has a mid value and "member"
                // otherwise.
                for (Member mem : members) {
                    businessNames.add(mem.getName());
                    businessSelected.add(false);
                    businessEnquiryList.add(new BusinessEnquiryModel("", mem.getName(), mem.getId(), UserUtil.getLoggedInMember(getContext()).getName(), mem.getEmail(), mem.getMid() != null ? "spouse" : "member"));
                }
                String[] names = businessNames.toArray(new String[businessNames.size()]);
                // Every row starts unchecked; the picker edits this boolean array in place.
                boolean[] select = Booleans.toArray(businessSelected);
                showDialog(businessEnquiryList, names, select, "");
            }
        });
        return view;
    }

    private void showDialog(final List<BusinessEnquiryModel> businessEnquiryList, final String[] businessNameList,
                            final boolean[] businessSelectedList, String title) {
        businessEnquiryModels = new ArrayList<>();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(businessNameList, businessSelectedList,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // Writes each toggle back into the shared array, which the OK handler
                        // later reads to decide which rows were chosen.
                        businessSelectedList[which] = isChecked;
                    }
                });
        // The buttons get null listeners here and are wired in onShow, because getButton only
        // returns them once the dialog is shown. Listeners set directly on the buttons replace the
        // default close-on-click, so the picker stays open when nothing is selected.
        final android.app.AlertDialog d = builder.setTitle("Business")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Select All", null)
                .create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
                Button n = d.getButton(DialogInterface.BUTTON_NEUTRAL);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Numbers only the checked rows: with names A, B and C where A and C are
                        // checked, it builds "1. A\r\n2. C\r\n".
                        String nameList = "";
                        int j = 1;
                        for (int i = 0; i < businessNameList.length; i++) {
                            boolean checked = businessSelectedList[i];
                            if (checked) {
                                nameList = nameList + (j) + ". " + businessNameList[i] + "\r\n";
                                j++;
                                // Copies the six values of the chosen row in the same order they
                                // were built in onCreateView, so the message dialog works on its
                                // own copies.
                                businessEnquiryModels.add(new BusinessEnquiryModel(businessEnquiryList.get(i).getBusinessId(), businessEnquiryList.get(i).getBusinessName(), businessEnquiryList.get(i).getReceiverId(), businessEnquiryList.get(i).getSenderName(), businessEnquiryList.get(i).getReceiverEmail(), businessEnquiryList.get(i).getMemberType()));
                            }
                        }
                        // The picker is dismissed only after at least one receiver was added;
                        // otherwise a warning appears and the picker stays open for another try.
                        if (businessEnquiryModels.size() > 0) {
                            OpenEnquiryDialogBox(businessEnquiryModels, "", "");
                            d.dismiss();
                        } else {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!")
                                    .setContentText("Select Atlease One Enquirer !!!").show();
                        }
                    }
                });
                // Select All sets both the array read by OK and the visible checkmarks of the
                // list, so what the user sees matches what gets sent.
                n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListView dialogList = d.getListView();
                        for (int i = 0; i < businessNameList.length; i++) {
                            businessSelectedList[i] = true;
                            dialogList.setItemChecked(i, true);
                        }
                    }
                });
            }
        });

        d.show();
    }

    /**
     * Builds the message dialog for the chosen receivers; the list parameter hides the field of
     * the same name, and on OK each of its entries becomes one receiver in the request.
     */
    private void OpenEnquiryDialogBox(final List<BusinessEnquiryModel> businessEnquiryModels, final String businessMemberId, String businessId) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View promptView = li.inflate(R.layout.enquiry_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Enquiry");
        alert.setView(promptView);
        TextView businessNames = (TextView) promptView.findViewById(R.id.businessName);
        String businessTitles = "";
        int count = 0;
        // Lists the receivers as numbered HTML lines, for example "1.A<br/>2.C<br/>", which
        // Html.fromHtml shows as separate lines.
        for (BusinessEnquiryModel enquiry : businessEnquiryModels) {
            count++;
            businessTitles += count + "." + enquiry.getBusinessName() + "<br/>";
        }
        businessNames.setText(Html.fromHtml(businessTitles));
        final EditText input = (EditText) promptView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Enquiry");
        input.setTextColor(Color.BLACK);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String message = input.getText().toString();
                Member member = UserUtil.getLoggedInMember(getContext());
                String enquirySenderId = member.getId();
                String enquiryReceiverId = businessMemberId;
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Checks run in order: an empty message stops first, then a sender id equal to
                // businessMemberId; the request is built only when both pass.
                if (message.equals("")) {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops !!!")
                            .setContentText("Enquiry Message Required !!").show();
                } else if (enquirySenderId.equals(enquiryReceiverId)) {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops !!!")
                            .setContentText("Can't Enquiry your own business !!").show();
                } else {
                    try {
                        JSONObject params = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        // Each chosen receiver becomes one object in receiver_details, with
                        // business_id sent as the fixed string "1".
                        for (BusinessEnquiryModel bus : businessEnquiryModels) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("receiver_id", bus.getReceiverId());
                            jsonObject.put("business_id","1");
                            jsonObject.put("receiver_email", bus.getReceiverEmail());
                            jsonObject.put("receiver_name", bus.getBusinessName());
                            jsonObject.put("receiver_mem_type", bus.getMemberType());
                            jsonArray.put(jsonObject);
                        }
                        // Chained puts build the request body: club code, sender id, message, the
                        // receiver array, and the current local time formatted as yyyy-MM-dd
                        // HH:mm:ss.
                        params.put("club_code", UserUtil.getClubCode(getContext())).put("sender_id", UserUtil.getLoggedInMember(getContext()).getId()).put("message", message).put("receiver_details", jsonArray).put("datetime", sdf.format(c.getTime()));
                        // The whole JSON body travels as one string value under
                        // multiple_enquiry_details, copied into a mutable HashMap for the request
                        // call.
                        HashMap<String, String> enquiryParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                                .put("multiple_enquiry_details", params.toString()).build());
                        Log.d("MultiEnqParams", enquiryParams.toString());
                        MultipleEnquiryAddRequest request = new MultipleEnquiryAddRequest();
                        request.addEnquiry(enquiryParams, enquiryCallBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        enquiryDialog = alert.create();
        enquiryDialog.show();
    }

    /**
     * Handles the answer to the enquiry request: the body is parsed as SingleEnquiryAddResponse,
     * and status "1", compared as a string, shows a success alert titled with the response text;
     * any other status shows an error alert with the server message.
     */
    private BaseCallBack<String> enquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("MultEnqRes", data);
            Gson gson = new Gson();
            SingleEnquiryAddResponse response = gson.fromJson(data, SingleEnquiryAddResponse.class);
            if (response.getStatus().equals("1")) {
                new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(response.getResponse()).setContentText(response.getMessage()).show();
            } else {
                new SweetAlertDialog(SearchResult.this.getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops !!!")
                        .setContentText(response.getMessage()).show();
            }
        }
    };

}
