/*
 * Uploads a multipart form entity by HTTP POST on a background thread and reports to an optional
 * PostListener on the main thread. doInBackground installs a progress listener on the entity that
 * turns written and total bytes into a percent for publishProgress. It then opens the connection,
 * writes the entity and reads a 200 reply as UTF-8 text. The live connection sits in a field so
 * abort can disconnect it from another thread. A missing URL, any status other than 200 or any
 * exception gives null.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台以 POST 上传一个表单实体（分享图片、文字），进度与结果回调给 {@link PostListener}。
 * execute 的第一个参数为地址；返回服务器应答正文，失败或取消时为 null。
 */
public class HttpPostAsyncTask extends AsyncTask<String, Integer, String> {

	public interface PostListener {
		void onPreExecute();

		void onProgressUpdate(int percent);

		void onPostExecute(String result);

		void onCancelled(String result);
	}

	private final PostListener listener;
	private final ProgressMultipartEntity entity;
	/**
	 * Volatile because abort reads it on a different thread from the one doInBackground writes it
	 * on; it is non-null only while a request is in flight.
	 */
	private volatile HttpURLConnection connection;

	public HttpPostAsyncTask(PostListener listener, ProgressMultipartEntity entity) {
		this.listener = listener;
		this.entity = entity;
	}

	/**
	 * Stops the upload: the entity stops writing and the request is aborted.
	 */
	public void abort() {
		// Disconnecting makes a write or read blocked in doInBackground throw, and its catch turns
		// that into null. cancel(true) then sends the result to onCancelled instead of
		// onPostExecute.
		ProgressMultipartEntity.disable();
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		if (urls == null || urls.length == 0 || urls[0] == null) {
			return null;
		}
		entity.setProgressListener(new ProgressMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long written, long total) {
				if (total > 0) {
					// Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25; multiplying in long
					// before dividing keeps small fractions from truncating to 0. A total of zero
					// or less sends no progress.
					publishProgress((int) (written * 100 / total));
				}
			}
		});
		// Written through the platform's HttpURLConnection: the form entity writes itself with its
		// own content type (its boundary).
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection = c;
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			// The header must carry the entity's own content type with its boundary, or the parts
			// could not be split apart.
			c.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try (OutputStream out = c.getOutputStream()) {
				entity.writeTo(out);
			}
			// Only 200 counts as success; 201, 204 or any other status also gives null.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				// The loop ends when read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.disconnect();
			}
			connection = null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null && values != null && values.length > 0) {
			listener.onProgressUpdate(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled(String result) {
		if (listener != null) {
			listener.onCancelled(result);
		}
	}
}
