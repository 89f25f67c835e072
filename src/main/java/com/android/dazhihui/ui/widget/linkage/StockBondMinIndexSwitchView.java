/*
 * Draws the indicator panel under a minute chart and switches it between indicators when the view
 * is tapped. resetVolDataModel copies each point's price and per-minute volume from the holder's
 * data model into local arrays and records the largest volume. onDraw re-reads the data model from
 * the holder, sets the title strip height from the text size, then hands off by mode to drawVol or
 * to the inherited MACD, KDJ, RSI, CCL or LB drawers. Each tap moves to the next name in list and
 * maps it to a SwitchModel. Choosing LB asks the enclosing chart fragment to request its data.
 * Text size, colour and stroke changes on the shared paint are put back after drawing.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.SupportDecision;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IMinChartIndexSwitchView;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.StockHelper;

import java.util.Arrays;
import java.util.List;

public class StockBondMinIndexSwitchView<F extends Fragment & IStockChartFragment> extends BaseStockBondMinChartParamView<F> implements View.OnClickListener, IMinChartIndexSwitchView, SupportDecision {
    private Paint dottedLinePaint;
    /**
     * Starts at DEAL_VOL, which matches index 0 of list, so the mode and mSelectedTabIndex agree
     * before the first tap.
     */
    private SwitchModel mModel = SwitchModel.DEAL_VOL;
    /**
     * The order here is the tap cycle. getModelByName can also map KDJ, RSI and 持仓量, but tapping
     * never reaches them because they are not in this list.
     */
    private final List<String> list = Arrays.asList("成交量", "MACD", "量比");
    /**
     * Per-point prices from column 1 of the minute data. drawVol compares neighbouring entries to
     * pick each bar's colour.
     */
    private int[] mCurrentPrice;
    /**
     * Largest entry of mTradeVol, set by resetVolDataModel. It stays Integer.MIN_VALUE if the data
     * has no points, and it scales every bar height.
     */
    private int mMaxVolume;
    /**
     * Index into list of the indicator now shown. Only onClick changes it.
     */
    private int mSelectedTabIndex;
    private int mTextSize;
    /**
     * Volume per point: the raw value for point 0, and differences of cumulative volumes after
     * that.
     */
    private int mTradeVol[];
    private int textColor;
    /**
     * Set on every draw to 1.5 times the text size, for example 22 px text gives 33. It reserves
     * the title strip above the bars.
     */
    private int topTitleHeight;

    public StockBondMinIndexSwitchView(Context context) {
        super(context);
    }

    public StockBondMinIndexSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondMinIndexSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws one vertical bar per loaded minute point. The bars spread over totalPoint slots, so a
     * partial session fills only the left part. It then writes the maximum volume under the title
     * strip and the selected point's volume in the title.
     */
    private void drawVol(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth();
        int bottom = getHeight();
        if (left == 0) {
            left = 1;
        }
        int rightStart = right;
        float oldStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setTextSize((float) this.mTextSize);
        this.paint.setStrokeWidth((float) 2);
        this.paint.setStyle(Paint.Style.FILL);
        int totalPoint = this.dataModel.getMinTotalPoint();
        // When the holder reserves a right margin, the bars stop short of it so they line up with
        // the price chart.
        if (this.holder.ismRightDistanceType()) {
            rightStart = right - this.holder.getRightDistance();
        }
        int topPadding;
        int lineColor;
        float strokeWidth;
        int len = this.dataModel.getMinLength();
        int cp = this.dataModel.getCp();
        int i = 0;
        while (i < len) {
            // Integer math puts point i in slot i+1. With 300 px of span and 240 points, point 0
            // sits 1 px right of left and point 239 sits at rightStart.
            int x = ((rightStart - left) * (i + 1)) / totalPoint + left;
            // Ends the loop when volumes have not been loaded yet or the array is shorter than
            // getMinLength.
            if (this.mTradeVol == null || i >= this.mTradeVol.length) {
                break;
            }
            topPadding = getTopPaddingByRatio(this.mTradeVol[i], this.topTitleHeight);
            // Bars whose price did not fall against the previous point (or cp for the first) take the rising colour
            lineColor = -11753174;
            if (this.mCurrentPrice != null) {
                if (i == 0) {
                    if (this.mCurrentPrice[0] - cp >= 0) {
                        lineColor = -1099463;
                    }
                } else if (this.mCurrentPrice[i] - this.mCurrentPrice[i - 1] >= 0) {
                    lineColor = -1099463;
                }
            }
            // The width is saved and restored around each bar, so the 3 px bar width does not
            // carry over to the text drawing below.
            strokeWidth = this.paint.getStrokeWidth();
            this.paint.setColor(lineColor);
            this.paint.setStrokeWidth(3.0f);
            canvas.drawLine((float) x, (float) topPadding, (float) x, (float) (bottom - 1), this.paint);
            this.paint.setStrokeWidth(strokeWidth);
            i++;
        }
        // Subtracting the ascent, which is negative, places the top of the max-volume label just
        // under the title strip.
        String position = getVol(this.mMaxVolume);
        this.paint.setTextSize((float) this.mTextSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.textColor);
        this.paint.setTextAlign(Paint.Align.LEFT);
        // The digital font is used only for the max-volume number. The original typeface is
        // restored before the title is drawn.
        Typeface oldtypeFace = this.paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(this.paint);
        canvas.drawText(position, (float) (getPaddingLeft() + 2), ((float) (this.topTitleHeight + 2)) - this.paint.getFontMetrics().ascent, this.paint);
        this.paint.setTypeface(oldtypeFace);
        this.paint.setStrokeWidth(oldStrokeWidth);
        String name = "成交量";
        // topPadding is reused here as an index. A currentPosition outside the array shows the
        // last point, so with 120 volumes and currentPosition -1, entry 119 is shown.
        if (this.mTradeVol != null && this.mTradeVol.length > 0) {
            if (this.currentPosition < 0 || this.currentPosition >= this.mTradeVol.length) {
                topPadding = this.mTradeVol.length - 1;
            } else {
                topPadding = this.currentPosition;
            }
            name = "成交量 " + getVol(this.mTradeVol[topPadding]);
        }
        canvas.drawText(name, (float) (getPaddingLeft() + 2), 2.0f - this.paint.ascent(), this.paint);
    }

    private List<String> getList() {
        return this.list;
    }

    /**
     * Any name not listed, including null-free unknown strings, falls back to DEAL_VOL.
     */
    private SwitchModel getModelByName(String name) {
        SwitchModel model = SwitchModel.DEAL_VOL;
        switch (name) {
            case "MACD":
                model = SwitchModel.MACD;
                break;
            case "KDJ":
                model = SwitchModel.KDJ;
                break;
            case "RSI":
                model = SwitchModel.RSI;
                break;
            case "成交量":
                model = SwitchModel.DEAL_VOL;
                break;
            case "持仓量":
                model = SwitchModel.CCL;
                break;
            case "量比":
                model = SwitchModel.LB;
                break;
            default:
                break;
        }
        return model;
    }

    private int getSelectedTabIndex() {
        return this.mSelectedTabIndex;
    }

    /**
     * Turns a volume into the y of its bar top. Example: height 100, topMargin 33, max 500, v 250
     * gives 250/500*65 = 32, so the result is 98-32 = 66. The division is done in float, so a zero
     * max does not throw, and that case returns the baseline instead.
     */
    private int getTopPaddingByRatio(int v, int topMargin) {
        int height = getHeight();
        int volume = (int) (((float) v) * 1.0f / this.mMaxVolume * ((float) (height - topMargin - 2)));
        if (this.mMaxVolume == 0) {
            return height - 2;
        }
        return (height - 2) - volume;
    }

    /**
     * Positive volumes of ChuangYeBan stocks go through CybVolManager, and other positive volumes
     * of KeChuang stocks go through KCVolManager. Everything else, including zero and negative
     * values, is plain digits.
     */
    private String getVol(int vol) {
        String f = String.valueOf(vol);
        boolean isCYBBan = StockHelper.isKeChuang(this.dataModel.getStockExtendedStatus());
        if (StockHelper.isChuangYeBan(this.dataModel) && vol > 0) {
            return CybVolManager.formatVolume(f, true);
        }
        if (!isCYBBan || vol <= 0) {
            return f;
        }
        return KCVolManager.formatVolume(f, true);
    }

    /**
     * Must run before drawing, because mTextSize and the colours come from here. It also registers
     * the view as its own click listener.
     */
    @Override
    public void init() {
        super.init();
        this.mTextSize = getResources().getDimensionPixelSize(R.dimen.font11);
        this.paint.setTextSize((float) this.mTextSize);
        initColor(SettingManager.getInstance().getLookFace());
        getResources().getDimensionPixelSize(R.dimen.dip1);
        DashPathEffect pe = new DashPathEffect(new float[]{10.0f, 10.0f, 10.0f, 10.0f}, 1.0f);
        this.dottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dottedLinePaint.setAntiAlias(true);
        this.dottedLinePaint.setStyle(Paint.Style.STROKE);
        this.dottedLinePaint.setColor(-65536);
        this.dottedLinePaint.setStrokeWidth(2.0f);
        this.dottedLinePaint.setPathEffect(pe);
        setOnClickListener(this);
    }

    /**
     * Draws the left and bottom border lines. It then draws a dashed horizontal line halfway down
     * the area below the title strip, using short segments.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        if (left == 0) {
            left = 1;
        }
        canvas.save();
        this.paint.setColor(this.backgroundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float oldStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        canvas.drawLine((float) (left + 1), (float) (top + 1), (float) (left + 1), (float) ((height - bottom) - 1), this.paint);
        width -= right;
        canvas.drawLine((float) (left + 1), (float) ((height - bottom) - 1), (float) (width - 1), (float) ((height - bottom) - 1), this.paint);
        // Dashed middle line of the area below the title
        int y = (this.topTitleHeight + top) + ((((height - top) - bottom) - this.topTitleHeight) / 2);
        // left moves 6 px before each 2 px segment. The loop ends when left reaches the width
        // minus right padding, and it restores the stroke and canvas before returning.
        while (true) {
            left += 6;
            if (left < width) {
                canvas.drawLine((float) left, (float) y, (float) (left + 2), (float) y, this.paint);
            } else {
                this.paint.setStrokeWidth(oldStrokeWidth);
                canvas.restore();
                return;
            }
        }
    }

    @Override
    public void changeLookFace(LookFace look) {
        initColor(look);
    }

    public void clearData() {
        this.mCurrentPrice = null;
    }

    @Override
    public int getDefaultTextSize() {
        return this.mTextSize;
    }

    @Override
    public SwitchModel getMode() {
        return this.mModel;
    }

    @Override
    public int getMyRightMargin() {
        // Zero unless the holder uses the right-distance layout, so callers can subtract it
        // without checking.
        return (this.holder == null || !this.holder.ismRightDistanceType()) ? 0 : this.holder.getRightDistance();
    }

    /**
     * Acts only in LB mode. It walks two holder levels up to reach the chart fragment, and each
     * level is null-checked first.
     */
    public void ifNeedRequestLb() {
        if (this.mModel == SwitchModel.LB && this.holder != null && this.holder.getHolder() != null && this.holder.getHolder().getHolder() != null) {
            ((IStockChartFragment) this.holder.getHolder().getHolder()).requestLiangBi();
        }
    }

    /**
     * Chooses the BLACK palette or the other one, then refreshes the inherited background and
     * schedules a redraw.
     */
    public void initColor(LookFace look) {
        this.lookFace = look;
        Resources res = getResources();
        if (this.lookFace == LookFace.BLACK) {
            this.textColor = ResourcesCompat.getColor(res, R.color.minute_default_volum_text_color, null);
            this.backgroundColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color, null);
        } else {
            this.backgroundColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color_white, null);
            this.textColor = ResourcesCompat.getColor(res, R.color.minute_white_volum_text_color, null);
        }
        refreshBackgroundColor();
        postInvalidate();
    }

    public void initMode() {
        if (this.holder != null) {
            this.dataModel = this.holder.getDataModel();
        }
    }

    /**
     * Ignored until the holder has a data model. Example: selected 2 with 3 names gives (2+1)%3 =
     * 0, so the cycle wraps back to 成交量.
     */
    @Override
    public void onClick(View v) {
        if (this.holder != null && this.holder.getDataModel() != null) {
            this.dataModel = this.holder.getDataModel();
            int selected = getSelectedTabIndex();
            List<String> list = getList();
            if (list.size() > 0) {
                int index = (selected + 1) % list.size();
                if (index != getSelectedTabIndex()) {
                    this.mSelectedTabIndex = index;
                    this.mModel = getModelByName(list.get(index));
                    ifNeedRequestLb();
                    postInvalidate();
                }
            }
        }
    }

    /**
     * Draws nothing when the minute data is missing or empty. The mode switch is wrapped in save
     * and restore so the drawers cannot leave canvas changes behind.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.holder != null) {
            this.dataModel = this.holder.getDataModel();
            if (this.dataModel != null) {
                if (this.dataModel.getMinData() == null) {
                    return;
                }
                if (this.dataModel.getMinLength() == 0) {
                    return;
                }
                canvas.save();
                this.topTitleHeight = (this.mTextSize * 3) / 2;
                if (this.mModel == SwitchModel.DEAL_VOL) {
                    drawVol(canvas);
                } else if (this.mModel == SwitchModel.MACD) {
                    LocalMinParam localMin = this.dataModel.getLocalMinParam().getMacdData();
                    // Registers this view as the MACD data's decision source. support answers true
                    // only for MACD.
                    if (localMin != null) {
                        localMin.setDecision(this);
                    }
                    drawMacd(canvas);
                } else if (this.mModel == SwitchModel.KDJ) {
                    drawKdj(canvas);
                } else if (this.mModel == SwitchModel.RSI) {
                    drawRsi(canvas);
                } else if (this.mModel == SwitchModel.CCL) {
                    drawCcl(canvas);
                } else if (this.mModel == SwitchModel.LB) {
                    drawLb(canvas);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Always re-reads the data model, but repaints only while LB is the visible mode.
     */
    @Override
    public void resetLBDataModel() {
        this.dataModel = this.holder.getDataModel();
        if (this.mModel == SwitchModel.LB) {
            postInvalidate();
        }
    }

    public void resetMode() {
    }

    /**
     * Rebuilds the volume arrays from the holder's data model. It schedules a redraw whenever a
     * holder exists, even if there is no data.
     */
    @Override
    public void resetVolDataModel() {
        if (this.holder != null) {
            this.dataModel = this.holder.getDataModel();
            if (this.dataModel != null) {
                int[][] points = this.dataModel.getMinData();
                if (points != null) {
                    this.mMaxVolume = Integer.MIN_VALUE;
                    long[] volums = this.dataModel.getMinTradeVolum();
                    // The two arrays are reallocated together, only when the point count changes,
                    // so their lengths always match.
                    if (this.mCurrentPrice == null || this.mCurrentPrice.length != points.length) {
                        this.mCurrentPrice = new int[points.length];
                        this.mTradeVol = new int[points.length];
                    }
                    for (int i = 0; i < this.dataModel.getMinLength(); i++) {
                        this.mCurrentPrice[i] = points[i][1];
                        if (i == 0) {
                            this.mTradeVol[i] = points[i][3];
                        } else {
                            // Per-minute volume from cumulative totals. For example, 100, 150, 210
                            // gives 50 then 60 for points 1 and 2.
                            this.mTradeVol[i] = (int) (volums[i] - volums[i - 1]);
                        }
                        if (this.mTradeVol[i] > this.mMaxVolume) {
                            this.mMaxVolume = this.mTradeVol[i];
                        }
                    }
                }
            }
            postInvalidate();
        }
    }

    @Override
    public boolean support(String attr) {
        // Case-insensitive, so "macd" also matches.
        return "MACD".equalsIgnoreCase(attr);
    }
}
