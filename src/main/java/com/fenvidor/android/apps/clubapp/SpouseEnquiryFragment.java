/*
 * Collects a spouse enquiry (name, mobile, email and comments) from a form, checks it, and posts
 * it as a JSON string under the key "spousedata". When the server's reply has status 1, an OTP
 * dialog opens for the mobile number that the reply carries, and the code entered there is sent
 * for verification. Two callbacks carry the flow: spouseEnquiryCallBack parses the enquiry reply
 * and either opens the dialog or shows an error, and otpCallBack either closes the dialog and
 * resets the form or reports the error. The otpDialog field links otpDialog(), which creates the
 * dialog, to otpCallBack, which dismisses it.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.SpouseEnquiryResponse;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;
import com.fenvidor.android.apps.clubapp.requests.SpouseEnquiryRequest;
import com.fenvidor.android.apps.clubapp.requests.SpouseEntryOtpRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SpouseEnquiryFragment extends Fragment {

    /**
     * These form fields are assigned in onCreateView, and the callbacks and clearText read them,
     * so none of those may run before the view has been created.
     */
    EditText edtEmail;
    EditText edtName;
    EditText edtMobile;
    EditText edtDescription;
    AppCompatButton btnSubmit;
    CoordinatorLayout coordinatorLayout;
    /**
     * Set from the mobile field on each submit click, whatever the later validation decides; in
     * this class it is only ever written.
     */
    String spouseMobileNumber;
    /**
     * Stays null until the first enquiry succeeds, and is replaced by each later call to
     * otpDialog(); otpCallBack dismisses whichever dialog it holds at that moment.
     */
    AlertDialog otpDialog;


    /**
     * Handles the verification reply. Status 1 closes the OTP dialog and shows a success alert.
     * Any other status leaves the dialog open and shows the server's message as an error.
     */
    private BaseCallBack<SpouseOtpResponse> otpCallBack = new BaseCallBack<SpouseOtpResponse>(this) {
        @Override
        public void onDataReady(SpouseOtpResponse data) {
            if (data.getStatus() == 1) {
                // The guard is needed because the dialog exists only after an enquiry has
                // succeeded.
                if (otpDialog != null) {
                    otpDialog.dismiss();
                }
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(data.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The whole form is cleared and focus goes back to the name field,
                                // ready for a new enquiry.
                                clearText();
                                sweetAlertDialog.dismiss();
                                edtName.setFocusableInTouchMode(true);
                                edtName.setFocusable(true);
                                edtName.requestFocus();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error !!!")
                        .setContentText(data.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Only the mobile field is cleared and refocused; name, email and
                                // comments keep their values for a retry.
                                edtMobile.setText("");
                                edtMobile.setFocusableInTouchMode(true);
                                edtMobile.setFocusable(true);
                                edtMobile.requestFocus();
                            }
                        })
                        .show();
            }

        }
    };



    /**
     * The reply arrives as a raw JSON string and is parsed here with Gson into a
     * SpouseEnquiryResponse.
     */
    private BaseCallBack<String> spouseEnquiryCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String data) {

            Log.d("updateBusinessRes", data.toString());
            // getView() must still return the fragment's view when the reply arrives, because this
            // line dereferences it.
            coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinateView);
            Gson gson = new Gson();
            SpouseEnquiryResponse response = gson.fromJson(data,
                    SpouseEnquiryResponse.class);
            if (response.getStatus() == 1) {
                // The dialog uses the mobile number from the server's reply, not
                // spouseMobileNumber, so that number is the one later sent with the OTP.
                otpDialog(response.getMobile());
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                edtMobile.setText("");
                                edtMobile.setFocusableInTouchMode(true);
                                edtMobile.setFocusable(true);
                                edtMobile.requestFocus();
                            }
                        })
                        .show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting in makes onPrepareOptionsMenu run for this fragment, and invalidating makes the
        // activity rebuild its menu with these visibility settings straight away.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spouse_enquiry, container, false);
        edtName = (EditText) view.findViewById(R.id.women_name);
        edtMobile = (EditText) view.findViewById(R.id.women_mobile);
        edtEmail = (EditText) view.findViewById(R.id.women_email);
        edtDescription = (EditText) view.findViewById(R.id.women_description);
        btnSubmit = (AppCompatButton) view.findViewById(R.id.btn_enquiry);
        Member member = UserUtil.getLoggedInMember(getActivity());

        member.getId().toString();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All values are read when the button is clicked, so each submit uses what is in
                // the fields at that moment.
                String name = edtName.getText().toString();
                String mobile = edtMobile.getText().toString();
                String email = edtEmail.getText().toString();
                String desc = edtDescription.getText().toString();

                spouseMobileNumber = edtMobile.getText().toString();

                // The payload is built before validation. If building it throws, the exception is
                // only logged and updateParams stays an empty map. A request is sent only when
                // every check below passes.
                JSONObject params = new JSONObject();
                HashMap<String, String> updateParams = new HashMap<>();

                try {

                    params.put("name", name)
                            .put("mobile", mobile)
                            .put("email", email)
                            .put("updatedby", UserUtil.getLoggedInMember(getActivity()).getName())
                            .put("comments", desc);

                    // The whole JSON object becomes one string value, e.g.
                    // {"spousedata":"{\"name\":\"A\",\"mobile\":\"9876543210\",...}"}, and the
                    // Guava map is copied into the mutable HashMap that the request takes.
                    updateParams = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("spousedata", params.toString())
                            .build());


                    Log.d("updateParams", updateParams.toString());

                } catch (Exception e) {
                    Log.d("error", e.getMessage());
                }


                // The checks run in this order: name present, mobile present, mobile length, email
                // present, email format. Only the first failure gets an error, and in most
                // branches the errors on the other fields are cleared.
                if (name.trim().isEmpty()) {
                    edtName.setError("Name Required");
                    edtMobile.setError(null);
                    edtEmail.setError(null);
                    edtDescription.setError(null);
                } else if (mobile.trim().isEmpty()) {
                    edtMobile.setError("Mobile Number Required");
                    edtName.setError(null);
                    edtEmail.setError(null);
                    edtDescription.setError(null);
                } else if (!(mobile.length() >= 10 && mobile.length() <= 10)) {
                    edtMobile.setError("Not a Valid Mobile Number");
                } else if (email.trim().isEmpty()) {
                    edtEmail.setError("Email Required");
                    edtName.setError(null);
                    edtMobile.setError(null);
                    edtDescription.setError(null);
                } else if (!isValidEmail(email.trim())) {
                    edtEmail.setError("Not a Valid Email");
                    edtName.setError(null);
                    edtMobile.setError(null);
                    edtDescription.setError(null);
                }

                else {

                    // When the device is offline, the callback's alert box is shown instead of
                    // sending the request.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        SpouseEnquiryRequest request = new SpouseEnquiryRequest(getActivity());
                        request.spouseEnquiry(updateParams, spouseEnquiryCallBack);
                    } else {
                        spouseEnquiryCallBack.showAlertBox();
                    }

                }
            }

        });
        return view;
    }

    /**
     * The positive button starts with a null listener, and its real handler is attached in onShow,
     * because getButton returns a button only once the dialog is showing. The dialog therefore
     * stays open when the OTP is empty and while verification is pending.
     */
    public void otpDialog(final String mobileNumber) {
        otpDialog = new AlertDialog.Builder(getActivity())
                .setTitle("Enter OTP")
                .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        final EditText et = new EditText(getActivity());
        otpDialog.setView(et);
        otpDialog.setTitle("Enter OTP");
        // A touch outside the dialog does not close it; only Cancel or a successful verification
        // does.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {


                Button button = ((AlertDialog) dialog).getButton(otpDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty OTP only marks the field with an error; no request goes out.
                        if (et.getText().toString().isEmpty()) {
                            et.setError("OTP Required");
                        } else {
                            et.setError(null);
                            SpouseEntryOtpRequest request = new SpouseEntryOtpRequest(getActivity());
                            request.verifyOtp(mobileNumber, et.getText().toString(), otpCallBack);
                        }
                    }
                });
            }
        });
        otpDialog.show();
    }

    /**
     * method takes CharSequence as argument and validates whether it is in email format or not.
     *
     * @param target
     * @return true if target is a valid email address
     */

    public static final boolean isValidEmail(CharSequence target) {
        // A null value returns false. Any other value must match Android's Patterns.EMAIL_ADDRESS
        // as a whole; no partial matches are accepted.
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Empties all four fields. It is called only after a successful OTP verification.
     */
    private void clearText() {
        edtName.setText("");
        edtMobile.setText("");
        edtEmail.setText("");
        edtDescription.setText("");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Every item looked up here has to exist in the host menu: findItem would return null for
        // a missing one, and setVisible would then throw. Of these items, only member home is left
        // visible.
        MenuItem menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(false);

        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
