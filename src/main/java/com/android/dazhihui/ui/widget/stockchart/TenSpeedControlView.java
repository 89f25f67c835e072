/*
 * Shows a switch for a per-user on/off preference stored under "keyboard_ten_speed_name", with an
 * image and one of two descriptions showing its state. The stored value is read on creation, in
 * clearData and in updateView to set the image and pick the description. Tapping the switch flips
 * the preference and the display and, when the full holder chain is present, registers or
 * unregisters the 2915 request. Colors follow the white or dark skin.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.LookFace;

public class TenSpeedControlView extends RelativeLayout implements View.OnClickListener {

    //上下文
    private Context mContext;

    //标题
    private TextView title_tv;
    //标题原始颜色
    private ColorStateList title_colors;
    //顶部头
    private View head;

    //关闭
    private TextView close_des;
    //打开
    private TextView open_des;

    //开关
    private ImageView switch_iv;

    //持有者
    private MinChartContainer mHolder;

    public TenSpeedControlView(Context context) {
        this(context, null);
    }

    public TenSpeedControlView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TenSpeedControlView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated without a parent and then added, so findViewById in initView can only
     * find its views after addView; initColor comes last because it uses those views.
     */
    private void init(Context context) {
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.ten_speed_control_view, null);
        addView(view, layoutParams);

        initView();
        initData();

        initColor(SettingManager.getInstance().getLookFace());

    }

    private void initView() {
        head = findViewById(R.id.head);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // Keeps the layout's own title colors so the white skin can restore them after the dark
        // skin replaced them with red.
        title_colors = title_tv.getTextColors();
        close_des = (TextView) findViewById(R.id.close_des);
        open_des = (TextView) findViewById(R.id.open_des);

        switch_iv = (ImageView) findViewById(R.id.switch_iv);
        switch_iv.setOnClickListener(this);
    }

    /**
     * Keyed by the current user name with default false, so a user with no stored value sees the
     * closed state.
     */
    private void initData() {
        boolean isOpen = PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name",
                UserManager.getInstance().getUserName(), false);
        if (isOpen) {
            //打开
            switch_iv.setImageResource(R.drawable.ten_speed_open);
            open_des.setVisibility(VISIBLE);
            close_des.setVisibility(GONE);
        } else {
            //关闭
            switch_iv.setImageResource(R.drawable.ten_speed_close);
            open_des.setVisibility(GONE);
            close_des.setVisibility(VISIBLE);
        }
    }

    /**
     * Holds no local state; it only re-reads the stored preference and redraws the switch, as
     * updateView does.
     */
    public void clearData(){
        initData();
    }

    public void initColor(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            head.setBackgroundColor(0xFFF8F8F8);
            title_tv.setTextColor(title_colors);
            close_des.setTextColor(0xFF999999);
            open_des.setTextColor(0xFF222222);
        } else {
            head.setBackgroundColor(0xFF1E2024);
            title_tv.setTextColor(0xFFEF3939);
            close_des.setTextColor(0xFF656B6E);
            open_des.setTextColor(0xFFEDF2F6);
        }
        postInvalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_iv:
                //开关
                boolean isOpen = PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name",
                        UserManager.getInstance().getUserName(), false);
                // isOpen is the state before the click; the UI is set to the opposite state and
                // !isOpen is then stored.
                if (isOpen) {
                    //关闭
                    switch_iv.setImageResource(R.drawable.ten_speed_close);
                    open_des.setVisibility(GONE);
                    close_des.setVisibility(VISIBLE);
                } else {
                    //打开
                    switch_iv.setImageResource(R.drawable.ten_speed_open);
                    open_des.setVisibility(VISIBLE);
                    close_des.setVisibility(GONE);
                }
                PreferencesManager.getInstance().setBoolean("keyboard_ten_speed_name",
                        UserManager.getInstance().getUserName(), !isOpen);

                // Every link of the holder chain is checked; without it the preference and UI
                // still change but no request is sent. Turning on registers the 2915 request,
                // turning off unregisters it.
                if(null != mHolder && null != mHolder.getHolder() && null != mHolder.getHolder().getHolder()) {
                    if (!isOpen) {
                        mHolder.getHolder().getHolder().regist2915Request();
                    } else {
                        mHolder.getHolder().getHolder().unRegist2915Request();
                    }
                }
                break;
        }
    }

    public void updateView() {
        initData();
    }

    public void setHolder(MinChartContainer holder) {
        mHolder = holder;
    }
}
