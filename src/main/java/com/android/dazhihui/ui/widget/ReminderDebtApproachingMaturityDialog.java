/*
 * Shows a dialog that cannot be cancelled, listing debts due today and within five days, with
 * buttons for repayment, buy-to-return, extension and cancel. The Builder parses a "|"-separated
 * count string into message text and weakly holds the activity. build copies both into a new
 * dialog, and show displays it only when the text is non-empty and the activity is a
 * FragmentActivity. Each button records a click event, saves a do-not-remind flag if the checkbox
 * is ticked, opens its screen when an activity is available, and then dismisses.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.databinding.BasedialogReminderDebtApproachingMaturityBinding;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.blankj.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class ReminderDebtApproachingMaturityDialog extends DialogFragment {
    private BasedialogReminderDebtApproachingMaturityBinding binding;

    private String content; //消息内容

    /**
     * Held weakly, so the dialog does not keep the activity reachable; when it is null, the click
     * handlers use getActivity instead.
     */
    private WeakReference<Activity> weakReference; // 当前界面的activity

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog; the user must pick a button.
        this.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is assigned here and used by onViewCreated and every click handler.
        binding = BasedialogReminderDebtApproachingMaturityBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.content.setText(content);
        // Posted so it runs after layout, when the scroll view has a measured height. Taller
        // content is capped at two thirds of the screen, for example 1200 on a screen 1800 high.
        binding.scroll.post(new Runnable() {  //滑动最大高度控制
            @Override
            public void run() {
                if (binding.scroll.getHeight()>(ScreenUtils.getScreenHeight()*2/3)) {
                    ViewGroup.LayoutParams params= binding.scroll.getLayoutParams();
                    params.height=ScreenUtils.getScreenHeight()*2/3;
                    binding.scroll.setLayoutParams(params);
                }
            }
        });

        //立即还款
        binding.repayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DzhApplication.getAppInstance().buryPointClick(6035);
                // Uses the builder's activity if set; if that activity has been collected, no
                // screen opens, but the dialog still dismisses.
                Activity activity = weakReference != null ? weakReference.get() : getActivity();
                if (activity != null) {
                    if (binding.check.isChecked()) {    //不再提醒
                        // The flag is saved before navigating; all four buttons make this same
                        // call.
                        TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "",  TradeLoginUtil.LoginAccount, "0", "2");
                    }
                    Intent intent = new Intent(activity, MarginCommonScreen2.class);
                    Bundle bundle = new Bundle();
                    // This button passes mode 2 and type 1; the buy-to-return button differs only
                    // in using mode 3.
                    bundle.putInt("mode", 2);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                ReminderDebtApproachingMaturityDialog.this.dismiss();
            }
        });
        //买券还券
        binding.repaymentVouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DzhApplication.getAppInstance().buryPointClick(6036);
                Activity activity = weakReference != null ? weakReference.get() : getActivity();
                if (activity != null) {
                    if (binding.check.isChecked()) {    //不再提醒
                        TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "",  TradeLoginUtil.LoginAccount, "0", "2");
                    }
                    Intent intent = new Intent(activity, MarginCommonScreen2.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 3);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                ReminderDebtApproachingMaturityDialog.this.dismiss();
            }
        });
        //负债展期
        binding.extension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DzhApplication.getAppInstance().buryPointClick(6037);
                Activity activity = weakReference != null ? weakReference.get() : getActivity();
                if (activity != null) {
                    if (binding.check.isChecked()) {    //不再提醒
                        TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "",  TradeLoginUtil.LoginAccount, "0", "2");
                    }
                    // Opens its own screen with no extras.
                    activity.startActivity(new Intent(activity, MarginContractExtensionMain.class));
                }
                ReminderDebtApproachingMaturityDialog.this.dismiss();
            }
        });
        //取消
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DzhApplication.getAppInstance().buryPointClick(6033);
                // Needs no activity; it only saves the flag if the box is ticked, then closes.
                if (binding.check.isChecked()) {    //不再提醒
                    TradeHelper.setXgRemindFlag(TradeHelper.entrust_mode + "",  TradeLoginUtil.LoginAccount, "0", "2");
                }
                ReminderDebtApproachingMaturityDialog.this.dismiss();
            }
        });

    }

    public void show() {
        // Content that is null or empty, for example when every segment was all zeros, shows
        // nothing. weakReference must be set through the builder because it is read without a null
        // check.
        if (TextUtils.isEmpty(content)) return;
        Activity activity = weakReference.get();
        if (activity instanceof FragmentActivity) {
            // Using the current time as the tag gives each shown instance its own tag.
            ReminderDebtApproachingMaturityDialog.super.show(((FragmentActivity) activity).getSupportFragmentManager(), System.currentTimeMillis() + "");
        }
    }

    /**
     * setContent converts the text eagerly, so build only copies results.
     */
    public static class Builder {
        private WeakReference<Activity> weakReference;

        private String content;

        public Builder() {
        }

        public Builder setWeakReference(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
            return this;
        }

        public Builder setContent(String content) {
            if (TextUtils.isEmpty(content)) return this;
            // Only the first two "|" segments are read: the first gives the debts due today and
            // the second those due within five days. Each segment holds comma-separated counts for
            // the three labels in need, in order.
            String[] strings = content.split("\\|");
            StringBuilder stringBuilder = new StringBuilder();
            String[] need = new String[]{"融资负债", "融券负债", "其他负债"};
            for (int i = 0; i < Math.min(2, strings.length); i++) {
                // An all-zero segment, with or without a trailing comma, adds no header and no
                // lines.
                if (TextUtils.equals(strings[i], "0,0,0,") || TextUtils.equals(strings[i], "0,0,0")) {
                    continue;
                }
                if (i == 0) {
                    stringBuilder.append("今日到期负债\n");
                }
                if (i == 1) {
                    // A blank line separates the headers only when the first section produced
                    // text.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append("五日内到期负债\n");
                }
                String[] depositCategories = strings[i].split(",");
                for (int j = 0; j < depositCategories.length; j++) {
                    // Zero counts are skipped. "1,0,2|0,0,0" yields the today header, a line for
                    // the first label with 1 and a line for the third label with 2, and nothing
                    // for the second segment.
                    if (TextUtils.equals(depositCategories[j], "0")) {
                        continue;
                    }
                    stringBuilder.append(need[j] + " " + depositCategories[j] + " 笔" + "\n");
                }
            }
            this.content = stringBuilder.toString();
            return this;
        }

        public ReminderDebtApproachingMaturityDialog build() {
            ReminderDebtApproachingMaturityDialog obj = new ReminderDebtApproachingMaturityDialog();
            obj.weakReference = this.weakReference;
            obj.content = this.content;
            return obj;
        }
    }
}
