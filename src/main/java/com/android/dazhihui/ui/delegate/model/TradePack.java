/*
 * Packs outgoing trade messages into framed bytes and unpacks incoming ones, encrypting data packs
 * with whichever session key is set. The key, key number, cookie and unfinished tail are static
 * and shared by all instances: setKey and setCookie fill them, clear resets them, and encode and
 * decode read them. Every method that touches that state synchronizes on the class. decode keeps
 * an incomplete tail between calls, so received chunks must be passed in arrival order.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.sm.SM4Utils;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易封包。每个包在线路上的格式（多字节整数低字节在前）：
 * <pre>
 *   byte   synId     请求标识（NioRequest.tag），应答原样带回
 *   short  type      12 数据包；13 D协议握手；160 A0；222 DE；208 D0；1 国密心跳
 *   byte   flags     0 明文；1 AES-128/ECB/PKCS5（D协议会话密钥）；2 SM4/ECB/PKCS5（国密会话密钥）
 *   int    cookie    A0/D0 应答下发的会话cookie，之前为0
 *   int    keyId     D协议应答下发的密钥号，之前为0
 *   int    length    数据长度
 *   byte[] data      数据（加密时为密文）
 * </pre>
 * 只有类型12的数据包在已有会话密钥时加密；握手包总是明文。
 */
public class TradePack {
	public static final int TYPE_DATA = 12;
	public static final int TYPE_D = 13;
	/**
	 * 1 synId + 2 type + 1 flags + 4 cookie + 4 keyId + 4 length = 16 bytes before each payload.
	 */
	public static final int HEAD_LENGTH = 16;
	public static final int FLAG_PLAIN = 0;
	public static final int FLAG_AES = 1;
	public static final int FLAG_SM4 = 2;

	private static final SecureRandom RANDOM = new SecureRandom();

	/** D协议协商出的会话密钥 */
	private static byte[] sKey;
	private static int sKeyId;
	private static int sCookie;
	/** 上次未收完的字节（合包） */
	private static byte[] sRemain;

	private int type;
	private int synId;
	private byte[] data;

	public TradePack(byte[] data) {
		this(TYPE_DATA, data);
	}

