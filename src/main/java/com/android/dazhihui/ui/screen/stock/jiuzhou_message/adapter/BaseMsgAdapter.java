package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a message list of PushNewsScreen: a "以下为新消息" divider before the first unread
 * message, the push time, the title and the text. The adapter shows the caller's list itself;
 * {@link #addData} inserts into it.
 */
public abstract class BaseMsgAdapter extends RecyclerView.Adapter<BaseMsgAdapter.Holder> {
    protected final Context context;
    protected List<PushManager.AllMessage> msgList;
    protected int unReadIndex = -1;

    protected BaseMsgAdapter(Context context, List<PushManager.AllMessage> msgList) {
        this.context = context;
        setMsgList(msgList);
    }

    public void setMsgList(List<PushManager.AllMessage> msgList) {
        this.msgList = msgList;
        unReadIndex = msgList == null ? -1 : Util.searchNewUnreadIndex(msgList);
    }

    public void addData(int position, PushManager.AllMessage msg) {
        msgList.add(position, msg);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PushManager.AllMessage msg = msgList.get(position);
        holder.divider.setVisibility(position == unReadIndex ? View.VISIBLE : View.GONE);
        holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(msg.pushTime)));
        holder.title.setText(!TextUtils.isEmpty(msg.title) ? msg.title : msg.des);
        bindMessage(holder, msg);
    }

    /** Fills the text row of a message. */
    protected void bindMessage(Holder holder, PushManager.AllMessage msg) {
        holder.message.setText(msg.des);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView divider;
        final TextView date;
        final TextView title;
        final TextView message;

        Holder(Context c) {
            super(new LinearLayout(c));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = ScreenKit.dp(c, 12);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            divider = ScreenKit.text(c, "以下为新消息", 12, ScreenKit.subTextColor());
            divider.setGravity(Gravity.CENTER);
            date = ScreenKit.text(c, "", 12, ScreenKit.subTextColor());
            date.setGravity(Gravity.CENTER);
            title = ScreenKit.text(c, "", 16, ScreenKit.textColor());
            message = ScreenKit.text(c, "", 14, ScreenKit.textColor());
            root.addView(divider);
            root.addView(date);
            root.addView(title);
            root.addView(message);
        }
    }
}
