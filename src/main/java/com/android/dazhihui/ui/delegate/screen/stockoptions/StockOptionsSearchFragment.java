/*
 * Lets the user look up option contracts by an eight-character code and by exchange, and hands the
 * chosen code back to the calling activity. The text watcher and the exchange tabs both change
 * mCode and mStockOptionsType and then call the inherited refreshTable. handlerQueryCategory reads
 * those same two fields to fill each table query. A tapped row's code goes into the result intent
 * and the host activity is finished.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 期权搜索
 */
public class StockOptionsSearchFragment extends TradeTableBaseFragment implements View.OnClickListener{
	
	private LinearLayout lay_sh,lay_sz;
	private View v_sh,v_sz;
	private TextView tv_sh,tv_sz;
	private EditText mStockOptionsSearchEt;
	/**
	 * Set only while the box holds exactly eight characters and null otherwise; a null code is
	 * sent as an empty string.
	 */
	private String mCode;//期权代码
	/**期权类型：1：上海；2：深圳*/
	private int mStockOptionsType = 1;
	
	@Override
	public void setStockOptionsFlag() {
		isMarketFlagTable = true;
	}
	
	@Override
	public void initView() {
		LinearLayout contentView = (LinearLayout)mLayoutInflater.inflate(R.layout.stockoptions_searchfragment, null);
		setTradeContentView(contentView);
		findViews(contentView);
		registerListener();
	}
	private void findViews(LinearLayout contentView){
		mStockOptionsSearchEt = (EditText)contentView.findViewById(R.id.edit);
		lay_sh = (LinearLayout)contentView.findViewById(R.id.lay_sh);
		lay_sz = (LinearLayout)contentView.findViewById(R.id.lay_sz);
		v_sh = contentView.findViewById(R.id.v_sh);
		v_sz = contentView.findViewById(R.id.v_sz);
		tv_sh = (TextView)contentView.findViewById(R.id.tv_sh);
		tv_sz = (TextView)contentView.findViewById(R.id.tv_sz);
	}
	
	private void registerListener(){
		lay_sh.setOnClickListener(this);
		lay_sz.setOnClickListener(this);
		// Caps input at eight characters, so the length check below is met exactly when the field
		// is full.
		mStockOptionsSearchEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		mStockOptionsSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A partial code never triggers a search: typing seven characters leaves mCode
				// null and the table unchanged until the eighth is entered.
				if(s.length() == 8){
					mCode = s.toString();
					refreshTable();
					
					//输入8位期权代码后收起键盘
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mStockOptionsSearchEt.getWindowToken(), 0);
				}else{
					mCode = null;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	
	/**期权合约查询db包*/
	@Override
	public DataHolder handlerQueryCategory(DataHolder dataHolder) {
		// Builds the query from current state; with no full code and Shanghai selected it sends
		// 2285 empty, 2287 empty and 2288 = 1.
		dataHolder.setString("2285", mCode==null?"":mCode).setString("2287", "").setInt("2288", mStockOptionsType);
		return dataHolder;
	}
	
	@Override
	public void sendFirstRequest() {
		sendTableRequest(false);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lay_sh:
			/**上海交易所*/
			if(mStockOptionsType == 1){
				 return;
			}else{
				v_sh.setVisibility(View.VISIBLE);
				v_sz.setVisibility(View.GONE);
				tv_sz.setTextColor(Color.parseColor("#ff999999"));
				tv_sh.setTextColor(Color.parseColor("#ff508cee"));
				mStockOptionsType = 1;
			}
			break;
		case R.id.lay_sz:
			/**深圳交易所*/
			if(mStockOptionsType == 2){
				 return;
			}else{
				v_sh.setVisibility(View.GONE);
				v_sz.setVisibility(View.VISIBLE);
				tv_sh.setTextColor(Color.parseColor("#ff999999"));
				tv_sz.setTextColor(Color.parseColor("#ff508cee"));
				mStockOptionsType =2;
			}
			break;
		}
		// Reached only when the exchange actually changed; the typed code is kept, so the same
		// code is queried again for the new market.
		refreshTable();
	}
	
	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int position,
			String[] colsID, String[] colNames) {
		// Rejects positions outside the loaded rows before field 2285 is read.
		if(position >=0 && position < tableLayout.getDataModel().size()){
			String code = getmTradeData(position).get("2285");
			 Intent intent = new Intent();
			 
			 Bundle bundle = new Bundle();
			 bundle.putString("code",code);
			 intent.putExtras(bundle);
			 // The code is carried in the result intent's "code" extra, while the result code is
			 // RESULT_CANCELED.
			 getActivity().setResult(Activity.RESULT_CANCELED, intent);
			 getActivity().finish();
		}
	}
}
