/*
 * Carries the headers and form params it was built with and returns them to Volley. Volley runs
 * parseNetworkResponse first, and deliverResponse then hands a successful result to the listener.
 * A bad charset or malformed JSON becomes a ParseError for the error listener instead.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Volley request whose reply Gson parses into T; a String type gets the raw reply.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Type type;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // A Class is itself a Type, so this overload just delegates.
        this(method, url, (Type) clazz, headers, params, listener, errorListener);
    }

    public GsonRequest(int method, String url, Type type, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default set rather than sending none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returned as given: Volley builds a form body from it, and null or empty params send no
        // body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from Content-Type, e.g. charset=ISO-8859-1, or with UTF-8
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // For String.class the text is returned untouched; otherwise Gson parses it. Because
            // the cast is unchecked, a mismatched type fails only where the listener uses the
            // result.
            T result = type == String.class ? (T) json : (T) gson.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
