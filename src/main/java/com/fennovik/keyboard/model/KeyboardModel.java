/*
 * A thin facade that forwards every call to one KeyboardModelManager it creates itself, and adds
 * no logic of its own. Its methods cover setup with an Activity, an event view and a FrameLayout
 * container, and binding EditTexts by id. They also set the header, key randomness, style and
 * listeners, and show, switch or hide keyboards by number. All keyboard state lives in the
 * manager, and getInstance exposes that manager for direct use.
 */
package com.fennovik.keyboard.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fennovik.keyboard.KDS_KeyboardManager;
import com.fennovik.keyboard.KeyboardModelManager;
import com.fennovik.keyboard.OnHandleKeyCodeEventListener;
import com.fennovik.keyboard.listener.KeyboardInputListener;

/**
 * 执行键盘信息
 */
public class KeyboardModel {

    /**
     * Created once per KeyboardModel and never replaced, so each model drives its own manager and
     * separate models share no keyboard state through this field.
     */
    private KeyboardModelManager mKeyboardModelManager = new KeyboardModelManager();

    /**
     * 绑定EditText
     * @param mEditText 输入框
     * @param editTextId 输入框Id
     * @param clearHintListener 点击监听
     */
    public void bundingKeyboard(EditText mEditText, int editTextId, View.OnClickListener clearHintListener) {
        // Goes to bundingCustomKeyboard, not to the manager's AndLoad method that the two
        // overloads below use.
        mKeyboardModelManager.bundingCustomKeyboard(mEditText, editTextId, clearHintListener);
    }

    /**
     * 绑定EditText，并且刷新初始化文字
     * @param mEditText 输入框
     * @param editTextId 输入框Id
     * @param clearHintListener 点击监听
     */
    public void bundingKeyboardAndLoad(EditText mEditText, int editTextId, View.OnClickListener clearHintListener) {
        mKeyboardModelManager.bundingCustomKeyboardAndLoad(mEditText, editTextId, clearHintListener);
    }

    /**
     * 绑定EditText，并且刷新初始化文字
     * @param mEditText 输入框
     * @param editTextId 输入框Id
     * @param isHelloKeyBoard 是否是互动的键盘
     * @param clearHintListener 点击监听
     */
    public void bundingKeyboardAndLoad(EditText mEditText, int editTextId, boolean isHelloKeyBoard, View.OnClickListener clearHintListener) {
        // Same as the three-argument overload, except that the flag is forwarded, which selects
        // the manager's four-argument AndLoad overload.
        mKeyboardModelManager.bundingCustomKeyboardAndLoad(mEditText, editTextId, isHelloKeyBoard, clearHintListener);
    }

    /**
     * 获取KeyboardModelManager实例
     */
    public KeyboardModelManager getInstance() {
        // Returns the very manager this facade uses, so changes made through it are seen by every
        // method here, and the reverse.
        return mKeyboardModelManager;
    }

    /**
     * 获取键盘高度
     */
    public int getKeyboardHeight() {
        return mKeyboardModelManager.getKeyboardHeight();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        mKeyboardModelManager.hideCustomKeyboard();
    }

    /**
     * 初始化含有Header的键盘
     */
    public void initHasHeaderKeyboard(Activity activity, View eventView, FrameLayout keyboardView) {
        // The two init methods differ only in the final boolean given to initCustomKeyboard: true
        // here, false in initNoHeaderKeyboard.
        mKeyboardModelManager.initCustomKeyboard(activity, eventView, keyboardView, true);
    }

    /**
     * 初始化不含有Header的键盘
     */
    public void initNoHeaderKeyboard(Activity activity, View eventView, FrameLayout keyboardView) {
        mKeyboardModelManager.initCustomKeyboard(activity, eventView, keyboardView, false);
    }

    /**
     * 判断键盘是否为H5样式
     */
    public boolean isH5Style() {
        return mKeyboardModelManager.isH5Style();
    }

    /**
     * 设置键盘Header的Item图标和名称
     * @param leftDrawable 左图标
     */
    public void setCustomKeyboardHeadIconAndName(Drawable leftDrawable, String widgetId) {
        mKeyboardModelManager.setCustomKeyboardHeadIconAndName(leftDrawable, widgetId);
    }

    /**
     * 修改键盘点击事件
     */
    public void setCustomOnHandleKeyCodeEventListener(OnHandleKeyCodeEventListener onHandleKeyCodeEventListener) {
        mKeyboardModelManager.setCustomOnHandleKeyCodeEventListener(onHandleKeyCodeEventListener);
    }

    /**
     * 设置Edity值
     */
    public void setEdity(int editTextId) {
        // Forwards to setEdityValue; the id is not checked here, so any int reaches the manager.
        mKeyboardModelManager.setEdityValue(editTextId);
    }

    /**
     * 设置H5
     */
    public void setH5Style(boolean isH5Style) {
        mKeyboardModelManager.setH5Style(isH5Style);
    }

    /**
     * 设置是否随机键盘
     * @param boolValue true设置随机，false设置不随机
     */
    public void setKeyRandomFlag(boolean boolValue) {
        mKeyboardModelManager.setKeyRandomFlag(boolValue);
    }

    /**
     * 设置键盘Header栏的可见性
     */
    public void setKeyboardHeadVisibility(int visible) {
        mKeyboardModelManager.setCustomKeyboardHeadVisibility(visible);
    }

    /**
     * 设置键盘Hide按钮的可见性
     */
    public void setKeyboardHideButtonVisibility(int visible) {
        mKeyboardModelManager.setCustomKeyboardHideButtonVisibility(visible);
    }

    /**
     * 监听输入内容的回调
     */
    public void setKeyboardInputListener(KeyboardInputListener keyboardInputContentListener) {
        mKeyboardModelManager.setKeyboardInputContentListener(keyboardInputContentListener);
    }

    /**
     * 监听隐藏键盘的回调
     */
    public void setOnCloseKeyboardListener(KDS_KeyboardManager.OnCloseKeyboardListener onCloseKeyboardListener) {
        // The listener type is the nested interface of KDS_KeyboardManager, yet it is registered
        // on KeyboardModelManager.
        mKeyboardModelManager.setOnCloseKeyboardListener(onCloseKeyboardListener);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(int keyboardNumber) {
        mKeyboardModelManager.showAndLoadKeyboard(keyboardNumber);
    }

    /**
     * 页面交易模块调用此方法来切换键盘
     */
    public void switchKeyboardFromDzhTrade(int keyboardNumber) {
        // A separate entry from showKeyboard: it calls the manager's switch method rather than
        // showAndLoadKeyboard, with the same unchecked keyboard number.
        mKeyboardModelManager.switchKeyboardFromDzhTrade(keyboardNumber);
    }

}
