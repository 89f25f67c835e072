package com.android.dazhihui.trade.data;

/**
 * The packet text codec as the query screens of this package name it (decode is inherited).
 */
public class PacketCodec extends com.android.dazhihui.trade.protocol.PacketCodec {
}
