/*
 * Lists existing ratings for one business and lets the logged-in member submit a new rating with
 * comments. onCreate reads the business id and a JSON list of RatingDetails from the intent,
 * parses the list with Gson and hands it to RatingReviewInfoRVA. The submit button packs the
 * rating into a request and sends it through BusinessRatingRequest only when a rating is chosen
 * and the device is online. ratingUpdateCallBack then turns the server's reply into a toast or a
 * Snackbar.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BusinessRatingResponse;
import com.fenvidor.android.apps.clubapp.model.RatingDetails;
import com.fenvidor.android.apps.clubapp.requests.BusinessRatingRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingReviewInfoActivity extends AppCompatActivity {
    private RatingReviewInfoRVA adapter;
    /**
     * Intent extra key under which the caller passes the ratings as a JSON array string.
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";
    private RecyclerView recyclerView;
    public static final String TAG = RatingReviewInfoActivity.class.getSimpleName();
    RatingBar ratingBar;
    private String businessId;
    Button btnSubmit;
    EditText commentsTxt;
    CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_info_list);

        // Set up the toolbar for this activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Rating & Review Details");
        Intent intent = getIntent();
        // This id is sent back to the server as business_id with each new rating.
        businessId = intent.getStringExtra("businessId");
        // A TypeToken is needed because a plain class literal cannot carry the
        // ArrayList<RatingDetails> element type through erasure.
        final Type collectionType = new TypeToken<ArrayList<RatingDetails>>() {}.getType();
        ArrayList<RatingDetails> ratings = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), collectionType);
        Log.d("product", "" + ratings);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new RatingReviewInfoRVA(this);
        adapter.appendRatings(ratings);
        recyclerView.setAdapter(adapter);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        commentsTxt = (EditText)findViewById(R.id.txtComments);
        btnSubmit = (Button)findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star value becomes text, so 3.5 stars is sent as "3.5".
                Float f = ratingBar.getRating();
                String rating = f.toString();
                final String memberid = UserUtil.getLoggedInMember(RatingReviewInfoActivity.this).getId();
                final String comments = commentsTxt.getText().toString();
                HashMap<String ,String> postParams = new HashMap<>();
                try {
                    JSONObject params = new JSONObject().put("mid",memberid)
                                                        .put("business_id",businessId)
                                                        .put("rating",rating)
                                                        .put("comments",comments);

                    // The server gets one form field, business_rating, whose value is the whole
                    // JSON object as a string, e.g.
                    // {"mid":"…","business_id":"…","rating":"3.5","comments":"…"}.
                    postParams = Maps.newHashMap(new ImmutableMap.Builder().put("business_rating",params.toString()).build());
                    Log.d("postparams",postParams.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A rating of 0 means no star was picked, so only a prompt is shown. The
                // parameters above are built anyway but are sent only from the else branch.
                if(f == 0) {
                    Snackbar.make(findViewById(R.id.main_content),
                            "Select a Rating", Snackbar.LENGTH_SHORT).show();
                }else{
                if(ClubAppApplication.getInstance().isOnline()) {
                    BusinessRatingRequest request = new BusinessRatingRequest(RatingReviewInfoActivity.this);
                    // The callback is handed to the request, and its onDataReady processes the
                    // server's text reply.
                    request.BusinessRating(postParams,ratingUpdateCallBack);
                } else {
                    // Offline, nothing is sent and the callback's alert is shown instead.
                    ratingUpdateCallBack.showAlertBox();
                }
                }
            }
        });
    }

    /**
     * The field initializer passes this activity to BaseCallBack, so the callback exists before
     * onCreate runs.
     */
    private BaseCallBack<String> ratingUpdateCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {

            Log.d("Register Res :", data);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            BusinessRatingResponse response = new Gson().fromJson(data, BusinessRatingResponse.class);
            // Status "1" counts as success and shows the server's message. Any other status shows
            // a generic "Try Again".
            if (response.getStatus().equals("1")) {
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();

            } else {
                Snackbar.make(coordinatorLayout,
                        "Try Again", Snackbar.LENGTH_SHORT).show();
            }

        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                break;

            default:
                retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
}
