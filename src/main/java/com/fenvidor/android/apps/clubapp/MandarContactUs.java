/*
 * A fragment holds a feedback form for the logged-in member. Submitting packs the text, together
 * with a subject built from the member's mobile number and the app name, into a parameter map for
 * SendFeedbackRequest. The thank-you message appears as soon as the request is sent, not when the
 * reply arrives, and contactUsCallback ignores the reply.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.SendFeedbackRequest;
import com.fenvidor.android.apps.clubapp.util.CharacterCountErrorWatcher;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

/**
 * Sends the member's free-text feedback to a fixed address through SendFeedbackRequest.
 */
public class MandarContactUs extends Fragment {

    Button btnFeedBack;
    EditText feedBack;
    private NestedScrollView scrollView;

    public MandarContactUs() {
    }

    public static MandarContactUs newInstance() {
        return new MandarContactUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mandar_contact_us, container, false);
        // A member must be logged in: getMobile is called on the result with no null check.
        final Member member = UserUtil.getLoggedInMember(getActivity());
        // With mobile "9876543210" and app name "Club", the subject is
        // "9876543210_Club_general_feedback".
        final String memberMobile = (member.getMobile().toString() + "_" + getActivity().getString(R.string.app_name) + "_general_feedback");

        feedBack = (EditText) view.findViewById(R.id.feedback);

        TextInputLayout feedbackLayout = (TextInputLayout) view.findViewById(R.id.text1);
        // The watcher is attached to the layout's own EditText with the bounds 0 and 200.
        feedbackLayout.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(feedbackLayout, 0, 200));

        btnFeedBack = (Button) view.findViewById(R.id.btn_feedback);
        scrollView = (NestedScrollView) view.findViewById(R.id.login_view);
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strFeedBack = feedBack.getText().toString();
                // Only the exact empty string is rejected, so a message of spaces is sent.
                if (strFeedBack.equals("")) {
                    Snackbar.make(scrollView, R.string.please_enter_feedback, Snackbar.LENGTH_LONG).show();
                } else {
                    // The immutable map is copied into a HashMap because sendFeedback takes a
                    // HashMap.
                    HashMap<String, String> params = Maps.newHashMap(
                            new ImmutableMap.Builder<String, String>()
                                    .put("to", "contact@club.example")
                                    .put("subject", memberMobile)
                                    .put("message", strFeedBack)
                                    .build());

                    contactUsCallback.hideProgressDialog();
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // The snackbar stays for 100000 ms unless dismissed, and its Close action
                        // clears the feedback text.
                        Snackbar.make(scrollView, R.string.thanks_for_feedback, Snackbar.LENGTH_LONG).setAction(R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feedBack.setText("");
                            }
                        }).setDuration(100000).setActionTextColor(getResources().getColor(R.color.white)).show();

                        SendFeedbackRequest request =
                                new SendFeedbackRequest(getActivity());
                        request.sendFeedback(params, contactUsCallback);
                    } else {
                        // When offline, nothing is sent and BaseCallBack's alert box is shown.
                        contactUsCallback.showAlertBox();
                    }
                }

            }
        });

        return view;
    }

    /**
     * The reply data is ignored; the callback is passed on to SendFeedbackRequest.
     */
    private BaseCallBack<String> contactUsCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {

        }
    };
}
