/*
 * Displays one full-size photo with its name, under a toolbar titled with the album name. onCreate
 * reads the serialized photo list from the intent and picks the tapped entry. Glide then loads
 * that entry's source, with the placeholder shown until it arrives.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One photo of an album, full size: the extras "pics" (the album's photos), "position" (the one
 * tapped) and "albumName".
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getIntent().getStringExtra("albumName"));

        // The unchecked cast expects an ArrayList of FbPhoto under "pics"; with no such extra pics
        // is null, and the next line throws.
        ArrayList<FbPhoto> pics = (ArrayList<FbPhoto>) getIntent().getSerializableExtra("pics");
        // A missing "position" extra falls back to 0, the first photo; a position outside the list
        // throws IndexOutOfBoundsException.
        FbPhoto photo = pics.get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.photo_name)).setText(photo.getName());
        Glide.with(this).load(photo.getSource())
                .placeholder(R.drawable.event_placeholder)
                .into((ImageView) findViewById(R.id.full_image));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen, which returns to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
