/*
 * Shows the club's contact details and a feedback form for the logged-in member. onCreateView
 * fills the location and email labels from base config and wires the send button. A tap sends the
 * typed text to the configured feedback address through SendFeedbackRequest, with a subject built
 * from the member's mobile and the app name, or shows the callback's alert when offline. onCreate
 * and onPrepareOptionsMenu together set which toolbar actions are visible while this screen is
 * shown.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.SendFeedbackRequest;
import com.fenvidor.android.apps.clubapp.util.CharacterCountErrorWatcher;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

public class ContactUs extends Fragment {
    Button btnFeedBack;
    TextView location,email;
    private String contact,feed_back;
    EditText feedBack;
    private Activity activity;
    private NestedScrollView scrollView;

    /**
     * Passed to the feedback request and used for its dialog and offline alert; onDataReady leaves
     * the server's reply unread.
     */
    private BaseCallBack<String> contactUsCallback = new BaseCallBack<String>(ContactUs.this) {
        @Override
        public void onDataReady(String result) {

        }
    };
    public static ContactUs newInstance() {
        return new ContactUs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu the system never calls onPrepareOptionsMenu here; invalidating
        // makes the menu be prepared again so the visibility settings below take effect.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        final Member member = UserUtil.getLoggedInMember(getActivity());
        // Subject line for the mail, e.g. mobile 12345 and app name Club give
        // "12345_Club_general_feedback".
        final String memberMobile = member.getMobile().toString()+"_"+getActivity().getString(R.string.app_name)+"_general_feedback";

        feedBack = (EditText)view.findViewById(R.id.feedback);
        TextInputLayout feedbackLayout = (TextInputLayout) view.findViewById(R.id.text1);
        feedbackLayout.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(feedbackLayout, 0, 200));
        btnFeedBack = (Button) view.findViewById(R.id.btn_feedback);
        location = (TextView) view.findViewById(R.id.location);
        email = (TextView) view.findViewById(R.id.email);

        // The same configured address is shown to the user and used as the "to" field when
        // sending, so the two always match.
        feed_back = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FEEDBACK_EMAIL);
        email.setText(feed_back);


        contact = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.CONTACT_US);
        location.setText(contact);
        scrollView = (NestedScrollView) view.findViewById(R.id.login_view);
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strFeedBack = feedBack.getText().toString();
                // Only an exactly empty box is refused; text made only of spaces is sent.
                if (strFeedBack.equals("")) {
                    Snackbar.make(scrollView, R.string.please_enter_feedback, Snackbar.LENGTH_LONG).show();

                } else {
                    // Guava's builder rejects null values, so a null config address throws here
                    // when the map is built; the result is copied into a mutable HashMap for the
                    // request.
                    HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("to", feed_back)
                            .put("subject",memberMobile )
                            .put("message", strFeedBack)
                            .build());

                    contactUsCallback.hideProgressDialog();
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // The thank-you bar is shown at tap time, before the request runs, and
                        // stays for 100000 ms (100 s) unless dismissed; its action also clears the
                        // text box.
                        Snackbar.make(scrollView, R.string.thanks_for_feedback, Snackbar.LENGTH_LONG)
                                .setAction(R.string.close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        feedBack.setText("");
                                    }
                                }).setDuration(100000).setActionTextColor(getResources().getColor(R.color.white)).show();

                        SendFeedbackRequest request = new SendFeedbackRequest(getActivity());
                        request.sendFeedback(params, contactUsCallback);
                    } else {
                        contactUsCallback.showAlertBox();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each id must exist in the host's menu, since findItem returns null for an unknown id and
        // setVisible would then throw; only the member-home action stays visible.
        MenuItem menuItem = menu.findItem(R.id.action_sms_mail);
        menuItem.setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
