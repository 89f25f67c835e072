/*
 * Performs one HTTP GET described by a DratetoHttpParams object when run on a worker thread, and
 * reports the outcome through params.callback. run builds the URL from ip and api, rewrites
 * headers for most APIs with buildHeaders, and copies request metadata into an HttpData. It then
 * opens the connection, applies SSL setup and headers, and branches on the status code. A 200 body
 * is read, gunzipped when the server says gzip, and passed to callback; ping successes, 404 and
 * most 400 responses also go to callback. Other codes and all exceptions go to exception with a
 * code and message, and RequestTracker start and finish bracket each run for the request's host.
 */
package com.drateto.core.network;

import android.os.Process;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.RequestTracker;

import java.io.BufferedInputStream;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class DratetoHttpGet implements SseSerializable, Runnable {
	private final String logTag = DratetoHttpGet.class.getSimpleName();
	private DratetoHttpParams params = null;
	private boolean queueStatus;
	private int readTimeout;
	private int pingTimeout;

	public DratetoHttpGet(DratetoHttpParams params) {
		// Clamps AppInfo.TIMEOUT into 5000–60000 ms, so 90000 becomes 60000 and 3000 becomes 5000;
		// this value is the connect and read timeout for every API except ping.
		this.readTimeout = Math.max(5000, Math.min(AppInfo.TIMEOUT, 60000));
		// The ping timeout is clamped into 2000–5000 ms, so 8000 gives 5000.
		this.pingTimeout = Math.max(2000, Math.min(AppInfo.PING_TIMEOUT, 5000));
		this.params = params;
	}

	/** 组成get网址 */
	private String getUrl() {
		// No separator is inserted, so any slash between host and path must already be in ip or
		// api.
		return params.ip + params.api;
	}

	/** 处理请求错误 */
	private void handleResponseCode(int HttpReponseCode, HttpData msg) {
		// A 404, or a 400 from any API but ping, counts as a delivered response: only code is set
		// and callback (not exception) runs, so callers must check msg.code. A 400 from ping falls
		// to the default "请求失败" branch.
		if (HttpReponseCode == 404 || (HttpReponseCode == 400 && !"/v1/service/ping".equals(params.api))) {
			/** 404的异常 也要callback出去 */
			msg.code = HttpReponseCode;
			params.callback.callback(msg);
		} else {
			String errMsg = null;
			switch (HttpReponseCode) {
			case 307:
				errMsg = "超过最大连线数";
				break;
			case 401:
				errMsg = "session失效";
				break;
			case 500:
				errMsg = "业务异常";
				break;
			case 502:
				errMsg = "网关错误";
				break;
			default:
				errMsg = "请求失败";
				break;
			}
			// Every other code, such as a 3xx other than 307 or any other 4xx/5xx, reaches
			// exception with its code and a fixed message.
			onRequestFail(HttpReponseCode, errMsg, msg);
		}
	}

	/** 回调请求失败函数 返回-1001即为超时 */
	private void onRequestFail(int errorCode, String errorMessage, HttpData msg) {
		L.e(logTag, "DratetoHttpGet:requestFail:= " + errorCode + " " + errorMessage + " " + msg.requestIp + msg.api);
		// Positive codes here are HTTP statuses and negative ones come from handleException; both
		// leave code and message set before exception is called.
		msg.code = errorCode;
		msg.message = errorMessage;
		params.callback.exception(msg);
	}

	/** 获取response, 并回调 callback */
	private void readResponse(HttpData msg, String url, HttpURLConnection httpCon) throws IOException {
		int len = 0;
		int i = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		/** 判断压缩gzip */
		String contentEncoding = httpCon.getContentEncoding();
		// Called before the try, so an IOException here goes straight to run's catch without
		// passing through this method's finally.
		InputStream inputStream = httpCon.getInputStream();
		GZIPInputStream gzip = null;
		BufferedInputStream ins = null;
		try {
			// Only a "gzip" encoding (any case) is decompressed; any other encoding, including
			// deflate, is copied as received.
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				/** 解压 */
				gzip = new GZIPInputStream(inputStream, 8192);
				byte[] tempbyte = new byte[1024];
				while ((len = gzip.read(tempbyte)) != -1) {
					// For gzip bodies, i counts decompressed bytes, and that total is what
					// FlowUtil records.
					i += len;
					out.write(tempbyte, 0, len);
				}
			} else {
				ins = new BufferedInputStream(inputStream);
				byte[] tempbyte = new byte[1024];
				while ((len = ins.read(tempbyte)) != -1) {
					i += len;
					out.write(tempbyte, 0, len);
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
			// Rethrown after logging so run's catch maps it to an error code; the finally still
			// closes the streams first.
			throw e;
		} finally {
			closeQuietly(gzip, ins, out);
		}
		FlowUtil.getInstance().addHttpFlow("" + i);

		// Type 2 decodes the body as UTF-8 text into data, type 3 keeps the raw bytes in b; any
		// other value sets neither, but callback still runs.
		int dataType = params.S2CDataType;
		if (2 == dataType) {
			msg.data = new String(out.toByteArray(), "UTF-8");
			/** log */
			logResponse(url, httpCon, msg);

		} else if (3 == dataType) {
			msg.b = out.toByteArray();
		}

		params.callback.callback(msg);
	}

	private void handleException(Exception e, HttpData msg) {
		// Any exception not matched below is reported as -1 with "其他异常". The subclass checks must
		// come before the IOException branch, since timeouts, connect failures and protocol errors
		// are all IOExceptions.
		int errorCode = -1;
		String errMsg = "其他异常";
		if (e instanceof MalformedURLException || e instanceof ProtocolException) {
			errorCode = -1002;
			errMsg = "无法连结到主机";
		} else if (e instanceof SocketTimeoutException) {
			errorCode = -1001;
			errMsg = "请求超时";
		} else if (e instanceof ConnectException) {
			errorCode = -1007;
			errMsg = "连接超时";
		} else if (e instanceof NullPointerException) {
			errorCode = -6;
			errMsg = "空指针异常";
		} else if (e instanceof IOException) {
			errorCode = -1004;
			errMsg = "IO异常";
		}
		onRequestFail(errorCode, errMsg, msg);
	}

	private void logResponse(String url, HttpURLConnection httpCon, HttpData msg) throws IOException {
		// test mode log
		String resource = null;
		// Logs only in debug mode or for the echo API; echo goes to L.i under the tag "Echo",
		// everything else to L.teleBack.
		if (L.isDebug || "/v1/service/echo".equals(params.api)) {
			if (url.contains("/")) {
				// resource is the last non-empty path segment: "h/v1/list" gives "list", and
				// "h/v1/" also gives "v1" because split drops trailing empty strings; "/" splits
				// to an empty array, leaving resource null and then "".
				String[] split = url.split("/");
				int length = split.length;
				if (length > 0) {
					resource = split[length - 1];
				}
			}
			if (resource == null) {
				resource = "";
			}

			if ("/v1/service/echo".equals(params.api)) {
				L.i("Echo", httpCon.getResponseCode() + " " + params.ip + params.api + ":回传资料 " + resource + " == " + msg.data);
			} else {
				L.teleBack(httpCon.getResponseCode() + " " + params.ip + params.api + ":回传资料 " + resource + " == " + msg.data);

			}
		}

	}

	/** 设置请求头 */
	private void setRequestHeaders(HttpURLConnection httpCon) throws ProtocolException {
		// Caller headers are set first, so the Accept-Encoding set below replaces any caller value
		// for that name.
		if (params.headers != null) {
			for (int i = 0; i < params.headers.length; i++) {
				httpCon.setRequestProperty(params.headers[i][0], params.headers[i][1]);
			}
		}

		/** 支持压缩 */
		httpCon.setRequestProperty("Accept-Encoding", "gzip,deflate");

		if (params.api.equals("/v1/service/ping")) {
			L.d("PING_TIMEOUT:" + pingTimeout);
			httpCon.setConnectTimeout(pingTimeout);
			httpCon.setReadTimeout(pingTimeout);
		} else {
			L.d("TIMEOUT:" + readTimeout);
			httpCon.setConnectTimeout(readTimeout);
			httpCon.setReadTimeout(readTimeout);
		}

		httpCon.setRequestMethod("GET");
		httpCon.setUseCaches(false);
	}

	private void readResponseHeaders(HttpURLConnection httpCon, HttpData msg) {
		Map<String, List<String>> retMap = httpCon.getHeaderFields();
		if (retMap != null && !retMap.isEmpty()) {
			for (Map.Entry<String, List<String>> entry : retMap.entrySet()) {
				String key = entry.getKey();

				// HttpURLConnection lists the status line under a null key, which is skipped.
				// Names are lowercased and only the first value is kept, so a repeated header
				// keeps a single value.
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				if (entry.getValue() == null) {
					continue;
				}
				if (entry.getValue().size() > 0) {
					msg.headers.put(key.toLowerCase(), entry.getValue().get(0));
					L.d("header", "header:" + key.toLowerCase() + ":" + String.valueOf(entry.getValue().toString()));
				}
			}
		}
	}

	/**
	 * Closes the given streams, ignoring IO errors.
	 */
	private void closeQuietly(Closeable... closeables) {
		try {
			for (Closeable closeable : closeables) {
				if (closeable != null) {
					closeable.close();
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * params.headers must be non-null here, since its length is read without a check.
	 */
	private String[][] buildHeaders(DratetoHttpParams params) {
		boolean isHas = false;
		String[][] headers = null;

		// If any header is already named "hid", the array is returned as is, and the Token and
		// permis rewriting below is skipped too.
		for (int i = 0; i < params.headers.length; i++) {
			if (params.headers[i][0].equals("hid")) {
				isHas = true;
			}
		}

		if (isHas) {
			headers = params.headers;
		} else {
			// Otherwise a copy one row longer is built with AppInfo.hid appended last, so two
			// headers become three with hid at index 2.
			headers = new String[params.headers.length + 1][2];
			headers[headers.length - 1][0] = "hid";
			headers[headers.length - 1][1] = AppInfo.hid;

			for (int i = 0; i < headers.length - 1; i++) {
				headers[i][0] = params.headers[i][0];

				// The caller's Token value is always replaced by the current AppInfo.token.
				if (params.headers[i][0].equals("Token")) {
					headers[i][1] = AppInfo.token;
				} else if (params.headers[i][0].equals("permis")) {
					// The raw permis value is also stored in params.permission, which
					// createHttpData later copies into msg.
					params.permission = params.headers[i][1];
					// Values ending in SHINDEX map by location and level: outside China with the
					// oversea permission enabled they become OLSHL2 when olshl2 is held, else
					// OLL1; otherwise info level "2" gives SHL2 and anything else L1.
					if (params.permission.endsWith("shindex".toUpperCase())) {
						if (!MarketPermission.getInstance().isChinaIp() && AppInfo.overseaPermissionEnabled) {// 在海外使用IP
							if (MarketPermission.getInstance().getShSzOverseaPermissions().contains("olshl2")) {
								headers[i][1] = "ol".toUpperCase() + "sh".toUpperCase() + "l2".toUpperCase();
							} else {
								headers[i][1] = "ol".toUpperCase() + "l1".toUpperCase();
							}
						} else if ("2".equals(AppInfo.getInfoLevel())) {
							headers[i][1] = "sh".toUpperCase() + "l2".toUpperCase();
						} else {

							headers[i][1] = "l1".toUpperCase();
						}
					} else { // 处理其他市场的沪深权限
						// For example "OLSZOPT" becomes "OLL1" and "XSZOPT" becomes "L1", while
						// "SHOPT" without the OL prefix matches no rule and is passed through
						// unchanged.
						if (params.permission.startsWith("ol".toUpperCase()) && (params.permission.endsWith("l1".toUpperCase()) || params.permission.endsWith("szopt".toUpperCase()) || params.permission.endsWith("shopt".toUpperCase()))) {
							headers[i][1] = "ol".toUpperCase() + "l1".toUpperCase();
						} else if (params.permission.endsWith("l1".toUpperCase()) || params.permission.endsWith("szopt".toUpperCase())) {
							headers[i][1] = "l1".toUpperCase();
						} else if (params.permission.endsWith("shszv".toUpperCase())) {
							headers[i][1] = "shszv".toUpperCase();
						} else {
							headers[i][1] = params.permission;
						}
					}
				} else {
					headers[i][1] = params.headers[i][1];
				}
			}
		}
		return headers;
	}

	private HttpData createHttpData() {
		HttpData msg = new HttpData();
		msg.key = getKey();
		msg.requestCallback = params.requestCallback;
		msg.permission = params.permission;
		msg.api = params.api;
		msg.codeSuffix = params.codeSuffix;
		msg.stockid = params.stockid;
		msg.serverType = params.serverType;
		if (!TextUtils.isEmpty(params.ip)) {
			msg.requestIp = params.ip.replace("/" + params.version, "").intern();
		}
		return msg;
	}

	/** 为了可以兼容https 需要在openConnection()后的urlConn设定 */
	private void setupSsl(HttpURLConnection urlConn) {
	    // Only HTTPS connections, and only when SslUtil returns a context, get the custom socket
	    // factory and verifier; others keep the platform defaults.
	    if (urlConn instanceof HttpsURLConnection) {
			SSLContext sc = SslUtil.getSslContext();
			if (sc != null) {
				final String serverIp = SslUtil.getHost(params.ip);

				SSLSocketFactory sslFactory = sc.getSocketFactory();
				HttpsURLConnection sUrl = (HttpsURLConnection) urlConn;
				sUrl.setSSLSocketFactory(sslFactory);
				sUrl.setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						// Hosts that SslUtil.isSameHost matches against the configured server are
						// accepted; all others go to the default verifier.
						if (SslUtil.isSameHost(hostname, serverIp)) {
							return true;
						}
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
					}
				});
			}
	    }
	}

	/** 取得GMT+08时区的当前时间, 失败时返回0 */
	private long getServerTime() {
		long updateServerTime = 0;
		try {
			/** 格式化时间 */
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			Date d = f.parse(f.format(new Date()));
			updateServerTime = d.getTime();
		} catch (Exception e) {
			L.printStackTrace(e);
		}
		return updateServerTime;
	}

	public String getKey() {
		return this.toString();
	}

	public DratetoHttpParams getDratetoHttpParams() {
		return params;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// http.keepAlive is a process-wide system property, so this choice also applies to
		// connections opened elsewhere in the process.
		System.setProperty("http.keepAlive", params.keepAlive ? "true" : "false");
		String url = getUrl();

		HttpURLConnection httpCon = null;
		URL urlClient = null;
		HttpData msg = null;
		long start = System.currentTimeMillis();
		L.teleBack("get==" + url);
		/** 如果不是 ping / echo / marketinfo */
		if (!params.api.equals("/v1/service/ping") && !params.api.equals("/v1/service/echo") && !params.api.equals("/service/marketinfo")) {
			/** 处理headers */
			params.headers = buildHeaders(params);
		}
		// Must run after buildHeaders, which sets params.permission; ping, echo and marketinfo
		// skip buildHeaders and keep their headers as given.
		msg = createHttpData();

		/** 记录此ip的请求开始 */
		RequestTracker.start(msg.requestIp);

		/** logcat */
		L.curl(params.headers, url);

		// requestTime and callbackTime are stored on the shared params, so running the same params
		// again overwrites them.
		params.requestTime = getServerTime();
		try {

			urlClient = new URL(url);
			httpCon = (HttpURLConnection) urlClient.openConnection();
            setupSsl(httpCon);
			setRequestHeaders(httpCon);
			httpCon.connect();

			int res = httpCon.getResponseCode();

			// Measured before any body is read, so for a 200 it excludes download time; on an
			// exception it is set again in the catch.
			msg.requesTtime = System.currentTimeMillis() - start;
			params.callbackTime = getServerTime();
			/** ping 成功 */
			if ("/v1/service/ping".equals(params.api) && res == HttpURLConnection.HTTP_OK) {
				/** 执行成功 返回状态玛 */
				msg.code = res;
			    // A successful ping delivers only the status code; its headers and body are never
			    // read.
			    params.callback.callback(msg);
			} else if (res == HttpURLConnection.HTTP_OK) {
			    msg.code = HttpURLConnection.HTTP_OK;
			    readResponseHeaders(httpCon, msg);
			    readResponse(msg, url, httpCon);
			} else {
				handleResponseCode(res, msg);
			}
		} catch (Exception e) {
			L.printStackTrace(e);
			msg.requesTtime = System.currentTimeMillis() - start;
			L.i(logTag, "DratetoHttpGet:run: [eeeee]=" + e);
			handleException(e, msg);
		} finally {
			if (httpCon != null)
				httpCon.disconnect();
			// Runs on success and failure alike, so every RequestTracker.start above is paired
			// with a finish for the same requestIp.
			RequestTracker.finish(msg.requestIp);
		}
	}

	public void setQueueStatus(boolean queueStatus) {
		this.queueStatus = queueStatus;
	}

	public boolean waiting() {
		return this.queueStatus;
	}
}
