/*
 * Builds the menu screen for over-the-counter trading: a grid of trade actions and a vertical list
 * of query actions. The labels come from string arrays picked by whether this is the exchange
 * variant (extras mark_type 52) and by a market-rule flag. Each click reads the tapped item's
 * label text and compares it with string resources to choose the target activity and its bundle
 * extras. init runs initData first, which reads extras, loads the arrays and may start an IPO
 * query whose callback sets the new-stock flag and rebuilds the list. It then runs initViews,
 * which builds the header, grid and list from that state.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOQueryManager.IPOQueryCallBack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.OnChildClickedListener;
import com.android.dazhihui.ui.widget.DzhHeader.TitleCreator;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.List;

/**
 * 三板交易菜单。
 */
public class ThreeTradeMenu extends DelegateBaseActivity implements TitleCreator, OnChildClickedListener {

	/**
	 * Set from the "has_new_stock" extra and overwritten by the IPO query callback; buildLl reads
	 * it to show the tip badge on the new-stock row.
	 */
	private boolean isHasNewStock;// 判断是否有新股
	private DzhHeader mCustomTitle;
	/**
	 * True only when the extras carry mark_type 52. It picks the label arrays, the grid column
	 * count and the title, and is forwarded as the "bjs_type" extra to several targets.
	 */
	private boolean isBjsScreen = false;// 是否北交所
	/**
	 * Holds the trade action grid; looked up in initViews and cleared and refilled by buildTable.
	 */
	private TableLayout mTlMenu = null;
	/**
	 * Holds the query list; looked up in initViews and cleared and refilled by buildLl, which the
	 * IPO callback may call again.
	 */
	private LinearLayout mLlMenu = null;
	/**
	 * Created at the start of initData; both build methods inflate their items with it, so it must
	 * exist before they run.
	 */
	private LayoutInflater mInflate = null;
	/**
	 * 三板交易中各项首列表字符串数组
	 */
	private String[] mTradeListNames;
	/**
	 * 三板交易中各项搜索表字符串数组
	 */
	private String[] mSearchListNames;

