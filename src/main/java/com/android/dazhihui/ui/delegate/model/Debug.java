/*
 * Holds compile-time debug switches, plus helpers that add lines to a shared cache buffer and
 * format packet bytes.
 */
package com.android.dazhihui.ui.delegate.model;

public class Debug 
{
	public final static boolean DUMMY =  false;			// 获取本地数据
	public final static boolean CACHE =  false;			// 保存封包,用于生成更新包
	
	public final static boolean DEBUG =  true;				// 是否使用调试窗口

	public final static boolean isEmulator = true;

	public final static boolean printpack = false;			// 是否打印封包

	/**
	 * INFO is only created when CACHE is true, so cache() may only be called then.
	 */
	public final static StringBuffer INFO = CACHE?new StringBuffer():null;	// 用于保存要更新的数据

	/**
	 * 缓存一行数据
	 * @param string
	 */
	public static void cache(String string) 
	{
		INFO.append(string).append("\r\n");
	}
	/**
	 * 逐字节格式化封包内容，控制台只输出空行
	 */
	public static void print(String itm, byte[] ps)
	{
		String sname =  " --- " + itm + " --- ";
		for (int i = 0; i < 10; i++) 
			sname += "--"+i+"--\t";
		System.out.println();
		for(int i = 0 ; i < ps.length ; ++i)
		{
			// Masking with 0xFF maps a signed byte into 0–255, so -1 becomes "255".
			String out = String.valueOf(ps[i]&0xFF);
			if (out.length() < 3) 
				out = "   ".substring(out.length()) + out;
			out = out+"\t";
			if ((i+1) % 10 == 0) 
				out = "| "+(i+1);
		}
		System.out.println();
	}
	
}
