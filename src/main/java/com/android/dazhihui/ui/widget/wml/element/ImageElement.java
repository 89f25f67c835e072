/*
 * Image piece of a line. When alt text has been set, it draws that text; otherwise it draws the
 * bitmap. setAlt is the only place width and height are assigned, so an element that only receives
 * a bitmap reports a size of zero.
 */
package com.android.dazhihui.ui.widget.wml.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.widget.wml.Browser;
import com.android.dazhihui.util.BaseFuction;

public class ImageElement extends Element {
	public String src;
	public String alt;
	private int width;
	private int height;
	public Bitmap image;
	public Browser browser;

	private SettingManager mSettingMgr;
	private StockController mStockCtr;

	public ImageElement(boolean canSelect, int hyperlinksId, int lineId, byte type) {
		super(canSelect, hyperlinksId, lineId, type);
		this.browser = browser;
		mSettingMgr = SettingManager.getInstance();
		mStockCtr = StockController.getInstance();
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	@Override
	public void drawSelect(int x, int y, int selectId, Canvas c) {
		if (alt != null)
			BaseFuction.drawString(alt, x, y, Paint.Align.LEFT, c);
		else {
			BaseFuction.drawBitmap(image, x, y, c);
			if (canSelect && hyperlinksId == selectId) {
				// The selected hyperlink gets two green outlines, one shifted a pixel right and
				// one shifted a pixel up, which together thicken the frame.
				BaseFuction.drawRect(x + 1, y, width - 1, height, 0xff00ff00, c);
				BaseFuction.drawRect(x, y - 1, width - 1, height, 0xff00ff00, c);
			}
		}
	}

	@Override
	public void draw(int x, int y, int selectId, Canvas c) {
		if (alt != null)
			BaseFuction.drawString(alt, x, y, Paint.Align.LEFT, c);
		else {
			BaseFuction.drawBitmap(image, x, y, c);
		}

	}

	public void setAlt(String alt) {
		this.alt = alt;
		// Width comes from the measured alt text, and it is what getWidth reports to the layout.
		this.width = BaseFuction.stringWidth(alt);
		this.height = mSettingMgr.getScreenHeight();
	}

	public void setSrc(String src) {
		this.src = src;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public String getSrc() {
		return src;
	}
}
