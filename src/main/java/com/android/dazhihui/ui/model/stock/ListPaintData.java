/*
 * Lays out and paints one row of text cells onto a Canvas. The Builder gathers per-column arrays
 * (gravity, weights, fixed widths, skips) and per-text arrays (texts, colors, spans), and build
 * fills in defaults. calcWidth must then turn a total width into itemWidths, which stay zero until
 * it runs. Each drawText overload walks the columns with a separate text cursor, so a spanned
 * column consumes two texts and a skipped one consumes one or two. Every cell helper shrinks the
 * shared Paint's text size until its text fits, draws, and restores the size, but leaves the
 * alignment and colour it set.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.util.PaintUtils;

import java.util.Arrays;

public class ListPaintData {
	/**
	 * Indexed by text position, not by column; a spanned column reads two consecutive entries.
	 */
	@NonNull
	public final String[] texts;
	/**
	 * Per-column Gravity bits, read by getGravity; its length fixes the column count and the size
	 * of itemWidths.
	 */
	@NonNull
	public final int[] gravity;
	/**
	 * Pixel width of each column, filled by calcWidth and used as the horizontal step in drawText.
	 */
	@NonNull
	public final int[] itemWidths;
	@NonNull
	public final int[] weights;
	/**
	 * Sum of every weight, including those of fixed-width columns, used as the divisor in
	 * calcWidth.
	 */
	private final int totalWeight;
	/**
	 * A width above zero overrides the weighted share for that column; zero or negative means the
	 * weights decide.
	 */
	@Nullable
	private final int[] fixedWidths;
	/**
	 * Per-text colours; build always supplies an array, all zeros (transparent) unless it is set
	 * or filled by initTextColor.
	 */
	@Nullable public final int[] colors;
	/**
	 * Indexed by column; a skipped column still advances xLeft by its width.
	 */
	@Nullable public final boolean[] skips;//要跳过的文本
	/**
	 * Indexed by text position, so a true entry pairs that text with the next one.
	 */
	@Nullable public final boolean[] spans;//表示该控件占用两个格子

	/**
	 * Placed before the second text of a spanned column, in the single-line drawText only.
	 */
	public final String separator;

    /**
     * 自动调整文字大小以适应区域
     */
    private void autoFitTextSize(@NonNull Paint paint, @NonNull String text, float maxWidth, float maxHeight) {
        // Shrinks by one unit per pass until the measured bounds fit both limits. If the size
        // would reach zero it stops, leaving the last positive size set even if the text still
        // overflows. Callers restore the original size.
        float textSize = paint.getTextSize();
        Rect textRect = PaintUtils.measure(paint, text);

        while (textRect.width() > maxWidth || textRect.height() > maxHeight) {
            textSize -= 1;
            if (textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
            textRect = PaintUtils.measure(paint, text);
        }
    }

    /**
     * 自动调整文字大小以适应区域，显示两行文字
     */
    private void autoFitTextSize2(@NonNull Paint paint, @NonNull String text1, @NonNull String text2, float maxWidth, float maxHeight,
                                  float padding, float geshi) {
        // Same shrink loop for a two-line cell. It stops once the wider text fits maxWidth and two
        // lines of the taller text, plus padding above and below and the gap geshi, fit maxHeight.
        // With heights 20, padding 4 and geshi 6 that needs 54, so a 50-high cell shrinks the
        // size.
        float textSize = paint.getTextSize();
        Rect textRect1 = PaintUtils.measure(paint, text1);
        float text1W = textRect1.width();
        float text1H = textRect1.height();
        Rect textRect2 = PaintUtils.measure(paint, text2);
        float text2W = textRect2.width();
        float text2H = textRect2.height();

        while (Math.max(text1W, text2W) > maxWidth || Math.max(text1H, text2H) * 2 + 2 * padding + geshi > maxHeight) {
            textSize -= 1;
            if (textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
            textRect1 = PaintUtils.measure(paint, text1);
            text1W = textRect1.width();
            text1H = textRect1.height();
            textRect2 = PaintUtils.measure(paint, text2);
            text2W = textRect2.width();
            text2H = textRect2.height();
        }
    }

	/**
	 * Two-line variant: a spanned column stacks its two texts, with diss as the right inset and
	 * padding and geshi passed to the vertical layout. calcWidth must run first. skips, when set,
	 * must be at least as long as itemWidths, and spans at least as long as texts.
	 */
	public void drawText(@NonNull Canvas canvas, @NonNull Paint paint, float bx, float by, float height, float diss, float padding, float geshi) {

		final int mItemWidth = this.itemWidths.length;
		float xLeft = bx;
		// order walks columns and tempIndex walks texts; the loop ends when either runs out. With
		// texts A, B, C, spans[0] true and two columns, column 0 draws A over B (tempIndex goes
		// from 0 to 2) and column 1 draws C.
		for (int order = 0, tempIndex = 0; order < mItemWidth && tempIndex < texts.length; order++) {
			// A skipped column still consumes its texts: two when the text at the cursor starts a
			// span, else one, so later columns stay paired with the right texts.
			if (skips != null && skips[order] && spans != null && spans[tempIndex]) {
				tempIndex += 2;
				xLeft += itemWidths[order];
				continue;
			} else if (skips != null && skips[order]) {
				tempIndex += 1;
				xLeft += itemWidths[order];
				continue;
			}
			Paint.Align align = getGravity(order);
			int itemWidth = this.itemWidths[order];

			if (spans != null && spans[tempIndex]) {
				String part1 = texts[tempIndex];
				String part2 = texts[(tempIndex + 1)];
				if (this.colors == null) {
					drawDoubleText2(canvas, paint, align, part1, part2, xLeft, by, itemWidth, height, diss, padding, geshi);
				} else {
					drawDoubleText2(canvas, paint, align, part1, part2, xLeft, by, itemWidth, height, diss, colors[tempIndex], colors[(tempIndex + 1)], padding, geshi);
				}
				tempIndex += 2;
			} else {
				final String text = texts[tempIndex];
				if (this.colors != null) {
					paint.setColor(this.colors[tempIndex]);
				}
				// An empty or null text is not drawn, but it still consumes its slot and its
				// column width.
				if (!TextUtils.isEmpty(text)) {
					drawSingleText(canvas, paint, align, text, xLeft, by, itemWidth, height, diss);
				}
				tempIndex++;
			}
			xLeft += itemWidths[order];
		}
	}

	/**
	 * Single-line variant: a spanned column draws its two texts side by side, with the second
	 * prefixed by the separator. padding serves as the right inset.
	 */
	public void drawText(@NonNull Canvas canvas, @NonNull Paint paint, float bx, float by, float height, float padding) {

		final int mItemWidth = this.itemWidths.length;
		float xLeft = bx;
		for (int order = 0, tempIndex = 0; order < mItemWidth && tempIndex < texts.length; order++) {
			if (skips != null && skips[order] && spans != null && spans[tempIndex]) {
				tempIndex += 2;
				xLeft += itemWidths[order];
				continue;
			} else if (skips != null && skips[order]) {
				tempIndex += 1;
				xLeft += itemWidths[order];
				continue;
			}
			Paint.Align align = getGravity(order);
			int itemWidth = this.itemWidths[order];

			if (spans != null && spans[tempIndex]) {
				String part1 = texts[tempIndex];
				// Only the second part gets the separator, so texts X and Y with the default
				// separator draw as X/Y.
				String part2 = separator + texts[(tempIndex + 1)];
				if (colors == null) {
					drawDoubleText(canvas, paint, align, part1, part2, xLeft, by, itemWidth, height, padding);
				} else {
					drawDoubleText(canvas, paint, align, part1, part2, xLeft, by, itemWidth, height, padding, colors[tempIndex], colors[(tempIndex + 1)]);
				}
				tempIndex += 2;
			} else {
				final String text = texts[tempIndex];
				if (colors != null) {
					paint.setColor(colors[tempIndex]);
				}
				if (!TextUtils.isEmpty(text)) {
					drawSingleText(canvas, paint, align, text, xLeft, by, itemWidth, height, padding);
				}
				tempIndex++;
			}
			xLeft += itemWidths[order];
		}
	}

	/**
	 * Stacks part1 over part2 in one cell. After fitting, the height left over from two lines
	 * (each taken as the taller line), 2*padding and geshi is split into three equal gaps: above,
	 * between and below. For height 60, line height 14, geshi 4 and padding 2, the leftover is 24
	 * and each gap 8, so line one's top lands at by+10 and line two's at by+36.
	 */
	private void drawDoubleText2(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint.Align align,
	                             @NonNull String part1, @NonNull String part2, float bx, float by,
	                             int itemWidth, float height, float diss, float padding, float geishi) {
		paint.setTextAlign(align);

		// The original text size, restored after drawing.
		final float initSize = paint.getTextSize();
		float maxWidth = itemWidth - diss;//单个控件最大占用的宽度
		autoFitTextSize2(paint, part1, part2, maxWidth, height, padding, geishi);

		Rect part1Rect = PaintUtils.measure(paint, part1);
		int text1Height = part1Rect.height();
		float top1 = part1Rect.top;

		Rect part2Rect = PaintUtils.measure(paint, part2);
		float top2 = part2Rect.top;
		int text2Height = part2Rect.height();
		int maxHeight = Math.max(text1Height, text2Height);//2个字符的对应的最大高度

		float nullHeight = height - maxHeight * 2 - geishi - padding * 2;//两个文本之间的空间
		float dww = nullHeight / 3F;

		paint.setTextAlign(align);

		// The x is the anchor for the paint's alignment: the left edge, the cell centre, or the
		// right edge less the diss inset.
		switch (align) {
			case LEFT:
				break;
			case CENTER:
				bx = bx + itemWidth / 2f;
				break;
			case RIGHT:
				bx = bx + itemWidth - diss;
				break;
		}
		float top = by + padding;
		// offset centres the first line within the taller line's height and is also applied to the
		// second line. Subtracting each bounds' top turns the wanted top edge into the baseline y
		// passed to drawText.
		float offset = (maxHeight - text1Height) / 2F;
		//第一行
		canvas.drawText(part1, bx, top + dww + offset - top1, paint);
		//第二行
		canvas.drawText(part2, bx, top + dww * 2 + geishi + maxHeight + offset - top2, paint);
		// Restores the size changed by autoFitTextSize2; the alignment stays as set.
		paint.setTextSize(initSize);
	}

	/**
	 * Same layout as the other overload, but each line gets its own colour, and the paint is left
	 * with color2.
	 */
	private void drawDoubleText2(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint.Align align,
	                             @NonNull String part1, @NonNull String part2, float bx, float by,
	                             int itemWidth, float height, float diss, int color1, int color2, float padding, float geishi) {
		paint.setTextAlign(align);
		paint.setTextAlign(align);

		final float initSize = paint.getTextSize();
		float maxWidth = itemWidth - diss;//单个控件最大占用的宽度
		autoFitTextSize2(paint, part1, part2, maxWidth, height, padding, geishi);

		Rect part1Rect = PaintUtils.measure(paint, part1);
		int text1Height = part1Rect.height();
		float top1 = part1Rect.top;

		Rect part2Rect = PaintUtils.measure(paint, part2);
		float top2 = part2Rect.top;
		int text2Height = part2Rect.height();
		int maxHeight = Math.max(text1Height, text2Height);//2个字符的对应的最大高度

		float nullHeight = height - maxHeight * 2 - geishi - padding * 2;//两个文本之间的空间
		float dww = nullHeight / 3F;

		paint.setTextAlign(align);

		switch (align) {
			case LEFT:
				break;
			case CENTER:
				bx = bx + itemWidth / 2f;
				break;
			case RIGHT:
				bx = bx + itemWidth - diss;
				break;
		}
		//第一行
		paint.setColor(color1);
		float top = by + padding;
		float offset = (maxHeight - text1Height) / 2F;
		canvas.drawText(part1, bx, top + dww + offset - top1, paint);
		//第二行
		paint.setColor(color2);
		canvas.drawText(part2, bx, top + dww * 2 + maxHeight + geishi + offset - top2, paint);
		paint.setTextSize(initSize);
	}

	/**
	 * Draws one fitted text centred vertically in minH. For minH 40, text height 20 and bounds top
	 * -16, the baseline offset is 10 + 16 = 26. The horizontal anchor follows align, as in the
	 * two-line helpers.
	 */
	private void drawSingleText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint.Align align,
	                            @NonNull String text, float bx, float by, float itemWidth, float minH, float diss) {
		paint.setTextAlign(align);

		int txtHeight;
		float bacD;
		final float initSize = paint.getTextSize();
		float maxWidth = itemWidth - diss;
		autoFitTextSize(paint, text, maxWidth, minH);

		switch (align) {
			case LEFT:
				Rect rect = PaintUtils.measure(paint, text);
				txtHeight = rect.height();
				bacD = (minH - txtHeight) / 2.0f - rect.top;
				canvas.drawText(text, bx, by + bacD, paint);
				break;
			case CENTER:
				rect = PaintUtils.measure(paint, text);
				txtHeight = rect.height();
				bacD = (minH - txtHeight) / 2.0f - rect.top;
				canvas.drawText(text, bx + itemWidth / 2f, by + bacD, paint);
				break;
			case RIGHT:
				rect = PaintUtils.measure(paint, text);
				txtHeight = rect.height();
				bacD = (minH - txtHeight) / 2.0f - rect.top;
				canvas.drawText(text, bx + itemWidth - diss, by + bacD, paint);
				break;
		}
		paint.setTextSize(initSize);
	}

	/**
	 * Draws part1 and part2 on one line as a single fitted run: the combined text sets the size
	 * and the vertical centre, and each part is then placed by its measured width. For CENTER with
	 * itemWidth 100, run width 60 and bx 0, the run starts at 20; a 24-wide part1 is centred at 32
	 * and a 36-wide part2 at 44 + 18 = 62. The centring uses the full itemWidth, not the
	 * diss-reduced width.
	 */
	private void drawDoubleText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint.Align align,
	                            @NonNull String part1, @NonNull String part2, float bx, float by,
	                            int itemWidth, float minH, float diss) {
		paint.setTextAlign(align);

		float trueStartX = bx;
		String allText = part1 + part2;
		final float initSize = paint.getTextSize();
		float maxWidth = itemWidth - diss;
		autoFitTextSize(paint, allText, maxWidth, minH);

		Rect allRect = PaintUtils.measure(paint, allText);
		float leftStartX;
		int sumWidth = allRect.width();
		int txtHeight = allRect.height();
		float bacD = (minH - txtHeight) / 2.0f - allRect.top;
		Rect leftRect = PaintUtils.measure(paint, part1);
		int leftWidth = leftRect.width();

		switch (align) {
			case LEFT:
				canvas.drawText(part1, bx, by + bacD, paint);

				leftStartX = bx + leftWidth;
				canvas.drawText(part2, leftStartX, by + bacD, paint);
				break;
			case CENTER:
				trueStartX = (((float) (itemWidth - sumWidth)) / 2) + bx;
				canvas.drawText(part1, trueStartX + (leftWidth / 2.0f), by + bacD, paint);
				float temp = trueStartX + leftWidth;
				Rect rightRect = PaintUtils.measure(paint, part2);
				int rightWidth = rightRect.width();
				canvas.drawText(part2, temp + (rightWidth / 2.0f), by + bacD, paint);
				break;
			// RIGHT draws part2 right-aligned at the inset edge, then part1 right-aligned where
			// part2 begins, using part2's measured width.
			case RIGHT:
				trueStartX = bx + itemWidth - diss;
				canvas.drawText(part2, trueStartX , by + bacD, paint);

				leftRect = PaintUtils.measure(paint, part2);
				leftWidth = leftRect.width();
				canvas.drawText(part1, trueStartX - leftWidth, by + bacD, paint);
				break;
		}

		paint.setTextSize(initSize);
	}

	/**
	 * Coloured variant. It measures sumWidth, leftWidth and the RIGHT offset with measureText
	 * advances instead of bounds widths, while part2's CENTER position still uses its bounds
	 * width. The paint ends with whichever colour was set last.
	 */
	private void drawDoubleText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint.Align align,
								@NonNull String part1, @NonNull String part2, float bx, float by,
								int itemWidth, float minH, float diss, int color1, int color2) {
		paint.setTextAlign(align);

		float trueStartX = bx;
		String allText = part1 + part2;
		final float initSize = paint.getTextSize();
		float maxWidth = itemWidth - diss;
		autoFitTextSize(paint, allText, maxWidth, minH);

		Rect allRect = PaintUtils.measure(paint, allText);
		float leftStartX;
		int txtHeight = allRect.height();
		float bacD = (minH - txtHeight) / 2.0f - allRect.top;
		float sumWidth = paint.measureText(allText, 0, allText.length());
		float leftWidth = paint.measureText(part1, 0, part1.length());

		switch (align) {
			case LEFT:
				paint.setColor(color1);
				canvas.drawText(part1, bx, by + bacD, paint);
				paint.setColor(color2);
				leftStartX = bx + leftWidth;
				canvas.drawText(part2, leftStartX, by + bacD, paint);
				break;
			case CENTER:
				paint.setColor(color1);
				trueStartX = bx + (itemWidth - sumWidth) / 2f;
				canvas.drawText(part1, trueStartX + (leftWidth / 2f), by + bacD, paint);
				float temp = trueStartX + leftWidth;
				Rect rightRect = PaintUtils.measure(paint, part2);
				int rightWidth = rightRect.width();
				paint.setColor(color2);
				canvas.drawText(part2, temp + (rightWidth / 2f), by + bacD, paint);
				break;
			case RIGHT:
				trueStartX = bx + itemWidth - diss;
				paint.setColor(color2);
				canvas.drawText(part2, trueStartX, by + bacD, paint);
				float rightTextWidth = paint.measureText(part2, 0, part2.length());
				paint.setColor(color1);
				canvas.drawText(part1, trueStartX - rightTextWidth, by + bacD, paint);
				break;
		}

		paint.setTextSize(initSize);
	}


    /**
     * Fixed widths above zero are taken as they are and subtracted from total; every other column
     * gets its weight's share of the rest, truncated to int. With total 300, fixedWidths [60,0,0]
     * and weights [1,1,2], the rest is 240 and totalWeight is 4, giving 60, 60 and 120.
     * fixedWidths, when set, must be at least as long as itemWidths.
     */
    public void calcWidth(int total) {
		int sum = 0;
		if (fixedWidths != null) {
			for (int fixedWidth : fixedWidths) {
				if (fixedWidth > 0) {
					sum += fixedWidth;
				}
			}
		}
        int allTotal = total - sum;
        for (int i = 0; i < itemWidths.length; i++) {
			if (fixedWidths != null && fixedWidths[i] > 0) {
				itemWidths[i] = fixedWidths[i];
			} else { //剩余的空间
				itemWidths[i] = (int) (allTotal * 1.0f * weights[i] / totalWeight);
			}
		}
    }

	/**
	 * Checks the LEFT bits first, then RIGHT; anything else, including the builder's default 0,
	 * draws centred.
	 */
	@NonNull
	public Paint.Align getGravity(int order) {
		if ((gravity[order] & Gravity.LEFT) == Gravity.LEFT) {
			return Paint.Align.LEFT;
		} else if ((gravity[order] & Gravity.RIGHT) == Gravity.RIGHT) {
			return Paint.Align.RIGHT;
		} else {
			return Paint.Align.CENTER;
		}
	}

	public void initTextColor(int color) {
		if (colors != null) {
			Arrays.fill(colors, color);
		}
	}

	/**
	 * Columns beyond the skips array, or any column when skips is null, count as drawable.
	 */
	public boolean shouldDraw(int columnIndex) {
		return !(skips != null && columnIndex < skips.length && skips[columnIndex]);
	}

	/**
	 * displayLength counts columns (gravity, weights, fixed widths, skips) and actualLength counts
	 * texts (texts, colors, spans); the one-argument constructor makes them equal. Arrays handed
	 * in are kept by reference, not copied, here and in the built object.
	 */
	public static class Builder {
		@Nullable private String[] texts;
		@Nullable private int[] gravity;
		@Nullable private int[] weights;
		@Nullable private int[] fixedWidths;
		@Nullable private int[] colors;
		@Nullable private boolean[] skips;
		@Nullable private boolean[] spans;

		public String separator = "/";

		private final int displayLength; //字段数量
		private final int actualLength; //skips记录之后  真实的需要需要显示的长度

		public Builder(int displayLength) {
			this.displayLength = displayLength;
			this.actualLength = displayLength;
		}

		public Builder(int displayLength, int actualLength) {
			this.displayLength = displayLength;
			this.actualLength = actualLength;
		}

		/**
		 * Fills unset arrays with defaults: null texts, centred gravity, weight 1 each and colour
		 * 0; fixedWidths, skips and spans may stay null.
		 */
		public ListPaintData build() {
			if (texts == null) {
				texts = new String[actualLength];
			}
			if (gravity == null) {
				gravity = new int[displayLength];
			}
			if(weights == null) {
				weights = new int[displayLength];
				Arrays.fill(weights, 1);
			}
			if (colors == null) {
				colors = new int[actualLength];
			}
			return new ListPaintData(texts, gravity, weights, fixedWidths, skips, spans, colors, separator);
		}

	    /**
		 * 可能显示两个文本 跳过该字段
		 */
		public Builder setSkipColumns(int... skipColumns) {
			// Indices are columns and must be below displayLength; the array is made on first use,
			// and repeated calls add to it.
			if (skipColumns != null && skipColumns.length > 0) {
				if (skips == null) {
					skips = new boolean[displayLength];
				}
				for (int index : skipColumns) {
					skips[index] = true;
				}
			}
			return this;
		}

		/**
		 * 可能显示两个文本 跨列占用的字段  索引要根据真实的字段数量来
		 */
		public Builder setSpanColumns(int... spanColumns) {
			// Indices are text positions below actualLength; a true entry pairs that text with the
			// next, so each index must leave a following text.
			if (spanColumns != null && spanColumns.length > 0) {
				if (spans == null) {
					spans = new boolean[actualLength];
				}
				for (int index : spanColumns) {
					spans[index] = true;
				}
			}
			return this;
		}

		public Builder setSkips(@Nullable boolean[] skips) {
			this.skips = skips;
			return this;
		}

		public Builder setSpans(@Nullable boolean[] spans) {
			this.spans = spans;
			return this;
		}

	    /**
		 * 单个字段的占有固定宽度
		 */
	    public Builder setFixedWidth(int index, int width) {
		    if (this.fixedWidths == null) {
			    fixedWidths = new int[displayLength];
		    }
		    fixedWidths[index] = width;
			return this;
		}

	    /**
		 * 每个字段的占有固定宽度
		 */
	    public Builder setFixedWidths(@Nullable int[] fixedWidths) {
		    this.fixedWidths = fixedWidths;
			return this;
		}

	    /**
		 * 每个字段的颜色
		 */
	    public Builder setColors(@Nullable int[] colors) {
			this.colors = colors;
			return this;
		}

	    /**
		 * 每个字段的对齐方式
		 */
	    public Builder setGravity(@Nullable int[] gravity) {
		    if (gravity == null || gravity.length == displayLength) {
			    this.gravity = gravity;
		    } else {
			    throw new RuntimeException("setGravity error");
		    }
			return this;
		}

	    /**
		 * 每个字段的占用比例 weights[i] == 0 表示隐藏
		 */
	    public Builder setWeights(@NonNull int[] weights) {
			// Rejects a length other than displayLength or a zero sum, since calcWidth divides by
			// the sum.
			if (weights.length == displayLength) {
	            this.weights = weights;
				int sum = 0;
				for (int weight : weights) {
					sum += weight;
				}
				if (sum == 0) {
					throw new RuntimeException("setWeights error ");
				}
			} else {
				throw new RuntimeException("setWeights error");
			}
			return this;
		}

	    /**
		 * 要显示的文本
		 */
	    public Builder setTexts(@NonNull String[] texts) {
			if (texts.length == actualLength) {
	            this.texts = texts;
			} else {
				throw new RuntimeException("setTexts error");
			}
			return this;
		}

		/**
		 * Not chainable; a null or empty separator keeps the current one.
		 */
		public void setSeparator(String separator) {
			if (!TextUtils.isEmpty(separator)) {
				this.separator = separator;
			}
		}
	}

	private ListPaintData(@NonNull String[] text, @NonNull int[] gravity, @NonNull int[] weights,
						  @Nullable int[] fixedWidths, @Nullable boolean[] skips, @Nullable boolean[] spans,
						  @Nullable int[] colors, @NonNull String separator) {
	    this.texts = text;
		this.gravity = gravity;
	    this.itemWidths = new int[gravity.length];
		this.weights = weights;
		this.skips = skips;
		this.spans = spans;
		this.colors = colors;
		this.fixedWidths = fixedWidths;
		this.separator = separator;

		int totalW = 0;
	    for (int weight : weights) {
			totalW += weight;
	    }
	    this.totalWeight = totalW;
	}
}
