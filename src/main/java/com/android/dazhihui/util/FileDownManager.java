/*
 * Downloads a URL into a disk cache folder, reusing a file already stored there, and reports
 * progress and the result. httpGetBigFile names the file by hashing the URL, streams the response
 * body in 4 KB chunks, calls the listener with the bytes read so far and the total, and returns a
 * DownComplete. Once setCancle has been called, the loop stops and the partial file is deleted.
 * The listener and the cancel flag are set on the instance before or during the call.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.network.HttpUtil;
import com.android.dazhihui.ui.widget.image.DzhLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class FileDownManager {

	/**下载过程回调接口**/
	public interface OnDownListener {
		void onDown(long downLen, long allLen);
	}

	/**下载完毕回调类**/
	public static class DownComplete {
		/**是否出现错误**/
		public boolean isError = false;
		/**是否取消下载**/
		public boolean isCancle = false;
		/**是否下载成功**/
		public boolean isOk = false;
		/**如果下载成功这是下载后的文件对象**/
		public File file;
		/**捕获的异常**/
		public Exception ex;
	}
	/**
	 * Total size reported to the listener; it is -1 when getContentLength cannot find a length.
	 */
	public long contentLength;
	/**
	 * Running byte count; it is not reset at the start of httpGetBigFile.
	 */
	public long downLength;
	private OnDownListener mOnDownListener;

	private boolean isCancle = false;

	public DownComplete httpGetBigFile(final Context cxt, final String urlPath) {
		File file = DzhLruCache.getDiskCacheDir(cxt, "BigFileCache");
		DownComplete dc = new DownComplete();
		if (!file.exists()) {
			file.mkdirs();
		}
		// The hashed URL gives a stable file name, so the same URL maps to the same cache file.
		String key = DzhLruCache.DataCache.hashKeyForDisk(urlPath);
		file = new File(file, key);
		// A cache hit returns success without any network access.
		if (file.exists()) {
			dc.isOk = true;
			dc.file = file;
			return dc;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(urlPath);
			connection = (HttpURLConnection) url.openConnection();
			// Only HTTPS requests to one specific host get the socket factory from HttpUtil's SSL
			// context; others use the default.
			if(url.getProtocol().equalsIgnoreCase("https")){
				if ("news.example".equals(url.getHost())) {
					HttpsURLConnection conn = (HttpsURLConnection) connection;
					SSLContext sslcontext = HttpUtil.getSSLContext();
					SSLSocketFactory factory = sslcontext.getSocketFactory();
					conn.setSSLSocketFactory(factory);
				}
			}
			connection.setRequestMethod("GET");
			connection.setUseCaches(true);
			connection.setReadTimeout(20 * 1000);
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestProperty("Charset", "utf-8");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				// The header is parsed as a long, so sizes beyond the int range of
				// getContentLength are kept.
				String contentLe = connection.getHeaderField("Content-Length");
				if (!TextUtils.isEmpty(contentLe)) {
					contentLength = Long.parseLong(contentLe);
				} else {
					contentLength = connection.getContentLength();
				}
				if (null != mOnDownListener) {
					mOnDownListener.onDown(0, contentLength);
				}
				out = new FileOutputStream(file);
				int r = 0;
				byte[] b;
				b = new byte[1024 * 4];
				// The cancel flag is checked after each read, so a chunk read after cancelling is
				// not written.
				while (-1 != (r = in.read(b)) && !isCancle) {
					downLength += r;
					if (null != mOnDownListener) {
						mOnDownListener.onDown(downLength, contentLength);
					}
					out.write(b, 0, r);
				}
				if (isCancle) {
					file.delete();
				}
				out.flush();
				out.close();
			} else {
				// A status other than 200 returns an error before any file is created, for example
				// "HTTP 404".
				dc.isError = true;
				dc.ex = new IOException("HTTP " + connection.getResponseCode());
				return dc;
			}
			if (isCancle) {
				dc.isCancle = true;
			} else {
				dc.isOk = true;
				dc.file = file;
			}
		} catch (Exception e) {
			// The partial file is removed so a later call's cache check does not take it as a
			// complete download.
			file.delete();
			dc.isError = true;
			dc.ex = e;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
		}
		return dc;
	}

	public void setCancle() {
		isCancle = true;
	}

	public void setOnDownListener(OnDownListener onDownListener) {
		this.mOnDownListener = onDownListener;
	}
	public static class DzhTrustManager implements X509TrustManager {

		private DzhTrustManager() {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {

		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}
