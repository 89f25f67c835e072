/*
 * Builds a toggle row for keeping a trade login online. Tapping the icon (or, after
 * setCanTouchLayout, the whole row) switches between off (0 minutes) and the configured maximum,
 * and tapping the shown time opens a bottom sheet with a minute seek bar. keepOnlineMinutes is the
 * working value, and changes are copied into the static DelegateDataBase.TRADE_KEEP_ONLINE and
 * saved. init inflates the layout, finds views and wires listeners before reading the stored
 * value, because the listeners and updateKeepOnlineState need those views.
 */
package com.torvetor.trade.login.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;

import torvetor.baseui.bottomdialog.BottomDialog;

public class TradeLoginKeepOnlineView extends LinearLayout {
    public LayoutInflater inflater;
    private LinearLayout llKeepOnlineBtn;
    private ImageView imgKeepOnline;
    private TextView tvKeepOnlineTime;
    private LinearLayout llKeepOnlineTime;

    private BottomDialog mBtmOnLineDialog = null;
    private TextView mTimeText;
    private TextView mTvMin;
    private TextView mTvMax;
    private TextView mTvDw;
    private SeekBar mOnLineTimeSeekBar;
    private Button mConfirmBT;
    /**
     * Upper bound of the seek bar, read from configuration once per instance; the bar's own range
     * is this value minus the 5-minute floor.
     */
    private final int mMaxValue = DzhConstCustom.getMaxOnlineTime();
    private final int mMinValue = 5;
    private final int mMaxDaysValue = 365;
    private final int mMinDaysValue = 1;
    //在线时间 默认
    public int keepOnlineMinutes = 0;

    private int mBeforeValue = 175;
    private int mBeforeValueDays = 2;


    public TradeLoginKeepOnlineView(Context context) {
        super(context);
        init(context);
    }

    public TradeLoginKeepOnlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeLoginKeepOnlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TradeLoginKeepOnlineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void findViews() {
        llKeepOnlineBtn = findViewById(R.id.llKeepOnlineBtn);
        imgKeepOnline = findViewById(R.id.imgKeepOnline);
        llKeepOnlineTime = findViewById(R.id.llKeepOnlineTime);
        tvKeepOnlineTime = findViewById(R.id.tvKeepOnlineTime);
    }

    /**
     * Every constructor ends here, so the view is set up the same way whether it is built in code
     * or inflated from XML.
     */
    private void init(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.torvetor_widget_trade_keeponline, this);

        findViews();
        registerListener();

        keepOnlineMinutes = DelegateDataBase.TRADE_KEEP_ONLINE;
        //不超过配置的最大在线时间
        if (TradeFlagHelper.isBohai8635() && keepOnlineMinutes > DzhConstCustom.getMaxOnlineTime()) {
            keepOnlineMinutes = DzhConstCustom.getMaxOnlineTime();
        }
        updateKeepOnlineState();

