/*
 * Runs a stock-options warrant order screen. An 8-character contract code triggers a 12566 query
 * that fills in the name and exercise price. Price changes trigger a 12570 query for the
 * exercisable quantity, and Confirm shows a dialog and then sends a 12562 order. handleResponse
 * tells the replies apart by comparing the request against the three stored request fields. A
 * heartbeat thread, started in initView and stopped in onDestroyView, counts 500 ms ticks so that
 * quantity queries wait until price edits settle; mCode and isFirst carry state between the
 * listeners and the reply handler.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;

/**
 * 权证委托
 */
public class StockOptionsWarrantNew extends TradeTableBaseFragment {

    private EditText mCodeEt, mNameEt, mPriceEt, mCountEt;
    private TextView mAvaCountTv;
    private Button mConfirmBtn;
    private ImageView mCountSubtractImg, mCountAddImg;

    /**
     * Each send replaces its field, so a late reply to an older request of the same kind matches
     * no field and only reaches super.handleResponse.
     */
    private TradeNioRequest request_12562, request_12566, request_12570;
    private PriceheartThread priceheartThread;
    /**
     * Read by the heartbeat loop as its exit condition; initData resets it to false before
     * starting a new thread.
     */
    private boolean isStopPriceTask = false;
    /**
     * Set when the code is cleared, shortened or picked from the table, and cleared only by a
     * successful 12570 reply; while set, the next price change queries the quantity at once
     * instead of waiting for the heartbeat.
     */
    private boolean isFirst;
    /**
     * Holds the code only while the field has exactly 8 characters, otherwise null; isConfirm uses
     * null to reject an incomplete code.
     */
    private String mCode;

    private void findviews(LinearLayout layout) {
        mCodeEt = (EditText) layout.findViewById(R.id.et_code);
        mNameEt = (EditText) layout.findViewById(R.id.et_name);
        mPriceEt = (EditText) layout.findViewById(R.id.et_price);
        mAvaCountTv = (TextView) layout.findViewById(R.id.tv_ava_count);
        mCountEt = (EditText) layout.findViewById(R.id.et_count);
        mCountSubtractImg = (ImageView) layout.findViewById(R.id.count_subtract_img);
        mCountAddImg = (ImageView) layout.findViewById(R.id.count_add_img);
        mConfirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
    }

    private void initData() {
        // 设置输入框 过滤器
        mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        isStopPriceTask = false;
        priceheartThread = new PriceheartThread();
        if (!priceheartThread.pricego) {
            priceheartThread.start();
        }
    }

