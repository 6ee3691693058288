package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.FacebookSdk;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app: one Volley queue for every request, the server addresses from the club's config,
 * Calligraphy's font setup and the Facebook SDK (the app id is the manifest's meta-data).
 */
public class ClubAppApplication extends Application {

    private static ClubAppApplication instance;
    private RequestQueue requestQueue;

    public static synchronized ClubAppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether push registration can go ahead. The push token comes from the messaging library
     * itself (FirebaseInstanceId), which needs no Google Play services app here.
     */
    public boolean checkPlayServices(Activity activity) {
        return true;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Analytics of which screens are opened; this build reports them to the log only.
     */
    public void trackScreenView(String screenName) {
        Log.d("ScreenView", screenName);
    }

    public String getBackendUrl() {
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
    }

    public String getBackendImageUrl() {
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_IMAGE_URL);
    }

    public String getHotelUrl() {
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.HOTEL_URL);
    }

    public String getYoutubePlaylistUrl() {
        return getBackendUrl() + "/youtube/v3/playlistItems";
    }

    /**
     * Folder of the photos stored for offline use; a stored item's blobImage is a file name in it.
     */
    public String getInstallDirectoryPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
