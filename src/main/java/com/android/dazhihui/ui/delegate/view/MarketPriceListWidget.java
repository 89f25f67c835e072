/*
 * Displays a quote panel: current price, change and change percent, one buy and one sell price
 * with quantities, and four further text fields. The constructors inflate the layout and bind the
 * views once. Callers then feed the panel either raw quote strings and arrays through
 * showDataFromHq, or row 0 of a DataHolder through showDataFromWt, while showData fills the
 * remaining fields from another DataHolder. Change comes from sub, percent from divide, and
 * getColorByPrice picks red, green or gray from the sign of price minus close. Getters expose some
 * views so callers can write to them directly.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.widget.SelfAdaptTextView;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MarketPriceListWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Receives clicks forwarded by onClick; while null, clicks are dropped.
     */
    private View.OnClickListener clickListener;
    private Context ctx;
    private int mColorBlack;
    private int mColorGreen;
    private int mColorRed;
    private SelfAdaptTextView mBuyCountTv = null;
    private TextView mBuyPriceTv = null;
    private SelfAdaptTextView mSellCountTv = null;
    private TextView mSellPriceTv = null;
    private TextView mCurrentPriceTv = null;
    private TextView mZdTv = null;
    private TextView mZfTv = null;
    private SelfAdaptTextView mLlTv = null;
    private SelfAdaptTextView mZxjcTv = null;
    private SelfAdaptTextView mMbgsTv = null;
    private SelfAdaptTextView mEdyeTv = null;

    public MarketPriceListWidget(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public MarketPriceListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public MarketPriceListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        init();
    }

    /**
     * Inflates the layout into this view itself, then binds the child views, then blanks them.
     * Every constructor funnels here, and clearData must follow findViews because it writes
     * through the bound fields.
     */
    private void init() {
        LayoutInflater.from(this.ctx).inflate(R.layout.market_price_list_layout, this);
        this.mColorBlack = Color.GRAY;
        this.mColorGreen = this.ctx.getResources().getColor(R.color.market_down_color);
        this.mColorRed = Color.RED;
        findViews();
        clearData();
    }

    /**
     * Builds the same widget as the one-argument constructor; flag is not read.
     */
    public MarketPriceListWidget(Context ctx, boolean flag) {
        super(ctx);
        this.ctx = ctx;
        init();
    }

    private void findViews() {
        this.mBuyPriceTv = (TextView) findViewById(R.id.tv_buy_price);
        this.mBuyCountTv = (SelfAdaptTextView) findViewById(R.id.tv_buy_count);
        this.mSellPriceTv = (TextView) findViewById(R.id.tv_sell_price);
        this.mSellCountTv = (SelfAdaptTextView) findViewById(R.id.tv_sell_count);
        this.mLlTv = (SelfAdaptTextView) findViewById(R.id.tv_ll);
        this.mZxjcTv = (SelfAdaptTextView) findViewById(R.id.tv_zxcj);
        this.mMbgsTv = (SelfAdaptTextView) findViewById(R.id.tv_mbgs);
        this.mEdyeTv = (SelfAdaptTextView) findViewById(R.id.tv_edye);
        this.mCurrentPriceTv = (TextView) findViewById(R.id.tv_current_price);
        this.mZdTv = (TextView) findViewById(R.id.tv_zd);
        this.mZfTv = (TextView) findViewById(R.id.tv_zf);
    }

    /**
     * Dereferences every bound view, so it can only run after findViews has set the fields.
     */
    public void clearData() {
        this.mLlTv.setText("");
        this.mZxjcTv.setText("");
        this.mMbgsTv.setText("");
        this.mEdyeTv.setText("");
        this.mCurrentPriceTv.setText("");
        this.mZdTv.setText("");
        this.mZfTv.setText("");
        this.mBuyPriceTv.setText("");
        this.mBuyCountTv.setText("");
        this.mSellPriceTv.setText("");
        this.mSellCountTv.setText("");
    }

    /**
     * Fills price, change and percent from string quotes, and the buy and sell rows from parallel
     * arrays. An empty or zero lastPrice, or an empty close, shows -- for change and percent.
     * Example: lastPrice 10.56 and close 10.00 give change 0.56 and quotient 0.0560, shown as
     * 5.6%.
     */
    public void showDataFromHq(final String lastPrice, final String close, int level, final String[] mBuyPrice, final String[] mBuyCount, final int[] colors) {
        if (lastPrice == null || lastPrice.equals("")) {
            this.mCurrentPriceTv.setText("--");
        } else {
            this.mCurrentPriceTv.setText(lastPrice);
        }
        // Substitutes 0 for a missing or zero price only for the colour step, so the displayed
        // text keeps the original value.
        String lastPrice2 = lastPrice == null || lastPrice.equals("") || Functions.parseFloat(lastPrice) == 0.0f ? "0" : lastPrice;
        if (lastPrice == null || lastPrice.equals("") || Functions.parseFloat(lastPrice) == 0.0f || TextUtils.isEmpty(close)) {
            this.mZdTv.setText("--");
            this.mZfTv.setText("--");
        } else {
            BigDecimal zd2 = sub(lastPrice, close);
            this.mZdTv.setText(zd2.toString());
            // Guards divide, which would throw on a zero divisor.
            if (Functions.parseFloat(close) == 0.0f) {
                this.mZfTv.setText("--%");
            } else {
                BigDecimal zf = divide(zd2.toString(), close);
                // The ##.##% pattern multiplies by 100 and keeps at most two decimals, dropping
                // trailing zeros; separators follow the default locale.
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                df.applyPattern("##.##%");
                this.mZfTv.setText(df.format(zf));
            }
        }
        String close2 = (close == null || close.equals("") || Functions.parseFloat(close) == 0.0f) ? "0" : close;
        this.mCurrentPriceTv.setTextColor(getColorByPrice(lastPrice2, close2));
        this.mZdTv.setTextColor(getColorByPrice(lastPrice2, close2));
        this.mZfTv.setTextColor(getColorByPrice(lastPrice2, close2));
        // Only the first pass writes. With level 10, count is 5, so the sell row takes index 4 and
        // the buy row index 5 of each array; the arrays must hold at least count + 1 entries, and
        // a level below 2 leaves both rows untouched.
        int i = 0;
        int count = level / 2;
        while (i < count) {
            if (i == 0) {
                this.mSellPriceTv.setText(mBuyPrice[(count - 1) - i]);
                this.mSellCountTv.setText(mBuyCount[(count - 1) - i]);
                this.mSellPriceTv.setTextColor(colors[(count - 1) - i]);
                this.mBuyPriceTv.setText(mBuyPrice[count + i]);
                this.mBuyCountTv.setText(mBuyCount[count + i]);
                this.mBuyPriceTv.setTextColor(colors[count + i]);
            }
            i++;
        }
    }

    public void setEnable(boolean flag) {
    }

    /**
     * Exposes the view so callers can set its text directly.
     */
    public SelfAdaptTextView getRateTv() {
        return this.mLlTv;
    }

    /**
     * Fills the same views from row 0 of a DataHolder, reading the price under 1181 and the close
     * under 1178. Unlike showDataFromHq, a missing close counts as 0, and a positive change and
     * percent get a + prefix.
     */
    public void showDataFromWt(DataHolder iDataHolder) {
        String lastPrice = iDataHolder.getString(0, "1181");
        if (lastPrice == null || lastPrice.equals("")) {
            this.mCurrentPriceTv.setText("--");
        } else {
            this.mCurrentPriceTv.setText(lastPrice);
        }
        if (lastPrice != null && !lastPrice.equals("") && lastPrice.split("\\.").length != 1) {
            lastPrice.split("\\.")[1].length();
        }
        String close = iDataHolder.getString(0, "1178");
        String close2 = (close == null || close.equals("")) ? "0" : close;
        if (lastPrice == null || lastPrice.equals("") || Functions.parseFloat(lastPrice) == 0.0f) {
            this.mZdTv.setText("--");
            this.mZfTv.setText("--");
            // Resetting to 0 makes the colour step below compare 0 with the close.
            lastPrice = "0";
        } else {
            BigDecimal zd = sub(lastPrice, close2);
            // Example: last 10.56 and close 10.00 show +0.56 and +5.6%.
            if (Functions.parseFloat(zd.toString()) > 0.0f) {
                this.mZdTv.setText("+" + zd.toString());
            } else {
                this.mZdTv.setText(zd.toString());
            }
            if (Functions.parseFloat(close2) == 0.0f) {
                this.mZfTv.setText("--%");
            } else {
                BigDecimal zf = divide(zd.toString(), close2);
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                df.applyPattern("##.##%");
                if (Functions.parseFloat(zf.toString()) > 0.0f) {
                    this.mZfTv.setText("+" + df.format(zf));
                } else {
                    this.mZfTv.setText(df.format(zf));
                }
            }
        }
        this.mCurrentPriceTv.setTextColor(getColorByPrice(lastPrice, close2));
        this.mZdTv.setTextColor(getColorByPrice(lastPrice, close2));
        this.mZfTv.setTextColor(getColorByPrice(lastPrice, close2));
        String buyPrice1 = iDataHolder.getString(0, "1156");
        // Float.parseFloat throws NumberFormatException on non-numeric text. A missing or zero
        // price shows -- and leaves the text colour as it was.
        if (buyPrice1 == null || buyPrice1.equals("") || Float.parseFloat(buyPrice1) == 0.0f) {
            this.mBuyPriceTv.setText("--");
        } else {
            this.mBuyPriceTv.setText(buyPrice1);
            this.mBuyPriceTv.setTextColor(getColorByPrice(buyPrice1, close2));
        }
        // Only null becomes --; an empty string is shown as is.
        this.mBuyCountTv.setText(iDataHolder.getString(0, "1151") == null ? "--" : iDataHolder.getString(0, "1151"));
        String sellPrice1 = iDataHolder.getString(0, "1167");
        if (sellPrice1 == null || sellPrice1.equals("") || Float.parseFloat(sellPrice1) == 0.0f) {
            this.mSellPriceTv.setText("--");
        } else {
            this.mSellPriceTv.setText(sellPrice1);
            this.mSellPriceTv.setTextColor(getColorByPrice(sellPrice1, close2));
        }
        this.mSellCountTv.setText(iDataHolder.getString(0, "1162") == null ? "--" : iDataHolder.getString(0, "1162"));
    }

    /**
     * Positive difference gives red, negative gives green, zero gives gray. Both arguments go
     * through sub, so an empty one counts as 1.00 and a non-numeric one throws.
     */
    private int getColorByPrice(String lastPrice, String close) {
        BigDecimal sub = sub(lastPrice, close);
        if (sub.floatValue() > 0.0f) {
            return Color.RED;
        }
        if (sub.floatValue() < 0.0f) {
            return Color.GREEN;
        }
        return Color.GRAY;
    }

    /**
     * Exact decimal subtraction keeps the inputs' scale, so 10.56 - 10.00 gives 0.56; a null or
     * empty operand becomes 1.00.
     */
    public BigDecimal sub(String v1, String v2) {
        BigDecimal b1 = TextUtils.isEmpty(v1) ? new BigDecimal("1.00") : new BigDecimal(v1);
        return b1.subtract(TextUtils.isEmpty(v2) ? new BigDecimal("1.00") : new BigDecimal(v2));
    }

    /**
     * Rounds the quotient to 4 decimal places with mode 4, ROUND_HALF_UP. Callers check for a zero
     * divisor first, because BigDecimal.divide throws ArithmeticException on it.
     */
    public BigDecimal divide(String v1, String v2) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), 4, 4);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public SelfAdaptTextView getmMbgsTv() {
        return this.mMbgsTv;
    }

    public void setmZxjc(CharSequence text) {
        this.mZxjcTv.setText(text);
    }

    /**
     * Writes the field under 1224, then the quota text, then the rate view. When 2535 equals 3 a
     * fixed text is shown; otherwise 6023 is parsed, and a null or non-numeric value is caught and
     * shown as --.
     */
    public void showData(int type, DataHolder data) {
        this.mMbgsTv.setText(data.getString(0, "1224"));
        try {
            if (TextUtils.equals(data.getString(0, "2535"), "3")) {
                this.mEdyeTv.setText("额度充足");
            } else {
                this.mEdyeTv.setText(converseSYED(Double.parseDouble(data.getString(0, "6023"))));
            }
        } catch (Exception e) {
            this.mEdyeTv.setText("--");
        }
        // A missing 6068 defaults to 2. With type 0, flag 2 picks 6024 and any other flag picks
        // 6025; every other type swaps the two keys.
        String flag = data.getString(0, "6068") == null ? "2" : data.getString(0, "6068");
        if (type == 0) {
            if (flag.equals("2")) {
                this.mLlTv.setText(data.getString(0, "6024"));
                return;
            } else {
                this.mLlTv.setText(data.getString(0, "6025"));
                return;
            }
        }
        if (flag.equals("2")) {
            this.mLlTv.setText(data.getString(0, "6025"));
        } else {
            this.mLlTv.setText(data.getString(0, "6024"));
        }
    }

    /**
     * Scales an amount to units of 10^8 or 10^4 with a matching suffix, rounding half-up. For
     * example, 123456789 gives ¥1.2346亿, 25000 gives ¥2.5万, and 500 gives ¥500.0 from plain double
     * concatenation. Exactly 10000 stays unscaled because both tests are strict.
     */
    private String converseSYED(double a) {
        if (a > 1.0E8d) {
            return "¥" + new BigDecimal(a / 1.0E8d).setScale(4, 4).doubleValue() + "亿";
        }
        if (a > 10000.0d) {
            return "¥" + new BigDecimal(a / 10000.0d).setScale(2, 4).doubleValue() + "万";
        }
        return "¥" + a;
    }

    /**
     * Key type 0 gets the red frame; every other value gets the blue one.
     */
    public void setBuySellType(int keyType) {
        if (keyType == 0) {
            setBackgroundResource(R.drawable.wt_frame_red);
        } else {
            setBackgroundResource(R.drawable.wt_frame_blue);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public TextView getmBuyPriceTv() {
        return this.mBuyPriceTv;
    }

    public TextView getmSellPriceTv() {
        return this.mSellPriceTv;
    }

    /**
     * Returns the placeholder -- whatever data has been shown.
     */
    public String getBuyPriceOne() {
        return "--";
    }

    public String getSellPriceOne() {
        return "--";
    }
}
