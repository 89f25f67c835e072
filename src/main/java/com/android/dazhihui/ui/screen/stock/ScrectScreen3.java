/*
 * Test screen that opens TestBulletScreen with screenId 2, a title, and an APK address under
 * "nexturl". The address comes from the text field when it is not empty; otherwise apkUrl is used.
 * When the screen is destroyed, TestDownloadUtil deletes the APK file and clears its state.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.TestDownloadUtil;

public class ScrectScreen3 extends BaseActivity{
	public String apkUrl = "https://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk";
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.secret4);
		final EditText urlEditText = (EditText) findViewById(R.id.url_et);
		findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("screenId", 2);
				bundle.putString("title", "测试检查新版本功能");
				if (!TextUtils.isEmpty(urlEditText.getText().toString())) {
					// A typed address overwrites apkUrl, so later taps with an empty field reuse
					// the last typed address instead of the initial one.
					apkUrl = urlEditText.getText().toString();
				}
				bundle.putString("nexturl", apkUrl);
				startActivity(TestBulletScreen.class, bundle);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		TestDownloadUtil.getInstance().deletedApkFile();
		TestDownloadUtil.getInstance().clear();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
