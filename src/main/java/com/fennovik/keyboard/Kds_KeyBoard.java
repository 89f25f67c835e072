/*
 * Turns a keyboard layout XML resource into a list of Key views with absolute positions and sizes,
 * then hands them to a KDS_KeyBoardWorkspace. The constructor only records the context, the
 * resource id and the screen size. Each call to getKeyBoardView creates the workspace once and
 * reuses it, parses the XML again, and then pushes the parsed background color, height, shuffle
 * flag and preview flag into it. getKeyBoardHeight and getKeys read the workspace, so they need
 * getKeyBoardView to have run first.
 */
package com.fennovik.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.Keep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 键盘类，从XML解析按键布局
 * 
 */
@Keep
public class Kds_KeyBoard {

	private Context context;
	/**
	 * Null until getKeyBoardView first runs; after that the same instance is reused for every
	 * later parse.
	 */
	private KDS_KeyBoardWorkspace workspace;
	/**
	 * 定义在XML中的键盘布局的Resource id
	 */
	private int keyXmlId;
	/**
	 * 键盘高度
	 */
	private int keyboardHeight;
	/**
	 * 键盘的背景颜色
	 */
	private int keyboardBgColor;
	// 屏幕的宽度
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set while the Keyboard tag is read; used by any Key that declares no background of its own.
	 */
	private Drawable defaultKeyBackground;
	/**
	 * Passed to workspace.init, so a change takes effect on the next getKeyBoardView call.
	 */
	private boolean isRandomKey;
	/**
	 * 是否支持按下预览键
	 */
	private boolean mKeyPreviewEnable;

	/**
	 * No parsing happens here; the layout is read later, on each getKeyBoardView call.
	 */
	public Kds_KeyBoard(Context context, int resId) {
		this.context = context;
		keyXmlId = resId;
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}

