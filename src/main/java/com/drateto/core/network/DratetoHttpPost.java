/*
 * Sends one HTTP POST described by a DratetoHttpParams and reports the result through the params
 * callback, as a Runnable for a worker thread. run builds the URL and an HttpData, opens the
 * connection, applies HTTPS settings and then connection settings, and writes the body. On status
 * 200 it reads the headers and then the body, and calls callback.callback. Other statuses go
 * through handleResponseCode, and exceptions go through handleException, which ends in notifyFail
 * and callback.exception. RequestIpTracker.begin and end bracket the attempt with the same host
 * string, and queueStatus lets a queue record whether the request is still waiting.
 */
package com.drateto.core.network;

import android.os.Process;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.RequestIpTracker;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.StockCatagoryUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * post請求 實作
 */
public class DratetoHttpPost implements SseSerializable, Runnable {
    
    /**
     * Request description read by every step of run.
     */
    private DratetoHttpParams params;
    /**
     * Set through setQueueStatus and read by waiting; run never changes it.
     */
    private boolean queueStatus;
    
    public DratetoHttpPost(DratetoHttpParams params) {
        this.params = params;
    }
    
    /**
     * Returns Object.toString, so unless a subclass overrides it the key is the class name plus
     * hash code; buildHttpData copies it into HttpData.key.
     */
    public String getKey() {
        return toString();
    }
    
    public DratetoHttpParams getDratetoHttpParams() {
        return this.params;
    }
    
    @Override
    public void run() {
        // Lowers the priority of whichever thread executes this request.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // http.keepAlive is a JVM-wide system property, so this request's keepAlive setting also
        // affects connections opened by other requests.
        System.setProperty("http.keepAlive", params.keepAlive ? "true" : "false");

        //建構url字串
        String url = buildUrl();

        L.teleBack("post==" + url);
        //回傳的資料接收
        HttpData data = buildHttpData();
        // The finally block calls end with this same string, whether the request succeeds or
        // fails.
        RequestIpTracker.begin(data.requestIp);

        L.curl(params.headers, url);

        HttpURLConnection connection = null;
        // Becomes true only after a 200 body has been read and passed to the callback without an
        // exception.
        boolean reusable = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            configureHttps(connection);
            configureConnection(connection);
            writeRequestBody(connection);
            // Blocks until the status line arrives or the 5000 ms timeout fires.
            int code = connection.getResponseCode();
            if (code == 200) {
                data.code = 200;
                readHeaders(connection, data);
                readResponse(data, url, connection);
                reusable = true;
            } else {
                handleResponseCode(code, data);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            // Connect, write and read failures all arrive here, including the IOException rethrown
            // by readResponse, and are mapped to negative codes.
            handleException(e, data);
        } finally {
            // With keepAlive a connection whose 200 body was fully read is left open so its socket
            // can be reused.
            if ((!params.keepAlive || !reusable) && connection != null) {
                connection.disconnect();
            }
            RequestIpTracker.end(data.requestIp);
        }
    }

    /**
     * Joins host and path, for example ip + "/quote"; for the path "/logs/" AppInfo.hid is
     * appended, giving ip + "/logs/" + hid.
     */
    private String buildUrl() {
        return params.api
                .equals("/logs/") ? params.ip + params.api + AppInfo.hid : params.ip + params.api;
    }

    /**
     * Copies request fields into a new HttpData for the callbacks. requestIp is ip with "/" +
     * version removed, so ip "X/v2" with version "v2" gives "X". Because the result is interned,
     * equal hosts share one String instance.
     */
    private HttpData buildHttpData() {
        HttpData data = new HttpData();
        data.key = getKey();
        data.requestCallback = params.requestCallback;
        data.api = params.api;
        data.codeSuffix = params.codeSuffix;
        data.permission = params.permission;
        data.stockid = params.stockid;
        data.serverType = params.serverType;
        // With a null or empty ip, requestIp is left unset, and that is the value passed to
        // RequestIpTracker.
        if(!TextUtils.isEmpty(params.ip)){
            data.requestIp = params.ip.replace("/" + params.version,"").intern();
        }
        return data;
    }

