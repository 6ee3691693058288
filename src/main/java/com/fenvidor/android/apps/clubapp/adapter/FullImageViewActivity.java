/*
 * Reads a list of image URLs and an index from the intent, and loads the URL at that index into
 * the single image view with Glide. A placeholder shows while loading and a fallback image shows
 * on failure.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one picture full screen: the extra "pics" (a list of image URLs) at the extra "position".
 */
public class FullImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_view);
        // The "pics" extra must be present. The index defaults to 0 when "position" is absent.
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        ImageView image = (ImageView) findViewById(R.id.full_image);
        // event_placeholder shows while the image loads, and img_not_available replaces it if
        // loading fails.
        Glide.with(this)
                .load(pics.get(getIntent().getIntExtra("position", 0)))
                .error(R.drawable.img_not_available)
                .placeholder(R.drawable.event_placeholder)
                .into(image);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the app's fonts apply here too.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
