package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener,
        IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
        KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
        NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
        ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    public RelativeLayout rootLayout;

    private PopupWindow mAccountPopupWindow;
    private ArrayList<TradeAccountVo> mTradeVo;

    private Context mContext;
    private RelativeLayout mBtnAccount;

    private TextView mTradeEntrustSet;
    private View mDeliver;

    private ImageView mEntrustAddImage;

    private StockVo mStockVo;

    private RelativeLayout mAccountPopUpView;

    private PopAccountListAdapter mPopAccountListAdapter;

    private View mEntrustSetLayout;
    private LookFace mLookFace;

    private ListView mAccountListView;

    private PopupWindow mBuyPopupWindow;
    private RelativeLayout mBtnBuy;

    private RelativeLayout mBuyPopUpView;

    private ListView mBuyListView;

    private PopBuySellListAdapter mPopBuyListAdapter;

    private KeyboardFestTradeUtil mKeyboard;

    private int mCategory;

    private EditText mEtPrice;

    public String mEntrustAmount;

    public String mEntrustInfo;

    public boolean mIsTradeViewShow;

    private boolean showLOFDetails;

    public boolean fastTradeEnabled;

    public Dialog tradeDialog;

    private TradeViewShowState mTradeViewShowState;

    private String[][] targetPriceList;

    private int priceListRequestCount;

    /**
     * Each type pairs a type code with the price-level code that is sent when requesting price
     * levels.
     */
    public enum StockType {
        TYPE_STOCK("0", "2"), TYPE_ETF("1", "5");

        private String typeCode;
        private String priceCode;//价格档位 请求字段

        StockType(String typeCode, String priceCode) {
            this.typeCode = typeCode;
            this.priceCode = priceCode;
        }
    }

    private void setEntrustPrice(String price1, String price2, String price3, String price4) {
        // 债券、债券回购小数点位只显示到小数点后3位
        if ((StockHelper.isNewBond(mStockVo.getType()) || StockHelper.isDebtRepoStock(mStockVo.getType()))
                && TradeHelper.isSuooprtNewBondBusiness()) {
            price1 = Functions.keepDataDec(price1, 3);
            price2 = Functions.keepDataDec(price2, 3);
            price3 = Functions.keepDataDec(price3, 3);
            price4 = Functions.keepDataDec(price4, 3);
        }
        // Categories 1, 5, 7, 8, 9 and 12 try price2 first; every other category tries price1. New
        // bonds skip that first choice. After it, price4 and then price3 are tried. Empty or zero
        // prices are passed over, and if all are passed over the field keeps its old text.
        if (mCategory == 1 || mCategory == 5 || mCategory == 7 || mCategory == 8 || mCategory == 9 || mCategory == 12) {
            if (!StockHelper.isNewBond(mStockVo.getType()) && !TextUtils.isEmpty(price2) && Util.getSafeDouble(price2) != 0) {
                mEtPrice.setText(price2);
            } else if (!TextUtils.isEmpty(price4) && Util.getSafeDouble(price4) != 0) {
                mEtPrice.setText(price4);
            } else if (!TextUtils.isEmpty(price3) && Util.getSafeDouble(price3) != 0) {
                mEtPrice.setText(price3);
            }
        } else {
            if (!StockHelper.isNewBond(mStockVo.getType()) && !TextUtils.isEmpty(price1) && Util.getSafeDouble(price1) != 0) {
                mEtPrice.setText(price1);
            } else if (!TextUtils.isEmpty(price4) && Util.getSafeDouble(price4) != 0) {
                mEtPrice.setText(price4);
            } else if (!TextUtils.isEmpty(price3) && Util.getSafeDouble(price3) != 0) {
                mEtPrice.setText(price3);
            }
        }
    }

    private void setInputType(EditText editText) {
        // The system keyboard is kept off this field. Up to API 10 that is done with TYPE_NULL
        // alone. Later levels hide the window's soft input and switch off show-on-focus through
        // reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            PushManager.getInstance().getCurrentActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowInputMethod = null;
            try {
                setShowInputMethod = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                // If setShowSoftInputOnFocus cannot be looked up, the other method name is tried.
                // When neither is found or the call fails, TYPE_NULL is the fallback.
                try {
                    setShowInputMethod = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException ex) {
                }
            }
            if (setShowInputMethod != null) {
                setShowInputMethod.setAccessible(false);
                try {
                    setShowInputMethod.invoke(editText, false);
                } catch (Exception e) {
                    editText.setInputType(InputType.TYPE_NULL);
                }
            } else {
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    public RequestAdapter requestAdapterGZ;

    /**
     * Holds one row of the account popup. The mode string is compared with the logged-in holder's
     * trade mode when an account is picked.
     */
    public class TradeAccountVo {

        public String account;// 账号
        public String accountName;// 账号名
        public String mode;// 模式类型

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getMode() {
            return mode;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountName(String account) {
            this.accountName = account;
        }

        public void setMode(String account) {
            this.mode = account;
        }
    }

    private LinearLayout mLlFestMenu, mLlTradeContent;

    /**
     * 设置港股通行情档位数据
     *
     * @param bit        0: 沪 1: 深
     */
    private void setPriceList(DataHolder dataHolder, int bit) {
        int count = dataHolder.getRowCount();
        // Once the counter is above two, further price-list replies are dropped, so an empty reply
        // cannot start an endless chain of requests.
        if (priceListRequestCount > 2) {
            return;
        }
        // An empty reply for one market borrows the other market's table and stores it under both
        // markets. If the other table is empty too, the other market's table is requested instead,
        // always with the stock price code.
        if (count == 0) {
            if (bit == 1) {
                if (GgtTradeMenu.SH_AND_HK_PRICE_LIST != null && GgtTradeMenu.SH_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_STOCK.priceCode);
                }
            } else if (bit == 0) {
                if (GgtTradeMenu.SZ_AND_HK_PRICE_LIST != null && GgtTradeMenu.SZ_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_STOCK.priceCode);
                }
            }
        } else {
            // Each row keeps fields 1175, 1174, 6027 and 6028 in slots 0 to 3. Both markets use
            // the same layout, and targetPriceList points at the table just built.
            if (bit == 0) {
                GgtTradeMenu.SH_AND_HK_PRICE_LIST = new String[count][];
                for (int i = 0; i < count; i++) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
            } else if (bit == 1) {
                GgtTradeMenu.SZ_AND_HK_PRICE_LIST = new String[count][];
                for (int i = 0; i < count; i++) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
            }
        }

    }

    private void showAccountPop() {
        // The popup, its views, its adapter and its click handler are built once and reused on
        // later calls.
        if (mAccountPopupWindow == null) {
            mAccountPopupWindow = new android.widget.PopupWindow(mContext);
            mAccountPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mAccountPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mAccountPopupWindow.setFocusable(true);
            mAccountPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mAccountPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(),
                    R.layout.fest_trade_accout_pop_layout, null);
            mAccountListView = (ListView) mAccountPopUpView.findViewById(R.id.trade_title_list);
            mEntrustSetLayout = mAccountPopUpView.findViewById(R.id.entrust_set_layout);
            if (DzhConstCustom.getFlag() == 8650) {
                mEntrustSetLayout.setVisibility(View.GONE);
            }
            mTradeEntrustSet = (TextView) mAccountPopUpView.findViewById(R.id.trade_entrust_set);
            mEntrustAddImage = (ImageView) mAccountPopUpView.findViewById(R.id.entrust_add_image);
            mDeliver = mAccountPopUpView.findViewById(R.id.deliver);
            mTradeEntrustSet.setText("添加账户");
            mEntrustAddImage.setVisibility(View.VISIBLE);
            mPopAccountListAdapter = new PopAccountListAdapter(getContext());
            mAccountListView.setAdapter(mPopAccountListAdapter);
            mAccountPopupWindow.setContentView(mAccountPopUpView);
            mEntrustSetLayout.setOnClickListener(this);
            mAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    TradeLoginDataVo loginedHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
                    if (TradeHelper.hasLogined()) {
                        String loginText = mTradeVo.get(arg2).getAccountName();
                        String account = mTradeVo.get(arg2).getAccount();
                        String mode = mTradeVo.get(arg2).getMode();
                        // Picking the account that is already logged in, with the same account and
                        // trade mode, starts no login and only closes the popup.
                        if (account.equals(loginedHolder.getAccount())
                                && mode.equals(loginedHolder.getTradeMode() + "")) {

                        } else {
                            OnAccountPopItemClick(false, mode, account);
                        }
                    } else {
                        String loginText = mTradeVo.get(arg2).getAccountName();
                        String account = mTradeVo.get(arg2).getAccount();
                        String mode = mTradeVo.get(arg2).getMode();
                        OnAccountPopItemClick(false, mode, account);
                    }
                    if (mAccountPopupWindow.isShowing()) {
                        mAccountPopupWindow.dismiss();
                    }
                }

            });
        }
        // With flag 8650 the popup is not shown at all when there are no accounts.
        if (DzhConstCustom.getFlag() == 8650) {
            if (mTradeVo.size() == 0) {
                return;
            }
        }
        mAccountListView.invalidate();
        // Height is capped at five rows, so eight accounts give a list of 5 × item_height and the
        // rest scroll. The divider is hidden when there are no rows.
        int size = mPopAccountListAdapter.getCount();
        if (size > 5) {
            size = 5;
        }
        if (size == 0) {
            mDeliver.setVisibility(View.GONE);
        } else {
            mDeliver.setVisibility(View.VISIBLE);
        }

        // Only BLACK and WHITE restyle the popup; any other face keeps the styling from the last
        // call.
        switch (mLookFace) {
            case BLACK:// 黑色
                mAccountListView.setDivider(new ColorDrawable(getResources().getColor(R.color.trade_list_pressed)));
                mDeliver.setBackgroundResource(R.color.trade_list_pressed);
                mAccountListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_black));
                mAccountPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
                break;
            case WHITE:// 白色
                mAccountListView.setDivider(new ColorDrawable(getResources().getColor(
                        R.color.theme_white_stock_bottom_divide_line4)));
                mDeliver.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                mAccountListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_white));
                mAccountPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
                break;
        }
        // A second call while the popup is showing closes it, so the button toggles the popup.
        if (mAccountPopupWindow.isShowing()) {
            mAccountPopupWindow.dismiss();
        } else {
            ViewGroup.LayoutParams layoutParams = mAccountListView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.item_height) * size;
            // The negative y offset lifts the popup above the button by the list height plus 4/3
            // of a row. Integer division comes first, so an item height of 100 gives 100/3*4 =
            // 132. Outside flag 8650 one more row is added, because the add-account row stays
            // visible there.
            if (DzhConstCustom.getFlag() == 8650) {
                mAccountPopupWindow.showAsDropDown(mBtnAccount, 0,
                        -mAccountListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);

            } else {
                mAccountPopupWindow.showAsDropDown(mBtnAccount, 0, -mAccountListView.getLayoutParams().height
                        - (int) getResources().getDimension(R.dimen.item_height) - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
            }
        }
    }

    private String[] list_name_margin_buy;
    private int[][] list_img_margin_buy;

    private void showBuyPop() {
        if (mBuyPopupWindow == null) {
            mBuyPopupWindow = new PopupWindow(mContext);
            mBuyPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mBuyPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mBuyPopupWindow.setFocusable(true);
            mBuyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mBuyPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(),
                    R.layout.fest_trade_buyorsell_pop_layout, null);
            mBuyListView = (ListView) mBuyPopUpView.findViewById(R.id.trade_list);
            mBuyListView.setDivider(null);
            mPopBuyListAdapter = new PopBuySellListAdapter(mContext);
            mPopBuyListAdapter.setList(list_name_margin_buy);
            mPopBuyListAdapter.setImgList(list_img_margin_buy);
            mBuyListView.setAdapter(mPopBuyListAdapter);
            mBuyPopupWindow.setContentView(mBuyPopUpView);
            mBuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // When not logged in, a row opens the full trade screen with action 17 or 3,
                    // passing the code without its first two characters. When logged in, it opens
                    // the fast trade view with category 5 or 7. Rows past the second only close
                    // the popup.
                    if (!TradeHelper.hasLogined()) {
                        if (arg2 == 0) {
                            TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo
                                    .getCode().substring(2), null, 17);
                        } else if (arg2 == 1) {
                            TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo
                                    .getCode().substring(2), null, 3);
                        }
                    } else {
                        if (arg2 == 0) {
                            showFestTradeView(5);
                        } else if (arg2 == 1) {
                            showFestTradeView(7);
                        }
                    }
                    if (mBuyPopupWindow.isShowing()) {
                        mBuyPopupWindow.dismiss();
                    }
                }

            });
        }
        switch (mLookFace) {
            case BLACK:// 黑色
                mBuyListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_black));
                mBuyPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
                break;
            case WHITE:// 白色
                mBuyListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_white));
                mBuyPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
                break;
        }
        if (mBuyPopupWindow.isShowing()) {
            mBuyPopupWindow.dismiss();
        } else {
            ViewGroup.LayoutParams layoutParams = mBuyListView.getLayoutParams();
            // The list height is one item height for each entry in list_name_margin_buy.
            layoutParams.height = (int) getResources().getDimension(R.dimen.item_height) * list_name_margin_buy.length;
            // The negative x offset centres the popup over the buy button. A list 300 wide over a
            // button 200 wide gives an offset of -50.
            int measuredWidth = (mBuyListView.getLayoutParams().width - mBtnBuy.getWidth()) / 2;
            mBuyPopupWindow.showAsDropDown(mBtnBuy, -measuredWidth, -mBuyListView.getLayoutParams().height
                    - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
        }
    }

    private void showFestTradeView(int category) {
        // The show-state listener is not told when isGgt() is true.
        if (null != mTradeViewShowState && !isGgt()) {
            mTradeViewShowState.onTradeViewShowState(true);
        }
        // The trade content views are looked up on the first show only.
        if(mLlTradeContent == null){
            findTradeContentViewsAndRegisterListener(rootLayout);
        }
        // The keyboard gets the new category before the content is cleared and refilled.
        mCategory = category;
        if (null != mKeyboard) {
            mKeyboard.setEntrustType(mCategory);
        }
        clearData();
        fillDataInContent();
        mLlFestMenu.setVisibility(View.GONE);
        mLlTradeContent.setVisibility(View.VISIBLE);
        // The LOF details flag is reset each time the trade view opens, before quotes are
        // requested.
        showLOFDetails = false;
        sendHqFromWt();
        showUpperLowerlimits(mStockVo);
    }
}
