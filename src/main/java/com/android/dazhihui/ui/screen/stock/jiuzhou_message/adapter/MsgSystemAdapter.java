package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

import android.content.Context;

import com.android.dazhihui.push.PushManager;

import java.util.List;

/**
 * 系统消息 list of PushNewsScreen (message type 14): time, title and text of each notice.
 */
public class MsgSystemAdapter extends BaseMsgAdapter {
    public MsgSystemAdapter(Context context, List<PushManager.AllMessage> msgList) {
        super(context, msgList);
    }
}
