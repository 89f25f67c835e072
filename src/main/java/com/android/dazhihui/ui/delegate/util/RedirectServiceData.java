/*
 * Carries one redirect request: target ID, source ID, Intent, Bundle, Context, and a default
 * Fragment class with parameters. Each constructor fills a different subset of fields and leaves
 * the rest null or zero. Getters fill gaps lazily: getContext falls back to the application
 * instance, getIntent creates an empty Intent, and getDefaultFragment instantiates defaultCls once
 * and caches the result. setClass and setBundle write into the Intent from getIntent, so they
 * create it if it is absent.
 */
package com.android.dazhihui.ui.delegate.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;

public class RedirectServiceData {

	/** 按调用方给出的 Intent 原样跳转（不改换目标界面） */
	public static final int REDIRECT_TYPE_SAFE = 20000;
	
	/**请求跳转的目标*/
	private int toID;

	/**请求跳转的来源*/
	private int fromID;

	/**跳转所依赖的 Intent */
	private Intent intent;
	
	/**跳转所依赖的bundle*/
	private Bundle bundle;

	/**工作所依赖的 Context 环境*/
	private Context context;
	
	/**根据 defaultCls 创建出来的默认 Fragment */
	private Fragment mDefaultFragment = null;

	/*** 默认参数 */
	public Object[] defaultParameters = null;

	/***根据这个cls创建mDefaultFragment
	 */
	private Class defaultCls = null;

	/**
	 * Uses the class's no-argument constructor by reflection. Any exception leaves f null, so null
	 * is returned.
	 */
	private Fragment createFragment(final Class defaultCalzz) {

		if (defaultCalzz == null) {
			return null;
		}

		Object f = null;
		try {
			f = defaultCalzz.newInstance();
		} catch (Exception e) {

		}
		return (Fragment) f;
	}
	
	/**
	 * Fragment-oriented form: context and intent stay null until the lazy getters fill them.
	 */
	public RedirectServiceData(int toID, Class defaultCls,
			Object... defaultParameters) {
		super();

		this.defaultCls = defaultCls;
		this.defaultParameters = defaultParameters;
		this.toID = toID;
	}

	public RedirectServiceData(Context context, Intent intent, int toID) {
		super();
		this.context = context;
		this.intent = intent;
		this.toID = toID;
	}
	
	public RedirectServiceData(Context context,  int toID) {
		super();
		this.context = context;
		this.toID = toID;
	}
	
	public RedirectServiceData(Context context, Intent intent, Bundle bundle,
			int fromID, int toID) {
		super();
		this.context = context;
		this.intent = intent;
		this.bundle = bundle;
		this.fromID = fromID;
		this.toID = toID;
	}

	public Bundle getBundle() {
		return bundle;
	}
	
	public Context getContext() {
		if (context==null) {
			// The application instance is stored in the field, so later calls return it and
			// setClass uses it.
			context = (Context) DzhApplication.getAppInstance();
		}
		return context;
	}

	public Fragment getDefaultFragment() {
		if (mDefaultFragment == null) {
			// A non-null Fragment is created once and reused; a null result is attempted again on
			// the next call.
			mDefaultFragment = createFragment(defaultCls);
		}
		return mDefaultFragment;
	}

	public Object[] getDefaultParameters() {
		return defaultParameters;
	}

	public int getFromID() {
		return fromID;
	}
	
	public Intent getIntent() {
		if (this.intent==null) {
			this.intent = new Intent();
		}
		return intent;
	}
	
	public int getToID() {
		return toID;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		// Extras are copied into the Intent, which is created if none was set.
		getIntent().putExtras(bundle);
	}
	
	public void setClass(Class<?> cls) {
		// Without an explicit context, the application instance is used to build the component.
		getIntent().setClass(getContext(), cls);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDefaultParameters(Object... defaultParameters) {
		this.defaultParameters = defaultParameters;
	}

	public void setFromID(int fromID) {
		this.fromID = fromID;
	}

	public void setIntent(Intent intent) {
		// Setting null makes the next getIntent create a fresh empty Intent.
		this.intent = intent;
	}

	public void setToID(int toID) {
		this.toID = toID;
	}
}
