/*
 * Frames dispatch packets for the wire and splits received bytes back into packets. For each
 * non-null pack, encode writes a 16-byte header followed by the payload. The header holds a sync
 * id byte, a type short, the plain flag byte, two zero ints and a length int. decode keeps a
 * static remainder between calls, so a packet split across reads is completed on the next call;
 * that shared state is why both methods are synchronized.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;

import com.android.dazhihui.network.packet.NioRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易调度（取交易地址）的封包。线路格式与 {@link TradePack} 相同，但从不加密，
 * cookie 与密钥号总为0，未收完的字节单独保存。
 */
public class DispatchTradePack {
	private static byte[] sRemain;

	private int type;
	private int synId;
	private byte[] data;

	public DispatchTradePack(int type, byte[] data) {
		this.type = type;
		this.data = data == null ? new byte[0] : data;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public int getSynId() {
		return synId;
	}

	public void setSynId(int synId) {
		this.synId = synId;
	}

	public static synchronized byte[] encode(DispatchTradePack[] packs, NioRequest request) {
		DataBuffer out = new DataBuffer();
		if (packs == null) {
			return out.getData();
		}
		for (DispatchTradePack pack : packs) {
			if (pack == null) {
				continue;
			}
			out.putByte(pack.synId);
			out.putShort(pack.type);
			out.putByte(TradePack.FLAG_PLAIN);
			out.putInt(0);
			out.putInt(0);
			out.putInt(pack.data.length);
			out.put(pack.data);
		}
		return out.getData();
	}

	public static synchronized DispatchTradePack[] decode(byte[] bytes) {
		byte[] all = TradePack.join(sRemain, bytes);
		sRemain = null;
		List<DispatchTradePack> list = new ArrayList<DispatchTradePack>();
		int pos = 0;
		DataBuffer in = new DataBuffer(all);
		while (all.length - pos >= TradePack.HEAD_LENGTH) {
			int synId = in.getByte();
			int type = in.getShort();
			in.getByte();
			in.getInt();
			in.getInt();
			int length = in.getInt();
			// An incomplete body stops the loop while pos still points at that packet's header, so
			// the header and the partial body are both saved for the next call. For example, one
			// read holding two whole packets and half of a third returns two packs and keeps the
			// third's bytes from its header on.
			if (length < 0 || all.length - pos - TradePack.HEAD_LENGTH < length) {
				break;
			}
			DispatchTradePack pack = new DispatchTradePack(type, in.get(length));
			pack.synId = synId;
			list.add(pack);
			pos += TradePack.HEAD_LENGTH + length;
		}
		if (pos < all.length) {
			sRemain = new byte[all.length - pos];
			System.arraycopy(all, pos, sRemain, 0, sRemain.length);
		}
		return list.toArray(new DispatchTradePack[0]);
	}

	public static synchronized void clearDataBytes() {
		sRemain = null;
	}

	public static boolean existDB(DispatchTradePack pack, Context context) {
		return pack != null && pack.data != null && pack.data.length > 0;
	}
}
