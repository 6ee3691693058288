/*
 * Shows a grid of albums that grows one page at a time. onCreate binds an ArrayAdapter to the
 * shared albums list and adds a click handler that opens an album with its id and name. It also
 * adds a scroll listener that asks AlbumLoader for more whenever the last cell is visible. Each
 * page comes back through onFinish on the loader's thread, and it is appended on the UI thread
 * before the adapter and the empty-state message are refreshed.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Album;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The albums of the club's Facebook page (config FB_PAGE_ID), loaded by AlbumLoader; an album
 * opens AlbumViewActivity, and reaching the end of the grid asks the loader for the next page.
 */
public class AlbumsActivity extends AppCompatActivity implements AlbumLoader.iFinishInformer {

    /**
     * The adapter and the click handler both read this one list, and it is only appended to on the
     * UI thread, so a grid position indexes it directly.
     */
    private final ArrayList<Album> albums = new ArrayList<>();
    private ArrayAdapter<Album> adapter;
    private AlbumLoader albumLoader;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // The toolbar title comes from the "title" extra and is null if the caller sent none.
        ab.setTitle(getIntent().getStringExtra("title"));
        message = (TextView) findViewById(R.id.albums_message);

        adapter = new ArrayAdapter<Album>(this, R.layout.album_grid_item, albums) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one and inflates a new cell
                // otherwise; every view in the cell is rebound below, so a reused cell shows
                // nothing of its old album.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.album_grid_item, parent, false);
                Album album = getItem(position);
                ((TextView) view.findViewById(R.id.album_name)).setText(album.getName());
                ((TextView) view.findViewById(R.id.album_count)).setText(getString(R.string.photos_count, album.getCount()));
                // The cover loads asynchronously, with the placeholder shown until it arrives.
                Glide.with(getContext()).load(album.getCover_pic_link())
                        .placeholder(R.drawable.event_placeholder)
                        .into((ImageView) view.findViewById(R.id.album_cover));
                return view;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.albums_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(AlbumsActivity.this, AlbumViewActivity.class);
                // The adapter wraps this same list, so the clicked position picks the album that
                // was drawn in that cell.
                intent.putExtra("albumId", albums.get(position).getId());
                intent.putExtra("albumName", albums.get(position).getName());
                startActivity(intent);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty grid reports -1 as its last visible position, which equals
                // totalItemCount - 1 when the count is 0. Without the count test it would ask for
                // more before the first page arrives, and albumLoader may not be created yet.
                if (totalItemCount > 0 && view.getLastVisiblePosition() == totalItemCount - 1) {
                    albumLoader.getMoreAlbums();
                }
            }
        });

        // The loader is created after the listeners; the count guard in onScroll keeps any
        // callback on the still-empty grid from reaching albumLoader while it is null.
        albumLoader = new AlbumLoader(this);
        albumLoader.getAlbums();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /** Called on the loader's thread with its own list, which it clears for the next page. */
    @Override
    public void onFinish(ArrayList<Album> paramAlbumsList) {
        // The page is copied before posting because the loader clears its list for the next page;
        // the runnable would otherwise see an emptied or refilled list.
        final ArrayList<Album> page = new ArrayList<>(paramAlbumsList);
        runOnUiThread(new Runnable() {
            public void run() {
                albums.addAll(page);
                adapter.notifyDataSetChanged();
                // This is tested after appending, so the no-albums text stays only while every
                // page so far has been empty; once any album arrives the message is hidden.
                if (albums.isEmpty()) {
                    message.setText(R.string.no_albums);
                } else {
                    message.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
