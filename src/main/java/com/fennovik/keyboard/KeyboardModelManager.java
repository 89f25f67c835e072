/*
 * Places a Kds_KeyBoardView in a caller-supplied FrameLayout, hands it to a KeyboardManager, and
 * turns key codes from that keyboard into text commands for a KeyboardInputListener.
 * initCustomKeyboard must run first, because it creates mKeyboardManager and nearly every other
 * method uses that field without a null check. The header icon and name are read only while
 * initCustomKeyboard builds the header, so set them before calling it. showAndLoadKeyboard records
 * the keyboard type and loads a layout with the shared key listener. That listener later uses the
 * type and the edity value when it switches between letter, number and symbol layouts.
 */
package com.fennovik.keyboard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.keyboard.listener.KeyboardInputListener;

public class KeyboardModelManager {

	/** 输入内容监听 */
	private KeyboardInputListener inputContentListener;
	/** 键盘管理类 */
	private KeyboardManager mKeyboardManager;
	/** 键盘对象 */
	private Kds_KeyBoardView kdsKeyBoardView;
	/** 键盘类型 */
	private int keyBoardType = -1;
	/** 键盘头部图标 */
	public Drawable headIcon;
	/** 键盘头部名称 */
	public String headName;
	/**
	 * Passed unchanged to every loadKeyboardAndShow call and stays 0 until setEdityValue runs, so
	 * set it before a keyboard is shown.
	 */
	private int edity;

	/**
	 * 绑定自定义键盘
	 * 
	 * @param editText
	 *            : EditText
	 * @param keyType
	 *            : 当前需要用到的键盘类型
	 * @param customKeyboardListener
	 *            : 监听键盘事件的回调
	 */
	public void bundingCustomKeyboard(EditText editText, int keyType, View.OnClickListener customKeyboardListener) {
		// Needs initCustomKeyboard first; until then mKeyboardManager is null and this call throws
		// NullPointerException.
		mKeyboardManager.bundingKdsKeyboard(editText, keyType, customKeyboardListener);
	}

	/**
	 * 绑定自定义键盘并加载
	 * 
	 * @param editText
	 * @param keyType
	 * @param mCustomKeyboardListener
	 */
	public void bundingCustomKeyboardAndLoad(EditText editText, int keyType,
			View.OnClickListener mCustomKeyboardListener) {
		mKeyboardManager.bundingKdsKeyboardAndLoad(editText, keyType, mCustomKeyboardListener);

	}

	// 键盘按键监听
	private OnClickKeyboardListener h5KeyboardListener = new OnClickKeyboardListener() {
		// Every layout this class loads gets this same listener, including layouts loaded from
		// inside it, so key handling does not change after a layout switch. Output goes to
		// inputContentListener without a null check.
		@Override
		public void onKey(int key) {
			// Only type 7 makes this true, so layout switches made from that keyboard pass true,
			// as showAndLoadKeyboard does when it loads type 7.
			boolean isSymbolSwitch = false;
			if (keyBoardType == 7) {
				isSymbolSwitch = true;
			}
			// Runs for every key, including delete, clear and the ignored codes, before the key is
			// dispatched.
			mKeyboardManager.upEnterBtnState(true);
			switch (key) {
			case -5: // 删除
				// Delete and clear are sent as the command strings "del" and "empty"; the default
				// branch only ever sends one character, so typed input cannot equal them.
				inputContentListener.setInputContent("del");
				break;
			// 清空
			case -7:
				inputContentListener.setInputContent("empty");
				break;
			// 00
			case 51900:
				// These keys send their whole string in one call, so one press of 51900 adds "00"
				// and 519000 adds "000".
				inputContentListener.setInputContent("00");
				break;
			// 000
			case 519000:
				inputContentListener.setInputContent("000");
				break;
			// 600
			case 519010:
				inputContentListener.setInputContent("600");
				break;
			// 601
			case 519011:
				inputContentListener.setInputContent("601");
				break;
			// 002
			case 519012:
				inputContentListener.setInputContent("002");
				break;
			// 300
			case 519013:
				inputContentListener.setInputContent("300");
				break;

			// 全仓
			case 519003:
				// Position keys send their labels exactly as written, so the listener receives
				// "全仓" or "1/2仓" as text.
				inputContentListener.setInputContent("全仓");
				break;
			// 1/2仓
			case 519004:
				inputContentListener.setInputContent("1/2仓");
				break;
			// 1/3仓
			case 519005:
				inputContentListener.setInputContent("1/3仓");
				break;
			// 1/4仓
			case 519006:
				inputContentListener.setInputContent("1/4仓");
				break;

			// ABC
			case 519007:
				// Reloads a layout in place with the current edity and this same listener, passing
				// null as the fourth argument just as showAndLoadKeyboard does.
				mKeyboardManager.loadKeyboardAndShow(
						R.xml.kds_keyboard_abc_for_switch_number_or_symbol, edity,
						h5KeyboardListener, null, isSymbolSwitch);
				break;
			// 数字
			case 519008:
				mKeyboardManager.loadKeyboardAndShow(
						R.xml.kds_keyboard_number_for_switch_abc_or_symbol, edity,
						h5KeyboardListener, null, isSymbolSwitch);
				break;
			// 符号
			case 519009:
				mKeyboardManager.loadKeyboardAndShow(
						R.xml.kds_keyboard_symbols_for_switch_number_or_abc, edity,
						h5KeyboardListener, null, isSymbolSwitch);
				break;
			// 数字，符号切换
			case 519002:
				// 519002 loads the same symbols layout as 519009.
				mKeyboardManager.loadKeyboardAndShow(
						R.xml.kds_keyboard_symbols_for_switch_number_or_abc, edity,
						h5KeyboardListener, null, isSymbolSwitch);
				break;
			// These codes, -4 being the confirm key, do nothing here beyond the upEnterBtnState
			// call above.
			case -1:
			case -519:
			case -4:// 确定按钮
				break;
			default:// 默认
				// Any other code is treated as a character code: the cast keeps the low 16 bits,
				// so 49 sends "1" and 65 sends "A".
				char code = (char) key;
				inputContentListener.setInputContent(Character.toString(code));
				break;
			}
		}
	};