    /**
     * Each headers row is a {name, value} pair applied before the fixed settings below, so a later
     * call with the same name replaces it.
     */
    private void configureConnection(HttpURLConnection connection) throws ProtocolException {
        if (params.headers != null) {
            for (int i = 0; i < params.headers.length; i++) {
                connection.setRequestProperty(params.headers[i][0], params.headers[i][1]);
            }
        }
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // A timeout in either phase surfaces as SocketTimeoutException and becomes code -1001 in
        // handleException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);

        // Type 1 sends params.b raw under this content type; type 0 sends key=value text without
        // setting a Content-type here.
        if (1 == params.C2SDataType) {
            connection.setRequestProperty("Content-type", "multipart/form-data");
        }
    }

    /**
     * Changes only HTTPS connections, and only when SslUtil returns an SSLContext; otherwise the
     * platform socket factory and hostname verifier stay in place.
     */
    private void configureHttps(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            SSLContext sslcontext = SslUtil.createSslContext();
            if (sslcontext != null) {
                // Computed once and captured by the verifier below.
                final String host = SslUtil.getHostFromIp(params.ip);
                SSLSocketFactory ssf = sslcontext.getSocketFactory();
                ((HttpsURLConnection) connection).setSSLSocketFactory(ssf);

                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        // 白名單，驗證主機IP
                        if (SslUtil.verifyHost(hostname, host)) {
                            return true;
                        }
                        // Hosts not matched by SslUtil.verifyHost fall back to the platform
                        // default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                    }
                });
            }
        }
    }

    /**
     * Exceptions here are only logged and never reach run, so run always goes on to
     * getResponseCode.
     */
    private void writeRequestBody(HttpURLConnection connection) {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(connection.getOutputStream());
            if (params.C2SDataType == 0) {
                StringBuilder strbuild = new StringBuilder();
                // Pairs are written in the order kv enumerates its keys.
                Enumeration t1 = params.kv.keys();

                while (t1.hasMoreElements()) {
                    String key = (String) t1.nextElement();
                    String value = params.kv.get(key);
                    strbuild.append(key).append("=").append(value).append("&");
                }
                // 移除最後一個&字元
                strbuild.setLength(strbuild.length() - 1);

                // Example: {a=1, b=2} is sent as "a=1&b=2" or "b=2&a=1" in UTF-8. With an empty
                // kv, setLength(-1) above throws StringIndexOutOfBoundsException, which the catch
                // logs, so no body bytes are written.
                out.write(strbuild.toString().getBytes("UTF-8"));
            } else {
                // Any C2SDataType other than 0 writes params.b unchanged.
                out.write(params.b);
            }
            out.flush();
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            // Closing the stream completes the request body before run asks for the response code.
            closeQuietly(out);
        }
    }

    /**
     * Reads the whole body into memory, decompressing it when Content-Encoding is gzip. It then
     * reports the byte count to FlowUtil, fills data according to S2CDataType and calls
     * callback.callback. A read error is logged and rethrown, so run's catch reports it through
     * the exception callback and this method never reaches the success callback.
     */
    private void readResponse(HttpData data, String url, HttpURLConnection connection) throws IOException {
        BufferedInputStream in = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String contentEncoding = connection.getContentEncoding();
        // Counts bytes after decompression, so for gzip this is the decoded size rather than the
        // number of bytes received.
        int responseSize = 0;
        InputStream is = connection.getInputStream();
        try {
            if (null != contentEncoding && contentEncoding.equalsIgnoreCase("gzip")) {
                // 8 KiB is the inflater's input buffer; the loop still copies data in 1 KiB
                // chunks.
                gzipInputStream = new GZIPInputStream(is, 8 * 1024);
                int readed;
                byte[] t1 = new byte[1024];
                while ((readed = gzipInputStream.read(t1)) != -1) {
                    responseSize += readed;
                    byteArrayOutputStream.write(t1, 0, readed);
                }
            } else {
                in = new BufferedInputStream(is);
                int readed;
                byte[] t1 = new byte[1024];
                while ((readed = in.read(t1)) != -1) {
                    responseSize += readed;
                    byteArrayOutputStream.write(t1, 0, readed);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            throw e;
        } finally {
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // works below.
            closeQuietly(gzipInputStream, in, byteArrayOutputStream);
        }
        
        // Passed as a decimal string, so 2048 bytes becomes "2048".
        FlowUtil.getInstance().addHttpFlow(responseSize + "");
        
        // 回傳類型判斷
        if (2 == params.S2CDataType) {
            String ret = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            data.data = ret;
            logResponse(url, connection, data);
        } else if (3 == params.S2CDataType) {
            data.b = byteArrayOutputStream.toByteArray();
        }
        params.callback.callback(data);
    }

    /**
     * Stores only the first value of each header, under a lower-cased name, so a server header "N"
     * is found as "n". The null key that HttpURLConnection uses for the status line is skipped.
     */
    private void readHeaders(HttpURLConnection connection, HttpData data) {
        // 把header資訊放入HttpData內
        Map<String, List<String>> headerMap = connection.getHeaderFields();
        if (headerMap == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
            String tempKey = entry.getKey();
            if (!TextUtils.isEmpty(tempKey) && entry.getValue() != null && entry.getValue().size() > 0) {
                data.headers.put(tempKey.toLowerCase(), entry.getValue().get(0));
            }
        }
        // 抓取伺服器Header資訊
        if (AppInfo.isDevVerison) {
            String serverName = data.headers.get("n");
            if (serverName != null) {
                String url = connection.getURL().getProtocol() + "://" + connection.getURL().getAuthority() + "/";
                AppInfo.serverHeaderInfo.putString(url, serverName);
            }
        }
    }

    /**
     * Stops at the first close that throws IOException, so arguments after it are not closed.
     */
    private void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (null != closeable) {
                    closeable.close();
                }
            }
        } catch (IOException ignored) {
        }
    }
    
    /**
     * 404 goes to callback.callback with code 404 and no body. 307, 401, 500 and 502 fail with
     * fixed messages, and any other status fails with a generic message.
     */
    private void handleResponseCode(int tempResponseCode, HttpData data) {
        switch (tempResponseCode) {
            case 404: {
                data.code = tempResponseCode;
                params.callback.callback(data);
            }
                break;
            case 307: {
                notifyFail(tempResponseCode, "超过最大连线数", data);
            }
                break;
            case 401: {
                notifyFail(tempResponseCode, "session失效", data);
            }
                break;
            case 500: {
                notifyFail(tempResponseCode, "业务异常", data);
            }
                break;
            case 502: {
                notifyFail(tempResponseCode, "网关错误", data);
            }
                break;
            default:
                // 期貨權限的400不視為失敗
                if (400 == tempResponseCode && StockCatagoryUtil
                        .futuresCode(params.permission)) {
                    // data.code is left unset here, so the success callback does not see 400.
                    params.callback.callback(data);
                } else {
                    notifyFail(tempResponseCode, "请求失败", data);
                }
                break;
        }
        
    }
    
    /**
     * Calls getResponseCode again, which returns the status already received. path is the last "/"
     * segment: "a/quote/list" gives "list". Because split drops trailing empty strings, "a/list/"
     * also gives "list".
     */
    private void logResponse(String url, HttpURLConnection connection, HttpData data) throws IOException {
        int responseCode = connection.getResponseCode();
        String path = null;
        if (url.contains("/")) {
            String[] t = url.split("/");
            if (t != null && t.length > 0) {
                path = t[t.length - 1];
            }
        }
        if (null == path) {
            path = "";
        }
        L.i("Auth", responseCode + " " + params.ip + params.api + ":" + "回传资料 " + path + " == " + data.data);
    }
    
    /**
     * The order of checks matters: all of these except NullPointerException are IOException
     * subclasses, so they must be tested before the IOException branch. Anything unmatched keeps
     * -1. Example: a read timeout gives -1001 with "请求超时".
     */
    private void handleException(Exception e, HttpData data) {
        String msg = "其他异常";
        int type = -1;
        if (e instanceof MalformedURLException ||
                e instanceof ProtocolException) {
            msg = "无法连结到主机";
            type = -1002;
        } else if (e instanceof SocketTimeoutException) {
            msg = "请求超时";
            type = -1001;
        } else if (e instanceof ConnectException) {
            msg = "连接超时";
            type = -1007;
        } else if (e instanceof NullPointerException) {
            msg = "空指针异常";
            type = -6;
        } else if (e instanceof IOException) {
            msg = "IO异常";
            type = -1004;
        }
        notifyFail(type, msg, data);
    }
    
    /**
     * Negative ids come from handleException and positive ids are HTTP statuses; both reach
     * callback.exception together with the message.
     */
    private void notifyFail(int id, String msg, HttpData httpData) {
        L.i("DratetoHttpPost", "requestFail: [code, msg, httpData]=" +id + msg);
        httpData.code = id;
        httpData.message = msg;
        params.callback.exception(httpData);
    }
    
    /**
     * 是否正在等待佇列執行
     */
    public boolean waiting() {
        return queueStatus;
    }
    
    public void setQueueStatus(boolean queueStatus) {
        this.queueStatus = queueStatus;
    }
}
