/*
 * Converts between bytes and uppercase hex strings at two digits per byte; for valid input,
 * fromHexString reverses toHexString.
 */
package com.android.dazhihui.ui.delegate.model;

/**
 *	字节操作工具类
 */
public class ByteUtil
{

	public static char[] HEX_CHAR =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * charToByte:将字符转换成字节
	 */
	private static byte charToByte(char c)
	{
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * fromHexString:从16进制字符串转换为byte[]
	 */
	public static byte[] fromHexString(String hexString)
	{
		// Null or empty input gives null, not an empty array. A trailing odd character is dropped
		// because len is half the length rounded down, so "1aF" becomes "1AF" and yields the
		// single byte 0x1A.
		if (hexString == null || hexString.equals("")) { return null; }
		hexString = hexString.toUpperCase();
		int len = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++)
		{
			int index_1 = i * 2;
			int index_2 = i * 2 + 1;
			int point_1 = charToByte(hexChars[index_1]) << 4;
			int point_2 = charToByte(hexChars[index_2]);
			bytes[i] = (byte) (point_1 | point_2);
		}
		return bytes;
	}

	/**
	 * toHexString:16进制字符串化
	 */
	public static String toHexString(byte b)
	{
		// 高4位
		int high_4 = b & 0xFF;
		// Masking with 0xFF first makes negative bytes unsigned: byte -1 gives 255, the high
		// nibble is 240/16 = 15, the low nibble is 15, and the result is "FF".
		int high_8 = high_4 & 0xF0;
		int point_1 = high_8 / 16;
		// 低4位
		int point_2 = (b & 0xf) % 16;

		char[] hexChars = new char[2];
		hexChars[0] = HEX_CHAR[point_1];
		hexChars[1] = HEX_CHAR[point_2];

		return new String(hexChars);
	}

	/**
	 * toHexString:16进制字符串化
	 */
	public static String toHexString(byte[] b)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i)
		{
			buffer.append(toHexString(b[i]));
		}
		return buffer.toString();
	}

	/**
	 * toHexString:16进制字符串化
	 */
	public static String toHexString(byte[] b, int offset, int len)
	{
		// Reads b[offset] through b[offset+len-1]; a range that runs past the end of the array
		// throws.
		StringBuffer buffer = new StringBuffer();
		for (int i = offset; i < offset + len; ++i)
		{
			buffer.append(toHexString(b[i]));
		}
		return buffer.toString();
	}
}
