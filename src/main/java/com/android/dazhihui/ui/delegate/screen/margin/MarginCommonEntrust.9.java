package com.android.dazhihui.ui.delegate.screen.margin;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

/**
 * Order-entry fragment for margin trading. It keeps a quote panel, a price field with tick buttons
 * and a holdings list, and runs a background heartbeat that refreshes the quantity and the quote.
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    /**
     * These three are static, so every instance of this fragment shares them and they outlive any
     * one instance. show() fills them from the hosting activity.
     */
    public static String sCode;
    public static String sDate;
    /**
     * Only show() sets this here, and only in the branch for types 2 and 3.
     */
    public static boolean hasSend12154 = false;
    private String account_type;
    private KeyboardUtil codeKeyboard;
    private Button mAlsoGoListBtn;
    private String mCode;
    private Vector<String[]> mData;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mDataShow;
    private TableLayoutGroup mOldTable;
    private PriceheartThread mPriceheartThread;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private MyAdapter myAdapter;
    private String sAccount;
    private String sPrice;
    private boolean special_flag;
    private int type;
    private boolean isGetStaticData = false;

    public class ViewHolder {
        public TextView cell1;
        public TextView cell2;
        public TextView cell3;
        public TextView cell4;
        public TextView cell5;
        public TextView cell6;
        public TextView cell7;
        public TextView cell8;

        private ViewHolder() {
        }
    }

    /**
     * The counters are plain fields that this thread and callers on other threads both read and
     * write, with no synchronization.
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Ticks every 500 ms; the counters trigger the quantity and quote refreshes
            while (!MarginCommonEntrust.isStopPriceTask(MarginCommonEntrust.this)) {
                // This fires only on the tick where numcount equals exactly 4, and only while
                // numgo is set. numcount keeps climbing past 4 unless something resets it.
                if (this.numgo && this.numcount == 4) {
                    MarginCommonEntrust.this.sendCount();
                }
                // sendHqFromHq resets hqCount to 0, so while hqgo stays set the quote refresh
                // repeats about every 10 ticks × 500 ms = 5 s.
                if (this.hqgo && this.hqCount == 10) {
                    MarginCommonEntrust.this.sendHqFromHq(false);
                }
                // An interrupt only cuts this sleep short. The loop keeps running until
                // isStopPriceTask reports true.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.numcount++;
                this.hqCount++;
            }
        }
    }

    /**
     * Sends the quote request for the current code. It does nothing when the user is not logged in
     * or no code is set.
     */
    public void sendHqFromHq(boolean clearScreen) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The field is copied to a local so the null check and the request use the same value even
        // if another thread changes mCode in between.
        String mCode = this.mCode;
        if (mCode == null) {
            return;
        }
        String code = Functions.getCodeWithMarketCode(mCode, account_type);
        WrapRequest[] requests;
        // Until static data has been fetched, 2939 is sent together with 2940. After that, only
        // 2940 is sent.
        if (!this.isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(code);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(code);
        } else {
            requests = new WrapRequest[]{new WrapRequest(2940)};
            requests[0].writeString(code);
        }
        NioRequest nioRequest = new NioRequest(requests);
        registRequestListener(nioRequest);
        sendRequest(nioRequest, clearScreen);
        // mPriceheartThread must already exist when this runs. Resetting the count here restarts
        // the 5 s wait even when the send was triggered by hand.
        this.mPriceheartThread.hqCount = 0;
    }

    public void sendXhCount() {
        if (TradeHelper.hasLogined()) {
            HashMap<String, String> paras = new HashMap<>();
            paras.put("1019", "");
            paras.put("1021", "");
            paras.put("1036", "");
            paras.put("1041", "0");
            paras.put("1026", "5");
            // Key 6207 is added only for the special flag. Otherwise the map carries just the five
            // fixed keys.
            if (this.special_flag) {
                paras.put("6207", "2");
            }
            ((MarginCommonEntrustContract.Presenter) this.presenter).sendXhCount(paras);
        }
    }

    /**
     * Reloads the list for the current display mode and type. Then it takes over any code handed
     * in by the hosting activity.
     */
    @Override
    public void show() {
        if (DzhConstCustom.getListShowMode() == 1 && this.mDataColor != null && this.mDataShow != null && this.mData != null) {
            // All three vectors are cleared together because getView reads the same index from the
            // row data and the colours. Clearing only some of them would leave the indices out of
            // step.
            this.mDataColor.removeAllElements();
            this.mDataShow.removeAllElements();
            this.mData.removeAllElements();
            this.myAdapter.notifyDataSetChanged();
            sendHoldingStock(true, true);
        } else if (DzhConstCustom.getListShowMode() == 0 && this.mOldTable != null) {
            this.mOldTable.clearDataModel();
            if (4 == this.type) {
                sendQqcx(true);
            } else if (5 == this.type) {
                // For type 5, the count query runs unless the also-go button exists and
                // isAlsoAssiState() is true. In that case the holdings query runs instead.
                if (this.mAlsoGoListBtn == null || !isAlsoAssiState()) {
                    sendXhCount();
                } else {
                    sendHoldingStock(true, true);
                }
            } else if (3 != this.type || !this.special_flag) {
                sendHoldingStock(true, true);
            } else {
                sendSpecialHoldingStock(true);
            }
        }
        // Types 0 and 1 read from MarginCommonScreen, and types 2 and 3 read from
        // MarginCommonScreen2. Any other type takes nothing over. The cast fails if the activity
        // is not of the expected class.
        if (!(this.type == 0 || this.type == 1)) {
            if ((this.type == 2 || this.type == 3) && this.mTradeStockFuzzyQueryView != null && ((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                sDate = ((MarginCommonScreen2) getActivity()).sdate;
                hasSend12154 = true;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
                ((MarginCommonScreen2) getActivity()).sdate = null;
            }
        } else if (this.mTradeStockFuzzyQueryView != null && ((MarginCommonScreen) getActivity()).scode != null) {
            sCode = ((MarginCommonScreen) getActivity()).scode;
            sAccount = ((MarginCommonScreen) getActivity()).saccount;
            sPrice = ((MarginCommonScreen) getActivity()).sprice;
            ((MarginCommonScreen) getActivity()).scode = null;
            ((MarginCommonScreen) getActivity()).saccount = null;
            ((MarginCommonScreen) getActivity()).sprice = null;
        }
        if (this.codeKeyboard != null) {
            this.codeKeyboard.hideKeyboard();
        }
    }

    /**
     * Types 0 to 5 each have their own message. Any other value shows the "order being submitted"
     * message. Gravity 17 is Gravity.CENTER, and duration 0 is Toast.LENGTH_SHORT.
     */
    public void showToast1(int type) {
        if (type == 0) {
            Toast toast = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (type == 1) {
            Toast toast2 = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", 0);
            toast2.setGravity(17, 0, 0);
            toast2.show();
        } else if (type == 2) {
            Toast toast3 = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", 0);
            toast3.setGravity(17, 0, 0);
            toast3.show();
        } else if (type == 3) {
            Toast toast4 = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", 0);
            toast4.setGravity(17, 0, 0);
            toast4.show();
        } else if (type == 4) {
            Toast toast5 = Toast.makeText(getActivity(), "　　请输入委托数量", 0);
            toast5.setGravity(17, 0, 0);
            toast5.show();
        } else if (type == 5) {
            Toast toast6 = Toast.makeText(getActivity(), "　　流水号不能为空。", 0);
            toast6.setGravity(17, 0, 0);
            toast6.show();
        } else {
            Toast toast7 = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", 0);
            toast7.setGravity(17, 0, 0);
            toast7.show();
        }
    }

    /**
     * This is exact decimal subtraction, for example "10.05" minus "0.01" gives 10.04 with no
     * binary rounding. A null or non-numeric string throws.
     */
    public BigDecimal sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2));
    }

    public class MyAdapter extends BaseAdapter {
        private ProgressBar pb;
        private int totalcount = 0;
        private View view;

        public MyAdapter() {
            // The footer is inflated once per adapter and returned as the same view every time.
            this.view = MarginCommonEntrust.getInflater(MarginCommonEntrust.this).inflate(R.layout.trade_list_footer, null);
        }

        @Override
        public int getCount() {
            return MarginCommonEntrust.getRowData(MarginCommonEntrust.this).size();
        }

        @Override
        public Object getItem(int position) {
            return MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        public View getFooterView() {
            return this.view;
        }

        /**
         * totalcount is only stored and returned here. getCount() does not use it.
         */
        public int getTotalCount() {
            return this.totalcount;
        }

        public void setTotalCount(int totalcount2) {
            this.totalcount = totalcount2;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            ViewHolder holder;
            if (paramView == null) {
                paramView = MarginCommonEntrust.getInflater(MarginCommonEntrust.this).inflate(R.layout.trade_entrust_cc_item, null);
                holder = new ViewHolder();
                holder.cell1 = (TextView) paramView.findViewById(R.id.tv_1);
                holder.cell2 = (TextView) paramView.findViewById(R.id.tv_2);
                holder.cell3 = (TextView) paramView.findViewById(R.id.tv_3);
                holder.cell4 = (TextView) paramView.findViewById(R.id.tv_4);
                holder.cell5 = (TextView) paramView.findViewById(R.id.tv_5);
                holder.cell6 = (TextView) paramView.findViewById(R.id.tv_6);
                holder.cell7 = (TextView) paramView.findViewById(R.id.tv_7);
                holder.cell8 = (TextView) paramView.findViewById(R.id.tv_8);
                paramView.setTag(holder);
            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            // Each row array must hold at least 8 entries, and the colour vector must have an
            // entry for every row index.
            holder.cell1.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[0]);
            holder.cell2.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[1]);
            holder.cell3.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[2]);
            holder.cell4.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[3]);
            holder.cell5.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[4]);
            holder.cell6.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[5]);
            holder.cell7.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[6]);
            holder.cell8.setText(((String[]) MarginCommonEntrust.getRowData(MarginCommonEntrust.this).get(paramInt))[7]);
            // One colour per row is applied to all eight cells.
            holder.cell1.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell2.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell3.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell4.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell5.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell6.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell7.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            holder.cell8.setTextColor(((Integer) MarginCommonEntrust.getRowColors(MarginCommonEntrust.this).get(paramInt)).intValue());
            return paramView;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_entrust) {
                // The keyboard is hidden first so it does not stay over the confirmation step.
                if (MarginCommonEntrust.getKeyboard(MarginCommonEntrust.this).isShow()) {
                    MarginCommonEntrust.getKeyboard(MarginCommonEntrust.this).hideKeyboard();
                }
                MarginCommonEntrust.runConfirm(MarginCommonEntrust.this);
            } else if (id == R.id.img_price_down) {
                // Price ticking needs both a code and a resolved stock name. Otherwise the click
                // is ignored.
                if (MarginCommonEntrust.getCode(MarginCommonEntrust.this) != null) {
                    if (!MarginCommonEntrust.getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getStockName().equals("")) {
                        if (!(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString() == null || MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString().equals(""))) {
                            double dp = BaseFuction.getTransStrToDouble(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString());
                            // When dw is 3 the step is 0.001 with three decimals, and when dw is 2
                            // it is 0.01 with two decimals. A price at or below one step becomes
                            // "0" rather than going negative. For example, 10.00 with dw 2 gives
                            // "9.99", and 0.005 with dw 2 gives "0".
                            if (dp > 0.001d && MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp - 0.001d, "0.000"));
                            } else if (dp <= 0.01d || MarginCommonEntrust.getDw(MarginCommonEntrust.this) != 2) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0");
                            } else {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp - 0.01d, "0.00"));
                            }
                        }
                    }
                }
            } else if (id == R.id.img_price_up) {
                if (MarginCommonEntrust.getCode(MarginCommonEntrust.this) != null) {
                    if (!MarginCommonEntrust.getTradeStockFuzzyQueryView(MarginCommonEntrust.this).getStockName().equals("")) {
                        if (MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString() != null
                                && !MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString().equals("")) {
                            double dp2 = BaseFuction.getTransStrToDouble(MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).getText().toString());
                            // Any dw other than 3 uses the 0.01 step. For example, 9.99 becomes
                            // "10.00".
                            if (MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp2 + 0.001d, "0.000"));
                            } else {
                                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(BaseFuction.getFormatString(dp2 + 0.01d, "0.00"));
                            }
                        } else if (MarginCommonEntrust.getDw(MarginCommonEntrust.this) == 3) {
                            MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0.001");
                        } else {
                            MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText("0.01");
                        }
                    }
                }
            } else if (id == R.id.ll_zt) {
                // "--" means the quote has no value yet, so nothing is copied into the price
                // field.
                if (!MarginCommonEntrust.getTvZt(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvZt(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_dt) {
                if (!MarginCommonEntrust.getTvDt(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvDt(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_5) {
                if (!MarginCommonEntrust.getTvSellPrice5(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice5(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_4) {
                if (!MarginCommonEntrust.getTvSellPrice4(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice4(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_3) {
                if (!MarginCommonEntrust.getTvSellPrice3(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice3(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_2) {
                if (!MarginCommonEntrust.getTvSellPrice2(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice2(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.sall_1) {
                if (!MarginCommonEntrust.getTvSellPrice1(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvSellPrice1(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_1) {
                if (!MarginCommonEntrust.getTvBuyPrice1(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice1(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_2) {
                if (!MarginCommonEntrust.getTvBuyPrice2(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice2(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_3) {
                if (!MarginCommonEntrust.getTvBuyPrice3(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice3(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_4) {
                if (!MarginCommonEntrust.getTvBuyPrice4(MarginCommonEntrust.this).getText().toString().equals("--")) {
                    MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice4(MarginCommonEntrust.this).getText().toString());
                }
            } else if (id == R.id.buy_5 && !MarginCommonEntrust.getTvBuyPrice5(MarginCommonEntrust.this).getText().toString().equals("--")) {
                MarginCommonEntrust.getEtPrice(MarginCommonEntrust.this).setText(MarginCommonEntrust.getTvBuyPrice5(MarginCommonEntrust.this).getText().toString());
            }
        }
    }

    @Override
    public void onContentChange(CharSequence content) {
    }

    @Override
    public void handle12254(Bean12254 bean) {
    }

    @Override
    public void handle12254Error(ErrorBean errorBean) {
    }
}
