/*
 * Draws a block of black text wrapped to the screen width, one line per row, with each row a
 * sixteenth of the screen width tall. setText splits the string into lines through BaseFuction.
 * The constructors size the view from the line count at that moment. onDraw sets the text size and
 * fill style on the shared BaseFuction paint before drawing each line. The key and pointer
 * handlers do nothing, and getSelectId always returns 0.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.widget.Rectangle;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;

public class TextCtrl extends View {
	private ArrayList<String> arrayText = new ArrayList<String>();
	private Rectangle rec;
	private int offy1 = 0;
	/**
	 * Row height in pixels, using integer division: a 1080-pixel-wide screen gives 67.
	 */
	private int gameFontHeight = 20;

	public TextCtrl(Context context, String text, int offy) {
		super(context);

		setText(text);
		gameFontHeight = SettingManager.getInstance().getScreenWidth() / 16;
		rec = new Rectangle();
		// The height is lines times row height. For example, 3 lines at 67 give 201, and the
		// layout height becomes 206 with the 5-pixel padding. It is set only here, so a later
		// setText does not resize the view.
		rec.setRect(new Rectangle(0,0, SettingManager.getInstance().getScreenWidth(), (int)(arrayText.size() * gameFontHeight)));
		ViewGroup.LayoutParams animationLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		animationLayoutParams.height = rec.height + 5;
		animationLayoutParams.width = rec.width;
		setLayoutParams(animationLayoutParams);
		offy1 = offy;
	}

	public TextCtrl(Context context, String text, int offy,float density) {
		super(context);
		setText(text);
		gameFontHeight = SettingManager.getInstance().getScreenWidth() / 16;
		rec = new Rectangle();
		// Density scales the height before truncation. For example, 3 × 67 × 2.0 gives 402.
		rec.setRect(new Rectangle(0,0, SettingManager.getInstance().getScreenWidth(), (int)(arrayText.size() * gameFontHeight * density)));
		
		ViewGroup.LayoutParams animationLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		animationLayoutParams.height = rec.height + 5;
		animationLayoutParams.width = rec.width;
		setLayoutParams(animationLayoutParams);
		offy1 = offy;
	}

	@Override
	public void onDraw(Canvas c){

		gameFontHeight = SettingManager.getInstance().getScreenWidth() / 16;
		// The paint is shared and static, so its size and style are set again on every draw.
		BaseFuction.mPaint.setTextSize(gameFontHeight);
		BaseFuction.mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < arrayText.size(); i++) {
			String strText = arrayText.get(i);
			// Line i starts 5 pixels in from the left and at 5 + i × gameFontHeight from the top.
			BaseFuction.drawString(strText, rec.x + 5, rec.y + 5 + i * gameFontHeight, Color.BLACK,
					Paint.Align.LEFT, c);

		}
	}

	public void setText(String text) {
		arrayText.clear();
		// The string is wrapped to the screen width minus 10, which leaves room for the 5-pixel
		// inset on each side.
		arrayText = BaseFuction.splitString(text, SettingManager.getInstance().getScreenWidth() - 10,
				SettingManager.getInstance().getScreenWidth() - 10);
		invalidate();
	}

	public void onPressed(int keyCode) {
	}

	public void onReleased(int keyCode) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {

	}

	public void onLongPress(int x, int y) {

	}

	public int getSelectId(int x, int y) {
		return 0;
	}
}
