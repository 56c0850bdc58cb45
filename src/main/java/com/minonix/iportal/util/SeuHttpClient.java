/*
 * Shares one AsyncHttpClient; each getClient call rereads the http.proxyHost and http.proxyPort
 * properties and, when both are set, routes the client through that proxy, which stays set after
 * the properties are cleared.
 */
package com.minonix.iportal.util;

import com.loopj.android.http.AsyncHttpClient;

public class SeuHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host != null && port != null) {
            client.setProxy(host, Integer.parseInt(port));
        }
        return client;
    }
}
