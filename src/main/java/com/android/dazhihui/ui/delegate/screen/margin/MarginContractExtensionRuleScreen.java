/*
 * Shows the contract extension rule text, taken from the same stored TIP_JSON string but parsed
 * with Gson into TipJson objects. Its button opens MarginContractExtensionMain with this screen's
 * extras and closes this screen. The header uses a plain style, and tag 0 closes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 两融合约展期规则
 */
public class MarginContractExtensionRuleScreen  extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{


	private DzhHeader mHeader;
	private TextView mTvTip;
	private Button mBtn;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.margin_contractextension_rule_layout);
		// The views must be found before initData, which writes into mHeader and mTvTip.
		findViews();
		initData();
		registerListener();
	}

	/**
	 * find the views
	 */
	private void findViews() {
		mHeader= (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mTvTip= (TextView) findViewById(R.id.tv_tip);
		mBtn= (Button) findViewById(R.id.btn);
	}

	/**
	 * init the data
	 */
	private void initData() {
		mHeader.create(this,this);
		String tip="";
		String sharesString = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
		try {
			Gson gson = new Gson();
			  // Gson returns null for a null string, which the list check covers.
			  List<TipJson> list = gson.fromJson(sharesString, new TypeToken<List<TipJson>>() {}.getType());
			if (list!=null&&list.size()>0){
				TipJson tipJson=list.get(0);
				// An empty hyzq list or a missing data object throws here. The empty catch then
				// leaves tip as "", so the text view is cleared rather than left unset.
				tip=tipJson.getData().getHyzq().get(0).getInfo();

			}

		} catch (Exception e) {
		}

		mTvTip.setText(tip);
	}

	/**
	 * register the listener
	 */
	private void registerListener() {
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding the extras gives the main screen the same inputs. finish keeps Back
				// from returning to these rules.
				startActivity(MarginContractExtensionMain.class, getIntent().getExtras());
				finish();
			}
		});
	}

	@Override
	public boolean OnChildClick(View view) {
		// Only tag 0 closes the screen. True is returned for every tag.
		int index = (int) view.getTag();
		if(index == 0){
			finish();
		}
		return true;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
		mTitleObj.style = 40;
		mTitleObj.mListener = this;
		mTitleObj.mTitle = "合约展期规则";
	}

	@Override
	public void getTitle(DzhHeader mHeader) {
		// The header passed to this callback replaces the one found by id, and changeLookFace
		// later uses it.
		this.mHeader = mHeader;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mHeader.changeLookFace();
	}
}
