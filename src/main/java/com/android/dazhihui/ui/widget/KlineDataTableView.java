/*
 * Draws one of two tables straight onto the canvas: for type "1" a trade-report block chosen by
 * news id, and for types "2", "3" and "4" a two-column label/value table read from mDataMap. Each
 * setter stores its data and sets mType, then calls setViewHeight. That runs drawContent once to
 * learn the height, writes it into the layout params and requests a redraw, and onDraw repeats the
 * same pass for real. Every width comes from the screen width read in init, so the layout assumes
 * the view spans the whole screen.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.KLineCjhbVo;
import com.android.dazhihui.ui.model.stock.KLineGdzjcVo;
import com.android.dazhihui.ui.widget.stockchart.KLineDzjyVo;
import com.android.dazhihui.ui.widget.stockchart.KLineRzrqVo;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KlineDataTableView extends View{
    /**
     * These colours are used for every border rectangle and divider, for the buy and sell amounts
     * in type "1" rows, and for the band filled behind the first label/value row.
     */
    private static final int BORDER_COLOR = -5592406;
    private static final int RED = -4558075;
    private static final int REPORT_TITLE = -10000537;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mType;
    private String mTitle;
    private String mNewsDate;
    private KLineCjhbVo cjhbVo;
    private KLineCjhbVo.CjhbItem mCjhbItem;
    private KLineDzjyVo.DzjyItem mDzjyItem;
    private KLineGdzjcVo.GdzjcItem mGdzjcItem;
    private KLineRzrqVo.RzrqItem mRzrqItem;
    /**
     * The map keeps insertion order, so rows draw in the order a setter put them; a repeated label
     * replaces the earlier value but keeps its first position.
     */
    private Map<String, String> mDataMap = new LinkedHashMap<>();
    private DisplayMetrics mDisp;
    private Context mContext;
    /**
     * Screen width in pixels, used in place of getWidth() for every column and wrap width.
     */
    private int fullScreenWidth;

    public KlineDataTableView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KlineDataTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public KlineDataTableView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * mType starts as "2", so before any setter runs, drawContent takes the label/value branch and
     * leaves early on the empty map.
     */
    private void init(){
        fullScreenWidth = SettingManager.getInstance().getScreenWidth();
        mDisp = mContext.getResources().getDisplayMetrics();
        mPaint.setColor(Color.WHITE);
        mType = "2";
    }

    /**
     * Paints the current table while advancing textY line by line, and returns the content bottom
     * plus two gaps of padding, or 0 when the chosen branch has no data. At density 2,
     * commonHeight is 22 px and sidemargin 10 px; a 1080 px screen gives cellW = (1080 - 20) / 5 =
     * 212 px.
     */
    private int drawContent(Canvas cs){
        float scale = mDisp.density;
        int commonHeight = (int) (11 * scale);
        int sidemargin = (int) (5 * scale);

        int col = 5;
        // The name column spans three of the five equal columns and the buy and sell columns one
        // each, so the dividers sit at threeCellW and fourCellW from the margin.
        int cellW = (fullScreenWidth - sidemargin * 2) / col;
        // 一行文字加行距的高度
        int cellH = Drawer.NUMBER_HEIGHT + commonHeight;
        int textY = commonHeight;
        float threeCellW = cellW * 3;
        float fourCellW = cellW * 4;

        mPaint.setTextSize(scale * 14);
        if (mType.equals("1")) {
            if (mCjhbItem == null)
                return 0;
            BaseFuction.drawStringWithP(mCjhbItem.jzrq, sidemargin, textY + 2, Paint.Align.LEFT, cs, mPaint);
            int stringWidth = BaseFuction.stringWidthWithPaint(mCjhbItem.jzrq, mPaint) ;
            // This is the width left after the date and a 10 px gap. Text that fits is drawn
            // right-aligned at the right margin; longer text wraps into lines starting just after
            // the date, each moving textY down one cellH.
            int drawWidth =  fullScreenWidth - sidemargin * 2 - stringWidth - 10;
            String drawText = mCjhbItem.zdfname + mCjhbItem.zdfvalue + mContext.getResources().getString(R.string.kline_data_cjhb_security);
            if (BaseFuction.stringWidthWithPaint(drawText, mPaint) < drawWidth) {
                BaseFuction.drawStringWithP(drawText, fullScreenWidth - sidemargin, textY + 2, Paint.Align.RIGHT, cs, mPaint);
                textY += cellH;
            } else {
                List<String> stockInfoList = BaseFuction.spliteMultiLine(drawText, drawWidth, mPaint);
                for (String text:stockInfoList) {
                    BaseFuction.drawStringWithP(text, sidemargin+stringWidth + 10, textY + 2, Paint.Align.LEFT, cs, mPaint);
                    textY += cellH;
                }
            }

            // The header box is cellH + commonHeight tall, and the two textY steps below add up to
            // exactly that, so the first data row starts on its bottom border.
            BaseFuction.drawRect(sidemargin, textY, fullScreenWidth - sidemargin * 2, cellH + commonHeight, BORDER_COLOR, cs);
            BaseFuction.drawLine(sidemargin + threeCellW, textY, sidemargin + threeCellW, textY + cellH + commonHeight, BORDER_COLOR, cs);
            BaseFuction.drawLine(sidemargin + fourCellW, textY, sidemargin + fourCellW, textY + cellH + commonHeight, BORDER_COLOR, cs);

            String tableHeaderStr1 = mContext.getResources().getString(R.string.kline_data_cjhb_yybmc);
            String tableHeaderStr2 = mContext.getResources().getString(R.string.kline_data_cjhb_buy) + "(" + cjhbVo.getDw() + ")";
            String tableHeaderStr3 = mContext.getResources().getString(R.string.kline_data_cjhb_sell) + "(" + cjhbVo.getDw() + ")";

            textY += commonHeight;

            BaseFuction.drawStringWithP(tableHeaderStr1, sidemargin + (int)threeCellW/2, textY + 2, Paint.Align.CENTER, cs, mPaint);
            // cellW * 7 / 2 is the middle of the fourth column: with cellW 212 it gives 742,
            // halfway between 636 and 848, and cellW * 9 / 2 = 954 is the middle of the fifth.
            BaseFuction.drawStringWithP(tableHeaderStr2, sidemargin + cellW * 7 / 2, textY + 2, Paint.Align.CENTER, cs, mPaint);
            BaseFuction.drawStringWithP(tableHeaderStr3, sidemargin + cellW * 9 / 2, textY + 2, Paint.Align.CENTER, cs, mPaint);

            textY += cellH;

            // Each row is size wrapped name lines of cellH plus commonHeight tall, with the
            // amounts centred vertically in it; textY advances by the same total, so rows stack
            // without gaps.
            for (KLineCjhbVo.MinData minData : mCjhbItem.minDataItems) {
                List<String> stockInfoList = BaseFuction.spliteMultiLine(minData.yybmc, (int) threeCellW - sidemargin * 2, mPaint);
                int size = stockInfoList.size();
                BaseFuction.drawRect(sidemargin, textY, fullScreenWidth - sidemargin * 2, cellH * size + commonHeight, BORDER_COLOR, cs);
                BaseFuction.drawLine(sidemargin + threeCellW, textY, sidemargin + threeCellW, textY + cellH * size + commonHeight, BORDER_COLOR, cs);
                BaseFuction.drawLine(sidemargin + fourCellW, textY, sidemargin + fourCellW, textY + cellH * size + commonHeight, BORDER_COLOR, cs);

                // One Paint is shared by every draw call, so it is set to RED only for the two
                // amounts and back to white before the name lines.
                mPaint.setColor(RED);
                BaseFuction.drawStringWithP(minData.mrje, sidemargin + cellW * 7 / 2, textY + (cellH *size + commonHeight - Drawer.NUMBER_HEIGHT) / 2, Paint.Align.CENTER, cs, mPaint);
                BaseFuction.drawStringWithP(minData.mcje, sidemargin + cellW * 9 / 2, textY  + (cellH *size + commonHeight - Drawer.NUMBER_HEIGHT) / 2, Paint.Align.CENTER, cs, mPaint);
                mPaint.setColor(Color.WHITE);

                textY += commonHeight;
                for (String text:stockInfoList) {
                    BaseFuction.drawStringWithP(text, sidemargin + (int)threeCellW/2, textY + 2, Paint.Align.CENTER, cs, mPaint);
                    textY += cellH;
                }
            }

        } else if (mType.equals("2") || mType.equals("3") || mType.equals("4")) {
            // 左侧标题列的宽度
            int n = (int) (100 * scale);

            // Each setter only replaces its own item field, so drawing also needs the rows that
            // the latest setter put into mDataMap.
            if ((mRzrqItem == null && mGdzjcItem == null && mDzjyItem ==null) || mDataMap.isEmpty())
                return 0;

            int titleWidth = BaseFuction.stringWidthWithPaint(mTitle, mPaint);
            if (titleWidth > fullScreenWidth - sidemargin * 2){
                List<String> titleList = BaseFuction.spliteMultiLine(mTitle, fullScreenWidth - sidemargin * 2, mPaint);
                for (String titleStr:titleList) {
                    BaseFuction.drawStringWithP(titleStr, sidemargin, textY + 2, Paint.Align.LEFT, cs, mPaint);
                    textY += cellH;
                }
            } else {
                BaseFuction.drawStringWithP(mTitle, fullScreenWidth / 2, textY + 2, Paint.Align.CENTER, cs, mPaint);
                textY += cellH;
            }

            int cellHeight = commonHeight * 2 + Drawer.NUMBER_HEIGHT;
            int cellWidth = fullScreenWidth - sidemargin * 2;
            // This shades a band one text line plus two gaps tall at the table top, behind the
            // first row, which each map setter fills with the news date.
            BaseFuction.fillRect(sidemargin, textY, cellWidth, cellHeight, REPORT_TITLE, cs);
            Iterator<Map.Entry<String, String>> entries = mDataMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                // Values wrap inside the right column, whose width leaves out the label column n
                // and two more side margins of padding.
                int stringWidth = fullScreenWidth - sidemargin * 4 - n;
                List<String> stockInfoList = BaseFuction.spliteMultiLine(entry.getValue(), stringWidth, mPaint);
                int stockInfoSize = stockInfoList.size();
                // This equals cellH * lines + commonHeight; the label is centred vertically in it,
                // and textY ends on the row's bottom border after commonHeight plus one cellH per
                // line.
                cellHeight = commonHeight * stockInfoSize +Drawer.NUMBER_HEIGHT * stockInfoSize + commonHeight;
                BaseFuction.drawRect(sidemargin, textY, cellWidth, cellHeight, BORDER_COLOR, cs);
                BaseFuction.drawLine(sidemargin + n, textY, sidemargin + n, textY + cellHeight, BORDER_COLOR,cs);
                String title = entry.getKey();
                BaseFuction.drawStringWithP(title, sidemargin + sidemargin, textY + (cellHeight - Drawer.NUMBER_HEIGHT) / 2, Paint.Align.LEFT, cs, mPaint);
                textY += commonHeight;
                for (String text : stockInfoList) {
                    BaseFuction.drawStringWithP(text, sidemargin + n + sidemargin, textY + 2, Paint.Align.LEFT, cs, mPaint);
                    textY+=cellH;
                }

            }
        }

        return textY + commonHeight * 2;
    }

    /**
     * Neither branch of drawContent handles this type, so the next draw paints nothing; the layout
     * height stays as the last setter left it.
     */
    public void clear(){
        mType = "0";
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void setViewHeight() {
        // The Canvas has no bitmap, so this pass serves only to measure; its result becomes the
        // layout height.
        Canvas cs = new Canvas();
        int textY = drawContent(cs);
        ViewGroup.LayoutParams params =  getLayoutParams();
        params.height = textY;
        setLayoutParams(params);
        invalidate();
    }

    /**
     * 设置成交回报描述
     * @param type 类型
     * @param title 表格title
     * @param newsDate 新闻时间
     * @param cjhbVo 实体数据
     * @param newsID 新闻id
     */
    public void setCjhbVo(String type, String title, String newsDate, KLineCjhbVo cjhbVo, String newsID) {
        // The first item whose newsid matches newsID is chosen. With no match mCjhbItem stays
        // null, drawContent returns 0 and the view height becomes 0. mDataMap is not touched here,
        // since type "1" draws from mCjhbItem and the unit from cjhbVo.
        this.cjhbVo = cjhbVo;
        mType = type;
        mTitle = title;
        mNewsDate = newsDate;
        List<KLineCjhbVo.CjhbItem> itemList = cjhbVo.getItems();
        this.mCjhbItem = null;
        for (KLineCjhbVo.CjhbItem item : itemList) {
            if (item.newsid.equals(newsID)) { //按新闻id区分具体是哪一条数据
                this.mCjhbItem = item;
                break;
            }
        }
        setViewHeight();
    }

    /**
     * 设置大宗交易描述
     * @param type 类型
     * @param title 表格title
     * @param newsDate 新闻时间
     * @param mDzjyItem 实体数据
     */
    public void setDzjyItemInformation(String type, String title, String newsDate, KLineDzjyVo.DzjyItem mDzjyItem) {
        // Clearing first keeps rows from an earlier setter out. With a null item the method
        // returns before setViewHeight, so nothing is drawn and the layout height keeps its old
        // value.
        mDataMap.clear();
        mType = type;
        mTitle = title;
        mNewsDate = newsDate;
        this.mDzjyItem = mDzjyItem;

        if (mDzjyItem == null)
            return;

        // Only the day part of a "yyyy-MM-dd HH:mm:ss" time is kept; text in another format fails
        // to parse and is shown as given.
        try {//截取日期
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdfSource.parse(mNewsDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mNewsDate = sdf.format(date);
        } catch (ParseException e) {
            // 格式不符时保留原始日期
        }

        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rq), mNewsDate);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_cjje), mDzjyItem.cjje);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_cjl), mDzjyItem.cjl);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_drsp), mDzjyItem.drsp);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_jg), mDzjyItem.jg);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_jyrq), mDzjyItem.jyrq);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_mcf), mDzjyItem.mcf);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_mrf), mDzjyItem.mrf);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_dzjy_zyjbl), mDzjyItem.zyjbl);
        setViewHeight();
    }

    /**
     * 设置股东增减持描述
     * @param type 类型
     * @param title 表格title
     * @param newsDate 新闻时间
     * @param mGdzjcItem 实体数据
     */
    public void setGdzjcItemInformation(String type, String title, String newsDate, KLineGdzjcVo.GdzjcItem mGdzjcItem) {
        mDataMap.clear();
        mType = type;
        mTitle = title;
        mNewsDate = newsDate;
        this.mGdzjcItem = mGdzjcItem;

        if (mGdzjcItem == null)
            return;

        try {//截取日期
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdfSource.parse(mNewsDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mNewsDate = sdf.format(date);
        } catch (ParseException e) {
            // 格式不符时保留原始日期
        }

        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rq), mNewsDate);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_bdfx), mGdzjcItem.bdfx);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_bdjz), mGdzjcItem.bdjz);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_bdsl), mGdzjcItem.bdsl);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_gdlx), mGdzjcItem.gdlx);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_gdmc), mGdzjcItem.gdmc);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_gdzjc_zzgb), mGdzjcItem.zzgb);
        setViewHeight();
    }

    /**
     * 设置融资融券描述
     * @param type 类型
     * @param title 表格title
     * @param newsDate 新闻时间
     * @param mRzrqItem 实体数据
     */
    public void setRzrqItemInformation(String type, String title, String newsDate, KLineRzrqVo.RzrqItem mRzrqItem) {
        // This follows the same flow as the other two map setters, filling rows from mRzrqItem
        // under the same date label they use for their first row.
        mDataMap.clear();
        mType = type;
        mTitle = title;
        mNewsDate = newsDate;
        this.mRzrqItem = mRzrqItem;

        if (mRzrqItem == null)
            return;

        try {//截取日期
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdfSource.parse(mNewsDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mNewsDate = sdf.format(date);
        } catch (ParseException e) {
            // 格式不符时保留原始日期
        }

        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rq), mNewsDate);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_jzrq), mRzrqItem.jzrq);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rqmcl), mRzrqItem.rqmcl);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rqye), mRzrqItem.rqye);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rqyl), mRzrqItem.rqyl);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rzmre), mRzrqItem.rzmre);
        mDataMap.put(mContext.getResources().getString(R.string.kline_data_rzrq_rzye), mRzrqItem.rzye);
        setViewHeight();
    }
}
