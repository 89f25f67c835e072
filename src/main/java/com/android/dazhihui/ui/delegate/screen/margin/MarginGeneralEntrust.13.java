package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import java.util.HashMap;
import java.util.Vector;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    public static boolean hasSend12154 = false;
    private String sAccount;
    public static String sCode;
    public static String sDate;
    private String sPrice;
    private int mAlsoState;
    private TextView mTvAvaNum;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private EditText mEtCount;
    public String mCode;
    private EditText mEtPrice;
    private Button mAlsoGoListBtn;

    private TableLayoutGroup mOldTable;

    private KeyboardUtil codeKeyboard;
    private BuySellFiveWidget buySellFiveWidget;
    private String mMarketCode;
    private String market;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

    private CapitalAdapter capitalAdapter;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;
    private Vector<String[]> mData;
    private RelativeLayout rlPrice;
    private KeyboardQuantityUtil mKeyboard;
    private DropDownEditTextView mSpWtfs;
    private boolean isMultipleChoice;
    private int selectPosition;

    private boolean special_flag;

    private int mCurrAction;
    private PriceheartThread mPriceheartThread;
    private boolean isGetStaticData;
    private int mCurPosition;
    private boolean mIsSupportMarketPriceTrade = true;
    private boolean mIsRefinancing;

    private DropDownEditTextView repaymentMethodDropDown;

    private String account;
    private String account_type;
    private int type;

    private StockVo curStkVo;
    private int dw;
    private long stockExtendedStatus;

    private String price_zx;
    private String ava_num;
    private String mStr6207;
    private String str1990;

    /**
     * Builds the quote request for the current code. It does nothing when the user is not logged
     * in or no code is set. Request 2939 goes out only while isGetStaticData is false; request
     * 2940 is sent every time.
     */
    public void sendHqFromHq(boolean pushAlways) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String code = mCode;
        if (code == null) {
            return;
        }
        WrapRequest[] requests;
        // An explicit mMarketCode is prefixed to the code. Only when it is empty is the market
        // worked out from the code and account_type.
        String market = TextUtils.isEmpty(mMarketCode) ? Functions.getCodeWithMarketCode(code, account_type) : mMarketCode + code;
        if (!isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);
            requests[0].writeString(market);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(market);

        }
        else {
            requests = new WrapRequest[1];
            requests[0] = new WrapRequest(2940);
            requests[0].writeString(market);
        }
        NioRequest request = new NioRequest(requests);
        registRequestListener(request);
        sendRequest(request, pushAlways);
        // mPriceheartThread must already exist when this runs, because it is dereferenced without
        // a check.
        mPriceheartThread.hqCount = 0;
    }

    public void setMinChartController(TradeMinChartController minChartController) {
        this.minChartController = minChartController;
    }

    private TradeMinChartController minChartController;

    /**
     * Asks the presenter for the available quantity; the fields sent depend on type. No request
     * goes out for a market order unless market-price quantity queries are supported.
     */
    public void sendCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mIsSupportMarketPriceTrade) {
            if (!DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                return;
            }
        }
        // numgo is cleared before the code and account checks, so it is false even when those
        // checks stop the request.
        mPriceheartThread.numgo = false;
        // Only a code of exactly six characters is queried. Partial input while typing is ignored.
        if (mCode == null || mCode.length() != 6)  {
            return;
        }
        if (account == null || account_type == null) {
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String value1041 = mEtPrice.getText().toString();
        String value1213 = null;
        if (type == 0){


            if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                // mCurPosition must be a valid index into the market-price id array for this
                // account type and market.
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                // An empty id keeps the typed price. On the Shanghai main board, technology and
                // three-trade boards the price is always kept, because it serves as the protection
                // limit for a market order.
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1003", (market == null) ? "0" : market);
            map.put("1036", mCode);
            map.put("1041", value1041);
            map.put("1078", "0");
            map.put("1247", "0");
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);
        }
        else if (type == 1) {
            // Under the isYinhe8638 flag, type 1 sends the full account and price fields.
            // Otherwise it sends only the account, the code and fixed values for 1206, 1277 and
            // 1026.
            if (TradeFlagHelper.isYinhe8638()) {

                if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                    value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                    if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                        value1041 = "";
                    }
                }
                map.put("1552", "1");
                map.put("1021", account_type);
                map.put("1019", account);
                map.put("1036", mCode);
                map.put("1041", value1041);
                map.put("1026", "40");
                if (value1213 != null) {
                    map.put("1213", value1213);
                }
            } else {
                map.put("1552", "1");
                map.put("1019", account);
                map.put("1036", mCode);
                map.put("1206", "0");
                map.put("1277", "1");
                map.put("1026", "2");
            }
            ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);


        }
        else if (type == 2 || type == 3) {
            // special_flag sets 6207 to "2". Under flag 8650, type 3 uses mStr6207 instead and
            // falls back to "2" when it is empty.
            String value6207 = special_flag ? "2" : null;
            if (DzhConstCustom.getFlag() == 8650 && type == 3) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    value6207 = mStr6207;
                } else {
                    value6207 = "2";
                }
            }
            if (DzhConstCustom.isSupportMarketPriceGetCount() && isMarketOrder()) {
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            map.put("1041", value1041);
            if (type == 2) {
                map.put("1026", "1");
            } else if (type == 3) {
                map.put("1026", "2");
            }
            if (value6207 != null) {
                map.put("6207", value6207);
            }
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);
        } else if (type == 5 || type == 4) {
            String value6207 = special_flag ? "2" : null;
            if (DzhConstCustom.getFlag() == 8650 && type == 4) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    value6207 = mStr6207;
                } else {
                    value6207 = "2";
                }
            }
            // For types 4 and 5 the market-order id is looked up only under flag 8647, not under
            // the quantity-query switch used by the other types.
            if (DzhConstCustom.getFlag() == 8647 && isMarketOrder()) {
                value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mCurPosition];
                if (!value1213.equals("") && !isShanghaiMainBoard() && !isTechnology() && !isThreeTrade()) {
                    value1041 = "";
                }
            }
            map.put("1552", "1");
            map.put("1021", account_type);
            map.put("1019", account);
            map.put("1036", mCode);
            map.put("1041", value1041);
            if (type == 5) {
                map.put("1026", "3");
            } else if (type == 4) {
                map.put("1026", "4");
            }
            if (value6207 != null) {
                map.put("6207", value6207);
            }
            if (value1213 != null) {
                map.put("1213", value1213);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).sendCount(type, map);
        }
    }

    /**
     * With a null map, the order is built from the screen fields and must have a code, an account
     * and an account type. A non-null map is sent as given, except that 1396 and 1515 are
     * overwritten in the caller's own map.
     */
    public void sendEntrust(HashMap<String, String> map, final String value6225) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (map == null) {
            if (mCode == null) {
                return;
            }
            if (account == null) {
                return;
            }
            if (account_type == null) {
                return;
            }
        }
        mCurrAction = 1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (map == null) {
            if (type == 0 || type == 1) {
                String sign = "";
                if (type == 0) {
                    sign = "0";
                } else if (type == 1) {
                    sign = "1";
                }
                if (mIsSupportMarketPriceTrade && isMarketOrder()) {
                    // Here the order type comes from the dropdown's current selection, not from
                    // mCurPosition as in sendCount. Both must index the same id array.
                    String value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1029", "1");
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1213", value1213);
                    // These boards still carry the typed price in 1041 alongside the market-order
                    // id 1213.
                    if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                        hashMap.put("1041", mEtPrice.getText().toString());
                    }
                } else {
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1029", "1");
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1041", mEtPrice.getText().toString());
                }
                if (value6225 != null) {
                    hashMap.put("6225", value6225);
                }
            } else if (type == 2
                    || type == 3
                    || type == 5
                    || type == 4) {
                String sign = "";
                if (type == 2) {
                    sign = "1";
                } else if (type == 3) {
                    sign = "2";
                } else if (type == 5) {
                    sign = "3";
                } else if (type == 4) {
                    sign = "4";
                }
                String value1221 = Functions.nonNull(getAlsoSerialNum());
                // Type 3 never takes the market-order branch, so it always sends a price.
                if (mIsSupportMarketPriceTrade && isMarketOrder() && type != 3) {
                    String value1213 = TradeHelper.getMarketPriceIdsExceptXianForAccountType(account_type, market)[mSpWtfs.getSelectedItemPosition()];
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1213", value1213);
                    hashMap.put("1221", value1221);
                    if (isShanghaiMainBoard() || isTechnology() || isThreeTrade()) {
                        hashMap.put("1041", mEtPrice.getText().toString());
                    }
                } else {
                    hashMap.put("1026", sign);
                    hashMap.put("1021", account_type);
                    hashMap.put("1019", account);
                    hashMap.put("1003", (market == null) ? "0" : market);
                    hashMap.put("1036", mCode);
                    hashMap.put("1040", mEtCount.getText().toString());
                    hashMap.put("1041", mEtPrice.getText().toString());
                    hashMap.put("1221", value1221);
                    // In multi-select mode with mAlsoState -2, one chosen item replaces 1221 with
                    // str1990. Several chosen items send str1990 plus a trailing comma in 1990 and
                    // blank out 1221. A null or empty list keeps the serial number from
                    // getAlsoSerialNum.
                    if (isMultipleChoice) {
                        if (mAlsoState == -2) {
                            if (MarginDirectEntrust.chooseDataList != null) {
                                if (MarginDirectEntrust.chooseDataList.size() == 1) {
                                    hashMap.put("1221", str1990);
                                } else if (MarginDirectEntrust.chooseDataList.size() > 1) {
                                    hashMap.put("1990", str1990 + ",");
                                    hashMap.put("1221", "");
                                }
                            }
                        }
                    }
                    if (DzhConstCustom.getFlag() == 8626 && type == 5) {
                        // dropdown position -> repayment method code
                        int methodIndex = repaymentMethodDropDown.getSelectedItemPosition();
                        int method = 0;
                        // Dropdown positions 0, 1 and 2 map to codes 0, 2 and 1; any other
                        // position sends 0. The same mapping appears in sendXhCount.
                        switch (methodIndex) {
                            case 0:
                                method = 0;
                                break;
                            case 1:
                                method = 2;
                                break;
                            case 2:
                                method = 1;
                                break;
                            default:
                                break;
                        }
                        hashMap.put("1558", String.valueOf(method));
                    }

                }

                // 6225 is attached only for types 2 and 3, even though the other types also
                // receive value6225.
                if (value6225 != null) {
                    if (type == 2 || type == 3) {
                        hashMap.put("6225", value6225);
                    }
                }
            }
            if (special_flag) {
                hashMap.put("6207", "2");
            }
            // This runs after the special_flag line, so under flag 8650 types 3 and 4 override
            // 6207 with mStr6207, or "2" when it is empty.
            if (DzhConstCustom.getFlag() == 8650 && (type == 3 || type == 4)) {
                if (!TextUtils.isEmpty(mStr6207)) {
                    hashMap.put("6207", mStr6207);
                } else {
                    hashMap.put("6207", "2");
                }
            }

            // Orders built here are marked 1396=1 and 1515=0. Maps passed back in are marked the
            // other way round, 0 and 1.
            hashMap.put("1396", "1");
            hashMap.put("1515", "0");

        } else {
            map.put("1396", "0");
            map.put("1515", "1");
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendEntrust(type, map == null?hashMap:map);
    }

    /**
     * Uses the same login, code and account guards as sendCount. The request itself carries only
     * the code and fixed values for 1206 and 1277.
     */
    public void sendGetReachDate() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null || mCode.length() != 6)  {
            return;
        }
        if (account == null || account_type == null) {
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1036", mCode);
        map.put("1206", "0");
        map.put("1277", "1");
        ((MarginCommonEntrustContract.Presenter) presenter).send12254(map);
    }

    /**
     * The account, account type and code are sent blank with price "0" and 1026 set to "5".
     */
    public void sendXhCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("1019", "");
        map.put("1021", "");
        map.put("1036", "");
        map.put("1041", "0");
        map.put("1026", "5");
        if (special_flag) {
            map.put("6207", "2");
        }
        if (DzhConstCustom.getFlag() == 8626) {
            // Any selectPosition outside 0 to 2 leaves 1558 out entirely, whereas sendEntrust
            // sends 0 in that case.
            switch (selectPosition) {
                case 0:
                    map.put("1558", "0");
                    break;
                case 1:
                    map.put("1558", "2");
                    break;
                case 2:
                    map.put("1558", "1");
                    break;
            }
        }
        ((MarginCommonEntrustContract.Presenter) presenter).sendXhCount(map);
    }

    /**
     * Switches the form to market-order entry. The price box stays editable but starts empty,
     * acting as a protection limit.
     */
    public void setMarketPrice() {
        mSpWtfs.setVisibility(View.VISIBLE);
        mEtPrice.setEnabled(true);
        mEtPrice.setHint("保护限价");
        mEtPrice.setText("");

        if (isThreeTrade()) {
            rlPrice.setVisibility(View.VISIBLE);
        } else {
            //市场主板改造
            if (TradeHelper.isMarketMainboardTransformation()) {
                try {
                    String step = "0.01";
                    // The price step follows the decimal count: dw 4 gives 0.0001, dw 3 gives
                    // 0.001, and any other value gives 0.01.
                    if (dw == 4) {
                        step = "0.0001";
                    } else if (dw == 3) {
                        step = "0.001";
                    }
                    if (curStkVo != null) {
                        // Bit 16 of stockExtendedStatus is passed as a flag. For example, a status
                        // of 0x10000 passes true.
                        String priceStr = TransactionPriceFormulaUtils.getProtectionPriceLimit(curStkVo, type, ((stockExtendedStatus >>> 16) & 1L) == 1L, price_zx, step, formatPrice(curStkVo.getZtTradeValue(), dw),
                                formatPrice(curStkVo.getDtTradeValue(), dw));
                        mEtPrice.setText(priceStr);
                    }
                } catch (Exception e) {

                }
            }
            // The price row is shown either way. Any failure while computing the limit leaves the
            // box empty.
            rlPrice.setVisibility(View.VISIBLE);
        }

        // Types 1, 3 and 5 keep the available-quantity label. The others reset ava_num and the
        // keyboard's available count to 0, then either re-query or hide the label.
        if (type == 3 || type == 5 || type == 1) {
            mTvAvaNum.setVisibility(View.VISIBLE);
        } else {
            ava_num = null;
            mKeyboard.setAvailableNumber(0);
            if (DzhConstCustom.isSupportMarketPriceGetCount()) {
                setAvailNumberQuantity();
            } else {
                mTvAvaNum.setVisibility(View.INVISIBLE);
            }
        }
        mLlDt.setEnabled(true);
        mLlZt.setEnabled(true);

        buySellFiveWidget.setEnable(true);

        // Focus and the code keyboard both move to the price box, so the user can type the limit
        // straight away.
        mEtPrice.setFocusable(true);
        mEtPrice.setFocusableInTouchMode(true);
        mEtPrice.requestFocus();
        if (codeKeyboard != null) {
            codeKeyboard.setEditText(mEtPrice);
        }
    }
    /**
     * Clears the list and re-queries it for the current type. The capitalAdapter path is used when
     * all its vectors exist; otherwise the old table is used. Only the old-table path handles type
     * 4 and the refinancing list.
     */
    @Override
    public void show() {
        if (capitalAdapter != null && mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            if (type == 5) {
                if (mAlsoGoListBtn != null && isAlsoAssiState()) {
                    sendHoldingStock(true, true);
                } else {
                    sendXhCount();
                }
            } else if (type == 3 && special_flag) {
                sendSpecialHoldingStock(true);
            } else {
                sendHoldingStock(true, true);
            }
        } else if (mOldTable != null) {
            mOldTable.clearDataModel();
            if (type == 4) {
                sendQqcx(true);
            } else if (type == 5) {
                if (mAlsoGoListBtn != null && isAlsoAssiState()) {
                    sendHoldingStock(true, true);
                } else {
                    sendXhCount();
                }
            } else if (type == 3 && special_flag) {
                if (mIsRefinancing) {
                    sendRefincingHoldingStock(true);
                } else {
                    sendSpecialHoldingStock(true);
                }
            } else {
                sendHoldingStock(true, true);
            }

        }
        if (type == 0 || type == 1) {
            // Values handed over by the host screen are read once and then cleared, so a later
            // show does not apply them again.
            if (mTradeStockFuzzyQueryView != null && ((MarginCommonScreen) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen) getActivity()).scode;
                sAccount = ((MarginCommonScreen) getActivity()).saccount;
                sPrice = ((MarginCommonScreen) getActivity()).sprice;
                ((MarginCommonScreen) getActivity()).scode = null;
                ((MarginCommonScreen) getActivity()).saccount = null;
                ((MarginCommonScreen) getActivity()).sprice = null;
            }
        } else if (type == 2
                || type == 3
                || type == 5) {
            // Types 2, 3 and 5 accept the hand-off only from MarginCommonScreen2. They also take
            // the date and set the shared hasSend12154 flag. Type 4 takes no hand-off.
            if (mTradeStockFuzzyQueryView != null && getActivity() instanceof MarginCommonScreen2 && ((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                sDate= ((MarginCommonScreen2) getActivity()).sdate;
                hasSend12154 = true;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
                ((MarginCommonScreen2) getActivity()).sdate= null;
            }
        }
        if (codeKeyboard != null) {
            codeKeyboard.hideKeyboard();
        }
    }
}
