/*
 * Shows and toggles a stored "check C by web" flag, where "1" means open and "0" means closed,
 * kept in SharedPreferences under CHECK_C_BY_WEB_FLAG. isCheckCByWebOpening reads the stored value
 * once into a static cache. save writes the cache and the preference together, so later checks see
 * the new state without reading the preferences again. A label and a button show the current state
 * and flip it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.DzhConstCustom;

public class ScrectScreen2 extends BaseActivity {
	/**
	 * The cache is shared by every instance. While it is null, the next check reads the
	 * preferences again.
	 */
	private static String mCheckCByWebFlag;
	public static final String CHECK_C_BY_WEB_FLAG = "CHECK_C_BY_WEB_FLAG";
	public static final String CHECK_C_BY_WEB_STATE_OPEN = "1";
	public static final String CHECK_C_BY_WEB_STATE_CLOSE = "0";
	private TextView mTv;
	private Button mBtn;
	
	public static void saveCheckFlag(ScrectScreen2 target, String state){
		target.save(state);
	}
	
	public static void refreshCheckState(ScrectScreen2 target){
		target.refreshState();
	}

	public static boolean isCheckCByWebOpening() {
		// Outside test mode the flag counts as closed, whatever value is stored.
		if (!DzhConstCustom.getTest()) {
			return false;
		}
		try {
			// If the lookup throws, no value is assigned, so the cache stays null and the catch
			// returns false. The next call tries the read again.
			if (mCheckCByWebFlag == null) {
				mCheckCByWebFlag = PushManager.getInstance()
						.getCurrentActivity()
						.getSharedPreferences(CHECK_C_BY_WEB_FLAG,
								MODE_PRIVATE).getString(CHECK_C_BY_WEB_FLAG,
								CHECK_C_BY_WEB_STATE_CLOSE);	//默认为关闭状态
			}
			return mCheckCByWebFlag.equals(CHECK_C_BY_WEB_STATE_OPEN);
		} catch (Exception e) {
			return false;
		}
	}
	private void refreshState(){
		if(!isCheckCByWebOpening()){
			mTv.setText("web校验功能未开启！");
			mBtn.setText("开启");
		}else{
			mTv.setText("web校验功能已开启！");
			mBtn.setText("关闭");
		}
	}
	
	private void save(String checkFlag){
		// The cache is set first, so refreshState right after a click shows the new value without
		// reading the preferences.
		mCheckCByWebFlag = checkFlag;
		SharedPreferences haveUserInfo = getSharedPreferences(
				CHECK_C_BY_WEB_FLAG, MODE_PRIVATE);
		// 提交数据
		haveUserInfo.edit().putString(CHECK_C_BY_WEB_FLAG, checkFlag).commit();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.secret2);
		mTv = (TextView) findViewById(R.id.tv);
		mBtn = (Button) findViewById(R.id.btn);
		refreshState();
		
		mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The click reads the current state and saves its opposite. Outside test mode the
				// check is always false, so each click saves "1".
				if(!isCheckCByWebOpening()){
					saveCheckFlag(ScrectScreen2.this, CHECK_C_BY_WEB_STATE_OPEN);
				}else{
					saveCheckFlag(ScrectScreen2.this, CHECK_C_BY_WEB_STATE_CLOSE);
				}
				
				refreshCheckState(ScrectScreen2.this);
			}
		});
	}
	
	

}
