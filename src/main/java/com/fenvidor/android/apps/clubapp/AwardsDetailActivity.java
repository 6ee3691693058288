/*
 * Shows the details of one award, passed in as JSON under AWARDS. onCreate parses that JSON with
 * Gson into awardsBO and then fills the collapsing toolbar title, backdrop image, date, link text
 * and HTML description from it. The click listeners read the same awardsBO later. Tapping the link
 * opens it with ACTION_VIEW. Tapping the image opens FullImageViewActivity with a one-item list.
 * The up button goes back to DrawerMainActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.AwardsBO;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AwardsDetailActivity extends AppCompatActivity {

    /**
     * Extra key. AwardsRVAdapter puts the JSON under it.
     */
    public static final String AWARDS = "awards";
    private AwardsBO awardsBO;
    /**
     * Built as a field initializer with this activity, but used only in onCreate after
     * setContentView, when the layout exists.
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awards_detail);

        Intent intent = getIntent();
        // Parsed before any view setup, because the toolbar title, image, date, link and
        // description below all read awardsBO.
        awardsBO = new Gson().fromJson(intent.getStringExtra(AWARDS), AwardsBO.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // enabling action bar app icon as up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Log.d("title", awardsBO.getTitle());

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(awardsBO.getTitle());

        /* Load advertisement */
        adHandler.shuffleAdvertisement();
        loadAwardImage();

        TextView calendarDate = (TextView) findViewById(R.id.notification_date);
        calendarDate.setText(awardsBO.getDate());
        TextView email = (TextView) findViewById(R.id.email);
        // The URL is wrapped in <u> and passed through Html.fromHtml so it shows underlined like a
        // link; the URL text is parsed as HTML along with the tags.
        email.setText((Html.fromHtml("<u>" + awardsBO.getLive_url() +
                "</u>")));
        email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(awardsBO.getLive_url()));
                // FLAG_ACTIVITY_NEW_TASK starts the viewer for the URL in its own task.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        });

        WebView awardDescription = (WebView) findViewById(R.id.notification_desc);
        // The description is HTML. Loaded with a base URL, so a '%' or '#' in it is text, not a
        // URL escape or fragment.
        awardDescription.loadDataWithBaseURL(null, awardsBO.getDescription(), "text/html", "UTF-8", null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so its font handling applies to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Glide shows event_placeholder while live_photo loads and keeps it if the load fails. The
     * click opens the same URL full screen.
     */
    private void loadAwardImage() {
        final ImageView thumbnail = (ImageView) findViewById(R.id.backdrop);
        Glide.with(getApplicationContext())
                .load(awardsBO.getLive_photo())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(thumbnail);

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FullImageViewActivity takes a list of picture URLs plus a start index, under the
                // extras "pics" and "position"; here the list has only this photo, so the index is
                // 0.
                ArrayList<String> picturesList = new ArrayList<>();
                picturesList.add(awardsBO.getLive_photo());

                Intent intent = new Intent(AwardsDetailActivity.this, FullImageViewActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("pics", picturesList);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        // The up arrow restarts DrawerMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the
        // activities above it in the task, and returns true to mark the item handled; other items
        // go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            result = true;
            Intent i = new Intent(this, DrawerMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
