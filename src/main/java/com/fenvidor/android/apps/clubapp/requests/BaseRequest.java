/*
 * Shared plumbing for the backend calls: subclasses supply the endpoint URL and a Gson type, and
 * use one of three entry points. get and list send a Volley GET whose query is built by
 * createGetWithParams and whose JSON is parsed by GsonRequest; when the application reports no
 * connection they fall back to the DAO. update sends a form-encoded POST and returns the raw
 * string. On the online paths the callback's progress dialog is hidden before either onDataReady
 * on success, or a failure alert followed by onError on a Volley error.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.dao.GenericEntityDao;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest<T> {

    public static final String TAG = BaseRequest.class.getSimpleName();

    protected abstract String getUrl();

    protected abstract Type getTypeToken();

    /**
     * Resolved once in the constructor and used by get to decode a single object; list decodes
     * with getTypeToken instead.
     */
    private Class<T> classType;
    private GenericEntityDao dao;

    /**
     * Reads the type argument from the concrete subclass's generic superclass, so a subclass must
     * extend BaseRequest directly with a concrete class argument; for ChildrenMemberDetailRequest
     * this yields MemberDetail.class. The dao may be null and is only touched on the offline
     * paths.
     */
    public BaseRequest(GenericEntityDao dao) {
        this.dao = dao;
        Type superClass = getClass().getGenericSuperclass();
        classType = (Class)
                ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }


    /**
     * The progress dialog is started only on the online path; each listener hides it before
     * handing over the result or the error.
     */
    public void get(final BaseCallBack<T> callBack, Map<String, String> postParams) {
        if (ClubAppApplication.getInstance().isOnline()) {
            callBack.startProgressDialog();
            Response.Listener<T> listener = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            // postParams is changed in place here, since club_code may be added, so the caller's
            // map must be mutable; the same entries also reach GsonRequest below.
            String getUrl = createGetWithParams(getUrl(), postParams, callBack.getActivity());
            Log.d("getUrl", getUrl);
            Map<String, String> headers = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("user-key", "YOUR_USER_KEY")
                    .build());
            GsonRequest<T> gsonRequest = new GsonRequest<T>(
                    Request.Method.GET, getUrl, classType, headers, postParams, listener, errorListener);
            ClubAppApplication.getInstance().addToRequestQueue(gsonRequest);
            // Sets a 20000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow or
            // failed request reports one error instead of being resent.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        } else {
            dao.search(callBack, postParams);
        }
    }

    /**
     * Passes a fresh mutable map, so the query carries at most club_code.
     */
    public void get(final BaseCallBack<T> callBack) {
        get(callBack, Maps.<String, String>newHashMap());
    }
    /**
     * Fetches a collection decoded with getTypeToken, which subclasses return as a List or
     * ArrayList type. getUrl is called synchronously here, so any fields it formats into the URL
     * must be set before list is called.
     */
    public void list(final BaseCallBack<List<T>> callBack) {
        final Type typeToken = getTypeToken();
        if (ClubAppApplication.getInstance().isOnline()) {
            // Starts empty, so the added query is either nothing or just club_code, appended to
            // whatever the subclass URL already contains.
            HashMap<String, String> postParams = new HashMap<String, String>();
            String getUrl = createGetWithParams(getUrl(), postParams, callBack.getActivity());
            Log.d("getUrl", getUrl());

            Response.Listener<List<T>> listener = new Response.Listener<List<T>>() {
                @Override
                public void onResponse(List<T> response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            Map<String, String> headers = Maps.newHashMap();
            Map<String, String> bodyParams = Maps.newHashMap();
            GsonRequest<List<T>> gsonRequest = new GsonRequest<List<T>>(Request.Method.GET, getUrl, typeToken, headers, bodyParams, listener, errorListener);
            ClubAppApplication.getInstance().addToRequestQueue(gsonRequest);
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        } else {
            // Offline, the DAO is asked for everything it holds; no query values are passed to it.
            dao.findAll(callBack);
        }

    }

    /**
     * Unlike get and list, this adds no club_code and never reads getTypeToken, so the response is
     * delivered as the raw string. Offline, it only shows the callback's alert box.
     */
    public void update(String getUrl, final BaseCallBack<String> callBack, final Map<String, String> postParams) {
        Log.d("url", getUrl);
        if (ClubAppApplication.getInstance().isOnline()) {
            callBack.startProgressDialog();

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            // Overriding getParams makes Volley send the map as a form-encoded POST body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getUrl, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    return postParams;
                }
            };


            ClubAppApplication.getInstance().addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        } else {
            callBack.showAlertBox();
        }

    }


    /**
     * Appends every non-null entry as key=value, with the value UTF-8 URL-encoded (spaces become
     * +) and the key left as is. Example: base/api/files with {mid=7} gains club_code and becomes
     * base/api/files?mid=7&club_code=… or with the pairs swapped, since HashMap order is not
     * fixed. A URL that already holds ? gets & instead.
     */
    private String createGetWithParams(String url, Map<String, String> postParams, Activity activity) {
        // A substring test on the whole URL: khmembers and forgotpassword URLs never get
        // club_code, and a base URL containing any of these words would suppress it for every
        // endpoint.
        if (!(url.contains("login") || url.contains("rsvp") || url.contains("forgotpassword") ||
                url.contains("khmembers") || url.contains("other_details") || url.contains("registration") ||
                url.contains("teams"))) {
            // put replaces any club_code the caller already supplied with the stored value.
            postParams.put("club_code", UserUtil.getClubCode(activity));
        }

        StringBuilder queryString = new StringBuilder();
        for (String key : postParams.keySet()) {
            Object value = postParams.get(key);
            // Null values are skipped rather than sent as the text null.
            if (null != value) {
                try {
                    String encoded = URLEncoder.encode(String.valueOf(value), Charsets.UTF_8.name());
                    if (queryString.length() > 0) {
                        queryString.append("&");
                    }
                    queryString.append(key)
                            .append("=")
                            .append(encoded);
                } catch (UnsupportedEncodingException ignore) {

                }
            }
        }

        // With no entries the URL is returned unchanged, with no trailing ?.
        if (!queryString.toString().isEmpty()) {
            return url + (url.contains("?") ? "&" : "?") + queryString.toString();
        }
        return url;
    }

    /**
     * Read from the application on each call, so every URL reflects the current backend setting.
     */
    protected String getBaseUrl() {
        return ClubAppApplication.getInstance().getBackendUrl();
    }

    protected String getHotelUrl() {
        return ClubAppApplication.getInstance().getHotelUrl();
    }

    protected String getYouTubeUrl() {
        return ClubAppApplication.getInstance().getYoutubePlaylistUrl();
    }
}
