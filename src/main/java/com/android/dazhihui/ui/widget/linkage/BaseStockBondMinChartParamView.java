/*
 * Draws the indicator sub-chart (MACD, KDJ, RSI, CCL or LB) below a minute chart. Each public draw
 * method reads the StockVo from holder, which most of them also cache in dataModel. It then makes
 * sure the indicator data exists, recalculating if needed, and fills the color arrays through
 * initColorsIfNeed. Next it builds polylines in the shared paths array, placing points with getX
 * and getYPosition, and finally writes a colored title row and three value labels. The shared
 * paint, drawRect, paths and color arrays are reused across calls. onDraw drops the arrays once no
 * indicator is supported, and the next draw call recreates them.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.Stock3345Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.MinChartIndexSwitchView;

public abstract class BaseStockBondMinChartParamView<F extends Fragment & IStockChartFragment> extends BaseStockBondMinChartView<F> {

    /**
     * Three line colors per indicator, allocated lazily in initColorsIfNeed and released in
     * cleanPaintResource.
     */
    @Nullable private int[] lineColors;
    /**
     * One entry longer than lineColors: slot 0 takes the label color, and slots 1 to 3 copy the
     * line colors.
     */
    @Nullable private int[] titleColors;
    @Nullable private int[] labelColors;

    /**
     * Reusable polyline buffers whose populated length is set by initPath for each indicator.
     */
    @Nullable private Path[] paths;

    /**
     * Chooses the palette in initColorsIfNeed; any value other than BLACK, including null, gets
     * the second palette.
     */
    @Nullable
    public LookFace lookFace;
    /**
     * Receives the bounds of a digit sample in paintLabels, which sizes the label spacing from it.
     */
    @Nullable private final Rect textRect = new Rect();
    /**
     * Scratch rectangle reset before each title or label block is drawn, so its contents only
     * matter within one call.
     */
    @NonNull private final Rect drawRect = new Rect();

    public BaseStockBondMinChartParamView(Context context) {
        super(context);
    }

    public BaseStockBondMinChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStockBondMinChartParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The parent draws first; the release below only runs when every has* check is false.
        super.onDraw(canvas);
        // 没有任何可用指标时释放绘制资源
        if (!hasMacd() && !hasKdj() && !hasRsi() && !hasCcl() && !hasLb()) {
            cleanPaintResource();
        }
    }

    /**
     * lineColors acts as the marker: every drawing path calls initColorsIfNeed before initPath, so
     * when lineColors is null the other arrays have not been created since the last release.
     */
    private void cleanPaintResource() {
        if (lineColors != null) {
            lineColors = null;
            titleColors = null;
            labelColors = null;
            paths = null;
        }
    }

    /**
     * Arrays are created only on first use, but their contents are rewritten on every call, so a
     * change to lookFace shows on the next draw.
     */
    private void initColorsIfNeed(MinChartIndexSwitchView.SwitchModel mibuSwitchModel) {
        if (lineColors == null) {
            lineColors = new int[3];
        }
        if (titleColors == null) {
            titleColors = new int[lineColors.length + 1];
        }
        if (labelColors == null) {
            labelColors = new int[3];
        }

        if (lookFace == LookFace.BLACK) {
            lineColors[0] = 0xFFE4E9FE;
            lineColors[1] = 0xFFFF9100;
            lineColors[2] = 0xFF3A9DFF;
            labelColors[0] = 0xFFE4E9FE;
            labelColors[1] = 0xFFE4E9FE;
            labelColors[2] = 0xFFE4E9FE;
        } else {
            lineColors[0] = 0xFF333333;
            lineColors[1] = 0xFFFF9100;
            lineColors[2] = 0xFF1C65F7;
            labelColors[0] = 0xFF333333;
            labelColors[1] = 0xFF333333;
            labelColors[2] = 0xFF333333;
        }

        // Gives the title row a label color for its first entry and the line colors for the rest.
        // For example, after this runs, titleColors holds labelColors[0] followed by
        // lineColors[0..2], four entries in all.
        titleColors[0] = labelColors[0];
        System.arraycopy(lineColors, 0, titleColors, 1, lineColors.length);
    }

    private int getTotalPoint(StockVo dataModel) {
        return dataModel.getMinTotalPoint();
    }

    /**
     * Spreads points evenly across the plot, using index+1 so the last possible index lands on the
     * right edge. Example: left 10, width 240 and 240 points give x 11 for index 0 and x 250 for
     * index 239.
     */
    private int getX(int dataIndex, int myLeftMargin, int myRealWidth, int totalSize) {
        return (int) (myLeftMargin + myRealWidth * 1f * (dataIndex + 1) / totalSize);
    }

    /**
     * Maps a value linearly from max at top to min at bottom, clamping values outside the range. A
     * flat range (max == min) puts every point on the bottom and avoids dividing by zero. Example:
     * top 20, height 100, max 500, min -500 and deal 0 give 20 + 500*100/1000 = 70.
     */
    private int getYPosition(int top, int myDataHeight, long deal, int max, int min) {
        if (max == min) {
            return top + myDataHeight;
        }
        if (deal >= max) {
            return top;
        } else if (deal <= min) {
            return top + myDataHeight;
        } else {
            return (int)(top + 1F * (max - deal) * myDataHeight / (max - min));
        }
    }

    /**
     * Makes the first targetSize entries empty Paths, resetting existing objects instead of
     * allocating new ones, and grows the array only when it is too short. Entries past targetSize
     * are set to null while the array keeps its length. Example: after KDJ fills three paths,
     * initPath(2) resets slots 0 and 1 and clears slot 2.
     */
    private void initPath(int targetSize) {
        if (targetSize > 0) {
            if (paths == null || paths.length < targetSize) {
                paths = new Path[targetSize];
            }
            for (int j = 0; j < targetSize; j++) {
                if (paths[j] == null) {
                    paths[j] = new Path();
                } else {
                    paths[j].reset();
                }
            }
            if (targetSize < paths.length) {
                for (int j = targetSize; j < paths.length; j++) {
                    if (paths[j] != null) {
                        paths[j] = null;
                    }
                }
            }
        } else {
            paths = null;
        }
    }

    //绘制macd的线
    private void drawMacdLines(Canvas canvas, LocalMinParam<int[][]> localMinParam, int top) {
        int left, right, bottom;
        int myDataHeight; // 高度
        int myRealWidth; // 实际宽度
        final int[][] data = localMinParam.getPaintData(); // 数据源

        // The MACD plot alone reserves getMyRightMargin on the right; the other indicators use the
        // full width.
        right = getWidth() - getMyRightMargin();
        left = getPaddingLeft();
        // The incoming top is the text size passed by the caller, so the plot starts below the
        // title row. The 3-pixel inset here and at the bottom is undone by the clip, so strokes at
        // the extremes are not cut off.
        top = top + getPaddingTop() + 3;
        right = right - getPaddingRight();
        bottom = getHeight() - getPaddingBottom() - 3;

        final int length = dataModel.getMinLength(); // 数据模型的实际个数
        final int totalPoint = getTotalPoint(dataModel);

        canvas.save();
        canvas.clipRect(left, top - 3, right, bottom + 3);
        myRealWidth = right - left; // 实际宽度
        myDataHeight = bottom - top; // 高度

        paint.setStyle(Paint.Style.STROKE);

        initPath(2);

        Path pathDIF = paths[0];
        Path pathDEA = paths[1];

        final int min = localMinParam.getMin();
        final int max = localMinParam.getMax();
        // Baseline for the column 4 bars: the y that value 0 maps to in the current range.
        final int y0 = getYPosition(top, myDataHeight, 0, max, min);

        // Walks dataModel.getMinLength() rows, so the paint data must have at least that many
        // rows. Columns 2 and 3 feed the DIF and DEA paths.
        for (int i = 0; i < length; i++) {
            final int x = getX(i, left, myRealWidth, totalPoint);
            int y = getYPosition(top, myDataHeight, data[i][2], max, min);
            int y1 = getYPosition(top, myDataHeight, data[i][3], max, min);
            if (i == 0) {
                pathDIF.moveTo(x, y);
                pathDEA.moveTo(x, y1);
            } else {
                pathDIF.lineTo(x, y);
                pathDEA.lineTo(x, y1);
            }
            y = getYPosition(top, myDataHeight, data[i][4], max, min);
            // Strictly positive bars get one color; zero and negative bars get the other.
            if (data[i][4] > 0) {
                paint.setColor(0xFFFF0000);
            } else {
                paint.setColor(0xFF4CA927);
            }
            // Bars are drawn at once, while the two lines are only collected and are drawn after
            // the loop so they sit on top of the bars.
            canvas.drawLine(x, y0, x, y, paint);

        }

        // The shared paint's stroke width is saved and restored so later drawing keeps its width;
        // the style stays at STROKE.
        float strokeWidth = paint.getStrokeWidth();


        paint.setStrokeWidth(3);
        paint.setColor(lineColors[0]);
        canvas.drawPath(pathDIF, paint);
        paint.setColor(lineColors[1]);
        canvas.drawPath(pathDEA, paint);

        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    /**
     * Joins every string with two spaces, then shrinks the text size one step at a time until the
     * joined text fits within the rect width less 2 pixels. It then draws each piece in its own
     * color, advancing x by the measured width of that piece. Subtracting ascent, which is
     * negative, puts the top of the text at the rect's top.
     */
    private void paintTitle(@NonNull Canvas canvas, @NonNull Rect myRect, @NonNull Paint paint, @NonNull String[] strings, @NonNull int[] colors) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(getDefaultTextSize());
        paint.setStyle(Paint.Style.FILL);
        final int length = strings.length;  
        int marginLeft = myRect.left;
        int i;
        StringBuilder re = new StringBuilder();
        float textSize = paint.getTextSize();
        for(i = 0; i < length; ++i) {
            re.append(strings[i]);
            re.append( "  ");
        }
        String dataStr = re.toString();
        while (true) {
            float all = paint.measureText(dataStr);
            if (all + myRect.left > myRect.right - 2) {
                textSize = textSize - 1;
                paint.setTextSize(textSize);
            }else {
                break;
            }
        }

        for (i = 0; i < length; i++) {
            paint.setColor(colors[i]);
            String txt = strings[i] + "  ";
            final float x = marginLeft;
            final float y = myRect.top - paint.ascent();
            marginLeft += paint.measureText(txt);
            canvas.drawText(txt, x, y, paint);
        }
    }

    /**
     * Reads only the first three strings and colors, stacking them at the top, middle and bottom
     * of the rect. Text size is capped at a quarter of the rect height. The step is (height - 1.5
     * * digit height) / 2; for example, height 200 and digit height 20 give a step of 85. The left
     * flag anchors the text to the rect's left edge, otherwise to its right edge with right
     * alignment.
     */
    private void paintLabels(@NonNull Canvas canvas, @NonNull Rect myRect, @NonNull Paint paint, @NonNull String[] strings, @NonNull int[] colors, boolean left) {
        final int mutipleHeightOf3;
        paint.setTextSize(Math.min(getDefaultTextSize(), myRect.height() / 4));
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds("1234567890", 0, 10, textRect);
        mutipleHeightOf3 = (int) ((myRect.bottom - myRect.top) - textRect.height() * 1.5) / 2;
        if (left) {
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < 3; i++) {
                paint.setColor(colors[i]);
                canvas.drawText(strings[i], myRect.left, myRect.top + mutipleHeightOf3 * i - paint.ascent(), paint);
            }
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < 3; i++) {
                paint.setColor(colors[i]);
                canvas.drawText(strings[i], myRect.right, myRect.top + mutipleHeightOf3 * i - paint.ascent(), paint);
            }
        }
    }

    /**
     * Serves both KDJ and RSI, drawing columns 0, 1 and 2 as three lines. The vertical range comes
     * from localMinParam's own min and max. Setting the current index first makes the labels and
     * titles reflect the selected position.
     */
    private void drawKdjOrRsi(Canvas canvas, StockVo dataModel, LocalMinParam<int[][]> localMinParam, int max, int top) {
        initColorsIfNeed(MinChartIndexSwitchView.SwitchModel.KDJ);
        localMinParam.setCurrentIndex(currentPosition);
        final int[][] data = localMinParam.getPaintData();
        int right = getWidth();
        int left = getPaddingLeft();
        top = top + getPaddingTop() + 3;
        right = right - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom() - 3;

        final int length = dataModel.getMinLength(); // 数据模型的实际个数
        final int totalPoint = getTotalPoint(dataModel);

        canvas.save();
        canvas.clipRect(left, top - 3, right, bottom + 3);
        int myRealWidth = right - left; // 实际宽度
        final int myDataHeight = bottom - top; // 高度

        initPath(3);

        Path pathK = paths[0];
        Path pathD = paths[1];
        Path pathJ = paths[2];

        final int min = localMinParam.getMin();
        max = localMinParam.getMax();

        for (int i = 0; i < length; i++) {
            final int x = getX(i, left, myRealWidth, totalPoint);
            final int yK = getYPosition(top, myDataHeight, data[i][0], max, min);
            final int yD = getYPosition(top, myDataHeight, data[i][1], max, min);
            final int yJ = getYPosition(top, myDataHeight, data[i][2], max, min);
            if (i == 0) {
                pathK.moveTo(x, yK);
                pathD.moveTo(x, yD);
                pathJ.moveTo(x, yJ);
            } else {
                pathK.lineTo(x, yK);
                pathD.lineTo(x, yD);
                pathJ.lineTo(x, yJ);
            }
        }

        // Style and stroke width are both saved and restored so the shared paint is left as it was
        // found.
        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        final float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(3);
        paint.setColor(lineColors[0]);
        canvas.drawPath(pathK, paint);
        paint.setColor(lineColors[1]);
        canvas.drawPath(pathD, paint);
        paint.setColor(lineColors[2]);
        canvas.drawPath(pathJ, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        canvas.restore();
        // Labels and title are laid out over the whole view height, starting from the top edge.
        paintParamText(0, getHeight(), canvas, localMinParam.getLabelArray(), localMinParam.getTitleTextArray());

    }

    /**
     * Plots column 4 as a single line. After the first point, a zero value repeats the previous
     * point's height instead of dropping to the value's mapped position. Example: values 120, 0,
     * 130 draw the second point level with the first.
     */
    private void drawChiCangLiangLines(Canvas canvas, LocalMinParam<int[][]> localMinParam, int top) {
        int left, right, bottom;
        int myDataHeight; // 高度
        int myRealWidth; // 实际宽度
        final int[][] data = localMinParam.getPaintData(); // 数据源

        right = getWidth();
        left = getPaddingLeft();
        top = top + getPaddingTop() + 3;
        right = right - getPaddingRight();
        bottom = getHeight() - getPaddingBottom() - 3;

        final int length = dataModel.getMinLength(); // 数据模型的实际个数
        final int totalPoint = getTotalPoint(dataModel);

        canvas.save();
        canvas.clipRect(left, top - 3, right, bottom + 3);
        myRealWidth = right - left; // 实际宽度
        myDataHeight = bottom - top; // 高度

        initPath(1);
        final int min = localMinParam.getMin();
        final int max = localMinParam.getMax();

        int lastY = 0;
        Path pathDEA = paths[0];
        for (int i = 0; i < length; i++) {
            final int deal = data[i][4];
            final int x = getX(i, left, myRealWidth, totalPoint);
            int y = getYPosition(top, myDataHeight, deal, max, min);
            if (i == 0) {
                pathDEA.moveTo(x, y);
            } else {
                if (deal == 0) {
                    // 数值为0时沿用上一个点的位置
                    y = lastY;
                }
                pathDEA.lineTo(x, y);
            }
            lastY = y;
        }
        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        final float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(3);
        paint.setColor(lineColors[0]);
        canvas.drawPath(pathDEA, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        canvas.restore();
    }

    /**
     * Uses a fixed range from 0 to lingBiData.getMax(). Negative values after the first point
     * repeat the previous height, while a negative first value is clamped to the bottom.
     */
    private void drawLingBiLine(Canvas canvas, Stock3345Vo lingBiData, int top) {
        int left, right, bottom;
        int myDataHeight; // 高度
        int myRealWidth; // 实际宽度

        right = getWidth() ;
        left = getPaddingLeft();
        top = top + getPaddingTop() + 3;
        right = right - getPaddingRight();
        bottom = getHeight() - getPaddingBottom() - 3;

        final int length = dataModel.getMinLength(); // 数据模型的实际个数
        final int totalPoint = getTotalPoint(dataModel);

        canvas.save();
        canvas.clipRect(left, top - 3, right, bottom + 3);
        myRealWidth = right - left; // 实际宽度
        myDataHeight = bottom - top; // 高度

        initPath(1);
        final int min = 0;
        final int max = lingBiData.getMax();

        int lastY = 0;
        Path pathDEA = paths[0];
        for (int i = 0; i < length; i++) {
            final int deal = lingBiData.getValueByIndex(i);
            final int x = getX(i, left, myRealWidth, totalPoint);
            int y = getYPosition(top, myDataHeight, deal, max, min);
            if (i == 0) {
                pathDEA.moveTo(x, y);
            } else {
                if (deal < 0) {
                    // 负值视为无效，沿用上一个点的位置
                    y = lastY;
                }
                pathDEA.lineTo(x, y);
            }
            lastY = y;
        }
        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        final float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(3);
        paint.setColor(lineColors[0]);
        canvas.drawPath(pathDEA, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        canvas.restore();
    }

    public abstract int getDefaultTextSize();

    /**
     * Label and title blocks are each skipped unless their color array has at least as many
     * entries as there are strings. Labels take the area from one text row below top down to
     * bottom; the title takes that single top row. Padding follows the paint's stroke width.
     */
    private void paintParamText(int top, int bottom, Canvas canvas, String[] labelArray, String[] titleTextArray) {
        int txtSize = getDefaultTextSize();
        final int[] labelColors = this.labelColors;
        if (labelColors != null && labelArray != null && labelArray.length > 0 && labelColors.length >= labelArray.length) {
            int marginTop = top;
            int marginBottom = bottom;
            int padding = (int) paint.getStrokeWidth();
            drawRect.set(padding, marginTop + padding + txtSize, getWidth() - padding, marginBottom - padding);
            paintLabels(canvas, drawRect, paint, labelArray, labelColors, true);
        }
        final int[] titleColors = this.titleColors;
        if (titleColors != null && titleTextArray != null && titleTextArray.length > 0 && titleColors.length >= titleTextArray.length) {
            int marginTop = top;
            int padding = (int) paint.getStrokeWidth();
            drawRect.set(padding, marginTop + padding, getWidth() - padding, marginTop + padding + txtSize);
            paintTitle(canvas, drawRect, paint, titleTextArray, titleColors);
        }
    }

    /**
     * Defaults to no right margin; only the MACD plot reads it.
     */
    public int getMyRightMargin() {
        return 0;
    }

    /**
     * Caches the model for the shared drawing helpers. The KDJ/RSI helper plots against the RSI
     * data's own range.
     */
    public void drawRsi(Canvas c) {
        final StockVo dataModel = holder.getDataModel();
        this.dataModel = dataModel;
        if (dataModel == null) {
            return;
        }
        LocalMinParam<int[][]> rsiData = dataModel.getLocalMinParam().getRsiData();

        if (validateMinParamData(rsiData) == false) {
            return;
        }

        drawKdjOrRsi(c, this.dataModel, rsiData, 1000, getDefaultTextSize());
    }

    /**
     * Recalculates when paint data is missing, the distance is zero or the param asks for a reset.
     * It returns whether paint data exists afterwards, so a failed calculation stops the caller.
     */
    private boolean validateMinParamData(LocalMinParam<int[][]> minParam) {
        final int[][] data = minParam.getPaintData();
        if (data == null || minParam.getDistance() == 0 || minParam.needReset()) {
            minParam.calc();
        }
        return minParam.getPaintData() != null;
    }

    /**
     * The title row is drawn before the emptiness check, so it appears even when there is no value
     * line. The line and the right-aligned labels follow only when the count is non-zero and the
     * max is not negative.
     */
    public void drawLb(Canvas canvas){
        final StockVo dataModel = holder.getDataModel();
        this.dataModel = dataModel;
        if (dataModel == null) {
            return;
        }
        Stock3345Vo stock3345Vo = dataModel.getStock3345Vo();
        initColorsIfNeed(MinChartIndexSwitchView.SwitchModel.LB);
        int[] titleColors = this.titleColors;
        int padding = (int) paint.getStrokeWidth();
        // stock3345Vo supplies the title strings for the currently selected position.
        String[] titles = stock3345Vo.getTitle(currentPosition);
        final int txtSize = getDefaultTextSize();
        if (titleColors != null) {
            drawRect.set(padding, padding + 0, getWidth() - padding, padding + 0 + txtSize);
            paintTitle(canvas, drawRect, paint, titles, titleColors);
        }
        if(stock3345Vo.getCount() == 0 ||stock3345Vo.getMax() < 0){
            return;
        }
        drawLingBiLine(canvas, stock3345Vo, getDefaultTextSize());
        final int[] labelColors = this.labelColors;
        final String[] labels = stock3345Vo.getLabels();
        if (labelColors != null) {
            drawRect.set(padding, padding + 0 + txtSize, getWidth() - padding, getHeight() - padding);
            paintLabels(canvas, drawRect, paint, labels, labelColors, false);
        }

    }

    /**
     * Order matters: data is validated, colors are prepared, then the current index is set before
     * the line and text read from the param.
     */
    public void drawCcl(Canvas canvas) {
        final StockVo dataModel = holder.getDataModel();
        this.dataModel = dataModel;
        if (dataModel == null) {
            return;
        }
        LocalMinParam<int[][]> cclData = dataModel.getLocalMinParam().getCclData();

        if (!validateMinParamData(cclData) ) {
            return;
        }
        initColorsIfNeed(MinChartIndexSwitchView.SwitchModel.CCL);
        cclData.setCurrentIndex(currentPosition);
        drawChiCangLiangLines(canvas, cclData, getDefaultTextSize());
        paintParamText(0, getHeight(), canvas, cclData.getLabelArray(), cclData.getTitleTextArray());
    }

    public void drawMacd(Canvas canvas) {
        // Reads the dataModel field left by an earlier draw call rather than asking holder again,
        // and stops when MACD is not supported.
        if (dataModel == null || hasMacd() == false) {
            return;
        }

        LocalMinParam<int[][]> macdData = dataModel.getLocalMinParam().getMacdData();
        if (validateMinParamData(macdData) == false) {
            return;
        }
        initColorsIfNeed(MinChartIndexSwitchView.SwitchModel.MACD);
        macdData.setCurrentIndex(currentPosition);
        drawMacdLines(canvas, macdData, getDefaultTextSize());
        paintParamText(0, this.getHeight(), canvas, macdData.getLabelArray(), macdData.getTitleTextArray());
    }

    public void drawKdj(Canvas c) {
        final StockVo dataModel = holder.getDataModel();
        if (dataModel == null) {
            return;
        }
        LocalMinParam<int[][]> kdjData = dataModel.getLocalMinParam().getKdjData();

        if (validateMinParamData(kdjData) == false) {
            return;
        }

        // Passes the KDJ distance, and this method does not update the cached dataModel field.
        drawKdjOrRsi(c, dataModel, kdjData, kdjData.getDistance(), getDefaultTextSize());
    }

    /**
     * Each has* check returns false when holder or its data model is null; otherwise the
     * indicator's support() decides. onDraw relies on these checks to decide whether to release
     * resources.
     */
    public boolean hasMacd() {
        final StockVo dataModel = holder != null ? holder.getDataModel() : null;
        return dataModel != null && dataModel.getLocalMinParam().getMacdData().support();
    }
    public boolean hasLb(){
        final StockVo dataModel = holder != null ? holder.getDataModel() : null;
        return dataModel != null && dataModel.getStock3345Vo().support();
    }

    public boolean hasRsi() {
        final StockVo dataModel = holder != null ? holder.getDataModel() : null;
        return dataModel != null && dataModel.getLocalMinParam().getRsiData().support();
    }

    public boolean hasKdj() {
        final StockVo dataModel = holder != null ? holder.getDataModel() : null;
        return dataModel != null && dataModel.getLocalMinParam().getKdjData().support();
    }

    public boolean hasCcl() {
        final StockVo dataModel = holder != null ? holder.getDataModel() : null;
        return dataModel != null && dataModel.getLocalMinParam().getCclData().support();
    }
}
