package com.android.dazhihui.ui.model.stock;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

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
	private volatile HttpPost post;

	public HttpPostAsyncTask(PostListener listener, ProgressMultipartEntity entity) {
		this.listener = listener;
		this.entity = entity;
	}

	/**
	 * Stops the upload: the entity stops writing and the request is aborted.
	 */
	public void abort() {
		ProgressMultipartEntity.disable();
		HttpPost p = post;
		if (p != null) {
			p.abort();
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
					publishProgress((int) (written * 100 / total));
				}
			}
		});
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			post = new HttpPost(urls[0]);
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			HttpEntity body = response.getEntity();
			return body == null ? null : EntityUtils.toString(body, "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			post = null;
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
