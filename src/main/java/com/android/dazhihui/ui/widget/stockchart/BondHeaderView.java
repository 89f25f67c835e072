/*
 * Draws a single fixed-height header row for bond quotes. It shows the bond publisher name from
 * the holder's current StockVo on the left, and a right-aligned "关联债券" label followed by a chevron
 * arrow on the right. The text size of the name shrinks as needed so that the whole row fits the
 * width. onStockChange decides whether the row is shown at all. A click opens the linked-bond list
 * for the current code and publisher, and changeLookFace swaps the background and text colour
 * between the white and dark themes.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.BondListScreen;
import com.android.dazhihui.util.StockHelper;

/**
 * 数据源：StockVo.getBondVo().getBond3360().item
 */
public class BondHeaderView extends View implements View.OnClickListener {
    /**
     * Both the paint and the rect start null and are created by initIfNeed on the first draw;
     * measureText and onDraw share them as scratch objects.
     */
    private Paint paint;
    private Rect rect;
    private final StockChartContainer holder;
    private Size size;

    private final ColorRes white = new ColorRes();
    /**
     * In the dark theme, text and background colour are the same grey, but only textColor is read
     * when drawing.
     */
    private final ColorRes black = new ColorRes(0xFF6B7687, 0xFF6B7687);
    private ColorRes currentColor = white;

    public BondHeaderView(Context context, @NonNull StockChartContainer holder) {
        super(context);
        this.holder = holder;
        this.size = new Size(getResources());

        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        } catch (Exception e) {
        }

        setOnClickListener(this);
        // Applies the current theme once at construction; later theme switches must call
        // changeLookFace again.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Lazy setup keyed on paint being null, so it runs once; it also rebuilds Size from the
     * current resources.
     */
    private void initIfNeed() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rect = new Rect();
            this.size = new Size(getResources());
        }
    }

    /**
     * Shrinks the paint's text size until the whole row fits the view width, or until it reaches
     * half the base size, and returns that size. The paint is left at that size as a side effect.
     * With a base size of 24 px, the result never goes below 12 px.
     */
    private float measureText(float leftMargin, String bond, String related) {
        float textSize = size.textSize;
        paint.setTextSize(textSize);

        float width;
        while (true) {
            // Row width is: left margin, then the name, then two gaps, then the related label,
            // then a gap, then the arrow, then the right margin.
            width = leftMargin + paint.measureText(bond) + size.gap * 2 + paint.measureText(related) + size.gap + size.arrowLength + size.rightMargin;
            if (width > getWidth()) {
                textSize -= 1;
                paint.setTextSize(textSize);
            } else {
                break;
            }

            // The lower bound is checked after each decrement, so the loop stops as soon as the
            // size is at most half of the base size, even if the row is still too wide.
            if (textSize > size.textSize / 2) {
            } else {
                break;
            }
        }

        return textSize;
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            setBackgroundResource(R.color.white);
            currentColor = white;
        } else {
            setBackgroundResource(R.color.black_style_black3);
            currentColor = black;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the holder has a StockVo and its bond data carries a detail item.
        StockVo vo = holder != null ? holder.getStockVo() : null;
        if (vo == null) {
            return;
        }
        Bond3360 bond3360 = vo.getBondVo().getBond3360();
        BondDetailItem item = bond3360 != null ? bond3360.item : null;
        if (item != null) {
            String code = vo.getCode();
            int publisherCode = item.publisherCode;
            // The list screen is only started while the holder's own holder is attached to an
            // activity.
            if (holder.getHolder() != null && holder.getHolder().getActivity() != null) {
                BondListScreen.startLinkageBondScreen(getContext(), code, publisherCode);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onStockChange has already hidden the view when there is no publisher name; "--" covers a
        // draw that runs before that.
        StockVo vo = holder.getStockVo();
        if (vo == null) {
            return;
        }

        Bond3360 bond3360 = vo.getBondVo().getBond3360();
        BondDetailItem item = bond3360 != null ? bond3360.item : null;
        String bond = item != null ? item.publisherName : null;

        initIfNeed();

        if (TextUtils.isEmpty(bond)) {
            bond = "--";
        }

        // 债券主体
        paint.setColor(currentColor.textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(size.textSize);

        float x = size.leftMargin;
        // The return value is not stored; the call leaves the paint at the fitted size, and that
        // size is used for both the name and the label below.
        measureText(x, bond, Text.RELATED);
        paint.getTextBounds(bond, 0, bond.length(), rect);
        paint.setStrokeWidth(0);
        // Centres the text bounds vertically: with height 60, bounds top -20 and bounds height 24,
        // y = 18 + 20 = 38, so the glyphs span 18 to 42.
        float y = (getHeight() - rect.height()) / 2f - rect.top;

        canvas.drawText(bond, x, y, paint);


        // 箭头
        paint.setTextAlign(Paint.Align.RIGHT);
        x = getWidth() - size.rightMargin;
        paint.setStrokeWidth(size.strokeWidth);
        paint.setColor(currentColor.textColor);

        // The two lines meet at the tip (x, h) and open leftwards by arrowLength, spread
        // arrowHeight in total, which forms a ">" chevron.
        float h = getHeight() / 2f;
        canvas.drawLine(x, h, x - size.arrowLength, h - size.arrowHeight / 2, paint);
        canvas.drawLine(x, h, x - size.arrowLength, h + size.arrowHeight / 2, paint);


        // 关联
        paint.setStrokeWidth(0);
        // With right alignment, the label ends one gap to the left of the arrow. It reuses the
        // name's baseline y, so both texts sit on one line.
        x = x - size.arrowLength - size.gap;
        paint.getTextBounds(Text.RELATED, 0, Text.RELATED.length(), rect);
        canvas.drawText(Text.RELATED, x, y, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        // Height is forced to the dip30 dimension, keeping the parent's mode; the width spec is
        // passed through unchanged.
        int height = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip30), MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(width, height);
    }

    public void onStockChange() {
        StockVo vo = holder.getStockVo();
        Bond3360 bond3360 = vo != null ? vo.getBondVo().getBond3360() : null;
        BondDetailItem item = bond3360 != null ? bond3360.item : null;
        String bond = item != null ? item.publisherName : null;

        // The row is visible only for new-style bonds that have a non-empty publisher name;
        // otherwise it is set to GONE and the layout is re-requested so that it gives up its
        // space.
        if (StockHelper.isBondNewStyle(vo) && !TextUtils.isEmpty(bond)) {
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else {
            setVisibility(View.GONE);
            requestLayout();
        }
    }

    /**
     * Pixel sizes read once from dimension resources.
     */
    public static class Size {

        public float textSize;
        public float strokeWidth;
        public float leftMargin;
        public float rightMargin;

        public float arrowHeight;
        public float arrowLength;

        public float gap;


        private Size(Resources res) {
            textSize = res.getDimension(R.dimen.font12);
            strokeWidth = res.getDimension(R.dimen.dip1);
            leftMargin = res.getDimension(R.dimen.dip9);
            rightMargin = res.getDimension(R.dimen.dip15);
            arrowHeight = res.getDimension(R.dimen.dip9);
            arrowLength = res.getDimension(R.dimen.dip6);

            gap = res.getDimension(R.dimen.dip10);
        }
    }

    public interface Text {

        String BOND = "债券主体";
        String RELATED = "关联债券";
    }

    /**
     * The no-argument constructor gives grey text on a white background.
     */
    public static class ColorRes {

        public int textColor = 0xFF999999;
        public int backgroundColor = 0xFFFFFFFF;

        public ColorRes() {
        }

        public ColorRes(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }
}
