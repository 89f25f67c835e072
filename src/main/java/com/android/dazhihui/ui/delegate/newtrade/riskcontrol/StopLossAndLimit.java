/*
 * Backs a screen for setting an upper and a lower alert price on one stock. It reads the stock
 * code, name, cost price and profit from the launching intent, binds the header, and sends one
 * batched network request for that code. Four inputs are linked in pairs: an upper and a lower
 * price, each with a matching percentage field, and two check marks show which side is on. A
 * PriceTextWatcher is attached to an input only while it has focus, so typing in one field
 * recomputes its partner from the cost price without the partner's watcher firing back. When the
 * screen is opened from screen 8002 with a list index, the stored warning item's prices prefill
 * the price fields.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 新委托之自选止盈止损
 */
public class StopLossAndLimit extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, IRequestListener {

    /**
     * Set by getTitle and again in init from the layout; changeLookFace only touches it when it is
     * non-null.
     */
    public DzhHeader header;
    public int screenId;
    public String stockCode, stockName; // 股票代码和股票名称
    public String costPrice;
    public String profitAndLoss;
    public WarningItem warningItem;
    /**
     * Stays -1 only when no extras arrive; with extras, a missing "index" key reads as 0 from
     * Bundle.getInt, which selects the first warning item on screen 8002.
     */
    public int itemIndex = -1; // 在自选股预警中的列表中的位置
    public TextView nameView, costPriceView, profitView;
    public EditText upPriceEdit, downPriceEdit, upScaleEdit, downScaleEdit;
    public CustomImgview upCheck, downCheck;


    /**
     * Together with the stock code, picks whether the price inputs allow 2 or 3 decimal places.
     */
    public int marketType;
    /**
     * There is one watcher per input. Each is added to its field when the field gains focus and
     * removed when it loses focus, so text set from code on an unfocused field triggers no
     * recomputation.
     */
    public PriceTextWatcher upPriceWatcher, downPriceWatcher, upScaleWatcher, downScaleWatcher;

    /**
     * Written as the second short of the 2955 request in init.
     */
    public int requestType = 16;

