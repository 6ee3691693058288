/*
 * Shows one club business's details, taken from a JSON list passed in the launching Intent, and
 * lets the logged-in member send that business an enquiry. onCreate binds the views and
 * deserializes the list with Gson. It titles the collapsing toolbar and hands the list to
 * loadBusinessDetails, which fills or hides each section and wires rows that open mail, web,
 * rating and product screens. Nearly every value comes from index 0 of the list; only the rating
 * loop visits every entry. The enquiry button opens a dialog whose OK handler checks the message,
 * builds a JSON payload and sends it through SingleEnquiryAddRequest; the reply reaches
 * singleEnquiryCallBack, which shows a success or error popup.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Address;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.SingleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BusinessDetailActivity extends AppCompatActivity {
	
	private MemberDetail memberDetail;
	private Button btnEnquiry;
	private AlertDialog enquiryDialog;
	private Member allMemberDetail;
	private String memberEmail;
	private String memberName;
	/**
	 * Built during field initialization with the activity itself; onCreate calls
	 * shuffleAdvertisement once the toolbar is set up.
	 */
	private AdvertisementHandler adHandler = new AdvertisementHandler(this);
	/**
	 * Intent extra key for JSON text, used to read the incoming business list. It is also reused
	 * to pass rating details to RatingReviewInfoActivity and product images to
	 * ProductInfoActivity.
	 */
	public static final String MEMBER_DETAIL_INFO = "member_info";
	/**
	 * Whole-section containers: loadBusinessDetails hides a card when its section's main field is
	 * empty.
	 */
	CardView businessCardView,productCardView,contactCardView,officeCardView,categoryCardView,contentCardView,descriptionCardView;
	/**
	 * Single rows inside the cards, hidden one by one when their own field is null or empty.
	 */
	RelativeLayout businessNameLayout, productLayout,ratingBarLayout,emailLayout, webLayout,facebookLayout,linkdnLayout,officePhoneLayout,officeLayout, categoryLayout, subcategoryLayout,offeredLayout,contentLayout,descriptionLayout;
	TextView businessName,email,website,facebook,linkdn,officePhoneNumber, officeAddress, categoryAddress, subcategoryAddress,offered,content,description,product_txt;
	/**
	 * Set to the first entry's business images in loadBusinessDetails, where it is only logged.
	 */
	ArrayList<BusinessProducts> businessProductses;

	String screenName;
	/**
	 * setContentView must run before any findViewById, and all views must be bound before
	 * loadBusinessDetails runs, since that method writes to the fields directly.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessdetail);
		businessCardView = (CardView) findViewById(R.id.businessCardView);
		productCardView = (CardView) findViewById(R.id.productCardView);
		contactCardView = (CardView) findViewById(R.id.contactCardView);
		officeCardView = (CardView) findViewById(R.id.officeCardView);
		categoryCardView = (CardView) findViewById(R.id.categoryCardView);
		contentCardView = (CardView) findViewById(R.id.contentCardView);
		descriptionCardView = (CardView) findViewById(R.id.descriptionCardView);

		businessNameLayout=(RelativeLayout) findViewById(R.id.businessNameLayout);
		productLayout=(RelativeLayout) findViewById(R.id.productLayout);
		ratingBarLayout=(RelativeLayout) findViewById(R.id.ratingBarLayout);
		emailLayout=(RelativeLayout) findViewById(R.id.emailLayout);
		webLayout=(RelativeLayout) findViewById(R.id.webLayout);
		facebookLayout=(RelativeLayout) findViewById(R.id.facebookLayout);
		linkdnLayout=(RelativeLayout) findViewById(R.id.linkdnLayout);
		officePhoneLayout=(RelativeLayout) findViewById(R.id.officePhoneLayout);
		officeLayout=(RelativeLayout) findViewById(R.id.officeLayout);
		categoryLayout=(RelativeLayout) findViewById(R.id.categoryLayout);
		subcategoryLayout=(RelativeLayout) findViewById(R.id.subcategoryLayout);
		offeredLayout=(RelativeLayout) findViewById(R.id.offeredLayout);
		contentLayout=(RelativeLayout) findViewById(R.id.contentLayout);
		descriptionLayout=(RelativeLayout) findViewById(R.id.descriptionLayout);

		businessName = (TextView) findViewById(R.id.businessName);
		email = (TextView) findViewById(R.id.email);
		website = (TextView) findViewById(R.id.website);
		facebook = (TextView) findViewById(R.id.facebook);
		linkdn = (TextView) findViewById(R.id.linkdn);
		officePhoneNumber = (TextView) findViewById(R.id.officePhoneNumber);
		officeAddress = (TextView) findViewById(R.id.officeAddress);
		categoryAddress = (TextView) findViewById(R.id.categoryAddress);
		subcategoryAddress = (TextView) findViewById(R.id.subcategoryAddress);
		offered = (TextView) findViewById(R.id.offered);
		content = (TextView) findViewById(R.id.content);
		description = (TextView) findViewById(R.id.description);
		product_txt = (TextView) findViewById(R.id.product_txt);

		btnEnquiry = (Button) findViewById(R.id.enquiryButton);
		// Fetching Data from Intent
		final Intent intent = getIntent();
		screenName = intent.getStringExtra("screen");
		Type collectionType = new TypeToken<ArrayList<BusinessDetails>>() {
		}.getType();

		// The TypeToken keeps the generic element type, so Gson builds BusinessDetails objects
		// instead of plain maps. The extra must hold a non-empty list, because index 0 is read
		// further down with no size check.
		final ArrayList<BusinessDetails>  businessDetails= new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), collectionType);
		memberEmail = intent.getStringExtra("memberEmail");
		memberName =intent.getStringExtra("memberName");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// setSupportActionBar has to come first; getSupportActionBar on the next line reads the
		// bar installed here.
		setSupportActionBar(toolbar);
		// Enabling Up / Back navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		adHandler.shuffleAdvertisement();
		// Get collapsing toolbar layout
		CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setTitle(businessDetails.get(0).getName());
		// A new colour is drawn each time the screen is created, so it can differ on every visit.
		collapsingToolbar.setBackgroundColor(PopUpHandler.randomDrawableColorGenerator());
		loadBusinessDetails(businessDetails);
		btnEnquiry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name gets a trailing line break for the dialog header. getMid becomes the
				// enquiry receiver, which is checked against the sender; getId becomes
				// business_id.
				OpenEnquiryDialogBox(businessDetails.get(0).getName() + "\r\n", businessDetails.get(0).getMid(), businessDetails.get(0).getId());
			}
		});
	}

	/**
	 * Loading Business Details in Details Screen
	 */
	private void loadBusinessDetails(final List<BusinessDetails>  businessDetails) {
		ImageView imageView = (ImageView) findViewById(R.id.backdrop);
		// Online, the remote image URL is loaded. Offline, a locally stored file is tried instead,
		// and the placeholder is shown when no file name is stored.
		if (ClubAppApplication.getInstance().isOnline()) {


			Glide.with(getApplicationContext()).load(businessDetails.get(0).getImage())
					.error(R.drawable.person_placeholder_1)
					.placeholder(R.drawable.person_placeholder_1)
					.into(imageView);

		} else {
			// getBlobImage must not be null here. The path is the install directory, a slash and
			// the stored name; a blob named a.jpg gives the install directory followed by /a.jpg.
			if (!businessDetails.get(0).getBlobImage().trim().isEmpty()) {
				Log.d("BusinessImageUrl", ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + businessDetails.get(0).getBlobImage());
				File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(this) + "/" + businessDetails.get(0).getBlobImage());
				if (imageView != null) {
					try {
						// Any exception thrown while starting the load is printed and the
						// ImageView keeps whatever it showed before.
						Glide.with(this).load(Uri.fromFile(imgFile))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.error(R.drawable.person_placeholder_1)
								.placeholder(R.drawable.person_placeholder_1)
								.into(imageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (imageView != null) {
					imageView.setImageResource(R.drawable.person_placeholder_1);
				}
			}
		}
		// The name row is hidden when the first entry is null or its name is null or empty.
		if (businessDetails.get(0) != null) {
			if (businessDetails.get(0).getName() != null && !businessDetails.get(0).getName().isEmpty()) {
				if (businessName != null) {
					businessName.setText(businessDetails.get(0).getName());
				}
			} else {
				if (businessNameLayout != null) {
					businessNameLayout.setVisibility(View.GONE);
				}
			}
		}else{
			if (businessNameLayout != null) {
				businessNameLayout.setVisibility(View.GONE);
			}

		}


		if (businessDetails.size()>0){
			businessProductses= businessDetails.get(0).getBusiness_images();
			Log.d("bp", ""+businessProductses.size()+businessProductses);
			// Each pass writes the same RatingBar and TextView, so the last entry with a non-empty
			// total rating is the one shown. For tot_rating 4.5 the bar is set to 4.5 and the text
			// reads Total Ratings followed by 4.5 / 5.0.
			for (int i = 0; i < businessDetails.size(); i++) {
				TextView ratingDetail = (TextView) findViewById(R.id.ratingDetails);
				String totalRating = businessDetails.get(i).getBusiness_rating().getTot_rating();
				if (totalRating != null&&!totalRating.isEmpty()) {
					Log.d("rating", totalRating);
					RatingBar totalrating = (RatingBar) findViewById(R.id.ratingBar);
					// The rating string must be numeric; parseFloat throws NumberFormatException
					// otherwise.
					Float rate = Float.parseFloat(totalRating);
					totalrating.setRating(rate);
					ratingDetail.setText(Html.fromHtml("<b>Total Ratings : </b>" + "  " + totalRating +" /"+ "   5.0"));
				}
			}
			// The rating row opens the first entry's reviews, where the member can rate it too.
			ratingBarLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BusinessDetailActivity.this, RatingReviewInfoActivity.class);
					intent.putExtra("businessId", businessDetails.get(0).getId());
					// The first entry's rating details are passed as JSON text under the same key
					// that this activity reads its own input with.
					intent.putExtra(MEMBER_DETAIL_INFO, new Gson().toJson(businessDetails.get(0).getBusiness_rating().getRating_details()));
					startActivity(intent);
				}
			});
		}  else{
			ratingBarLayout.setVisibility(View.GONE);
		}
		// The product row becomes clickable only when the first entry has images; otherwise the
		// whole product card is hidden.
		if (businessDetails.get(0).getBusiness_images().size()>0) {

			productLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					Intent intent = new Intent(BusinessDetailActivity.this, ProductInfoActivity.class);
					// The image list travels as JSON text, so ProductInfoActivity must parse it
					// back with Gson.
					intent.putExtra(MEMBER_DETAIL_INFO, new Gson().toJson(businessDetails.get(0).getBusiness_images()));
					startActivity(intent);
				}
			});
		}else{
			productCardView.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_email()!=null && !businessDetails.get(0).getComp_email().isEmpty())
		{

			// The value is wrapped in an HTML underline so it reads as a link; the click listener
			// below does the actual opening.
			email.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_email()+"</u>"));
			email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				/* Create the Intent */
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
				/* Fill it with Data */
					emailIntent.setData(Uri.parse("mailto:"+businessDetails.get(0).getComp_email()));
				/* Start the matching activity */
					startActivity(emailIntent);

				}
			});

		}else{
			emailLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_website()!=null && !businessDetails.get(0).getComp_website().isEmpty())
		{

			website.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_website()+"</u>"));
			website.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				/* Create the Intent */
					final Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW);
				/* Fill it with Data */
					webIntent.setData(Uri.parse("http://"+businessDetails.get(0).getComp_website() ));
				/* Start the matching activity */
					startActivity(webIntent);

				}
			});


		}else{
			webLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_facebook()!=null && !businessDetails.get(0).getComp_facebook().isEmpty())
		{

			facebook.setText(Html.fromHtml("<u>" + businessDetails.get(0).getComp_facebook() + "</u>"));

			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				/* Create the Intent */
					final Intent facebookIntent = new Intent(android.content.Intent.ACTION_VIEW);
				/* Fill it with Data */
					facebookIntent.setData(Uri.parse("http://"+businessDetails.get(0).getComp_facebook()));
				/* Start the matching activity */
					startActivity(facebookIntent);

				}
			});


		}else{
			facebookLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_linkedin()!=null && !businessDetails.get(0).getComp_linkedin().isEmpty())
		{

			linkdn.setText(Html.fromHtml("<u>"+businessDetails.get(0).getComp_linkedin()+"</u>"));
			linkdn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				/* Create the Intent */
					final Intent linkdnIntent = new Intent(android.content.Intent.ACTION_VIEW);
				/* Fill it with Data */
					linkdnIntent.setData(Uri.parse("http://"+businessDetails.get(0).getComp_linkedin()));
				/* Start the matching activity */
					startActivity(linkdnIntent);

				}
			});


		}else{
			linkdnLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_phone()!=null && !businessDetails.get(0).getComp_phone().isEmpty()){
			// The phone number is shown as plain text only; no tap action is attached.
			officePhoneNumber.setText(businessDetails.get(0).getComp_phone());
		}else{
			officePhoneLayout.setVisibility(View.GONE);
		}
		// The address is assembled from the first entry's company fields, and its toString
		// supplies the displayed text.
		Address Office = new Address.Builder()
				.withAddress1(businessDetails.get(0).getComp_add1())
				.withAddress2(businessDetails.get(0).getComp_add2())
				.withAddress3(businessDetails.get(0).getComp_add3())
				.withCity(businessDetails.get(0).getComp_city())
				.withZip(businessDetails.get(0).getComp_state())
				.build();
		if(businessDetails.get(0).getComp_add1()!=null && !businessDetails.get(0).getComp_add1().isEmpty()) {

			officeAddress.setText(Office.toString());

		}else
		{

			officeCardView.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_category()!=null && !businessDetails.get(0).getComp_category().isEmpty()) {

			categoryAddress.setText(businessDetails.get(0).getComp_category());

		}else
		{

			categoryLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_subcategory()!=null && !businessDetails.get(0).getComp_subcategory().isEmpty()) {

			subcategoryAddress.setText(businessDetails.get(0).getComp_subcategory());

		}else
		{

			subcategoryLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_offered()!=null && !businessDetails.get(0).getComp_offered().isEmpty()) {

			offered.setText(businessDetails.get(0).getComp_offered());

		}else
		{

			offeredLayout.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_content()!=null && !businessDetails.get(0).getComp_content().isEmpty()) {

			content.setText(businessDetails.get(0).getComp_content());

		}else
		{

			contentCardView.setVisibility(View.GONE);
		}
		if(businessDetails.get(0).getComp_description()!=null && !businessDetails.get(0).getComp_description().isEmpty()) {


			description.setText(businessDetails.get(0).getComp_description());

		}else
		{

			descriptionCardView.setVisibility(View.GONE);
		}
		// OR-ing the flag keeps the paint flags the label already has and adds underlining.
		product_txt.setPaintFlags(product_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}


	/**
	 * Opens the enquiry dialog for a business
	 */
	private void OpenEnquiryDialogBox(String businessTitles, final String businessMemberId, final String businessId) {
		// A new dialog view is inflated on every button press, so no text from an earlier enquiry
		// carries over.
		LayoutInflater li = LayoutInflater.from(this);
		View promptView = li.inflate(R.layout.enquiry_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Enquiry");
		alert.setView(promptView);
		TextView businessNames = (TextView) promptView.findViewById(R.id.businessName);
		// The header is passed through Html.fromHtml, so any markup in the business name is
		// rendered.
		businessNames.setText(Html.fromHtml(businessTitles));
		final EditText input = (EditText) promptView.findViewById(R.id.message);
		input.requestFocus();
		input.setHint("Enter Enquiry");
		input.setTextColor(Color.BLACK);
		// AlertDialog buttons dismiss the dialog after this handler returns. Any error popup below
		// therefore appears after the dialog has closed, and the member must press the button
		// again to retry.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String message = input.getText().toString();
				Member member = UserUtil.getLoggedInMember(BusinessDetailActivity.this);
				String enquirySenderId = member.getId();
				String enquiryReceiverId = businessMemberId;
				Calendar c = Calendar.getInstance();
				// The timestamp uses the device's default time zone and locale in the form
				// yyyy-MM-dd HH:mm:ss.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Only the exact empty string is rejected; a message made of spaces passes to the
				// send branch.
				if (message.equals("")) {
					new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Oops !!!")
							.setContentText("Enquiry Message Required !!").show();
				} else if (enquirySenderId.equals(enquiryReceiverId)) {
					// A member cannot enquire with a business whose member id equals their own
					// logged-in id.
					new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Oops !!!")
							.setContentText("Can't Enquiry your own business !!").show();
				} else {
					final JSONObject params = new JSONObject();
					try {
						// The payload carries the club code, the sender and receiver ids, the
						// business id, the message, the timestamp, and the email and name taken
						// from the launching Intent.
						params.put("club_code", UserUtil.getClubCode(BusinessDetailActivity.this))
								.put("sender_id", enquirySenderId)
								.put("receiver_id", enquiryReceiverId)
								.put("business_id", businessId)
								.put("message", message)
								.put("datetime", sdf.format(c.getTime()))
								.put("email", memberEmail)
								.put("sender_name", memberName);
						// The whole JSON object travels as one string value under the key
						// enquiry_details. Maps.newHashMap copies the immutable map into the
						// HashMap type that addEnquiry takes.
						HashMap<String, String> enquiryParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
								.put("enquiry_details", params.toString()).build());
						Log.d("sinEnqParams", enquiryParams.toString());
						SingleEnquiryAddRequest request = new SingleEnquiryAddRequest(BusinessDetailActivity.this);
						// The server's reply is delivered to singleEnquiryCallBack.onDataReady,
						// where it is parsed and shown.
						request.addEnquiry(enquiryParams, singleEnquiryCallBack);
					} catch (JSONException e) {
						// If building the JSON fails, the error is only printed: no request is
						// sent and no popup is shown.
						e.printStackTrace();
					}
				}
			}
		});
		// Cancel needs no code, since the button's default dismissal closes the dialog.
		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// The created dialog is kept in the enquiryDialog field before it is shown.
		enquiryDialog = alert.create();
		enquiryDialog.show();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its configured fonts to the views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Up simply finishes this activity, returning to whatever screen launched it
				// rather than building a parent stack.
				finish();
				return true;
		}
		// All other menu items fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Created during field initialization, bound to this activity, so it exists before onCreate
	 * and can be passed to any request.
	 */
	private BaseCallBack<String> singleEnquiryCallBack = new BaseCallBack<String>(this) {
		@Override
		public void onDataReady(String data) {
			Log.d("SingleEnqAddRes :", data);
			Gson gsonSingleEnquiry = new Gson();
			SingleEnquiryAddResponse enquiryAddResponse = gsonSingleEnquiry.fromJson(data, SingleEnquiryAddResponse.class);
			// Status is compared as the string 1. Any other value shows the error popup, and both
			// branches display the server's own message text.
			if(enquiryAddResponse.getStatus().equals("1")){
				SweetAlertDialog pDialog = new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE);
				pDialog.setTitleText("Success !!!")
						.setContentText(enquiryAddResponse.getMessage())
						.show();
			}else{
				new SweetAlertDialog(BusinessDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Oops !!!")
						.setContentText(enquiryAddResponse.getMessage()).show();
			}
		}
	};
}
