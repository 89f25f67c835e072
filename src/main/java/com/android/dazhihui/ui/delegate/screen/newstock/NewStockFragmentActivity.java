/*
 * Builds a trading screen whose body fragment is chosen by a numeric type code and the launching
 * intent's extras, and whose header buttons close it, switch query results between table and card
 * style, or open a shareholder-account picker. createFragment stores the fragment it builds in
 * mCurrentFragment, which back presses and header clicks later inspect, including the child
 * fragment it is showing. getContentView fills chooseStockAccounts and checkBoxes before the
 * dialog's confirm listener reads them. The picker's choices are kept as rows in
 * DelegateDataBase.RECORDACCOUNT, keyed by entrust mode and login account, and saved after every
 * change.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchController;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrust;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrustOneKey;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondFragmentMain;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleEntrust;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.OneKeyStock;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.ZqQueryFragment;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

/**
 * 新股
 */
public class NewStockFragmentActivity extends TradeBaseFragmentActivity  implements ListSwitchController{

	/**
	 * Last fragment returned by createFragment, or null if its type code matched no case; read by
	 * onBackPressed, OnChildClick and the list-switch handling.
	 */
	private BaseFragment mCurrentFragment;

	/**
	 * Maps the type code to a new fragment and, for most codes, a Bundle of arguments; codes not
	 * listed leave both the result and mCurrentFragment null.
	 */
	@Override
	public BaseFragment createFragment(int type) {
		
		// Missing extras fall back to queryType -1 and gotoFlag false, and those defaults are what
		// the argument bundles below receive.
		Bundle extent_info = getIntent().getExtras();
		int queryType=-1;
		boolean gotoFlag = false;
		if (extent_info != null) {
			queryType = getIntent().getExtras().getInt("type",-1);
			gotoFlag = getIntent().getExtras().getBoolean("gotoFlag", false);
		}
		
		BaseFragment res = null;
		DelegateBaseFragment fragment;
		switch (type) {
		case 4660:
			fragment = new NewStockFragmentMain();
			res = fragment;
			break;
		case 4661:
			fragment = new ConBondFragmentMain();
			res = fragment;
			break;
		case 4663:
			// Only this flag value uses NewStockQueryFragment, with a category chosen by
			// entrust_mode (0 versus any other value); every other flag uses NewStockZqcx without
			// arguments.
			if(DzhConstCustom.getFlag()==8635){
				if(TradeHelper.entrust_mode==0){
					fragment = new NewStockQueryFragment();
	                Bundle bundle = new Bundle();
	                bundle.putInt("category", 12024);
	                fragment.setArguments(bundle);
	                res = fragment;
				}else{
					fragment = new NewStockQueryFragment();
	                Bundle bundle = new Bundle();
	                bundle.putInt("category", 12522);
	                fragment.setArguments(bundle);
	                res = fragment;
				}
			}else{
				fragment = new NewStockZqcx();
	             res = fragment;
			}
			break;
		case 4664:
			// Same fragment class in both branches, with type 8192 in each; only the category
			// differs, chosen by whether entrust_mode is 0.
			if(TradeHelper.entrust_mode==0){
				fragment = new NewStockQueryFragment();
		        Bundle bundle = new Bundle();
		        bundle.putInt("type", 8192);
		        bundle.putInt("category", 11148);
		        fragment.setArguments(bundle);
		        res = fragment;
			}else{
				fragment = new NewStockQueryFragment();
		        Bundle bundle = new Bundle();
		        bundle.putInt("type", 8192);
		        bundle.putInt("category", 12510);
		        fragment.setArguments(bundle);
		        res = fragment;
			}
			break;
		// Unlike the fixed categories above, the category here and in cases 1 and 8 is this
		// activity's mCategory.
		case 4:
			fragment = new NewStockGiveup();
			Bundle giveupArgs = new Bundle();
			giveupArgs.putInt("category", mCategory);
			fragment.setArguments(giveupArgs);
			res = fragment;
			break;
		// Passes the intent's "type" extra through unchanged, so a launch without extras gives the
		// fragment type -1.
		case 1:
			fragment = new NewStockQueryFragment();
			Bundle queryArgs = new Bundle();
			queryArgs.putInt("category", mCategory);
			queryArgs.putInt("type", queryType);
			fragment.setArguments(queryArgs);
			res = fragment;
			break;
		case 2:
			fragment = new NewStockPrioritySetting();
            Bundle priorityArgs = new Bundle();
            priorityArgs.putInt("type", queryType);
           
            fragment.setArguments(priorityArgs);
			res = fragment;
			break;
		// Forwards only the intent's gotoFlag, defaulting to false.
		case 5:
			fragment = new ZqQueryFragment();
			Bundle zqQueryArgs = new Bundle();
			zqQueryArgs.putBoolean("gotoFlag", gotoFlag);
			fragment.setArguments(zqQueryArgs);
			res = fragment;
			break;
		case 8:
			fragment = new ReSaleEntrust();
            Bundle resaleArgs = new Bundle();
           
            resaleArgs.putInt("type", queryType);
            resaleArgs.putInt("category", mCategory);
            fragment.setArguments(resaleArgs);
            res = fragment;
			break;

		case 4662:
			fragment = new NewStockZqcxNew();
			res = fragment;
			
			break;
		}

		// Recorded even when null, so an unmatched code clears the previous fragment reference.
		mCurrentFragment = res;
		return res;
	}
	
	

