/*
 * Picks an HTTP proxy for the current connection. It returns the platform's default proxy host and
 * port when the active network is not Wi-Fi and a default host is set, and null otherwise,
 * including when the context is null or no network is active.
 */
package com.meltavex.mobile.rmsdk.core.httpclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

/**
 * Proxy的Util类，用于判断是否需要Proxy并生成Proxy的对象
 */

public final class HttpProxy {

    public static HttpHost getProxyHttpHost(Context context) {
        
        HttpHost proxy = null;
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connMgr.getActiveNetworkInfo();
            String proxyHost = null;
            int proxyPort = 0;
            if (info != null) {
                // Wi-Fi connections never get a proxy here; other connection types use the
                // platform's default proxy settings.
                if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                    proxyHost = Proxy.getDefaultHost();
                    proxyPort = Proxy.getDefaultPort();
                }
            }

            // A null host means no proxy; the port is not checked on its own.
            if (proxyHost != null) {
                proxy = new HttpHost(proxyHost, proxyPort);
            }
        }
        return proxy;
    }
}