	public TradePack(int type, byte[] data) {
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

	// ------------------------------------------------------------------ 会话

	public static synchronized void setKey(byte[] key, int keyId) {
		sKey = key;
		sKeyId = keyId;
	}

	public static synchronized void setCookie(int cookie) {
		sCookie = cookie;
	}

	/**
	 * 断线或重新握手时清除会话密钥、cookie和未收完的字节
	 */
	public static synchronized void clear() {
		sKey = null;
		sKeyId = 0;
		sCookie = 0;
		sRemain = null;
	}

	public static synchronized void clearDataBytes() {
		sRemain = null;
	}

	// ------------------------------------------------------------------ 编解码

	public static synchronized byte[] encode(TradePack[] packs, NioRequest request) {
		DataBuffer out = new DataBuffer();
		if (packs == null) {
			return out.getData();
		}
		for (TradePack pack : packs) {
			if (pack == null) {
				continue;
			}
			byte[] payload = pack.data;
			// Only type 12 packs are encrypted. The D-protocol AES key wins over the SM4 key when
			// both are set, and with neither the pack goes out as plain bytes under flag 0.
			int flags = FLAG_PLAIN;
			if (pack.type == TYPE_DATA) {
				if (sKey != null) {
					payload = aes(Cipher.ENCRYPT_MODE, sKey, payload);
					// A pack whose AES encryption fails is left out of the output entirely rather
					// than sent in clear.
					if (payload == null) {
						continue;
					}
					flags = FLAG_AES;
				} else if (SMHelper.getKey() != null) {
					payload = sm4(true, SMHelper.getKey(), payload);
					flags = FLAG_SM4;
				}
			}
			// The tag is set per pack, so with several packs it ends up holding the last pack's
			// synId, masked to 0..255.
			if (request instanceof TradeNioRequest) {
				// the answer carries the synId back (read unsigned); NetworkManager matches it to this
				((TradeNioRequest) request).setTradeTag(pack.synId & 0xFF);
			}
			out.putByte(pack.synId);
			out.putShort(pack.type);
			out.putByte(flags);
			out.putInt(sCookie);
			out.putInt(sKeyId);
			out.putInt(payload.length);
			out.put(payload);
		}
		return out.getData();
	}

	/**
	 * 从收到的字节中取出完整的包；不完整的尾部留到下次
	 */
	public static synchronized TradePack[] decode(byte[] bytes) {
		byte[] all = join(sRemain, bytes);
		sRemain = null;
		List<TradePack> list = new ArrayList<TradePack>();
		int pos = 0;
		DataBuffer in = new DataBuffer(all);
		// pos marks where the next pack starts, because the buffer's reads run ahead of it, and a
		// full 16-byte header is needed. Example: 20 bytes with a header length of 10 leave 4
		// payload bytes, fewer than 10, so parsing stops and all 20 bytes are kept.
		while (all.length - pos >= HEAD_LENGTH) {
			int synId = in.getByte();
			int type = in.getShort();
			int flags = in.getByte();
			in.getInt();
			in.getInt();
			int length = in.getInt();
			if (length < 0 || all.length - pos - HEAD_LENGTH < length) {
				break;
			}
			byte[] payload = in.get(length);
			pos += HEAD_LENGTH + length;
			// A flag whose key is not set leaves the payload as received. A failed AES decryption
			// drops the pack, but pos has already moved past it.
			if (flags == FLAG_AES && sKey != null) {
				payload = aes(Cipher.DECRYPT_MODE, sKey, payload);
				if (payload == null) {
					continue;
				}
			} else if (flags == FLAG_SM4 && SMHelper.getKey() != null) {
				payload = sm4(false, SMHelper.getKey(), payload);
			}
			TradePack pack = new TradePack(type, payload);
			pack.synId = synId;
			list.add(pack);
		}
		// Whatever follows the last complete pack is saved for the next decode to prepend,
		// including a partial header or a pack stopped by its length.
		if (pos < all.length) {
			sRemain = new byte[all.length - pos];
			System.arraycopy(all, pos, sRemain, 0, sRemain.length);
		}
		return list.toArray(new TradePack[0]);
	}

	static byte[] join(byte[] a, byte[] b) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		if (a != null) {
			bout.write(a, 0, a.length);
		}
		if (b != null) {
			bout.write(b, 0, b.length);
		}
		return bout.toByteArray();
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Only the first 16 bytes of the key are used. A shorter key throws here and, like any
			// cipher error, ends as null.
			cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] sm4(boolean encrypt, byte[] key, byte[] data) {
		SM4Utils sm4 = new SM4Utils();
		sm4.setSecretKey(key);
		byte[] ret = encrypt ? sm4.encryptData_ECB(data) : sm4.decryptData_ECB(data);
		return ret == null ? new byte[0] : ret;
	}

	/**
	 * 应答是否带有数据块
	 */
	public static boolean existDB(TradePack pack) {
		return pack != null && pack.data != null && pack.data.length > 0;
	}

	public static boolean existDB(TradePack pack, Context context) {
		return existDB(pack);
	}

	// ------------------------------------------------------------------ 工具

	/**
	 * 两组字节的前a.length个相同
	 */
	public static boolean match(byte[] a, byte[] b) {
		// Checks a as a prefix of b. An empty a matches any non-null b.
		if (a == null || b == null || b.length < a.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 文本按定长取字节，不足补0，超出截断
	 */
	public static byte[] toBytes(String text, int length) {
		// The array starts zeroed, so short text leaves trailing zeros. For example, 5 encoded
		// bytes into length 8 gives 3 zeros at the end, and 10 bytes into 8 keeps the first 8.
		byte[] ret = new byte[length];
		byte[] src = DataBuffer.encodeString(text);
		System.arraycopy(src, 0, ret, 0, Math.min(src.length, length));
		return ret;
	}

	public static byte[] randomBytes(int n) {
		byte[] bs = new byte[n];
		RANDOM.nextBytes(bs);
		return bs;
	}

	public static int randomInt() {
		return RANDOM.nextInt();
	}
}
