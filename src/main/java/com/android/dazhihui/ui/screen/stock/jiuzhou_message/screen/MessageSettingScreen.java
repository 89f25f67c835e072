/*
 * Builds a list of push-notification switches in a RecyclerView through MsgSetAdapter, with one
 * row for each message type that DzhConstCustom reports as supported. init wires up the views, the
 * list and the header once. onResume clears msgList and refills it from SettingManager each time
 * the screen comes back, then tells the adapter to redraw. msgList is the list handed to the
 * adapter's constructor, and it is refilled in place rather than replaced. A row tap is allowed
 * only when TradeHelper reports a phone number; otherwise a dialog offers the mobile login.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter.MsgSetAdapter;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.listener.RecyclerViewListener;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.model.MessageSetModel;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置界面
 */
public class MessageSettingScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    //消息设置数据key
    public static String MESSAGE_SYSTEM = "message_system_";//系统消息
    public static String MESSAGE_INVESTMENT = "message_investment_";//投资秘书
    public static String MESSAGE_TRADINGASSISTANT = "message_tradingassistant_";//交易助手
    public static String MESSAGE_NEWTIPS = "message_newtips_";//每日话术
    public static String MESSAGE_STOCKWARN = "message_stockwarn_";//股票预警消息
    public static String MESSAGE_SELFSTOCK = "message_selfstock_";//自选股预警消息
    public static String MESSAGE_NEWSTOCK = "message_newstock_";//新股申购消息
    private DzhHeader dzhHeader;
    private String title;
    private RecyclerView recyclerView;
    private MsgSetAdapter msgSetAdapter;
    /**
     * Only setListData fills this list, so it is empty until the first onResume.
     */
    private List<MessageSetModel> msgList = new ArrayList<MessageSetModel>();
    private TextView warn_tip_tv;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.system_news_layout);
        // findViews must run first, because initRecyclerView uses recyclerView and initData uses
        // dzhHeader and warn_tip_tv. Rows are added later, in onResume.
        findViews();
        initRecyclerView();
        initData();
    }

    private void findViews() {
        dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        warn_tip_tv = (TextView) findViewById(R.id.warn_tip_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initData() {
        // The push_setting default applies when there are no extras or the extras lack "name".
        // It must be set before dzhHeader.create, since
        // createTitleObj reads it.
        Bundle bundle = getIntent().getExtras();
        title = getResources().getString(R.string.push_setting);
        if (bundle != null) {
            title = bundle.getString("name", title);
        }
        dzhHeader.create(this, this);
        warn_tip_tv.setVisibility(View.VISIBLE);
    }

    /**
     * A static accessor that the anonymous tap listener below uses to reach the same msgList
     * instance.
     */
    public static List getMsgList(MessageSettingScreen messageSettingScreen) {
        return messageSettingScreen.msgList;
    }

    public void warnTelephoneFirstAlertDialog(String str) {
        // Shows a two-button dialog with str as its message. Cancel only dismisses it; the other
        // button starts the mobile-login flow through TradeHelper and then dismisses.
        final Dialog dialog = new Dialog(this, R.style.dialog_zixuan_warn);
        dialog.setContentView(R.layout.warn_zixuan_dialog);
        Button cancel = (Button) dialog.findViewById(R.id.btn_exit_cancel);
        Button exit = (Button) dialog.findViewById(R.id.btn_exit_login);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeHelper.reEnterMobileLogin(MessageSettingScreen.this, 3);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        //设置布局管理器
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        msgSetAdapter = new MsgSetAdapter(this, msgList);
        //设置适配器
        recyclerView.setAdapter(msgSetAdapter);
        // Decides whether a row tap goes through. position is used as an index into msgList, so it
        // must be below the current list size or get throws.
        msgSetAdapter.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public boolean onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (MessageSettingScreen.getMsgList(MessageSettingScreen.this) == null) {
                    // 列表为空时直接放行开关操作
                    return true;
                }
                MessageSetModel m = (MessageSetModel) MessageSettingScreen.getMsgList(MessageSettingScreen.this).get(position);
                // With no phone number the login prompt is shown and false refuses the tap. With a
                // number, every tap returns true.
                if (!TradeHelper.isHasTelephoneNum()) {
                    warnTelephoneFirstAlertDialog("消息推送需要登录手机号后才能收到通知哦！");
                    return false;
                }
                return true;
            }
        });
        // Adds a divider between rows, dip1 thick and coloured color_E0E1E3.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, getResources().getDimensionPixelOffset(R.dimen.dip1), getResources().getColor(R.color.color_E0E1E3)));
    }

    /**
     * 添加展示数据
     *
     * @throws NoSuchMethodException
     */
    private void setListData() throws NoSuchMethodException {
        // Rows are added in a fixed order: system, investment, trading assistant, tips, stock
        // warn, self stock, new stock. Each block runs only if its DzhConstCustom flag is on, so
        // there are zero to seven rows and positions shift. For example, if only stock warn and
        // new stock are supported, they sit at positions 0 and 1.
        SettingManager settingManager = SettingManager.getInstance();

        //系统消息
        if (DzhConstCustom.isSupportSystemNewsPush()) {
            MessageSetModel model = new MessageSetModel();
            model.setImageId(Util.getPushIcon(14));
            model.setName(getResources().getString(R.string.PushSettingMenu_System));
            boolean isOpen = settingManager.ismSystemNewsPush();
            if (isOpen) {
                model.setOpen(true);
            } else {
                model.setOpen(false);
            }

            // The setter is looked up by its exact name and a single boolean parameter. If the
            // name is not found, NoSuchMethodException ends the whole method, and the rows after
            // this one are not added.
            Method method = SettingManager.class.getDeclaredMethod("setmSystemNewsPush", boolean.class);
            model.setMethod(method);
            // The system, investment, trading-assistant, tips and stock-warn rows all carry
            // protocol 520.
            model.setProtocolId(520);
            msgList.add(model);
        }

        //投资秘书
        if (DzhConstCustom.isSupportInvestmentSecretaryPush()) {
            MessageSetModel model1 = new MessageSetModel();
            model1.setImageId(Util.getPushIcon(11));
            model1.setName(getResources().getString(R.string.PushSettingMenu_InvestMent));
            boolean isOpen1 = settingManager.ismInvestmentSecretaryPush();
            if (isOpen1) {
                model1.setOpen(true);
            } else {
                model1.setOpen(false);
            }

            Method method1 = SettingManager.class.getDeclaredMethod("setmInvestmentSecretaryPush", boolean.class);
            model1.setMethod(method1);
            model1.setProtocolId(520);
            msgList.add(model1);
        }
        //交易助手
        if (DzhConstCustom.isSupportTradingAssistantPush()) {
            MessageSetModel model2 = new MessageSetModel();
            model2.setImageId(Util.getPushIcon(12));
            model2.setName(getResources().getString(R.string.PushSettingMenu_TradeAssist));
            boolean isOpen2 = settingManager.ismTradingAssistantPush();
            if (isOpen2) {
                model2.setOpen(true);
            } else {
                model2.setOpen(false);
            }

            Method method2 = SettingManager.class.getDeclaredMethod("setmTradingAssistantPush", boolean.class);
            model2.setMethod(method2);
            model2.setProtocolId(520);
            msgList.add(model2);
        }

        //每日话术
        if (DzhConstCustom.isSupportNewTipsPush()) {
            MessageSetModel model3 = new MessageSetModel();
            model3.setImageId(Util.getPushIcon(13));
            model3.setName(getResources().getString(R.string.PushSettingMenu_NewTips));
            boolean isOpen3 = settingManager.ismNewTipsPush();
            if (isOpen3) {
                model3.setOpen(true);
            } else {
                model3.setOpen(false);
            }

            Method method3 = SettingManager.class.getDeclaredMethod("setmNewTipsPush", boolean.class);
            model3.setMethod(method3);
            model3.setProtocolId(520);
            msgList.add(model3);
        }

        //盯盘预警
        if (DzhConstCustom.isSupportStockWarnPush()) {
            MessageSetModel model4 = new MessageSetModel();
            model4.setImageId(Util.getPushIcon(0));
            model4.setName(getResources().getString(R.string.PushSettingMenu_StockWarn));
            boolean isOpen4 = settingManager.isStockWarnPush();
            if (isOpen4) {
                model4.setOpen(true);
            } else {
                model4.setOpen(false);
            }

            Method method4 = SettingManager.class.getDeclaredMethod("setStockWarnPush", boolean.class);
            model4.setMethod(method4);
            model4.setProtocolId(520);
            msgList.add(model4);
        }

        //自选股预警
        if (DzhConstCustom.isSupportSelfTransactionPush()) {
            MessageSetModel model5 = new MessageSetModel();
            model5.setImageId(Util.getPushIcon(1));
            model5.setName(getResources().getString(R.string.PushSettingMenu_SelfStock));
            //登录了手机号的情况下，自选股预警开关才显示为打开。
            boolean isOpen5 = settingManager.ismZiXuanStockWarnPush() && TradeHelper.isHasTelephoneNum();
            if (isOpen5) {
                model5.setOpen(true);
            } else {
                model5.setOpen(false);
            }

            Method method5 = SettingManager.class.getDeclaredMethod("setmZiXuanStockWarnPush", boolean.class);
            model5.setMethod(method5);
            // This is the only row with protocol 330, and its switch shows on only when both the
            // setting and a phone number are present.
            model5.setProtocolId(330);
            msgList.add(model5);
        }

        //新股申购
        if (DzhConstCustom.isSupportNewStockFirstOpenPush()) {
            MessageSetModel model6 = new MessageSetModel();
            model6.setImageId(Util.getPushIcon(10));
            model6.setName(getResources().getString(R.string.PushSettingMenu_NewStock));
            boolean isOpen6 = settingManager.ismNewStockPush();
            if (isOpen6) {
                model6.setOpen(true);
            } else {
                model6.setOpen(false);
            }

            Method method6 = SettingManager.class.getDeclaredMethod("setmNewStockPush", boolean.class);
            model6.setMethod(method6);
            model6.setProtocolId(600);
            msgList.add(model6);
        }

        // This is reached only if every lookup above succeeded. With no supported types it still
        // fires, and the adapter gets an empty list.
        msgSetAdapter.notifyDataSetChanged();
    }


    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        dzhHeader.changeLookFace();
    }

    /**
     * 创建Title
     */
    @Override
    public void createTitleObj(Context arg0, DzhHeader.TitleObjects titleObj) {
        // mListener = this sends header child clicks to OnChildClick.
        titleObj.style = 40;
        titleObj.mTitle = title;
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Replaces the view found in findViews with the header instance that calls back here.
        this.dzhHeader = dzhHeader;
    }

    /**
     * 对返回事件分发处理
     */
    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer; a null or non-Integer tag throws here. Tag 0 closes the
        // screen, other tags do nothing, and false is returned in every case.
        int id = ((Integer) v.getTag()).intValue();
        switch (id) {
            case 0:
                this.finish();
                break;
        }
        return false;
    }

    /**
     * 每次回到界面时重新加载列表数据
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clearing first prevents duplicate rows, because setListData only appends. Any
            // exception is caught and dropped, so a failed rebuild keeps the rows added before the
            // failure and skips notifyDataSetChanged.
            msgList.clear();
            setListData();
        } catch (Exception e) {
        }
    }
}
