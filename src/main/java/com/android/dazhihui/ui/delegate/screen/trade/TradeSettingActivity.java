/*
 * Builds the trade settings screen: a header whose back action closes it, a new-stock reminder
 * checkbox stored in MarketDataBase, and two rows that appear only when certain conditions hold.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.protectionpricelimit.ProtectionPriceLimitSettingActivity;

public class TradeSettingActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {

	private DzhHeader mTitleView;

	@Override
	public boolean OnChildClick(View v) {

		// The header tags its buttons with Integer ids, and 0 closes the screen. Any other tag is
		// ignored, and false is returned in every case.
		int id = ((Integer) v.getTag()).intValue();

		switch (id) {
		case 0:
			finish();
			break;

		}

		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects tdata) {
		tdata.style = 40;
		tdata.mTitle = "交易设置";
		tdata.mListener = this;

	}

	@Override
	public void getTitle(DzhHeader headerView) {
		this.mTitleView = headerView;

	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.activity_trade_setting);
		mTitleView = ((DzhHeader) findViewById(R.id.addTitle));
		mTitleView.create(this, this);
		// The BJ row stays hidden unless three things all hold: the batch-entrust resource flag is
		// set, entrust_mode is 0, and BJ support is reported.
		if (super.getResources().getBoolean(
				R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)
				&& TradeHelper.entrust_mode == 0) {
			boolean isSupportBJ = DzhConstCustom
					.isSupportBJStockExchange();
			if (isSupportBJ) {
				findViewById(R.id.bj).setVisibility(View.VISIBLE);
			}
		}

		CheckBox cb = (CheckBox) findViewById(R.id.cb_stock_new_tip);

		// The stored default is 1, so the box starts checked until the user has changed it.
		int isTip = MarketDataBase.getInstance().getInt(
				"newstock_type_threeban_newtip", 1);
		if (isTip == 1) {

			cb.setChecked(true);
		} else {

			cb.setChecked(false);
		}

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Each toggle writes 1 or 0 under the same key that init reads, so the choice
				// persists across visits.
				MarketDataBase.getInstance().put(
						"newstock_type_threeban_newtip", isChecked ? 1 : 0);

			}
		});

		// The protection-price-limit row is shown and clickable only when this check passes;
		// otherwise it keeps its layout visibility.
		if (TradeHelper.isMarketMainboardTransformation()){
			LinearLayout protectionPriceLimitRect = (LinearLayout) findViewById(R.id.protection_price_limit_setting);
			protectionPriceLimitRect.setVisibility(View.VISIBLE);
			protectionPriceLimitRect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(TradeSettingActivity.this,ProtectionPriceLimitSettingActivity.class);
					startActivity(intent);
				}
			});
		}
	}


}
