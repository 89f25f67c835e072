/*
 * Shows a corporate-action menu with three image buttons: declare, declaration results, and
 * cancel. The sh_sz_type extra picks the icon set and is forwarded to every screen opened from
 * here. Declare opens BehaviorInfo with the first account. Results and cancel both open
 * GgtQuiryActivity and differ only in id_Mark and title.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class CompanyDeclareMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener,
	android.view.View.OnClickListener {
	
	private DzhHeader mTitleView;						//顶部标题栏
	private ImageView ivCompanyDeclare,ivCompanyInfo,ivCompanyDeclareCancel;
	
	/**
	 * Stays 0 when the intent has no extras; 0 picks the first icon set and any other value picks
	 * the other.
	 */
	private int sh_or_sz;
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_behaviour_declare_layout);
		findViews();
		initData();
		registerListener();
	}
	
	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mTitleView.create(this,this);
		
		ivCompanyDeclare = (ImageView)findViewById(R.id.iv_behaviour_declare);
		ivCompanyInfo = (ImageView)findViewById(R.id.iv_behaviour_declare_info);
		ivCompanyDeclareCancel = (ImageView)findViewById(R.id.iv_behaviour_declare_cancel);
	}
	
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			sh_or_sz = extras.getInt("sh_sz_type");
		}
		if(sh_or_sz == 0) {
			ivCompanyDeclare.setImageResource(R.drawable.behivour_declare);
			ivCompanyInfo.setImageResource(R.drawable.behivour_declare_info);
		} else {
			ivCompanyDeclare.setImageResource(R.drawable.behivour_declare_sgt);
			ivCompanyInfo.setImageResource(R.drawable.behivour_declare_sgt_info);
		}
		// The cancel entry is shown unless the custom flag is 8664.
		ivCompanyDeclareCancel.setVisibility(View.VISIBLE);
		if(DzhConstCustom.getFlag()==8664){
			ivCompanyDeclareCancel.setVisibility(View.GONE);
		}
	}
	
	private void registerListener() {
		ivCompanyDeclare.setOnClickListener(this);
		ivCompanyInfo.setOnClickListener(this);
		ivCompanyDeclareCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int resID = v.getId();
		Bundle bundle = new Bundle();
		if(resID == R.id.iv_behaviour_declare) {//公司行为申报
			// Uses the same single retry as the declaration screen: GgtTradeMenu processes
			// accounts, then the lookup runs again.
			String[][] targetAccounts = typeWithArr(sh_or_sz);
			if(targetAccounts==null)
			{
				GgtTradeMenu.dealShAandHkAccount();
				targetAccounts = typeWithArr(sh_or_sz);
			}
			// Only the first account is forwarded. With no accounts the keys are left out and
			// BehaviorInfo still opens.
			if (targetAccounts != null && targetAccounts.length > 0) {//判断是否有股东账号
				bundle.putString("AccountType", targetAccounts[0][0]);
				bundle.putString("AccountCode", targetAccounts[0][1]);
			}
			bundle.putInt("sh_sz_type",sh_or_sz);
			startActivity(BehaviorInfo.class, bundle);
			
		} else if(resID == R.id.iv_behaviour_declare_info) {//公司行为申报结果
			// GgtQuiryActivity receives 12776 here and 6 for cancel as id_Mark, together with
			// mark_type 1.
			bundle.putInt("id_Mark", 12776);
			bundle.putInt("mark_type", 1);
			bundle.putInt("sh_sz_type",sh_or_sz);
			bundle.putString("name_Mark", "公司行为申报结果");
			startActivity(GgtQuiryActivity.class, bundle);
		} else if(resID == R.id.iv_behaviour_declare_cancel) {//公司行为撤销
			bundle.putInt("id_Mark", 6);
			bundle.putInt("mark_type", 1);
			bundle.putInt("sh_sz_type",sh_or_sz);
			bundle.putString("name_Mark", getResources().getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL));
			startActivity(GgtQuiryActivity.class, bundle);
		} 		

	}
	
	@Override
	public boolean OnChildClick(View child) {
		// Tag 0 closes the screen. Every tag returns false.
		int tag = (Integer) child.getTag();
		if (tag == 0) {
			finish();
			return false;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context Obj, DzhHeader.TitleObjects to) {
		to.style = 40;
		to.mTitle = "公司行为";
		to.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader Obj) {
		this.mTitleView = Obj;
	}

}
