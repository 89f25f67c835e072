package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.adapter.TradeMainScreenListAdapter;
import com.android.dazhihui.ui.delegate.adapter.TradeMenuAdapter;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessListenerImpl;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateMainFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.IComplianceModel;
import com.android.dazhihui.ui.delegate.screen.newstock.IComplianceView;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotComplianceManager;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentMain;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.otc.OtcManager;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenuV2;
import com.android.dazhihui.ui.delegate.screen.prompt.PromptManager;
import com.android.dazhihui.ui.delegate.screen.specialstock.SpecialStockManagerActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOQueryManager;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeMenu;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeSharePurchase;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeMenuContract;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.TradeMenuPresenter;
import com.android.dazhihui.ui.delegate.screen.vote.OnlineVotingManager;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrHelper;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.model.trade.Bean11104_12132;
import com.android.dazhihui.ui.model.trade.Bean12764;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.strategy.StrategyMenu;
import com.android.dazhihui.ui.strategy.listener.RequestListener;
import com.android.dazhihui.ui.strategy.model.StrategyMenuModel;
import com.android.dazhihui.ui.strategy.protocol.StrategyProtocolScreen;
import com.android.dazhihui.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CreditTransferView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.HttpsUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.LoginMsgDialogUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.StrategyUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票交易功能选择界面
 */
