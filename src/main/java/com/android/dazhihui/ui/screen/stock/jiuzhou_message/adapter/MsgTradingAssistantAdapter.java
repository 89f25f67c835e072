package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

public class MsgTradingAssistantAdapter {
}