        initOnLineDialog();
    }

    /**
     * The sheet is built once per view and reused; the bindView callback keeps its widgets in
     * fields so openOnLineTimeProgressDialog can reconfigure them on each opening.
     */
    private void initOnLineDialog() {
        mBtmOnLineDialog = new BottomDialog.Builder(getContext(), R.layout.online_time_set_layout)
                .bindView(view -> {
                    TextView mTvTitle = view.findViewById(R.id.tvTitle);
                    mTvTitle.setText(getResources().getString(R.string.torvetor_login_keep_online_title));
                    mTvDw = view.findViewById(R.id.tv_dw);
                    mTvMin = view.findViewById(R.id.mintext);
                    mTvMax = view.findViewById(R.id.maxtext);
                    mOnLineTimeSeekBar = view.findViewById(R.id.online_set_Seekbar);
                    mTimeText = view.findViewById(R.id.timetext);
                    mConfirmBT = view.findViewById(R.id.online_confirm_bt);
                }).build();
    }

    /**
     * The minutes are mapped to seek bar progress by subtracting the 5-minute floor, so 30 minutes
     * becomes progress 25 and the label shows progress plus 5. The listeners are assigned again on
     * every opening and replace the earlier ones.
     */
    private void openOnLineTimeProgressDialog(int minutes) {
        mConfirmBT.setOnClickListener(v -> {
            // The chosen value is read back from the label text, not from the seek bar, so the
            // label must hold a plain integer when confirm is pressed.
            keepOnlineMinutes = Integer.parseInt(mTimeText.getText().toString());
            updateKeepOnlineState();
            mBtmOnLineDialog.dismiss();
        });

        // The listener is attached before setProgress below, so moving the bar to a new position
        // also refreshes the label.
        mOnLineTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //进度加上最小值5分钟
                mTimeText.setText(String.valueOf(i + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTvDw.setText("分钟");
        mTvMin.setText("5");
        mTvMax.setText("" + mMaxValue);

        // Progress runs from 0 to mMaxValue-5, so the label covers 5 to mMaxValue.
        mOnLineTimeSeekBar.setMax(mMaxValue - 5);
        mOnLineTimeSeekBar.setProgress(minutes - 5);
        mBtmOnLineDialog.getBuilder().setCancelable(true).show();
    }

    private void registerListener() {
        imgKeepOnline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero means off; turning the option on always picks the configured maximum, not a
                // value chosen earlier in the sheet.
                if (keepOnlineMinutes == 0) {
                    keepOnlineMinutes = DzhConstCustom.getMaxOnlineTime();
                    saveOnLineTime();
                    imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_select);

                    // At a day or more, the label switches to whole days by integer division: 2880
                    // minutes gives 2, and 2000 gives 1.
                    if (keepOnlineMinutes >= 1440) {
                        tvKeepOnlineTime.setText(keepOnlineMinutes / 24 / 60 + "天");
                    } else {
                        tvKeepOnlineTime.setText(keepOnlineMinutes + "分钟");
                    }
                    llKeepOnlineTime.setVisibility(VISIBLE);
                } else {
                    keepOnlineMinutes = 0;
                    saveOnLineTime();
                    imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_unselect);

                    llKeepOnlineTime.setVisibility(GONE);
                }
            }
        });
        // This can only be tapped while the time row is visible, that is while the value is
        // non-zero.
        llKeepOnlineTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openOnLineTimeProgressDialog(keepOnlineMinutes);
            }
        });
    }

    /**
     * The static field is set before save so the database stores the current value, and the
     * instance is closed right after.
     */
    private void saveOnLineTime() {
        DelegateDataBase db = DelegateDataBase.getInstance();
        DelegateDataBase.TRADE_KEEP_ONLINE = keepOnlineMinutes;
        db.save(47);
        db.close();
    }

    /**
     * This is public so callers can reapply keepOnlineMinutes after changing it. It persists only
     * when the value differs from the stored static, so a plain refresh writes nothing.
     */
    public void updateKeepOnlineState() {
        if (keepOnlineMinutes != DelegateDataBase.TRADE_KEEP_ONLINE) {
            saveOnLineTime();
        }
        if (keepOnlineMinutes!=0) {
            imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_select);
            if (keepOnlineMinutes >= 1440) {
                tvKeepOnlineTime.setText(keepOnlineMinutes / 24 / 60 + "天");
            } else {
                tvKeepOnlineTime.setText(keepOnlineMinutes + "分钟");
            }
            llKeepOnlineTime.setVisibility(VISIBLE);
        } else {
            imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_unselect);

            llKeepOnlineTime.setVisibility(GONE);
        }
    }

    /**
     * Until this is called, only the icon toggles; afterwards a tap anywhere on the row does the
     * same off/maximum switch.
     */
    public void setCanTouchLayout() {
        llKeepOnlineBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keepOnlineMinutes == 0) {
                    keepOnlineMinutes = DzhConstCustom.getMaxOnlineTime();
                    saveOnLineTime();
                    imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_select);

                    if (keepOnlineMinutes >= 1440) {
                        tvKeepOnlineTime.setText(keepOnlineMinutes / 24 / 60 + "天");
                    } else {
                        tvKeepOnlineTime.setText(keepOnlineMinutes + "分钟");
                    }
                    llKeepOnlineTime.setVisibility(VISIBLE);
                } else {
                    keepOnlineMinutes = 0;
                    saveOnLineTime();
                    imgKeepOnline.setImageResource(R.drawable.torvetor_login_keep_online_unselect);

                    llKeepOnlineTime.setVisibility(GONE);
                }
            }
        });
    }
}