	public int getKeyboardHeight() {

		// Throws NullPointerException if initCustomKeyboard has not run.
		return mKeyboardManager.getKeyboardHeight();
	}

	public void hideCustomKeyboard() {

		// The only method here that checks for null, so it can be called before initCustomKeyboard
		// without throwing.
		if (mKeyboardManager != null) {

			mKeyboardManager.hideKeyboard();
		}

	}

	/**
	 * 增加自定义键盘
	 * 
	 * @param mactivity
	 *            增加自定义键盘的Activity
	 * @param mScrollView
	 *            交给键盘管理类的页面View
	 * @param mkeyboardContainer
	 *            放置自定义键盘的布局
	 * @param isShowHead
	 *            是否显示表头
	 */
	public void initCustomKeyboard(Activity mactivity, View mScrollView,
			FrameLayout mkeyboardContainer, boolean isShowHead) {

		// Each call builds a new keyboard view and, at the end, a new KeyboardManager, and both
		// replace the earlier references.
		kdsKeyBoardView = null;

		kdsKeyBoardView = new Kds_KeyBoardView(mactivity);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		kdsKeyBoardView.setLayoutParams(layoutParams);

		// The header is filled only when isShowHead is true and the view exposes a header
		// container. headIcon and headName are read only at this point.
		if (isShowHead) {
			// 键盘头部
			ViewGroup headerLayout = kdsKeyBoardView.getHeaderContainer();
			if (headerLayout != null) {
				View keyboardHeaderView = LayoutInflater.from(mactivity).inflate(
						R.layout.keyboard_view_header, null);

				ImageView keyboard_icon = (ImageView) keyboardHeaderView
						.findViewById(R.id.img_keyboard_icon);
				TextView keyboard_name = (TextView) keyboardHeaderView
						.findViewById(R.id.tv_keyboard_name);

				// A null icon leaves whatever image the inflated layout defines.
				if (headIcon != null) {
					keyboard_icon.setImageDrawable(headIcon);
				}

				// A null or empty headName shows only "安全键盘"; otherwise the name is put in front,
				// so "ABC" gives "ABC安全键盘".
				if (TextUtils.isEmpty(headName)) {
					keyboard_name.setText("安全键盘");
				} else {
					keyboard_name.setText(String.format("%s%s", headName, "安全键盘"));
				}

				headerLayout.addView(keyboardHeaderView);
			}
		}

		// The view is added hidden, so nothing shows until a keyboard is loaded.
		kdsKeyBoardView.setVisibility(View.GONE);
		mkeyboardContainer.addView(kdsKeyBoardView);
		mKeyboardManager = null;
		// Created last so that it receives the freshly added view; every delegating method in this
		// class uses this instance.
		mKeyboardManager = new KeyboardManager(mactivity, mScrollView, kdsKeyBoardView);
	}

	public boolean isH5Style() {
		return mKeyboardManager.isH5Style();
	}

	/***
	 * 设置头标题
	 * 
	 * @param head_icon
	 *            头图标
	 * @param head_name
	 *            头名称
	 */
	public void setCustomKeyboardHeadIconAndName(Drawable head_icon, String head_name) {

		// Only stored here; the values take effect the next time initCustomKeyboard builds a
		// header.
		headIcon = head_icon;
		headName = head_name;

	}

	/**
	 * 设置表头的显示隐藏
	 * 
	 * @param visibility
	 */
	public void setCustomKeyboardHeadVisibility(int visibility) {
		mKeyboardManager.setKdsKeyboardHeadVisibility(visibility);

	}

