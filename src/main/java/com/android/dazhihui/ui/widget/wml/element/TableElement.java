/*
 * One cell of a table row laid across the screen, which is split into equal columns. setRow
 * records the column count and the horizontal centre of this cell. A property of 0 centres the
 * text on that centre; any other value places it at the caller's x. A border of 1 clips the
 * drawing to the cell and outlines it, and a non-zero bgcolor fills a band behind the row. setRow
 * must be called before draw or getWidth in centred mode, because both divide by the column count.
 */
package com.android.dazhihui.ui.widget.wml.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.util.BaseFuction;

public class TableElement extends Element {
	public String text;
	private int width;
	private int height;
	private Typeface typeface;
	private SettingManager mSettingMgr;
	private StockController mStockCtr;

	private int border = 0;
	private int property = 0;
	private int scolor = 0xffffffff;
	private int bgcolor = 0x00000000;
	private int Col;
	private int curXText;

	public TableElement(String text, boolean canSelect, int hyperlinksID, int lineId, byte type, int height) {
		super(canSelect, hyperlinksID, lineId, type);
		this.text = text;
		this.width = BaseFuction.stringWidth(text);
		this.height = height;
		mSettingMgr = SettingManager.getInstance();
		mStockCtr = StockController.getInstance();
	}

	/**
	 * @param screenWidth
	 *            列序号
	 * @param row
	 *            列数
	 */
	public void setRow(int screenWidth, int row) {
		Col = row;

		// The first argument is used as the column index. For a 1080-pixel screen, 4 columns and
		// index 1, the centre is 1080*1/4 + 1080/4/2 = 270 + 135 = 405.
		curXText = mSettingMgr.getScreenWidth() * screenWidth / row + mSettingMgr.getScreenWidth() / row / 2;
	}

	public String getString() {
		return text;
	}

	// 设置边框属性,0代表无边框，1代表有边框；
	public void setBorder(String attribute) {
		if (attribute != null) {
			// In draw, 1 clips and outlines the cell, 0 underlines selectable centred text, and
			// other values do neither.
			int colorValue = Integer.parseInt(attribute);
			this.border = colorValue;
		}
	}

	// 对齐属性
	// 0代表居中对齐,1代表左对齐
	public void setProperty(String attribute) {
		if (attribute != null && attribute.length() != 0) {
			int colorValue = Integer.parseInt(attribute);
			this.property = colorValue;
		}
	}

	// 选中行背景颜色属性
	public void setSelectcolor(String attribute) {
		if (attribute != null && attribute.length() != 0) {
			// Parsed as hex with the alpha forced to opaque, then used only for the full-width
			// highlight in left-aligned mode.
			int colorValue = Integer.parseInt(attribute, 16);
			colorValue = colorValue | 0xff000000;
			this.scolor = colorValue;
		}
	}

	// background
	public void setBgtablecolor(String attribute) {
		if (attribute != null && attribute.length() != 0) {
			// Because the alpha is forced, any parsed value is non-zero, which is the test draw
			// uses to decide whether to paint the background.
			int colorValue = Integer.parseInt(attribute, 16);
			colorValue = colorValue | 0xff000000;
			this.bgcolor = colorValue;
		}
	}

	@Override
	public void drawSelect(int x, int y, int selectId, Canvas c) {
		if (canSelect) {
			int width = this.width;
			int height = this.height;
			if (property == 0) {
				if (hyperlinksId == selectId) {
					// The white box has the width of the text and is centred on the cell centre;
					// the shared paint is then switched to black before the text is drawn.
					BaseFuction.fillRect(curXText - width / 2, y, width, height, 0xffffffff, c);
					BaseFuction.mPaint.setColor(0xff000000);
				}
				BaseFuction.drawString(text, curXText, y, Paint.Align.CENTER, c);
			} else {
				if (hyperlinksId == selectId) {
					// In left-aligned mode the highlight spans nearly the whole screen width and
					// extends one pixel above and below the row.
					BaseFuction.fillRect(0, y - 1, mSettingMgr.getScreenWidth() - 2, height + 2, scolor, c);
					BaseFuction.mPaint.setColor(0xff000000);
				}
				BaseFuction.drawString(text, x, y, Paint.Align.LEFT, c);
				BaseFuction.drawLine(x, y + this.height - 2, x + width, y + this.height - 2, 0xff000000, c);
			}

		} else {
			if (property == 0)
				BaseFuction.drawString(text, curXText, y, color, Paint.Align.CENTER, c);
			else
				BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT, c);
		}
	}

	@Override
	public void draw(int x, int y, int selectId, Canvas c) {
		if (border == 1) {
			c.save();
			// The clip runs from the column's left edge to 6 pixels short of its right edge, with
			// 2 pixels of vertical margin. The matching restore happens at the end, under the same
			// border test.
			c.clipRect(curXText - mSettingMgr.getScreenWidth() / Col / 2, y - 2, curXText + mSettingMgr.getScreenWidth() / Col / 2 - 6, y + height
					+ 2);
			BaseFuction.drawRect(curXText - mSettingMgr.getScreenWidth() / Col / 2, y - 1, mSettingMgr.getScreenWidth() / Col - 6, height + 1,
					0xff8b8b8b, c);
		}
		if (bgcolor != 0)
			BaseFuction.fillRect(1, y, mSettingMgr.getScreenWidth(), height + 2, bgcolor, c);
		if (canSelect) {
			int width = this.width;
			// 居中对齐
			if (property == 0) {
				// Text wider than the column plus 8 pixels is drawn left-aligned from the column's
				// left edge, so its start stays visible. With a 1080-pixel screen and 4 columns
				// the threshold is 278, and 300-pixel text at centre 405 starts at 270.
				if (width > mSettingMgr.getScreenWidth() / Col + 8)
					BaseFuction.drawString(text, curXText - mSettingMgr.getScreenWidth() / Col / 2, y, color, Paint.Align.LEFT, c);
				else
					BaseFuction.drawString(text, curXText, y, color, Paint.Align.CENTER, c);
				if (border == 0) {
					// The underline starts wherever the text started in the branch above, so it
					// stays under the text.
					int lineX = width > mSettingMgr.getScreenWidth() / Col + 8 ? curXText - mSettingMgr.getScreenWidth() / Col / 2 : curXText - width / 2;
					BaseFuction.drawLine(lineX, y + height - 2, lineX + width, y + height - 2, color, c);
				}
			} else {
				BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT, c);
				BaseFuction.drawLine(x, y + this.height - 2, x + width, y + this.height - 2, color, c);
			}

		} else {
			if (property == 0) {
				if (this.width > mSettingMgr.getScreenWidth() / Col + 8)
					BaseFuction.drawString(text, curXText - mSettingMgr.getScreenWidth() / Col / 2, y, color, Paint.Align.LEFT, c);
				else
					BaseFuction.drawString(text, curXText, y, color, Paint.Align.CENTER, c);
			} else
				BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT, c);
		}

		if (border == 1)
			c.restore();

	}

	@Override
	public int getWidth() {
		// Centred cells report the whole column width, e.g. 270 for 1080 pixels and 4 columns, so
		// the layout advances one full column whatever the text length.
		if (property == 0)
			return mSettingMgr.getScreenWidth() / Col;
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
