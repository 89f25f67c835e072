/*
 * Builds and shows a configurable alert dialog as a DialogFragment. Callers store a title,
 * message, buttons, table rows, custom views, a protocol checkbox and a confirm-button countdown
 * in fields through setters before showing it. When the view is created, onCreateView inflates one
 * of two layouts, findViews looks up the widgets, registerListener attaches one shared click
 * listener, and initData copies the stored values onto the widgets. Button clicks go through
 * clickDetail, which runs the matching DialogListener and then dismisses unless a flag keeps the
 * dialog open. show commits the fragment allowing state loss and, when a countdown was set, drives
 * the confirm button from a Handler; onDestroy and onDetach clear the listeners.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class BaseDialog extends DialogFragment {
    /**
     * Holds the custom view from setContentView; initData empties it and adds viewContent.
     */
    public LinearLayout contentLayout;
    public View divider;
    /**
     * Runs for the cancel button, the style-2 cancel button and cancel(); it is not the listener
     * for back-key or outside-touch cancels, which use mDismissListener.
     */
    public DialogListener cancelListener;
    /**
     * Runs for the confirm and style-2 first button, and for a title click when
     * tagResponseClickTitle is set, but only while protocolChecked is true.
     */
    public DialogListener confirmListener;
    /**
     * Protocol settings stored by setSingleProtocolItem and read by addSingleProtocolItem when the
     * view is created.
     */
    public String protocolContent;
    public String protocolUrl;
    public boolean protocolIsUrl;
    public boolean protocolCheckable;
    /**
     * Starts true so confirm works when no protocol checkbox is shown; addSingleProtocolItem sets
     * it false when the item is checkable.
     */
    public boolean protocolChecked=true;
    public View bottomDivider;
    /**
     * 取消按钮字体颜色
     */
    private int cancelColor = -1;
    /**
     * 确定按钮字体颜色
     */
    private int confirmlColor = -1;
    /**
     * List that shows the tableContent rows through MyAdapter, or the caller's adapter when no
     * table rows are set.
     */
    private NoScrollListView tableContentLayout;
    /**
     * bottomLinear holds the STYLE_HOR cancel/confirm row and bottomLinear_style2 holds the
     * three-button row of the other style.
     */
    private LinearLayout bottomLinear, bottomLinear_style2, bottomStyle3, bottomStyle3Cancel;
    /**
     * viewContent is placed inside the scroll view; noScrollContent goes into flContent with the
     * scroll view hidden, and is used only when viewContent is null.
     */
    private View viewContent;
    private FrameLayout flContent;
    private DzhScrollView svContent;
    private View noScrollContent;
    private Button confirm, cancel;
    private Button confirm1_style2, confirm2_style2, cancel_style2;
    private ImageView cancelStyle3;
    private TextView confirmStyle3;
    public View divider1Style2, divider2Style2;
    /**
     * view有上限的容器
     */
    private MaxHeightLinearLayout container;
    /**
     * 标题
     */
    private TextView titleName, mainContent, content;
    /**
     * 底部提示
     */
    private AppCompatTextView bottomTips;
    /**
     * 按钮列表
     */
    private ArrayList<Button> buttons;
    /**
     * 样式 STYLE_HOR：水平 STYLE_VER：垂直
     */
    private int mStyle = STYLE_HOR;

    /**
     * STYLE_HOR picks the cancel/confirm row, driven by cancelVisible and confirmVisible; any
     * other value picks the style-2 row, driven by which button texts are non-empty.
     */
    public static final int STYLE_HOR = 1;
    public static final int STYLE_VER = 2;
    /**
     * When true, clickDetail never dismisses the dialog after a click, so the caller has to close
     * it.
     */
    private boolean supportDismissOnlyFromExtend = false;
    /**
     * 是否撑满屏幕宽度
     */
    private boolean matchScreenWidth = false;
    /**
     * 设置底部按钮监听是否设置监听
     */
    private boolean isSetBottomListener = false;
    /**
     * 点击按钮后不关闭dialog的标志
     */
    public boolean doNotDismissAfterClick = false;
    /**
     * Set by setTitle, setCancel and setConfirm/setConfirmTimeCount; initData reads them only in
     * STYLE_HOR layout and for the title.
     */
    private boolean titleVisible;
    private boolean cancelVisible;
    private boolean confirmVisible;
    /**
     * 标题最大行数
     */
    private int lines;
    /**
     * 主要提示信息
     */
    private String mainMsg;
    /**
     * 提示信息
     */
    private String msg;
    /**
     * Spannable message, used only when msg is empty; it gets LinkMovementMethod so its clickable
     * spans respond.
     */
    private SpannableStringBuilder msgContent;
    /**
     * 标题
     */
    private String title;
    /**
     * 左边按钮名称
     */
    private String left;
    /**
     * 底部提示
     */
    private String bottomTipsValue;
    /**
     * right is the confirm text, center the style-2 middle button text and left the cancel text; a
     * color of 0 keeps the layout's default color.
     */
    private String right;
    private String center;
    private int leftColor;
    private int centerColor;
    private int rightColor;
    /**
     * 表格内容
     */
    private String[][] tableContent;
    /**
     * Used by initTableContentLayout only when tableContent is null or empty and the adapter has
     * at least one item.
     */
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Run by the default key listener from onCreateView when the search key is pressed.
     */
    private DialogListener mOnKeyListener;
    /**
     * When set, initData installs it on the dialog in place of the default key listener from
     * onCreateView.
     */
    private DialogInterface.OnKeyListener onKeyListener;
    private boolean fullScreen;
    /**
     * Warning text colors for the message; initData applies only the first true one in the order
     * yellow, red, blue.
     */
    private boolean  mWarnFlag = false;
    private boolean  mRedWarnFlag = false;
    private boolean  mBlueWarnFlag = false;
    /**
     * Above 0, inflateLayout picks the max-height layout and initData passes this ratio to its
     * container.
     */
    private float maxHeightPercent = 0;
    private float dimAmount = -1;
    private LayoutInflater mInflater;
    /**
     * Format pattern filled with the whole seconds left; finishContent replaces it when the
     * countdown reaches 0.
     */
    private String confirmStrFormatPatern;
    private String finishContent;

    /**
     * 内容对齐方式
     */
    private int contentGravity;

    /**
     * 取消事件监听
     */
    private DialogListener mDismissListener;
    /**
     * 中间按钮事件
     */
    private DialogListener mConfirm2Listener;
    /**
     * 倒计时监听
     */
    private CountDownListener countDownListener;


    /**
     * Called from onDestroy and onDetach so buttons and the dialog no longer hold callbacks into
     * this fragment; it assumes findViews has already set confirm and cancel.
     */
    private void clearListeners() {
        // 置空监听器
        confirm.setOnClickListener(null);
        cancel.setOnClickListener(null);
        cancelListener = null;
        confirmListener = null;
        mDismissListener = null;
        mOnKeyListener = null;
        // 处理dialog的消失事件
        if (getDialog() != null) {
            getDialog().setOnDismissListener(null);
            getDialog().setOnCancelListener(null);
            getDialog().setOnKeyListener(null);
            getDialog().setOnShowListener(null);
        }
    }


    /**
     * 特殊字体颜色
     */
    private String specialKey = "";

    /**
     * 右边按钮倒计时(单位/毫秒)
     */
    private double countTime;
    /**
     * Receives the whole seconds left in msg.what. For 3 seconds the button shows the pattern with
     * 3, 2, 1 while disabled in gray, then at 0 shows finishContent, turns enabled and takes the
     * contract color. Updates are skipped while the fragment is hidden, and the countdown listener
     * hears every value.
     */
    private final Handler countTimeHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            int value = msg.what;
            if (isHidden()) {
                return false;
            }
            String buttonText;
            if (value > 0) {
                buttonText = String.format(confirmStrFormatPatern, value);

                confirm.setText(buttonText);
                confirm.setTextColor(getResources().getColor(R.color.dialog_gray));
                confirm.setEnabled(false);
            } else {
                confirm.setText(finishContent);
                confirm.setTextColor(getResources().getColor(R.color.contract_color));
                confirm.setEnabled(true);
            }

            if (countDownListener != null) {
                countDownListener.onCountDown(value);
            }
            return false;
        }
    });
    /**
     * Created once in startButtonTimer and reposts itself each second while time is left.
     */
    private Runnable runnable;
    /**
     * 设置滚动容器的高度
     */
    private int scrollViewHeight = -1;
    /**
     * 设置滚动内容的高度
     */
    private int contentHeight = -1;
    /**
     * Both onResume measurements send a message here; the comparison only acts once both heights
     * are known. If the text is taller than its scroll container, the confirm text takes the fixed
     * color until the scroll view's bottom callback in findViews changes it.
     */
    private final Handler renovateHanler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contentHeight != -1 && scrollViewHeight != -1) {
                if (contentHeight > scrollViewHeight){
                    confirm.setTextColor(Color.parseColor("#ffd0d0d0"));
                }
            }
        }
    };
    /**
     * 是否响应点击标题
     */
    public boolean tagResponseClickTitle = false;
    /**
     * 是否隐藏分割线
     */
    private boolean hideDivider = false;
    /**
     * Size stored by setContentTextSize before the view exists; 0 means keep the layout's size.
     */
    private int contentTextSize = 0;
    private int padding = -1;
    private int paddingLeft = -1;
    private int paddingTop = -1;
    private int paddingRight = -1;
    private int paddingBottom = -1;

    /**
     * Weights for the key and value cells of a table row; 0 keeps the row's layout params, any
     * other value gives the cell width 0, height 30dp and this weight.
     */
    private float layoutKeyWeight = 0;
    private float layoutValueWeight = 0;

    /**
     * Makes clickDetail treat a click on the title view like a confirm click.
     */
    public void enableResponseClickTitle() {
        tagResponseClickTitle = true;
    }

    /**
     * Rebuilt by initData: cancel then confirm for STYLE_HOR, otherwise all three style-2 buttons
     * whether shown or not; null before the view is created.
     */
    public ArrayList<Button> getButtons() {
        return buttons;
    }

    /**
     * Like the other view getters, this returns null until onCreateView has run findViews.
     */
    public Button getCancel() {
        return cancel;
    }

    public Button getConfirm() {
        return confirm;
    }

    public DzhScrollView getSvContent() {
        return svContent;
    }

    @Override
    public void onDestroy() {
        clearListeners();
        countTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        clearListeners();
        super.onDetach();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DzhConstCustom.getFlag() == 8650) {
            setStyle(0, R.style.DZH_BaseDialog);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        if (fullScreen) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onListener();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSetBottomListener) {
            svContent.post(new Runnable() {
                @Override
                public void run() {
                    scrollViewHeight = svContent.getHeight();
                    renovateHanler.sendEmptyMessage(0);
                }
            });
            content.post(new Runnable() {
                @Override
                public void run() {
                    contentHeight= content.getHeight();
                    renovateHanler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fullScreen) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (mOnKeyListener != null)
                        mOnKeyListener.onListener();
                }
                // Returning true consumes every key, the back key included, so the dialog does not
                // close on back unless setOnKeyListener supplied another listener.
                return true;
            }
        });
        View inflatedView = inflateLayout(inflater);


        findViews(inflatedView);
        registerListener();
        initData();
        if(!TextUtils.isEmpty(protocolContent)) {
            addSingleProtocolItem(inflatedView);
        }

        // Widens the window to the full screen width with wrap-content height, centered, and
        // clears the window and decor backgrounds.
        if (matchScreenWidth){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().getDecorView().setBackgroundColor(0);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(lp);
        }

        getDialog().getWindow().getDecorView().setPadding(screenPaddingLeft, screenPaddingTop, screenPaddingRight, screenPaddingBottom);
        return inflatedView;
    }



    /**
     * 加载dialog布局
     */
    public View inflateLayout(LayoutInflater inflater){
        return maxHeightPercent>0 ?
                inflater.inflate(R.layout.basedialog_layout_maxheight,null) :
                inflater.inflate(R.layout.basedialog_layout,null);
    }

    /**
     * 子类添加其他view
     *
     * @param parentView
     */
    public void addElseView(View parentView) {
    }

    /**
     * 子类操作其他view
     */
    public void dealElseView() {
    }

    private void findViews(View parentView) {
        titleName = (TextView) parentView.findViewById(R.id.title);
        contentLayout = (LinearLayout) parentView.findViewById(R.id.ll_content);
        tableContentLayout = (NoScrollListView) parentView.findViewById(R.id.table_content);
        svContent = (DzhScrollView)parentView.findViewById(R.id.svContent);
        flContent = (FrameLayout)parentView.findViewById(R.id.flContent);

        bottomTips = (AppCompatTextView)parentView.findViewById(R.id.bottom_tips);
        mainContent = (TextView) parentView.findViewById(R.id.main_content);
        content = (TextView) parentView.findViewById(R.id.content);
        divider = parentView.findViewById(R.id.divider);
        confirm = (Button) parentView.findViewById(R.id.confirm);
        cancel = (Button) parentView.findViewById(R.id.cancel);

        confirm1_style2 = (Button) parentView.findViewById(R.id.confirm1_style2);
        confirm2_style2 = (Button) parentView.findViewById(R.id.confirm2_style2);
        cancel_style2 = (Button) parentView.findViewById(R.id.cancel_style2);
        divider1Style2 = parentView.findViewById(R.id.divider1_style2);
        divider2Style2 = parentView.findViewById(R.id.divider2_style2);

        bottomDivider = parentView.findViewById(R.id.bottomDivider);

        bottomLinear = (LinearLayout) parentView.findViewById(R.id.bottom);
        bottomLinear_style2 = (LinearLayout) parentView.findViewById(R.id.bottom_style2);
        // The max-height container exists only in the max-height layout, so it is looked up only
        // then.
        if(maxHeightPercent > 0) {
            container = (MaxHeightLinearLayout) parentView.findViewById(R.id.container);
        }


        bottomStyle3 = (LinearLayout) parentView.findViewById(R.id.bottom_style3);
        confirmStyle3 = (TextView) parentView.findViewById(R.id.confirm_style3);
        cancelStyle3 = (ImageView) parentView.findViewById(R.id.cancel_style3);
        bottomStyle3Cancel = (LinearLayout) parentView.findViewById(R.id.bottom_style3_cancel);
        addElseView(parentView);

        // Turns web URLs in the message into links; it takes effect only if set before the view is
        // created.
        if (isSupportHyperlink) {
            content.setAutoLinkMask(Linkify.WEB_URLS);
        }

        // When the scroll view reports its bottom callback, the confirm text takes a fixed color,
        // undoing the color renovateHanler set while the content was taller than the view.
        if(svContent != null && isSetBottomListener) {
            svContent.setBottomClick(new DzhScrollView.BottomClick() {
                @Override
                public void setBottomClick() {
                    confirm.setTextColor(Color.parseColor("#ff3D77F0"));
                }
            });
        }
    }

    /**
     * 处理按钮点击
     */
    public void clickDetail(View btn) {
        if (btn.getId() == R.id.confirm || btn.getId() == R.id.confirm1_style2) {
            if (!this.protocolChecked) {
                doNotDismissAfterClick = true;
                showMessageDialog("提示", "请阅读协议并打勾");

            } else {
                if (confirmListener != null)
                    confirmListener.onListener();
            }
        } else if (btn.getId() == R.id.cancel) {
            if (cancelListener != null)
                cancelListener.onListener();
        } else if ((btn.getId() == R.id.title || btn.getId() == R.id.confirm1_style2)
                && tagResponseClickTitle) {
            if (confirmListener != null)
                confirmListener.onListener();
        } else if (btn.getId() == R.id.confirm2_style2) {
            if (mConfirm2Listener != null)
                mConfirm2Listener.onListener();
        } else if (btn.getId() == R.id.cancel_style2) {
            if (cancelListener != null)
                cancelListener.onListener();
        }

        // The flag counts for one click: it is reset here, so a later click dismisses unless it is
        // set again. Bottom-listener mode and supportDismissOnlyFromExtend also keep the dialog
        // open.
        if (doNotDismissAfterClick) {
            doNotDismissAfterClick = false;
        } else {
            if (!supportDismissOnlyFromExtend && !isSetBottomListener) {
                dismiss();
            }
        }
    }

    /**
     * Cancels the dialog as the cancel button does: the cancel listener runs, then it closes.
     */
    public void cancel() {
        // Unlike clickDetail, this dismisses regardless of doNotDismissAfterClick or
        // supportDismissOnlyFromExtend.
        if (cancelListener != null)
            cancelListener.onListener();
        dismiss();
    }

    @Override
    public void dismiss() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && fm.isStateSaved()) {
            dismissAllowingStateLoss();
            return;
        }
        super.dismiss();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initData() {
        // 初始化标题
        if (titleVisible) {
            titleName.setVisibility(View.VISIBLE);
            titleName.setText(title);
            // A lines value of 0 leaves the title's line count unlimited.
            if(lines != 0) {
                titleName.setMaxLines(lines);
                titleName.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // 初始化按钮组
        buttons = new ArrayList<Button>();
        if (mStyle == STYLE_HOR) {
            // With both flags the divider between the two buttons is also shown; with one flag
            // only that button appears.
            if (cancelVisible && confirmVisible) {
                confirm.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear.setVisibility(View.VISIBLE);
                confirm.setText(right);
                cancel.setText(left);
                if (rightColor != 0)
                    confirm.setTextColor(rightColor);
                if (leftColor != 0)
                    cancel.setTextColor(leftColor);

                buttons.add(cancel);
                buttons.add(confirm);
            } else if (cancelVisible) {
                cancel.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear.setVisibility(View.VISIBLE);
                cancel.setText(left);
                if (leftColor != 0) {
                    cancel.setTextColor(leftColor);
                }
                buttons.add(cancel);
            } else if (confirmVisible) {
                confirm.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear.setVisibility(View.VISIBLE);
                confirm.setText(right);
                if (rightColor != 0) {
                    confirm.setTextColor(rightColor);
                }
                buttons.add(confirm);
            }

        } else {
            // In the style-2 layout a button is shown only when its text is non-empty;
            // cancelVisible and confirmVisible are not read here.
            if (right != null && !right.equals("")) {
                confirm1_style2.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear_style2.setVisibility(View.VISIBLE);
                confirm1_style2.setText(right);
                if (rightColor != 0) {
                    confirm1_style2.setTextColor(rightColor);
                }
            }

            if (center != null && !center.equals("")) {
                confirm2_style2.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear_style2.setVisibility(View.VISIBLE);
                confirm2_style2.setText(center);
                divider1Style2.setVisibility(View.VISIBLE);
                if (centerColor != 0) {
                    confirm2_style2.setTextColor(centerColor);
                }
            }

            // Showing the cancel button also shows both dividers, since it sits below the other
            // two.
            if (left != null && !left.equals("")) {
                cancel_style2.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLinear_style2.setVisibility(View.VISIBLE);
                cancel_style2.setText(left);
                if (leftColor != 0) {
                    cancel_style2.setTextColor(leftColor);
                }
                divider1Style2.setVisibility(View.VISIBLE);
                divider2Style2.setVisibility(View.VISIBLE);
            }
            try {
                // 背景设置
                confirm1_style2.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
                confirm2_style2.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
                cancel_style2.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
            } catch (Exception e) {
            }
            buttons.add(confirm1_style2);
            buttons.add(confirm2_style2);
            buttons.add(cancel_style2);
        }

        // Applied after the button setup, so these colors override leftColor and rightColor on the
        // horizontal buttons; -1 means unset.
        if (cancelColor != -1) {
            cancel.setTextColor(cancelColor);
        }
        if (confirmlColor != -1) {
            confirm.setTextColor(confirmlColor);
        }
        // 初始化提示内容
        if (!TextUtils.isEmpty(msg)) {
            content.setText(msg);
        } else if (!TextUtils.isEmpty(msgContent)) {
            content.setText(msgContent);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content.setVisibility(View.GONE);
        }

        // Applies a size stored by setContentTextSize before the text view existed.
        if (contentTextSize != 0) {
            setContentTextSize(contentTextSize);
        }

        if (bottomTips != null) {
            if (!TextUtils.isEmpty(bottomTipsValue)) {
                bottomTips.setText(bottomTipsValue);
                bottomTips.setVisibility(View.VISIBLE);
            }
        }
        if (isContentClickable) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 初始化内容对齐
        if (contentGravity != 0) {
            content.setGravity(contentGravity);
        }

        // 设置提示字体颜色(警告、红色警告、蓝色警告)
        if (content.getVisibility() == View.VISIBLE) {
            if (mWarnFlag) {
                content.setTextColor(getResources().getColor(R.color.dialog_warn));
            }else if (mRedWarnFlag) {
                content.setTextColor(getResources().getColor(R.color.livebar_item_online_color));
            }else if (mBlueWarnFlag) {
                content.setTextColor(getResources().getColor(R.color.color_5893fb));
            }
        }

        // An empty main message hides its view; some layouts may lack it, hence the null check.
        if (mainContent != null) {
            if (!TextUtils.isEmpty(mainMsg)) {
                mainContent.setText(mainMsg);
            } else {
                mainContent.setVisibility(View.GONE);
            }
        }

        // A custom scrolling view is chosen over a non-scrolling one; the scrolling case shows the
        // scroll view and hides the frame, the other case does the reverse.
        if (viewContent != null) {
            if (svContent != null && flContent != null) {
                svContent.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
            }
            contentLayout.removeAllViews();
            contentLayout.addView(viewContent);
        } else if (noScrollContent != null) {
            svContent.setVisibility(View.GONE);
            flContent.setVisibility(View.VISIBLE);
            flContent.removeAllViews();
            flContent.addView(noScrollContent);
        }

        // 按键监听
        if (onKeyListener != null) {
            getDialog().setOnKeyListener(onKeyListener);
        }

        // Table rows are chosen over a caller's adapter; mInflater must be set before MyAdapter
        // inflates rows. With neither, the list is hidden.
        if (tableContent != null && tableContent.length != 0) {
            mInflater = LayoutInflater.from(getActivity());
            initTableContentLayout();
        } else if (adapter != null && adapter.getCount() != 0) {
            mInflater = LayoutInflater.from(getActivity());
            initTableContentLayout();
        } else {
            if (tableContentLayout != null)
                tableContentLayout.setVisibility(View.GONE);
        }

        if (contentTextSize != 0) {
            setContentTextSize(contentTextSize);
        }

        if (viewContent != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(viewContent);
        }

        // 按键监听
        if (onKeyListener != null) {
            getDialog().setOnKeyListener(onKeyListener);
        }

        // Caps the container's height at this ratio, only in the max-height layout.
        if (container != null && maxHeightPercent > 0) {
            container.setMaxRatio(maxHeightPercent);
        }
        // Called last so subclasses see the finished base setup.
        dealElseView();
    }


    /**
     * The item click listener is attached only for a caller's adapter; the built-in table rows get
     * none.
     */
    private void initTableContentLayout() {
        if (tableContent != null && tableContent.length > 0) {
            MyAdapter adapter = new MyAdapter();
            tableContentLayout.setAdapter(adapter);
        } else if (adapter != null) {//用adapter填充数据
            if (adapter.getCount() > 0) {
                tableContentLayout
                        .setOnItemClickListener(onItemClickListener);
                tableContentLayout.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows tableContent as key/value rows; each row array must hold at least two entries, key at
     * index 0 and value at index 1.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tableContent.length;
        }

        @Override
        public Object getItem(int position) {

            return tableContent[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its holder when one is given, so findViewById runs only
            // for new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.base_dialog_adapter, null);
                holder = new ViewHolder();
                holder.tv_field_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_field_value = (TextView) convertView.findViewById(R.id.tv_value);
                holder.layoutKey = (LinearLayout) convertView.findViewById(R.id.layout_key);
                holder.layoutValue = (LinearLayout) convertView.findViewById(R.id.layout_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An empty key hides the name cell; an empty value hides the value cell.
            if (!TextUtils.isEmpty(tableContent[position][0])) {
                holder.tv_field_name.setVisibility(View.VISIBLE);
                holder.tv_field_name.setText(tableContent[position][0]);
            } else {
                holder.tv_field_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tableContent[position][1])) {
                // The value color is set to black on every bind, so a recycled row does not keep
                // the special-key color from an earlier row.
                holder.tv_field_value.setTextColor(getResources().getColor(R.color.black));
                holder.tv_field_value.setVisibility(View.VISIBLE);
                holder.tv_field_value.setText(tableContent[position][1]);
            } else {
                holder.tv_field_value.setVisibility(View.GONE);
            }
            if (layoutKeyWeight != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (0, SizeUtils.dp2px(30), layoutKeyWeight);
                holder.layoutKey.setLayoutParams(params);
            }
            if (layoutValueWeight != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (0, SizeUtils.dp2px(30), layoutValueWeight);
                holder.layoutValue.setLayoutParams(params);
            }
            // Runs after the black reset, so a matching special key can recolor the value.
            dealSpecialKey(tableContent[position][0], holder.tv_field_value);
            return convertView;
        }
    }

    /**
     * Caches a row's views so recycled rows skip the lookups.
     */
    public class ViewHolder {
        private TextView tv_field_name;
        private TextView tv_field_value;
        private LinearLayout layoutKey;
        private LinearLayout layoutValue;

    }

    /**
     * 是否屏蔽分割线
     *
     * @param isHide
     */
    public void setHideDivider(boolean isHide) {
        this.hideDivider = isHide;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public BaseDialog setTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            titleVisible = false;
        } else {
            titleVisible = true;
        }
        return this;
    }

    /**
     * 设置右边按钮信息
     *
     * @param resId    按钮文字
     * @param listener 点击监听
     */
    public BaseDialog setConfirm(final String resId, final DialogListener listener) {
        this.right = resId;
        confirmVisible = true;
        this.confirmListener = listener;
        return this;
    }

    /**
     * Sets no visibility flag; the middle button is shown only in the style-2 layout and only when
     * the text is non-empty.
     */
    public void setConfirm2(final String resId, final DialogListener listener) {
        this.center = resId;
        mConfirm2Listener = listener;
    }

    /**
     * 设置左边按钮信息
     *
     * @param resId    按钮文字
     * @param listener 点击监听
     */
    public BaseDialog setCancel(final String resId, final DialogListener listener) {
        this.left = resId;
        cancelVisible = true;
        this.cancelListener = listener;
        return this;
    }

    /**
     * 设置左边按钮名称
     *
     * @param name
     */
    public void setCancelName(String name) {
        this.left = name;
        cancel.setText(name);
    }

    /**
     * 设置左边按钮名称颜色
     *
     * @param color
     */
    public void setCancelColor(int color) {
        cancel.setTextColor(color);
    }

    /**
     * 设置右边按钮名称
     *
     * @param name
     */
    public void setConfirmName(String name) {
        this.right = name;
        confirm.setText(name);
    }

    /**
     * 设置右边按钮名称颜色
     *
     * @param color
     */
    public void setConfirmNameColor(int color) {
        confirm.setTextColor(color);
    }

    /**
     * 设置按钮倒计时
     *
     * @param formatPatern  格式化模板
     * @param finishContent 完成内容
     * @param countTime     时长
     * @param listener      点击监听
     */
    public void setConfirmTimeCount(String formatPatern, String finishContent, int countTime, final DialogListener listener) {
        setConfirmTimeCount(formatPatern, finishContent, countTime, listener, null);
    }

    /**
     * 设置按钮倒计时
     *
     * @param formatPatern  格式化模板
     * @param finishContent 完成内容
     * @param countTime     时长
     * @param listener      点击监听
     * @param countDownListener 倒计时监听
     */
    public void setConfirmTimeCount(String formatPatern, String finishContent, int countTime,
                                    final DialogListener listener, final CountDownListener countDownListener) {
        this.confirmStrFormatPatern = formatPatern;
        this.finishContent = finishContent;
        this.countTime = countTime * 1000l;
        confirmVisible = true;
        this.confirmListener = listener;
        this.countDownListener = countDownListener;
    }

    /**
     * Each run sends the whole seconds left, reposts itself one second later and subtracts 1000.
     * For 3000 it sends 3, 2, 1 and 0 at about 0, 1, 2 and 3 seconds; the next run finds -1000 and
     * stops.
     */
    public void startButtonTimer(){    
		if(runnable == null){
			runnable = new Runnable(){
				@Override
				public void run() {
					if(countTime >= 0){
						countTimeHandler.sendEmptyMessage((int)countTime/1000);
						countTimeHandler.postDelayed(this,1000);
						countTime -= 1000;
					}else{
						countTimeHandler.removeCallbacks(runnable);
					}
				}
			};
		}
		countTimeHandler.postDelayed(runnable,0);
	}
    /**
     * 设置右边按钮名称颜色
     *
     * @param color
     */
    public void setConfirmTextColor(int color) {
        confirmlColor = color;
    }

    /**
     * 设置左边按钮名称颜色
     *
     * @param color
     */
    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    /**
     * 设置左边按钮颜色
     *
     * @param color
     */
    public void setLeftColor(int color) {
        this.leftColor = color;
    }

    /**
     * 设置右边按钮颜色
     *
     * @param color
     */
    public void setRightColor(int color) {
        this.rightColor = color;
    }

    /**
     * 设置中间按钮颜色
     *
     * @param color
     */
    public void setcenterColor(int color) {
        this.centerColor = color;
    }

    /**
     * initData applies it to the message; 0 keeps the layout's gravity.
     */
    public void setContentGravity(int gravity) {
        contentGravity = gravity;
    }

    /**
     * 设置显示内容
     *
     * @param msg
     */
    public BaseDialog setContent(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 设置注释内容
     *
     * @param content
     */
    public void setContent(SpannableStringBuilder content) {
        this.msgContent = content;
    }

    /**
     * 设置显示内容
     *
     * @param mainMsg
     */
    public void setMainContent(String mainMsg) {
        this.mainMsg = mainMsg;
    }

    /**
     * 设置TableContent
     *
     * @param content
     */
    public void setTableContent(String[][] content) {
        tableContent = content;
    }

    /**
     * 设置样式
     *
     * @param style
     */
    public void setStyle(int style) {
        this.mStyle = style;
    }

    /**
     * 点击事件
     */
    public class onClickListener implements View.OnClickListener {
        private onClickListener() {
        }

        @Override
        public void onClick(View view) {
            clickDetail(view);
        }
    }

    /**
     * 按键监听
     *
     * @param listener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    /**
     * 设置其布局，将会主动覆盖标题和提示
     *
     * @param v
     */
    public BaseDialog setContentView(View v) {
        this.viewContent = v;
        return this;
    }

    /**
     * 不需要滚动的content
     *
     * @param v
     */
    public void setNoScrollContent(View v) {
        this.noScrollContent = v;
    }

    /**
     * 设置取消事件（主要是后退键和黑框）
     *
     * @param listener
     */
    public void setCancelListener(DialogListener listener) {
        this.mDismissListener = listener;
    }

    /**
     * 返回dialog的内容
     */
    public View getContentView() {
        return viewContent;
    }

    /**
     * Runs only for the search key, through the default key listener.
     */
    public void setOnKeyListener(DialogListener listener) {
        this.mOnKeyListener = listener;
    }


    /**
     * Applied to the window's decor view in onCreateView, so it must be set before the view is
     * created.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        screenPaddingLeft = left;
        screenPaddingTop = top;
        screenPaddingRight = right;
        screenPaddingBottom = bottom;
    }

    public void setContextPadding(int padding) {
        this.padding = padding;
    }

    public void setContextPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * @param color 字体大小
     */
    public void setContentTextSize(int color) {
        if (content == null) {
            contentTextSize = color;
            return;
        }
        content.setTextSize(color);
    }


    /**
     * Each button is checked for null because an overridden inflateLayout may supply a layout
     * without it.
     */
    private void registerListener() {
        onClickListener listener = new onClickListener();
        if (confirm != null)
            confirm.setOnClickListener(listener);
        if (cancel != null)
            cancel.setOnClickListener(listener);

        // style为2时用到的
        if (confirm1_style2 != null)
            confirm1_style2.setOnClickListener(listener);
        if (confirm2_style2 != null)
            confirm2_style2.setOnClickListener(listener);
        if (cancel_style2 != null)
            cancel_style2.setOnClickListener(listener);

    }

    /**
     * Weights that MyAdapter gives each row's key and value cells; 0 keeps the layout's own sizes.
     */
    public void setLayoutWeight(float layoutKeyWeight, float layoutValueWeight) {
        this.layoutKeyWeight = layoutKeyWeight;
        this.layoutValueWeight = layoutValueWeight;
    }

    /**
     * Builds a two-entry key/value row in the form MyAdapter reads.
     */
    public String[] getDataArray(String left, String right) {
        return new String[]{left, right};
    }

    /**
     * 处理特殊key
     *
     * @param key
     * @param tv_field_value
     */
    private void dealSpecialKey(String key, TextView tv_field_value) {
        // Only when DzhConstCustom.getFlag() returns 8627 or 8657, a row whose key equals
        // specialKey shows its value in the special-key color.
        if((DzhConstCustom.getFlag() == 8627) || (DzhConstCustom.getFlag() == 8657)) {
            if (!TextUtils.isEmpty(key) && key.equals(specialKey)) {
                tv_field_value.setTextColor(getResources().getColor(R.color.xc_dialog_special_key));
            }
        }
    }

    public void setSpecialKey(String key){
        this.specialKey = key;
    }

    /**
     * 设置底部按钮监听
     */
    public void setBottomListener(boolean isSetBottomListener) {
        this.isSetBottomListener = isSetBottomListener;
    }

    /**
     * 设置底部提示信息
     * @param bottomTipsValue
     */
    public BaseDialog setBottomTipsValue(String bottomTipsValue) {
        this.bottomTipsValue = bottomTipsValue;
        return this;
    }

    /**
     * 设置内容是否可点击
     */
    private boolean isContentClickable;

    /**
     * 设置点击按钮后是否不消失
     *
     * @param tag 默认为false 点击按钮就消失
     */
    public void setDoNotDismissAfterClickFlag(boolean tag) {
        this.doNotDismissAfterClick = tag;
    }

    private boolean isSupportHyperlink;

    /**
     * 支持链接转跳
     *
     * @param isLink
     */
    public void setSupportHyperlink(boolean isLink) {
        this.isSupportHyperlink = isLink;
    }

    /**
     * 设置单条协议
     *
     * @param content   协议文字
     * @param url       协议地址或内容
     * @param isUrl     是否为地址
     * @param checkable 是否需要勾选
     */
    public void setSingleProtocolItem(String content, String url, boolean isUrl, boolean checkable) {
        this.protocolContent = content;
        this.protocolUrl = url;
        this.protocolIsUrl = isUrl;
        this.protocolCheckable = checkable;
    }

    /**
     * 显示弹窗，启动按钮倒计时
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The countdown starts only when setConfirmTimeCount set a positive duration.
        showAllowingStateLoss(manager, tag);
        if (countTime > 0) {
            startButtonTimer();
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        // Sets the DialogFragment flags that its show() would set, then commits allowing state
        // loss so showing after onSaveInstanceState does not throw. If a field cannot be found or
        // set, the error is ignored and the transaction is still committed.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void show(Activity activity) {
        // A null or finishing activity makes this a no-op; otherwise the dialog is shown with an
        // empty tag.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity.getFragmentManager(), "");
    }

    /**
     * Must be set before show, since onActivityCreated and onStart read it.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 显示一个带有确定键的提示框
     *
     * @param title
     * @param content
     */
    public void showMessageDialog(String title, String content) {
        // Opens a separate dialog with one confirm button and no listener on this fragment's
        // activity; clickDetail uses it for the unchecked-protocol hint.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirm("确认", null);
        dialog.show(getActivity());
    }

    public void setSupportDismissOnlyFromExtend(boolean supportDismissOnlyFromExtend) {
        this.supportDismissOnlyFromExtend = supportDismissOnlyFromExtend;
    }


    public void setWidthMatchScreen(boolean matchScreenWidth) {
        this.matchScreenWidth = matchScreenWidth;
    }

    //设置黄色警告
    public void setWarnFlag(boolean warnFlag) {
        this.mWarnFlag = warnFlag;
    }
    //设置红色警告
    public void setRedWarnFlag(boolean redWarnFlag) {
        this.mRedWarnFlag = redWarnFlag;
    }
    public void setBlueWarnFlag(boolean warnFlag) {
        this.mBlueWarnFlag = warnFlag;
    }

    /**
     * A value of 0 leaves the title unlimited.
     */
    public void setTitleLines(int lines) {
        this.lines = lines;
    }

    /**
     * 设置tableContent
     *
     * @param list
     */
    public void setTableContent(List<String[]> list) {
        // A null or empty list leaves any earlier tableContent unchanged; the new array holds the
        // list's own row arrays.
        if (list != null && list.size() != 0) {
            tableContent = new String[list.size()][];
            for (int i = 0; i < list.size(); i++) {
                tableContent[i] = list.get(i);
            }
        }
    }

    public interface DialogListener {
        /**
         * 响应事件
         */
        void onListener();
    }

    /**
     * Receives each whole-seconds value the countdown sends, down to 0.
     */
    public interface CountDownListener {
        /**
         * 倒计时事件
         */
        void onCountDown(int value);
    }

    /**
     * Window decor paddings set by setPadding; 0 when never set.
     */
    private int screenPaddingLeft, screenPaddingTop;
    private int screenPaddingRight, screenPaddingBottom;

    /**
     * Shows the protocol frame and inflates the protocol row. The clickable text is built only
     * when both strings are non-empty and the text has both 《 and 》; otherwise the row stays
     * without hint text.
     */
    private void addSingleProtocolItem(View view) {
        FrameLayout flContent = (FrameLayout) view.findViewById(R.id.flInsideContent);
        flContent.setVisibility(View.VISIBLE);
        View protocolView = LayoutInflater.from(getActivity()).inflate(R.layout.protocol_check_item, null);
        flContent.addView(protocolView);


        if (!TextUtils.isEmpty(protocolContent) && !TextUtils.isEmpty(protocolUrl)
                && protocolContent.contains("《") && protocolContent.contains("》")) {
            // The prefix is added before the indexes are taken, so they refer to the final string.
            // For a text 《A》, partName is the part from 《 up to but not including 》, and the span
            // covers 《 through 》.
            protocolContent = getResources().getString(R.string.kcbkzz_title_startpart) + protocolContent;
            final String partName = protocolContent.substring(protocolContent.indexOf("《"), protocolContent.indexOf("》"));
            SpannableString protocolSpan = new SpannableString(protocolContent);
            int start = protocolSpan.toString().indexOf("《");
            int end = protocolSpan.toString().indexOf("》") + 1;
            TextView tvHint = ((TextView) protocolView.findViewById(R.id.tv_hint));
            //checkbox
            final ImageView imgChecked = (ImageView) protocolView.findViewById(R.id.img_check);
            protocolSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opening the protocol passes the address as nexturl, or the text as content
                    // with partName as title; the flag 8635 adds a GBK encoding extra.
                    if (protocolIsUrl) {
                        Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("nexturl", protocolUrl);
                        if (DzhConstCustom.getFlag() == 8635) {
                            bundle.putString("encode_type", "GBK");
                        }
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        bundle.putString("title", partName);
                        bundle.putString("content", protocolUrl);
                        if (DzhConstCustom.getFlag() == 8635) {
                            bundle.putString("encode_type", "GBK");
                        }
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                    // Opening the protocol also counts as ticking the box when it is checkable.
                    if (protocolCheckable) {
                        protocolChecked = true;
                        imgChecked.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.approriateness_blue));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A checkable protocol starts unchecked, so clickDetail blocks confirm until the box
            // is tapped or the link opened; each tap toggles the state and its image.
            if (protocolCheckable) {
                protocolChecked = false;
                imgChecked.setVisibility(View.VISIBLE);
                imgChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!protocolChecked) {
                            protocolChecked = true;
                            imgChecked.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                        } else {
                            protocolChecked = false;
                            imgChecked.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                        }
                    }
                });
            }
            tvHint.setText(protocolSpan);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