    /**
     * Bound for the colour check in afterTextChanged; while it is null, empty or "--", that check
     * is skipped.
     */
    public String referencePrice = "";//参照价格

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {
            NioResponse res = (NioResponse) response;
            NioResponse.ResponseData resData = res.getData();
        }
    }


    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    @Override
    public void changeLookFace(LookFace face) {
        // Both recognised face ordinals, 0 and 1, do the same thing: store the face on the header
        // and redraw it. A null face, any other ordinal or a missing header changes nothing.
        if (face != null) {
            switch (face.ordinal()) {
                case 0:
                    if (header != null) {
                        header.lookFace = face;
                        header.refresh();
                        break;
                    }
                    break;
                case 1:
                    if (header != null) {
                        header.lookFace = face;
                        header.refresh();
                        break;
                    }
                    break;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        // The header gets a blank left text and the save string on the right; its clicks come back
        // to OnChildClick.
        config.id = 16424;
        config.leftText = "";
        config.rightText = context.getString(R.string.save);

        config.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {// 头部点击事件
        // Tag 3 is consumed with no action, tag 0 closes the screen, and any other tag returns
        // false. Each clicked header view must carry an Integer tag for the cast to succeed.
        if ((Integer) v.getTag() == 3) {
            return true;
        }
        if ((Integer) v.getTag() == 0) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void init(Bundle arg0) {
        // The layout must be set before any findViewById call. The header is registered with this
        // activity for both click and look-face callbacks.
        setContentView(R.layout.stop_loss_limit_screen);
        header = (DzhHeader) findViewById(R.id.addWarnTitle);
        header.setListeners(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the intent has no extras, each of these fields keeps its default.
            screenId = bundle.getInt("screenId");
            stockCode = bundle.getString("code");
            stockName = bundle.getString("name");
            Functions.validateCode(stockCode);
            itemIndex = bundle.getInt("index");
            costPrice = bundle.getString("costPrice");
            profitAndLoss = bundle.getString("profitAndLoss");
        }
        /**
         * 设置对应的标题名称、股票代码、股票名称等
         */
        findViewById(R.id.add_warn_layout_ll);
        nameView = (TextView) findViewById(R.id.add_warn_name);
        costPriceView = (TextView) findViewById(R.id.add_warn_zx);
        ChartMath.bind(ChartMath.label(""), costPrice, costPriceView);
        profitView = (TextView) findViewById(R.id.add_warn_zf);
        ChartMath.bind(ChartMath.label(""), profitAndLoss, profitView);
        upPriceEdit = (EditText) findViewById(R.id.warning_up_value);
        downPriceEdit = (EditText) findViewById(R.id.warning_down_value);
        upScaleEdit = (EditText) findViewById(R.id.upScaleValue);
        downScaleEdit = (EditText) findViewById(R.id.downScaleValue);
        upCheck = (CustomImgview) findViewById(R.id.wraning_cb_one);
        downCheck = (CustomImgview) findViewById(R.id.wraning_cb_two);
        nameView.setText(stockName);
        UserManager.getInstance().getUserName();
        UserManager.getInstance().getPhoneNumber();
        UserManager.getInstance().getUserId();
        String wtAccount = AppConfig.getInstance().wtAccount;
        String wtPassword = AppConfig.getInstance().wtPassword;
        AppConfig.getInstance().refresh();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Price watchers get type 1 (2 or 3 decimals) and scale watchers get type 0 (2 decimals);
        // kind tells afterTextChanged which field a watcher serves.
        upPriceWatcher = new PriceTextWatcher(1, UP_PRICE);
        downPriceWatcher = new PriceTextWatcher(1, DOWN_PRICE);
        upScaleWatcher = new PriceTextWatcher(0, UP_SCALE);
        downScaleWatcher = new PriceTextWatcher(0, DOWN_SCALE);

        // Focus drives both the watcher and the up check mark. Gaining focus checks the mark and
        // starts listening; losing focus stops listening and unchecks the mark only when the field
        // was left empty.
        upPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edittext = (EditText) v;
                String c = edittext.getText().toString();
                if (hasFocus) {
                    upCheck.setChecked(true);
                    upPriceEdit.addTextChangedListener(upPriceWatcher);
                } else {
                    if (c != null && !"".equals(c)) {
                        upPriceEdit.removeTextChangedListener(upPriceWatcher);
                    } else {
                        upCheck.setChecked(false);
                        upPriceEdit.removeTextChangedListener(upPriceWatcher);
                    }
                }
            }
        });
        downPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edittext = (EditText) v;
                String c = edittext.getText().toString();

                if (hasFocus) {
                    downCheck.setChecked(true);
                    downPriceEdit.addTextChangedListener(downPriceWatcher);
                } else {
                    if (c != null && !"".equals(c)) {
                        downPriceEdit.removeTextChangedListener(downPriceWatcher);
                    } else {
                        downCheck.setChecked(false);
                        downPriceEdit.removeTextChangedListener(downPriceWatcher);
                    }
                }

            }
        });
        // 为“√”添加点击事件
        final View.OnClickListener cHList = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomImgview customIMG = (CustomImgview) v;
                if (customIMG.checked) {
                    customIMG.setChecked(false);
                } else {
                    customIMG.setChecked(true);
                }
            }
        };
        upCheck.setOnClickListener(cHList);
        downCheck.setOnClickListener(cHList);
        // Scale fields also check their side on focus but, unlike price fields, never uncheck it
        // when left empty.
        upScaleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    upScaleEdit.addTextChangedListener(upScaleWatcher);
                    upCheck.setChecked(true);
                } else {
                    upScaleEdit.removeTextChangedListener(upScaleWatcher);
                }
            }
        });

        downScaleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    downScaleEdit.addTextChangedListener(downScaleWatcher);
                    downCheck.setChecked(true);
                } else {
                    downScaleEdit.removeTextChangedListener(downScaleWatcher);
                }
            }
        });
        // Both queries go out as one NioRequest whose replies arrive in handleResponse: 2955
        // carries 106, requestType and the code array, then 2939 carries the code alone.
        WrapRequest[] requests = new WrapRequest[2];
        WrapRequest finance = new WrapRequest(2955);
        finance.writeShort(106);  //下发字段
        finance.writeShort(requestType);
        finance.writeStringArray(new String[]{stockCode});
        requests[0] = finance;
        WrapRequest priceRequest = new WrapRequest(2939);
        priceRequest.writeString(this.stockCode);
        requests[1] = priceRequest;
        NioRequest request = new NioRequest(requests);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
        List<WarningItem> mWarningItems = StockController.getInstance().getWarningSets();
        // Only screen 8002 with a non-negative index edits an existing warning, and the index must
        // be within the warning list. A negative stored price leaves that side's field untouched.
        // Any other entry starts with both sides unchecked.
        if (screenId == 8002 && itemIndex >= 0) {
            warningItem = mWarningItems.get(itemIndex);
            float overPrice = warningItem.getmOverPrice();
            int muDeciMalNum = warningItem.getmDecimalNum();
            if (overPrice >= 0) {
                // No watcher is attached yet, so prefilling the price does not fill the scale
                // field.
                upPriceEdit.setText(Functions.formatPrice(overPrice, muDeciMalNum));// 上调值
                upCheck.setChecked(true);
            }
            float belowPrice = warningItem.getmBelowPrice();
            if (belowPrice >= 0) {
                String belowPriceStr = Functions.formatPrice(belowPrice, muDeciMalNum);
                if (downPriceEdit == null) return;
                downPriceEdit.setText(belowPriceStr);// 下跌股价

                downCheck.setChecked(true);

            }
        } else {
            upCheck.setChecked(false);
            downCheck.setChecked(false);
        }
        // Applies the current face to the header once the views exist.
        changeLookFace(lookFace);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every window focus change, gained or lost. The up price field takes focus, which
        // through its focus listener checks the up mark and attaches its watcher, and the keyboard
        // is shown for it.
        super.onWindowFocusChanged(hasFocus);

        upPriceEdit.requestFocus();
        ChartMath.showKeyboard(upPriceEdit);
        upCheck.setChecked(true);
    }

    /**
     * Values of PriceTextWatcher.kind; afterTextChanged treats a kind below 2 as a price field and
     * 2 or more as a scale field.
     */
    private static final int UP_PRICE = 0; // 上调价格输入框
    private static final int DOWN_PRICE = 1;// 下调价格输入框
    private static final int UP_SCALE = 2; // 上调比例输入框
    private static final int DOWN_SCALE = 3;// 下调比例输入框

    /**
     * Keeps one input within its allowed decimal places and mirrors its value into the partner
     * field. onTextChanged measures the digits after the point; afterTextChanged then converts,
     * trims and colours.
     */
    public class PriceTextWatcher implements TextWatcher {

        /**
         * 1 表示价格输入框 0 表示比例输入框
         */
        public int type = 0;
        /**
         * Recomputed on every change in onTextChanged, so this starting value matters only before
         * the first change.
         */
        public int decimalDigits = 2; // 允许的小数位数
        /**
         * True when the fraction has exactly decimalDigits digits; only then does a price input
         * recompute its scale field.
         */
        public boolean fullPrecision = false;
        /**
         * True when the fraction is longer than decimalDigits; afterTextChanged then drops the
         * last character.
         */
        public boolean exceedsPrecision = false;
        public int kind;// 监听的输入框

        public PriceTextWatcher(int type, int kind) {
            super();
            this.type = type;
            this.kind = kind;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Price inputs take 2 or 3 decimals depending on marketType and the code test; scale
            // inputs always take 2.
            if (type == 1) {
                if (marketType == 1 && (stockCode.startsWith("") || stockCode.startsWith(""))) {
                    decimalDigits = 2;
                } else {
                    decimalDigits = 3;
                }
            } else {
                decimalDigits = 2; // 比例输入框
            }

            // Counts the digits after the first point, so "12.345" gives 3. With no point, or
            // nothing after it as in "12.", split yields one element, indexing [1] throws, and the
            // count stays 0.
            String compText = String.valueOf(s);
            int ss = 0;
            try {
                ss = compText.split("\\.")[1].length();
            } catch (Exception e) {

            }
            fullPrecision = (ss == decimalDigits);
            compText = String.valueOf(s);
            ss = 0;
            try {
                ss = compText.split("\\.")[1].length();
            } catch (Exception e) {

            }

            exceedsPrecision = (ss > decimalDigits);

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // kind大于等于2表示比例输入框
            if (fullPrecision && kind < 2) {

                DecimalFormat df = new DecimalFormat("0.00");
                // 上调或下调价格
                Float price = Functions.toFloat(arg0.toString());

                Float oldPrice = Functions.toFloat(costPrice);

                Float percentage = (price - oldPrice) / oldPrice;
                String result = df.format(percentage * 100);
                if (kind == UP_PRICE) {
                    // Moving focus to the down price field detaches the up price watcher and
                    // attaches the down one. The scale field is unfocused, so setting its text
                    // triggers no watcher.
                    downPriceEdit.requestFocus();
                    int pos = ChartMath.getSelection(downPriceEdit);
                    if (pos > 0)
                        downPriceEdit.setSelection(pos);

                    upScaleEdit.setText(result);
                    upCheck.setChecked(true);

                } else if (kind == DOWN_PRICE) {

                    downScaleEdit.setText(result);
                    downCheck.setChecked(true);

                }

            } else if (kind >= 2) {
                // 比例输入框
                if (kind == UP_SCALE) {
                    float upPercent = ChartMath.getPercent(upScaleEdit);
                    float upValue = (1 + upPercent / 100) * Functions.toFloat(costPrice);
                    String result = "";
                    if (decimalDigits == 2) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        result = df.format(upValue);
                    } else if (decimalDigits == 3) {
                        DecimalFormat df = new DecimalFormat("0.000");
                        result = df.format(upValue);
                    }
                    upPriceEdit.setText(result);

                } else if (kind == DOWN_SCALE) {
                    float downPercent = ChartMath.getPercent(downScaleEdit);
                    float downValue = (1 + downPercent / 100) * Functions.toFloat(costPrice);
                    String result = "";
                    if (decimalDigits == 2) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        result = df.format(downValue);
                    } else if (decimalDigits == 3) {
                        DecimalFormat df = new DecimalFormat("0.000");
                        result = df.format(downValue);
                    }
                    downPriceEdit.setText(result);

                }
            }

            // Deleting from the Editable calls the watchers again. For a price input, "12.345"
            // with 2 decimals becomes "12.34", and that nested pass, now at full precision, runs
            // the conversion.
            if (exceedsPrecision) {
                arg0.delete(arg0.length() - 1, arg0.length());
            }

            // Colour check: the up price should not be below referencePrice and the down price not
            // above it. Text that breaks this rule or cannot be parsed turns red; otherwise it
            // turns black and its side is checked.
            String upString = upPriceEdit.getText().toString();
            String downString = downPriceEdit.getText().toString();
            if (referencePrice == null || referencePrice.equals("") || referencePrice.equals("--")) {
                return;
            }
            float a = 0;
            float b = 0;
            if (kind == 0) {//输入上调价格
                try {
                    // Empty text also fails to parse here, so a cleared field turns red.
                    a = Float.valueOf(upString);
                } catch (Exception e) {
                    upPriceEdit.setTextColor(Color.RED);
                    return;
                }
                try {
                    // A referencePrice that does not parse is caught and leaves the colour
                    // unchanged.
                    if (!upString.equals("") && a < Float.valueOf(referencePrice)/* 参照价格 */) {
                        upPriceEdit.setTextColor(Color.RED);
                    } else {
                        upPriceEdit.setTextColor(Color.BLACK);
                        upCheck.setChecked(true);
                    }
                } catch (NumberFormatException e) {

                }

            } else if (kind == DOWN_PRICE) {
                try {
                    // Mirrors the up branch with the comparison reversed; an unparsable down price
                    // turns red and ends the check.
                    b = Float.valueOf(downString);
                } catch (Exception e) {
                    downPriceEdit.setTextColor(Color.RED);
                    return;
                }
                try {
                    if (!downString.equals("") && b > Float.valueOf(referencePrice)/* 参照价格 */) {
                        downPriceEdit.setTextColor(Color.RED);
                    } else {
                        downCheck.setChecked(true);
                        downPriceEdit.setTextColor(Color.BLACK);
                    }
                } catch (Exception e) {

                }
            }
        }

    }

}
