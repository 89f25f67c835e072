/*
 * Entry menu for online voting with three image buttons: shareholder-meeting voting, vote result
 * query and password service. init finds the views, shows the password entry only for certain
 * build flags, then attaches click listeners and creates the header. onClick sends each button to
 * its screen, and two cases depend on the build flag. The two public constants are the category
 * codes that the result-query screens use to tell today's query from the history query.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

//应用界面，网络投票；
public class VoteMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener ,
													View.OnClickListener {
	
	/** 股东大会投票 */
	private ImageView mImgVote;	
	/** 投票查询 */
	private ImageView mImgVoteQuery;
	/** 密码服务 */
	private ImageView mImgPasswordService;
	private DzhHeader mTitleView;
	//当天委托查询标志
	public static final int VOTE_TODAY_RESULT = 12886;
	//历史委托查询标志
	public static final int VOTE_HISTORY_RESULT = 22024;
	private String[] mStr;
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.votemenu_layout);
		findViews();
		initData();
		registerListener();
	}
	
	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mImgVote = (ImageView) findViewById(R.id.img_vote);
		mImgVoteQuery = (ImageView) findViewById(R.id.img_vote_query);
		mImgPasswordService = (ImageView) findViewById(R.id.img_password_service);
	}
	
	/**
	 * Makes the password-service entry visible only when the build flag is one of the listed
	 * values. For any other flag, the layout's own visibility setting stays in effect.
	 */
	private void initData() {
		//修改密码&信息找回，仅部分版本支持
		if(DzhConstCustom.getFlag()==8662||DzhConstCustom.getFlag()==8657||
				DzhConstCustom.getFlag()==8660||DzhConstCustom.getFlag()==8628||
				DzhConstCustom.getFlag()==8646||DzhConstCustom.getFlag()==8659
				||DzhConstCustom.getFlag()==8650||DzhConstCustom.getFlag()==8642
				||DzhConstCustom.getFlag()==8626 || DzhConstCustom.getFlag() == 804
				|| DzhConstCustom.getFlag() == 8617){
			mImgPasswordService.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs after findViews, since it uses every view found there.
	 */
	private void registerListener() {
		mImgVote.setOnClickListener(this);
		mImgVoteQuery.setOnClickListener(this);
		mImgPasswordService.setOnClickListener(this);
		mTitleView.create(this, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.img_vote:
			startActivity(VoteShareholderMeetingChioceScreen.class);
			break;
		case R.id.img_vote_query:
			//投票结果查询
			if(DzhConstCustom.getFlag()==8617){
				startActivity(VoteResultScreen.class);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("id_Mark", VOTE_TODAY_RESULT);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", "网络投票结果查询");
				startActivity(TradeQueryActivity.class, bundle);
			}
			break;
		case R.id.img_password_service:
			// Only when flag 8628 and entrust_mode 1 both hold is the user shown a prompt instead
			// of the password screen.
			if(DzhConstCustom.getFlag()==8628&&TradeHelper.entrust_mode==1){
				promptTrade("投资者您好，请您至普通账户进行办理");
			}else{
				startActivity(PasswordService.class);
			}
			break;
		}
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects bar) {
		// The title comes from a string resource, unlike the fixed title on the code-choice
		// screen.
		String title = getResources().getString(R.string.TradeMenu_VoteShareholderMeeting);
		bar.style = 40;
		bar.mTitle = title;
		bar.mListener = this;
	}

	@Override
	public boolean OnChildClick(View view) {
		// 0: 左侧返回按钮
		if ((Integer)view.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader v) {
		mTitleView = v;
	}
}
