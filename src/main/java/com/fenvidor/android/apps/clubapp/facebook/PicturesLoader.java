package com.fenvidor.android.apps.clubapp.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the photos of one album through the Graph API on a background thread, a page at a time,
 * and hands each page to the activity through iFinishInformer (also an empty one when the Graph
 * answer has no photos, so the activity is not left waiting).
 */
public class PicturesLoader {
    Thread thread;
    boolean nextPending;
    Activity activity;
    iFinishInformer callBack;
    /** Paging cursor, as in AlbumLoader: "first" before the first page, "last" at the end. */
    public String nextPhotos = "first";

    public PicturesLoader(Activity act) {
        activity = act;
        callBack = (iFinishInformer) act;
    }

    public interface iFinishInformer {
        public void onFinish(ArrayList<FbPhoto> paramPhotoList);
    }

    public void getPictures(final String albumId) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPage(albumId, null);
            }
        });
        thread.start();
    }

    public void getMorePictures(final String albumId) {
        if (!nextPending && !nextPhotos.equals("last") && !nextPhotos.equals("first")) {
            nextPending = true;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getPage(albumId, nextPhotos);
                }
            });
            thread.start();
        } else {
            Log.d("getMorePictures", "can't get more");
        }
    }

    private void getPage(String albumId, String after) {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + albumId + "/photos",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("MyLog", "getPictures=" + response);
                        parsePhotos(response.getJSONObject());
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,images");
        parameters.putString("limit", "25");
        if (after != null) {
            parameters.putString("after", after);
        }
        request.setParameters(parameters);
        request.executeAndWait();
    }

    /** Takes the first (largest) image of each photo; the same cursor twice marks the end. */
    private void parsePhotos(JSONObject param) {
        ArrayList<FbPhoto> photos = new ArrayList<>();
        try {
            JSONArray jsonArray = param.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String source = jsonObject.getJSONArray("images").getJSONObject(0).getString("source");
                photos.add(new FbPhoto(jsonObject.getString("id"), jsonObject.optString("name"), source));
            }
            String newNextPhotos = param.getJSONObject("paging").getJSONObject("cursors").getString("after");
            nextPhotos = nextPhotos.equals(newNextPhotos) ? "last" : newNextPhotos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        nextPending = false;
        callBack.onFinish(photos);
    }
}
