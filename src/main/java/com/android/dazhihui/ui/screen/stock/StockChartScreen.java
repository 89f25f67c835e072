/*
 * Full-screen host for one StockChartFragment, placed in a FrameLayout that is built in code and
 * given the fixed id MAIN_VIEW_ID. That id is used both to add the fragment and to find it again
 * when the activity is recreated. The status bar is hidden in landscape and shown in portrait,
 * both in init and on configuration changes. A SenserHelper exists only if the privacy agreement
 * was accepted. It is started in onResume while orientation is enabled, and stopped in onPause, in
 * onDestroy and when orientation is disabled. New intents are passed to the existing fragment
 * instead of creating a new one.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.StockChartFragment.StockType;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.util.PrivateAgreementHelper;
import com.android.dazhihui.util.SenserHelper;

/**
 * 个股分时、K线、多日看盘窗口
 *
 */
public class StockChartScreen extends BaseActivity {
	
	/** 容器id */
	public static final int MAIN_VIEW_ID = Integer.MAX_VALUE;
	
	/** 容器 */
	private View container;
	
	/** 个股看盘主Fragment */
	private StockChartFragment fragment; 
	
	/**
	 * Returns null until init has created the fragment, or looked up the restored one when the
	 * activity is recreated from saved state.
	 */
	public StockChartFragment getParentFragment() {
		return fragment;
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		//横屏时隐藏状态栏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideStatusNavigationBar();
		} else {
			showStatusNavigationBar();
		} 

		//自选股列表为空时从本地加载
        if(SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0){
			// Loads the saved stock list only when the in-memory list is empty, so a non-empty
			// list is never overwritten.
			SelfSelectedStockManager.getInstance().loadDataFromLocal();	
        }
		//创建一个Fragment添加到Activity中
		container = new FrameLayout(this);
		// The fragment transaction and findFragmentById below both depend on this id.
		container.setId(MAIN_VIEW_ID);
		setContentView(container);
		
		// When the activity is recreated from saved state, the FragmentManager restores the
		// fragment itself. Adding a new one here would stack a second fragment, so the restored
		// one is looked up instead.
		if (savedInstanceState == null) {
			fragment = new StockChartFragment();
			if(getIntent()!=null){
				Bundle extras = getIntent().getExtras();
				fragment.setBundle(extras);
			}
			// commitAllowingStateLoss lets the add go through even if state has already been
			// saved.
			getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
		} else {
			fragment = (StockChartFragment) getSupportFragmentManager().findFragmentById(container.getId());
		}

		// If the agreement is not accepted, mSenser stays null, and every later sensor call is
		// skipped by its null check.
		if(PrivateAgreementHelper.getInstance().isAgree())
			mSenser = SenserHelper.init(this);
	}

	@Override
	public void onBackPressed() {
		if (fragment == null || fragment.getCurrentContainer() == null) {
			super.onBackPressed();
		} else { 
			StockChartContainer container = fragment.getCurrentContainer();
			// For OTHERS or STOCKH in the MORE tab, the first back press switches to MIN_CHART and
			// is consumed; a second back press leaves the screen. All other stock types and tabs
			// go straight to the default back handling.
			if (container.getStockType() == StockType.OTHERS ||
					container.getStockType() == StockType.STOCKH) {
				if (container.getSwitchType() == SwitchType.MORE) {
					container.changeTab(SwitchType.MIN_CHART);
					return;
				}
				super.onBackPressed();
			} else {
				super.onBackPressed();
			}
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSenser != null) {
			mSenser.stop();
		}
		// On destroy, portrait is requested and the current chart container goes back to its
		// default tab.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		if (fragment != null && fragment.getCurrentContainer() != null) {
			StockChartContainer container = fragment.getCurrentContainer();
			if (container != null) {
				container.changeToDefaulTab();
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (fragment != null) {
			// Extras go to the existing fragment through stockChartInternGoto. isFirst is still
			// set below even when the intent is null.
			if (intent != null) {
				Bundle extras = intent.getExtras();
				fragment.stockChartInternGoto(extras);
			}
			
			if (fragment.getCurrentContainer() != null &&
					fragment.getCurrentContainer().getMinChartContainer() != null) {
				fragment.getCurrentContainer().getMinChartContainer().isFirst = true;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横屏时隐藏状态栏
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideStatusNavigationBar();
		} else {
			showStatusNavigationBar();
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mSenser != null) {
			mSenser.stop();
		}
	}
	private SenserHelper mSenser;
	/**
	 * Defaults to true, so onResume starts the sensor unless setEnableOrientatin(false) was called
	 * earlier.
	 */
	private boolean mEnableOrientatin = true;
	@Override
	public void onResume() {
		super.onResume();
		mStartTime = SystemClock.uptimeMillis();
		if (mEnableOrientatin && mSenser != null) {
			mSenser.start(this);
		}
		
	}
	private long mStartTime = SystemClock.uptimeMillis();
	/**
	 * Disabling locks the screen to portrait and stops the sensor. Enabling restarts the sensor
	 * and returns to UNSPECIFIED orientation only when getRotationStatus returns 1; otherwise the
	 * last requested orientation stays.
	 */
	public void setEnableOrientatin(boolean enable) {
		mEnableOrientatin = enable;
		if (!enable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (mSenser != null) {
				mSenser.stop();
			}
		} else {
			if (mSenser != null) {
				mSenser.start(this); 
				if(mSenser.getRotationStatus(this) == 1){
					//返回自动
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
			}
		}
		
	}
	
	public void hideStatusNavigationBar(){
		// FLAG_FULLSCREEN hides the status bar; showStatusNavigationBar clears the same flag to
		// bring it back.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void showStatusNavigationBar(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
