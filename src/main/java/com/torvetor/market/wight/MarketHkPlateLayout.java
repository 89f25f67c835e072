/*
 * Builds a collapsible grid of sector chips that each open the market list screen. init inflates
 * the layout, adds one styled ShapeTextView per entry of industryNames to the FlowLayout, and
 * wires the more label to flip mOpen. updateStatus reads mOpen to set the toggle label, the flow's
 * row limit (two when closed, unbounded when open) and a rotated arrow icon. A tap on a chip uses
 * the chip's tag as the index into both parallel arrays and starts the market list activity with a
 * MarketVo for that sector. changeLookFace restyles the existing chips and the title for the white
 * or the dark theme.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.widget.FlowLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * 港股行业板块
 */
public class MarketHkPlateLayout extends FrameLayout implements View.OnClickListener {

    /**
     * industryNames and industryCodes are parallel arrays, so index i in each describes the same
     * sector. Each chip stores that index as its tag, so both arrays must keep the same length and
     * order.
     */
    public String[] industryNames;
    public int[] industryCodes;

    private ConstraintLayout content;
    private ImageView imgArrowLeft;
    private TextView tvTitle;
    private TextView tvMore;
    private FlowLayout flow;
    /**
     * False means collapsed. Only the more label's click listener flips it, and updateStatus reads
     * it.
     */
    private boolean mOpen = false;
    /**
     * Both arrows come from one drawable rotated once in init, so updateStatus only has to wrap
     * them in drawables.
     */
    private Bitmap mArrowDownBitmap;
    private Bitmap mArrowUpBitmap;

    public MarketHkPlateLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarketHkPlateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHkPlateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Requires industryNames to be set already. The Integer tag is what onClick casts back to an
     * index. The background matches the white branch of changeLookFace, so new chips start in the
     * white style.
     */
    private TextView createTv(int position) {
        ShapeTextView textView = new ShapeTextView(getContext());
        textView.setText(industryNames[position]);
        textView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        textView.setTag(position);
        textView.setMinWidth(SizeUtils.dp2px(55));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(SizeUtils.dp2px(9), SizeUtils.dp2px(9), SizeUtils.dp2px(9), SizeUtils.dp2px(9));
        textView.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#FAFAFA"))
                .setStrokeWidth(1)
                .setStrokeColor(Color.parseColor("#E4E4E4"))
                .setRadius(SizeUtils.dp2px(4))
                .intoBackground();
        return textView;
    }

    private void init() {
        // Passing this as the root attaches the inflated views here, which is why the findViewById
        // calls below can find them.
        inflate(getContext(), R.layout.torvetor_market_hk_plate_layout, this);
        content = findViewById(R.id.content);
        flow = findViewById(R.id.flow);
        imgArrowLeft = findViewById(R.id.img_arrow_left);
        tvTitle = findViewById(R.id.tv_title);
        tvMore = findViewById(R.id.tv_more);
        tvTitle.setText("行业板块");

        //箭头向下的图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_market_more);
        // A rotation of +90 gives the down arrow and -90 gives the up arrow. createBitmap returns
        // a new bitmap sized to the rotated bounds.
        Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象
        matrix.postRotate(90);
        mArrowDownBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Matrix matrixUp = new Matrix();// 创建操作图片用的Matrix对象
        matrixUp.postRotate(-90);
        mArrowUpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixUp, true);

        // This runs before the chips exist. With mOpen false, the flow starts with a two-row limit
        // and the down arrow.
        updateStatus();

        // Example: index 0 pairs "能源" with 2002, and index 10 pairs "综合企业" with 2012.
        industryNames = new String[]{"能源", "原材料", "公用事业", "工业", "地产建筑", "消费品制造", "电讯", "信息科技", "消费者服务", "金融", "综合企业"};
        industryCodes = new int[]{2002, 2003, 2008, 2004, 2010, 2005, 2007, 2011, 2006, 2009, 2012};

        // Every chip shares this view as its click listener.
        for (int i = 0; i < industryNames.length; i++) {
            TextView textView = createTv(i);
            textView.setOnClickListener(this);
            flow.addView(textView);
        }

        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpen = !mOpen;
                updateStatus();
            }
        });
    }

    private void updateStatus() {
        if (mOpen) {
            tvMore.setText("收起");
            // A row limit of Integer.MAX_VALUE lets every chip show.
            flow.setMaxRows(Integer.MAX_VALUE);
            Drawable rightDrawable = ConvertUtils.bitmap2Drawable(mArrowUpBitmap);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            tvMore.setText("展开");
            flow.setMaxRows(2);
            Drawable rightDrawable = ConvertUtils.bitmap2Drawable(mArrowDownBitmap);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    /**
     * Any value other than WHITE takes the dark branch. The cast holds because init adds only
     * ShapeTextViews to flow.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            //白色
            for (int i = 0; i < flow.getChildCount(); i++) {
                ShapeTextView textView = (ShapeTextView) flow.getChildAt(i);
                textView.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
                textView.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FAFAFA"))
                        .setStrokeWidth(1)
                        .setStrokeColor(Color.parseColor("#E4E4E4"))
                        .setRadius(SizeUtils.dp2px(4))
                        .intoBackground();
            }
            tvTitle.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
        } else {
            for (int i = 0; i < flow.getChildCount(); i++) {
                ShapeTextView textView = (ShapeTextView) flow.getChildAt(i);
                textView.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
                textView.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#0D1821"))
                        .setStrokeWidth(1)
                        .setStrokeColor(Color.parseColor("#4E83AC"))
                        .setRadius(SizeUtils.dp2px(4))
                        .intoBackground();
            }
            tvTitle.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
        }
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the fourth chip gives tag 3, so code is 2004 and name is "工业".
        int position = (int) v.getTag();
        Bundle mBundle = new Bundle();
        int code = industryCodes[position];
        String name = industryNames[position];
        mBundle.putParcelable("market_vo", new MarketVo(name, false, false, code));
        Intent mIntent = Functions.getMarketListIntent(getContext());
        mIntent.putExtras(mBundle);
        getContext().startActivity(mIntent);
    }

    /**
     * A null or empty title keeps the current text, which init set to the default.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
