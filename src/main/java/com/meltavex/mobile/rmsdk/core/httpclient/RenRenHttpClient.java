/*
 * HTTP transport built on HttpURLConnection, used through a lazily created singleton. Every
 * connection comes from open, which checks connectivity first and then applies an optional proxy
 * and timeouts. post sends a Bundle to the REST address as a URL-encoded form or as multipart with
 * file parts. getResource fetches any URL as text or bytes. Both read the whole reply into memory,
 * including error-status replies, and turn I/O failures into RRException with NETWORK_ERROR.
 */
package com.meltavex.mobile.rmsdk.core.httpclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.base.RequestEntity.MultipartFileItem;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络层：向REST服务器发送请求，按需获取资源（图片、页面）
 */
public class RenRenHttpClient {

    /**
     * REST服务器的地址；系统属性rmsdk.rest.url可以改写它
     */
    public static final String REST_URL = "http://api.meltavex.com/restserver.do";

    /**
     * Values are in milliseconds: 20 s to connect and 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Multipart delimiter, used both in the Content-Type header and between parts.
     */
    private static final String BOUNDARY = "----RenRenSDKFormBoundary";

    private static RenRenHttpClient mInstance;
    private Context mContext;

    /**
     * The first call's context is kept for the life of the process; contexts passed in later calls
     * are ignored.
     */
    public static synchronized RenRenHttpClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RenRenHttpClient(context);
        }
        return mInstance;
    }

    private RenRenHttpClient(Context context) {
        mContext = context;
    }

    /**
     * The system property is read on every call, so changing it at run time redirects later posts.
     */
    public static String getRestUrl() {
        return System.getProperty("rmsdk.rest.url", REST_URL);
    }

    /**
     * Returns false when the connectivity service or an active network is missing.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * 获取url处的资源，resourceType为String或byte[]；调用方的entity总是null
     */
    public <T> T getResource(Class<T> resourceType, String url, String method, HttpEntity entity) throws RRException {
        HttpURLConnection conn = open(url, method);
        try {
            byte[] data = read(conn);
            // When the type is String, the body is decoded as UTF-8; every other type receives the
            // raw byte array, so the cast succeeds only for byte[].
            return resourceType.cast(resourceType == String.class ? new String(data, "UTF-8") : data);
        } catch (IOException e) {
            throw new RRException(RRException.NETWORK_ERROR, e.toString());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 向REST服务器POST参数（与文件），返回应答的文本
     */
    public String post(Bundle params, List<MultipartFileItem> fileItems, String contentType) throws RRException {
        HttpURLConnection conn = open(getRestUrl(), "POST");
        try {
            conn.setDoOutput(true);
            boolean multipart = "multipart/form-data".equals(contentType);
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            if (multipart) {
                writeMultipart(out, params, fileItems);
            } else {
                StringBuilder form = new StringBuilder();
                // Builds key=value pairs joined by &, with both sides URL-encoded as UTF-8. For
                // example, {v: 1.0, format: json} becomes v=1.0&format=json, in whatever order the
                // Bundle yields its keys.
                for (String key : params.keySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                }
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Closing the stream finishes the request body before the response is read.
            out.close();
            // A reply with an error status is still returned as text, so callers have to detect
            // errors from the body.
            return new String(read(conn), "UTF-8");
        } catch (IOException e) {
            throw new RRException(RRException.NETWORK_ERROR, e.toString());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Writes each parameter as a text part, then each file part streamed from disk, then the
     * closing delimiter. For example, v=1.0 becomes a --BOUNDARY line, a name="v" disposition
     * line, an empty line, and 1.0.
     */
    private void writeMultipart(OutputStream out, Bundle params, List<MultipartFileItem> fileItems) throws IOException {
        for (String key : params.keySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                    + params.get(key) + "\r\n").getBytes("UTF-8"));
        }
        for (MultipartFileItem item : fileItems) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + item.getName()
                    + "\"; filename=\"" + item.getFileName() + "\"\r\nContent-Type: " + item.getContentType()
                    + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(item.getFile());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private HttpURLConnection open(String url, String method) throws RRException {
        // Checked first, so an offline device fails with NETWORK_UNAVAILABLE before any connection
        // object is made.
        if (!isNetworkAvailable()) {
            throw new RRException(RRException.NETWORK_UNAVAILABLE, "network is not available");
        }
        try {
            // A null host means a direct connection; otherwise the host's name and port become an
            // HTTP proxy.
            HttpHost host = HttpProxy.getProxyHttpHost(mContext);
            Proxy proxy = host == null ? Proxy.NO_PROXY
                    : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), host.getPort()));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // A null method means GET.
            conn.setRequestMethod(method == null ? "GET" : method);
            return conn;
        } catch (IOException e) {
            throw new RRException(RRException.NETWORK_ERROR, e.toString());
        }
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        // A status of 400 or higher reads the error stream; that stream may be null, in which case
        // an empty array is returned.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, out);
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KiB chunks until read stops returning a positive count.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
