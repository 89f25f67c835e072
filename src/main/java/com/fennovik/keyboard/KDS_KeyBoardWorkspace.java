/*
 * Lays out Key children at fixed positions taken from their WsLayoutParams, can shuffle the letter
 * and digit keys among their own slots, and turns touches into key presses. Each touch event is
 * hit-tested against the key cells to pick mCurrKey and set its pressed state. Letter and symbol
 * keys show a preview popup, driven by handler messages that share popX and popY with showPreview.
 * A long press on the delete key starts a background thread that keeps posting delete messages
 * until the finger lifts. Call init before the view is laid out: onLayout and hit-testing cast
 * every child's params to WsLayoutParams, and the measured height comes from init.
 */
package com.fennovik.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 功能：自定义键盘
 */
public class KDS_KeyBoardWorkspace extends ViewGroup {

    /**
     * Holds the list passed to init in its given order; after a shuffle the child order differs
     * from this list.
     */
    private List<Key> keylist = new ArrayList<>();
    private int keyboardHeight;//键盘高度
    private Context mContext;
    /**
     * Recomputed on every touch event, and read later by the handler and the long-press callback,
     * so it reflects the finger's latest position.
     */
    private Key mCurrKey;
    /**
     * Set by the gesture callback and cleared on ACTION_UP or ACTION_CANCEL; the delete thread
     * loops while it stays true.
     */
    private boolean isLongPressed; // 是否为长按
    private GestureDetectorCompat mGestureDetector;
    private PopupWindow popupWindow; // 按键预览 popupWindow
    private TextView mLabel;

    private int popX;
    private int popY;
    private int pw; // popupWindow 宽
    private int ph; // popupWindow 高

    /**
     * Reset to 0 by hidePreview, so the next show always moves the popup.
     */
    private int prePopX; // popupWindow 上一次x坐标
    private int prePopY; // popupWindow 上一次y坐标

    private final int SHOW_LETTER_PREVIEW = 0;
    private final int HIDE_LETTER_PREVIEW = 1;
    private final int DELETE_ACTION = 2;

    /**
     * Starts false, so no preview appears until setKeyPreviewEnable(true) is called.
     */
    private boolean mShowLetterPreview;

    private KDS_KeyboardManager keyboardManager;
    private OnClickKeyboardListener mOnKeyboardClickListener;

