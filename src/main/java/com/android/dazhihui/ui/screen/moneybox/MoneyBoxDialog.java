/*
 * Dialog with a title, a message and up to two buttons, built from the moneybox_dialog layout in
 * its own window style. Callers fill the public fields through a constructor and the two button
 * setters, and onCreate copies them into the views once, so text or listeners set after the dialog
 * has been created do not reach the screen.
 */
package com.android.dazhihui.ui.screen.moneybox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;

public class MoneyBoxDialog extends Dialog {
	public Context context;
	public String title;
	public String content;
	
	public String okText;
	public String cancelText;
	public View.OnClickListener okListener;
	public View.OnClickListener cancelListener;
	
	// 构造函数
	public MoneyBoxDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	// 构造函数
	public MoneyBoxDialog(Context context, String title, String content) {
		super(context, R.style.MoneyBoxDialog);
		this.context = context;
		this.title = title;
		this.content = content;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉默认标题栏，须在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moneybox_dialog);
		// 显示内容
		TextView tv_title = (TextView)findViewById(R.id.title);
		TextView tv_content = (TextView)findViewById(R.id.content);
		Button button_ok = (Button)findViewById(R.id.button_ok);
		Button button_cancel = (Button)findViewById(R.id.button_cancel);
		
		tv_title.setText(title);
		tv_content.setText(content);
		// A button is shown and wired only when its text was set; with null text it keeps whatever
		// visibility the layout gives it.
		if(okText != null){
			button_ok.setText(okText + "");
			button_ok.setOnClickListener(okListener);
			button_ok.setVisibility(View.VISIBLE);
		}
		if(cancelText != null){
			button_cancel.setText(cancelText + "");
			button_cancel.setOnClickListener(cancelListener);
			button_cancel.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCancelButton(String text, android.view.View.OnClickListener clickListener) {
		this.cancelText = text;
		this.cancelListener = clickListener;
	}

	public void setOKButton(String text, android.view.View.OnClickListener clickListener) {
		this.okText = text;
		this.okListener = clickListener;
	}
}
