/*
 * Collects a mobile number or an email address and asks the server to send a one-time password for
 * a password reset. The channel comes from the OTP_TYPE setting read in onCreate. SMS or EMAIL
 * fixes the channel and hides the radio choice; any other value leaves the choice visible, and the
 * checked radio decides. The Next handler validates the relevant field and sends
 * ForgetPasswordRequest with the other field blank. On status 1 the callback hands the number and
 * the whole response to LoginOtpActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.requests.ForgetPasswordRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginForgetPasswordActivity extends AppCompatActivity {

    private TextView countryCode;
    private EditText number;
    private EditText edEmail;
    private RelativeLayout relativeLayout;
    private TextView otpTextView;
    private LinearLayout otpLayout;
    private RadioButton radioSms;
    private RadioButton radioEmail;
    /**
     * Read once in onCreate and reused by every Next click, so a change to the setting only takes
     * effect when the screen is recreated.
     */
    private BaseConfig.OtpType otptype;
    private Button next;
    /**
     * Set only on the SMS paths of the Next handler, before the request is sent; the callback
     * forwards it.
     */
    private String mobileNumber;

    /**
     * On status 1, the entered number and the whole response as JSON are passed to
     * LoginOtpActivity.
     */
    private final BaseCallBack<ForgetPasswordResponse> forgetResponseBaseCallBack = new BaseCallBack<ForgetPasswordResponse>(this) {
        @Override
        public void onDataReady(ForgetPasswordResponse response) {
            if (response.getStatus() == 1) {
                Log.d("response", response.toString());

                Intent intent = new Intent(LoginForgetPasswordActivity.this, LoginOtpActivity.class);
                // Concatenating with "" turns a null mobileNumber into the text "null". That
                // happens when only the email path has run.
                intent.putExtra("mobile", "" + mobileNumber);
                // Uses the key constant from LoginChangePasswordActivity, so the JSON can be read
                // back there with Gson.fromJson.
                intent.putExtra(LoginChangePasswordActivity.FORGET_RESPONSE, new Gson().toJson(response).toString());
                startActivity(intent);
                // Clears the number field, so returning to this screen shows an empty field.
                number.setText("");
            } else {
                // relativeLayout is assigned in onCreate before the Next listener exists, so it is
                // set by the time any reply arrives.
                Snackbar.make(relativeLayout, response.getResponse(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_password);
        edEmail = (EditText) findViewById(R.id.email);
        radioSms = (RadioButton) findViewById(R.id.radioSms);
        radioEmail = (RadioButton) findViewById(R.id.radioEmail);
        countryCode = (TextView) findViewById(R.id.countryCode);
        number = (EditText) findViewById(R.id.mobilenumber);
        otpLayout = (LinearLayout) findViewById(R.id.otpTypeLayout);
        otpTextView = (TextView) findViewById(R.id.otpText);

        // The config value is cast to OtpType, so the OTP_TYPE entry must hold an OtpType or be
        // null.
        otptype = (BaseConfig.OtpType) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.OTP_TYPE);

        // If the setting is neither SMS nor EMAIL, none of these views are touched and the
        // layout's own visibility applies, radios included.
        if (otptype == BaseConfig.OtpType.SMS) {
            otpLayout.setVisibility(View.GONE);
            otpTextView.setText("\nReceive OTP Through SMS");
            edEmail.setVisibility(View.GONE);
            countryCode.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
        } else if (otptype == BaseConfig.OtpType.EMAIL) {
            otpLayout.setVisibility(View.GONE);
            otpTextView.setText("\nReceive OTP Through Email");
            edEmail.setVisibility(View.VISIBLE);
            countryCode.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }

        // The radio listeners only swap which input is visible; which request to send is decided
        // on the Next click.
        radioSms.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edEmail.setVisibility(View.GONE);
                    countryCode.setVisibility(View.VISIBLE);
                    number.setVisibility(View.VISIBLE);
                }
            }
        });

        radioEmail.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edEmail.setVisibility(View.VISIBLE);
                    countryCode.setVisibility(View.GONE);
                    number.setVisibility(View.GONE);
                }
            }
        });

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        next = (Button) findViewById(R.id.btn_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same priority as onCreate: a fixed SMS or EMAIL setting wins, and the radios are
                // consulted only when neither applies.
                if (otptype == BaseConfig.OtpType.SMS) {
                    mobileNumber = number.getText().toString().trim();

                    if (mobileNumber.trim().isEmpty()) {
                        number.setError("Mobile Number Required");
                    } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                        number.setError("Not a Valid Mobile Number");
                    } else {
                        if (ClubAppApplication.getInstance().isOnline()) {
                            ForgetPasswordRequest request =
                                    new ForgetPasswordRequest(getApplicationContext());
                            // Arguments are number, email, channel; the SMS path sends an empty
                            // email and "sms".
                            request.forgetpassword(mobileNumber, "", "sms", forgetResponseBaseCallBack);
                        } else {
                            forgetResponseBaseCallBack.showAlertBox();
                        }
                    }
                } else if (otptype == BaseConfig.OtpType.EMAIL) {
                    // Not trimmed, so a trailing space makes the address fail emailValidator,
                    // because the match must end in lowercase letters.
                    String emailValue = edEmail.getText().toString();

                    if (!emailValidator(emailValue)) {
                        edEmail.setError("Not a Valid Email Address");
                    } else {
                        if (ClubAppApplication.getInstance().isOnline()) {
                            ForgetPasswordRequest request =
                                    new ForgetPasswordRequest(getApplicationContext());
                            request.forgetpassword("", emailValue, "email", forgetResponseBaseCallBack);
                        } else {
                            forgetResponseBaseCallBack.showAlertBox();
                        }
                    }
                } else {
                    // If neither radio is checked, this falls through to the email path.
                    if (radioSms.isChecked()) {
                        mobileNumber = number.getText().toString().trim();

                        if (mobileNumber.trim().isEmpty()) {
                            number.setError("Mobile Number Required");
                        } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                            number.setError("Not a Valid Mobile Number");
                        } else {
                            if (ClubAppApplication.getInstance().isOnline()) {
                                ForgetPasswordRequest request =
                                        new ForgetPasswordRequest(getApplicationContext());
                                request.forgetpassword(mobileNumber, "", "sms", forgetResponseBaseCallBack);
                            } else {
                                forgetResponseBaseCallBack.showAlertBox();
                            }
                        }
                    } else {
                        String emailValue = edEmail.getText().toString();

                        if (!emailValidator(emailValue)) {
                            edEmail.setError("Not a Valid Email Address");
                        } else {
                            if (ClubAppApplication.getInstance().isOnline()) {
                                ForgetPasswordRequest request =
                                        new ForgetPasswordRequest(getApplicationContext());
                                request.forgetpassword("", emailValue, "email", forgetResponseBaseCallBack);
                            } else {
                                forgetResponseBaseCallBack.showAlertBox();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) forces a Yes or No answer; Yes finishes this screen.
        builder.setCancelable(false);
        builder.setMessage("Do you want to Return to Login screen ?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean emailValidator(String email) {
        Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();
    }

}