	/**
	 * Titles of the main or query menus (or idMark 4660) get a list-switch header; the one-key and
	 * KZZSG titles get an account icon; any other title gets plain style 40.
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {

		// The title is compared with localized string resources, so nameMarkText must match a
		// resource exactly to take the list-switch branch.
		if (!nameMarkText.equals(getString(R.string.NewStockMenu_RGXX)) && idMark!=4660 && !nameMarkText.equals(getString(R.string.ConvertibleBondMenu_PHCX))
				&& !nameMarkText.equals(getString(R.string.ConvertibleBondMenu_ZQCX))) {
			if(!nameMarkText.equals(getString(R.string.one_key_stock))&&!nameMarkText.equals(getString(R.string.ConvertibleBondMenu_KZZSG))){
				titleObjs.style = 40;
			}else{
				titleObjs.style = 2088;
				titleObjs.mMoreDrawable = getResources().getDrawable(R.drawable.zhanghu);
			}
		} else {
			// Style 8232 is used only where list switching is supported; otherwise style 40,
			// although the right drawable is still set below.
			if (DzhConstCustom.isSupportListSwitch()) {
				titleObjs.style = 8232;
			} else {
				titleObjs.style = 40;
			}
			
			// Refreshes the shared queryStyle field, which OnChildClick later flips and showHide
			// reads.
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				//当前显示表格的样式，按钮应该是卡片的图标用来切换
				titleObjs.mRightDrawable=getResources().getDrawable(R.drawable.card);
			} else {
				titleObjs.mRightDrawable=getResources().getDrawable(R.drawable.list);
			}
		}
		titleObjs.mTitle = nameMarkText;
		titleObjs.mListener = this;
	}

	public BaseFragment getmCurrentFragment() {
		return mCurrentFragment;
	}
	

	/**
	 * A back press first hides the input keyboard of a nested entrust fragment and consumes the
	 * event; only when no keyboard is shown does the default back handling run.
	 */
	@Override
	public void onBackPressed() {
		// Two levels are checked: the activity's main fragment, then the child fragment that main
		// fragment is currently showing.
		if(mCurrentFragment instanceof NewStockFragmentMain){
			NewStockFragmentMain newStockFragmentMain = (NewStockFragmentMain) mCurrentFragment;
			if(newStockFragmentMain.getmCurrentFragment() instanceof NewStockEntrust){
				NewStockEntrust entrust = (NewStockEntrust) newStockFragmentMain.getmCurrentFragment();
				if(entrust.isKeyboardShow()){
					entrust.hideKeyboard();
					return;
				}
			}
			
		} else if(mCurrentFragment instanceof ConBondFragmentMain) {
			ConBondFragmentMain conBondFragmentMain = (ConBondFragmentMain) mCurrentFragment;
			if(conBondFragmentMain.getmCurrentFragment() instanceof ConBondEntrust){
				ConBondEntrust entrust = (ConBondEntrust) conBondFragmentMain.getmCurrentFragment();
				if(entrust.isKeyboardShow()){
					entrust.hideKeyboard();
					return;
				}
			}
		}

		super.onBackPressed();
	}
	
