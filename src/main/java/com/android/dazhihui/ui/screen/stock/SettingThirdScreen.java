package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.io.File;

/**
 * Third-level pages of the settings, by the "screenType" extra:
 * <ul>
 * <li>{@link #TYPE_REFRESH} (1) 刷新频率: the quote refresh period of the lists
 * (StockController time rank, seconds);</li>
 * <li>{@link #TYPE_CLEAR} (2) 清除缓存: deletes the app's cached files;</li>
 * <li>{@link #TYPE_RISK} (3) 风险提示/免责声明 (title from the "title" extra).</li>
 * </ul>
 */
public class SettingThirdScreen extends BaseActivity {
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_CLEAR = 2;
    public static final int TYPE_RISK = 3;
    /** Refresh periods offered, in seconds. */
    public static final int[] PERIODS = {3, 5, 10, 15, 30, 60};

    static final String RISK_TEXT = "风险提示\n\n"
            + "本软件所提供的行情、资讯等信息仅供参考，不构成任何投资建议。投资者据此操作，风险自担。\n\n"
            + "行情数据可能因网络传输等原因存在延迟或误差，请以交易所公布的数据为准。\n\n"
            + "证券投资有风险，入市需谨慎。投资者应根据自身的风险承受能力审慎决策，并自行承担投资风险。\n\n"
            + "免责声明\n\n"
            + "因不可抗力、通讯故障、系统维护等原因导致的服务中断或数据错误，本软件不承担由此产生的任何损失。";

    private int mType;

    @Override
    public void init(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("screenType", TYPE_RISK);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = mType == TYPE_REFRESH ? "刷新频率" : mType == TYPE_CLEAR ? "清除缓存" : "风险提示";
        }
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, title));
        switch (mType) {
            case TYPE_REFRESH:
                buildRefresh(page);
                break;
            case TYPE_CLEAR:
                buildClear(page);
                break;
            default:
                ScrollView scroll = new ScrollView(this);
                TextView text = ScreenKit.row(this, RISK_TEXT);
                scroll.addView(text);
                ScreenKit.fill(page, scroll);
                break;
        }
        setContentView(page);
    }

    private void buildRefresh(LinearLayout page) {
        page.addView(ScreenKit.row(this, "行情自动刷新间隔"));
        RadioGroup group = new RadioGroup(this);
        int current = StockController.getInstance().getTimeRank();
        for (int i = 0; i < PERIODS.length; i++) {
            RadioButton b = new RadioButton(this);
            b.setId(i + 1);
            b.setText(PERIODS[i] + "秒");
            b.setTextColor(ScreenKit.textColor());
            group.addView(b);
            if (PERIODS[i] == current) {
                group.check(i + 1);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                int index = checkedId - 1;
                if (index >= 0 && index < PERIODS.length) {
                    StockController.getInstance().setTimeRank(PERIODS[index]);
                }
            }
        });
        int pad = ScreenKit.dp(this, 12);
        group.setPadding(pad, 0, pad, 0);
        page.addView(group);
    }

    private void buildClear(LinearLayout page) {
        final TextView size = ScreenKit.row(this, "");
        page.addView(size);
        size.setText("缓存大小：" + formatSize(sizeOf(getCacheDir())));
        page.addView(ScreenKit.button(this, "清除缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChildren(getCacheDir());
                size.setText("缓存大小：" + formatSize(sizeOf(getCacheDir())));
                Toast.makeText(SettingThirdScreen.this, "缓存已清除", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }

    static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                deleteChildren(c);
            }
            //noinspection ResultOfMethodCallIgnored
            c.delete();
        }
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }
}
