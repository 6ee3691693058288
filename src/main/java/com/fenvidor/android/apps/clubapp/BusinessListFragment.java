/*
 * Shows the club's members in a searchable list and lets the logged-in member send one enquiry
 * message to several businesses at once. onCreateView loads every member into allMembers and into
 * the adapter. Each search keystroke re-filters allMembers by name or business and hands the
 * result to the adapter. The floating button builds a picker of each member's first business, and
 * showDialog collects the ticked ones into businessEnquiryModels. OpenEnquiryDialogBox then asks
 * for the message and posts one request for all of them, and enquiryCallBack shows the reply as a
 * success or error alert.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.BusinessListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListFragment extends Fragment implements  SearchView.OnQueryTextListener {
    private RecyclerView rv;
    private BusinessListAdapter adapter;
    private AlertDialog enquiryDialog;
    /**
     * Holds the businesses confirmed in the current picker; showDialog replaces it with a new
     * empty list each time the picker opens, and OK appends the ticked ones.
     */
    private List<BusinessEnquiryModel> businessEnquiryModels = new ArrayList<>();

    List<Member> members;
    List<Member> allMembers;

    public BusinessListFragment() {
        super();
        //Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registering for the options menu lets this fragment's onCreateOptionsMenu and
        // onPrepareOptionsMenu run; invalidating the activity's menu makes it rebuild now so the
        // visibility rules below apply.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_list, container, false);
        rv = (RecyclerView) view.findViewById(R.id.businessRV);
        adapter = new BusinessListAdapter(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        // The full list stays in allMembers so that filter() always starts from every member, not from
        // the last filtered result. An empty list leaves the adapter untouched.
        allMembers = UserUtil.getMemberListDetails(getContext());
        if (allMembers.size() > 0) {
            adapter.appendBusiness(allMembers);
        }
        // The enquiry button offers every business of the list in the multi-choice picker.
        FloatingActionButton fabAddEnquiry = (FloatingActionButton) view.findViewById(R.id.fabAddEnquiry);
        fabAddEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are filled together, so index i in businessNames and in
                // businessEnquiryList refers to the same business, and showDialog relies on that
                // when it maps a ticked row back to its model. Only the first entry of each
                // member's business details is offered, and members with none are left out.
                List<BusinessEnquiryModel> businessEnquiryList = new ArrayList<>();
                List<String> businessNames = new ArrayList<>();
                for (Member mem : allMembers) {
                    if (mem.getBusiness_details() != null && mem.getBusiness_details().size() > 0) {
                        businessNames.add(mem.getBusiness_details().get(0).getName());
                        businessEnquiryList.add(new BusinessEnquiryModel(mem.getBusiness_details().get(0).getId(), mem.getBusiness_details().get(0).getName(), mem.getId(), "", "", ""));
                    }
                }
                // A new boolean array starts all false, so no row is ticked when the picker opens,
                // and its length matches the names array.
                showDialog(businessEnquiryList, businessNames.toArray(new String[businessNames.size()]), new boolean[businessNames.size()], "");
            }
        });
        return view;
    }
