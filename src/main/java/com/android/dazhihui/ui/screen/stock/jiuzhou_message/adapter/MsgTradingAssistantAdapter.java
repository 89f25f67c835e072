package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;

import java.util.List;

/**
 * 交易助手 list of PushNewsScreen (message type 12): trade notices. A notice that carries a
 * redirect (its "exp" JSON) shows the redirect's text after the message and opens the function
 * it names when tapped.
 */
public class MsgTradingAssistantAdapter extends BaseMsgAdapter {
    public MsgTradingAssistantAdapter(Context context, List<PushManager.AllMessage> msgList) {
        super(context, msgList);
    }

    @Override
    protected void bindMessage(final Holder holder, final PushManager.AllMessage msg) {
        PushManager.RedirectMsgModel model = null;
        try {
            model = TextUtils.isEmpty(msg.exp) ? null : PushManager.RedirectMsgModel.objectFromData(msg.exp);
        } catch (RuntimeException ignore) {
        }
        final PushManager.RedirectMsgModel redirect = model;
        if (redirect == null || TextUtils.isEmpty(redirect.getRedirectDesc())) {
            holder.message.setText(msg.des);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.message.setText((msg.des != null ? msg.des : "") + " " + redirect.getRedirectDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.jumpToFunc(Util.getPushName(msg.typeM), msg.title, holder.date.getText().toString(),
                        msg.des, redirect);
            }
        });
    }
}
