/*
 * Shows a vote menu of three images (declare, info and trade), each opening another screen with
 * the sh_sz_type extra, which is kept in sh_or_sz. init runs findViews before initData, because
 * initData changes the visibility of the trade image found there, and registerListener then makes
 * this activity the click listener of all three images.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class VoteDeclareMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener, View.OnClickListener{
	private DzhHeader mTitleView;
	private ImageView ivVoteDeclare;
	private ImageView ivVoteInfo;
	private ImageView ivVoteTrade;
	
	/**
	 * Stays 0 when the intent has no extras.
	 */
	private int sh_or_sz;
	

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = "投票";
		obj.mListener = this;
	}
	
	@Override
	public void getTitle(DzhHeader title) {
		mTitleView = title;
	}
	
	@Override
	public boolean OnChildClick(View view) {
		int vtag = (Integer) view.getTag();
		if (vtag == 0) {	
			//返回
			VoteDeclareMenu.this.finish();
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace look) {
		super.changeLookFace(look);
		mTitleView.changeLookFace();
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_vote_declare_layout);
		
		this.findViews();
		this.initData();
		this.registerListener();
	}
	
	/**
	 * 查找控件
	 */
	private void findViews(){
		mTitleView = (DzhHeader)findViewById(R.id.addTitle);
		mTitleView.create(this, this);
		ivVoteDeclare = (ImageView)findViewById(R.id.iv_vote_declare);
		ivVoteInfo = (ImageView)findViewById(R.id.iv_vote_declare_info);
		ivVoteTrade = (ImageView)findViewById(R.id.iv_vote_declare_trade);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			sh_or_sz = bundle.getInt("sh_sz_type");
		}
		// The trade image is shown only for type 0 under flag 8646; otherwise it keeps the
		// visibility set in the layout.
		if ( (sh_or_sz == 0) && (DzhConstCustom.getFlag() == 8646)){
			ivVoteTrade.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 注册监听事件
	 */
	private void registerListener(){
		ivVoteDeclare.setOnClickListener(this);
		ivVoteInfo.setOnClickListener(this);
		ivVoteTrade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A single Bundle is filled by whichever branch matches the clicked id.
		Bundle b = new Bundle();
		if (id == R.id.iv_vote_declare) {	// 投票申报
			String[][] arr = typeWithArr(sh_or_sz);
			// When no account array is found, GgtTradeMenu.dealShAandHkAccount runs and the lookup
			// is tried again; if it is still null or empty, VoteInfo opens without AccountType and
			// AccountCode, and in any case only the first row is used.
			if (arr == null) {
				GgtTradeMenu.dealShAandHkAccount();
				//重新取值
				arr = typeWithArr(sh_or_sz);
			}
			if (arr != null && arr.length > 0) {
				b.putString("AccountType", arr[0][0]);
				b.putString("AccountCode", arr[0][1]);
			}
			b.putInt("sh_sz_type", sh_or_sz);
			startActivity(VoteInfo.class,b);
		} else if (id == R.id.iv_vote_declare_info) {	// 投票信息
			// Flag 8646 with type 1 queries id_Mark 3; every other case uses 12774.
			if ((DzhConstCustom.getFlag() == 8646)&& (sh_or_sz == 1)){
				b.putInt("id_Mark", 3);
			}else{
				b.putInt("id_Mark", 12774);
			}
			b.putInt("mark_type", 1);
			b.putInt("sh_sz_type", sh_or_sz);
			b.putString("name_Mark", getResources().getString(R.string.SH_AND_HK_VOTE_RESULT));
			startActivity(GgtQuiryActivity.class,b);
		} else if (id == R.id.iv_vote_declare_trade) {	// 投票交易
			b.putInt("id_Mark", 22220);
			b.putInt("mark_type", 1);
			b.putInt("sh_sz_type", sh_or_sz);
			b.putString("name_Mark", getResources().getString(R.string.SH_AND_HK_VOTE_TRADE));
			startActivity(GgtQuiryActivity.class,b);
		}
	}	

}