	/**
	 * Returns a pixel value. A dimension attribute is read as a pixel offset, and a fraction is
	 * resolved against base for both plain and parent-relative forms. For example, 25% with a base
	 * of 1920 gives 480. A missing attribute, or one of any other type, yields defValue.
	 */
	private static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
	      TypedValue value = a.peekValue(index);
	      if (value == null) return defValue;
	      if (value.type == TypedValue.TYPE_DIMENSION) {
	          return a.getDimensionPixelOffset(index, defValue);
	      } else if (value.type == TypedValue.TYPE_FRACTION) {
	          // Round it to avoid values like 47.9999 from getting truncated
	          return Math.round(a.getFraction(index, base, base, defValue));
	      }
	      return defValue;
	}

	/**
	 * A single pass over the tags: Keyboard sets keyboard-wide values, Row sets default cell sizes
	 * and moves y down, and Key builds a Key and its layout params. Keys come back in document
	 * order.
	 */
	private List<Key> parserKeyXml(int keyXmlId) {
		List<Key> keys  = new ArrayList<Key>();
		// Keyed by Point(row, column), so the non-uniform branch can find keys in the same column
		// of earlier rows.
		Map<Point, Key> koMap = new LinkedHashMap<Point, Key>();
		Resources res = context.getResources();
		XmlResourceParser parser = res.getXml(keyXmlId);

		int defKeyWidth = screenWidth / 5;
		// Uses keyboardHeight as it stands before this parse reaches the Keyboard tag; on a first
		// call that field is still 0.
		int defKeyHeight = keyboardHeight / 4;
		// Starts at -1 so the first Row becomes 0 and stays at y 0.
		int rowCounter = -1;
		int keyCounter = -1;
		int currY = 0;
		int currX = 0;
		boolean keyUniform = true;
		// 解析布局文档
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("Keyboard".equals(tag)) {
						TypedArray kbAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard);
						keyboardBgColor = kbAttrs.getColor(R.styleable.Keyboard_keyboardBgColor, 0xffaaaaaa);	// 设置键盘背景颜色
						// The height may be a fraction of the screen height and defaults to a
						// quarter of it; for example, 1920 gives 480.
						keyboardHeight = getDimensionOrFraction(kbAttrs, R.styleable.Keyboard_keyboardHeight, screenHeight, screenHeight/4);
						boolean roundEnable = kbAttrs.getBoolean(R.styleable.Keyboard_keyroundEnable, false);
						keyUniform = kbAttrs.getBoolean(R.styleable.Keyboard_keyUniform, keyUniform);
						mKeyPreviewEnable = kbAttrs.getBoolean(R.styleable.Keyboard_keyPreviewEnable, mKeyPreviewEnable);
						kbAttrs.recycle();
						defaultKeyBackground = res.getDrawable(roundEnable ? R.drawable.kds_keyboard_v2_key_round_bg : R.drawable.kds_keyboard_v2_key_bg);
					} else if ("Row".equals(tag)) {
						TypedArray rowAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard_Row);
						// The previous row's values are the defaults, so a Row with no size
						// attribute inherits the sizes of the row above.
						defKeyWidth = getDimensionOrFraction(rowAttrs, R.styleable.Keyboard_Row_keyCellWidth, screenWidth, defKeyWidth);
						defKeyHeight = getDimensionOrFraction(rowAttrs, R.styleable.Keyboard_Row_keyCellHeight, keyboardHeight, defKeyHeight);
						rowAttrs.recycle();
						// y advances by the new row's default height, not the previous row's. For
						// example, row 0 at 100 and row 1 at 150 puts row 1 at y 150.
						if (++rowCounter >= 1) {
							currY +=  defKeyHeight;
						}
						keyCounter = -1;
						currX = 0;
					} else if ("Key".equals(tag)) {
						++keyCounter;
						// Create a new key and add it to the currentRow
						TypedArray key = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard_Row_Key);

						Drawable background = key.getDrawable(R.styleable.Keyboard_Row_Key_backgroundColor);
						boolean statePressed = key.getBoolean(R.styleable.Keyboard_Row_Key_statePressed, true);
						boolean stateClickEnable = key.getBoolean(R.styleable.Keyboard_Row_Key_stateClickEnable, true);

						// -519 matches the default of Key.codes.
						int code = key.getInt(R.styleable.Keyboard_Row_Key_codes, -519);

						String keyLabel = key.getString(R.styleable.Keyboard_Row_Key_keyLabel);

						Drawable keyIcon = key.getDrawable(R.styleable.Keyboard_Row_Key_keyIcon);

						// -1 marks an absent cell size, so the > 0 checks further down fall back
						// to the row defaults.
						int defValue = -1;
						int cellWidth = getDimensionOrFraction(key, R.styleable.Keyboard_Row_Key_cellWidth, screenWidth, defValue);
						int cellHeight = getDimensionOrFraction(key, R.styleable.Keyboard_Row_Key_cellHeight, keyboardHeight, defValue);
						defValue = 0;
						int padding = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_padding, defValue);
						int paddingLeft = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingLeft, defValue);
						int paddingTop = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingTop, defValue);
						int paddingRight = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingRight, defValue);
						int paddingBottom = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingBottom, defValue);
						// If paddingLeft reads as 0 as an offset, every padding is read again with
						// getDimensionPixelSize. That method rounds and turns a nonzero value
						// below one pixel into 1.
						if (paddingLeft == defValue) {
							padding = key.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_padding, defValue);
							paddingLeft = key.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingLeft, defValue);
							paddingTop = key.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingTop, defValue);
							paddingRight = key.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingRight, defValue);
							paddingBottom = key.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingBottom, defValue);
						}

						ColorStateList textColor = key.getColorStateList(R.styleable.Keyboard_Row_Key_keyTextColor);
						// 0 when unset; Key.setTextSize ignores it and keeps its resource default.
						int textSize = key.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_keyTextSize, defValue);
						boolean textBold = key.getBoolean(R.styleable.Keyboard_Row_Key_keyTextBold, false);
						key.recycle();

						// build key
						Key k = new Key(context);
						k.codes = code;
						k.keyLabel = keyLabel;
						k.setTextColor(textColor);
						k.setTextSize(textSize);
						k.setTextBold(textBold);
						k.keyIcon = keyIcon;
						// The statePressed attribute controls whether the view is enabled.
						k.setEnabled(statePressed);	// 设置可否响应事件
						k.setClickEnable(stateClickEnable);
						k.keyBackground = background != null ? background : defaultKeyBackground;
						// setup key layout param
						WsLayoutParams lp = new WsLayoutParams(WsLayoutParams.MATCH_PARENT, WsLayoutParams.MATCH_PARENT);
						// A positive side padding wins; otherwise the general padding applies.
						lp.paddingLeft = paddingLeft > 0 ? paddingLeft : padding;
						lp.paddingTop = paddingTop > 0 ? paddingTop : padding;
						lp.paddingRight = paddingRight > 0 ? paddingRight : padding;
						lp.paddingBottom = paddingBottom > 0 ? paddingBottom : padding;
						lp.cellWidth = cellWidth > 0 ? cellWidth : defKeyWidth;
						lp.cellHeight = cellHeight > 0 ? cellHeight : defKeyHeight;
						// The drawn size is the cell minus its padding; for example, a cell width
						// of 216 with 4 on each side gives a width of 208.
						lp.width = lp.cellWidth - lp.paddingLeft - lp.paddingRight;
						lp.height = lp.cellHeight - lp.paddingTop - lp.paddingBottom;
						// find pre col key
						if (!keyUniform && rowCounter >= 1) {
							int preY = 0;
							for (int i = 0; i < rowCounter; i++) {
								Key ko = koMap.get(new Point(i, keyCounter));
								if (ko != null) {
									WsLayoutParams preLp = (WsLayoutParams) ko.getLayoutParams();
									preY +=  preLp.cellHeight;
								}
							}
							currY = preY;
						}
						// x grows by whole cell widths, so the cells abut and padding stays inside
						// each cell.
						lp.x =  currX;
						currX +=  lp.cellWidth;
						lp.y =  currY;
						k.setLayoutParams(lp);
						koMap.put(new Point(rowCounter, keyCounter), k);
						keys.add(k);
					}
				}
			}
		} catch (XmlPullParserException xppe) {
		} catch (IOException ioe) {
		} finally {
			// Runs whether or not parsing failed.
			parser.close();
		}
		return keys;
	}
 
	/**
	 * 获取键盘的高度
	 */
	public int getKeyBoardHeight() {
		// Throws NullPointerException before getKeyBoardView has created the workspace.
		return workspace.getKeyboardHeight();
	}

	/**
	 * 初始化键盘视图
	 */
	public KDS_KeyBoardWorkspace getKeyBoardView() {
		if (workspace == null) {
			workspace = new KDS_KeyBoardWorkspace(context);
		}
		// Parsing must come before the next three calls, because it sets keyboardBgColor,
		// keyboardHeight and mKeyPreviewEnable.
		List<Key> keys = parserKeyXml(keyXmlId);
		workspace.setBackgroundColor(keyboardBgColor);
		workspace.init(keys, keyboardHeight, isRandomKey);
		workspace.setKeyPreviewEnable(mKeyPreviewEnable);
		return workspace;
	}

	/**
	 * Returns null until the workspace exists.
	 */
	public List<Key> getKeys() {
		if (workspace != null) {
			return workspace.getKeys();
		}
		return null;
	}

	public KDS_KeyBoardWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * 返回键盘布局XML的Resource id
	 */
	public int getmCurrentKeyboardXmlId() {
		return keyXmlId;
	}
	
	/**
	 * 是否乱序
	 * @param isRandomKey
	 */
	public void setIsRandomKey(boolean isRandomKey) {
		this.isRandomKey = isRandomKey;
	}
}
