/*
 * Abstract base for one piece of a rendered line, such as text, an image or a table cell. It holds
 * the selection flag, hyperlink id, line number, occupied rectangle, color and a type tag, and
 * subclasses supply the drawing and size methods. The draw methods receive the currently selected
 * hyperlink id, so each element decides for itself whether to highlight.
 */
package com.android.dazhihui.ui.widget.wml.element;

import android.graphics.Canvas;

import com.android.dazhihui.ui.widget.Rectangle;

/**
 * 一行中的某个元素
 */
public abstract class Element {
	public boolean canSelect;// 是否可以选择
	public int hyperlinksId = -1;// 如果是超链接,超链接的ID
	public int lineId;// 元素所在行号
	public Rectangle rect;// 占用矩形
	public int color = 0xffadadad;
	public byte type;// 类型
	/**
	 * 文字
	 */
	public static final byte STRING = 0;
	/**
	 * 图形
	 */
	public static final byte IMAGE = 1;
	/**
	 * 表格
	 */
	public static final byte TABLE = 2;

	/**
	 * @param canSelect
	 *            : 是否可以选择
	 * @param hyperlinksId
	 *            如果是超链接,超链接的ID
	 * @param lineId
	 *            元素所在行号
	 */
	public Element(boolean canSelect, int hyperlinksId, int lineId, byte type) {
		this.canSelect = canSelect;
		this.hyperlinksId = hyperlinksId;
		this.lineId = lineId;
		this.type = type;
	}

	public abstract void drawSelect(int x, int y, int selectId, Canvas c);

	public abstract void draw(int x, int y, int selectId, Canvas c);

	public abstract int getWidth();

	public abstract int getHeight();

	public void setColor(String color) {
		if (color != null && color.length() != 0) {
			// Parses the string as hex RGB and forces the alpha byte to opaque, so "ff0000"
			// becomes 0xffff0000; a null or empty string keeps the default grey.
			int colorValue = Integer.parseInt(color, 16);
			colorValue = colorValue | 0xff000000;
			this.color = colorValue;
		}
	}
}
