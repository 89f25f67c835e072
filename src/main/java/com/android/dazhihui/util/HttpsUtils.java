/*
 * Offers HTTPS request helpers plus one plain GET. getOrDelete and post each start a new thread,
 * open an HttpsURLConnection using SSLHelper's socket factory and a hostname verifier that
 * delegates to the platform default, and then report through RequestListener with "" on failure.
 * initParams and map2Url build the query string for getOrDelete; listToBody and map2Body2 build
 * the JSON body for post. sendGet uses whatever scheme its URL has and reports through
 * NewsRequestListener, calling onRepsonse with the text or onError.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.ui.strategy.listener.RequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpsUtils {
	private static final String TAG = HttpsUtils.class.getSimpleName();
	public static final String _GET = "GET";
	public static final String _POST = "POST";
	public static final String _DELETE = "DELETE";
	private static final String DEFAULT_CHARSET = "UTF-8";

	
	/**
	 * The unchecked cast means a non-Map.Entry element fails with ClassCastException inside
	 * map2Body2.
	 */
	public static String listToBody(List list) {
		return map2Body2((List<Map.Entry<String, String>>) list);
	}
	
	public static void getOrDelete(final String url,
			final Map<String, String> parametersBody, final Map<String, String> parametersHeader, final String method, 
			final RequestListener listener) {
		// parametersBody goes into the query string, not a body. The listener gets the body only
		// for HTTP 200 and "" for other codes. A thrown exception also gives the listener "".
		new Thread() {

            @Override
            public void run() {
                super.run();
                HttpsURLConnection conn = null;
                InputStream in = null;
                try {
                	// The socket factory from SSLHelper's context is installed below, so this
                	// connection uses it instead of the platform default.
                	SSLContext sslcontext = SSLHelper.getSSLContext();
        			final SSLSocketFactory ssf = sslcontext.getSocketFactory();
        			// 打开连接
        			conn = (HttpsURLConnection) new URL(initParams(url, parametersBody)).openConnection();  
	        		
	        		// A new verifier is created per call; it simply forwards to the default
	        		// hostname verifier.
	        		conn.setHostnameVerifier(new HostnameVerifier(){
						@Override
						public boolean verify(String hostname, SSLSession session) {
							return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
						}});
	        		
	        		conn.setSSLSocketFactory(ssf);
                    // The 5000 ms connect and read timeouts are shorter than the 25000 ms used by
                    // post and initHttps.
                    conn.setConnectTimeout(5000);   
                    conn.setReadTimeout(5000);
                    //普通参数放于头部
                    if (parametersHeader != null && !parametersHeader.isEmpty()) {
                        for (Map.Entry<String, String> entry : parametersHeader
                                .entrySet()) {
                            conn.setRequestProperty(entry.getKey(),
                                    entry.getValue());
                        }
                    }
                    // Set after the caller's headers so these replace any Content-Type from the
                    // header map.
                    conn.setRequestProperty("Content-Type", "application/json");
        			conn.setRequestProperty("contentType",
        					"application/json;charset=UTF-8");
                    // The method is used as given. An unsupported name makes setRequestMethod
                    // throw ProtocolException, which gives the listener "".
                    conn.setRequestMethod(method);
                    conn.connect();

                    // getResponseCode sends the request; only a 200 response body is read.
                    int code =conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) { //请求成功
                        in= conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in,DEFAULT_CHARSET));
                        StringBuffer result = new StringBuffer();
                        String line = "";
                        while((line = reader.readLine())!=null) {
                            result.append(line);
                        }
                        if(listener!=null) {
                            listener.onRepsonse(result.toString());
                        }
                    } else {
                        if(listener!=null){
                            String message = code + "," + conn.getRequestMethod() + ","
                                    + conn.getResponseMessage();
                            listener.onRepsonse("");
                        }
                    }
                    
                } catch (Exception e) {
                    if(listener!=null){
                        listener.onRepsonse("");
                    }
                } finally {
                    if(in != null) {
                        try {
                            in.close();
                        } catch (IOException e) { }
                    }
                    if(conn != null) {
                        conn.disconnect();
                    }
                }
            }
           
        }.start();
    }
	
	/**
	 * https 连接初始化
	 * 
	 * @param url
	 * @param method
	 * @param parameters
	 * @return HttpsURLConnection对象
	 */
	private static HttpsURLConnection initHttps(String url, String method, Map<String, String> parameters) throws IOException {
		// Returns a connection that is already connected with output enabled, so the caller must
		// write any body before reading the response. setRequestMethod is called before connect
		// because it cannot be changed afterwards.
		SSLContext sslcontext = SSLHelper.getSSLContext();
		final SSLSocketFactory ssf = sslcontext.getSocketFactory();
		// 打开连接
		URL connUrl = new URL(url);
		HttpsURLConnection conn = (HttpsURLConnection) connUrl.openConnection();
		
		conn.setHostnameVerifier(new HostnameVerifier(){
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}});
		
		conn.setSSLSocketFactory(ssf);
		
		// Timeouts here match post's 25000 ms.
		conn.setConnectTimeout(25000);
		conn.setReadTimeout(25000);
		conn.setRequestMethod(method);
		//普通参数放于头部
		if (parameters != null && !parameters.isEmpty()) {
			for (Map.Entry<String, String> entry : parameters
					.entrySet()) {
				conn.setRequestProperty(entry.getKey(),
						entry.getValue());
			}
		}
		
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("contentType",
				"application/json;charset=UTF-8");
		// 设置是否向HttpURLConnection输出
		conn.setDoOutput(true);
		// 设置是否从HttpUrlConnection读入
		conn.setDoInput(true);
		conn.connect();
		return conn;
	}
	
	public static String initParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf("?") == -1) {
			sb.append("?");
		}
		sb.append(map2Url(params));
		return sb.toString();
	}
	
	/**
	 * Like map2Body2, except each value is URL-encoded before it goes into the JSON, so "a b" is
	 * stored as "a+b".
	 */
	private static String map2Body(List<Map.Entry<String, String>> list) {
		JSONObject j = new JSONObject();

		for (Map.Entry<String, String> entry : list) {
			String value = entry.getValue();
			if (value == null || "".equals(value.trim())) {
				continue;
			}
			try {
				j.put(entry.getKey(), URLEncoder.encode(value, DEFAULT_CHARSET));
			} catch (Exception e) {
			}
		}
		j.toString();
		return j.toString();
	}
	
	/**
	 * Stores values as given; blank or null values are skipped and a later duplicate key
	 * overwrites an earlier one.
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
	 * 将参数转化为URL查询字符串
	 * 
	 * @param params
	 * @return
	 */
	public static String map2Url(Map<String, String> params) {

		// Returns null for no params; initParams checks for this first, so null is never appended
		// to a URL.
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		boolean isFirst = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				buf.append("&");
			}
			// The key and '=' are written before the value check, so a blank value still yields
			// "key=", e.g. {a:"",b:"1"} gives "a=&b=1". Keys are not encoded.
			buf.append(entry.getKey()).append("=");
			String value = entry.getValue();
			if (value == null || "".equals(value.trim())) {
				continue;
			}
			try {
				buf.append(URLEncoder.encode(value, DEFAULT_CHARSET));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return buf.toString();
	}
	
	/**
	 * Runs on a new thread per call and reports the joined response lines, or "" if anything
	 * throws. A status of 400 or above makes getInputStream throw, so the listener gets "".
	 */
	public static void post(final String url, final List<Map.Entry<String, String>> list, 
			final Map<String, String> parametersHeader, final RequestListener listener) {

		new Thread() {
            @Override
            public void run() {
                super.run();
                HttpsURLConnection conn = null;
                InputStream in = null;
                try {
                	SSLContext sslcontext = SSLHelper.getSSLContext();
        			final SSLSocketFactory ssf = sslcontext.getSocketFactory();
        			// 打开连接
        			conn = (HttpsURLConnection) new URL(url).openConnection();  
	        		
	        		conn.setHostnameVerifier(new HostnameVerifier(){
						@Override
						public boolean verify(String hostname, SSLSession session) {
							return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
						}});
	        		
	        		conn.setSSLSocketFactory(ssf);
                    conn.setConnectTimeout(25000);
                    conn.setReadTimeout(25000);
                    conn.setRequestMethod("POST");
                    //普通参数放于头部
                    if (parametersHeader != null && !parametersHeader.isEmpty()) {
                        for (Map.Entry<String, String> entry : parametersHeader
                                .entrySet()) {
                            conn.setRequestProperty(entry.getKey(),
                                    entry.getValue());
                        }
                    }
                    conn.setRequestProperty("Content-Type", "application/json");
        			conn.setRequestProperty("contentType",
        					"application/json;charset=UTF-8");
                    // 设置是否向HttpURLConnection输出
                    conn.setDoOutput(true);
                    // 设置是否从HttpUrlConnection读入
                    conn.setDoInput(true);
                    // The body is written and closed after connect and before getInputStream,
                    // which completes the request.
                    conn.connect();
                    
                    OutputStream outputStream = conn.getOutputStream();
                	
                	outputStream.write(listToBody(list).getBytes("UTF-8"));
                	outputStream.flush();
                	outputStream.close();
                	
                    in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in, DEFAULT_CHARSET));
                    StringBuffer result = new StringBuffer();
                    String line = "";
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
        }.start();
	}
	
	/**
	 * The URL's own scheme decides the connection type, and SSLHelper is not used. Timeouts are
	 * 15000 ms for connect and 60000 ms for read.
	 */
	public static void sendGet(final String url, final NewsRequestListener listener) {
		new Thread() {
			@Override
            public void run() {
				URL getUrl;
				HttpURLConnection connection = null;
				InputStream is = null;
				BufferedReader reader = null;
				String line = null;
				String result = null;
				try {
					getUrl = new URL(url);
					connection = (HttpURLConnection) getUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(60000);
					connection.connect();
					// Any status other than 200 leaves result null, which later triggers onError.
					if (connection.getResponseCode() == 200) {
						is = connection.getInputStream();
						reader = new BufferedReader(new InputStreamReader(is,
								"UTF-8"));
						StringBuffer strbuff = new StringBuffer();
						while ((line = reader.readLine()) != null) {
							strbuff.append(line);
							// Each line gets "\r\n" appended, so the result keeps line breaks and
							// ends with one.
							strbuff.append("\r\n");
						}
						result = strbuff.toString();
					}
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (connection != null) {
						connection.disconnect();
					}

				}
				// Runs after the finally block, so the stream and connection are closed before the
				// listener sees the result. Exceptions are swallowed above and surface only as
				// onError.
				if(listener != null){
					if(result == null){
						listener.onError();
					}else{
						listener.onRepsonse(result);
					}
				}
			}
		}.start();
		
	}
	
	
	/**
	 * The callback for sendGet: onRepsonse receives the body text, and onError is called for a
	 * non-200 status or an I/O failure.
	 */
	public interface NewsRequestListener{
		public void onRepsonse(String resp) ;
		public void onError();
	}
}
