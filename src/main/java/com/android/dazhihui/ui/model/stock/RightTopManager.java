/*
 * Keeps the latest hot-video data in a singleton and tells listeners when it is replaced.
 * Listeners sit in a list without duplicates, plus one separately registered listener; setData
 * notifies the list first and then the registered one unless it is also listed, so no listener
 * hears one update twice.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存行情页右上角热门直播数据，并通知注册的视图。
 */
public class RightTopManager {

	public interface RecevierHotVideoDataListener {
		void recevierData();
	}

	private static RightTopManager instance;
	private HotVideoVo data;
	private final List<RecevierHotVideoDataListener> listeners = new ArrayList<RecevierHotVideoDataListener>();
	private RecevierHotVideoDataListener registered;

	public static synchronized RightTopManager getInstance() {
		if (instance == null) {
			instance = new RightTopManager();
		}
		return instance;
	}

	public HotVideoVo getData() {
		return data;
	}

	/**
	 * Stores new data and notifies every listener.
	 */
	public void setData(HotVideoVo data) {
		this.data = data;
		// A copy is walked so a callback may add or remove listeners without a
		// ConcurrentModificationException.
		for (RecevierHotVideoDataListener l : new ArrayList<RecevierHotVideoDataListener>(listeners)) {
			l.recevierData();
		}
		if (registered != null && !listeners.contains(registered)) {
			registered.recevierData();
		}
	}

	/**
	 * Clearing notifies no one; getData then returns null.
	 */
	public void clearData() {
		data = null;
	}

	public void addRecevierHotVideoDataListenerList(RecevierHotVideoDataListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeRecevierHotVideoDataListenerList(RecevierHotVideoDataListener l) {
		// Leaves the registered listener alone; registering null is what drops it.
		listeners.remove(l);
	}

	/**
	 * Sets the one listener that is told even when it is not in the list.
	 */
	public void registerRecevierHotVideoDataListener(RecevierHotVideoDataListener l) {
		registered = l;
	}
}