	/**
	 * 设置收键盘按钮的显示与隐藏
	 * 
	 * @param visibility
	 *            -View.VISIBLE 显示 ； View.GONE 隐藏
	 */
	public void setCustomKeyboardHideButtonVisibility(int visibility) {
		mKeyboardManager.setKdsKeyboardHideButtonVisibility(visibility);

	}

	/**
	 * 设置键盘事件监控
	 * 
	 * @param onHandleKeyCodeEventListener
	 */
	public void setCustomOnHandleKeyCodeEventListener(
			OnHandleKeyCodeEventListener onHandleKeyCodeEventListener) {
		mKeyboardManager.setOnHandleKeyCodeEventListener(onHandleKeyCodeEventListener);

	}

	public void setEdityValue(int edity) {
		this.edity = edity;
	}

	public void setH5Style(boolean isStyle) {

		mKeyboardManager.setH5Style(isStyle);
	}

	/**
	 * 设置键盘是否为乱序
	 * 
	 * @param falg
	 */
	public void setKeyRandomFlag(boolean falg) {
		mKeyboardManager.setRandomKey(falg);
	}

	/**
	 * 删除，清空，确定监听.
	 * 
	 * @param keyboardInputListener
	 */
	public void setKeyboardInputContentListener(KeyboardInputListener keyboardInputListener) {
		// Must be set before any key press, because the key listener calls it without a null
		// check.
		this.inputContentListener = keyboardInputListener;
	}

	/**
	 * 设置关闭键盘事件监听
	 * 
	 * @param onCloseKeyboardListener
	 */
	public void setOnCloseKeyboardListener(
			KDS_KeyboardManager.OnCloseKeyboardListener onCloseKeyboardListener) {

		mKeyboardManager.setOnCloseKeyboardListener(onCloseKeyboardListener);
	}

	/**
	 * 展示并加载键盘.
	 * 
	 * @param keyBorderType
	 */
	public void showAndLoadKeyboard(int keyBorderType) {

		// Stored before loading so that the key listener can read it. It is also stored for
		// unknown types.
		keyBoardType = keyBorderType;

		switch (keyBorderType) {
		// 数字键盘
		case 1:
			mKeyboardManager.loadKeyboardAndShow(R.xml.kds_keyboard_number_for_trade, edity,
					h5KeyboardListener, null);
			break;
		// 小数点键盘
		case 2:
			mKeyboardManager.loadKeyboardAndShow(R.xml.kds_keyboard_number_for_point, edity,
					h5KeyboardListener, null);
			break;
		// 数字键盘，切换字母或符号
		case 3:
			mKeyboardManager.loadKeyboardAndShow(
					R.xml.kds_keyboard_number_for_switch_abc_or_symbol, edity,
					h5KeyboardListener, null);
			break;
		// 买卖价格键盘
		case 4:
			mKeyboardManager.loadKeyboardAndShow(
					R.xml.kds_stock_keyboard_number_for_trade_buysell, edity,
					h5KeyboardListener, null);
			break;
		// 股票代码键盘
		case 5:
			mKeyboardManager.loadKeyboardAndShow(R.xml.kds_stock_keyboard_number_for_switch_abc_system, edity,
					h5KeyboardListener, null);
			break;

		// 证券搜索键盘
		case 6:
			mKeyboardManager.loadKeyboardAndShow(R.xml.kds_keyboard_seatch_number_for_switch_abc,
					edity, h5KeyboardListener, null);
			break;

		// 证券搜索，符号键盘
		case 7:
			// Only type 7 uses the five-argument overload with true, which matches isSymbolSwitch
			// in the key listener.
			mKeyboardManager.loadKeyboardAndShow(
					R.xml.kds_stock_keyboard_number_for_switch_abc_symbols, edity,
					h5KeyboardListener, null, true);
			break;

		// 数字键盘
		case 8:
			mKeyboardManager.loadKeyboardAndShow(
					R.xml.kds_keyboard_number_for_empty, edity,
					h5KeyboardListener, null);
			break;
		// Unknown types load nothing, but keyBoardType has already changed.
		default:
			break;
		}

	}

	/**
	 * 在原生的交易页面里面切换键盘
	 * 
	 * @param keyBorderType
	 */
	public void switchKeyboardFromDzhTrade(int keyBorderType) {

		mKeyboardManager.switchKeyboard(keyBorderType);

	}
	
	/**
	 * 绑定自定义键盘并加载
	 * 
	 * @param editText
	 * @param keyType
	 * @param showSecurity
	 * @param mCustomKeyboardListener
	 */
	public void bundingCustomKeyboardAndLoad(EditText editText, int keyType,
			boolean showSecurity, View.OnClickListener mCustomKeyboardListener) {
		// Same as the three-argument overload, with showSecurity passed through as well.
		mKeyboardManager.bundingKdsKeyboardAndLoad(editText, keyType, showSecurity,
				mCustomKeyboardListener);
	}

}
