/*
 * Shows and edits one text note per stock code, stored as a six-string array in MarketDataBase
 * under the key prefix plus the code. init binds the views and calls initData, which takes the
 * stock from the intent's "stockVo" Parcelable, deletes the note when exitSelfStock is false,
 * loads any stored note and calls updateView. updateView shows a stored note read-only, or opens
 * an editor stamped with the current time and the stock's live values. The save/edit button
 * switches between these two modes, and saving goes through setNoteInfo. The header back button
 * and the system back key both end in confirmExit.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class StockNotandumActivity extends BaseActivity implements View.OnClickListener{
	private View mFinishActicity;
	private TextView create_date;
	private TextView create_time;
	private TextView name;
	private TextView pice_value;
	private TextView zdf_value;
	private EditText et_value;
	private TextView size;
	private Button save_or_edit;
	private StockVo mDataModel=null;
	private RelativeLayout header;
	/**
	 * Starts empty; getNoteInfo swaps in the stored note, or a fresh empty one when none exists,
	 * so it is non-null once initData passes the stock-code check.
	 */
	private NoteInfo mNoteInfo = new NoteInfo();
	private String stockCode=null;
	private String stockName=null;
	/**
	 * True while a stored note is shown read-only; onClick flips it on each press of the save/edit
	 * button.
	 */
	private boolean isExist = false;
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.stock_notandum_activity);
		header = (RelativeLayout) findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		mFinishActicity.setOnClickListener(this);
		create_date = (TextView) findViewById(R.id.create_date);
		create_time = (TextView) findViewById(R.id.create_time);
		name = (TextView) findViewById(R.id.name);
		pice_value = (TextView) findViewById(R.id.pice_value);
		zdf_value = (TextView) findViewById(R.id.zdf_value);
		et_value = (EditText) findViewById(R.id.et_value);
		size = (TextView) findViewById(R.id.size);
		save_or_edit = (Button) findViewById(R.id.save_or_edit);
		save_or_edit.setOnClickListener(this);
		et_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining count is 140 minus the current length; with 25 characters typed the
				// hint shows 115.
				getSizeView(StockNotandumActivity.this).setText(Html.fromHtml("还可以输入<font color='#3f3f3f'>"+(140-s.length())+"</font>字"));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		initData();
	}
	/**
	 * Each call gets the MarketDataBase instance and closes it again before returning.
	 */
	public static class StockNotaDataHelper{
	    public static final String mNoteInfoKey="mNoteInfoKey_";
		public static NoteInfo getValue(String code){
			MarketDataBase mFilmDataBase =MarketDataBase.getInstance();
			String[] resualt = mFilmDataBase.getStringArray(mNoteInfoKey+code);
			mFilmDataBase.close();
			// A missing record, or one with fewer than six entries, reads as no note at all.
			if(resualt!=null && resualt.length>=6){
				NoteInfo mNoteInfo = new NoteInfo();
				mNoteInfo.date=resualt[0];
				mNoteInfo.time=resualt[1];
				mNoteInfo.stockName=resualt[2];
				mNoteInfo.price=resualt[3];
				mNoteInfo.changeRate=resualt[4];
				mNoteInfo.noteText=resualt[5];
				return mNoteInfo;
			}
			return null;
		}
		public static void putValue(String code,NoteInfo noteInfo){
			// The slot order here (date, time, name, price, change rate, text) must match the
			// indexes read back in getValue.
			String[] data = new String[6];
			String date = noteInfo.date;
			data[0]= date;
			String time = noteInfo.time;
			data[1]=time;
			String stockName = noteInfo.stockName;
			data[2]=stockName;
			String price = noteInfo.price;
			data[3]=price;
			String changeRate = noteInfo.changeRate;
			data[4]=changeRate;
			String noteText= noteInfo.noteText;
			data[5]=noteText;
			MarketDataBase mFilmDataBase =MarketDataBase.getInstance();
			mFilmDataBase.put(mNoteInfoKey+code, data);
			mFilmDataBase.close();
		}
		public static void removeValue(String code){
			MarketDataBase mFilmDataBase =MarketDataBase.getInstance();
			mFilmDataBase.delete(mNoteInfoKey+code);
			mFilmDataBase.close();
		}
	}
	public static TextView getSizeView(StockNotandumActivity activity){
		return activity.size;
	}
	public void initData(){
		Bundle bundle = getIntent().getExtras();
		StockVo model = null;
		if(bundle!=null){
			model = (StockVo) bundle.getParcelable("stockVo");
			mDataModel=model;
			if(model!=null){
				stockCode = model.getCode();
				stockName = model.getName();
			}
		}
		// Without a code the method returns before updateView, so the views keep their layout
		// defaults and nothing can be loaded or saved.
		if(stockCode ==null){
			Toast.makeText(this, "股票代码未拿到，请重新打开此页面", Toast.LENGTH_SHORT).show();
			return;
		}
		// A note is dropped whenever exitSelfStock returns false for this code; setNoteInfo adds
		// the stock through addSelfStock on save, so that the two stay in step.
		if(!StockController.getInstance().getSelfStockManager().exitSelfStock(stockCode)){
			removeNoteInfo(stockCode);
		}
		getNoteInfo();
		// A loaded record always carries its text slot, so a null noteText here means nothing was
		// stored.
		if(mNoteInfo!=null && mNoteInfo.noteText!=null){
			isExist =true;
		}else{
			isExist =false;
		}
		updateView(isExist);
	}
	private void updateView(boolean isExist) {
		if(isExist){
		create_date.setText(mNoteInfo.date);
		create_time.setText(mNoteInfo.time);
		name.setText(mNoteInfo.stockName);
		pice_value.setText(mNoteInfo.price);
		zdf_value.setText(mNoteInfo.changeRate);
		// Price and change rate get a fixed colour when the stored change rate contains a minus
		// sign; otherwise they keep the layout colour.
		if(mNoteInfo.changeRate.contains("-")){
			pice_value.setTextColor(-11556307);
			zdf_value.setTextColor(-11556307);
		}
		et_value.setText(mNoteInfo.noteText);
		save_or_edit.setText("编辑");
		save_or_edit.setBackgroundResource(R.drawable.stock_nota_button_bg_edit);
		et_value.setFocusable(false);
		showSoftInput(false,et_value);
		size.setVisibility(View.GONE);
		}else{
			// A new note is stamped with the current date and time; if formatting throws, both
			// labels are left empty.
			String date = "";
			String time = "";
			Date d = null;
			try{
				d = new Date(System.currentTimeMillis());
				date = new SimpleDateFormat("yyyy年MM月dd",Locale.getDefault()).format(d);
				time = new SimpleDateFormat("HH:mm:ss",Locale.getDefault()).format(d);
			}catch(Exception e){
			}
			create_date.setText(date);
			create_time.setText(time);
			StockVo model = mDataModel;
			if(model!=null){
				name.setText(model.getName());
				pice_value.setText(model.getCurrentValue());
				zdf_value.setText(model.getZf());
				// getZf is null-checked before contains, since the model may have no change value.
				if(mDataModel.getZf()!=null && mDataModel.getZf().contains("-")){
					pice_value.setTextColor(-11556307);
					zdf_value.setTextColor(-11556307);
				}
			}
			save_or_edit.setText("保存");
			save_or_edit.setBackgroundResource(R.drawable.stock_nota_button_bg_save);
			size.setText(Html.fromHtml("还可以输入<font color='#3f3f3f'>140</font>字"));
			et_value.setFocusable(true);
			et_value.setFocusableInTouchMode(true);
			et_value.requestFocus();
			et_value.findFocus();
			showSoftInput(true,et_value);
			size.setVisibility(View.VISIBLE);
		}
	}
	public void confirmExit(){
		// The button shows the save label only in editing mode, so leaving while editing asks for
		// confirmation, even when the editor was opened on an existing note. In read-only mode the
		// screen closes at once.
		if(save_or_edit.getText().equals("保存")){
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("编辑备注");
			alertBuilder.setMessage("你还未保存，确定退出？");
			alertBuilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						StockNotandumActivity.this.finish();
				}
			});
			alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertBuilder.show();
		}else{
			StockNotandumActivity.this.finish();
		}
	}
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	/**
	 * Hiding uses the field's window token; showing first moves focus to the field so the forced
	 * keyboard attaches to it.
	 */
	public void showSoftInput(Boolean show, View mEtSearch) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(!show){
			imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
		}else{
			mEtSearch.requestFocus();
			imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
		}
	
	}
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		// A null face is ignored; only BLACK and WHITE change the header background.
		if (face == null) {
			return;
		}
		switch (face) {
		case BLACK:
			header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
			break;
		case WHITE:
			header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			showSoftInput(false, et_value);
			confirmExit();
		} else if (id == R.id.save_or_edit) {
			// Read-only to editing: the cursor is put at the end of the existing text, and the
			// counter is shown again.
			if(isExist){
				save_or_edit.setText("保存");
				save_or_edit.setBackgroundResource(R.drawable.stock_nota_button_bg_save);
				size.setVisibility(View.VISIBLE);
				et_value.setFocusable(true);
				et_value.setFocusableInTouchMode(true);
				et_value.requestFocus();
				et_value.findFocus();
				et_value.setSelection(et_value.getText().length());
				isExist =false;
				showSoftInput(true, et_value);
			}else{
				// Saving copies what the labels currently show, not the live model. An existing
				// note therefore keeps its first date, time, price and change rate, and only the
				// text changes.
				mNoteInfo.date=create_date.getText().toString();
				mNoteInfo.time=create_time.getText().toString();
				mNoteInfo.stockName=name.getText().toString();
				mNoteInfo.price=pice_value.getText().toString();
				mNoteInfo.changeRate=zdf_value.getText().toString();
				// Text is trimmed, so input that is only spaces becomes empty and setNoteInfo
				// deletes the record. The screen still switches to read-only mode.
				mNoteInfo.noteText=et_value.getText().toString().trim();
				size.setVisibility(View.GONE);
				setNoteInfo(mNoteInfo);
				et_value.setFocusable(false);
				isExist =true;
				save_or_edit.setText("编辑");
				save_or_edit.setBackgroundResource(R.drawable.stock_nota_button_bg_edit);
				showSoftInput(false,et_value);
			}
		}
	}
	
	/**
	 * An empty code does nothing; empty note text deletes the stored record instead of writing it.
	 */
	public void setNoteInfo(NoteInfo info){
		if(TextUtils.isEmpty(stockCode)){
			return;
		}
		if(TextUtils.isEmpty(info.noteText)){
			removeNoteInfo(stockCode);
			return;
		}
		// If exitSelfStock is false for the code, the stock is added to the self-stock list before
		// the note is written.
		if(!StockController.getInstance().getSelfStockManager().exitSelfStock(stockCode)){
			StockController.getInstance().getSelfStockManager().addSelfStock(stockCode, stockName);
		}
		StockNotaDataHelper.putValue(stockCode, info);
	}
	public void getNoteInfo(){
		if(TextUtils.isEmpty(stockCode)){
			return;
		}
		mNoteInfo = StockNotaDataHelper.getValue(stockCode);
		if(mNoteInfo==null){
			mNoteInfo= new NoteInfo();
		}
	}
	/**
	 * Static so other screens can clear a stock's note without this activity; an empty code is
	 * ignored.
	 */
	public static void removeNoteInfo(String stockCode){
		if(TextUtils.isEmpty(stockCode)){
			return;
		}
		StockNotaDataHelper.removeValue(stockCode);
	}
	/**
	 * Clears the note of each stock in the list; a null list does nothing.
	 */
	public static void removeNoteInfoBystockCodes(Vector<SelfStock> selfStockList) {
		if(selfStockList!=null){
			for (SelfStock selfStock : selfStockList) {
				removeNoteInfo(selfStock.getCode());
			}
		}
	}
	/**
	 * The fields map in order to slots 0 to 5 of the stored array, and each holds the text exactly
	 * as it was displayed.
	 */
	public static class NoteInfo{
		public String date; // 时间：xxxx年xx月dd
		public String time; // xx:xx:xx 现在时分秒
		public String stockName;// 股票名称
		public String price; //最新价
		public String changeRate;//涨幅
		public String noteText; //操作备注
		public NoteInfo(){
			
		}
	}
	
}
