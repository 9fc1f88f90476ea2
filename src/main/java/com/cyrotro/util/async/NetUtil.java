/*
 * Blocking HTTP helpers over HttpURLConnection, with a 15 s connect timeout and a 30 s read
 * timeout. The POST sends URL-encoded UTF-8 form fields and returns the body as a string, throwing
 * IOException on failure. The GET reads the whole body into memory and hands it back as a stream,
 * returning null instead of throwing. Both read the body fully before disconnecting, so callers
 * never hold an open connection.
 */
package com.cyrotro.util.async;

import com.cyrotro.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具，只能在子线程调用
 */
public class NetUtil {
    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * 以表单方式(UTF-8)POST参数，返回响应文本
     */
    public static String getRequestStringViaPost(String url, Map<String, String> paramtersMap) throws IOException {
        StringBuilder body = new StringBuilder();
        // Fields go out in the map's iteration order, which for a HashMap is not fixed.
        for (Map.Entry<String, String> entry : paramtersMap.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as an empty field; for example, entries a=null and b="x y"
            // become a=&b=x+y.
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
        }
        // The body is encoded up front so its exact byte count is known for fixed-length
        // streaming.
        byte[] bodyBytes = body.toString().getBytes(CHARSET);

        HttpURLConnection conn = openConnection(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            // Fixed-length mode sends Content-Length and streams the body without buffering it;
            // writing a different number of bytes than declared fails.
            conn.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream os = conn.getOutputStream();
            os.write(bodyBytes);
            os.close();
            // getInputStream throws an IOException for HTTP error statuses of 400 and above, so
            // those reach the caller as exceptions, not as a body.
            return new String(readAll(conn.getInputStream()), CHARSET);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * GET请求，返回已读完的响应内容；失败返回null
     */
    public static InputStream getRequestStreamViaGet(String url) {
        try {
            HttpURLConnection conn = openConnection(url);
            try {
                // Copying the body into a ByteArrayInputStream lets the finally block disconnect
                // while the caller still reads the data.
                return new ByteArrayInputStream(readAll(conn.getInputStream()));
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            LogUtil.e("GET failed: " + url, e);
            return null;
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails partway.
            is.close();
        }
    }
}
