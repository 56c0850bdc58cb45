package com.minonix.iportal.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/** Hands every answer to the JSONObject callbacks: an empty or non-JSON answer as null. */
public class SudyJsonHttpResponseHandler extends JsonHttpResponseHandler {

    public SudyJsonHttpResponseHandler() {
        super(false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(statusCode, headers, (JSONObject) null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }
}
