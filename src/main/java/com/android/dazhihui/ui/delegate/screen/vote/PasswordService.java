/*
 * Lets the user submit an activation or report-loss request for a voting password. On start it
 * sends a 22022 query and fills mDataList from the reply. The account dropdown then offers only
 * those stock accounts from TradeHelper.STOCK_ACCOUNTS that appear in the reply and are flagged
 * "1". Picking an account fills the vote-way dropdown with that account's rows, and picking a vote
 * way stores its code and activation flag and resets the code field. Submit validates the input
 * and sends a 22020 request. handleResponse tells the two replies apart by request identity and
 * re-queries after a successful submit.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class PasswordService extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    private LinearLayout mLlRootView;
    private DzhHeader mTitleView;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpVoteWay;
    private LinearLayout mLlActivation;
    private LinearLayout mLlReportLoss;
    private ImageView mImgActivation;
    private ImageView mImgReportLoss;
    private LinearLayout mLlQuestion;
    private EditText mEtJhm;
    private ImageView mImgClear;
    private Button mBtnSubmit;

    /**
     * Rows of the latest query reply; rebuilt on each reply and searched by both dropdown
     * listeners.
     */
    private ArrayList<Item_22022> mDataList;
    /**
     * Pairs of [account, STOCK_ACCOUNTS column 1] kept parallel to the account dropdown entries,
     * so a dropdown position indexes straight into this list.
     */
    private ArrayList<String[]> mAccount;

    /**
     * Account, vote code and activation flag of the current selection; set by the dropdown
     * listeners and read by refreshJhmView and sendPasswordService.
     */
    private String mStr1021;
    private String mStr1036;
    private String mStr1460;
    private int mType = 1; //1:激活 2:挂失

    private PopupWindow mPopupWindow;

    /**
     * Latest outgoing requests, kept so handleResponse can match a reply to its request by
     * reference; each send replaces the field.
     */
    private TradeNioRequest request_passwordservice_query;
    private TradeNioRequest request_passwordservice;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "密码服务";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader titleView) {
        mTitleView = titleView;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    public class Item_22022 {
        public String account; //1021
        public String voteCode; //1036
        public String voteWay; //6250投票方式
        public String activationFlag; //1460 1=需要激活码
    }
    @Override
    public void init(Bundle bundle) {
        // Views must be looked up before initData, and listeners must be set before the query goes
        // out, because initData and the listeners use the fields that findViews fills.
        super.init(bundle);
        setContentView(R.layout.password_service_layout);

        findViews();

        initData();

        registerListener();

        sendPasswordServiceQuery();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 on a header child ends the screen; false is returned for every tag.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request,response);
        // Query reply: each row becomes an Item_22022, and a missing activation flag defaults to
        // "0", which refreshJhmView treats as not needing a code.
        if (request == request_passwordservice_query) {
            TradePack tradePack = ((TradeNioResponse)response).getTradePack();
            if (TradePack.existDB(tradePack,this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    int size = dataHolder.getRowCount();
                    // Reusing and clearing the list drops rows from any earlier query, so
                    // re-querying after a submit does not stack old rows under new ones.
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                    } else {
                        mDataList.clear();
                    }
                    for (int index = 0; index < size; index++) {
                        Item_22022 item_22022 = new Item_22022();
                        item_22022.account = dataHolder.getString(index, "1021", "");
                        item_22022.voteCode = dataHolder.getString(index, "1036", "");
                        item_22022.voteWay = dataHolder.getString(index, "6250", "");
                        item_22022.activationFlag = dataHolder.getString(index, "1460", "0");
                        mDataList.add(item_22022);
                    }
                    dealData();
                }
            }
        } else if (request_passwordservice == request) {
            // Submit reply: on success the code field is cleared and the query is resent so the
            // dropdowns reflect the new state. With no rows this happens at once; otherwise it
            // waits until the dialog showing the first row's 1042 value is confirmed.
            TradePack tradePack = ((TradeNioResponse)response).getTradePack();
            if (TradePack.existDB(tradePack,this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    int size = dataHolder.getRowCount();
                    if (size == 0) {
                        promptTrade("　　委托请求提交成功。");
                        mEtJhm.setText("");
                        //重新查询
                        sendPasswordServiceQuery();
                    } else {
                        String str1042 = dataHolder.getString(0, "1042");
                        BaseDialog dialog = new BaseDialog();
                        dialog.setContent("委托请求提交成功。合同号为：" + str1042);
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                mEtJhm.setText("");
                                sendPasswordServiceQuery();
                            }
                        });
                        dialog.show(this);
                    }
                }
            }
        }
    }

    private void findViews() {
        mLlRootView = (LinearLayout) findViewById(R.id.ll_rootview);
        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mSpAccount = (DropDownEditTextView) findViewById(R.id.sp_account);
        mSpVoteWay = (DropDownEditTextView) findViewById(R.id.sp_vote_way);
        mLlActivation = (LinearLayout) findViewById(R.id.ll_activation);
        mLlReportLoss = (LinearLayout) findViewById(R.id.ll_reportloss);
        mImgActivation = (ImageView) findViewById(R.id.img_activation);
        mImgReportLoss = (ImageView) findViewById(R.id.img_reportloss);
        mLlQuestion = (LinearLayout) findViewById(R.id.ll_question);
        mEtJhm = (EditText) findViewById(R.id.et_jhm);
        mImgClear = (ImageView) findViewById(R.id.img_clear);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initData() {
        mTitleView.create(this,this);
        mSpAccount.setEditable(false);
        mSpVoteWay.setEditable(false);
        mType = 1;
        mAccount = new ArrayList<>();
        mImgClear.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the account dropdown by walking TradeHelper.STOCK_ACCOUNTS in order, keeping a row
     * when its column 0 matches some reply row's account and its column 2 is "1". The break adds
     * each stock-account row at most once, even when the reply has several vote ways for it. For
     * example, reply rows (A, way1), (A, way2), (B, way1), with only A flagged "1", yield a single
     * entry for A.
     */
    private void dealData() {
        String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
        if (null != accounts && accounts.length != 0) {
            if (mDataList == null || mDataList.size() == 0) {
                showShortToast("没有符合条件的股东账号。");
                return;
            }
            ArrayList<String> spAccountList = new ArrayList<>();
            // Cleared while the new entry list is built so its indices match spAccountList entry
            // for entry.
            mAccount.clear();
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i ++) {
                for (Item_22022 item : mDataList) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(item.account) && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
                        String[] temp = new String[] {TradeHelper.STOCK_ACCOUNTS[i][0], TradeHelper.STOCK_ACCOUNTS[i][1]};
                        mAccount.add(temp);
                        // Entry text is the account type from TradeHelper.getAccountType followed
                        // by column 1.
                        spAccountList.add(TradeHelper.getAccountType(temp[0]) + " " + temp[1]);
                        break;
                    }
                }
            }
            // Reached when reply rows exist but none matches a stock account flagged "1"; the
            // dropdown is then left as it was.
            if (spAccountList.size() == 0) {
                showShortToast("没有符合条件的股东账号。");
                return;
            }
            mSpAccount.setDropDownListData(spAccountList, 0, true);
        } else {
            showShortToast("没有股东账号，无法进行密码服务功能。");
            return;
        }
    }

    /**
     * Builds the help popup on first use and reuses it on every later call. Each call shows it
     * centred over the root view. The btn_iknow button dismisses it, since the popup is neither
     * focusable nor outside-touchable.
     */
    private void initPopWin() {
        if (mPopupWindow == null) {
            LinearLayout layoutView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.password_service_question_item, null);
            Button btnIknow = (Button) layoutView.findViewById(R.id.btn_iknow);
            LinearLayout llView = (LinearLayout) layoutView.findViewById(R.id.ll_view);

            //设置点击我知道，popWindow消失
            btnIknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(this);
            // The popup spans the full screen size, with the half_transparent colour as its
            // background.
            mPopupWindow.setWidth(SettingManager.getInstance().getScreenWidth());
            mPopupWindow.setHeight(SettingManager.getInstance().getScreenHeight());
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
            mPopupWindow.setContentView(layoutView);
            // Inner panel width is two thirds of the screen, dividing first: a 1000 px screen
            // gives 333 * 2 = 666 px.
            llView.getLayoutParams().width = (SettingManager.getInstance().getScreenWidth() / 3) * 2;
        }
        //在屏幕正中显示
        mPopupWindow.showAtLocation(mLlRootView, Gravity.CENTER, 0, 0);
    }

    private void registerListener() {
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                // Position indexes mAccount because dealData builds it in step with the dropdown
                // list. The vote-way dropdown is then refilled with every reply row for the chosen
                // account.
                mStr1021 = mAccount.get(position)[0];
                ArrayList<String> spVoteWayList = new ArrayList<>();
                for (Item_22022 item : mDataList) {
                    if (mStr1021.equals(item.account))
                        spVoteWayList.add(item.voteWay);
                }
                mSpVoteWay.setDropDownListData(spVoteWayList, 0, true);
            }
        });
        mSpVoteWay.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                // Finds the row that matches both the chosen vote-way text and the current
                // account, and takes its vote code and activation flag. The account check stops a
                // vote way shared by several accounts from matching another account's row.
                for (Item_22022 item : mDataList) {
                    if (text.equals(item.voteWay) && item.account.equals(mStr1021)) {
                        mStr1036 = item.voteCode;
                        mStr1460 = item.activationFlag;
                        refreshJhmView();
                    }
                }
            }
        });
        mEtJhm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; initData starts it
                // invisible.
                if (s.toString().length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnSubmit.setOnClickListener(this);
        mLlActivation.setOnClickListener(this);
        mLlReportLoss.setOnClickListener(this);
        mLlQuestion.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
    }

    private void isConfirm() {
        // Blocks the submit when no eligible account exists. A non-blank code is required only
        // while the field is enabled, so report-loss rows that need no code pass with an empty
        // field.
        if (mAccount == null || mAccount.size() == 0) {
            showShortToast("无法完成密码服务。");
            return;
        }
        if (mEtJhm.isEnabled() && mEtJhm.getText().toString().trim().length() == 0) {
            showShortToast("请输入激活码。");
            return;
        }
        //发送委托请求
        sendPasswordService();
    }

    private void sendPasswordServiceQuery() {
        // Sends the 22022 query; its reply fills mDataList and then the dropdowns via
        // handleResponse.
        DataHolder dataHolder = TradeHelper.getDataHolder("22022");
        dataHolder.setString("2315", "1");
        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request_passwordservice_query = new TradeNioRequest(packs);
        registRequestListener(request_passwordservice_query);
        sendRequest(request_passwordservice_query, true);
    }

    private void sendPasswordService() {
        // Builds the 22020 request from the current selection: column 1 of the mAccount pair at
        // the dropdown's selected position, the chosen account and vote code, the typed code and
        // mType.
        DataHolder dataHolder = TradeHelper.getDataHolder("22020");
        dataHolder.setString("1019", mAccount.get(mSpAccount.getSelectedItemPosition())[1]);
        dataHolder.setString("1021", mStr1021);
        // mStr1036 stays null until a vote way is picked, so it passes through Functions.nonNull.
        dataHolder.setString("1036", Functions.nonNull(mStr1036));
        dataHolder.setString("6199",mEtJhm.getText().toString());
        dataHolder.setInt("1026", mType);
        dataHolder.setString("9006", "");
        dataHolder.setString("2315", "1");

        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request_passwordservice = new TradeNioRequest(packs);
        registRequestListener(request_passwordservice);
        sendRequest(request_passwordservice,true);
    }

    /**
     * 刷新激活码界面
     */
    private void refreshJhmView() {
        // Every branch clears the typed code. In report-loss mode the field is enabled only when
        // the trimmed flag equals "1"; any other value, including null or the default "0",
        // disables it. Activation mode always enables it, whatever the flag.
        if (mType == 2) {//挂失页面
            if (mStr1460 != null && mStr1460.trim().equals("1")) {//需要激活码
                mEtJhm.setText("");
                mEtJhm.setHint("请输入激活码");
                mEtJhm.setEnabled(true);
            } else {
                mEtJhm.setText("");
                mEtJhm.setHint("无需激活码");
                mEtJhm.setEnabled(false);
            }
        } else if (mType == 1) {//激活页面
            mEtJhm.setText("");
            mEtJhm.setHint("请输入激活码");
            mEtJhm.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            isConfirm();
        } else if (id == R.id.ll_activation) {
            // The guard stops a tap on the already chosen mode from clearing the typed code
            // through refreshJhmView.
            if (mType != 1) {
                mType = 1;
                mImgActivation.setImageResource(R.drawable.img_selected_2);
                mImgReportLoss.setImageResource(R.drawable.img_unselected_2);
                refreshJhmView();
            }
        } else if (id == R.id.ll_reportloss) {
            if (mType != 2) {
                mType = 2;
                mImgActivation.setImageResource(R.drawable.img_unselected_2);
                mImgReportLoss.setImageResource(R.drawable.img_selected_2);
                refreshJhmView();
            }
        } else if (id == R.id.ll_question) {
            initPopWin();
        } else if (id == R.id.img_clear) {
            mEtJhm.setText("");
        }
    }
}