	/**
	 * Header click router: tag 0 closes the screen, tag 3 toggles the query style, tag 2 opens the
	 * account picker; other tags do nothing, and false is returned in all cases.
	 */
	@Override
	public boolean OnChildClick(View v) {
		// Each header view routed here must carry an Integer tag, because it is unboxed directly.
		int tag = (Integer)v.getTag();
		if(tag == 0) {
			finish();
		} else if(tag==3){			
	        // Stores 1 minus the current value, so 0 becomes 1 and 1 becomes 0, then rereads the
	        // style so the icon and fragment see the stored value.
	        SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
	        queryStyle = SettingManager.getInstance().getQueryStyle();
	        if (queryStyle == QueryStyle.ORIGINAL) {			
	            headerBar.setRightImage(getResources().getDrawable(R.drawable.card));
	        } else {
	            headerBar.setRightImage(getResources().getDrawable(R.drawable.list));
	        }
	        // Only a current fragment that implements ListSwitchOnClickListener is told to redraw;
	        // others keep their layout.
	        if (mCurrentFragment != null && mCurrentFragment instanceof ListSwitchOnClickListener) {
	            ((ListSwitchOnClickListener) mCurrentFragment).showTableOrListView(queryStyle);
	        }
		}else if(tag==2){
			// The picker opens only while the one-key child fragment (OneKeyStock or
			// ConBondEntrustOneKey) is showing, under either main fragment.
			if(mCurrentFragment instanceof ConBondFragmentMain){
				ConBondFragmentMain conBondFragmentMain = (ConBondFragmentMain) mCurrentFragment;
				if((conBondFragmentMain.getmCurrentFragment() instanceof OneKeyStock)||(conBondFragmentMain.getmCurrentFragment() instanceof ConBondEntrustOneKey)){
					showAccountChoose();
				}
			}else if(mCurrentFragment instanceof NewStockFragmentMain){
				NewStockFragmentMain newStockFragmentMain = (NewStockFragmentMain) mCurrentFragment;
				if((newStockFragmentMain.getmCurrentFragment() instanceof OneKeyStock)||(newStockFragmentMain.getmCurrentFragment() instanceof ConBondEntrustOneKey)){
					showAccountChoose();
				}
			}
		}
		return false;
	}
	
