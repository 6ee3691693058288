package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Plays the YouTube video whose id comes in the extra "eventVideoId", in YouTube's embedded
 * player.
 */
public class EventVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_video);
        WebView player = (WebView) findViewById(R.id.video_view);
        player.getSettings().setJavaScriptEnabled(true);
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("eventVideoId") + "?autoplay=1");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
