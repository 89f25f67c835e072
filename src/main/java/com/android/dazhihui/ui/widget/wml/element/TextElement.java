/*
 * Plain text piece of a line. Its width is measured once from the text in the constructor, and its
 * height is passed in. Selectable text is underlined in normal drawing. In select drawing, the
 * selected hyperlink is painted on a white box with the shared paint switched to black, and other
 * selectable text is drawn without an explicit color.
 */
package com.android.dazhihui.ui.widget.wml.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.util.BaseFuction;

/**
 * 文字元素
 */
public class TextElement extends Element {
	public String text;
	public int width;
	public int height;

	public TextElement(String text, boolean canSelect, int hyperlinksId, int lineId, byte type, int height) {
		super(canSelect, hyperlinksId, lineId, type);
		this.text = text;
		this.width = BaseFuction.stringWidth(text);
		this.height = height;
	}

	public String getString() {
		return text;
	}

	@Override
	public void drawSelect(int x, int y, int selectId, Canvas c) {
		if (canSelect) {
			int width = this.width;
			int height = this.height;
			if (hyperlinksId == selectId) {
				BaseFuction.fillRect(x, y, width, height, 0xffffffff, c);
				BaseFuction.mPaint.setColor(0xff000000);
			}
			BaseFuction.drawString(text, x, y, Paint.Align.LEFT, c);
		} else {
			BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT, c);
		}
	}

	@Override
	public void draw(int x, int y, int selectId, Canvas c) {
		if (canSelect) {
			int width = this.width;
			BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT, c);
			// The underline sits 2 pixels above the bottom edge and spans exactly the measured
			// text width.
			BaseFuction.drawLine(x, y + this.height - 2, x + width, y + this.height - 2, color, c);
		} else {
			BaseFuction.drawString(text, x, y, color, Paint.Align.LEFT,c);
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
