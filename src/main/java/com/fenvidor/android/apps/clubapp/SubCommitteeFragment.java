/*
 * Loads board-member records through SubCommitteeRequest and shows each one as a header row with
 * its sub-committee members as child rows in a RecyclerView. The request goes out from
 * onCreateView only when the device is online or a non-blank offline-access value is stored;
 * otherwise the callback's alert box is shown. When data arrives, bodListCallback rebuilds every
 * record as a type-0 header, attaches type-1 child rows and hands the result to
 * SubCommitteeAdapter. The raw response list is also kept in bodCommitteList, which the SMS/mail
 * menu action passes to PopUpHandler. onCreate turns on the options menu and onPrepareOptionsMenu
 * picks which items are visible.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.requests.SubCommitteeRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class SubCommitteeFragment extends Fragment {

    public static final String TAG = SubCommitteeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Holds the unmodified response list for the SMS/mail popup; it stays as the initial empty
     * list until a non-empty response arrives.
     */
    public List<BodModel> bodCommitteList = new ArrayList<BodModel>();
    /**
     * Receives the result of request.list; onDataReady rebuilds the records into adapter rows or
     * warns when the list is empty.
     */
    private final BaseCallBack<List<BodModel>> bodListCallback = new BaseCallBack<List<BodModel>>(this) {
        @Override
        public void onDataReady(List<BodModel> bodList) {
            // An empty response only shows the warning dialog, so the layout manager, adapter and
            // bodCommitteList keep whatever they held before.
            if (bodList.size() > 0) {
                bodCommitteList = bodList;
                // The layout manager is attached here, only once data exists, just before the
                // adapter is set.
                SubCommitteeFragment.this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                List<BodModel> data = new ArrayList<>();
                // One header row is made per record, so a response of 3 records gives 3 rows in
                // data, each carrying its own child list.
                for (BodModel b : bodList) {

                    // header row carries the full member details
                    BodModel headBod = new BodModel.Builder().withType(0).withMemberName(b.getMemberName()).withMid(b.getMId()).withPost(b.getPost())
                            .withMemberType(b.getMemberType()).withDob(b.getDob()).withBusiness(b.getBusiness()).withMobile(b.getMobile()).withEmail(b.getEmail())
                            .withFaceBook(b.getFaceBook()).withTwitter(b.getTwitter()).withBloodGroup(b.getBloodGroup()).withBbmPin(b.getBbmPin()).withDom(b.getDom())
                            .withResAdd1(b.getResAdd1()).withResAdd2(b.getResAdd2()).withResAdd3(b.getResAdd3()).withResCity(b.getResCity())
                            .withResZip(b.getResZip()).withResPhone(b.getResPhone()).withOffAdd1(b.getOffAdd1()).withOffAdd2(b.getOffAdd2())
                            .withOffAdd3(b.getOffAdd3()).withOffCity(b.getOffCity()).withOffZip(b.getOffZip()).withOffPhone(b.getOffPhone())
                            .withPhoto(b.getPhoto()).withWebSite(b.getWebSite()).withProfessionalCategory(b.getProfessionalCategory()).withHobbies(b.getHobbies())
                            .withBusinessDetails(b.getBusinessDetails()).withFathersName(b.getFathersName()).withMemberVat(b.getMemberVat())
                            .withMemberTin(b.getMemberTin()).build();

                    // Child rows are not added to data but kept on the header in invisibleMembers,
                    // for the adapter to show under it.
                    headBod.invisibleMembers = new ArrayList<>();
                    // Each sub-committee member becomes a type-1 row holding only mid, name and
                    // photo, so 2 members give 2 child rows.
                    if(b.getSubCommitteMember().size()!=0) {
                        for (BodModel sub : b.getSubCommitteMember()) {
                            headBod.invisibleMembers.add(new BodModel.Builder().withType(1).withMid(sub.getMId()).withMemberName(sub.getMemberName()).withPhoto(sub.getPhoto()).build());
                        }
                    }else{
                        // With no sub-committee members, a single placeholder child with empty mid
                        // and photo is added, so every header has at least one child row.
                        headBod.invisibleMembers.add(new BodModel.Builder().withType(1).withMid("").withMemberName("No Subcommittee").withPhoto("").build());
                    }

                    data.add(headBod);
                }
                SubCommitteeFragment.this.recyclerView.setAdapter(new SubCommitteeAdapter(getActivity(), data));
            } else {
                new SweetAlertDialog(SubCommitteeFragment.this.getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText(SubCommitteeFragment.this.getString(R.string.oops)).setContentText(SubCommitteeFragment.this.getString(R.string.cg_not_found)).show();
            }
        }
    };

    /**
     * Takes no arguments and sets none, so the fragment needs no Bundle to be restored.
     */
    public static SubCommitteeFragment newInstance() {
        SubCommitteeFragment subCommitteeFragment = new SubCommitteeFragment();
        return subCommitteeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host call onPrepareOptionsMenu and onOptionsItemSelected for this fragment;
        // invalidating the menu at once makes it rebuild with this fragment's visibility settings.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen under the label "BOD" each time the fragment comes back to the
        // foreground.
        ClubAppApplication.getInstance().trackScreenView("BOD");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // The popup is anchored to the toolbar view of the menu item and gets bodCommitteList,
        // which is empty until a non-empty response has been stored.
        if (id == R.id.action_sms_mail) {
            View menuItemView = getActivity().findViewById(R.id.action_sms_mail);
            PopUpHandler.showMessagePopup(menuItemView, getActivity(), bodCommitteList);
        } else {
            // Any other item goes to the default handling, and its result is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcommittee_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A null stored value becomes "", so the trim() below cannot fail on null.
        String offlineAccess = getEmptyStringForNulls(UserUtil.getOfflineAccess(getContext()));
        // Offline with a blank or missing offline-access value shows the alert. Being online, or
        // having any non-blank stored value, sends the request.
        if (!ClubAppApplication.getInstance().isOnline() && offlineAccess.trim().isEmpty()) {
            bodListCallback.showAlertBox();
        } else {
            SubCommitteeRequest request = new SubCommitteeRequest(getContext());
            // The progress dialog is started before the request, so it is already showing when the
            // callback runs.
            bodListCallback.startProgressDialog();
            request.list(bodListCallback);
        }
        return view;
    }

    private String getEmptyStringForNulls(String string) {
        // Maps null to "" and returns any other string unchanged.
        return string == null ? "" : string;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem;
        menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(true);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
