/*
 * Lets the logged-in member change their password. The button handler checks the three fields in
 * order, then sends the old and new password, the member's mobile number as the username and the
 * lowercased member type. changePasswordCallBack shows the server's message in a Snackbar, and on
 * status "1" it stores the new password through UserUtil. newUtilPassword carries the new password
 * from the click to the callback, because the callback receives only the server response.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.model.ChangePasswordResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.ChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class ChangePassword extends Fragment {
    public ChangePassword() {
        super();
        //Required empty constructor
    }

    Button changePasswordBtn;
    EditText oldPasswordTxt;
    EditText newPasswordTxt;
    EditText confirmNewPasswordTxt;
    /**
     * Written just before the request is sent and read by the callback on success, so it holds the
     * last password submitted from this screen.
     */
    public String newUtilPassword;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Enables this fragment's onPrepareOptionsMenu and asks the activity to rebuild its menu
        // so those rules apply now.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }


    private BaseCallBack<ChangePasswordResponse> changePasswordCallBack = new BaseCallBack<ChangePasswordResponse>(this) {
        @Override
        public void onDataReady(ChangePasswordResponse data) {
        // The Snackbar needs a view from this fragment's layout, so the scroll view is looked up
        // again through getView() when the reply arrives.
        scrollView = (ScrollView) getView().findViewById(R.id.password_view);
            if( data.getStatus().equals("1")){
                // The new password is saved locally only after the server reports status "1"; any
                // other status just shows the message and leaves the stored password unchanged.
                UserUtil.loginPassword(getActivity(), newUtilPassword);
                Snackbar.make(scrollView, data.getMessage().toString(), Snackbar.LENGTH_LONG).show();
            }else{
                Snackbar.make(scrollView, data.getMessage().toString(), Snackbar.LENGTH_LONG).show();
            }

        }};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The three password views are local finals that the click listener reads, and each gets
        // lock icons for its show/hide toggle.
        final ShowHidePasswordView oldPasswordTxt = (ShowHidePasswordView)view.findViewById(R.id.input_old_password);
        oldPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        final ShowHidePasswordView newPasswordTxt = (ShowHidePasswordView)view.findViewById(R.id.input_new_password);
        newPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        final ShowHidePasswordView confirmNewPasswordTxt = (ShowHidePasswordView)view.findViewById(R.id.input_confirm_new_password);
        confirmNewPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        changePasswordBtn = (Button) view.findViewById(R.id.btn_change_password);

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = UserUtil.getLoggedInMember(getActivity());
                String oldPassword = oldPasswordTxt.getText().toString();
                String newPassword = newPasswordTxt.getText().toString();
                String confirmNewPassword = confirmNewPasswordTxt.getText().toString();
                String mobileNumber = member.getMobile();
                Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());

                scrollView = (ScrollView) getView().findViewById(R.id.password_view);
                // The first failing check wins and shows its own message, in this order: empty old
                // password, empty new password, empty confirmation, then new and confirmation not
                // matching. A request is built only when all four pass.
                if (Strings.isNullOrEmpty(oldPassword)){
                    Snackbar.make(scrollView, R.string.pls_old_password, Snackbar.LENGTH_LONG).show();
                }else if(Strings.isNullOrEmpty(newPassword)){
                    Snackbar.make(scrollView, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                }else if(Strings.isNullOrEmpty(confirmNewPassword)){
                    Snackbar.make(scrollView, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
                }else if (!newPassword.equals(confirmNewPassword)){
                    Snackbar.make(scrollView, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                }else{
                    HashMap<String, String> params = new HashMap<String, String>();
                    newUtilPassword = newPassword;
                    // membertype is the enum name in lower case, so MEMBER becomes "member".
                    params = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("oldpass", oldPassword)
                            .put("newpass", newPassword)
                            .put("username", mobileNumber)
                            .put("membertype", memberType.toString().toLowerCase())
                            .build());

                    // When offline, no request is made and the callback's alert box is shown
                    // instead.
                    if (ClubAppApplication.getInstance().isOnline()) {

                        ChangePasswordRequest request = new ChangePasswordRequest(getActivity());
                        request.get(changePasswordCallBack, params);
                    } else {
                        changePasswordCallBack.showAlertBox();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a screen view each time the fragment resumes, not only when it is first created.
        ClubAppApplication.getInstance().trackScreenView("ChangePassword");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(false);

        // Of these menu items only the home action stays visible.
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }




}