    // popup 消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_LETTER_PREVIEW:
                    if (popupWindow != null) {
                        // Skips the dismiss-and-show while the finger moves within one key,
                        // because popX and popY stay the same and the popup would only flicker.
                        if (prePopX != popX || prePopY != popY) {
                            popupWindow.dismiss();
                            popupWindow.showAtLocation(KDS_KeyBoardWorkspace.this, Gravity.NO_GRAVITY,
                                    popX, popY);
                        }
                        prePopX = popX;
                        prePopY = popY;
                    }
                    break;
                case HIDE_LETTER_PREVIEW:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case DELETE_ACTION:
                    // -5: 删除键
                    if (mOnKeyboardClickListener != null && mCurrKey != null && mCurrKey.codes == -5) {
                        mOnKeyboardClickListener.onKey(mCurrKey.codes);
                    }
                    break;
            }
        }
    };

    public KDS_KeyBoardWorkspace(Context context) {
        this(context, null);
    }

    public KDS_KeyBoardWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDS_KeyBoardWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setBackgroundColor(0xFFAAAAAA);
        initPopupWindow();
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                isLongPressed = true;
                // 长按删除键时连续删除
                if (mCurrKey == null || mCurrKey.codes == -5) {
                    new Thread("delete_thread") {
                        @Override
                        public void run() {
                            super.run();
                            while (isLongPressed) {
                                if (handler != null) {
                                    // The thread posts one delayed delete message every 150 ms, so
                                    // a held delete key removes about six or seven characters per
                                    // second.
                                    handler.sendEmptyMessageDelayed(DELETE_ACTION, 50);
                                    try {
                                        Thread.sleep(150);
                                    } catch (InterruptedException e) {
                                        isLongPressed = false;
                                    }
                                } else {
                                    isLongPressed = false;
                                    break;
                                }
                            }
                        }
                    }.start();
                } else {
                    isLongPressed = false;
                }
            }
        });
    }

    public List<Key> getKeys() {
        return keylist;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void init(List<Key> keyList, int keyboardHeight, boolean isRandomKey) {
        this.keyboardHeight = keyboardHeight;
        this.keylist = keyList;
        removeAllViews();
        if (!isRandomKey) {
            for (Key key : keyList) {
                addView(key);
            }
        } else {
            // Records the indices of the letter and digit keys; only these positions take part in
            // the shuffle.
            List<Integer> keyArr = new ArrayList<>();
            for (int i = 0; i < keyList.size(); i++) {
                int keyCode = keyList.get(i).codes;
                if (isRandomKey(keyCode)) {
                    keyArr.add(i);
                }
            }

            List<WsLayoutParams> mLayoutParams = new ArrayList<>();
            Random r = new Random();
            for (int i = 0; i < keyList.size(); i++) {
                Key key = keyList.get(i);
                mLayoutParams.add((WsLayoutParams) key.getLayoutParams());
                if (isRandomKey(key.codes)) {
                    // Each letter or digit slot is filled by a random key drawn without
                    // replacement from the same set, so every such key is added exactly once. For
                    // example, with [a, 1, enter], the children may end up as [1, a, enter].
                    int index = r.nextInt(keyArr.size());
                    addView(keyList.get(keyArr.get(index)));
                    keyArr.remove(index);
                } else {
                    addView(key);
                }
            }

            // Gives each child the params of the key that first held its slot, so a shuffled key
            // takes that slot's position. In the example, 1 gets the params of a.
            for (int i = 0; i < mLayoutParams.size(); i++) {
                WsLayoutParams lp = mLayoutParams.get(i);
                getChildAt(i).setLayoutParams(lp);
            }
        }
    }

    private boolean isRandomKey(int code) {
        return (code >= '0' && code <= '9') || (code >= 'a' && code <= 'z') || (code >= 'A' && code <= 'Z');
    }

    private boolean isLetter(int keyCode) {
        return (keyCode >= 'A' && keyCode <= 'Z') || (keyCode >= 'a' && keyCode <= 'z');
    }

    private boolean isSymbols(int keyCode) {
        // These are the printable ASCII punctuation ranges: ! to /, : to @, [ to `, and { to ~.
        return (keyCode >= 33 && keyCode <= 47) || (keyCode >= 58 && keyCode <= 64) ||
                (keyCode >= 91 && keyCode <= 96) || (keyCode >= 123 && keyCode <= 126);
    }

    public boolean needShowPopWindow(int codes) {
        return mShowLetterPreview && (isLetter(codes) || isSymbols(codes));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            WsLayoutParams lp = (WsLayoutParams) view.getLayoutParams();
            // Places the key inside its cell, offset by the padding. Hit-testing uses the whole
            // cell (lp.x, lp.y, cellWidth, cellHeight), so touching the padding still counts as
            // touching the key.
            int childLeft = lp.x + lp.paddingLeft;
            int childTop = lp.y + lp.paddingTop;
            view.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the parent's spec and height is fixed to the value from init, which is 0
        // before init runs.
        setMeasuredDimension(width, keyboardHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurrKey = setKeyStateForPosition(event.getX(), event.getY());
        // When the touch is outside every key, the preview hides at once and a release there also
        // stops continuous deletion.
        if (mCurrKey == null) {
            hidePreview(0);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isLongPressed = false;
            }
            return super.onTouchEvent(event);
        }
        // The gesture detector only receives events that land on a key.
        mGestureDetector.onTouchEvent(event);
        int code = mCurrKey.codes;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The delay keeps the preview of a released key on screen for 200 ms.
                hidePreview(200); // 延时隐藏预览
                isLongPressed = false;
                mCurrKey.setPressed(false);
                mCurrKey.invalidate();
                // Only ACTION_UP delivers the key code; ACTION_CANCEL enters nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // H5 keyboards also pass the code to the manager, in addition to the listener.
                    if (keyboardManager != null && keyboardManager.isH5Keyboard()) {
                        keyboardManager.handleKeyCodeEvent(code, null, 0, 0);
                    }
                    if (mOnKeyboardClickListener != null) {
                        mOnKeyboardClickListener.onKey(code);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (needShowPopWindow(code)) {
                    showPreview(mCurrKey);
                } else {
                    hidePreview(0);
                }
                break;
        }
        return true;
    }

    public void setOnKeyboardClickListener(OnClickKeyboardListener onKeyboardClickListener) {
        mOnKeyboardClickListener = onKeyboardClickListener;
    }

    /**
     * Clears the pressed state of every child, then presses the one whose cell strictly contains
     * the point. A point exactly on a border hits no key, and where cells overlap the last child
     * wins.
     */
    private Key setKeyStateForPosition(float x, float y) {
        Key currentKey = null;
        for (int i = 0; i < getChildCount(); i++) {
            Key child = (Key) getChildAt(i);
            WsLayoutParams lp = (WsLayoutParams) child.getLayoutParams();
            if (child.isPressed()) {
                child.setPressed(false);
                child.invalidate();
            }
            if (x > lp.x && x < (lp.x + lp.cellWidth) && y > lp.y && y < (lp.y + lp.cellHeight)) {
                if (!child.isPressed()) {
                    child.setPressed(true);
                    child.invalidate();
                }
                currentKey = child;
            }
        }
        return currentKey;
    }

    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.kds_keyboard_v2_pop_window, null);
        mLabel = v.findViewById(R.id.tv_label);
        // The popup is not focusable and has a transparent background. Touch modality is switched
        // off through reflection, and if that call throws the exception is swallowed.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setPopupWindowTouchModal(popupWindow, false);
        // Measured once with no constraints; pw and ph are then used to place the popup over every
        // key.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        pw = v.getMeasuredWidth();
        ph = v.getMeasuredHeight();
    }

    private void showPreview(Key key) {
        if (popupWindow != null) {
            mLabel.setText(key.keyLabel);
            WsLayoutParams lp = (WsLayoutParams) key.getLayoutParams();
            int[] location = new int[2];
            key.getLocationOnScreen(location); // 获取该key绝对位置
            // Centres the popup on the key and lines up its bottom edge with the key's bottom
            // edge. For example, a key at screen (100, 500) sized 60 by 60 with an 80 by 150 popup
            // gives popX 90 and popY 410.
            popX = location[0] - (pw - lp.width) / 2;
            popY = location[1] - ph + lp.height;
        } else {
            initPopupWindow();
        }
        // Drops any pending delayed hide, such as the one from a previous key's release, so it
        // cannot dismiss this preview.
        handler.removeMessages(HIDE_LETTER_PREVIEW);
        handler.sendEmptyMessage(SHOW_LETTER_PREVIEW);
    }

    private void hidePreview(long delay) {
        prePopX = prePopY = 0;
        handler.removeMessages(SHOW_LETTER_PREVIEW); // 清除待显示的预览消息
        handler.sendEmptyMessageDelayed(HIDE_LETTER_PREVIEW, delay);
    }

    public void setKeyPreviewEnable(boolean show) {
        mShowLetterPreview = show;
    }

    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            // Uses reflection to reach the non-public PopupWindow.setTouchModal method.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
        }
    }

    /**
     * When the manager reports an H5 keyboard, ACTION_UP also passes the code to the manager.
     */
    public void setKeyBoardManager(KDS_KeyboardManager keyboardManager) {
        this.keyboardManager = keyboardManager;
    }
}