    @Override
    public void initView() {
        LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.stockoptions_warrantnew, null);
        setTradeContentView(layout);
        // Views must be bound before registerListener and initData, because both dereference the
        // view fields.
        findviews(layout);
        registerListener();
        initData();
        sendTableRequest(false);
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(false);
    }

    @Override
    public void setStockOptionsFlag() {
        isMarketFlagTable = true;
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        // The table query sends an empty 2285 and "0" for 2286.
        dataHolder.setString("2285", "");
        dataHolder.setString("2286", "0");
        return dataHolder;
    }

    // 注册事件监听
    private void registerListener() {
        //合约代码输入监听
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On a complete code, the contract is queried and the keyboard hidden. Any other
                // length drops mCode and wipes the other fields so that no stale name or price
                // stays beside a partial code. Clearing the price also fires the price watcher.
                if (s.length() == 8) {
                    mCode = s.toString();
                    sendStockOptionQuery();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);

                } else {
                    mCode = null;
                    isFirst = true;
                    clearDataExceptCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //价格输入监听
        mPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied price stops the heartbeat, but with a full code and isFirst false,
                // the branch below turns it back on, so a query still follows after the delay.
                if (mPriceEt.getText().toString().length() == 0) {
                    priceheartThread.pricecount = 0;
                    priceheartThread.pricego = false;
                }
                // For a new code (isFirst), the first price change sends the 12570 quantity query
                // at once, e.g. when the 12566 reply fills in the exercise price. Later price
                // edits restart the heartbeat count, which queries about 2 seconds later.
                if (mCodeEt.getText().toString().length() == 8) {
                    if (isFirst) {
                        sendDealCount();
                    } else {
                        priceheartThread.pricecount = 0;
                        priceheartThread.pricego = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //-1
        mCountSubtractImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons do nothing until a contract name has been filled in by a 12566
                // reply.
                if (mNameEt.getText().toString().equals("")) {
                    return;
                }
                if (mCountEt.getText().toString().equals("")) {
                    return;
                }
                int count = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
                // The count never drops below zero: "3" becomes "2", while "0" stays "0".
                if (count >= 1) {
                    mCountEt.setText((count - 1) + "");
                }
            }
        });

        //+1
        mCountAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNameEt.getText().toString().equals("")) {
                    return;
                }
                // An empty count starts at "1"; otherwise it steps up, e.g. "5" becomes "6".
                if (mCountEt.getText().toString().equals("")) {
                    mCountEt.setText("1");
                    return;
                }
                int count = BaseFuction.getTransStrToInt(mCountEt.getText().toString());
                mCountEt.setText((count + 1) + "");
            }
        });

        // 确定
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isConfirm();
            }
        });

    }

    // 检验输入正确性、交易提示
    private void isConfirm() {
        // The checks run in this order: incomplete code, then a code the query did not resolve to
        // a name, then any empty field.
        if (mCode == null) {
            showShortToast("  合约代码必须为完整的8位。");
            return;
        } else if (mCode != null && mNameEt.getText().toString().equals("")) {
            showShortToast("  请输入正确的合约编码。");
            return;
        } else if (mCodeEt.getText().toString().equals("") || mPriceEt.getText().toString().equals("") || mCountEt.getText().toString().equals("")) {
            showShortToast("  合约代码、价格、数量必须填写。");
            return;
        }
        DialogModel mDialogModel = DialogModel.create();
        mDialogModel.add("合约编号:", mCode);
        mDialogModel.add("合约名称:", mNameEt.getText().toString());
        mDialogModel.add("行权价格:", mPriceEt.getText().toString());
        mDialogModel.add("委托数量:", mCountEt.getText().toString());
        String message = "";
        // The quantity warning appears only once an available quantity is known. _price holds the
        // order quantity from mCountEt, so an order of 10 against an available 5 adds the warning,
        // but the dialog still lets the order go.
        if (!mAvaCountTv.getText().toString().equals("")) {
            Float _price = Float.parseFloat(mCountEt.getText().toString());
            Float _amount = Float.parseFloat(mAvaCountTv.getText().toString());
            if (_price > _amount) {
                message += "\t\t委托数量大于可行权量，交易可能不成功。";
            }
        }
        message += "\t\t是否交易?";
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("交易确认");
        dialog.setTableContent(mDialogModel.getTableList());
        dialog.setContent(message);
        // Only Confirm sends the order; Cancel just closes the dialog.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                showShortToast("  委托请求提交中，请稍等……");
                sendWarrant();
            }
        });
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.show(getActivity());
    }

    //清除数据
    private void clearData() {
        mCodeEt.setText("");
        mNameEt.setText("");
        mPriceEt.setText("");
        mAvaCountTv.setText("");
        mCountEt.setText("");
    }

    //清除数据-委托代码
    private void clearDataExceptCode() {
        mNameEt.setText("");
        mPriceEt.setText("");
        mAvaCountTv.setText("");
        mCountEt.setText("");
    }

    //查询委托代码
    public void sendStockOptionQuery() {
        // Without a code or loaded accounts, the query is silently skipped; the first account
        // row's column 0 is sent as 1021.
        if (mCode == null) {
            return;
        } else if (TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12566").setString("2285", mCode).setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
        TradePack[] requestParam = new TradePack[]{new TradePack(dataHolder.getData())};
        request_12566 = new TradeNioRequest(requestParam);
        registRequestListener(request_12566);
        sendRequest(request_12566, true);
    }

    // 发送权证委托请求
    private void sendWarrant() {
        if (TradeHelper.STOCK_ACCOUNTS == null) {
            return;
        }
        // Values are read from the inputs when the dialog is confirmed, and mCode is the code
        // validated in isConfirm.
        DataHolder mDataHolder = TradeHelper.getDataHolder("12562");
        mDataHolder.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]);
        mDataHolder.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
        mDataHolder.setString("2285", mCode);
        mDataHolder.setString("1041", mPriceEt.getText().toString());
        mDataHolder.setString("1040", mCountEt.getText().toString());
        TradePack[] pack = new TradePack[]{new TradePack(mDataHolder.getData())};
        request_12562 = new TradeNioRequest(pack);
        registRequestListener(request_12562);
        sendRequest(request_12562, true);
    }

    //查询可委托数量
    public void sendDealCount() {
        // The guard checks the field length rather than mCode; the code watcher sets both in the
        // same step.
        if (mCodeEt.getText().toString().length() != 8) return;
        if (TradeHelper.STOCK_ACCOUNTS == null) return;
        DataHolder mDataHolder = TradeHelper.getDataHolder("12570");
        mDataHolder.setString("1026", "7");
        mDataHolder.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
        mDataHolder.setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]);
        mDataHolder.setString("2285", mCode);//合约编码
        mDataHolder.setString("1041", mPriceEt.getText().toString());//委托价格
        mDataHolder.setString("1213", "");
        mDataHolder.setString("2287", "");
        TradePack[] pack = new TradePack[]{new TradePack(mDataHolder.getData())};
        request_12570 = new TradeNioRequest(pack);
        registRequestListener(request_12570);
        sendRequest(request_12570, true);
    }

    //处理请求返回
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class sees every reply first. A missing pack only prompts for the order
        // request, because that order may still have reached the server; lost queries are dropped
        // without notice.
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (tradePack == null) {
            if (request == request_12562) {
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
            return;
        }
        if (request == request_12566) {//查询委托代码
            DataHolder mDataHolder = DataHolder.getFrom(tradePack.getData());
            if (!mDataHolder.isOK()) {
                promptTrade(mDataHolder.getMessage());
            } else if (mDataHolder.getRowCount() == 0) {
                return;
            } else {
                mNameEt.setText(mDataHolder.getString(0, "1037"));//名称
                // Setting the price fires the price watcher; with isFirst set, this sends the
                // 12570 quantity query at once.
                mPriceEt.setText(mDataHolder.getString(0, "2294"));//行权价
            }
        } else if (request == request_12562) {//提交委托
            DataHolder mDataHolder = DataHolder.getFrom(tradePack.getData());
            // The form is cleared on every order reply, success or failure. Clearing the code also
            // sets mCode to null through the code watcher.
            clearData();
            if (mDataHolder.isOK()) {
                promptTrade("  委托请求提交成功，委托号为：" + mDataHolder.getString(0, "1042"));
            } else {
                promptTrade(mDataHolder.getMessage());
            }
        } else if (request == request_12570) {//查询可委托数量
            DataHolder mDataHolder = DataHolder.getFrom(tradePack.getData());
            if (!mDataHolder.isOK()) {
                promptTrade(mDataHolder.getMessage());
                return;
            } else if (mDataHolder.getRowCount() == 0) {
                // No rows shows 0. A failed reply returns early and leaves isFirst set, so the
                // next price change queries at once again.
                mAvaCountTv.setText("0");
            } else {
                mAvaCountTv.setText(mDataHolder.getString(0, "1462"));//可行权量
            }
            isFirst = false;
        }
    }

    //点击表格获取数据
    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableData, int position, String[] rowContent, String[] columnId) {
        // Rows outside the table model or without a code are ignored. setText fires the code
        // watcher, which queries an 8-character code.
        if (position >= 0 && position < tableLayout.getDataModel().size()) {
            if (TextUtils.isEmpty(tableData.stockCode)) return;
            mCodeEt.setText(tableData.stockCode);
            mCodeEt.setSelection(tableData.stockCode.length());
            // The watcher does not set isFirst for a complete code, so it is set here so that the
            // price filled in by the reply queries the quantity immediately.
            isFirst = true;//是否第一次
        }
    }

    @Override
    public void onDestroyView() {
        // The stop flag ends the loop, and the interrupt wakes the thread from sleep so that run
        // returns at once instead of after up to 500 ms.
        isStopPriceTask = true;
        if (priceheartThread != null) {
            priceheartThread.interrupt();
        }
        super.onDestroyView();
    }

    /**
     * 价格输入计时线程，每500毫秒计数一次
     */
    public class PriceheartThread extends Thread {
        /**
         * Counts ticks since the last price edit. The price watcher resets it to 0 and switches
         * pricego on or off.
         */
        public int pricecount = 0;
        public boolean pricego = false;
        public boolean pricesend = false;

        @Override
        public void run() {
            while (!isStopPriceTask) {
                if (pricego) {
                    // The match is exact, so pricesend is set and the quantity queried once, about
                    // 2 seconds after the last reset (4 × 500 ms), and only while pricego is on.
                    if (pricecount == 4) {
                        pricesend = true;
                        // The query is posted to the code field's UI thread, because sendDealCount
                        // reads views and sends requests, which a background thread must not do
                        // directly.
                        mCodeEt.post(new Runnable() {
                            @Override
                            public void run() {
                                sendDealCount();
                            }
                        });
                    }
                }
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                    return;
                }
                // The count keeps rising past 4 until the next reset, so each reset yields at most
                // one query.
                pricecount++;
            }
        }
    }
}
