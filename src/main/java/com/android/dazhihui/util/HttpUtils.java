/*
 * Sends HTTP requests and returns the result either to a RequestListener callback or in a Bundle.
 * post uses HttpURLConnection on the shared background executor and writes a JSON object built
 * from key/value entries. sendGet and sendPost use Apache HttpClient: sendGet starts a new thread
 * per call and sendPost uses the background executor. postUpload builds a multipart body and runs
 * on the caller's thread. Every call creates its own connection or client and releases it in a
 * finally block, so calls share no state beyond constants.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.os.Bundle;

import com.torvetor.util.thread.DefaultExecutorSupplier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();
	/**
	 * The two values postUpload stores under "code" in its result Bundle.
	 */
	public static final int CONNECT_SUCCESS = 0x02;
	public static final int NETWORK_ERROR = 0x03;
	public static final String _GET = "GET";
	public static final String _POST = "POST";
	public static final String _DELETE = "DELETE";
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	private static final String APPLICATION_JSON = "application/json";

	/**
	 * The raw List is cast unchecked, so an element that is not a Map.Entry fails with
	 * ClassCastException only when map2Body2 iterates over it.
	 */
	public static String listToBody(List list) {
		return map2Body2((List<Map.Entry<String, String>>) list);
	}

	/**
	 * url 请求参数
	 * 
	 * @return url请求字符串
	 */
	private static String getRequestUrl(Map<String, String> param) {

		// Joins entries as key=value with '&' and adds no leading '?'. Only values are
		// URL-encoded, in UTF-8, so {a:"x y"} gives "a=x+y". Entries with a null value are
		// skipped.
		StringBuilder url = new StringBuilder();
		try {
			int pos = 0;
			for (String key : param.keySet()) {
				if (param.get(key) == null) {
					continue;
				}

				if (pos > 0) {
					url.append("&");
				}
				url.append(String.format("%s=%s", key, URLEncoder.encode(param.get(key), "utf-8")));
				pos++;
			}
		} catch (Exception e) {

		}
		return url.toString();
	}

	/**
	 * Builds a flat JSON object of string values and skips null or whitespace-only values. A
	 * repeated key overwrites the earlier one, so [("a","1"),("b"," "),("a","2")] gives {"a":"2"}.
	 * An entry whose put throws is dropped silently.
	 */
	private static String map2Body2(List<Map.Entry<String, String>> list) {
		JSONObject j = new JSONObject();

		for (Map.Entry<String, String> entry : list) {
			String value = entry.getValue();
			if (value == null || "".equals(value.trim())) {
				continue;
			}
			try {
				j.put(entry.getKey(), value);
			} catch (Exception e) {
			}
		}
		j.toString();
		return j.toString();
	}

	/**
	 * Returns at once and calls the listener later on a background-executor thread. A status of
	 * 400 or above makes getInputStream throw, so the listener receives "" rather than the error
	 * body.
	 */
	public static void post(final String url, final List<Map.Entry<String, String>> list, final Map<String, String> parametersHeader,
			final RequestListener listener) {
		DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(25000);
					conn.setReadTimeout(25000);
					conn.setRequestMethod("POST");
					if (parametersHeader != null && !parametersHeader.isEmpty()) {
						for (Map.Entry<String, String> entry : parametersHeader.entrySet()) {
							conn.setRequestProperty(entry.getKey(), entry.getValue());
						}
					}
					// These are set after the caller's headers, so they replace any Content-Type
					// the header map supplied.
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("contentType", "application/json;charset=UTF-8");
					conn.setDoOutput(true);// 允许对外输出数据
					conn.setDoInput(true);// 允许读取从服务器返回的流
					// The body must be fully written and closed before getInputStream, which
					// completes the request and reads the response.
					conn.connect();
					OutputStream outputStream = conn.getOutputStream();

					outputStream.write(listToBody(list).getBytes("UTF-8"));
					outputStream.flush();
					outputStream.close();

					in = conn.getInputStream();

					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					StringBuffer result = new StringBuffer();
					String line = "";
					// readLine strips line terminators, so a multi-line response arrives as one
					// joined string.
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
					if (listener != null)
						listener.onRepsonse(result.toString());
				} catch (Exception e) {
					if (listener != null)
						listener.onRepsonse("");
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});

	}

	/**
	 * Blocks the calling thread until the upload finishes. The Bundle always holds "code";
	 * "content" is present only when code is CONNECT_SUCCESS.
	 */
	public static Bundle postUpload(String url, String xmlContent, HashMap<String, String> upfiles, HashMap<String, String> fields,
			Context mContext) {

		Bundle ret = new Bundle();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			mpBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			if (upfiles != null) {
				int i = 0;
				for (Map.Entry<String, String> source : upfiles.entrySet()) {
					// The "method" and "fileTypes" entries are not file paths; they are sent as
					// text parts after the fields. Every other value is a file path sent as file0,
					// file1, … in the HashMap's iteration order.
					if ("method".equals(source.getKey()) || "fileTypes".equals(source.getKey())) {
						continue;
					}
					mpBuilder.addBinaryBody("file" + (i++), new File(source.getValue()));
				}
			}

			if (fields != null) {
				for (String key : fields.keySet()) {
					// A key that also appears as "method" or "fileTypes" in upfiles produces two
					// text parts with the same name.
					mpBuilder.addTextBody(key, fields.get(key));
				}
			}

			if (upfiles != null && upfiles.get("method") != null) {
				mpBuilder.addTextBody("method", upfiles.get("method"));
			}
			if (upfiles != null && upfiles.get("fileTypes") != null) {
				mpBuilder.addTextBody("fileTypes", upfiles.get("fileTypes"));
			}

			httppost.setEntity(mpBuilder.build());

			HttpResponse response = httpclient.execute(httppost);
			// Only status 200 with a body that StringUtils.isBlank rejects counts as success. A
			// 200 with a blank body is reported as NETWORK_ERROR.
			if (200 == response.getStatusLine().getStatusCode()) {
				String content = EntityUtils.toString(response.getEntity());
				if (StringUtils.isBlank(content)) {
					ret.putInt("code", NETWORK_ERROR);
				} else {
					ret.putInt("code", CONNECT_SUCCESS);
					ret.putString("content", content);
				}
			} else {
				ret.putInt("code", NETWORK_ERROR);
			}
		} catch (Exception e) {
			e.toString();
			ret.putInt("code", NETWORK_ERROR);
		} finally {
			// Runs for every outcome, including exceptions, so the client's connections are always
			// released.
			httpclient.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * HttpClient get 调用
	 * 
	 * @param url
	 * @param mac
	 * @param param
	 * @param listener
	 */
	public static void sendGet(String url, String mac,
			Map<String, String> param, final RequestListener listener) {

		try {
			url += getRequestUrl(param);
			final HttpGet httpGet;
			httpGet = new HttpGet(url);// 实例化HTTP方法
			// The sign header is sent only when mac is non-empty.
			if (!TextUtils.isEmpty(mac)) {
				httpGet.setHeader("sign", mac);
			}
			BasicHttpParams httpParameters = new BasicHttpParams();     //设置超时信息   
	        // Connect timeout is 3000 ms; the socket timeout matches the 25000 ms read timeout of post.
	        HttpConnectionParams.setSoTimeout(httpParameters, 25000);
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000); 
			final HttpClient client = new DefaultHttpClient(httpParameters);
			// A new thread is started per call and the listener runs on it. A non-200 status is
			// reported as "code:reason", e.g. "404:Not Found", while an exception gives "".
			Thread t = new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						HttpResponse httpResp = client.execute(httpGet);
						if (httpResp.getStatusLine().getStatusCode() == 200) {
							listener.onRepsonse(EntityUtils.toString(
									httpResp.getEntity()));
						} else {
							listener.onRepsonse(httpResp.getStatusLine().getStatusCode()
									+ ":"
									+ httpResp.getStatusLine().getReasonPhrase());
						}
					} catch (Exception e) {
						e.toString();
						listener.onRepsonse("");
					} finally {
						client.getConnectionManager().shutdown();
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Sends jsonObject.toString() as a UTF-8 body. A null jsonObject sends a POST with no entity.
	 * The callback may be null, and it receives "" for a non-200 status or an exception.
	 */
	public static void sendPost(String url, Object jsonObject,
			final RequestListener callback) {
		try {
			final HttpPost httpPost;
			httpPost = new HttpPost(url);// 实例化HTTP方法
			httpPost.addHeader("Content-Type", APPLICATION_JSON);
			BasicHttpParams httpParameters = new BasicHttpParams();     //设置超时信息   
	        HttpConnectionParams.setSoTimeout(httpParameters, 25000);
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000); 
			final HttpClient client = new DefaultHttpClient(httpParameters);
			if (jsonObject != null) {
				AbstractHttpEntity new_entity = new StringEntity(
						jsonObject.toString(), "utf-8");
				new_entity.setContentType(CONTENT_TYPE_TEXT_JSON);
				new_entity.setContentEncoding(new BasicHeader(
						"Content-Type", APPLICATION_JSON));
				httpPost.setEntity(new_entity);
			}
			// 全局线程池
			DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                @Override
                public void run() {
				try {
					HttpResponse httpResp = client.execute(httpPost);
					if (callback != null) {
						if (httpResp.getStatusLine().getStatusCode() == 200) {
							callback.onRepsonse(EntityUtils.toString(
									httpResp.getEntity()));
						} else {
							callback.onRepsonse("");
						}
					}
				} catch (Exception e) {
					e.toString();
					
					if (callback != null) {
						callback.onRepsonse("");
					}
				} finally {
					// Each call builds and shuts down its own client, so no connection pool
					// outlives a request.
					client.getConnectionManager().shutdown();
				}
			}
		});
		} catch (Exception e) {
			e.toString();
		}

	}
	
	/**
	 * The single callback for this class's async requests, where "" means the request failed.
	 */
	public interface RequestListener {
		public void onRepsonse(final String resp);
	}
	

}
