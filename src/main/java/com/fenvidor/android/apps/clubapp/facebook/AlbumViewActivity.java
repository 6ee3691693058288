/*
 * Shows one album's photos in a grid and loads more as the user reaches its end. onCreate reads
 * the album id and name from the intent and starts a PicturesLoader, which reports batches back
 * through onFinish. The first non-empty batch builds the grid via setPhotos; later batches are
 * appended to the same photoList, and the adapter is notified. requestWaiting links scrolling to
 * loading, so no further request is sent until onFinish clears it. Tapping a photo opens
 * ImageViewActivity.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlbumViewActivity extends AppCompatActivity implements PicturesLoader.iFinishInformer  {
    final String TAG = "AlbumViewActivity";
    String albumName = "";
    String albumId = "";
    ImageListAdapter imageListAdapter;
    ArrayList<FbPhoto> photoList = new ArrayList<>();
    PicturesLoader picturesLoader;
    /**
     * Set after asking for more pictures and cleared at the end of onFinish; while true, reaching
     * the grid's end sends nothing.
     */
    boolean requestWaiting;
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        // Advertisement errors are caught so they cannot stop the album from loading.
        try {
            adHandler.shuffleAdvertisement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent gIntent = getIntent();
            albumName = gIntent.getExtras().getString("albumName");
            albumId = gIntent.getExtras().getString("albumId");
            // Without an album id no loader is created, so onFinish never runs and the grid is
            // never built.
            if (!Strings.isNullOrEmpty(albumId)) {
                picturesLoader = new PicturesLoader(this);
                picturesLoader.getPictures(albumId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read so the title is the album name; if reading them failed,
        // the title stays empty.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(albumName);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * An empty list leaves the grid with no adapter or listeners; once built, onFinish refreshes
     * this adapter instead of rebuilding it.
     */
    private void setPhotos() {
        Log.d("setphotos", "set photos size=" + photoList.size());
        try {
            if (!photoList.isEmpty()) {
                GridView gridView = (GridView) findViewById(R.id.gridView);
                imageListAdapter = new ImageListAdapter(AlbumViewActivity.this, photoList);
                gridView.setAdapter(imageListAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        Intent intent = new Intent(AlbumViewActivity.this, ImageViewActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("albumId", albumId);
                        intent.putExtra("albumName", albumName);
                        // The whole list goes along with the tapped position, not only the tapped
                        // photo.
                        intent.putExtra("pics", photoList);
                        startActivity(intent);
                    }
                });

                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // True when the last item is visible, e.g. with 25 items once position 24
                        // shows; if every item fits on screen, it holds without scrolling.
                        if (view.getLastVisiblePosition() == totalItemCount - 1) {
                            Log.d("onScroll", "at the last");
                            if (!requestWaiting) {
                                Log.d("onScroll", "at the last - requesting more");
                                picturesLoader.getMorePictures(albumId);
                                requestWaiting = true;
                            }

                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * View work is posted with runOnUiThread, so it runs on the main thread whatever thread the
     * loader calls from.
     */
    @Override
    public void onFinish(final ArrayList<FbPhoto> paramPhotoList) {
        try {
            Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPhotoList.size());
            // An empty photoList marks the first batch; if that batch was empty too, the next
            // batch takes this branch again.
            if (photoList.isEmpty()) {
                Log.d("onFinish", "adding");
                photoList.addAll(paramPhotoList);
                Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPhotoList.size());
                runOnUiThread(new Runnable() {
                    public void run() {
                        setPhotos();
                    }
                });
            } else {
                Log.d("onFinish", "updating");
                Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPhotoList.size());
                photoList.addAll(paramPhotoList);
                runOnUiThread(new Runnable() {
                    public void run() {
                        imageListAdapter.notifyDataSetChanged();
                    }
                });

                Log.d("onFinish", "after update picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPhotoList.size());
            }
            Log.d(TAG, "onFinish End");

            Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPhotoList.size());
            // Cleared last so the next scroll to the end can ask for another page; if anything
            // above throws, it stays true and no more are requested.
            requestWaiting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