private void showDialog(final List<BusinessEnquiryModel> businessEnquiryList,final  String[] businessNameList, final boolean[] businessSelectedList, String title){
    businessEnquiryModels = new ArrayList<>();
    android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(getContext());
    b.setMultiChoiceItems(businessNameList, businessSelectedList,
            new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Keeps the shared array in step with the user's taps, because the OK handler
                    // reads the ticks from this array rather than from the list view.
                    businessSelectedList[which] = isChecked;
                }
            });
    // The buttons get null listeners here and real ones in onShow. A listener set on the Button
    // itself replaces the dialog's own click handling, so the picker does not close by itself and
    // can stay open when nothing is ticked.
    final android.app.AlertDialog d = b.setTitle("Business")
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setNeutralButton("Select All", null).create();
    d.setOnShowListener( new DialogInterface.OnShowListener() {
        public void onShow(DialogInterface dialog) {
            Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
            final Button n = d.getButton(DialogInterface.BUTTON_NEUTRAL);

            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    String nameList="";
                    // j numbers only the ticked rows, so ticking A and C of A, B, C gives "1. A"
                    // and then "2. C".
                    int j=1;

                    for (int i = 0; i < businessNameList.length; i++) {
                        boolean checked = businessSelectedList[i];
                        if (checked) {
                            nameList += j+". "+businessNameList[i]+"\r\n";
                            j++;
                            businessEnquiryModels.add(new BusinessEnquiryModel(businessEnquiryList.get(i).getBusinessId(),businessEnquiryList.get(i).getBusinessName(),businessEnquiryList.get(i).getReceiverId(),"","",""));
                        }
                    }
                    // With at least one pick the message dialog opens and the picker closes;
                    // otherwise a warning is shown and the picker stays open for another try.
                    if(businessEnquiryModels.size()>0){
                        OpenEnquiryDialogBox(businessEnquiryModels,"","");
                        d.dismiss();
                    }else{
                        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Oops !!!")
                                .setContentText("Select Atlease One Enquirer !!!")
                                .show();
                        return;
                    }
                }
            });
            n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the array and the list view are set, so the OK handler sees every row
                    // as ticked and the checkboxes on screen match.
                    ListView dialogList=d.getListView();
                    for(int i = 0; i < businessNameList.length;  i++)
                    {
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
     * Parses the raw JSON reply with Gson. A status of "1" shows the server's message as a success
     * alert, and any other status shows it as an error.
     */
    private BaseCallBack<String> enquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            if (response.getStatus().equals("1")) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(response.getMessage())
                        .show();
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(response.getMessage())
                        .show();
            }
        }

    };
    /**
     * Shows the chosen businesses and a message box. On OK it checks the message and sends one
     * request naming every business in businessEnquiryModels as a receiver; Cancel only closes the
     * dialog.
     */
    private void OpenEnquiryDialogBox(final List<BusinessEnquiryModel> businessEnquiryModels, final String businessMemberId, final String businessId){
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.enquiry_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        alert.setTitle("Enquiry");
        alert.setView(promptView);

        TextView businessNames = (TextView) promptView.findViewById(R.id.businessName);

        String businessTitles="";
        int count=0;
        // Builds an HTML list so each name gets its own line; two picks A and C give
        // "1.A<br/>2.C<br/>".
        for (BusinessEnquiryModel enquiry : businessEnquiryModels) {
            count++;
            businessTitles += count+"."+enquiry.getBusinessName()+"<br/>";
        }
        businessNames.setText(Html.fromHtml(businessTitles));

        final EditText input = (EditText) promptView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Enquiry");
        input.setTextColor(Color.BLACK);
        alert.setPositiveButton("OK",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        String message = input.getText().toString();
                        final Member member = UserUtil.getLoggedInMember(getContext());
                        final String enquirySenderId = member.getId();
                        final String enquiryReceiverId = businessMemberId;
                        Calendar c =Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        // An empty message stops here with an error alert; the text is not
                        // trimmed, so spaces alone count as a message.
                        if(message.equals("")){
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Enquiry Message Required !!")
                                    .show();
                        }else{
                            // The request is refused only when the sender's id equals
                            // businessMemberId, the value given by the caller; showDialog passes
                            // an empty string for it.
                            if(enquirySenderId.equals(enquiryReceiverId)){
                                new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops !!!")
                                        .setContentText("Can't Enquiry your own business !!")
                                        .show();
                            }else {
                                try {
                                    JSONObject params = new JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    // Each picked business becomes one receiver entry holding its
                                    // owner's member id and the business id.
                                    for (BusinessEnquiryModel bus : businessEnquiryModels) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("receiver_id", bus.getReceiverId());
                                        jsonObject.put("business_id", bus.getBusinessId());
                                        jsonArray.put(jsonObject);
                                    }
                                    // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss with the
                                    // device clock and default time zone.
                                    params.put("club_code", UserUtil.getClubCode(getContext()))
                                            .put("sender_id", UserUtil.getLoggedInMember(getContext()).getId())
                                            .put("message", message)
                                            .put("receiver_details", jsonArray)
                                            .put("datetime", sdf.format(c.getTime()));

                                    // The whole JSON object travels as one string value under the
                                    // multiple_enquiry_details key, and the reply goes to
                                    // enquiryCallBack.
                                    HashMap<String, String> enquiryParams = Maps.newHashMap(new ImmutableMap.Builder()
                                            .put("multiple_enquiry_details", params.toString())
                                            .build());

                                    MultipleEnquiryAddRequest request = new MultipleEnquiryAddRequest();
                                    request.addEnquiry(enquiryParams, enquiryCallBack);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                });
        alert.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                    }
                });

        enquiryDialog = alert.create();
        enquiryDialog.show();

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sms_mail) {
            View menuItemView = getActivity().findViewById(R.id.action_sms_mail);
            // The popup gets the full member list, not the filtered one.
            PopUpHandler.showMemberMessagePopup(menuItemView, getActivity(), this.allMembers);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering always starts from allMembers, so deleting characters widens the result again;
        // returning true marks the change as handled.
        final List<Member> filteredModelList = filter(allMembers, query);
        adapter.updateMembers(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since the list
        // already follows each keystroke.
        return false;
    }

    /**
     * Returns, in their original order, the members whose lowercased name or business contains the
     * lowercased query. Members with no name are skipped even if their business matches. For the
     * query "Ab", a member named "Sam" with the business "Abc Traders" is kept through the
     * business. An empty query matches every named member.
     */
    private List<Member> filter(List<Member> members, String query) {
        query = query.toLowerCase();

        final List<Member> filteredModelList = new ArrayList<>();
        for (Member model : members) {
            if(model.getName() == null || model.getName().equals("")){
                continue;
            }
            final String name = model.getName().toLowerCase();
            final String business = model.getBusiness().toLowerCase();
            if (name.contains(query) || business.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of the listed actions only the home action is shown on this screen; SMS/mail, member
        // search, history, notification and members are hidden.
        MenuItem menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(false);

        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