	/**
	 * 给菜单表中各个按钮设置的监听器
	 */
	private OnClickListener mItemOnClickListener = new OnClickListener() {

		// Sends a tapped grid item to its screen by comparing its label with each trade string
		// resource in turn; a label that matches none does nothing.
		@Override
		public void onClick(View v) {
			// Without a valid shareholder account every trade item only shows a warning dialog and
			// returns, so no screen is started.
			if (!TradeHelper.checkValidClientAccounts()) {
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.setContent("没有股东账号不能交易。");
				dialog.setConfirm(getString(R.string.confirm), new DialogListener() {

					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.show(ThreeTradeMenu.this);
				return;
			}

			// The label comes from the tv_text child of the clicked view, so routing depends on
			// the shown text equalling a resource string exactly after trimming.
			String dengjimairu = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
			Resources resources = ThreeTradeMenu.this.getResources();
			Bundle bundle = new Bundle();
			// Only branches that use this shared bundle pass the "name" extra to their target.
			bundle.putString("name", dengjimairu);// 根据名字启动
			if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_XJMR))) {
				// The rule-change flag switches limit buy between id_Mark 22032 with mark_type 9
				// and id_Mark 11146 with mark_type 2; screenId 0 marks buy and 1 marks sell below.
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
					bundle.putInt("screenId", 0);
					bundle.putInt("id_Mark", 22032);
					bundle.putInt("mark_type", 9);
					bundle.putString("name_Mark", dengjimairu);
					startActivity(ThreeTradeFragmentActivity.class, bundle);
				} else {
					bundle.putInt("screenId", 0);
					bundle.putInt("id_Mark", 11146);
					bundle.putInt("mark_type", 2);
					bundle.putString("name_Mark", dengjimairu);
					startActivity(ThreeTradeFragmentActivity.class, bundle);
				}
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_XJMC))) {
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
					bundle.putInt("screenId", 1);
					bundle.putInt("id_Mark", 22032);
					bundle.putInt("mark_type", 9);
					bundle.putString("name_Mark", dengjimairu);
					startActivity(ThreeTradeFragmentActivity.class, bundle);
				} else {
					bundle.putInt("screenId", 1);
					bundle.putInt("id_Mark", 11146);
					bundle.putInt("mark_type", 2);
					bundle.putString("name_Mark", dengjimairu);
					startActivity(ThreeTradeFragmentActivity.class, bundle);
				}
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_DZMR))) {
				// The new entrust screen is used when either the flag is on or this is the
				// exchange variant; bjs_type then tells it which mode this menu is in. screenId is
				// 8 for buy and 9 for sell.
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501() || isBjsScreen(ThreeTradeMenu.this)) {
					bundle.putInt("screenId", 8);
					bundle.putBoolean("bjs_type", isBjsScreen(ThreeTradeMenu.this));
					startActivity(OrderWithEachOtherEntrustNew.class, bundle);
				} else {
					bundle.putInt("screenId", 8);
					startActivity(OrderWithEachOtherEntrust.class, bundle);
				}
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_DZMC))) {
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501() || isBjsScreen(ThreeTradeMenu.this)) {
					bundle.putInt("screenId", 9);
					bundle.putBoolean("bjs_type", isBjsScreen(ThreeTradeMenu.this));
					startActivity(OrderWithEachOtherEntrustNew.class, bundle);
				} else {
					bundle.putInt("screenId", 9);
					startActivity(OrderWithEachOtherEntrust.class, bundle);
				}
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_DJMR))) {
				// Unlike limit orders, these two entries always use id_Mark 11146 with mark_type 2
				// whatever the flag; screenId is 2 for buy and 3 for sell.
				bundle.putInt("screenId", 2);
				bundle.putInt("id_Mark", 11146);
				bundle.putInt("mark_type", 2);
				bundle.putString("name_Mark", dengjimairu);
				startActivity(ThreeTradeFragmentActivity.class, bundle);
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_DJMC))) {
				bundle.putInt("screenId", 3);
				bundle.putInt("id_Mark", 11146);
				bundle.putInt("mark_type", 2);
				bundle.putString("name_Mark", dengjimairu);
				startActivity(ThreeTradeFragmentActivity.class, bundle);
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMR))) {
				// The four confirmation entries carry only screenId (4 to 7) and "name"; the first
				// two open the confirm screen and the last two the old entrust screen.
				bundle.putInt("screenId", 4);
				startActivity(OrderConfirmEntrust.class, bundle);
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMC))) {
				bundle.putInt("screenId", 5);
				startActivity(OrderConfirmEntrust.class, bundle);
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
				bundle.putInt("screenId", 6);
				startActivity(OrderWithEachOtherEntrust.class, bundle);
			} else if (dengjimairu.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
				bundle.putInt("screenId", 7);
				startActivity(OrderWithEachOtherEntrust.class, bundle);
			}
		}
	};
	/**
	 * 给搜索功能表中各个按钮设置的监听器
	 */
	private OnClickListener mSearchOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same account check as the trade grid, but with a query-specific message; without
			// an account no query screen opens.
			if (!TradeHelper.checkValidClientAccounts()) {
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.setContent("没有股东号不能查询。");
				dialog.setConfirm(getString(R.string.confirm), new DialogListener() {
					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.show(ThreeTradeMenu.this);
				return;
			}

			// The listener is attached to the R.id.ll child of each list item, so tv_text must sit
			// inside that view for this lookup to find it.
			String cxcd = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
			Resources resources = ThreeTradeMenu.this.getResources();
			Bundle bundle = new Bundle();
			bundle.putString("name", cxcd);// 根据名字启动
			// Most query branches build a fresh bundle with id_Mark, mark_type 1 and name_Mark, so
			// the "name" put at the start is not passed on.
			if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_DRWT))) {
				Bundle bundle_wt = new Bundle();
				bundle_wt.putInt("id_Mark", 12598);
				bundle_wt.putInt("mark_type", 1);
				bundle_wt.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_wt);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_WTCD))) {
				Bundle bundle_cd = new Bundle();
				bundle_cd.putInt("id_Mark", 12600);
				bundle_cd.putInt("mark_type", 1);
				bundle_cd.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_cd);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_CJCX))) {
				Bundle bundle_cjcx = new Bundle();
				bundle_cjcx.putInt("id_Mark", 12622);
				bundle_cjcx.putInt("mark_type", 1);
				bundle_cjcx.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_cjcx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_DJSBHQ))) {
				Bundle bundle_djsbhq = new Bundle();
				bundle_djsbhq.putString("name", cxcd);

				startActivity(ThreeMarketTableNew.class, bundle_djsbhq);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_KJYZQCX))) {
				Bundle bundle_kjyzqcx = new Bundle();
				bundle_kjyzqcx.putInt("id_Mark", 22026);
				bundle_kjyzqcx.putInt("mark_type", 1);
				bundle_kjyzqcx.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_kjyzqcx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_YXGBJZR))) {
				// Forwards the current exchange mode so the transfer menu can match this screen.
				Bundle bundle_bjzr = new Bundle();
				bundle_bjzr.putBoolean("bjs_type", isBjsScreen(ThreeTradeMenu.this));
				startActivity(OrderTransferMenu.class, bundle_bjzr);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_CCCX))) {
				// Opens the holdings screen with no extras.
				startActivity(NewThreeMarketCaptialHoldActivity.class);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_XGSGXJ))) {
				// When the merge setting is above zero, the position of the exchange new-stock
				// label in the renew_menu array becomes the "type" extra. For example, a match at
				// the third entry gives type 2. The loop stops at the first match, and if no entry
				// matches nothing is opened.
				if (DzhConstCustom.isSupportSHSZBJKZZMERGE() > 0) {
					String[] values = getResources().getStringArray(R.array.renew_menu);
					for (int i = 0; i < values.length; i++) {
						if (values[i].equals(getResources().getString(R.string.renew_bj_new_stock))) {
							bundle.putInt("type", i);
							NewStockHelper.gotoNewStock(ThreeTradeMenu.this, bundle);
							break;
						}
					}
				} else {
					startActivity(ThreeTradeSharePurchase.class);
				}

			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_YYSG))) {
				Bundle bundle_yysb = new Bundle();
				// first_show_position 0 asks the tender offer screen to open on its first page,
				// along with the exchange mode.
				bundle_yysb.putBoolean("bjs_type", isBjsScreen(ThreeTradeMenu.this));
				bundle_yysb.putInt("first_show_position", 0);
				startActivity(ThreeTradeTenderOfferActivity.class, bundle_yysb);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_TZZXXCX))) {
				Bundle bundle_tzzxxcx = new Bundle();
				bundle_tzzxxcx.putInt("id_Mark", 22084);
				bundle_tzzxxcx.putInt("mark_type", 1);
				bundle_tzzxxcx.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_tzzxxcx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_TZZKJYSX))) {
				Bundle bundle_tzzkjysx = new Bundle();
				bundle_tzzkjysx.putInt("id_Mark", 22086);
				bundle_tzzkjysx.putInt("mark_type", 1);
				bundle_tzzkjysx.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_tzzkjysx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_DRCX))) {
				// Daily and history queries open the same tab activity and differ only by the
				// label passed as name_Mark.
				Bundle bundle_drcx = new Bundle();
				bundle_drcx.putString("name_Mark", cxcd);
				startActivity(ThreeTradeTabFragmentActivity.class, bundle_drcx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_LSCX))) {
				Bundle bundle_lscx = new Bundle();
				bundle_lscx.putString("name_Mark", cxcd);
				startActivity(ThreeTradeTabFragmentActivity.class, bundle_lscx);
			} else if (cxcd.equals(resources.getString(R.string.ThreeTradeMenu_JGD))) {
				Bundle bundle_jgd = new Bundle();
				bundle_jgd.putInt("id_Mark", 22094);
				bundle_jgd.putInt("mark_type", 1);
				bundle_jgd.putString("name_Mark", cxcd);

				startActivity(ThreeTradeFragmentActivity.class, bundle_jgd);
			}
		}
	};

	/**
	 * 构建查询菜单列表。
	 */
	private void buildLl() {
		// Clearing first lets the IPO callback rebuild the list without adding duplicate rows.
		mLlMenu.removeAllViews();
		for (int i = 0; i < mSearchListNames.length; i++) {
			// When the exchange is supported, the new-stock subscription row is left out of the
			// list.
			if(DzhConstCustom.isSupportBJStockExchange()&&mSearchListNames[i].equals(getResources().getString(R.string.ThreeTradeMenu_XGSGXJ))) {
				continue;
			}

			// Inflated with a null parent and then added, so the item's root layout params from
			// XML are not applied.
			LinearLayout llItem = (LinearLayout) mInflate.inflate(R.layout.trade_three_ban_menu_ll_item, null);

			mLlMenu.addView(llItem);

			((TextView) llItem.findViewById(R.id.tv_text)).setText(mSearchListNames[i]);
			((ImageView) llItem.findViewById(R.id.iv_icon)).setImageResource(getMenuIcon(mSearchListNames[i]));
			llItem.findViewById(R.id.ll).setOnClickListener(mSearchOnClickListener);
			// The divider is hidden by array index, so if the last name is the one skipped above,
			// the row before it keeps its divider.
			if (i == mSearchListNames.length - 1) {
				llItem.findViewById(R.id.iv).setVisibility(View.GONE);
			}
			// The tip badge appears only on the new-stock row and only while isHasNewStock is true
			// at the time of building.
			if (mSearchListNames[i].equals(getString(R.string.ThreeTradeMenu_XGSGXJ)) && isHasNewStock) {
				llItem.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Lays the trade labels out row by row into a grid and pads the last row with invisible cells.
	 */
	private void buildTable() {
		mTlMenu.removeAllViews();
		int items;
		// The exchange variant uses 2 columns, the other 4.
		if (isBjsScreen) {
			items = 2;
		} else {
			items = 4;
		}
		// The row count rounds up. For example, 7 labels in 4 columns gives ceil(1.75) = 2 rows,
		// that is 8 cells, and the one left over is hidden. An empty array gives 0 rows.
		int lines = (int) Math.ceil((float) mTradeListNames.length / items);
		for (int i = 0; i < lines; i++) {
			TableRow tableRow = new TableRow(this);
			tableRow.setOrientation(LinearLayout.HORIZONTAL);
			mTlMenu.addView(tableRow);
			for (int j = 0; j < items; j++) {
				// k maps cell (row i, column j) to the flat label index. For example, row 1,
				// column 2 with 4 columns gives k = 6.
				int k = i * items + j;
				LinearLayout llItem = (LinearLayout) mInflate.inflate(R.layout.trade_three_ban_menu_table_item, null);
				// Zero width with weight 1 splits each row into equal columns.
				LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				llItem.setLayoutParams(lp);
				tableRow.addView(llItem);
				if (k >= mTradeListNames.length) {
					// INVISIBLE rather than GONE keeps the padding cell's space, so the last row's
					// items line up with the columns above.
					llItem.setVisibility(View.INVISIBLE);
				} else {
					TextView textView = (TextView) llItem.findViewById(R.id.tv_text);
					ImageView imageView = (ImageView) llItem.findViewById(R.id.iv_icon);
					textView.setText(mTradeListNames[k]);
					// The grid sets the icon as background while the list uses setImageResource;
					// either way getMenuIcon returns -1 for a label it does not know.
					imageView.setBackgroundResource(getMenuIcon(mTradeListNames[k]));
					llItem.setOnClickListener(mItemOnClickListener);
				}
			}
		}
	}

	/**
	 * Static accessor that the click listeners use to read the current menu's exchange mode.
	 */
	public static boolean isBjsScreen(ThreeTradeMenu tMenu) {
		return tMenu.isBjsScreen;
	}
	/**
	 * 获取菜单项图标资源Id。
	 * @param item 菜单项的值。
	 * @return 图标资源Id。
	 */
	private int getMenuIcon(String item) {
		if (item.equals(getResources().getString(R.string.ThreeTradeMenu_XJMR))) {
			if (DzhConstCustom.getFlag() == 8661)
				return R.drawable.trade_three_ban_xjmr_red;
			else
				return R.drawable.trade_three_ban_xjmr;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_XJMC))) {
			return R.drawable.trade_three_ban_xjmc;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DJMR))) {
			return R.drawable.trade_three_ban_djmr;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DJMC))) {
			return R.drawable.trade_three_ban_djmc;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_CJQRMR))) {
			return R.drawable.trade_three_ban_cjqrm;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_CJQRMC))) {
			return R.drawable.trade_three_ban_cjqrmc;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
			return R.drawable.trade_three_ban_hbqrmr;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
			return R.drawable.trade_three_ban_hbqrmc;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DZMR))) {
			if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
				if (DzhConstCustom.getFlag() == 8661)
					return R.drawable.trade_three_ban_xymr_red;
				else
					return R.drawable.trade_three_ban_xymr;
			} else {
				return R.drawable.trade_three_ban_djmr;
			}
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DZMC))) {
			if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
				return R.drawable.trade_three_ban_xymc;
			} else {
				return R.drawable.trade_three_ban_djmc;
			}
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DJSBHQ))) {
			return R.drawable.trade_three_ban_cjcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DRWT))) {
			return R.drawable.trade_three_ban_wtcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_WTCD))) {
			return R.drawable.trade_three_ban_wtcd;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_CJCX))) {
			return R.drawable.trade_three_ban_cjcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_KJYZQCX))) {
			return R.drawable.trade_three_ban_kjyzqcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_YXGBJZR))) {
			return R.drawable.trade_three_ban_yxgbjzr;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_CCCX))) {
			return R.drawable.trade_three_ban_cccx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_XGSGXJ))) {
			return R.drawable.trade_three_ban_xgsg;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_TZZXXCX))) {
			return R.drawable.trade_three_ban_tzzxxcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_TZZKJYSX))) {
			return R.drawable.trade_three_ban_tzzkjysx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_YYSG))) {
			return R.drawable.trade_three_ban_yysb;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_DRCX))) {
			return R.drawable.three_trade_ban_drcx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_LSCX))) {
			return R.drawable.three_trade_ban_lscx;
		} else if (item.equals(getResources().getString(R.string.ThreeTradeMenu_JGD))) {
			return R.drawable.three_trade_ban_jgd;
		}
		// 默认为 -1
		return -1;
	}

	/**
	 * 获取各菜单项的值。
	 */
	private void getTradeMenuListNames() {
		// Each array is loaded only while still null, so later calls keep the first choice. It
		// reads isBjsScreen, which must already be set from the extras.
		if (mTradeListNames == null) {
			if (isBjsScreen) {
				mTradeListNames = getResources().getStringArray(R.array.BjsTradeNewMenu);
			} else {
				// This check calls isSupportNewThreeMarketAfterRlueChange, a different flag from
				// the ...20180501 one the click handlers test.
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange()) {
					mTradeListNames = getResources().getStringArray(R.array.ThreeTradeNewMenu);
				} else {
					mTradeListNames = getResources().getStringArray(R.array.ThreeTradeMenu);
				}
			}
		}
		if (mSearchListNames == null) {
			if (isBjsScreen) {
				mSearchListNames = getResources().getStringArray(R.array.BjsTradeSearchNewMenu);
			} else {
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange()) {
					mSearchListNames = getResources().getStringArray(R.array.ThreeTradeSearchNewMenu);
				} else {
					mSearchListNames = getResources().getStringArray(R.array.ThreeTradeSearchMenu);
				}
			}
		}
	}

	/**
	 * Without extras both flags keep their false defaults. getInt returns 0 when mark_type is
	 * absent, which leaves the screen in non-exchange mode.
	 */
	private void initData() {
		mInflate = LayoutInflater.from(ThreeTradeMenu.this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isHasNewStock = bundle.getBoolean("has_new_stock", false);
			isBjsScreen = bundle.getInt("mark_type") == 52;
		}

		getTradeMenuListNames();

		// The IPO query runs only when the 20200107 flag is on and the exchange is not supported,
		// which matches buildLl keeping the new-stock row in that case.
		if (DzhConstCustom.isSupportThreeMarketStock20200107() && !DzhConstCustom.isSupportBJStockExchange()) {
			ThreeTradeIPOQueryManager threeTradeIPOQueryManager = new ThreeTradeIPOQueryManager();
			threeTradeIPOQueryManager.setIpoCallBack(new IPOQueryCallBack() {
				@Override
				public void getData(List<ThreeTradeNewStock> data) {
					// Only a non-empty result sets the flag and rebuilds the list to show the tip.
					// A null, empty or no-data reply just clears the flag without rebuilding.
					if (data != null && data.size() > 0) {
						isHasNewStock = true;
						buildLl();
					} else {
						isHasNewStock = false;
					}
				}

				@Override
				public void dialogShow() {
					// The query manager drives the loading dialog through these two callbacks.
					getLoadingDialog().show();
				}

				@Override
				public void dialogDismiss() {
					getLoadingDialog().dismiss();
				}

				@Override
				public void requestNoData() {
					isHasNewStock = false;
				}
			});
			// 查询是否有可申购的新股
			threeTradeIPOQueryManager.sendIPOCalendar(4097);
		}
	}

	/**
	 * Creating the header calls back into createTitleObj, so isBjsScreen must already hold its
	 * final value when this runs.
	 */
	private void initViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(ThreeTradeMenu.this, ThreeTradeMenu.this);
		mTlMenu = (TableLayout) findViewById(R.id.tl_menu);
		mLlMenu = (LinearLayout) findViewById(R.id.ll_menu);

		buildTable();
		buildLl();
	}

	@Override
	public boolean OnChildClick(View v) {
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		// Passes the new look to the base first, then restyles the header.
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context cxt, TitleObjects mTitle) {
		// The title text follows the exchange mode. Setting mListener to this routes header clicks
		// to OnChildClick.
		mTitle.mTitle = isBjsScreen ? getResources().getString(R.string.TradeMenu_BjsOtherTrade)
				: getResources().getString(R.string.TradeMenu_ThreeTrade);
		mTitle.style = 40;
		mTitle.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader mTitle) {
		// Keeps the header instance handed back by DzhHeader in place of the one found by id.
		this.mCustomTitle = mTitle;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The content view must be set before initViews looks up views by id, and initData must
		// run before initViews so the arrays and mode are ready.
		super.init(savedInstanceState);
		setContentView(R.layout.trade_three_ban_menu);

		initData();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. The method returns false for every key without calling the
		// superclass, so other keys get no handling here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}
}
