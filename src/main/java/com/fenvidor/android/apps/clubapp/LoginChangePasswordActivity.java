/*
 * Lets a user coming from the forgot-password flow choose a new password and then signs them in.
 * onCreate reads a "mobile" extra and a Gson-encoded ForgetPasswordResponse from the intent. The
 * mobile extra's trimmed length decides whether that value is used or the user must type a number.
 * The button validates the inputs, copies the chosen number and password into fields, and sends
 * LoginChangePasswordRequest. The shared callback reads those fields on status 1 to store the
 * login and open DrawerMainActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class LoginChangePasswordActivity extends AppCompatActivity {

	/**
	 * Intent extra key under which the ForgetPasswordResponse travels as JSON;
	 * LoginForgetPasswordActivity writes it with Gson.toJson and onCreate reads it back with
	 * Gson.fromJson.
	 */
	public static final String FORGET_RESPONSE = "forget_response";
	Button changePasswordBtn;

	private TextView edPhone;
	private LinearLayout mobileLayout;
	private RelativeLayout relativeLayout;
	/**
	 * mobileNumber and password are set only just before a request is sent, so the callback always
	 * sees the values that request used.
	 */
	private String mobileNumber;
	private String mobileNo;
	private Boolean exit = false;
	private String password;
	private ForgetPasswordResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_change_password);
		edPhone = (TextView) findViewById(R.id.input_email);
		mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);

		Intent intent = getIntent();
		mobileNo = intent.getStringExtra("mobile");
		// The "mobile" extra must be non-null here. "9876543210" trims to length 10, which is over
		// 5, so the mobile field is hidden; "" gives 0, so the field is shown and must be filled
		// in.
		if (mobileNo.trim().length() > 5) {
			mobileLayout.setVisibility(View.GONE);
		} else {
			mobileLayout.setVisibility(View.VISIBLE);
		}

		// The parsed response only pre-fills the phone field; it is read whichever branch above
		// was taken.
		response = new Gson().fromJson(getIntent().getStringExtra(FORGET_RESPONSE), ForgetPasswordResponse.class);
		String mobile_number = response.getLoginMobileNo();
		edPhone.setText(mobile_number);

		final ShowHidePasswordView newPasswordTxt = (ShowHidePasswordView) findViewById(R.id.new_password);
		newPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);

		final ShowHidePasswordView confirmPasswordTxt = (ShowHidePasswordView) findViewById(R.id.confirm_password);
		confirmPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);


		changePasswordBtn = (Button) findViewById(R.id.btn_change_password);
		changePasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Repeats the onCreate test, so the number sent matches what the screen shows: the
				// intent extra when the field is hidden, the typed text otherwise.
				if (mobileNo.trim().length() > 5) {

					final String newPassword = newPasswordTxt.getText().toString();
					String confirmPassword = confirmPasswordTxt.getText().toString();
					// relativeLayout is first assigned here, on a click, which always comes before
					// the callback's failure snackbar uses it.
					relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

					if (Strings.isNullOrEmpty(newPassword)) {
						Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
					} else if (Strings.isNullOrEmpty(confirmPassword)) {
						Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
					} else if (!newPassword.equals(confirmPassword)) {
						Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
					} else {

						// When offline, nothing is sent and BaseCallBack's alert box is shown
						// instead.
						if (ClubAppApplication.getInstance().isOnline()) {

							password = newPassword;
							mobileNumber = mobileNo;
							LoginChangePasswordRequest request =
									new LoginChangePasswordRequest(getApplicationContext());
							request.loginchangepassword(mobileNo, newPassword, loginResponseBaseCallBack);

						} else {
							loginResponseBaseCallBack.showAlertBox();
						}
					}
				} else {

					final String newPassword = newPasswordTxt.getText().toString();
					String confirmPassword = confirmPasswordTxt.getText().toString();
					String mobilenumber = edPhone.getText().toString().trim();
					relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);


					if (mobilenumber.trim().isEmpty()) {
						edPhone.setError("Mobile Number Required");
					} else if (mobilenumber.length() < 10 || mobilenumber.length() > 10) {
						edPhone.setError("Not a Valid Mobile Number");
					} else if (Strings.isNullOrEmpty(newPassword)) {
						Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
					} else if (Strings.isNullOrEmpty(confirmPassword)) {
						Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
					} else if (!newPassword.equals(confirmPassword)) {
						Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
					} else {
						if (ClubAppApplication.getInstance().isOnline()) {

							password = newPassword;
							mobileNumber = mobilenumber;
							LoginChangePasswordRequest request =
									new LoginChangePasswordRequest(getApplicationContext());
							request.loginchangepassword(mobilenumber, newPassword, loginResponseBaseCallBack);

						} else {
							loginResponseBaseCallBack.showAlertBox();
						}
					}
				}


			}
		});
	}

	@Override
	public void onBackPressed() {
		// setCancelable(false) means the dialog can only be closed with Yes, which finishes the
		// screen, or No, which keeps it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Return to Previous screen ?");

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

	private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
		@Override
		public void onDataReady(LoginResponse response) {

			// Status 1 is the only success case; any other status shows the server's message text
			// in a snackbar.
			if (response.getStatus() == 1) {

				// The password stored is the one captured in the click handler, not a value from
				// the response.
				UserUtil.loginUser(LoginChangePasswordActivity.this, response, password);

				UserUtil.loginMobileNumber(LoginChangePasswordActivity.this, mobileNumber);

				// This screen is not finished here, so it stays on the back stack under
				// DrawerMainActivity.
				Intent homeIntent = new Intent(LoginChangePasswordActivity.this, DrawerMainActivity.class);
				startActivity(homeIntent);
			} else {
				Snackbar.make(relativeLayout, response.getResponse(), Snackbar.LENGTH_LONG).show();
			}
		}
	};
}
