package com.android.dazhihui.ui.model.stock;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.DzhConstCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 菜单配置：行情菜单交给 {@link MarketSubMenuConfigManager}，资讯栏目配置（JSON，见
 * {@link NewsListJson}）由本类下载、缓存（内部缓存键 "NewsListJson"），下载完成后通知监听者。
 */
public class MenuManager implements IRequestListener {

	private static final String CACHE_KEY = "NewsListJson";
	private static MenuManager instance;

	private NewsListJson newsJson;
	private HttpRequest newsRequest;
	private Runnable menuLoadListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized MenuManager getInstance() {
		if (instance == null) {
			instance = new MenuManager();
		}
		return instance;
	}

	/** 行情菜单配置。 */
	public void loadMenuConfig(BaseActivity activity) {
		MarketSubMenuConfigManager.getInstance().loadMenuConfig();
	}

	/**
	 * Takes the cached news columns at once and asks for the current ones.
	 */
	public void loadNewsMenuConfig(BaseActivity activity) {
		if (newsJson == null) {
			NewsListJson cached = DzhApplication.getAppInstance().getInnerCacheMgr()
					.deserializeObjectFromCache(CACHE_KEY, new TypeToken<NewsListJson>() {
					});
			if (cached != null && cached.config != null) {
				newsJson = cached;
			}
		}
		String url = DzhConstCustom.getURL_NEWS_TITLE_JSON();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		newsRequest = new HttpRequest();
		newsRequest.setUrl(url);
		newsRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(newsRequest);
	}

	public NewsListJson getNewsJson() {
		return newsJson;
	}

	/**
	 * The action run (on the main thread) each time the news columns arrive.
	 */
	public void setMenuLoadListener(Runnable listener) {
		this.menuLoadListener = listener;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request != newsRequest || !(response instanceof HttpResponse)) {
			return;
		}
		byte[] content = ((HttpResponse) response).getContent();
		if (content == null) {
			return;
		}
		try {
			NewsListJson json = new Gson().fromJson(new String(content, "UTF-8"), NewsListJson.class);
			if (json == null || json.config == null) {
				return;
			}
			newsJson = json;
			DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache(CACHE_KEY, json);
		} catch (Exception e) {
			return;
		}
		final Runnable listener = menuLoadListener;
		if (listener != null) {
			mainHandler.post(listener);
		}
	}

	/**
	 * No columns came: the ones held (the cached, if any) stay, and the listener is not run; the
	 * news pages keep their retry tip, whose tap asks again.
	 */
	@Override
	public void handleTimeout(IRequest request) {
	}

	@Override
	public void netException(IRequest request, Exception exception) {
	}
}
