/*
 * Fetches a Facebook page's photo albums through the Graph API on a background thread and hands
 * them to the hosting activity one page at a time. getAlbums reads the first batch, embedded in
 * the page node. getMoreAlbums fetches later batches from the albums edge, using the cursor kept
 * in nextAlbums. Both paths end in parsePageAlbums, which fills the shared albumList, reports it
 * through onFinish and advances the cursor. getMoreAlbums does nothing until a first cursor has
 * been stored, because nextAlbums starts as "first".
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumLoader {
    Thread thread;
    /**
     * Set in getMoreAlbums and cleared by the worker in parsePageAlbums, so it is volatile to be
     * seen across threads.
     */
    volatile boolean nextPending;
    Album album;
    ArrayList<Album> albumList = Lists.newArrayList();
    Activity activity;
    iFinishInformer callBack;
    int albumsCount = 0;
    /**
     * Paging cursor: "first" before any page is parsed, "last" once the server repeats a cursor,
     * otherwise the after cursor of the last parsed page.
     */
    public volatile String nextAlbums = "first";

    /**
     * The activity must implement iFinishInformer, or this cast throws ClassCastException.
     */
    public AlbumLoader(Activity act) {
        activity = act;
        callBack = (iFinishInformer) act;
    }

    public interface iFinishInformer {
        public void onFinish(ArrayList<Album> paramAlbumsList);
    }

    /**
     * Keeps the blocking executeAndWait call in getPageAlbums off the calling thread.
     */
    public void getAlbums() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPageAlbums();
            }
        });

        thread.start();
    }

    public void getMoreAlbums() {
        Log.d("getMorePictures", "Next=" + nextAlbums);
        if (!nextPending && !nextAlbums.equals("last") && !nextAlbums.equals("first")) {
            Log.d("getMorePictures", "getting more");
            // Set here, not on the worker, so a second call right after this one is skipped.
            nextPending = true;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared first, so onFinish receives only the new page, and the size
                        // check in parsePageAlbums counts from zero.
                        albumList.clear();
                        getMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
        } else {
            Log.d("getMorePictures", "can't get more");
        }
    }

    /**
     * Sends the stored cursor as after, with 25 albums per page; this response has data and paging
     * at its top level, hence gettingMore true.
     */
    private void getMore() {
        final String fb_page_id = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FB_PAGE_ID);
        try {
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + fb_page_id + "/albums",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.d("MyLog", "nesxt=" + nextAlbums + " getMore=" + response);
                            parsePageAlbums(true, response.getJSONObject());

                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("pretty", "0");
            parameters.putString("fields", "name,count,cover_photo{images}");
            parameters.putString("limit", "25");
            parameters.putString("after", nextAlbums);
            request.setParameters(parameters);
            request.executeAndWait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the page node with albums as a field; a response whose text lacks "albums" counts
     * as no albums, and the callback gets an empty list.
     */
    private void getPageAlbums() {
        final String fb_page_id = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FB_PAGE_ID);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + fb_page_id + "/",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("MyLog", "getPageAlbums=" + response.getJSONObject());
                        if (response.toString().contains("albums")) {
                            parsePageAlbums(false, response.getJSONObject());
                        } else {
                            albumList.clear();
                            callBack.onFinish(albumList);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "albums{name,count,cover_photo{images}}");
        request.setParameters(parameters);

        request.executeAndWait();
    }

    private void parsePageAlbums(boolean gettingMore, JSONObject param) {
        try {
            JSONObject albumObject;
            JSONArray jsonArray;
            if (gettingMore) {
                albumObject = param;
                jsonArray = param.getJSONArray("data");
            } else {
                albumObject = param.getJSONObject("albums");
                jsonArray = albumObject.getJSONArray("data");
            }

            // onFinish fires once, when the list reaches this length; for a freshly cleared list
            // and 25 albums, that is after the 25th. An empty data array never calls onFinish.
            albumsCount = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                int count = jsonObject.getInt("count");
                Album album = new Album();
                album.setId(id);
                album.setName(name);
                album.setCount(count);
                if (jsonObject.has("cover_photo")) {
                    JSONArray coverPicArray = jsonObject.getJSONObject("cover_photo").getJSONArray("images");
                    // The last entry of the images array supplies the cover URL; albums without
                    // cover_photo get an empty link.
                    String coverPicUrl = coverPicArray.getJSONObject(coverPicArray.length() - 1).getString("source");
                    album.setCover_pic_link(coverPicUrl);
                } else {
                    album.setCover_pic_link("");
                }
                albumList.add(album);
                Log.d("MyLog", "parsePageAlbums id=" + id + " name=" + name);
                if (albumList.size() >= albumsCount) {
                    thread.interrupt();
                    callBack.onFinish(albumList);
                }
            }
            // If paging is missing, the exception skips the rest, so the cursor is unchanged; the
            // catch releases nextPending so that a later scroll can ask again.
            String newNextAlbums = albumObject.getJSONObject("paging").getJSONObject("cursors").getString("after");
            Log.d("nexph 3", "nextPhotos=" + nextAlbums + " newNextPhotos=" + newNextAlbums);
            // A repeated cursor means no further page: nextAlbums "abc" and a new after of "abc"
            // give "last", after which getMoreAlbums refuses to request.
            if (nextAlbums.equals(newNextAlbums)) {
                nextAlbums = "last";
            } else {
                nextAlbums = newNextAlbums;
            }

            if (nextPending) {
                nextPending = false;
            }
        } catch (Exception e) {
            nextPending = false;
            e.printStackTrace();
        }
    }
}
