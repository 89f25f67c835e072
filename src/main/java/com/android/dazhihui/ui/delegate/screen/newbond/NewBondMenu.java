/*
 * Builds the bond cash-trading menu screen, which has a header, a set of image shortcuts and a
 * RecyclerView of business entries, and it also requests the account's capital. onCreate binds the
 * views and click listeners and then calls initData. initData fills the list, hides groups when
 * the list is empty or for one flag value, and calls sendCaptial. A tap on a list item first
 * checks for own-side info and then goes to gotoFunction, which picks a tab activity by comparing
 * the item's name with string resources. handleResponse matches the reply against request_captial
 * and writes the formatted available amount into mTvCapitalAvailable, following the hide-capital
 * setting.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal.CompeteDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能菜单 Activity
 */
public class NewBondMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    private DzhHeader mTitleView;
    private ImageView mIvDealObjectManage;
    private ImageView mIvSelfObjectManage;
    private Group mGroupSelfObject;
    private Group mGroupDealObject;
    private Group mGroupRuleObject;

    private ImageView mIvRuleExplain;
    private ImageView mIvMatchTip;
    private ImageView mIvMatchDeal;
    private ImageView mIvMatchCancel;
    private ImageView mIvMatchCaptial;
    private ImageView mIvMatchQuery;
    private RecyclerView mRecyclerView;

    /**
     * Stops capital requests from overlapping. sendCaptial clears it before sending and
     * handleResponse sets it again when the matching reply arrives. While it is false, calls to
     * sendCaptial do nothing.
     */
    private boolean isSendCapitalEnd = true;
    /**
     * Kept so handleResponse can tell the capital reply from other replies by comparing
     * references.
     */
    private TradeNioRequest request_captial = null;
    /**
     * Holds the formatted available amount from the last capital reply. It is null until the first
     * reply arrives.
     */
    private String mMoney;
    private TextView mTvCapitalAvailable;
    private CheckBox mCbShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bond_menu);
        mTitleView = (DzhHeader) findViewById(R.id.title);
        mIvDealObjectManage = (ImageView) findViewById(R.id.iv_deal_object_manage);
        mIvSelfObjectManage = (ImageView) findViewById(R.id.iv_self_object_manage);
        mGroupSelfObject = findViewById(R.id.group_self_object);
        mGroupDealObject = findViewById(R.id.group_deal_object);
        mGroupRuleObject = findViewById(R.id.group_rule_object);
        mIvRuleExplain = findViewById(R.id.iv_rule_explain);
        mIvMatchTip = findViewById(R.id.ic_match_tip);
        /**北交所使用专属的提示图*/
        if (DzhConstCustom.isSupportBjsNewBondEntrust()) {
            mIvMatchTip.setImageResource(R.drawable.ic_match_tip_bj);
        }
        mIvMatchDeal = findViewById(R.id.iv_match_deal);
        mIvMatchCancel = findViewById(R.id.iv_match_cancel);
        mIvMatchCaptial = findViewById(R.id.iv_match_captial);
        mIvMatchQuery = findViewById(R.id.iv_match_query);
        mTvCapitalAvailable = findViewById(R.id.tv_capital_available);
        mCbShow = findViewById(R.id.cbShow);
        // The checkbox is made visible only inside this branch. handleResponse masks the amount
        // only while the checkbox is visible, so outside this branch the checkbox's layout
        // visibility decides whether masking happens.
        if(TradeFlagHelper.isYinhe8638()){
            mTvCapitalAvailable.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
            mCbShow.setVisibility(View.VISIBLE);
            // Checked means the amount is shown, so the stored hide flag is inverted here and in
            // the listener.
            mCbShow.setChecked(!CapitalShowUtil.isHideCapital());
            mCbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CapitalShowUtil.setHideCapital(!isChecked);
                    mTvCapitalAvailable.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
                }
            });
        }
        mRecyclerView = findViewById(R.id.recyclerView);
        // Passes this activity as the title creator and as the listener, so createTitleObj and
        // getTitle act as the callbacks for the header.
        mTitleView.create(this, this);
        mIvDealObjectManage.setOnClickListener(this);
        mIvSelfObjectManage.setOnClickListener(this);
        mIvRuleExplain.setOnClickListener(this);
        mIvMatchDeal.setOnClickListener(this);
        mIvMatchCancel.setOnClickListener(this);
        mIvMatchCaptial.setOnClickListener(this);
        mIvMatchQuery.setOnClickListener(this);

        // The own-side group shows only when NewBondUtils requires own deal-object info. initData
        // may hide it again afterwards.
        mGroupSelfObject.setVisibility(NewBondUtils.requireOwnDealObject() ? View.VISIBLE : View.GONE);
        // For these two flag values the rule-explanation group is hidden.
        if (DzhConstCustom.getFlag() == 8650 || DzhConstCustom.getFlag() == 8624) {
            mGroupRuleObject.setVisibility(View.GONE);
        }

        initData();
    }

    /**
     * Menu entries come from the NewBondBusinessMenu array only when entrust mode is 0. Each of
     * them keeps type 0, the int default. In any other mode the list stays empty and both
     * object-management groups are hidden.
     */
    private void initData() {
        ArrayList<Menu> menus = new ArrayList<>();
        if (TradeHelper.entrust_mode == 0) {
            String[] array = getResources().getStringArray(R.array.NewBondBusinessMenu);
            for (int i = 0; i < array.length; i++) {
                Menu menu = new Menu();
                menu.name = array[i];
                menus.add(menu);
            }
            /**北交所支持协商时追加一项类型为1的菜单*/
            if (DzhConstCustom.isSupportBjsNewBondEntrust() && DzhConstCustom.isSupportBjsNewBondEntrustNegotiate() && menus.size() > 0) {
                Menu menu = new Menu();
                menu.name = getResources().getString(R.string.NewBondBusinessMenu_XSCJ);
                menu.type = 1;
                menus.add(menu);
            }
        }
        if (menus.size() == 0) { //没有任何权限隐藏交易对象管理
            mGroupSelfObject.setVisibility(View.GONE);
            mGroupDealObject.setVisibility(View.GONE);
        }
        // This flag value hides both groups whatever the list holds, overriding the visibility set
        // in onCreate.
        if (DzhConstCustom.getFlag() == 8661) {
            mGroupSelfObject.setVisibility(View.GONE);
            mGroupDealObject.setVisibility(View.GONE);
        }
        BaseQuickAdapter<Menu, BaseViewHolder> adapter = new MenuAdapter(menus);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If own-side info is required but none is selected, the user gets a prompt
                // instead of the function. Confirming the prompt opens MySelfEditActivity.
                if (NewBondUtils.requireOwnDealObject() && DealObjectUtils.getOwnSelectObject() == null) {
                    promptTrade("提示", "尊敬的用户，系统尚未检测到您的本方信息，请先完善本方信息。", "去完善", "取消", new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {
                            MySelfEditActivity.start(mContext);
                        }
                    }, null, null);
                } else {
                    // The adapter's data is the menus list, so position maps straight to a Menu.
                    Menu menu = (Menu) adapter.getData().get(position);
                    String name = menu.name;
                    gotoFunction(name, menu.type);
                }

            }
        });
        // Sends the capital request once the list is ready. sendCaptial skips it when the user is
        // not logged in or an earlier request is still pending.
        sendCaptial();
    }

    /**
     * Dispatches by comparing the display name with four string resources, and a name that matches
     * none of them does nothing. Only the negotiated-deal branch passes type on, so a type-1 entry
     * and a type-0 entry with that name both open ConsultDealTabActivity but with different type
     * values.
     */
    private void gotoFunction(String name, int type) {
        Resources res = getResources();
        if (name.equals(res.getString(R.string.NewBondBusinessMenu_XSCJ))) {
            ConsultDealTabActivity.start(mContext, type);
        } else if (name.equals(res.getString(R.string.NewBondBusinessMenu_DJCJ))) {
            ClickDealTabActivity.start(mContext);
        } else if (name.equals(res.getString(R.string.NewBondBusinessMenu_XJCJ))) {
            PriceDealTabActivity.start(mContext);
        } else if (name.equals(res.getString(R.string.NewBondBusinessMenu_JMCJ))) {
            CompeteDealTabActivity.start(mContext);
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // Every clicked header child must carry an Integer tag, because unboxing a null tag throws
        // NullPointerException.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "债券现券交易";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance that is passed back, which replaces the one found in onCreate.
        mTitleView = header;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Only replies to the current request_captial are handled here, and other requests get
        // only the superclass handling.
        if (response instanceof TradeNioResponse) {
            if (request == request_captial) {
                // Reset before any early return, so a failed or empty reply still allows a new
                // request.
                isSendCapitalEnd = true;
                TradePack pack = ((TradeNioResponse) response).getTradePack();
                // If the pack check fails, the method stops silently and leaves the amount
                // unchanged.
                if (!TradePack.existDB(pack, mContext)) {
                    return;
                }
                DataHolder holder = DataHolder.getFrom(pack.getData());

                // A server-side error shows the holder's message as a centred toast and leaves the
                // amount unchanged.
                if (!holder.isOK()) {
                    Toast toast = Toast.makeText(mContext, holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                final int rowCount = holder.getRowCount();
                if (rowCount <= 0) return;
                // Picks the first row whose field 1415 equals "1" and falls back to row 0 when
                // none matches. Example: rows holding "0", "1", "1" give index 1.
                int index = 0;
                for (int i = 0; i < rowCount; i++) {
                    String value = holder.getString(i, "1415");
                    if (value != null && value.equals("1")) {
                        index = i;
                        break;
                    }
                }

                // Field 1078 of the chosen row is converted by changeWithFields and then formatted
                // by Util.caculateValue, with "--" given as the fallback text.
                String availablemoney = TradeHelper.changeWithFields("1078", holder.getString(index, "1078"));

                mMoney = Util.caculateValue(availablemoney, "--");
                // The amount is masked only when the hide flag is set and the checkbox is visible,
                // and the checkbox is visible only under the onCreate flag check.
                mTvCapitalAvailable.setText(CapitalShowUtil.isHideCapital() && mCbShow.getVisibility() == View.VISIBLE?"****":mMoney);

            }
        }
    }

    /**
     * Builds a function 11104 request with fields 1028 set to "0" and 1234 set to "1", and wraps
     * it in a single-pack TradeNioRequest. The request is stored in request_captial and the
     * listener is registered before sending, so handleResponse can match the reply. Nothing is
     * sent when the user is not logged in or an earlier capital request has not returned.
     */
    public void sendCaptial() {
        if (TradeHelper.hasLogined() && isSendCapitalEnd) {
            isSendCapitalEnd = false;
            DataHolder appendDHRequestDetailed = TradeHelper.getDataHolder("11104");
            appendDHRequestDetailed.setString("1028", "0")
                    .setString("1234", "1");
            TradePack capitalPack = new TradePack(appendDHRequestDetailed.getData());
            request_captial = new TradeNioRequest(new TradePack[]{capitalPack});
            registRequestListener(request_captial);
            sendRequest(request_captial, false);
        }
    }

    /**
     * Routes each shortcut by its view id. The four match shortcuts all open
     * TradeCommonStock.startNewBond and differ only in the type they put in the bundle: 0, 2, 3 or
     * 4.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_deal_object_manage) {
            DealObjectEditActivity.start(mContext);
        } else if (viewId == R.id.iv_self_object_manage) {
            MySelfEditActivity.start(mContext);
        } else if (viewId == R.id.iv_rule_explain) {
            LinkageJumpUtil.openUrl(this, "http://bond-rules.example:8416/index.html#/home", "");

        } else if (viewId == R.id.iv_match_deal) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            TradeCommonStock.startNewBond(mContext, bundle);
        } else if (viewId == R.id.iv_match_cancel) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            TradeCommonStock.startNewBond(mContext, bundle);
        } else if (viewId == R.id.iv_match_captial) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            TradeCommonStock.startNewBond(mContext, bundle);
        } else if (viewId == R.id.iv_match_query) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            TradeCommonStock.startNewBond(mContext, bundle);
        }
    }

    /**
     * Uses Menu.type as the view type: 0 uses item_new_bond_menu and 1 uses item_new_bond_menu_bj.
     * No layout is registered for any other value.
     */
    public static class MenuAdapter extends BaseQuickAdapter<Menu, BaseViewHolder> {
        public MenuAdapter(@Nullable List<Menu> beans) {
            super(beans);
            setMultiTypeDelegate(new MultiTypeDelegate<Menu>() {
                @Override
                public int getItemType(Menu entity) {
                    return entity.type;
                }
            });
            getMultiTypeDelegate().registerItemType(0, R.layout.item_new_bond_menu)
                    .registerItemType(1, R.layout.item_new_bond_menu_bj);
        }

        @Override
        public void convert(BaseViewHolder helper, Menu item) {
            int itemViewType = item.type;
            if (itemViewType == 0) {
                // In type-0 rows, setGone with true makes the tip icon visible. That happens only
                // for the negotiated-deal name while the exchange flag is on, and every other
                // type-0 row hides the icon.
                if (DzhConstCustom.isSupportBjsNewBondEntrust()){
                    if(item.name.equals(DzhApplication.getAppInstance().getResources().getString(R.string.NewBondBusinessMenu_XSCJ))){
                        helper.setGone(R.id.iv_tip, true).
                                setImageResource(R.id.iv_tip, R.drawable.ic_match_tip_sz_stock);
                    }else {
                        helper.setGone(R.id.iv_tip, false);
                    }
                }else {
                    helper.setGone(R.id.iv_tip, false);
                }
                // Both row types show the name and an explanation that is looked up by name
                // through TradeHelper.getStockOptionExplain.
                String introduce = TradeHelper.getStockOptionExplain(mContext, item.name);
                helper.setText(R.id.tv_content, item.name)
                        .setText(R.id.tv_introduce,introduce);
            } else if (itemViewType == 1) {
                String introduce = TradeHelper.getStockOptionExplain(mContext, item.name);
                helper.setText(R.id.tv_content, item.name)
                        .setText(R.id.tv_introduce,introduce);
            }
        }
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to the activity. Its
     * type chooses the row layout and is also passed on to ConsultDealTabActivity.
     */
    public class Menu {
        public String name;
        public int type;//0为原始功能，1为新增功能
    }
}
