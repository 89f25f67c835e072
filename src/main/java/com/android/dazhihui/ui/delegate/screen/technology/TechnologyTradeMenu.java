/*
 * Menu screen for board trading, with a four-column grid of trade actions and a vertical list of
 * query actions, both built from resource string arrays. Each cell or row carries its label in
 * tv_text. The shared click listeners first require valid client accounts. They then match that
 * label against resource strings and start the matching activity with a Bundle. init() loads the
 * name arrays before the views are built, and the DzhHeader reports its buttons back through
 * OnChildClick().
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class TechnologyTradeMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private TableLayout mTlMenu = null;
	private LinearLayout mLlMenu = null;
	private LayoutInflater mInflate = null;
	private String[] mTradeListNames;
	private String[] mSearchListNames; 
	private DzhHeader mCustomTitle;
	
	/**
	 * Without valid client accounts, a one-button warning dialog is shown and nothing starts.
	 * Plain buy and sell open TradeCommonStock with type 0 or 1 and isFromTechnologyMenu set. Both
	 * priced entries open TechnologyCommonStock with only "name" in the Bundle, so the label is
	 * all that differs between them. A label matching no entry does nothing.
	 */
	private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TradeHelper.checkValidClientAccounts()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(TechnologyTradeMenu.this.getString(R.string.warn));
				dialog.setContent("没有股东账号不能交易。");
				dialog.setConfirm(TechnologyTradeMenu.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.show(TechnologyTradeMenu.this);
				return;
			}
			// v is the clicked grid cell itself, so the label is looked up inside it.
			String name = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
			Resources resources = getResources();
			Bundle b = new Bundle();//执行跳转，不需要查询
			b.putString("name", name);
			if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_PTMR))) { // 买入
				b.putInt("type", 0);
				b.putBoolean("isFromTechnologyMenu", true);
				startActivity(TradeCommonStock.class, b);
			} else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_PTMC))) { // 卖出
				b.putInt("type", 1);
				b.putBoolean("isFromTechnologyMenu", true);
				startActivity(TradeCommonStock.class, b);
			}else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_BUY))) { // 定价买
				startActivity(TechnologyCommonStock.class, b);
			}else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_SELL))) { // 定价卖
				startActivity(TechnologyCommonStock.class, b);
			}
		}
	};
	
	
	/**
	 * Uses the same account check as the trade grid. When the list show mode is 0, the four DRWT,
	 * DRCJ, LSWT and LSCJ queries go to TradeQueryActivity with id_Mark, mark_type 1 and
	 * name_Mark. In any other mode they go to TradeQuery with the same code as category. The DRCX
	 * and LSCX entries open TechnologyTabFragmentActivity. CHICANG and CHEDAN reuse
	 * TradeCommonStock with type 3 and 2.
	 */
	private View.OnClickListener mSearchOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TradeHelper.checkValidClientAccounts()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(TechnologyTradeMenu.this.getString(R.string.warn));
				dialog.setContent("没有股东号不能查询。");
				dialog.setConfirm(TechnologyTradeMenu.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.show(TechnologyTradeMenu.this);
				return;
			}
			// The listener sits on each row's ll view, so tv_text must be a child of that view for
			// this lookup to find it.
			String name = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
			Resources resources = getResources();
			Bundle b = new Bundle();
			b.putString("name", name);
			if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_DRWT))) {
				if (DzhConstCustom.getListShowMode() == 0) {
				b.putInt("id_Mark", 11134);
				b.putInt("mark_type", 1);
				b.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, b);
				} else {
				b.putInt("category", 11134);
				startActivity(TradeQuery.class, b);
				}
			} else if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_DRCJ))) {
				if (DzhConstCustom.getListShowMode() == 0) {
				b.putInt("id_Mark", 11140);
				b.putInt("mark_type", 1);
				b.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, b);
				} else {
				b.putInt("category", 11140);
				startActivity(TradeQuery.class, b);
				}
			}else if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_LSWT))) {
				if (DzhConstCustom.getListShowMode() == 0) {
				b.putInt("id_Mark", 11136);
				b.putInt("mark_type", 1);
				b.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, b);
				} else {
				b.putInt("category", 11136);
				startActivity(TradeQuery.class, b);
				}
			}else if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_LSCJ))) {
				if (DzhConstCustom.getListShowMode() == 0) {
				b.putInt("id_Mark", 11142);
				b.putInt("mark_type", 1);
				b.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, b);
				} else {
				b.putInt("category", 11142);
				startActivity(TradeQuery.class, b);
				}
			}else if(name.equals(resources.getString(R.string.TradeQueryMenu_DRCX))){
				b.putString("name_Mark", name);
				startActivity(TechnologyTabFragmentActivity.class,b);
			}else if(name.equals(resources.getString(R.string.TradeQueryMenu_LSCX))){
				b.putString("name_Mark", name);
				startActivity(TechnologyTabFragmentActivity.class,b);
			}else if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_CHICANG))) {
				b.putInt("type", 3);
				startActivity(TradeCommonStock.class, b);
			} else if (name.equals(resources.getString(R.string.TechnologyBoardSearchMenu_CHEDAN))) {
				b.putInt("type", 2);
				startActivity(TradeCommonStock.class, b);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; no other key is acted on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void init(Bundle data) {
		super.init(data);
		setContentView(R.layout.trade_three_ban_menu);
		initData();
		initViews();
	}

	
	private void initData() {
		mInflate = LayoutInflater.from(this);
		getTradeMenuListNames();
	}

	private void initViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		
		mTlMenu = (TableLayout) findViewById(R.id.tl_menu);
		mLlMenu = (LinearLayout) findViewById(R.id.ll_menu);
		buildTable();
		buildLl();
	}
	
	/**
	 * Inflates one row per query name and gives it its icon and the shared query listener; only
	 * the last row hides its iv view.
	 */
	private void buildLl() {
		mLlMenu.removeAllViews();
		for (int i = 0; i < mSearchListNames.length; i++) {
			LinearLayout row = (LinearLayout) mInflate.inflate(R.layout.trade_three_ban_menu_ll_item, null);
			mLlMenu.addView(row);
			
			TextView tv = (TextView) row.findViewById(R.id.tv_text);
			tv.setText(mSearchListNames[i]);
			
			ImageView iv = (ImageView) row.findViewById(R.id.iv_icon);
			iv.setImageResource(getMenuIcon(mSearchListNames[i]));
			
			row.findViewById(R.id.ll).setOnClickListener(mSearchOnClickListener);
			
			if (i == mSearchListNames.length - 1) {
				row.findViewById(R.id.iv).setVisibility(View.GONE);
			}
		}
	}

	private void buildTable() {
		mTlMenu.removeAllViews();
		// Rows are rounded up so a partial last row still appears. For example, 6 names give
		// ceil(6/4) = 2 rows, and cells 6 and 7 become INVISIBLE placeholders. Width 0 with weight
		// 1 gives every cell a quarter of the row, placeholders included, so the columns stay
		// aligned.
		int total = (int) Math.ceil(mTradeListNames.length / 4f);
		for(int i = 0; i < total; i++) {
			TableRow row = new TableRow(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			mTlMenu.addView(row);
			for (int j = 0; j < 4; j++) {
				final int index = i * 4 + j;
				LinearLayout ll = (LinearLayout) mInflate.inflate(R.layout.trade_three_ban_menu_table_item, null);
				ll.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
				row.addView(ll);
				
				if (index >= mTradeListNames.length) {
					ll.setVisibility(View.INVISIBLE);
				} else {
					TextView tvText = (TextView) ll.findViewById(R.id.tv_text);
					ImageView imgView = (ImageView) ll.findViewById(R.id.iv_icon);
					tvText.setText(mTradeListNames[index]);
					imgView.setBackgroundResource(getMenuIcon(mTradeListNames[index]));
					ll.setOnClickListener(mItemOnClickListener);
				}
			}
		}
	}

	/**
	 * Maps only the four trade labels to drawables; any other name returns -1.
	 */
	private int getMenuIcon(String name) {
		int resId = -1;
		Resources resources = getResources();
		if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_PTMR))) {
			resId = R.drawable.kc_mairu;
		} else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_PTMC))) {
			resId = R.drawable.kc_maichu;
		} else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_BUY))) { //定价买
			resId = R.drawable.dingjiamai;
		} else if (name.equals(resources.getString(R.string.TechnologyBoardTradeMenu_SELL))) {//定价卖
			resId = R.drawable.dingjiasale;
		}
		return resId;
	}

	/**
	 * Each array is read only while still null, so later calls keep what was already loaded.
	 */
	private void getTradeMenuListNames(){
		if (mTradeListNames == null) {
			mTradeListNames = getResources().getStringArray(R.array.TechnologyBoardTradeMenu);
		}
		if (mSearchListNames == null) {
			mSearchListNames = getResources().getStringArray(R.array.TechnologyBoardSearchMenu);
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mCustomTitle.changeLookFace();
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		// Setting the listener to this routes header clicks to OnChildClick().
		titleObjects.mTitle = getResources().getString(R.string.TradeMenu_TechnologyBoard);
		 titleObjects.style = 40;
		 titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader customTitle) {
		// Stores the header passed in, the same field initViews() fills from the layout.
		mCustomTitle = customTitle;
	}

	@Override
	public boolean OnChildClick(View view) {
		// The tag must be an Integer; any id other than 0 is ignored.
		int id = (Integer) view.getTag();
		// 0: 左侧返回按钮
		if (id == 0){
			finish();
		}
		return false;
	}


}