	/**
	 * 账号提示框
	 */
	public void showAccountChoose() {
		// getContentView runs here, before the confirm listener is set, so checkBoxes and
		// chooseStockAccounts exist by the time the listener can fire.
		final BaseDialog dialog = new BaseDialog();
		dialog.setTitle("选择股东账号");
		dialog.setContentView(getContentView());
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {

			@Override
			public void onListener() {

				// Counts the ticked boxes first, because the number ticked decides whether records
				// are replaced, merged or rejected.
				int selected_num = 0;
				if (checkBoxes == null) {
					return;
				}
				for (int i = 0; i < checkBoxes.length; i++) {
					if (checkBoxes[i].isChecked()) {
						selected_num++;
					}
				}
				
				// Zero ticks or more than two keep the dialog open with a toast instead of saving.
				if (selected_num == 0) {
					dialog.setDoNotDismissAfterClickFlag(true);
					showShortToast("必须选一个股东账号");
				} else if (selected_num == 1) {
					for (int i = 0; i < checkBoxes.length; i++) {
						if (checkBoxes[i].isChecked()) {
							recordAccount(TradeHelper.entrust_mode+"", TradeLoginUtil.LoginAccount, chooseStockAccounts[i][0], chooseStockAccounts[i][1], true);
							return;
						}
					}

				} else if (selected_num == 2) {

					// Collects column 0, the account type, of the two ticked rows so that two
					// accounts of the same type can be rejected.
					String[] temp = new String[2];
					int temp_num = 0;
					for (int i = 0; i < checkBoxes.length; i++) {
						if (checkBoxes[i].isChecked()) {
							temp[temp_num] = chooseStockAccounts[i][0];
							temp_num++;
						}
					}

					// Example: types "2" and "2" match, so the dialog stays open; types "2" and
					// "3" pass and both rows are saved.
					if (temp[0].equals(temp[1])) {
						dialog.setDoNotDismissAfterClickFlag(true);
						showShortToast("保存时最多两个且只能是一个沪A一个深A");
						return;
					}

					// With isClear false, each call overwrites the stored row with the same mode,
					// login and type, or appends one if there is none.
					for (int i = 0; i < checkBoxes.length; i++) {
						if (checkBoxes[i].isChecked()) {
							recordAccount(TradeHelper.entrust_mode+"", TradeLoginUtil.LoginAccount, chooseStockAccounts[i][0], chooseStockAccounts[i][1], false);
						}
					}

				} else {
					dialog.setDoNotDismissAfterClickFlag(true);
					showShortToast("保存时最多两个且只能是一个沪A一个深A");
				}
			}
		});
		dialog.setCancel("取消", null);
		dialog.show(this);

	}
	
	
	/**
	 * Builds one row per selectable account, each with its type label, account number and a
	 * checkbox, and returns null when no account qualifies.
	 */
	private View getContentView(){
		
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Refreshes chooseStockAccounts from TradeHelper.STOCK_ACCOUNTS before sizing the view
		// arrays from it.
		getChooseStockAccounts();
		if (chooseStockAccounts == null) {// 没有可选的股东账号
			return null;
			}
		
		TextView[] tvTypes = new TextView[this.chooseStockAccounts.length];
		 TextView[] tvCodes = new TextView[this.chooseStockAccounts.length];
		 this.checkBoxes = new CheckBox[this.chooseStockAccounts.length];
		 
		 int i = 0;
		 ArrayList<String> arrayList = isNeedCheck();

		 LayoutInflater inflater = LayoutInflater.from(this);
		 View item ;
		 while (true) {
			 if(i >= this.chooseStockAccounts.length) break;
			 
			 item = inflater.inflate(R.layout.choose_account_item,null);
			
			 tvTypes[i] = (TextView) item.findViewById(R.id.tv_type);
			 tvCodes[i] = (TextView) item.findViewById(R.id.tv_code);
			 this.checkBoxes[i] = (CheckBox) item.findViewById(R.id.cb);
			 
			 // Column 0 of each row is the account type, shown through TradeHelper.getAccountType;
			 // column 1 is the account number.
			 tvTypes[i].setText(TradeHelper.getAccountType(this.chooseStockAccounts[i][0]));
			 tvCodes[i].setText(this.chooseStockAccounts[i][1]);
			 checkBoxes[i].setChecked(false);
			 
			 // A box starts ticked when its account number appears in the defaults from
			 // isNeedCheck.
			 for(String str : arrayList){
				 if(this.chooseStockAccounts[i][1].equals(str)){
					 checkBoxes[i].setChecked(true);
				 }
			 }
			 
			 final int position = i;
			 // Keeps at most one ticked box per account type: ticking one unticks the first other
			 // ticked box of the same type, and unticking does nothing here.
			 checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				 
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					 // 同一类型的股东账号只能勾选一个
					 if (isChecked) {
						 // The loop reads the checkBoxes field at click time, which holds the
						 // array from the most recent getContentView call.
						 for (int i = 0; i < checkBoxes.length; i++) {
							 if (checkBoxes[i].isChecked() && position != i) {
								 if (chooseStockAccounts[position][0].equals(chooseStockAccounts[i][0])) {
									 checkBoxes[i].setChecked(false);
									 break;
								 }
							 }
						 }

					 }
			 }
		 });
		
	
		 mainLayout.addView(item);
		 i++;
	 }
		
		return mainLayout;
		
	}
	
	/**
	 * Static access to the picker's checkboxes; null until getContentView has built them.
	 */
	public static CheckBox[] getCheckBoxes(NewStockFragmentActivity fragmentActivity){
		
		return fragmentActivity.checkBoxes;
	}
	
	public static String[][] getChooseStockAccountList(NewStockFragmentActivity fragmentActivity){
		
		return fragmentActivity.chooseStockAccounts;
	}

	 /**
	  * Filled by getContentView in the same order as chooseStockAccounts, so index i in one
	  * matches index i in the other.
	  */
	 private CheckBox[] checkBoxes;
	
	/**
	 * 返回需要默认勾选的股东账号
	 */
	private ArrayList<String> isNeedCheck(){
		// Defaults come from stored records if any exist for this mode and login; otherwise from
		// TradeHelper's accounts for types "3" and "2".
		ArrayList<String> arrayList = new ArrayList<String>();
		// The first loop ends with isHave true only if some record matches both the entrust mode
		// and the login account, since it stops at the first match.
		boolean isHave = (DelegateDataBase.RECORDACCOUNT!=null)&& DelegateDataBase.RECORDACCOUNT.length>0;
		if(isHave){
			for(int i =0;i < DelegateDataBase.RECORDACCOUNT.length;i++){
				if(DelegateDataBase.RECORDACCOUNT[i][0].equals(TradeHelper.entrust_mode+"") && DelegateDataBase.RECORDACCOUNT[i][1].equals(TradeLoginUtil.LoginAccount)){
					isHave = true;
					break;
				}else{
					isHave = false;
				}
			}
		}
		
		// Once any record matches, column 3 of each stored record of this entrust_mode and
		// LoginAccount is offered as a default, matched against column 1 of each row.
		if(isHave){
			int i = 0;
			while(true){
				if(i >= DelegateDataBase.RECORDACCOUNT.length)break;
				if(DelegateDataBase.RECORDACCOUNT[i][0].equals(TradeHelper.entrust_mode+"") && DelegateDataBase.RECORDACCOUNT[i][1].equals(TradeLoginUtil.LoginAccount)){
					arrayList.add(DelegateDataBase.RECORDACCOUNT[i][3]);
				}
				i++;
			}
		}else{
		  // Null results are skipped, so the list may hold zero, one or two numbers.
		  String shA = TradeHelper.getAccountByType1("3");
		  if(shA!=null) arrayList.add(shA);
		  String szA = TradeHelper.getAccountByType1("2");
		  if(szA!=null) arrayList.add(szA);
		}
		 
		return arrayList;
	}

	 
	/**
	 * Rows of TradeHelper.STOCK_ACCOUNTS whose type is "2" or "3", in their original order; the
	 * row arrays themselves are reused, not copied.
	 */
	private String[][] chooseStockAccounts;
	/**
	 * Two passes: the first counts matching rows so the array can be sized exactly, and the second
	 * fills it.
	 */
	private void getChooseStockAccounts(){
		 int k = 0 ;
	      for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
	    	  if(TradeHelper.STOCK_ACCOUNTS[i][0].equals("2")|| TradeHelper.STOCK_ACCOUNTS[i][0].equals("3")){
	    		  k++;
	    	  }
	      }
	      
	      // With no matching rows the field is left as it was rather than set to an empty array.
	      if(k==0)return;
	      chooseStockAccounts = new String[k][3]; 
	      for (int j = 0,i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
	    	  if(TradeHelper.STOCK_ACCOUNTS[i][0].equals("2")|| TradeHelper.STOCK_ACCOUNTS[i][0].equals("3")){
	    		  chooseStockAccounts[j] = TradeHelper.STOCK_ACCOUNTS[i];
	    		  j++;
	    	  }
	      }
	}
	
	  /**
	     * 保存沪A还是深A，目前股东账号只能最多选两个，且只能是一个沪A一个深A
	     * 
	     * @param recordType
	     * @param account
	     *            登录账号
	     * @param stockAccountType
	     *            股东账号类型
	     * @param stockAccount
	     *            股东账号
	     * @param isClear
	     *            是否清除之前记录
	     */
	    public static void recordAccount(String recordType, String account, String stockAccountType, String stockAccount, boolean isClear) {

	    	DelegateDataBase db = DelegateDataBase.getInstance();
	    	
	        // With no table yet, a single new row is created, and isClear has no effect.
	        if (db.RECORDACCOUNT == null) {
	        	
	        	DelegateDataBase d = DelegateDataBase.getInstance();
	            d.RECORDACCOUNT = new String[1][4];
	            
	            DelegateDataBase d1 = DelegateDataBase.getInstance();
	            d1.RECORDACCOUNT[0][0] = recordType;
	            
	            DelegateDataBase d2 = DelegateDataBase.getInstance();
	            d2.RECORDACCOUNT[0][1] = account;
	            
	            DelegateDataBase d3 = DelegateDataBase.getInstance();
	            d3.RECORDACCOUNT[0][2] = stockAccountType;
	            
	            DelegateDataBase d4 = DelegateDataBase.getInstance();
	            d4.RECORDACCOUNT[0][3] = stockAccount;

	        } else {
	            boolean change = false;
	            // Clearing first removes all rows of this mode and login; change stays false, so
	            // the new row is then appended below.
	            if (isClear) {
	            	DelegateDataBase d = DelegateDataBase.getInstance();
	                d.RECORDACCOUNT = getSelectedAccount(recordType, account);
	            } else {
	                // Example: with [["0","acc","2","X"]], a call with ("0","acc","2","Z")
	                // overwrites X with Z, while ("0","acc","3","Y") finds no type "3" and appends
	                // a second row.
	                for (int i = 0; i < db.RECORDACCOUNT.length; i++) {// 有当前账户的记录
		                
	                	DelegateDataBase d = DelegateDataBase.getInstance();
	                   
	                    if (d.RECORDACCOUNT[i][0].equals("" + recordType) && d.RECORDACCOUNT[i][1].equals(account)) {
	                       
	                    	DelegateDataBase d1 = DelegateDataBase.getInstance();
	                        
	                    	if (d1.RECORDACCOUNT[i][2].equals(stockAccountType)) {
	                            change = true;
	                            
	                            DelegateDataBase da = DelegateDataBase.getInstance();
	                            da.RECORDACCOUNT[i][3] = stockAccount;
	                            break;
	                        } 
	                    }
                    
	                }
	            }
	          
	            // Appends by copying into an array one row longer; clone copies only the outer
	            // array, so the existing row arrays are shared with the new table.
	            if (!change) {// 添加
	               
	            	DelegateDataBase d = DelegateDataBase.getInstance();
	            	
	                String[][] tmpRecordAccount = d.RECORDACCOUNT.clone();
	                
	                DelegateDataBase d1 = DelegateDataBase.getInstance();
	                d1.RECORDACCOUNT = new String[tmpRecordAccount.length + 1][4];
	                
	                for (int j = 0; j < tmpRecordAccount.length; j++) {
	                	DelegateDataBase d2 = DelegateDataBase.getInstance();
	                    d2.RECORDACCOUNT[j] = tmpRecordAccount[j];
	                }
	                
	                DelegateDataBase d3 = DelegateDataBase.getInstance();
	                d3.RECORDACCOUNT[tmpRecordAccount.length][0] = recordType;
	                
	                DelegateDataBase d4 = DelegateDataBase.getInstance();
	                d4.RECORDACCOUNT[tmpRecordAccount.length][1] = account;
	               
	                DelegateDataBase d5 = DelegateDataBase.getInstance();
	                d5.RECORDACCOUNT[tmpRecordAccount.length][2] = stockAccountType;
	                
	                DelegateDataBase d6 = DelegateDataBase.getInstance();
	                d6.RECORDACCOUNT[tmpRecordAccount.length][3] = stockAccount;

	            }
	        }
	            
	       // Persists the updated table after every path, including the first-row case.
	       DelegateDataBase.getInstance().save(62);
	    }
	    
	    /**
	     * 保存的时候选择记录
	     * 
	     * @param recordType
	     * @param account
	     * @return
	     */
	    private static String[][] getSelectedAccount(String recordType, String account) {
	        // Counts the rows matching both recordType and account so that the result can be sized
	        // to exclude them.
	        int count = 0;
	        for (int i = 0; i < DelegateDataBase.getInstance().RECORDACCOUNT.length; i++) {
	            if (DelegateDataBase.getInstance().RECORDACCOUNT[i][0].equals("" + recordType)) {
	                if (DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(account)) {
	                    count++;
	                }
	            }
	        }

	        // Example: three rows of which two match gives a result of length one holding the
	        // remaining row; each row keeps its own length, since whole row arrays are assigned.
	        String[][] selectedAccounts = new String[DelegateDataBase.getInstance().RECORDACCOUNT.length - count][3];
	        int k = 0;
	        // A row is kept when its type differs, or when the type matches but the account does
	        // not.
	        for (int i = 0; i < DelegateDataBase.getInstance().RECORDACCOUNT.length; i++) {
	            if (DelegateDataBase.getInstance().RECORDACCOUNT[i][0].equals("" + recordType)) {
	                if (!DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(account)) {
	                	DelegateDataBase d = DelegateDataBase.getInstance();
	                    selectedAccounts[k] = d.RECORDACCOUNT[i];
	                    k++;
	                }
	            } else {
	            	DelegateDataBase d = DelegateDataBase.getInstance();
	                selectedAccounts[k] = d.RECORDACCOUNT[i];
	                k++;
	            }
	        }
	        return selectedAccounts;
	    }

		/**
		 * Showing restores the right header icon that matches the current query style; hiding
		 * removes it.
		 */
		@Override
		public void showHide(boolean isShow) {
			
			// A style other than ORIGINAL or NEW leaves the icon as it is.
			if(headerBar != null){
				if(isShow){
					queryStyle = SettingManager.getInstance().getQueryStyle();
					if(queryStyle == QueryStyle.ORIGINAL){
						headerBar.setRightImage(getResources().getDrawable(R.drawable.card));
					} else if(queryStyle == QueryStyle.NEW){
						headerBar.setRightImage(getResources().getDrawable(R.drawable.list));
					}
				}else{
					headerBar.setRightImage(null);
				}
			}
		
		}
		
	
}
