/*
 * Loads WML-style page bytes into a parser and a WapRender renderer, resolves link and image
 * addresses against the current page URL, and draws the result into a clipped viewport. A caller
 * sets curUrl and then passes the fetched bytes to executeData, which derives urlRoot and urlBase,
 * parses the bytes into a token list and then a tree, and hands that to the renderer. getNextUrl
 * and getNextImgUrl then turn the renderer's relative addresses into full URLs for the next fetch.
 * Touch, key and paint calls are forwarded to the renderer, and text helpers replace entities,
 * decode hex escapes and wrap lines by measured width.
 */
package com.android.dazhihui.ui.widget.wml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.Rectangle;
import com.android.dazhihui.util.BaseFuction;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class Browser {
	/**
	 * 当前排版区域的起始x坐标
	 */
	public int viewX;
	/**
	 * 当前排版区域的起始y坐标
	 */
	public int viewY;
	/**
	 * 当前排版区域的宽度
	 */
	public int viewWidth;
	/**
	 * 当前排版区域的高度
	 */
	public int viewHeight;
	/**
	 * 当前字体高度
	 */
	public int fontHeight;
	/**
	 * 完整的URL根路径
	 */
	public String urlRoot;
	/**
	 * 完整的URL基路径
	 */
	public String urlBase;

	private Parser parser;

	private boolean onEvent;
	private Hashtable onEventParaTable;
	private String curUrl;
	private BaseActivity application;

	private WapRender wapRender;

	/**
	 * Charset name used by renderOnePage and renderOnePage_2 to decode page bytes; it defaults to
	 * UTF-8 and is changed through setEncoding.
	 */
	private String encoding = "UTF-8";

	/**
	 * Passed to WapRender.render on every paint; set only through setIsActive.
	 */
	private boolean isActive;

	public String getUrlBase() {
		return urlBase;
	}

	/**
	 * Copies the viewport rectangle into the view fields that paint uses to translate and clip,
	 * then builds the parser and a renderer bound to this Browser.
	 */
	public Browser(Rectangle aViewPort) {

		this.viewX = aViewPort.x;
		this.viewY = aViewPort.y;
		this.viewWidth = aViewPort.width;
		this.viewHeight = aViewPort.height;
		if (application != null) {
			fontHeight = application.getResources().getDimensionPixelSize(R.dimen.font16);
		}

		parser = new Parser();
		wapRender = new WapRender(this);
		wapRender.setWindowsManager(application);
	}

	/**
	 * The viewport fields stay 0 with this constructor, so paint clips to an empty area until the
	 * public view fields are assigned.
	 */
	public Browser(BaseActivity activity) {
		parser = new Parser();
		wapRender = new WapRender(this);
		wapRender.setWindowsManager(activity);
	}

	/**
	 * Returns the length of the longest prefix that fits, found by growing a prefix one char at a
	 * time. With 10 px chars and LineWidth 25, "abcd" first overflows at i=3 (width 30), so it
	 * returns 2. It returns 0 when no prefix shorter than the whole string overflows, or when even
	 * one char is too wide, and doLine treats 0 as stop. SE is not read.
	 */
	private int changLine(String Info, int LineWidth, boolean SE) {
		int length = Info.length();

		for (int i = 0; i < length; i++) {
			String s = Info.substring(0, i);
			int width = strWidth(s);
			if (width > LineWidth) {
				return i - 1;
			}
		}

		return 0;
	}
   /**
    * 处理onevent事件
    * 该事件是判断条件发生时调用
    */
	private void executeOnEvent() {
		String onEventType = (String) onEventParaTable.get("type");

		if ((onEventType == null) || (onEventType.equals(""))) {
			return;
		}
		if (onEventType.equals("onenterforward")) {
			String onEventStr = (String) onEventParaTable.get("href");
			if (onEventStr != null) {
				return;
			}
		} else if (onEventType.equals("onenterbackward")) {
			return;
		} else if (onEventType.equals("ontimer")) {
			return;
		} else if (onEventType.equals("onpick")) {
			return;
		}

	}

	/**
	 *首先，必须明白什么是实体实体引用字符规格。一般来说，包括以下Unicode实体引用字符:
ampersand、less-than和大于字符等三个。在解析WML页面中读到以”&#x”开始到 “;”结束的字符串时，就要把从前者到后者之间的内容定义为Unicode实体引用字符。

例如:”&#x4E2D&#x6587”就是将要被转换的Unicode实体引用字符。
	 * 换成中文
	 * @param string
	 * @return
	 */
	public String convert(String string) {
		// Each "&#x...;" becomes one char and the scan restarts from the beginning, so
		// "A&#x0041;B" becomes "AAB". A "&#x" with no ';' after it returns the string as it is,
		// leaving any later entities unconverted.
		int start = string.indexOf("&#x");
		int end = start;
		while (start != -1) {
			end = start;
			int len = string.length();
			while (end < len) {
				char ch = string.charAt(end);

				if (ch == ';')
					break;

				end++;
			}

			// 没有找到结束符';'
			if (end >= len)
				end = start;

			if (end == start)
				return string;

			String result = string.substring(start + 3, end);

			// Entity bodies with fewer than four hex digits are not decoded here: the backslash
			// and n stay in the output next to the digits.
			String s2 = unicodeToString("\\n" + result);
			String s3 = string.substring(0, start);
			String temp2 = string.substring(end + 1);
			string = s3 + s2 + temp2;

			start = string.indexOf("&#x");
		}

		return string;
	}

	/**
	 * After this the instance cannot render again: renderOnePage and the input methods dereference
	 * wapRender, which is now null, and throw NullPointerException.
	 */
	public void destroy() {
		wapRender.destory();
		wapRender.destory();
		parser = null;
		curUrl = null;
		wapRender = null;
	}

	/**
	 * Cuts s into lines by calling changLine on the remaining text until it returns 0, then adds
	 * the rest as the last line. A newline is dropped only when it is the last char of a cut
	 * piece. If the first char alone overflows, the whole remainder becomes one line. A null s
	 * gives an empty Vector, and an exception ends the loop and returns the lines gathered so far.
	 */
	public Vector doLine(String s, int maxWidth) {
		Vector lineVector = new Vector();
		if (s == null) {
			return lineVector;
		}
		try {
			int tem = 0;
			while (((tem = changLine(s, maxWidth, false)) != 0)) {
				String str = "";
				if (s.charAt(tem - 1) == '\n') {
					str = s.substring(0, tem - 1);
				} else {
					str = s.substring(0, tem);
				}
				lineVector.addElement(str);
				s = s.substring(tem, s.length());
			}
			lineVector.addElement(s);
		} catch (Exception err) {
		}

		return lineVector;
	}

	/**
	 * curUrl must already be set, because root and base are derived from it before rendering so
	 * relative links on the new page resolve against it. A null buffer renders an error page built
	 * from curUrl through the same path.
	 */
	public void executeData(byte[] buf) {
		getUrlRootAndBase(curUrl);
		if (buf == null) {

			String message = "无法访问服务器<br>页面<a href=\"" + curUrl + "\">" + curUrl
					+ "</a><br/>没有找到\n" + "<br/>请尝试使用cmnet连接.";
			renderString(message + "<br/>");
		} else {
			renderOnePage(buf);
		}
		wapRender.setFirstShow();
	}

	/**
	 * Unlike executeData, this skips a null buffer silently and neither recomputes urlRoot and
	 * urlBase nor calls setFirstShow, so links keep resolving against the last values
	 * getUrlRootAndBase set.
	 */
	public void executeData_2(byte[] buf) {
		if (buf != null) {
			renderOnePage(buf);
		}
	}

	/**
	 * Same as executeData_2, but it renders through renderOnePage_2 and the renderer's
	 * reset_2/explainTag_2 pair.
	 */
	public void executeData_3(byte[] buf) {
		if (buf != null) {
			renderOnePage_2(buf);
		}
	}

	/**
	 * decodeByteArray returns null for bytes that are not a decodable image, and the renderer is
	 * then left unchanged; a null buf throws NullPointerException at buf.length.
	 */
	public void executeImg(byte[] buf) {
		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		if (bmp != null){
			wapRender.setImgElement(bmp);
		}

	}


	/**
	 * getBytes uses the platform default charset while renderOnePage decodes with encoding, so the
	 * text round-trips only when the two match.
	 */
	public void renderString(String string) {
		renderOnePage(string.getBytes());
	}

	public int getLoadStep() {
		return loadStep;
	}

	public boolean isEmpty() {
		return wapRender.isEmpty();
	}

	private byte loadStep;

	/**
	 * changLine measures every prefix through this method, so wrapping follows
	 * BaseFuction.stringWidth0.
	 */
	public int strWidth(String s) {
		return BaseFuction.stringWidth0(s);
	}

	public Bitmap loadImage(String url) {
		try {
			Tools.RepString(url, "&amp;", "&");
		} catch (Exception ex) {
		}
		return null;
	}

	public void renderOnePage(byte[] buf) {
		Vector doc = null;
	//页面开始执行
		wapRender.parsing = true;

		ByteArrayInputStream bin = new ByteArrayInputStream(buf, 0, buf.length);
		InputStreamReader is = null;
		try {
			is = new InputStreamReader(bin, encoding);
		} catch (Exception ex) {
			is = new InputStreamReader(bin);
		}
		doc = parser.toDocument(is);
		try{
			doc = parser.tree(doc);
		}catch(Exception ex1){

			wapRender.reset();
			wapRender.explainTag(doc, null);
			return;
		}
		wapRender.reset();
		wapRender.explainTag(doc, null);
	}

	/**
	 * Mirrors renderOnePage using the renderer's _2 methods, and it does not set the parsing flag.
	 */
	public void renderOnePage_2(byte[] buf) {
		ByteArrayInputStream bin = new ByteArrayInputStream(buf, 0, buf.length);
		InputStreamReader is = null;
		Vector doc = null;
		try {
			is = new InputStreamReader(bin, encoding);
		} catch (Exception ex) {
			is = new InputStreamReader(bin);
		}
		doc = parser.toDocument(is);
		try{
			doc = parser.tree(doc);
		}catch(Exception ex1){
			wapRender.reset_2();
			wapRender.explainTag_2(doc, null);
			return;
		}
		wapRender.reset_2();
		wapRender.explainTag_2(doc, null);
	}

	/**
	 * Finds each backslash, skips it and the next char, skips any 'u' chars, then reads four hex
	 * digits as one char and moves past them. convert prefixes a backslash and the letter n, so
	 * its body "0041" becomes "A", and "0041xy" becomes "Axy". A backslash with fewer than four
	 * chars after it is copied as it is. Non-hex digits make Integer.parseInt throw
	 * NumberFormatException, which neither this method nor convert catches.
	 */
	public String unicodeToString(String unicode) {
		if (null == unicode) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (i < unicode.length()) {
			char c = unicode.charAt(i);//"\\n0049;"
			if (c == '\\') {
				int k = i + 2;
				while (unicode.length() > k && unicode.charAt(k) == 'u') {
					k++;
				}

				if (unicode.length() >= k + 4) {
					c = (char) Integer.parseInt(unicode.substring(k, k + 4), 16);
					i = k + 3;
				}
			}
			buffer.append(c);
			i++;
		}
		return buffer.toString();
	}

	/**
	 * Returns null when the renderer has no current hot spot; otherwise its url is resolved
	 * through getUrl.
	 */
	public String getNextUrl() {
		HotSpot hotSpot = wapRender.getHotSpot();
		if (hotSpot != null) {
			return getUrl(hotSpot.url);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the renderer reports no further image address.
	 */
	public String getNextImgUrl() {
		String imgUrl = wapRender.getNextImgUrl();
		if(imgUrl==null){
			return imgUrl;
		}
		imgUrl = Tools.RepString(getUrl(imgUrl),"&amp;", "&");
		return imgUrl;
	}

	public String getUrl(String url) {
		// URLs with this prefix pass through untouched, with no trimming and no "&amp;"
		// replacement.
		if (url.startsWith("l=1024&")) {
			return url;
		}
		while (url.startsWith(" ")) {
			url = url.substring(1);
		}
		String returnValue = Tools.RepString(url, "&amp;", "&");
		if (returnValue.startsWith("http://")) {
			return returnValue;
		}else if (returnValue.startsWith("#")) {
			return curUrl;
		} else if (returnValue.startsWith("/") || returnValue.startsWith("\\")) {
			String hURL = returnValue.substring(1);

			return urlRoot + hURL;
		} else {
			return urlBase + returnValue;
		}
	}

	/**
	 * Stores the table whose "type" and "href" entries executeOnEvent reads.
	 */
	public void onEvent(Hashtable event) {
		onEvent = true;
		onEventParaTable = event;
	}

	/**
	 * urlRoot comes from the full url and urlBase from the url cut at its first '?', so
	 * "x/y.wml?a=1" takes its base from "x/y.wml".
	 */
	public void getUrlRootAndBase(String url) {
		urlRoot = Tools.GetURLRoot(url);
		int index = url.indexOf('?');
		if (index != -1) {
			url = url.substring(0, index);
		}
		urlBase = Tools.GetURLBase(url);
	}

	public void lastLine() {
		wapRender.lastLine();
	}

	public void nextLine() {
		wapRender.nextLine();
	}

	/**
	 * 按下操作
	 *
	 * @return
	 */
	public boolean touchDown(int x, int y) {
		return wapRender.touchDown(x, y);
	}

	/**
	 * 按下操作
	 *
	 */
	public void onPressedKeyDown() {
		wapRender.scrollDown();
	}
	/**
	 * 弹起操作
	 */
	public boolean onPressedKeyUp() {

		return wapRender.scrollUp();
	}

	/**
	 * 绘制操作
	 *
	 * @param canvas
	 */
	public void paint(Canvas canvas) {
		// The translate happens before save, so restore does not undo it; the negative translate
		// at the end returns the caller's canvas to its original offset, while save and restore
		// keep the clip from lasting past this call.
		canvas.translate(viewX, viewY);
		canvas.save();
		canvas.clipRect(viewX, 0, viewX + viewWidth, viewHeight + viewY);
		wapRender.render(canvas, isActive);
		canvas.restore();
		canvas.translate(-viewX, -viewY);
	}

	public String getWapRenderSB() {
		return wapRender.getSB();
	}

	/**
	 *得到网页的标题
	 * @return
	 */
	public String getWapRenderUITitle() {
		return wapRender.getUITitle();
	}

	/**
	 * 得到排版行当前起始行
	 *
	 * @return
	 */
	public int getCurLine() {
		return wapRender.getCurLine();
	}

	/**
	 * 得到排版总的行数
	 *
	 * @return
	 */
	public int getAllLine() {
		return wapRender.getLineNum();
	}

	/**
	 * 获取编码
	 *
	 * @return
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * 设置编码
	 *
	 * @param encoding
	 *            编码
	 */
	public void setEncoding(String encoding) {
		// Takes effect on the next renderOnePage or renderOnePage_2 call; a name InputStreamReader
		// does not support makes them fall back to the default charset.
		this.encoding = encoding;
	}

	public void setCurUrl(String curUrl) {
		this.curUrl = curUrl;
	}

	public void setIsActive(boolean value) {
		isActive = value;
	}

	/**
	 * Only stores the activity; unlike the BaseActivity constructor, it does not pass it to the
	 * renderer.
	 */
	public void setWindowsManager(BaseActivity windowsManager) {
		application = windowsManager;
	}

	public String replaceTagString(String Text) {
		// Order matters: "&amp;" is replaced before "&lt;", "&gt;" and the rest, so "&amp;lt;"
		// comes out as "<".
		Text = Tools.RepString(Text, "&copy;","(c)");
		Text = Tools.RepString(Text, "&amp;", "&");
		Text = Tools.RepString(Text, "&lt;", "<");
		Text = Tools.RepString(Text, "&gt;", ">");
		Text = Tools.RepString(Text, "&nbsp;", " ");
		Text = Tools.RepString(Text, "&apos;", "\'");
		Text = Tools.RepString(Text, "&quot;", "\"");
		Text = Tools.RepString(Text, "&#039;", "'");
		Text = Tools.RepString(Text, "&#8226;", "▪");
		return Text;
	}

}
