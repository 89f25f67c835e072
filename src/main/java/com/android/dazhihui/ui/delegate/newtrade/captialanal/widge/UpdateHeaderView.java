/*
 * Header layout that shows an updating state with an animated GIF or an updated state with a time
 * text. showUpdateTime switches to the updated state and sets the text. After a 1500 ms delay on a
 * handler, it starts the header animation of the page registered as the refresh listener.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalFragment;
import com.android.dazhihui.util.GifUtil;

import com.android.dazhihui.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 抬头“正在更新”动画布局
 *
 */
public class UpdateHeaderView extends LinearLayout {

    public LinearLayout updatingLayout;
    public LinearLayout updatedLayout;
    public TextView updateTimeView;
    public GifImageView gifView;
    /**
     * A new handler is created on every call to showUpdateTime; nothing here removes messages
     * already posted.
     */
    public Handler handler;
    public UpdateHeaderView.RefreshListener refreshListener;

    public UpdateHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.update_header_layout, this);

        LinearLayout llUpdate = (LinearLayout) findViewById(R.id.ll_update);
        gifView = (GifImageView) findViewById(R.id.gifview);
        updatingLayout = (LinearLayout) findViewById(R.id.ll_updating);
        updatedLayout = (LinearLayout) findViewById(R.id.ll_updated);
        updateTimeView = (TextView) findViewById(R.id.tv_updatetime);

        // The loading GIF is set once, at construction, for the updating state.
        GifUtil.setImage(gifView, R.drawable.captial_analysis_loading);
    }

    // 显示最近更新时间
    public void showUpdateTime(String updateTime) {
        updatingLayout.setVisibility(GONE);
        updatedLayout.setVisibility(VISIBLE);
        updateTimeView.setText(updateTime);

        // A Handler built with only a Callback binds to the calling thread's Looper, so
        // showUpdateTime must run on a thread that has one.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        if (refreshListener != null) {
                            // The listener must be a CaptialAnalFragment; any other
                            // RefreshListener implementation makes this cast throw when the
                            // message fires.
                            CaptialAnalFragment page = (CaptialAnalFragment) refreshListener;
                            View headerView = page.headerView;
                            if (headerView != null) {
                                headerView.startAnimation(page.headerAnimation);
                            }
                        }
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run.
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 1500); // 展示1500ms后播放动画
    }

    // 刷新回调监听
    public interface RefreshListener {
    }

    public void setRefreshListener(UpdateHeaderView.RefreshListener listener) {
        this.refreshListener = listener;
    }
}
