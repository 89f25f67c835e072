/*
 * Builds the main menu of a stock options trading screen: resource string arrays define groups of
 * menu entries, and each group gets its own adapter inside a non-scrolling list, stacked in one
 * container. A tap on a menu row or a shortcut first checks for a login in entrust mode 2, then
 * opens another screen with a bundle of marks. Capital data moves in one loop: sendCapital stores
 * its request in request_captial, handleResponse matches that same reference, picks an account
 * row, and passes it to capitalViewLarge and the detail popup. onCreateView must call findViews
 * before the other setup calls, because they use the views it assigns. onResume and show reload
 * capital while logged in and step through login notices using the static index kept by
 * LoginMsgDialogUtil.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateMainFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstock.IComplianceModel;
import com.android.dazhihui.ui.delegate.screen.otc.OtcManager;
import com.android.dazhihui.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoginMsgDialogUtil;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.trade.pswchange.PswChangeActivity;

import torvetor.util.constant.TradeBussinessTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 期权交易主菜单
 */
public class StockOptionsMenu extends DelegateBaseFragment implements Protector.ProtectLoginMsgListener, CapitalView.CapitalViewClick {

	/** 按第二列数值从大到小排序 */
	public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
		// Sorts rows by their second column from largest to smallest: comparing ["a","3"] with
		// ["b","5"] gives Double.compare(5, 3) = 1, so the row holding 5 comes first.
		@Override
		public int compare(String[] first, String[] second) {
			if (first != null && first.length >= 2) {
				if (second != null && second.length >= 2) {
					// The values are compared as doubles, so rows less than 1 apart are still
					// ordered. A second column that is not numeric throws NumberFormatException.
					return Double.compare(Double.valueOf(second[1]), Double.valueOf(first[1]));
				}
				// Only second is null or shorter than two, so returning 1 puts second ahead of
				// first.
				return 1;
			}
			// First is null or shorter than two, so it is put ahead whatever second holds; two
			// short rows each compare as -1 in either order.
			return -1;
		}
	};

	private CapitalView capitalView;

	/**
	 * Receives the selected account row from each capital reply; it is shown in place of layLogin
	 * only while logged in under mode 2.
	 */
	private CapitalViewLarge capitalViewLarge;
	
	private View mRootView; // 填充布局
	
	/**
	 * The four arrays below run in parallel: index i in each belongs to the i-th name in
	 * R.array.StockOptionsMenuMainIds, and initData gives them all that length.
	 */
	private NoScrollListView[] mListViews;
	
	private String[][] mListNames;
	
	private MyAdapter[] mAdapters;
	
	private LinearLayout.LayoutParams[] mLayoutParams;
	
	/** listView外层线性布局 */
	private LinearLayout mLlListview ;
	
	private LinearLayout mLlZyk ; 
	
	private LinearLayout mLlHolding;
	
	private LinearLayout mLlBuy;
	
	private LinearLayout mLlSell;
	
	/** 撤单 */
	private LinearLayout mLlCancel;
	
	/** 查询 */
	private LinearLayout mLlSearch;
	
	/** 上组合布局 */
	private RelativeLayout mRl;
	
	private Button btnExit;
	
	/** 所有TextView标签上的item的名称 */
	private String[] headers;
	
	/** 所有业务代码 */
	private String[] fields;
	
	/** 字段的值对应的文本控件 */
	private TextView[] value_tv;
	
	private LayoutInflater mInflater;
	
	/** 资金详情字段数 */
	private int len;
	
	/** 首次创建后为true，onResume后置为false */
	private boolean firstInit;

	/**
	 * Row of the last capital reply that initPopwin reads its values from; handleResponse sets it
	 * together with mdh.
	 */
	private int mchooseAccount;

	private AccountLayout layAccountView;
	
	/**
	 * Built lazily by initPopwin; clearData sets it to null, so the next details reply rebuilds
	 * the whole table.
	 */
	private SelfPopwindow mPopupWindow;
	
	private LoginMsgDialogUtil loginMsgDialogUtil;
	
	private LinearLayout layLogin;
	
	private BaseDialog baseDialog;
	
	
	/**
	 * Caches the row views of one menu item; getView shows either largeView alone, or nameView
	 * plus explainView, depending on the typeface.
	 */
	public class ViewHolder {
		public TextView nameView;
		public TextView subView;
		public TextView explainView;
		public TextView largeView;// 大字体或适老模式下显示
	}
	
	/**
	 * One adapter per menu group; updateDynamicMenu can swap the name array of the last group and
	 * then call notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		
		private int[] canSee;
		
		public String[] listname;
		
		@Override
		public int getCount() {
			// listname must be set before the adapter is attached to a list; initData calls
			// setListName before setAdapter.
			return listname.length;
		}

		@Override
		public Object getItem(int position) {
			return listname[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.margin_main_listitem_layout_test, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.tv);
				holder.subView = (TextView) view.findViewById(R.id.tv1);
				holder.explainView = (TextView) view.findViewById(R.id.tvExplain);
				holder.largeView = (TextView) view.findViewById(R.id.tv_large);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
				holder.nameView.setVisibility(View.GONE);
				holder.explainView.setVisibility(View.GONE);
				holder.largeView.setVisibility(View.VISIBLE);
				holder.largeView.setText(listname[position]);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.explainView.setVisibility(View.VISIBLE);
				holder.largeView.setVisibility(View.GONE);
				holder.nameView.setText(listname[position]);
				// Looks up an explanation per label; an empty result hides the explain line, so
				// only some entries show a second line.
				String explain = TradeHelper.getStockOptionExplain(getActivity(), listname[position]);
				if (TextUtils.isEmpty(explain)) {
					holder.explainView.setVisibility(View.GONE);
				} else {
					holder.explainView.setVisibility(View.VISIBLE);
					holder.explainView.setText(explain);
				}
			}
			return view;
		}

		public String[] getListName() {
			return listname;
		}
		public void setCanSee(int[] canSee) {
			this.canSee = canSee;
		}

		public void setListName(String[] listname) {
			this.listname = listname;
		}
	}
	
	/**
	 * Dispatches on the text shown in the tapped row, not on its position, so each label must
	 * match a string resource exactly; it reads tv or tv_large by the same typeface test that
	 * getView uses.
	 */
	public class MyOnItemClickedListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Without a login, or when the entrust mode is not 2, every tap leads to the mode-2
			// login screen and nothing else.
			if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 2) {
				TradeHelper.gotoTradeLogin(2);
				return;
			}
			TextView tv;
            if (!TypeFaceManager.INSTANCE.isLargeTypeFace() && !TypeFaceManager.INSTANCE.isElderTypeFace()) {
                tv = view.findViewById(R.id.tv);
            } else {
                tv = view.findViewById(R.id.tv_large);
            }

            Bundle bundle = new Bundle();
			String temp = tv.getText().toString();
			// These four entries open StockOptionsQuiryNew with their own id_Mark, the shared
			// mark_type 0x1001, and the label as name_Mark.
			if (temp.equals(getString(R.string.StockOptionsMenu_DRWT))) {
				bundle.putInt("id_Mark", 12572);
				bundle.putInt("mark_type", 0x1001);
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_DRWT));
				startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_DRCJ))) {
				bundle.putInt("id_Mark", 12576);
				bundle.putInt("mark_type", 0x1001);
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_DRCJ));
				startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_LSWT))) {
				bundle.putInt("id_Mark", 12588);
				bundle.putInt("mark_type", 0x1001);
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_LSWT));
				startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_LSCJ))) {
				bundle.putInt("id_Mark", 12590);
				bundle.putInt("mark_type", 0x1001);
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_LSCJ));
				startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_CJCX))) {
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_CJCX));
				startActivity(StockOptionsQueryTab.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_WTCX))) {
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_WTCX));
				startActivity(StockOptionsQueryTab.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_DRCX))) {
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_DRCX));
				startActivity(StockOptionsQueryTab.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_LSCX))) {
				bundle.putString("name_Mark", getString(R.string.StockOptionsMenu_LSCX));
				startActivity(StockOptionsQueryTab.class, bundle);
			} else if (temp.equals(getString(R.string.StockOptionsMenu_ZQSD))) {
				// Lock and unlock pass their category, and go through StockOptionsSecondVerify
				// when StockOptionsHelper.isNeedSecondLogin is set, otherwise straight to
				// StockOptionsLockActivity.
				Bundle bundle1 = new Bundle();
				bundle1.putString("category", "证券锁定");
				if (StockOptionsHelper.isNeedSecondLogin) {
				    startActivity(StockOptionsSecondVerify.class, bundle1);
                } else {
                    startActivity(StockOptionsLockActivity.class, bundle1);
                }
			} else if (temp.equals(getString(R.string.StockOptionsMenu_ZQJS))) {
				Bundle bundle1 = new Bundle();
				bundle1.putString("category", "证券解锁");
                if (StockOptionsHelper.isNeedSecondLogin) {
                    startActivity(StockOptionsSecondVerify.class, bundle1);
                } else {
                    startActivity(StockOptionsLockActivity.class, bundle1);
                }
			} else if (temp.equals(getString(R.string.StockOptionsMenu_XGMM))) {
				bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
				startActivity(PswChangeActivity.class, bundle);
			} else if (temp.equals(getString(R.string.TradeMenu_CertManager))) {
				TradeHelper.gotoXlCertManager();
			}
		}
	}
	
	/** 添加监听 */
	public class MyOnClickListener implements OnClickListener {
		/**
		 * Branches on the clicked view id after the same login check as the menu rows.
		 * registerListener attaches this listener to the buy, sell, cancel, search and holding
		 * layouts only, so the other id branches run only if the listener is attached to those
		 * views.
		 */
		@Override
		public void onClick(View v) {
			if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 2) {
				TradeHelper.gotoTradeLogin(2);
				return;
			}
			int id = v.getId();
			Bundle bundle = new Bundle();
			if (id == R.id.btn_yzzz2 || id == R.id.btn_yzzz) {
				((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
			} else if (id == R.id.img_refresh) {
				sendCapital(false);
			} else if (id == R.id.ll_buy) {
				// Buy and sell both send type 0 and differ only in postype, 0 for buy and 1 for
				// sell.
				bundle.putInt("type", 0);
				bundle.putInt("postype", 0);
				((BaseActivity) getActivity()).startActivity(StockOptionsPosActivity.class, bundle);
			} else if (id == R.id.ll_sell) {
				bundle.putInt("type", 0);
				bundle.putInt("postype", 1);
				((BaseActivity) getActivity()).startActivity(StockOptionsPosActivity.class, bundle);
			} else if (id == R.id.ll_cancel) {
				bundle.putInt("id_Mark", 12574);
				bundle.putString("name_Mark", "撤单");
				bundle.putInt("mark_type", 0x1001);
				((BaseActivity) getActivity()).startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (id == R.id.ll_search) {
				// Search and holding send the same id_Mark but differ in mark_type (0x1002 against
				// 0x1004) and name_Mark.
				bundle.putInt("id_Mark", 12580);
				bundle.putString("name_Mark", "行权");
				bundle.putInt("mark_type", 0x1002);
				((BaseActivity) getActivity()).startActivity(StockOptionsQuiryNew.class, bundle);
			} else if (id == R.id.ll_more) {
			    bundle.putInt("type", 0);
				((BaseActivity) getActivity()).startActivity(TradeChecklistMenu.class, bundle);
			} else if (id == R.id.ll_holding) {
				bundle.putInt("id_Mark", 12580);
				bundle.putString("name_Mark", "期权财产持仓");
				bundle.putInt("mark_type", 0x1004);
				((BaseActivity) getActivity()).startActivity(StockOptionsQuiryNew.class, bundle);
			}
		}
	}
	
	/**
	 * Never assigned in this class; handleResponse forwards replies only when it is non-null.
	 */
	private IComplianceModel mComplianceManager = null;
	
	// 弹框下一个
	private LoginMsgDialogUtil.DialogNextListener nextDialog = new LoginMsgDialogUtil.DialogNextListener() {
		
		// Advances to the next notice only when a login exists and the fragment is not hidden.
		@Override
		public void nextDialog() {
			if(TradeHelper.hasLogined() && !mIsHidden) {
				showNextLoginMsg();
			}
		}

		@Override
		public void endDialog() {}

		@Override
		public void showResultMsg(String info) {
			// Confirm always advances to the next notice; the third listener advances only while
			// logged in and visible.
			promptTrade("提示", info, "确定", null, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					showNextLoginMsg();
				}
			}, null, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if(TradeHelper.hasLogined() && !mIsHidden) {
						showNextLoginMsg();
					}
				}
			});
		}
	};
	
	/**
	 * Increments the shared static index before showing, so each call moves exactly one notice
	 * ahead; the index outlives this fragment.
	 */
	private void showNextLoginMsg() {
		LoginMsgDialogUtil.loginMsgIndex++;
		loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
	}
	
	private int index = -1;
	
	private Double zeroValue = new Double(0);
	
	private int index1065 = -1;
	
	/** 可用资金请求 */
	private TradeNioRequest request_captial = null;
	
	/** 收到消息时重绘上组合布局 */
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what or payload, only redraws mRl.
			mRl.invalidate();
		}
	};
	
	private String kyzj;

	/** 查询资金明细时的DataHolder */
	private DataHolder mdh;

	@Override
	public void onTypeFaceChange(TypeFaceEvent event) {
		super.onTypeFaceChange(event);
		if (mAdapters != null) {
		    for (MyAdapter mAdapter : mAdapters) {
		        mAdapter.notifyDataSetChanged();
		    }
		}
	}

    /**
     * 选项卡上的item名称
     */
    private void initHeaders() {
        // 首先得到所有的字段和文本
        String[][] mark = AWalkingDictionary.getHeadersAndFields("12579");
        // Header labels and field codes come as two parallel arrays from the same dictionary key
        // that initPopwin uses.
        headers = mark[0];
        fields = mark[1];
        // If either array is null, both fall back to a single empty entry, so they stay the same
        // length.
        if (headers == null || fields == null) {
            headers = new String[]{""};
            fields = new String[]{""};
        }
    }
	
	/** 初始化菜单列表 */
	private void initData() {
		// Reads the group ids from StockOptionsMenuMainIds, where each id is the name of another
		// array resource resolved through getIdentifier. For three ids it builds three lists, and
		// the second and third get a dip10 top margin. mLlListview must already be set by
		// findViews.
		mInflater = LayoutInflater.from(getActivity());
		
		String[] ids = getResources().getStringArray(R.array.StockOptionsMenuMainIds);
		mListViews = new NoScrollListView[ids.length];
		mListNames = new String[ids.length][];
		mAdapters = new MyAdapter[ids.length];
		mLayoutParams = new LinearLayout.LayoutParams[ids.length];
		
		// 初始化公告提示框
		loginMsgDialogUtil = new LoginMsgDialogUtil(nextDialog);
		
		for (int i = 0; i < ids.length; i++) {
			mListNames[i] = getResources().getStringArray(
					getResources().getIdentifier(ids[i], "array", getActivity().getPackageName()));
			mAdapters[i] = new MyAdapter();
			mAdapters[i].setListName(mListNames[i]);
			int[] can = new int[mListNames[i].length];
			for (int j = 0; j < mListNames[i].length; j++) {
				// Every entry gets the value 4.
				can[j] = 4;
			}
			mAdapters[i].setCanSee(can);
			mListViews[i] = new NoScrollListView(getActivity());
			mListViews[i].setAdapter(mAdapters[i]);
			mListViews[i].setBackgroundColor(Color.WHITE);
			mListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			mListViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
			mListViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
			mLayoutParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				mLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
			}
			mLlListview.addView(mListViews[i], mLayoutParams[i]);
		}
        // Runs after all groups exist, because it edits only the adapter of the last group.
        updateDynamicMenu();
	}

    private void updateDynamicMenu() {
        // Works only on the last group. If it already holds the More label, nothing changes. When
        // either build check in DzhConstCustom holds, the cert-manager label is appended once;
        // otherwise it is removed if present.
        if (mAdapters == null || mAdapters.length <= 0) {
            return;
        }
        String[] listname = mAdapters[mAdapters.length - 1].getListName();
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // or remove on it would throw.
        List<String> listData = new ArrayList<>(Arrays.asList(listname));
        if (listData.contains(getResources().getString(R.string.TradeMenu_More))) {
            return;
        }
        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            if (listData.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                return;
            }
            listData.add(getResources().getString(R.string.TradeMenu_CertManager));
            mAdapters[mAdapters.length - 1].setListName(listData.toArray(new String[listData.size()]));
            mAdapters[mAdapters.length - 1].notifyDataSetChanged();
            return;
        }
        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            return;
        }
        if (listData.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
            listData.remove(getResources().getString(R.string.TradeMenu_CertManager));
            mAdapters[mAdapters.length - 1].setListName(listData.toArray(new String[listData.size()]));
            mAdapters[mAdapters.length - 1].notifyDataSetChanged();
        }
    }

	/**
	 * A positive value turns red and a negative one bule_color; an empty value or exactly zero
	 * turns black. For example, "12.5" is red, "-3" is blue and "0" is black.
	 */
	private void setTextColor(String value, TextView textView) {
		if(!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0) {
			textView.setTextColor(Color.RED);
		}else if(!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0) {
			textView.setTextColor(getResources().getColor(R.color.bule_color));
		}else {
			textView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 查询资金明细时的popwin
	 */
	private void initPopwin(DataHolder mdh, boolean showPopwin) {
		// With no data, the prompt appears only when the user asked for the popup; background
		// refreshes fail silently.
		if (mdh == null || mdh.getRowCount() == 0) {
		    if (showPopwin) {
                promptTrade("数据异常，请稍候再试...");
            }
			return;
		}
		// The table is built only once per popup instance: one row per field, a label on the left,
		// and a value cell that starts as "--".
		if (mPopupWindow == null) {
			String[][] mark = AWalkingDictionary.getHeadersAndFields("12579");
			headers = mark[0];
			fields = mark[1];

			// Sets the row count that the fill loop below uses, so table and field list stay
			// paired until clearData nulls the popup.
			len = fields.length;
			LinearLayout fundDetailView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.fund_detail_popwin, null);

			TableLayout tableLayout = (TableLayout) fundDetailView.findViewById(R.id.auto_table);
			TableRow[] tableRow = new TableRow[len];
			TextView[] label_tv = new TextView[len];
			value_tv = new TextView[len];
			for (int x = 0; x < len; x++) {
				tableRow[x] = new TableRow(getActivity());
				tableRow[x].setGravity(Gravity.CENTER);
				label_tv[x] = new TextView(getActivity());
				label_tv[x].setTextColor(getResources().getColor(R.color.black));
				label_tv[x].setGravity(Gravity.LEFT);
				label_tv[x].setPadding(10, 5, 10, 5);
				tableRow[x].addView(label_tv[x]);
				label_tv[x].setText(headers[x]);
				value_tv[x] = new TextView(getActivity());
				value_tv[x].setTextColor(getResources().getColor(R.color.black));
				value_tv[x].setGravity(Gravity.LEFT);
				value_tv[x].setPadding(70, 5, 10, 5);
				tableRow[x].addView(value_tv[x]);
				value_tv[x].setText("--");
				tableLayout.addView(tableRow[x]);
			}

			mPopupWindow = new SelfPopwindow(getActivity());
			mPopupWindow.setCapitalRootView(fundDetailView);
			mPopupWindow.setTitle("资金详情");
		}
		for (int j = 0; j < len; j++) {
			// Reads each field from the chosen account row; a null becomes an empty string, so the
			// checks below don't see null.
			String value = Functions.nonNull(mdh.getString(mchooseAccount, fields[j]));
			if (fields[j].equals("1028")) {
				// This field is shown as a currency name instead of its raw value.
				value = TradeHelper.getCurrencyName(value);
			}
			// Coloring runs before blanks become "--", so an empty value is colored black.
			if (fields[j].equals("1064") || fields[j].equals("2223") || fields[j].equals("6099")) {
				setTextColor(value, value_tv[j]);
			}
			if (value.equals("")) {
				value = "--";
			}
			value_tv[j].setText(value);
		}
		// When showPopwin is false the hidden table still gets fresh values, so the next open
		// shows current data.
		if (showPopwin) {
            mPopupWindow.showPopupWindow(mRootView);
        }
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Skips replies after the fragment is detached, since the code below needs getActivity and
		// resources.
		if (response == null || !isAdded()) {
			return;
		}
		if (request == request_captial) {
			TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if(TradePack.existDB(tradePack, getActivity()))
			{
			// A failed reply shows its message as a centered toast and returns early, which also
			// skips the compliance forwarding below.
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK()) {
				Toast tm = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
				tm.setGravity(Gravity.CENTER, 0, 0);
				tm.show();
				return;
			}
			int count = dh.getRowCount();
			int sele_count = 0;
			// Picks the first row whose field 1415 equals "1", otherwise row 0: for rows holding
			// "0", "1", "1" the choice is row 1. With zero rows, mdh keeps the earlier data.
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					String isLogout = dh.getString(i, "1415");
					if (isLogout != null && isLogout.equals("1")) {
						sele_count = i;
						break;
					}
				}

				capitalViewLarge.setData(dh, sele_count);

				mdh = dh;
				mchooseAccount = sele_count;
			}
			// The Boolean that sendCapital stored as extra data; it is true only for requests
			// started by a details tap.
			boolean showPopwin = (boolean) request.getExtraData();
			initPopwin(mdh,showPopwin);
			}
		}
		
		// 合规相关页面跳转的处理
		if (mComplianceManager != null) {
			mComplianceManager.httpCompleted(request, response);
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}
	
	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: findViews assigns the views that initData, registerListener and
		// clearData use. firstInit is set so the onResume that follows does not send a second
		// capital request.
		mRootView = inflater.inflate(R.layout.stockoptions_menu_main_gp, container, false);
		findViews();
		initHeaders();
		initData();
		registerListener();
		showHideAccountLayout();
		clearData();
		if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == 2) {
			sendCapital(false);
		}
		firstInit = true;
		onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getCurTypeFace()));
		return mRootView;
	}
	
	private boolean mIsHidden = false;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Mirrors the hidden state for the notice and reload checks, which read both this field
		// and isHidden.
		mIsHidden = hidden;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returns before the Protector listener is registered when not logged in under mode 2.
		if(!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 2) {
			return;
		}
		if (!isHidden() && !mIsHidden) {
			// Reloads capital only on later resumes, and not after a background timeout reported
			// by Protector.
			if (!firstInit && !Protector.getInstance(getActivity()).getIsBackgroundTimeout()) {
				if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == 2) {
					showHideAccountLayout();
					layLogin.setVisibility(View.GONE);
					capitalViewLarge.setVisibility(View.VISIBLE);
					sendCapital(false);
				}
			}
		}
		Protector.getInstance(getActivity()).setProtectLoginMsgListener(this);
		if (TradeLogin.isLogin && !isHidden() && !mIsHidden
				&& TradeHelper.entrust_mode == 2) {
			// Only clears the shared TradeLogin.isLogin flag; nothing else here reads it.
			TradeLogin.isLogin = false;
		}
		firstInit = false;

		if (TradeHelper.entrust_mode == 2) {
			if (TradeLoginInfoScreen.isHasContent() || !TextUtils.isEmpty(TradeLoginInfoScreen.bulletinMsg)) {
				if (!loginMsgDialogUtil.isDialogShow() && !mIsHidden) {
					// 第一次显示 显示公告弹窗
					if (TradeHelper.hasLogined() && LoginMsgDialogUtil.loginMsgIndex == -1) {
						LoginMsgDialogUtil.loginMsgCount = TradeLoginInfoScreen.sContent.length;
						LoginMsgDialogUtil.loginMsgIndex = 0;
						loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
					} else if (LoginMsgDialogUtil.loginMsgIndex < LoginMsgDialogUtil.loginMsgCount) {
						// Column 1 of the current notice is its flag, and column 0 holds fields
						// joined by character 0x02.
						String flag = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][1];
						String[] content = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][0]
	                            .split("\\" + String.valueOf((char) 0x02), -1);
						// A notice with flag "2" while isForce is set keeps the index, so the same
						// notice shows again.
						if (!flag.equals("2") || !TradeLoginInfoScreen.isForce) {
							// 强制下线
							if(flag.equals("8") && (content.length>2) && content[2].trim().equals("1")){
								TradeHelper.logoutCurrentAccount();
						        DelegateLoginManager.getInstance().clearLoginData();
								TradeHelper.gotoTrade(getActivity());
								return;
							}
							// When isFromBulletinDialog is set, the flag is cleared and the index
							// stays; otherwise the index moves one ahead before showing.
							if (LoginMsgDialogUtil.isFromBulletinDialog) {
								LoginMsgDialogUtil.isFromBulletinDialog = false;
							} else {
								LoginMsgDialogUtil.loginMsgIndex++;
							}
						}
						loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
					}
				}
			}
		}
		checkAuthenticationPass();
		
	}
	
	@Override
    public void hasLoginOut() {
		showHideAccountLayout();
		if(capitalViewLarge != null) {
			capitalViewLarge.setVisibility(View.GONE);
		}
		layLogin.setVisibility(View.VISIBLE);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the details popup so it is not left showing while the fragment is paused.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	

    @Override
	public void show() {
		// updateDynamicMenu runs only when the fragment is added, because it reads resources.
		// Capital is cleared and reloaded only once the view exists and the mode is 2.
		super.show();
		if (isAdded()) {
		    updateDynamicMenu();
        }
		checkLoginState();
		showHideAccountLayout();
		if(!TradeHelper.hasLogined()) {
			return;
		}
		if (mRootView != null && TradeHelper.entrust_mode == 2) {
			clearData();
			sendCapital(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from a started screen hands off to the notice helper's gotoIpoSign.
		if (resultCode == 2) {
			loginMsgDialogUtil.gotoIpoSign();
		}
	}

    public void clearData() {
    	// capitalViewLarge must already be assigned, so this must run after findViews. Setting
    	// mPopupWindow to null makes the next details reply rebuild its table, and the static
    	// OtcManager.str1863 is cleared as well.
    	capitalViewLarge.clearData();
        index = -1;
        mPopupWindow = null;
        OtcManager.str1863 = null;
        
    }

	@Override
	public void clearDialog() {
		// Dismisses the notice dialog and the field baseDialog; the dialog built in exitwt is a
		// local and is not covered.
		if (loginMsgDialogUtil != null) {
			loginMsgDialogUtil.clearDialog();
		}
		if (baseDialog != null) {
			baseDialog.dismiss();
		}
	}
	
	public int rebackY;
	
	/**
	 * 向数据层发送总资产请求
	 */
	public void sendCapital(boolean showPopWin) {
		// Builds request 12578 with field 1028 set to "0" in a single pack. showPopWin travels as
		// extra data, and the listener is registered before sending, so the reply reaches
		// handleResponse.
		if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 2) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("12578").setString("1028", "0");
		TradePack[] packs = new TradePack[1];
		packs[0] = new TradePack(dataHolder.getData());
		request_captial = new TradeNioRequest(packs);
		request_captial.setExtraData(showPopWin);
		registRequestListener(request_captial);
		sendRequest(request_captial, true);
	}
	
	private void checkLoginState() {
		// The null check covers show running before onCreateView has assigned the views.
		if(layLogin == null) {
			return;
		}
		if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 2) {
			layLogin.setVisibility(View.GONE);
			capitalViewLarge.setVisibility(View.VISIBLE);
		} else {
			layLogin.setVisibility(View.VISIBLE);
			capitalViewLarge.setVisibility(View.GONE);
		}
	}
	
	// 各view注册监听事件
	private void registerListener() {
		// Details can be requested from here (tv_Zjxq) or through capitalViewClick (tvDetail);
		// both call sendCapital(true) to open the popup.
		capitalViewLarge.setCapitalViewClickListener(new CapitalViewLarge.CapitalViewClick() {
			@Override
			public void capitalViewClick(int id) {
				if(id==R.id.imgYzzz) {
					((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
				} else if(id==R.id.tv_Zjxq) {
					sendCapital(true);
				}
			}
		});
		// One shared listener serves all five shortcut layouts and tells them apart by view id.
		MyOnClickListener listener = new MyOnClickListener();
		mLlBuy.setOnClickListener(listener);
		mLlSell.setOnClickListener(listener);
		mLlCancel.setOnClickListener(listener);
		mLlSearch.setOnClickListener(listener);
		mLlHolding.setOnClickListener(listener);
		MyOnItemClickedListener listener1 = new MyOnItemClickedListener();
		for (int i = 0; i < mListViews.length; i++) {
			mListViews[i].setOnItemClickListener(listener1);
		}
		
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitwt();
			}
		});

		// The hide listener reacts to nothing.
		layAccountView.registerShowHideListener(new AccountLayout.HideListener() {
			@Override
			public void isHide(boolean isHide) {
			}
		});
	}
	
    public void exitwt() {
        // The dialog is local and shadows the field, so clearDialog does not dismiss it. Flag 8686
        // selects the alternate wording, and confirming logs out, clears login data and calls
        // hasLoginOut.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("提示");
        if (DzhConstCustom.getFlag() == 8686) {
            baseDialog.setContent("您确定要退出账户吗？");
        } else {
            baseDialog.setContent("你确定退出？");
        }
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeHelper.logoutCurrentAccount();
                DelegateLoginManager.getInstance().clearLoginData();
                hasLoginOut();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

	private void findViews() {
		layAccountView = (AccountLayout) mRootView.findViewById(R.id.layAccountView);
		capitalView = (CapitalView) mRootView.findViewById(R.id.capitalView);
		capitalViewLarge = (CapitalViewLarge) mRootView.findViewById(R.id.capitalViewLarge);
		layLogin = (LinearLayout) mRootView.findViewById(R.id.layLogin);
		mLlZyk = (LinearLayout) mRootView.findViewById(R.id.ll_zyk); 
		mLlBuy = (LinearLayout) mRootView.findViewById(R.id.ll_buy);
		mLlSell = (LinearLayout) mRootView.findViewById(R.id.ll_sell);
		mLlCancel = (LinearLayout) mRootView.findViewById(R.id.ll_cancel);
		mLlSearch = (LinearLayout) mRootView.findViewById(R.id.ll_search);
		mRl = (RelativeLayout) mRootView.findViewById(R.id.rl);
		mLlHolding = (LinearLayout) mRootView.findViewById(R.id.ll_holding);
		mLlListview = (LinearLayout) mRootView.findViewById(R.id.ll_listview);
		btnExit = (Button) mRootView.findViewById(R.id.btnExit);
		
		// Runs only after capitalViewLarge and layLogin are assigned, since it reads both.
		checkLoginState();
		
		mRootView.findViewById(R.id.btnLogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TradeHelper.gotoTradeLogin(2);
			}
		});

		capitalViewLarge.setMode(2);
		layAccountView.setMode(2);
		// getParentFragment is cast to DelegateMainFragment, so this fragment must be hosted by
		// one.
		layAccountView.setDelegateMainFragment(((DelegateMainFragment)getParentFragment()));
	}
	
	/**
	 * 显示隐藏账户信息界面
	 */
	private void showHideAccountLayout() {
		// Shown only while logged in under mode 2. The upward shift is posted because the height
		// is still 0 before the first layout; the hidden branch reads the height directly.
		if (layAccountView == null) {
			return;
		}
		if(TradeHelper.hasLogined() && TradeHelper.entrust_mode == 2) {
			layAccountView.setVisibility(View.VISIBLE);
			btnExit.setVisibility(View.VISIBLE);
			layAccountView.post(new Runnable() {
				@Override
				public void run() {
					layAccountView.setTranslationY(-layAccountView.getHeight());
				}
			});
			// When isSupportLianchuLogin holds, the entrust mode is passed to setData.
			if (DzhConstCustom.isSupportLianchuLogin()) {
				layAccountView.setData(TradeHelper.entrust_mode);
			} else {
				layAccountView.setData();
			}
		} else {
			layAccountView.setTranslationY(-layAccountView.getHeight());
			layAccountView.setVisibility(View.GONE);
			btnExit.setVisibility(View.GONE);
		}
	}
	
	// 检测登录成功后是否需要修改通讯密码，显示弹框
	private void checkAuthenticationPass() {
		// Only when the flag is 8617 and the pass state is not STATE_NORMAL; it runs on every
		// resume that reaches the end of onResume.
		if (DzhConstCustom.getFlag() == 8617 && AuthenticationPass.sPassModifyState != AuthenticationPass.STATE_NORMAL) {
            showAuthenticationPassDialog(" 您已经自动开通网上交易,请立即修改通讯密码,通讯密码原密码统一为888888 ");
		}
	}
	
	private void showAuthenticationPassDialog(String content) {
		// Stored in the field so clearDialog can dismiss it. It cannot be cancelled, and
		// confirming opens AuthenticationPass with UPDATE_FORCE set to true.
		baseDialog = new BaseDialog();
		baseDialog.setContent(content);
		baseDialog.setTitle("信息提示");
		baseDialog.setCancelable(false);
		baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				Bundle bundle = new Bundle();
				bundle.putBoolean("UPDATE_FORCE", true);
				startActivity(AuthenticationPass.class, bundle);
			}
		});
		baseDialog.show(getActivity());
	}

	/**
	 * 资金视图点击回调
	 */
	@Override
	public void capitalViewClick(int i) {
		// Callback from CapitalView: imgYzzz opens the transfer menu, and tvDetail requests
		// capital with the popup shown.
		if( i==R.id.imgYzzz ){
			((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
		}else if( i==R.id.tvDetail ){
			sendCapital(true);
		}
	}
}