public class TradeMenuGpNew extends DelegateBaseFragment<TradeMenuContract.Presenter> implements IComplianceView,
                                                                Protector.ProtectLoginMsgListener, TradeMenuContract.View {
    private LinearLayout layLogin;
    private Button btnExit;
    private CapitalView capitalView;
    private CapitalViewLarge capitalViewLarge;
    private CreditTransferView creditTransferView;

    private NoScrollListView[] mListViews;
    private LinearLayout mLlListview;
    private TradeMainScreenListAdapter mSingleAdapter;
    private TradeMenuAdapter tradeMenuAdapter;
    private RecyclerView trade_menu_recyclerview;
    private MyAdapter[] mAdapters;
    private String[][] mListNames;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams[] mLayoutParams;
    private LinearLayout.LayoutParams mSingleLayoutParams;
    private NoScrollListView mSingleListView;
    private String[] mSingleListIds;

    // 登录的轮显
    private LoginMsgDialogUtil loginMsgDialogUtil;
    // 定制化下一步对话框接口
    private LoginMsgDialogUtil.DialogNextListener nextDialog = new LoginMsgDialogUtil.DialogNextListener() {
        @Override
        public void nextDialog() {
            // 判断是否是正常交易,客户是否处理了提示对话框。
            if (TradeHelper.hasLogined() && !mIsHidden) {
                showNextLoginMsg();
            }
        }

        @Override
        public void showResultMsg(String text) {
            promptTrade("提示", text, "确定", null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    showNextLoginMsg();
                }
            }, null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (TradeHelper.hasLogined() && !mIsHidden) {
                        showNextLoginMsg();
                    }
                }
            });
        }

        @Override
        public void endDialog() {
            sendPublicRequest();
        }
    };
    private boolean mIsHidden = false;
    public String logTag = "TradeMenuGpNew";
    private BaseDialog baseDialog;
    private BaseDialog securityDialog;
    private BaseDialog markBaseDialog;

    // 停复牌查询
    private TradeNioRequest request_12298;
    private ImageView closeimg;
    // 申购信息提醒
    private TextView xgsgMsg;
    // 申购信息缴款提示
    private TextView xgsgPay;
    private LinearLayout mLlRemind;
    private LinearLayout tipLinear;
    private View mRootView;
    // 顶部登陆帐户显示
    private AccountLayout layAccountView;
    private RelativeLayout mRl;
    // 资金弹框
    private SelfPopwindow mPopupWindow;
    private SelfPopwindow mPopupWindowLarge;

    private int len;
    private CustomTextView[] value_tv;
    private CustomTextView[] value_tv_large;
    private String[] headers;
    private String[] fields;
    private MyHandler handler;
    private boolean firstInit;

    private HttpRequest kzzRequest;
    private HttpRequest newStockRequest;
    private IComplianceModel mComplianceManager = null;
    private boolean isSupportAwalkingDictionaryShow = false;
    // 是否发送完一套资金请求
    private boolean isSendCapitalEnd = true;
    // 今日是否有新股
    private boolean isHasNewStock = false;
    // 今日是否有新可转债
    private boolean isHasNewCovBond = false;
    // 今日是否有新三板或北交所新股
    private boolean isHasThreeTradeNewStock = false;

    private TradeNioRequest request22036;
    private TradeNioRequest request22226;

    private TradeNioRequest request13144;// 交易注册请求
    private TradeNioRequest request13146;// 交易注册同意
    // 是否开通大宗交易权限,取值1表示开通
    public static String checkOpenBlockTrade;
    // 按第二项数值从大到小排序
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        @Override
        public int compare(String[] first, String[] second) {
            if (first != null && first.length >= 2) {
                if (second != null && second.length >= 2) {
                    return Double.compare(Double.valueOf(second[1]), Double.valueOf(first[1]));
                }
                return 1;
            }
            return -1;
        }
    };
    // 是否请求过22036
    private boolean hasRequest22036 = false;
    // 最近登录账户
    private String mLastAccount = "";

    private int mchooseAccount;
    private DataHolder mdh;
    private TradeNioRequest request_captial = null;
    private TradeNioRequest request_12924 = null;
    private TradeNioRequest request_xgxx = null;
    private TradeNioRequest request_12024 = null;
    // 开通状态查询
    private TradeNioRequest request_12376 = null;

    private TradeNioRequest request_12764 = null;
    // 获取风险测评请求
    private TradeNioRequest request_12282 = null;
    private String dynamicMenuSelf;
    private String gotoFlag;
    private NestedScrollView mScrollView;
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRl.invalidate();
        }
    };

    private void findViews() {
        layAccountView = mRootView.findViewById(R.id.layAccountView);
        capitalView = mRootView.findViewById(R.id.capitalView);
        capitalViewLarge = mRootView.findViewById(R.id.capitalViewLarge);
        creditTransferView = mRootView.findViewById(R.id.credit_transfer);
        creditTransferView.setWeakReferenceActivity(getActivity());
        creditTransferView.setId(6031);
        layLogin = mRootView.findViewById(R.id.layLogin);
        trade_menu_recyclerview = mRootView.findViewById(R.id.trade_menu_recyclerview);

        mRl = mRootView.findViewById(R.id.rl);
        mLlListview = mRootView.findViewById(R.id.ll_listview);
        tipLinear = mRootView.findViewById(R.id.tip);
        xgsgMsg = mRootView.findViewById(R.id.xgsgMsg);
        xgsgPay = mRootView.findViewById(R.id.xgsgPay);
        mLlRemind = mRootView.findViewById(R.id.remind);
        closeimg = mRootView.findViewById(R.id.close);
        btnExit = mRootView.findViewById(R.id.btnExit);
        mScrollView = mRootView.findViewById(R.id.scroll);
        checkLoginState();
        mRootView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeHelper.gotoTradeLogin(0);
            }
        });

        capitalView.setMode(0);
        capitalViewLarge.setMode(0);
        layAccountView.setMode(0);
        layAccountView.setDelegateMainFragment((DelegateMainFragment) getParentFragment());
    }

    private void registerListener() {

        capitalView.setCapitalViewClickListener(new CapitalView.CapitalViewClick() {

            @Override
            public void capitalViewClick(int id) {
                if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                    return;
                }

                if (id == R.id.imgYzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.tvDetail) {
                    sendCaptial(true);
                }
            }
        });

        capitalViewLarge.setCapitalViewClickListener(new CapitalViewLarge.CapitalViewClick() {
            @Override
            public void capitalViewClick(int id) {
                if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                    return;
                }

                if (id == R.id.imgYzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.tv_Zjxq) {
                    sendCaptial(true);
                }
            }

        });

        MyOnClickListener onClickListener = new MyOnClickListener();
        closeimg.setOnClickListener(onClickListener);
        MyOnItemClickedListener itemListener = new MyOnItemClickedListener();
        if (!DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            for (int i = 0; i < mListViews.length; i++) {
                mListViews[i].setOnItemClickListener(itemListener);
            }
        } else {
            mSingleListView.setOnItemClickListener(itemListener);
        }
        xgsgMsg.setOnClickListener(onClickListener);
        xgsgPay.setOnClickListener(onClickListener);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                    return;
                }

                exitwt();
            }
        });

        layAccountView.registerShowHideListener(new AccountLayout.HideListener() {

            @Override
            public void isHide(boolean isHide) {
                if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                    return;
                }

                capitalView.showHideTip(!isHide);
            }
        });
    }

    private void checkLoginState() {
        if (layLogin == null) {
            return;
        }
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
            layLogin.setVisibility(View.GONE);
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                capitalView.setVisibility(View.VISIBLE);
                capitalViewLarge.setVisibility(View.GONE);
            } else {
                capitalView.setVisibility(View.GONE);
                capitalViewLarge.setVisibility(View.VISIBLE);
            }
            creditTransferView.setVisibility(View.VISIBLE);
            clearPopupCaptialData();
        } else {
            layLogin.setVisibility(View.VISIBLE);
            capitalView.setVisibility(View.GONE);
            capitalViewLarge.setVisibility(View.GONE);
            capitalView.showHideTip(false);
            creditTransferView.setVisibility(View.GONE);
        }
    }

    private void clearPopupCaptialData() {
        // 资金弹框数据清空
        if (value_tv != null) {
            for (int i = 0; i < value_tv.length; i++) {
                if (value_tv[i] == null) {
                    continue;
                }
                value_tv[i].setText("--");
            }
        }
        if (value_tv_large != null) {
            for (int i = 0; i < value_tv_large.length; i++) {
                if (value_tv_large[i] == null) {
                    continue;
                }
                value_tv_large[i].setText("--");
            }
        }
        mdh = null;
    }

    public class MyOnItemClickedListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
                String listName;
                if (TypeFaceManager.INSTANCE.isNormalTypeFace() || DzhConstCustom.getFlag() == 8606) {
                    TextView tvTitle = view.findViewById(R.id.tv);
                    listName = tvTitle.getText().toString();
                } else {
                    listName = ((TextView) view.findViewById(R.id.tv_large)).getText().toString();
                }
                gotoFunctionByList(listName);
            } else {// 弹出登录
                TradeHelper.gotoTradeLogin(0);
            }
        }
    }

    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
                if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                    return;
                }

                Bundle bundle = new Bundle();
                int id = v.getId();
                Resources res = getResources();
                if (id == R.id.btn_yzzz2 || id == R.id.btn_yzzz) {// 银证转账
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.btn_tty) {
                    sendStatefind(true);
                } else if (id == R.id.img_refresh) {
                    sendCaptial(false);
                } else if (id == R.id.ll_more) {// 对账单
                    bundle.putInt("type", 0);
                    ((BaseActivity) getActivity()).startActivity(TradeChecklistMenu.class, bundle);
                } else if (id == R.id.xgsgMsg) {
                    NewStockFragmentMain.setGotoType(0);
                    TradeHelper.gotoTrade(getContext(), 1102);
                } else if (id == R.id.xgsgPay) {// 申购款缴款提示
                    bundle.putInt("id_Mark", 12024);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_ZQCX));
                    startActivity(NewStockFragmentActivity.class, bundle);
                } else if (id == R.id.close) {
                    mLlRemind.setVisibility(View.GONE);
                    TradeHelper.setZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0");
                }
            } else {// 弹出登录
                TradeHelper.gotoTradeLogin(0);
            }
        }
    }

    /**
     * listView父类适配器
     *
     */
    public class MyAdapter extends BaseAdapter {

        public String[] listname;

        public String[] getListName() {
            return this.listname;
        }

        public void setListName(String[] listname) {
            this.listname = listname;
        }

        @Override
        public int getCount() {
            return this.listname.length;
        }

        @Override
        public Object getItem(int position) {
            return this.listname[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                View layout = mInflater.inflate(R.layout.margin_main_listitem_layout_test, null);

                viewHolder = new ViewHolder();
                viewHolder.tvTitle = layout.findViewById(R.id.tv);
                viewHolder.tvHint = layout.findViewById(R.id.tv1);
                viewHolder.tvExplain = layout.findViewById(R.id.tvExplain);
                viewHolder.tvLarge = layout.findViewById(R.id.tv_large);
                view = layout;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            TypeFaceManager manager = TypeFaceManager.INSTANCE;
            if ((!manager.isLargeTypeFace() && !manager.isElderTypeFace()) || DzhConstCustom.getFlag() == 8606) {
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                viewHolder.tvExplain.setVisibility(View.VISIBLE);
                viewHolder.tvLarge.setVisibility(View.GONE);

                viewHolder.tvTitle.setText(listname[position]);
                String explain = TradeHelper.getNormalExplain(getActivity(), listname[position]);
                if (TextUtils.isEmpty(explain)) {
                    viewHolder.tvExplain.setVisibility(View.GONE);
                } else {
                    viewHolder.tvExplain.setVisibility(View.VISIBLE);
                    viewHolder.tvExplain.setText(explain);
                }
            } else {
                viewHolder.tvTitle.setVisibility(View.GONE);
                viewHolder.tvExplain.setVisibility(View.GONE);
                viewHolder.tvLarge.setVisibility(View.VISIBLE);
                viewHolder.tvLarge.setText(listname[position]);
            }

            if (listname[position].equals(getResources().getString(R.string.NewStockMenu_XGSG))) {
                if (DzhConstCustom.isSupportSHSZBJKZZMERGE() > 0) {
                    if (TradeHelper.newStockNum > 0 || (TradeHelper.conBondNum > 0 && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0))
                            || (TradeHelper.newBjsStockNum > 0 && TradeHelper.isNewStockSecondMenuHasBJStockExchange(getActivity(), 0))) {
                        viewHolder.tvHint.setVisibility(View.VISIBLE);
                        StringBuffer hintText = new StringBuffer("今日有");
                        if ((TradeHelper.newStockNum > 0) || (TradeHelper.newBjsStockNum > 0 && TradeHelper.isNewStockSecondMenuHasBJStockExchange(getActivity(), 0))) {
                            hintText.append("新股");
                        }
                        if (TradeHelper.conBondNum > 0 && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0)) {
                            hintText.append("新债");
                        }
                        viewHolder.tvHint.setText(hintText.toString());
                    } else {
                        viewHolder.tvHint.setVisibility(View.GONE);
                    }
                } else {
                    if (isHasNewStock && isHasNewCovBond && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0)) {
                        viewHolder.tvHint.setVisibility(View.VISIBLE);
                        viewHolder.tvHint.setText(getResources().getString(R.string.newstock_newbond_today));
                    } else {
                        if (isHasNewStock) {
                            viewHolder.tvHint.setVisibility(View.VISIBLE);
                            viewHolder.tvHint.setText(getResources().getString(R.string.newstock_today));
                        } else {
                            if (isHasNewCovBond && TradeHelper.isNewStockSecondMenuHasCovBond(getActivity(), 0)) {
                                viewHolder.tvHint.setVisibility(View.VISIBLE);
                                viewHolder.tvHint.setText(getResources().getString(R.string.newbond_today));
                            } else {
                                viewHolder.tvHint.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // 可转债申购显示
                if ((listname[position].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG)) || listname[position]
                        .equals(getResources().getString(R.string.TradeMenu_ConvertibleBond))) && isHasNewCovBond) {
                    viewHolder.tvHint.setVisibility(View.VISIBLE);
                    viewHolder.tvHint.setText(getResources().getString(R.string.newbond_today));
                } else if (listname[position].equals(getResources().getString(R.string.TradeMenu_ThreeTrade)) && !DzhConstCustom.isSupportBJStockExchange()
                        && DzhConstCustom.isSupportThreeMarketStock20200107() && isHasThreeTradeNewStock) {// 添加新三板新股提示
                    viewHolder.tvHint.setVisibility(View.VISIBLE);
                    viewHolder.tvHint.setText(getResources().getString(R.string.newstock_today));
                } else if (listname[position].equals(getResources().getString(R.string.TradeMenu_BJS_NewStock)) && isHasThreeTradeNewStock) {// 添加北交所新股提示
                    viewHolder.tvHint.setVisibility(View.VISIBLE);
                    viewHolder.tvHint.setText(getResources().getString(R.string.newstock_today));
                } else {
                    viewHolder.tvHint.setVisibility(View.GONE);
                }
            }
            return view;
        }

    }

    public class ViewHolder {
        public TextView tvTitle; // 主标题
        public TextView tvHint; // 红点提示
        public TextView tvExplain; // 二级标题（描述）
        public TextView tvLarge; // 老年版
    }

    // 清理我页面的缓存数据
    public void clearData() {
        if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
            capitalView.clearData();
        } else {
            capitalViewLarge.clearData();
        }
        mPopupWindow = null;
        OtcManager.str1863 = null;
        mLlRemind.setVisibility(View.GONE);
        xgsgPay.setText("");

        // 清空大宗交易开通标识
        TradeMenuGpNew.checkOpenBlockTrade = null;
    }

    @Override
    public void clearDialog() {
        if (loginMsgDialogUtil != null) {
            loginMsgDialogUtil.clearDialog();
        }
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        if (securityDialog != null) {
            securityDialog.dismiss();
        }
    }

    @Override
    public void hasLoginOut() {
        if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null) {
            ((DelegateMainFragment) getParentFragment()).createHeader();
        }
        showHideAccountLayout();
        if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
            if (capitalView != null) {
                capitalView.setVisibility(View.GONE);
            }
        } else {
            if (capitalViewLarge != null) {
                capitalViewLarge.setVisibility(View.GONE);
            }
        }
        if (creditTransferView != null) {
            creditTransferView.setVisibility(View.GONE);
        }
        if (layLogin != null) {
            layLogin.setVisibility(View.VISIBLE);
        }
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
        if (securityDialog != null) {
            securityDialog.dismiss();
        }
    }

    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        if (DzhConstCustom.getFlag() == 8606) {
            if (mSingleAdapter != null) {
                mSingleAdapter.notifyDataSetChanged();
            }
        } else {
            if (tradeMenuAdapter != null) {
                tradeMenuAdapter.notifyDataSetChanged();
            }
            if (mAdapters != null) {
                for (MyAdapter mAdapter : mAdapters) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null || !isAdded()) {
            return;
        }
        if (request == this.kzzRequest) {
            HttpResponse response2 = (HttpResponse) response;
            String content = new String(response2.getContent());
            try {
                JSONObject json = new JSONObject(content);
                JSONObject data = json.optJSONObject("data");
                JSONArray jsonArray = data != null ? data.optJSONArray("ns1") : null;
                if (jsonArray == null || jsonArray.length() <= 0) {
                    isHasNewCovBond = false;
                } else {
                    TradeHelper.conBondNum = jsonArray.length();
                    isHasNewCovBond = true;
                    updateListAdapter();
                    updateIconMenuAdapter();
                }
            } catch (JSONException e) {
            }
        } else if (request == this.newStockRequest) {
            HttpResponse response2 = (HttpResponse) response;
            String content = new String(response2.getContent());
            try {
                JSONObject json = new JSONObject(content);
                JSONArray jsonArray = json.optJSONArray("data");
                int shzbNum = 0;
                int bjsNum = 0;
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String symbol = object.getString("DSymbol");

                    if (symbol.contains("BJ")) { // 包含此字符则为北交所
                        bjsNum++;
                    } else {
                        shzbNum++;
                    }

                    TradeHelper.newStockNum = shzbNum;

                    if (DzhConstCustom.isSupportThreeMarketStock20200107() && DzhConstCustom.isSupportBJStockExchange()) { // 北交所新股数量
                        TradeHelper.newBjsStockNum = bjsNum;
                    }

                    if (TradeHelper.newStockNum > 0) {
                        isHasNewStock = true;
                        updateListAdapter();
                        updateIconMenuAdapter();
                    } else {
                        isHasNewStock = false;
                    }

                    if (DzhConstCustom.isSupportThreeMarketStock20200107() && DzhConstCustom.isSupportBJStockExchange()) {
                        if (TradeHelper.newBjsStockNum > 0) { // 北交所新股
                            isHasThreeTradeNewStock = true;
                            updateListAdapter();
                            updateListMenuAdapter();
                        } else {
                            isHasThreeTradeNewStock = false;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        } else if (request == request_captial) {
            isSendCapitalEnd = true;
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), mData.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int cnt = mData.getRowCount();
                int flag = 0;
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        String str = mData.getString(i, "1415");
                        if (str != null && str.equals("1")) {
                            flag = i;
                            break;
                        }
                    }
                    if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                        capitalView.setData(mData, flag);
                    } else {
                        capitalViewLarge.setData(mData, flag);
                    }

                    mdh = mData;
                    mchooseAccount = flag;
                }
                boolean isClickRecapital = (Boolean) request.getExtraData();
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    initPopwin(mdh, isClickRecapital);
                } else {
                    initPopwinLarge(mdh, isClickRecapital);
                }
                if (!isClickRecapital && DzhConstCustom.getFlag() != 8677) {
                    sendNewStockRequest();
                    sendKZZRequest();
                    sendThreeTradeIpo();
                }
            }
        } else if (request == request_12924) {
            if (TradeHelper.isSubscriptionNewShares() && DzhConstCustom.getFlag() == 8677) {
                registrationSystem();
            }
            if (DzhConstCustom.isSupportImportantReminder() && !DzhConstCustom.isSupportOnlineVoteHome() && DzhConstCustom.getFlag() == 8677) {
                OnlineVotingManager.getInstance().setContext(getActivity()).vote();
            }
            if (DzhConstCustom.getFlag() != 8621) {
                if (DzhConstCustom.getFlag() == 8635) {
                    if (!Functions.nonNull(TradeHelper.mLastPutongAccount).equals(TradeLoginUtil.LoginAccount)) {
                        TradeHelper.mLastPutongAccount = TradeLoginUtil.LoginAccount;
                        sendNewStockZqRequest(true);
                    }
                } else {
                    int remindFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                    if (remindFlag == 1) {// 发送12024
                        sendNewStockZqRequest(true);
                    }
                }
            }

            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    return;
                }

                int cnt = mData.getRowCount();
                if (DzhConstCustom.getFlag() == 8621) {
                    if (cnt == 0) {
                        int remindFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                        if (remindFlag == 1) {// 发送12024
                            if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                sendXgxx();
                            } else {
                                sendNewStockZqRequest(false);
                            }
                        }
                        return;
                    }
                    int remindFlag = TradeHelper.getXgRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0");
                    if (remindFlag == 1) {
                        String[][] heAndF = AWalkingDictionary.getHeadersAndFields("12925");
                        String[] header = heAndF[0];
                        String[] field = heAndF[1];
                        String[] headers = {""};
                        List<String> lstrs = new ArrayList<>();
                        for (int i = 0; i < cnt; i++) {
                            headers = new String[field.length < 3 ? field.length : 3];
                            String xgxx_info = "";
                            for (int j = 0; j < headers.length; j++) {
                                headers[j] = header[j];
                                String str = mData.getString(i, field[j]);
                                if (str == null) {
                                    str = "";
                                }
                                if (field[j].equals("1026")) {
                                    str = TradeHelper.getEntrustType(str);
                                } else if (field[j].equals("1028")) {
                                    str = TradeHelper.getCurrencyName(str);
                                } else if (field[j].equals("1214")) {
                                    str = TradeHelper.getCancelCode(str);
                                } else if (field[j].equals("1193")) {
                                    str = TradeHelper.getTransferName(str);
                                } else if (field[j].equals("1021")) {
                                    str = TradeHelper.getTradeTypeCode(str);
                                }
                                str = str + "    ";
                                xgxx_info += str;
                            }
                            lstrs.add(xgxx_info);
                        }
                        StringBuffer content = new StringBuffer();
                        for (int i = 0; i < headers.length; i++) {
                            content.append(headers[i] + "  ");
                        }
                        content.append("\n");

                        for (String str : lstrs) {
                            content.append(str + "\n");
                        }

                        content.append("\n温馨提示:申购新股需市值配售额度");

                        baseDialog = new BaseDialog();
                        baseDialog.setTitle("今日新股信息提醒");
                        baseDialog.setContent(content.toString());
                        baseDialog.setConfirm("申购新股", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                int remindFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                                if (remindFlag == 1) {// 发送12024
                                    if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                        sendXgxx();
                                    } else {
                                        sendNewStockZqRequest(false);
                                    }
                                }
                                NewStockHelper.gotoNewStock(getActivity(), null);
                                TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0", "0");// 清除标识
                            }
                        });
                        baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                int remindFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                                if (remindFlag == 1) {// 发送12024
                                    if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                        sendXgxx();
                                    } else {
                                        sendNewStockZqRequest(false);
                                    }
                                }
                                TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0", "0");// 清除标识
                            }
                        });
                        baseDialog.setCancelable(false);
                        baseDialog.show(getActivity());
                    } else {
                        int xgxxFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                        if (xgxxFlag == 1) {// 发送12024
                            if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                sendXgxx();
                            } else {
                                sendNewStockZqRequest(false);
                            }
                        }
                    }
                }
            }
        } else if (request == request_12024) {
            // 申购款缴款提示
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    return;
                }
                int cnt = mData.getRowCount();
                String content = "恭喜！您本次新股申购已中签,中签情况如下：\n";

                if (cnt > 0) {
                    String title = "恭喜您中签啦！";
                    for (int i = 0; i < cnt; i++) {
                        String id = mData.getString(i, "1036");
                        id = Functions.nonNull(id);
                        String name = mData.getString(i, "1037");
                        name = Functions.nonNull(name);
                        title += name + " (" + id + " )";
                        String num = mData.getString(i, "1219");
                        num = Functions.nonNull(num);
                        if (TextUtils.isEmpty(num)) {
                            num = mData.getString(i, "1047");
                            num = Functions.nonNull(num);
                        }
                        title += num + "股  ";
                        content += name + " (" + id + " )中签数量" + num + "\n";
                    }
                    title += " 详情";
                    if (DzhConstCustom.getFlag() == 8635) {
                        BaseDialog mBaseDialog = new BaseDialog();
                        mBaseDialog.setTitle("中签提醒");
                        mBaseDialog.setContent(content);
                        mBaseDialog.setConfirm(
                                TradeFlagHelper.isYinhe8638() ? "确定" : "恩，我知道了", null);
                        mBaseDialog.setCancelable(false);
                        mBaseDialog.show(getActivity());
                    } else {
                        int zqRemindFlag = TradeHelper.getZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount);
                        if (zqRemindFlag == 1) {// 弹框
                            boolean isNeedPrompt = (Boolean) request_12024.getExtraData();
                            if (isNeedPrompt) {
                                BaseDialog mBaseDialog = new BaseDialog();
                                mBaseDialog.setTitle("中签提醒");
                                mBaseDialog.setContent(content);
                                mBaseDialog.setConfirm(
                                        TradeFlagHelper.isYinhe8638() ? "确定" : "恩，我知道了", null);
                                mBaseDialog.setCancelable(false);
                                mBaseDialog.show(getActivity());
                                TradeHelper.setZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0");
                            } else {
                                setXgsgPay(title);
                            }
                        }
                    }
                }
            }
        } else if (request == request_xgxx) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            DataHolder mData = DataHolder.getFrom(pack.getData());
            if (mData.isOK()) {
                int rows = mData.getRowCount();
                if (rows <= 0) {
                    return;
                }
                String strtmp = "恭喜！您本次新股申购已中签,中签情况如下：\n";
                String content = strtmp;
                SpannableStringBuilder ssb = new SpannableStringBuilder(strtmp);
                int start = 0;
                boolean isxgxxPush = false;
                for (int i = 0; i < rows; i++) {
                    String id = mData.getString(i, "1036");
                    id = Functions.nonNull(id);
                    String name = mData.getString(i, "1037");
                    name = Functions.nonNull(name);
                    String num = "" + Util.getSafeInteger(Functions.nonNull(mData.getString(i, "1060")));
                    String price = Functions.nonNull(mData.getString(i, "6134"));
                    float aa = Functions.parseFloat(num);
                    if ((aa > 0)) {
                        isxgxxPush = true;
                        String tempstr = name + "\t" + id + "\n" + "中签" + num + "股,所需资金" + price + "元" + "\n";
                        content += tempstr;
                        ssb.append(tempstr);
                        // 所需资金金额标红
                        start = content.indexOf("资金" + price, start) + 1;
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                        ssb.setSpan(span, start + 1, start + 1 + price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                String str = "请于今日16点前确保您的可用资金。\n" ;
                ssb.append(str);

                if (isxgxxPush) {
                    if (DzhConstCustom.getFlag() == 8621) {
                        ssb.append("温馨提示：请保持您的账号下有足额资金用于缴纳申购款，如果您连续12月内累计出现3次中签未足额缴款的情形，6个月内将不得参与新购申购。\n" +
                                "\t\t\t\t资金不足？让小微融帮你缴款！");
                        showZqDialogForHuaRong(ssb);
                    } else {
                        showZqDialog(ssb);
                    }
                    TradeHelper.setZqRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0");
                }
            }
        } else if (request == request_12298) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), mData.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                String str_state = mData.getString(0, "1011");

                if (str_state.equals("0")) {// 可停可复牌查询
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DailyEarningsCanYu.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromGP", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (str_state.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DailyEarning.class);
                    startActivity(intent);
                }
            }
        } else if (request == request_12376) {// 判断是否开通OTC或大宗交易
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    showShortToast(mData.getMessage());
                    return;
                }

                String resultFlag = request_12376.getExtraData().toString();

                if ("6".equals(resultFlag)) {// OTC申购
                    OtcManager.str1863 = mData.getString(0, "1863");// 是否开通OTC

                    if (OtcManager.str1863 == null) {
                        OtcManager.str1863 = "0";
                    }

                    gotoOTC();
                } else if ("20".equals(resultFlag)) {// 大宗交易
                    String strTemp = mData.getString(0, "1326");
                    strTemp = Functions.nonNull(strTemp);
                    // 以|分隔的市场信息,每项以,分隔,第三项为开通状态
                    String[] resultArr = strTemp.split("\\|");
                    if (resultArr.length == 0) {// 未签约处理方式为空
                        checkOpenBlockTrade = "0";
                    }
                    // 标识是否开通大宗交易
                    for (int index = 0; index < resultArr.length; index++) {
                        if (!TextUtils.isEmpty(resultArr[index])) {
                            if (resultArr[index].split(",").length > 2 && "1".equals(resultArr[index].split(",")[2])) {// 开通
                                checkOpenBlockTrade = "1";
                                break;
                            }
                        }
                        checkOpenBlockTrade = "0";
                    }
                    gotoBlockTrade();
                }
            }

        } else if (request == request_12764) {// 小微融开通状态
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            DataHolder data = DataHolder.getFrom(pack.getData());
            if (!data.isOK()) {
                promptTrade(data.getMessage());
                return;
            }

            // XWR开通状态
            String strState = data.getString(0, "1739");
            if (strState == null) {
                return;
            }

            XwrHelper.judgeXwrStatus(getActivity(), strState.toCharArray());
        } else if (request == request_12282) {// 风险测评数据请求
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (!mData.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), mData.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // 保存风险测评请求数据
                AppropriatenessMenu.sRiskScore = mData.getString(0, "1393");
                AppropriatenessMenu.sRiskType = mData.getString(0, "1336");// 风险类型
                AppropriatenessMenu.sRiskLevel = mData.getString(0, "1322");// 风险等级
                AppropriatenessMenu.sRiskThatDate = mData.getString(0, "1351");// 风险测评日期
                AppropriatenessMenu.sRiskMaturity = mData.getString(0, "1337");// 风险测评到期日期

                TradeHelper.mRiskAbilityQuery = AppropriatenessMenu.sRiskType;

                if (request.getExtraData() != null && request.getExtraData() instanceof Boolean) {
                    boolean isClick = (boolean) request.getExtraData();
                    if (!isClick) {
                        return;
                    }
                }

                if (TextUtils.isEmpty(AppropriatenessMenu.sRiskType) || TextUtils.isEmpty(AppropriatenessMenu.sRiskLevel)) {
                    promptTrade("未查询到您的风险等级");
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("当前用户风险等级：" + AppropriatenessMenu.sRiskLevel + "," + AppropriatenessMenu.sRiskType + "。");
                if (AppropriatenessMenu.sRiskMaturity != null) {
                    builder.append("\n风险测评到期日为：" + AppropriatenessMenu.sRiskMaturity + ",");
                }
                if ((AppropriatenessMenu.sRiskMaturity != null)
                        && (Functions.parseInt(AppropriatenessMenu.sRiskMaturity) < Functions.parseInt(TradeHelper.getEndDate()))) {
                    builder.append("您的风险测评已过期，请再次参加测评。");
                } else if (AppropriatenessMenu.sRiskMaturity != null) {
                    builder.append("请于此日期前再次参加测评。");
                }
                promptTrade(builder.toString());
            }
        } else if (request == request22036 || request == request22226) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder mData = DataHolder.getFrom(pack.getData());
                if (mData.isOK()) {
                    int cnt = mData.getRowCount();
                    if (cnt <= 0) {// 没有消息直接跳过
                        hasRequest22036 = true;
                        doLoginMsgLogic();
                        return;
                    }

                    if (request == request22226) {
                        DelegateLoginManager.getInstance().handle22226(mData);
                    } else {
                        // 登录的轮显信息
                        TradeLoginInfoScreen.sContent = new String[cnt][2];
                        LoginMsgDialogUtil.times = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            TradeLoginInfoScreen.sContent[i][0] = mData.getString(i, "1292", "");
                            TradeLoginInfoScreen.sContent[i][1] = mData.getString(i, "1799", "");
                            // 弹框消失时间
                            LoginMsgDialogUtil.times[i] = mData.getString(i, "6249", "0");
                        }
                    }
                }
                hasRequest22036 = true;
                doLoginMsgLogic();
            }
        } else if (request == request13144) {// 注册信息请求
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder data = DataHolder.getFrom(pack.getData());
                if (data.isOK()) {
                    TradeHelper.marking = true;
                    String flag = data.getString(0, "1026");
                    if (!"1".equals(flag)) { // 为1时无需弹出该提示
                        if (markBaseDialog == null || !markBaseDialog.isVisible()) {
                            markBaseDialog = new BaseDialog();
                            markBaseDialog.setTitle("提示信息");
                            markBaseDialog.setContent(data.getString(0, "1208"));
                            markBaseDialog.setCancelable(false);
                            String btnText = "确认";
                            if (DzhConstCustom.getFlag() == 8671) {
                                markBaseDialog.setBottomListener(true);
                                markBaseDialog.setTitle("风险提示");
                                btnText = "我已知晓";
                            }
                            markBaseDialog.setConfirm(btnText, new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    if (markBaseDialog.getSvContent().isBottom() || DzhConstCustom.getFlag() != 8671) {
                                        sendRequest13146();
                                        if (DzhConstCustom.getFlag() == 8671) {
                                            markBaseDialog.dismiss();
                                        }
                                    }
                                }
                            });

                            markBaseDialog.show(getActivity());
                        }
                    }
                }
            }
        }
        else if (request == request12002) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, getContext())) {
                DataHolder data = DataHolder.getFrom(pack.getData());
                if (data.isOK() && data.getRowCount() > 0) {
                    String str = "handleResponse: " + Functions.nonNull(data.getString(0, "1208"));
                }
            }
            logOutTrade();
        }

        if (mComplianceManager != null) {
            mComplianceManager.httpCompleted(request, response);
        }
    }
    /**
     * 股票退出账户清理相关数据
     */
    private void logOutTrade() {
        hasRequest22036 = false;
        clearData();
        TradeHelper.logoutCurrentAccount();

        DelegateLoginManager.getInstance().clearLoginData();
        hasLoginOut();
        if (XlSmHelper.getInstance().isFirstNormalLogin() && !DzhConstCustom.isXiaoleiSMTrade()) {
            XlSmHelper.getInstance().doxlOrGeerSmEnvChange(true, new XlOrGeerSmEnvChangeCallBack() {
                @Override
                public void XlOrGeerSmEnvChangeSuccessed() {
                }

                @Override
                public void XlOrGeerSmEnvChangeFailed() {
                }
            });
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == request_captial) {
            isSendCapitalEnd = true;
            boolean isClickRecapital = (boolean) request.getExtraData();
            if (isClickRecapital) {
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    if (mPopupWindow == null)
                        initPopwin(mdh, true);
                    else
                        mPopupWindow.showPopupWindow(mRootView);// 显示popupWindow
                } else {
                    if (mPopupWindowLarge == null)
                        initPopwinLarge(mdh, true);
                    else
                        mPopupWindowLarge.showPopupWindow(mRootView);// 显示popupWindow
                }
            }
        } else if (request == request22036 || request == request22226) {
            hasRequest22036 = true;
            doLoginMsgLogic();
        }
        else if (request == request12002) {
            logOutTrade();
        }
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        if (request == request_captial) {
            isSendCapitalEnd = true;
            boolean isClickRecapital = (boolean) request.getExtraData();
            if (isClickRecapital) {
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    if (mPopupWindow == null)
                        initPopwin(mdh, true);
                    else
                        mPopupWindow.showPopupWindow(mRootView);// 显示popupWindow
                } else {
                    if (mPopupWindowLarge == null)
                        initPopwinLarge(mdh, true);
                    else
                        mPopupWindowLarge.showPopupWindow(mRootView);// 显示popupWindow
                }
            }
        } else if (request == request22036 || request == request22226) {
            hasRequest22036 = true;
            doLoginMsgLogic();
        }
        else if (request == request12002) {
            logOutTrade();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        mRootView = inflater.inflate(R.layout.trade_menu_main_gp_test, container, false);
        findViews();
        initData();
        registerListener();
        clearData();
        if (isSupportAwalkingDictionaryShow) {
            initHeaders();
        }
        showHideAccountLayout();
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
            sendCaptial(false);
        }
        firstInit = true;
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getCurTypeFace()));

        return mRootView;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                initPopwin(mdh, true);
            } else {
                mPopupWindow = null;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (isAdded()) {
            updateDynamicMenu();
        }
        checkLoginState();
        showHideAccountLayout();
        if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null) {
            ((DelegateMainFragment) getParentFragment()).createHeader();
        }
        if (TradeHelper.hasLogined()) {
            // 当前账户，缓存是否处理
            if (mRootView != null && TradeHelper.entrust_mode == 0) {
                if (!mLastAccount.equals(TradeLoginUtil.LoginAccount)) {
                    mLastAccount = TradeLoginUtil.LoginAccount;
                    clearData();
                }

                if (DzhConstCustom.isSupportLoginMsgSeparate() && TradeHelper.isNeedRequest22226) {
                    hasRequest22036 = false;
                    if (TradeFlagHelper.isBohai8635()) {
                        sendRequest22036();
                    } else {
                        sendRequest22226();
                    }
                }

                // 保存账户风险测评状态
                if (DzhConstCustom.getFlag() == 8635 && TextUtils.isEmpty(TradeHelper.mRiskAbilityQuery)) {
                    sendQueryRisk(false);
                }
                sendCaptial(false);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // 已签名,进行登录的下一步。
            loginMsgDialogUtil.gotoIpoSign();
        } else if (resultCode == 17) {
            updateIconMenuAdapter();
        } else if (resultCode == 18) {
            updateListMenuAdapter();
        }
    }

    private void dealBundle() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gotoFlag = bundle.getString("gotoFlag");
            dynamicMenuSelf = bundle.getString("DynaMenu");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null) {
            ((DelegateMainFragment) getParentFragment()).createHeader();
        }
        if (!TradeHelper.hasLogined() || TradeHelper.entrust_mode != 0) {
            firstInit = false;
            return;
        }

        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
            if (DzhConstCustom.isSupportLianchuLogin() && getParentFragment() != null) {
                ((DelegateMainFragment) getParentFragment()).hideDialogIfLogin();
                ((DelegateMainFragment) getParentFragment()).showCorrentHeader();
            }

            layLogin.setVisibility(View.GONE);
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                capitalView.setVisibility(View.VISIBLE);
                capitalViewLarge.setVisibility(View.GONE);
            } else {
                capitalView.setVisibility(View.GONE);
                capitalViewLarge.setVisibility(View.VISIBLE);
            }
            creditTransferView.setVisibility(View.VISIBLE);
        }
        if (!isHidden() && !mIsHidden && !firstInit && TradeHelper.hasLogined()
                && TradeHelper.entrust_mode == 0) {
            showHideAccountLayout();
            layLogin.setVisibility(View.GONE);
            sendCaptial(false);
        }

        // 第一次进并且已登录 或者 已登录
        if (TradeLogin.isLogin && !isHidden() && !mIsHidden) {
            // 显示安全信息
            if (TradeHelper.entrust_mode == 0) {
                TradeLogin.isLogin = false;
                securityDialog = TradeHelper.showSecurityInformation();
            }
        }
        firstInit = false;

        if (TradeHelper.entrust_mode == 0) {
            if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                if (hasRequest22036) {
                    doLoginMsgLogic();
                } else {
                    if (TradeHelper.isNeedRequest22226) {
                        if (TradeFlagHelper.isBohai8635()) {
                            sendRequest22036();
                        } else {
                            sendRequest22226();
                        }
                    }
                }
            } else {
                doLoginMsgLogic();
            }
        }
        if (!TradeHelper.isDealQuickJump) { // 第一次进入处理快速跳转
            dealBundle();
        }

        isNeedDealQucikJump();
        checkAuthenticationPass();
    }

    private void checkAuthenticationPass() {
        if (DzhConstCustom.getFlag() == 8617
                && AuthenticationPass.sPassModifyState != AuthenticationPass.STATE_NORMAL) {
            showAuthenticationPassDialog(" 您已经自动开通网上交易,请立即修改通讯密码,通讯密码原密码统一为888888 ");
        }
    }

    private void showAuthenticationPassDialog(String content) {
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
     * 判断是否需要处理快速跳转
     */
    private void isNeedDealQucikJump() {
        // 等待弹框消失后才进行快速跳转
        if (!TextUtils.isEmpty(gotoFlag) && !TradeHelper.isDealQuickJump
                && (LoginMsgDialogUtil.loginMsgIndex > LoginMsgDialogUtil.loginMsgCount || !loginMsgDialogUtil.isDialogShow())) {
            TradeHelper.isNeedQuickJump(getActivity(), gotoFlag, dynamicMenuSelf);
            gotoFlag = null;
            dynamicMenuSelf = "";
            TradeHelper.isDealQuickJump = true;
        }
    }

    private void showZqDialog(SpannableStringBuilder content) {
        baseDialog = new BaseDialog();
        baseDialog.setTitle("中签提醒");
        baseDialog.setContent(content);
        baseDialog.setConfirm("马上去转账", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                startActivity(TransferMenuNew.class);
            }
        });
        baseDialog.setCancel("嗯,我知道了", null);
        baseDialog.setCancelable(false);
        if (isAdded()) {
            baseDialog.setCancelTextColor(getResources().getColor(R.color.gray));
        }
        baseDialog.show(getActivity());
    }

    /**
     * 中签通知弹框,可前往小微融
     */
    private void showZqDialogForHuaRong(SpannableStringBuilder content) {
        baseDialog = new BaseDialog();
        baseDialog.setTitle("中签通知");
        baseDialog.setContent(content);
        baseDialog.setConfirm("小微融", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendXWRPermit();
            }
        });
        baseDialog.setCancel("取消", null);
        baseDialog.setCancelable(false);
        if (isAdded()) {
            baseDialog.setCancelTextColor(getResources().getColor(R.color.gray));
        }
        baseDialog.show(getActivity());
    }

    /** 发送小微融开通状态 */
    private void sendXWRPermit() {
        presenter.sendXWRPermission();
    }

    @Override
    public void setSignInfo(NewRobotComplianceManager.SignInfo signInfo) {
        if (signInfo.isSign) {
            ((BaseActivity) getActivity()).startActivity(NewRobotTabActivity.class);
        } else {
            Bundle ryp = new Bundle();
            ryp.putString("content", signInfo.content);
            ((BaseActivity) getActivity()).startActivity(NewRobotRiskAgreementActivity.class, ryp);
        }
    }

    public void send12376(String type) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder h = TradeHelper.getDataHolder("12376").setString("1026", type);
        TradePack[] tp = { new TradePack(h.getData()) };
        request_12376 = new TradeNioRequest(tp);
        request_12376.setExtraData(type);
        registRequestListener(request_12376);
        sendRequest(request_12376, true);
    }

    /** 停退市停可复牌查询 */
    private void sendStatefind(boolean b) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder h = TradeHelper.getDataHolder("12298").setString("1552", "");
        TradePack[] tp = { new TradePack(h.getData()) };
        request_12298 = new TradeNioRequest(tp);
        registRequestListener(request_12298);
        sendRequest(request_12298, b);
    }

    public void sendCaptial(boolean isClickRecapital) {
        presenter.sendCapital(isClickRecapital);
    }

    /** 查询新股中签信息 */
    public void sendXgxx() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder h = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "18418" : "18416");
        if (TradeHelper.entrust_mode == 0) {
            h.setString("1552", "0");
        } else if (TradeHelper.entrust_mode == 1) {
            h.setString("1552", "1");
        }
        TradePack[] tp = { new TradePack(h.getData()) };
        request_xgxx = new TradeNioRequest(tp);
        registRequestListener(request_xgxx);
        sendRequest(request_xgxx, false);
    }

    /** 查询当日的新股中签信息 */
    public void sendNewStockZqRequest(boolean b) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder h = TradeHelper.getDataHolder("12024").setInt("1206", 0).setInt("1277", 20).setString("1026", "")
                .setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("6306", "1");
        TradePack[] tp = { new TradePack(h.getData()) };
        request_12024 = new TradeNioRequest(tp);
        registRequestListener(request_12024);
        request_12024.setExtraData(b);
        sendRequest(request_12024, true);
    }

    /** 查询可申购新股 */
    public void sendNewStockRequest() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder h = TradeHelper.getDataHolder("12924").setInt("1206", 0).setString("1022", "").setString("1023", "")
                .setInt("1277", 20).setString("2315", "4").setString("1972", "");
        TradePack[] tp = { new TradePack(h.getData()) };
        request_12924 = new TradeNioRequest(tp);
        registRequestListener(request_12924);
        sendRequest(request_12924, true);
    }

    /** 查询风险测评数据 */
    public void sendQueryRisk(boolean b) {

        DataHolder h = TradeHelper.getDataHolder("12282").setString("1671", "1");
        TradePack[] tp = { new TradePack(h.getData()) };
        request_12282 = new TradeNioRequest(tp);
        registRequestListener(request_12282);
        request_12282.setExtraData(b);
        sendRequest(request_12282, true);
    }

    /** 查询新三板或北交所新股,满足条件时弹出打新提醒 */
    public void sendThreeTradeIpo() {
        if (DzhConstCustom.isSupportThreeMarketStock20200107() && DzhConstCustom.isSupportBJStockExchange()) {
            ThreeTradeIPOQueryManager manager = new ThreeTradeIPOQueryManager();
            manager.setIpoCallBack(new ThreeTradeIPOQueryManager.IPOQueryCallBack() {
                @Override
                public void dialogDismiss() {
                    getLoadingDialog().dismiss();
                }

                @Override
                public void dialogShow() {
                    getLoadingDialog().show();
                }

                @Override
                public void getData(List<ThreeTradeNewStock> list) {
                    if (list != null && list.size() > 0) {
                        int newTip = MarketDataBase.getInstance().getInt("newstock_type_threeban_newtip", 1);
                        if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)
                                && TradeLogin.threeTradeNewStockValue == 1
                                && TradeHelper.getXgRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "1") == 1
                                && newTip == 1) {
                            showThreeTradeIpoDialog(list);
                            TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, "0", "1");
                        }
                    }
                }

                @Override
                public void requestNoData() {
                }
            });
            manager.sendIPOCalendar(4097);
        }
    }

    private void showThreeTradeIpoDialog(List<ThreeTradeNewStock> list) {
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvTitle.setText(DzhConstCustom.isSupportBJStockExchange() ? "今日北交所新股申购" : "今日新三板新股申购");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        tvTitle.setTextColor(getResources().getColor(R.color.black_color));
        int padding15 = (int) getResources().getDimension(R.dimen.dip15);
        int padding10 = (int) getResources().getDimension(R.dimen.dip10);
        tvTitle.setPadding(padding15, padding10, padding15, padding10);
        contentLayout.addView(tvTitle);
        for (int i = 0; i < list.size(); i++) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.newstock_sgtip_item, null);
            ((TextView) item.findViewById(R.id.tv_name)).setText(list.get(i).getStockName());
            ((TextView) item.findViewById(R.id.tv_code)).setText(list.get(i).getStockCode());
            contentLayout.addView(item);
        }
        CheckBox checkBox = new CheckBox(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(ConvertUtils.dp2px(15.0F), ConvertUtils.dp2px(12.0F), ConvertUtils.dp2px(12.0F), ConvertUtils.dp2px(15.0F));
        checkBox.setLayoutParams(params);
        checkBox.setButtonDrawable(R.drawable.checkbox_selector_circle);
        checkBox.setPadding(ConvertUtils.dp2px(10.0F), 0, 0, 0);
        checkBox.setTextColor(Color.parseColor("#898989"));
        checkBox.setTextSize(12.0F);
        checkBox.setText(DzhConstCustom.isSupportBJStockExchange() ? "不再接受北交所打新提醒" : "不再接受新三板打新提醒");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勾选后不再提醒
                MarketDataBase.getInstance().put("newstock_type_threeban_newtip", !isChecked ? 1 : 0);
            }
        });
        contentLayout.addView(checkBox);
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(DzhConstCustom.isSupportBJStockExchange() ? "北交所打新提醒" : "新三板打新提醒");
        dialog.setContentView(contentLayout);
        dialog.setConfirm("前往打新", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportSHSZBJKZZMERGE() > 0) {
                    String[] menus = getActivity().getResources().getStringArray(R.array.renew_menu);
                    for (int i = 0; i < menus.length; i++) {
                        if (menus[i].equals(getActivity().getResources().getString(R.string.renew_bj_new_stock))) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", i);
                            NewStockHelper.gotoNewStock(getActivity(), bundle);
                            return;
                        }
                    }
                    return;
                }
                startActivity(ThreeTradeSharePurchase.class);
            }
        });
        dialog.setCancel("取消", null);
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    public static class MyHandler extends Handler {
        private final WeakReference<TradeMenuGpNew> mFragment;

        public MyHandler(TradeMenuGpNew fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeMenuGpNew tradeMenuGpNew = mFragment.get();
            if (tradeMenuGpNew != null) {
                switch (msg.what) {
                    case 0:
                        tradeMenuGpNew.parseProtocol((String) msg.obj);
                        break;
                    case 1:
                        tradeMenuGpNew.parseStrategyMenu((String) msg.obj);
                        break;
                }
            }
        }
    }


    private void sendQueryProtocol() {
        Map<String, String> params = StrategyUtil.getBasicParamsMap();
        params.put("userAcct", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount());
        params.put("agreementId", "1");

        List<Map.Entry<String, String>> list = StrategyUtil.sortMapByASCII(params);// 签名参数

        String sign = StrategyUtil.getSign(list);

        Map<String, String> headers = new HashMap<>();
        headers.put("sign", sign);
        HttpsUtils.getOrDelete(StrategyUtil.getServerUrl() + "v1/agreement-def/getTrace?", params, headers, "GET",
                new RequestListener() {
                    @Override
                    public void onRepsonse(String result) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                });
    }

    private void sendQueryStrategy() {
        Map<String, String> params = StrategyUtil.getBasicParamsMap();

        List<Map.Entry<String, String>> list = StrategyUtil.sortMapByASCII(params);// 签名参数

        String sign = StrategyUtil.getSign(list);

        Map<String, String> headers = new HashMap<>();
        headers.put("sign", sign);
        HttpsUtils.getOrDelete(StrategyUtil.getServerUrl() + "v1/strategy-def/defs?", params, headers, "GET",
                new RequestListener() {
                    @Override
                    public void onRepsonse(String result) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                });
    }

    private void parseProtocol(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject parentObject = new JSONObject(result);
            String code = parentObject.optString("code", "");
            if (code.equals("0")) {
                JSONObject obj = parentObject.optJSONObject("result");
                if (obj != null) {
                    boolean sign = obj.optBoolean("sign");
                    if (!sign) {// 未签署,进入协议界面
                        String link = obj.optString("link", "");
                        int id = obj.optInt("id", 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", link);
                        bundle.putInt("id_Mark", id);
                        startActivity(StrategyProtocolScreen.class, bundle);
                    } else {
                        sendQueryStrategy();
                    }
                }
            } else {
                showMsg(StrategyUtil.getErrorValue(code));
            }
        } catch (Exception e) {
        }
    }

    private void parseStrategyMenu(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject parentObject = new JSONObject(result);
            String code = parentObject.optString("code", "");
            if (code.equals("0")) {
                JSONArray array = parentObject.optJSONArray("result");
                if (array != null) {
                    if (array.length() == 1) {
                        Bundle bundle = new Bundle();
                        JSONObject item = array.getJSONObject(0);
                        String name = item.optString("name");
                        bundle.putString("name_Mark", name);
                        startActivity(NewRobotMain.class, bundle);
                    } else {
                        ArrayList<StrategyMenuModel> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            StrategyMenuModel model = new StrategyMenuModel();
                            model.setName(item.optString("name", ""));
                            model.setDepict(item.optString("depict", ""));
                            model.setIcon(item.optString("icon", ""));
                            list.add(model);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("name_Mark", getResources().getString(R.string.Strategy_Trade));
                        bundle.putSerializable("list", list);
                        startActivity(StrategyMenu.class, bundle);
                    }
                }
            } else {
                showMsg(StrategyUtil.getErrorValue(code));
            }
        } catch (Exception e) {
        }
    }

    public void setXgsgMsg(String msg) {
        xgsgMsg.setVisibility(View.VISIBLE);
        xgsgMsg.setText(msg);
    }

    public void setXgsgPay(String msg) {
        mLlRemind.setVisibility(View.VISIBLE);
        xgsgPay.setText(msg);
    }

    @Override
    public void showCapital(Bean11104_12132 bean, boolean isClickRecapital) {
        creditTransferView.send12992();
        if (bean != null && bean.getCapitalList() != null) {
            int cnt = bean.getCapitalList().size();
            if (cnt > 0) {
                int flag = 0;
                for (int i = 0; i < cnt; i++) {
                    String str1415 = ((Bean11104_12132.Capital) bean.getCapitalList().get(i)).getStr1415();
                    if (str1415 != null && str1415.equals("1")) {
                        flag = i;
                        break;
                    }
                }
                if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                    capitalView.setData(bean.getDataHolder(), flag);
                } else {
                    capitalViewLarge.setData(bean.getDataHolder(), flag);
                }
                mdh = bean.getDataHolder();
                mchooseAccount = flag;
            }
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                initPopwin(mdh, isClickRecapital);
            } else {
                initPopwinLarge(mdh, isClickRecapital);
            }
            if (!isClickRecapital && DzhConstCustom.getFlag() != 8677) {
                sendNewStockRequest();
                sendKZZRequest();
                sendThreeTradeIpo();
            }
        } else if (isClickRecapital) {
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                if (mPopupWindow == null) {
                    initPopwin(mdh, true);
                } else {
                    mPopupWindow.showPopupWindow(mRootView);
                }
            } else if (mPopupWindowLarge == null) {
                initPopwinLarge(mdh, true);
            } else {
                mPopupWindowLarge.showPopupWindow(mRootView);
            }
        }
    }

    @Override
    public void showXWRPermission(Bean12764 bean) {
        if (!TextUtils.isEmpty(bean.getStr1739())) {
            XwrHelper.judgeXwrStatus(getActivity(), bean.getStr1739().toCharArray());
        }
    }

    private void showNextLoginMsg() {
        LoginMsgDialogUtil.loginMsgIndex++;
        loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
        isNeedDealQucikJump();
    }

    private void doLoginMsgLogic() {
        // 判断有没有显示公告
        if ((TradeLoginInfoScreen.isHasContent() || !TextUtils.isEmpty(TradeLoginInfoScreen.bulletinMsg)) && !loginMsgDialogUtil.isDialogShow()
                && !mIsHidden) {
            if (TradeHelper.hasLogined() && LoginMsgDialogUtil.loginMsgIndex == -1) {
                LoginMsgDialogUtil.loginMsgCount = TradeLoginInfoScreen.sContent.length;
                LoginMsgDialogUtil.loginMsgIndex = 0;
                loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
            } else {
                if (LoginMsgDialogUtil.loginMsgIndex < LoginMsgDialogUtil.loginMsgCount) {
                    String type = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][1];
                    String cha = String.valueOf('\u0002');
                    String c[] = TradeLoginInfoScreen.sContent[LoginMsgDialogUtil.loginMsgIndex][0].split("\\" + cha, -1);
                    if (type.equals("2") && TradeLoginInfoScreen.isForce) {
                        // 强制类型,重新显示当前消息
                    } else if (type.equals("8") && c.length > 2 && c[2].trim().equals("1")) {
                        // 强制退出！
                        TradeHelper.logoutCurrentAccount();
                        DelegateLoginManager.getInstance().clearLoginData();
                        TradeHelper.gotoTrade(getActivity());
                        return;
                    } else {
                        if (LoginMsgDialogUtil.isFromBulletinDialog) {
                            LoginMsgDialogUtil.isFromBulletinDialog = false;
                        } else {
                            LoginMsgDialogUtil.loginMsgIndex++;
                        }
                    }
                    loginMsgDialogUtil.showLoginMsg(getActivity(), LoginMsgDialogUtil.loginMsgIndex, this);
                } else {
                    sendPublicRequest();
                }
            }
        } else {
            if (!loginMsgDialogUtil.isDialogShow()) {
                sendPublicRequest();
            }
        }
    }

    /**
     * 登录消息处理完后的公共请求
     */
    private void sendPublicRequest() {
        if (TradeHelper.isSubscriptionNewShares() && DzhConstCustom.getFlag() != 8677) {
            registrationSystem();
        }
        if (DzhConstCustom.isSupportImportantReminder() && !DzhConstCustom.isSupportOnlineVoteHome() && DzhConstCustom.getFlag() != 8677) {
            OnlineVotingManager.getInstance().setContext(getActivity()).vote();
        }
        if (DzhConstCustom.isSupport22228Dialog()) {
            PromptManager.getInstance().setContext(getActivity()).send22228();
        }
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0 && DzhConstCustom.getFlag() == 8677) {
            sendNewStockRequest();
            sendKZZRequest();
            sendThreeTradeIpo();
        }
    }

    public void registrationSystem() {
        if (!TradeHelper.marking && TradeLogin.str6801 == 0) {
            sendRequest13144();
        } else if (TradeLogin.str6801 == 2 && !TradeHelper.marking) {
            TradeHelper.marking = true;
            ApproriatenessManager.getInstance2().judgeApproriateness(getActivity(), new ApproriatenessListenerImpl() {
                @Override
                public void approriatenessSuccess(String str1322) {
                }
            }, null, null, null, "23", "40", "0");
        }
    }

    private void updateIconMenuAdapter() {
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            tradeMenuAdapter.setTradeMenuCommonId(getTradeIconMenu());
            tradeMenuAdapter.setHasNewStock(isHasNewStock || isHasNewCovBond);
            tradeMenuAdapter.notifyDataSetChanged();
        }
    }

    private void updateListMenuAdapter() {
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            dealSpecialforEditableList();
            mSingleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表设置以及新股等小红点显示更新
     */
    private void updateDynamicMenu() {
        // 动态列表前端控制
        if (!DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            if (mAdapters != null && mAdapters.length > 0) {
                String[] dynaList = mAdapters[mAdapters.length - 1].getListName();
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(dynaList));
                if (list.contains(getResources().getString(R.string.TradeMenu_More))) {
                    return;
                }
                if ((DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) && !list.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                    if (XlSmHelper.getInstance().isSmNoSenseLogin()) {
                        return;
                    }
                    list.add(getResources().getString(R.string.TradeMenu_CertManager));
                    dynaList = list.toArray(new String[list.size()]);
                    mAdapters[mAdapters.length - 1].setListName(dynaList);
                    mAdapters[mAdapters.length - 1].notifyDataSetChanged();
                } else if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade() && list.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                    list.remove(getResources().getString(R.string.TradeMenu_CertManager));
                    dynaList = list.toArray(new String[list.size()]);
                    mAdapters[mAdapters.length - 1].setListName(dynaList);
                    mAdapters[mAdapters.length - 1].notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 新股界面列表adapter数据的update
     */
    private void updateListAdapter() {
        if (!DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            for (int i = 0; i < mAdapters.length; i++) {
                mAdapters[i].notifyDataSetChanged();
            }
        }
    }

    private void dealSpecialforEditableList() {
        mSingleListIds = getTradeListMenu();// 功能id
        ArrayList<TradeFunctionCategory> categoryList = new ArrayList<TradeFunctionCategory>();
        for (int i = 0; i < mSingleListIds.length; i++) {
            TradeFunctionCategory func = new TradeFunctionCategory(mSingleListIds[i]);
            if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_80008)) && isHasNewCovBond && isHasNewStock) {
                func.setPonitTip(getResources().getString(R.string.newstock_newbond_today));
            } else if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_80008)) && isHasNewStock) {
                func.setPonitTip(getResources().getString(R.string.newstock_today));
            } else if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_80008)) && isHasNewCovBond) {
                func.setPonitTip(getResources().getString(R.string.newbond_today));
            } else if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_80016)) && isHasThreeTradeNewStock && DzhConstCustom
                    .isSupportBJStockExchange()) {
                // 北交所新股
                func.setPonitTip(getResources().getString(R.string.newstock_today));
            } else if (mSingleListIds[i].equals(getResources().getString(R.string.trade_function_id_80700)) && isHasThreeTradeNewStock && !DzhConstCustom
                    .isSupportBJStockExchange()) {
                // 新三板新股
                func.setPonitTip(getResources().getString(R.string.newstock_today));
            }
            categoryList.add(func);
        }
        if (mSingleListView == null || mSingleAdapter == null) {
            mSingleListView = new NoScrollListView(getActivity());
            mRootView.findViewById(R.id.line1).setVisibility(View.GONE);
            mSingleAdapter = new TradeMainScreenListAdapter(getActivity(), categoryList);
            mSingleAdapter.setTradeMainScreenListOnItemClickListener(new TradeMainScreenListAdapter.TradeMainScreenListOnItemClickListener() {
                @Override
                public void onTradeMainScreenListOnItemClickListener(int tradePosition, String functionId) {
                    if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
                        gotoFunctionByListId(functionId);
                    } else {// 弹出登录
                        TradeHelper.gotoTradeLogin(0);
                    }
                }
            });
            mSingleListView.setAdapter(mSingleAdapter);
            mSingleListView.setBackgroundColor(Color.WHITE);
            mSingleListView.setDivider(null);
            mSingleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlListview.addView(mSingleListView, mSingleLayoutParams);
        } else {
            mSingleAdapter.setListData(categoryList);
            mSingleAdapter.notifyDataSetChanged();
        }
    }

    private String[] getTradeIconMenu() {
        String[] res;
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            if (DelegateDataBase.TRADE_ICON_FUNCTION_LIST == null) {
                res = getResources().getStringArray(R.array.TradeMenuCommonNew);
                DelegateDataBase.TRADE_ICON_FUNCTION_LIST = res;
                DelegateDataBase.getInstance().save(63);
                if (TradeFlagHelper.isLianchu8606()) {
                    SharedPreferencesUtil.getInstance(getActivity()).saveBoolean("hasUpdateCommon", true);// 已经更新过数据
                }
            } else {
                res = DelegateDataBase.TRADE_ICON_FUNCTION_LIST;

                boolean isNeedAdd = false;// 编辑按钮是否已存在
                // 遍历数据库，判断编辑按钮是否已存在。
                for (int i = 0; i < res.length; i++) {
                    if (res[i].equals(getResources().getString(R.string.trade_function_id_11))) {
                        isNeedAdd = true;// 已经存在,所以不需要再去添加
                    }
                }
                if (!isNeedAdd) {
                    // 不存在,在末尾添加
                    String[] s = res.clone();// 生成新数组
                    res = new String[s.length + 1];
                    res[s.length] = getResources().getString(R.string.trade_function_id_11);
                    // 原始数据进行赋值
                    for (int j = 0; j < s.length; j++) {
                        res[j] = s[j];
                    }
                }
            }
        } else {
            res = getResources().getStringArray(R.array.TradeMenuCommon);
        }
        return res;
    }

    private String[] addfxcpWithoutEdit(String[] res) {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(getActivity());
        boolean hasUpdateCommon = spUtil.getBoolean("hasUpdateCommon", false);
        String[] common = getResources().getStringArray(R.array.TradeMenuCommonNew);
        if (!hasUpdateCommon) {
            spUtil.saveBoolean("hasUpdateCommon", true);
        }
        if (!hasUpdateCommon && (res == null || res.length == 11)) {
            boolean isChanged = false;
            for (int i = 0; i < 10; i++) {
                if (!res[i].equals(common[i])) {
                    isChanged = true;
                    break;
                }
            }
            if (!isChanged) {
                DelegateDataBase.TRADE_ICON_FUNCTION_LIST = common;
                DelegateDataBase.getInstance().save(63);
                return common;
            }
        }
        return res;
    }

    private String[] getTradeListMenu() {
        String[] res;
        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            if (DelegateDataBase.TRADE_LIST_FUNCTION_LIST == null) {
                res = getResources().getStringArray(R.array.TradeMenuMainFunctions);
                DelegateDataBase.TRADE_LIST_FUNCTION_LIST = getResources().getStringArray(R.array.TradeMenuMainFunctions);// 编辑列表界面
                DelegateDataBase.getInstance().save(64);
            } else {
                res = DelegateDataBase.TRADE_LIST_FUNCTION_LIST;
                boolean isNeedAdd = false;// 编辑按钮是否已存在
                // 遍历数据库，判断编辑按钮是否已存在。
                for (int i = 0; i < res.length; i++) {
                    if (res[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                        isNeedAdd = true;// 已经存在,所以不需要再去添加
                    }
                }
                if (!isNeedAdd) {
                    // 不存在,在末尾添加
                    String[] s = res.clone();// 生成新数组
                    res = new String[s.length + 1];
                    res[s.length] = getResources().getString(R.string.trade_function_id_12);
                    // 原始数据进行赋值
                    for (int j = 0; j < s.length; j++) {
                        res[j] = s[j];
                    }
                }
            }
        } else {
            res = getResources().getStringArray(R.array.TradeMenuMainFunctions);
        }
        return res;
    }

    private void gotoBlockTrade() {
        if (TextUtils.isEmpty(checkOpenBlockTrade)) {
            send12376("20");
        } else {
            if ("1".equals(checkOpenBlockTrade)) {// 已开通跳转至交易界面
                startActivity(BlockTradeActivity.class);
            } else {// 未开通跳转至签约界面
                Bundle bundle = new Bundle();
                bundle.putString("name_Mark", getString(R.string.BlockTradePermission));
                bundle.putInt("type", 4101);
                bundle.putInt("mark_type", 2);
                startActivity(CDRFragmentActivity.class, bundle);
            }
        }
    }

    /**
     * 去某个界面
     */
    private void gotoFunctionByList(String listName) {
        if (listName.equals(getResources().getString(R.string.Strategy_Trade))) {
            sendQueryProtocol();
        } else if (listName.equals(getResources().getString(R.string.TradeMenu_NewRobot))) {
            if (mComplianceManager == null) {
                mComplianceManager = new NewRobotComplianceManager(this, this);
            }
            mComplianceManager.queryCompliance();
        } else if (listName.equals(getResources().getString(R.string.TradeMenu_ThreeTrade))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("has_new_stock", isHasThreeTradeNewStock);
            ((BaseActivity) getActivity()).startActivity(ThreeTradeMenu.class, bundle);
        } else if (listName.equals(getResources().getString(R.string.Trade_Margin))) {
            ((DelegateMainFragment) getParentFragment()).changeAccount(1);
        } else if (listName.equals(getResources().getString(R.string.TradeMenu_XWR))) {
            sendXWRPermit();
        } else if (listName.equals(getResources().getString(R.string.TradeAppropriatenessMenu_FXXXCX))
                && !DzhConstCustom.isSupportNewAppropriateness()) {
            sendQueryRisk(true);
        } else if (listName.equals(getResources().getString(R.string.TradeMenu_MarginMenu_Edit))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TradeMainListFunctionEditScreen.class);
            startActivityForResult(intent, 18);
        } else if (listName.equals(getString(R.string.TradeMenu_BlockTrade))) {// 大宗交易
            gotoBlockTrade();
        } else if (listName.equals(getString(R.string.TradeMenu_WEIXIN_PALM_HALL))) {// 微信掌上营业厅
            Intent intent = new Intent();
            intent.setClass(getActivity(), WechatPalmHallActivity.class);
            startActivity(intent);
        }else if (listName.equals(getString(R.string.Resale_Convertible_Shares))) {// 可转债转股
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            startActivity(ReSaleActivity.class, bundle);
        } else if (DzhConstCustom.getFlag() == 804
                && (listName.equals(getString(R.string.TradeMenu_GgtTrade)) || listName.equals(getString(R.string.TradeMenu_SgtTrade)))) {// 港股通交易

            final String market;
            final String riskLevel;
            if (listName.equals(getString(R.string.TradeMenu_SgtTrade))) {
                market = "15";
                riskLevel = "14";
            } else {
                market = "14";
                riskLevel = "13";
            }

            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), new ApproriatenessListenerImpl() {
                @Override
                public void approriatenessSuccess(String str1322) {
                    TradeHelper.gotoTradeFunctionScreenByName((BaseActivity) TradeMenuGpNew.this.getActivity(), listName);
                }
            }, null, null, null, riskLevel, market, "3");
        } else if (listName.equals(getString(R.string.TradeMenu_Otc))) {// OTC：先查开通状态
            gotoOTC();
        } else if (listName.equals(getString(R.string.TradeMenu_SpecialStockManager))) {// 特殊股票管理
            startActivity(SpecialStockManagerActivity.class);
        } else if (listName.equals(getString(R.string.TradeMenu_Condition_Sheet))) {
            LinkageJumpUtil.openUrl(getActivity(), DelegateLoginManager.str6227, "", false);
        }
        else {
            TradeHelper.gotoTradeFunctionScreenByName((BaseActivity) getActivity(), listName);
        }
    }

    /**
     * 根据功能id去往功能界面
     */
    private void gotoFunctionByListId(String listId) {
        if (listId.equals(getResources().getString(R.string.trade_function_id_12))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TradeMainListFunctionEditScreen.class);
            startActivityForResult(intent, 18);
        } else {
            TradeHelper.gotoTradeFunctionScreenById((BaseActivity) getActivity(), listId);
        }
    }

    /**
     * 显示或隐藏帐户界面信息
     */
    private void showHideAccountLayout() {
        if (layAccountView == null) {
            return;
        }

        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
            layAccountView.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.VISIBLE);
            if (DzhConstCustom.getFlag() == 8679) {
                btnExit.setText(getResources().getString(R.string.exitLogin));
            }
            layAccountView.post(new Runnable() {
                @Override
                public void run() {
                    layAccountView.setTranslationY(-layAccountView.getHeight());
                }
            });
            if (DzhConstCustom.isSupportLianchuLogin()) {
                layAccountView.setData(TradeHelper.entrust_mode);
            } else {
                layAccountView.setData();
            }
            if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                capitalView.showHideTip(false);
            }
        } else {
            btnExit.setVisibility(View.GONE);
            layAccountView.setTranslationY(-layAccountView.getHeight());
            layAccountView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        presenter = new TradeMenuPresenter();
        presenter.attachView(this);
        if (DzhConstCustom.getFlag() == 8660) {
            isSupportAwalkingDictionaryShow = true;
        }

        loginMsgDialogUtil = new LoginMsgDialogUtil(nextDialog);
        Protector.getInstance(getActivity()).setProtectLoginMsgListener(this);
        mInflater = LayoutInflater.from(getActivity());
        String[] res = getTradeIconMenu();

        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            tradeMenuAdapter = new TradeMenuAdapter(getActivity(), res);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
            trade_menu_recyclerview.setLayoutManager(manager);
        } else {
            tradeMenuAdapter = new TradeMenuAdapter(getActivity(), res, 0);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
            trade_menu_recyclerview.setLayoutManager(manager);
        }
        if (DzhConstCustom.getFlag() == 8606) {
            tradeMenuAdapter.setNormalSize(16);
        }
        trade_menu_recyclerview.setAdapter(tradeMenuAdapter);
        tradeMenuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 0) {
                    if (DzhConstCustom.isSupportLoginMsgSeparate() && !hasRequest22036) {
                        return;
                    }
                    if (DzhConstCustom.isSupportTradeMainFunctionsEditable()
                            && tradeMenuAdapter.getTradeMenuCommonId()[position].equals(getResources().getString(R.string.trade_function_id_11))) {// 编辑按钮
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TradeMainIconFunctionEditScreen.class);
                        startActivityForResult(intent, 17);
                    } else {
                        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
                            TradeHelper.gotoTradeFunctionScreenById((BaseActivity) getActivity(), tradeMenuAdapter.getTradeMenuCommonId()[position]);
                        } else {
                            TradeHelper.gotoTradeFunctionScreenByName((BaseActivity) getActivity(), tradeMenuAdapter.getTradeMenuCommon()[position]);
                        }
                    }
                } else {
                    TradeHelper.gotoTradeLogin(0);
                }
            }
        });

        if (DzhConstCustom.isSupportTradeMainFunctionsEditable()) {
            dealSpecialforEditableList();
        } else {
            String[] mListNamesIds = getResources().getStringArray(R.array.TradeMenuMainIds);
            mListViews = new NoScrollListView[mListNamesIds.length];
            mListNames = new String[mListViews.length][];
            mAdapters = new MyAdapter[mListViews.length];
            mLayoutParams = new LinearLayout.LayoutParams[mListViews.length];

            for (int i = 0; i < mListViews.length; i++) {
                // 一体化的话，更多界面功能添加“交易设置”
                if (TradeHelper.isMarketMainboardTransformation() && i == mListViews.length - 1) {
                    int arrayId = getResources().getIdentifier(mListNamesIds[i], "array", getActivity().getPackageName());
                    String[] s = getResources().getStringArray(arrayId);
                    if (getResources().getString(R.string.TradeMenu_More).equals(s[s.length - 1])) {
                        s[s.length - 1] = getResources().getString(R.string.TradeMenu_Trade_Setting);
                        mListNames[i] = ArrayUtils.add(s, new String[] { getResources().getString(R.string.TradeMenu_More) });
                    } else {
                        mListNames[i] = ArrayUtils.add(s, new String[] { getResources().getString(R.string.TradeMenu_Trade_Setting) });
                    }
                } else {
                    int id = getResources().getIdentifier(mListNamesIds[i], "array", getActivity().getPackageName());
                    mListNames[i] = getResources().getStringArray(id);
                }
                mAdapters[i] = new MyAdapter();
                mAdapters[i].setListName(mListNames[i]);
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
            updateDynamicMenu();
        }

        handler = new MyHandler(this);
        if (TradeHelper.newStockNum == -1 || (DzhConstCustom.isSupportBJStockExchange() && TradeHelper.newBjsStockNum == -1)) {// 第一次本地存储没有,则发送请求
            sendNewStockRequestJson();
        }

        if (TradeHelper.conBondNum == -1) {// 第一次本地存储没有,则发送请求
            sendKZZRequest();
        }
    }

    private void initHeaders() {
        String[][] falgs = AWalkingDictionary.getHeadersAndFields("11105");
        headers = falgs[0];
        fields = falgs[1];
        if (headers == null || fields == null) {
            headers = new String[] { "" };
            fields = new String[] { "" };
        }
    }

    /** 点击资金弹出popWindow */
    private void initPopwin(DataHolder dh, boolean isClickRecapital) {
        if (dh == null || dh.getRowCount() == 0) {
            if (isClickRecapital) {// 点击之后进行提示
                promptTrade("数据异常，请稍候再试...");
            }
            return;
        }
        if (mPopupWindow == null) {
            String[][] falgs = AWalkingDictionary.getHeadersAndFields("11105");
            headers = falgs[0];
            fields = falgs[1];
            len = fields.length;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fund_detail_popwin, null);
            TableLayout table = view.findViewById(R.id.auto_table);
            TableRow[] lin = new TableRow[len];
            CustomTextView[] tv1 = new CustomTextView[len];
            value_tv = new CustomTextView[len];

            for (int i = 0; i < len; i++) {
                if (DzhConstCustom.getFlag() == 8678 && fields[i].equals("1415")) {// 该定制版本不显示1415字段
                    continue;
                }
                lin[i] = new TableRow(getActivity());
                lin[i].setGravity(Gravity.CENTER);
                tv1[i] = new CustomTextView(getActivity());
                tv1[i].setWidth(0);
                tv1[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                tv1[i].setTextColor(getResources().getColor(R.color.black));
                tv1[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv1[i].setMaxSize(16);
                tv1[i].setPadding(10, 5, 10, 5);
                lin[i].addView(tv1[i]);
                tv1[i].setText(headers[i]);

                value_tv[i] = new CustomTextView(getActivity());
                value_tv[i].setWidth(0);
                value_tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                value_tv[i].setTextColor(getResources().getColor(R.color.black));
                value_tv[i].setGravity(Gravity.LEFT);
                value_tv[i].setMaxSize(16);
                value_tv[i].setPadding(70, 5, 10, 5);
                lin[i].addView(value_tv[i]);
                value_tv[i].setText("--");
                table.addView(lin[i]);
            }

            mPopupWindow = new SelfPopwindow(getActivity());
            mPopupWindow.setCapitalRootView(view);
            mPopupWindow.setTitle("资金详情");
        }
        for (int i = 0; i < len; i++) {
            if (DzhConstCustom.getFlag() == 8678 && fields[i].equals("1415")) {// 该定制版本不显示1415字段
                continue;
            }
            String str = Functions.nonNull(dh.getString(mchooseAccount, fields[i]));
            if (fields[i].equals("1028")) {
                str = TradeHelper.getCurrencyName(str);
            }
            if (fields[i].equals("1064") || fields[i].equals("2223") || fields[i].equals("6099")) {// 盈亏类字段按正负着色
                setTextColor(str, value_tv[i]);
            }
            if (str.equals("")) {
                str = "--";
            }
            value_tv[i].setText(str);
            handleFund(value_tv[i], fields[i], dh);
        }
        if (isClickRecapital) {
            mPopupWindow.showPopupWindow(mRootView);// 显示popupWindow
        }
    }

    /** 点击资金弹出popWindow大 */
    private void initPopwinLarge(DataHolder dh, boolean isClickRecapital) {
        if (dh == null || dh.getRowCount() == 0) {
            if (isClickRecapital) {// 点击之后进行提示
                promptTrade("数据异常，请稍候再试...");
            }
            return;
        }
        if (mPopupWindowLarge == null) {
            String[][] falgs = AWalkingDictionary.getHeadersAndFields("11105");
            headers = falgs[0];
            fields = falgs[1];
            len = fields.length;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fund_detail_popwin, null);
            TableLayout table = view.findViewById(R.id.auto_table);
            TableRow lin[] = new TableRow[len];
            CustomTextView tv1[] = new CustomTextView[len];
            value_tv_large = new CustomTextView[len];

            for (int i = 0; i < len; i++) {
                if (DzhConstCustom.getFlag() == 8678 && fields[i].equals("1415")) {// 该定制版本不显示1415字段
                    continue;
                }
                lin[i] = new TableRow(getActivity());
                lin[i].setGravity(Gravity.CENTER);
                tv1[i] = new CustomTextView(getActivity());
                tv1[i].setWidth(0);
                tv1[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                tv1[i].setTextColor(getResources().getColor(R.color.black));
                tv1[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv1[i].setMaxSize(16);
                tv1[i].setPadding(10, 5, 10, 5);
                lin[i].addView(tv1[i]);
                tv1[i].setText(headers[i]);

                value_tv_large[i] = new CustomTextView(getActivity());
                value_tv_large[i].setWidth(0);
                value_tv_large[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2));
                value_tv_large[i].setTextColor(getResources().getColor(R.color.black));
                value_tv_large[i].setGravity(Gravity.LEFT);
                value_tv_large[i].setMaxSize(16);
                value_tv_large[i].setPadding(70, 5, 10, 5);
                lin[i].addView(value_tv_large[i]);
                value_tv_large[i].setText("--");
                table.addView(lin[i]);
            }

            mPopupWindowLarge = new SelfPopwindow(getActivity());
            mPopupWindowLarge.setCapitalRootView(view);
            mPopupWindowLarge.setTitle("资金详情");
            mPopupWindowLarge.setTitleSize(16.0F);
        }
        for (int i = 0; i < len; i++) {
            if (DzhConstCustom.getFlag() == 8678 && fields[i].equals("1415")) {// 该定制版本不显示1415字段
                continue;
            }
            String str = Functions.nonNull(dh.getString(mchooseAccount, fields[i]));
            if (fields[i].equals("1028")) {
                str = TradeHelper.getCurrencyName(str);
            }
            if (fields[i].equals("1064") || fields[i].equals("2223") || fields[i].equals("6099")) {// 盈亏类字段按正负着色
                setTextColor(str, value_tv_large[i]);
            }
            if (str.equals("")) {
                str = "--";
            }
            value_tv_large[i].setText(str);
            handleFund(value_tv_large[i], fields[i], dh);
        }
        if (isClickRecapital) {
            mPopupWindowLarge.showPopupWindow(mRootView);// 显示popupWindow
        }
    }

    private void handleFund(TextView tv, String field, DataHolder dh) {
        try {
            if (TradeFlagHelper.isYinhe8638() && dh.getBody()[mchooseAccount].containsKey("1273")) {
                String str1273 = dh.getString(mchooseAccount, "1273");
                str1273 = TradeHelper.changeWithFields("1273", str1273);
                JsonObject jo1273 = new JsonParser().parse(str1273).getAsJsonObject();
                String money = "";
                boolean handle = false;
                if (TextUtils.equals("1087", field)) {
                    money = jo1273.get("AcctTotalAsset").getAsString();
                    handle = true;
                } else if (TextUtils.equals("1065", field)) {
                    money = jo1273.get("AcctMktVal").getAsString();
                    handle = true;
                } else if (TextUtils.equals("1064", field)) {
                    money = jo1273.get("AcctRefPl").getAsString();
                    handle = true;
                } else if (TextUtils.equals("1078", field)) {
                    money = jo1273.get("AcctUsableCptl").getAsString();
                    handle = true;
                } else if (TextUtils.equals("1079", field)) {
                    money = jo1273.get("AcctBal").getAsString();
                    handle = true;
                }
                if (!TextUtils.isEmpty(money)) {
                    money = new BigDecimal(money).setScale(3, RoundingMode.DOWN).toString();
                    tv.setText(money);
                } else {
                    if (handle) {
                        tv.setText("--");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 退出交易确认
     */
    public void exitwt() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        if (DzhConstCustom.getFlag() == 8686) {
            dialog.setContent("您确定要退出账户吗？");
        } else {
            dialog.setContent("你确定退出？");
        }
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportSyncClearAccountWhenExit()) {
                    sendRequest12002();
                } else {
                    logOutTrade();
                }
            }

        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * 根据数值正负设置颜色
     *
     */
    private void setTextColor(String value, TextView v) {
        if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0) {
            v.setTextColor(Color.RED);
        } else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0) {
            v.setTextColor(getResources().getColor(R.color.bule_color));
        } else {
            v.setTextColor(Color.BLACK);
        }
    }

    public void gotoOTC() {
        if (OtcManager.str1863 == null) {
            send12376("6");
            return;
        }
        if (OtcManager.str1863.equals("1")) {
            ((BaseActivity) getActivity()).startActivity(OtcMenuV2.class);
        } else {
            promptTrade("提示", "您尚未进行OTC开户，是否立即开通OTC业务？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id_Mark", 12376);
                    bundle.putString("name_Mark", "OTC首次开户");
                    bundle.putString("id_type", "1");
                    startActivity(CashBaoQuirys.class, bundle);
                }
            }, null, null);
        }
    }

    /**
     * 新股第一次进去发送定制化url请求
     */
    private void sendNewStockRequestJson() {
        newStockRequest = new HttpRequest();
        newStockRequest.setUrl(DzhConstCustom.getXGSG_URL());
        newStockRequest.setRequestListener(this);
        sendRequest(newStockRequest);
    }

    /**
     * 可转债第一次进去发送定制化url请求
     */
    private void sendKZZRequest() {
        kzzRequest = new HttpRequest();
        kzzRequest.setUrl(DzhConstCustom.getKZZSG_JSON());
        kzzRequest.setRequestListener(this);
        sendRequest(kzzRequest);

    }

    /**
     * 13144 注册信息请求
     */
    private void sendRequest13144() {
        DataHolder mDataHolder = TradeHelper.getDataHolder("13144").setInt("1868", 1);
        TradePack[] tp = { new TradePack(mDataHolder.getData()) };
        request13144 = new TradeNioRequest(tp);
        request13144.setRequestListener(this);
        sendRequest(request13144);
    }

    /**
     * 13146 注册信息提示
     */
    private void sendRequest13146() {
        DataHolder mDataHolder = TradeHelper.getDataHolder("13146").setInt("1868", 1).setInt("1026", 1);
        TradePack[] tp = { new TradePack(mDataHolder.getData()) };
        request13146 = new TradeNioRequest(tp);
        request13146.setRequestListener(this);
        sendRequest(request13146);
    }

    /**
     * 22036  登录提示信息请求
     */
    private void sendRequest22036() {
        DataHolder mDataHolder = TradeHelper.getDataHolder("22036").setInt("1026", 0);
        TradePack[] tp = { new TradePack(mDataHolder.getData()) };
        request22036 = new TradeNioRequest(tp);
        request22036.setRequestListener(this);
        sendRequest(request22036);
        TradeHelper.isNeedRequest22226 = false;
    }

    /**
     * 22226 登陆提示信息请求
     */
    private void sendRequest22226() {
        TradeLogin.str1326 = "";
        DataHolder mDataHolder = TradeHelper.getDataHolder("22226").setInt("1552", 0);
        TradePack[] tp = { new TradePack(mDataHolder.getData()) };
        request22226 = new TradeNioRequest(tp);
        request22226.setRequestListener(this);
        sendRequest(request22226);
        TradeHelper.isNeedRequest22226 = false;
    }

    private TradeNioRequest request12002;
    private void realRequest12002() {
        DataHolder h = TradeHelper.getDataHolder("12002");
        TradePack[] tp = new TradePack[] { new TradePack(h.getData()) };
        request12002 = new TradeNioRequest(tp);
        request12002.setRequestListener(this);
        sendRequest(request12002);
    }

    private void sendRequest12002() {
        if (DzhConstCustom.isSMTrade()) {
            if (!isNeedSMTradeConnection()) {
                realRequest12002();
            }
        } else {
            realRequest12002();
        }
    }

    private boolean isNeedSMTradeConnection() {
        if ((DzhConstCustom.isXiaoleiSMTrade() && !DelegateLoginManager.getInstance().isXiaoleiSmConnected()) || (!DzhConstCustom.isXiaoleiSMTrade() && SMHelper.getKey() == null)) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    //实现真正的12002请求
                    realRequest12002();
                }

                @Override
                public void connectFailed() {
                    logOutTrade();
                }
            }, false);
            return true;
        }
        return false;
    }
}
