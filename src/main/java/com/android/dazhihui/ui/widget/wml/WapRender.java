/*
 * Turns a parsed WML-style stream of Tag objects and text strings into a flat list of drawable
 * elements, each tagged with a line id, plus link hot spots, then draws, scrolls and hit-tests
 * that list on a Canvas. explainTag walks the Vector and hands each tag to a handler that reads
 * items from the same Enumeration up to its closing tag, so all handlers advance one shared
 * cursor. While parsing, fields such as color, the table settings and inHyperlinks carry state
 * into each new element, and curRenderX and curLineMaxHeight decide where text wraps and where
 * lineId increases. After parsing, render lays elements out from index pos and records each
 * element's rect and the last drawn index, which touchDown and scrollDown depend on. A separate
 * pass, reset_2 then explainTag_2, gathers a card's plain text into a buffer read by getSB.
 */
package com.android.dazhihui.ui.widget.wml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.Rectangle;
import com.android.dazhihui.ui.widget.wml.element.Element;
import com.android.dazhihui.ui.widget.wml.element.ImageElement;
import com.android.dazhihui.ui.widget.wml.element.MarElement;
import com.android.dazhihui.ui.widget.wml.element.TableElement;
import com.android.dazhihui.ui.widget.wml.element.TextElement;
import com.android.dazhihui.util.BaseFuction;

import java.util.Enumeration;
import java.util.Vector;

/**
 * WAP页面渲染器
 */
public class WapRender {

	/**
	 * Cleared at the end of explainTag; while it is true, touchDown ignores every touch.
	 */
	public boolean parsing;

	/**
	 * Viewport size copied from the browser at construction; render fills this area and stops
	 * drawing once y reaches height.
	 */
	private int width;
	private int height;
	private BaseActivity application;

	/**
	 * One HotSpot per link in document order; an element's hyperlinksId is the index of its link
	 * in this vector, or -1.
	 */
	private Vector hotSpots;
	/**
	 * Flat, ordered list of every element built while parsing; the lineId on each element groups
	 * them into display lines.
	 */
	private Vector elements;
	/**
	 * Vertical gap in pixels after each line, used both when parsing adds to renderHeight and when
	 * render advances y.
	 */
	private final int rowSpace = 8;
	private final int colSpace = 2;
	/**
	 * Value of curElementId at the first link marked stay="1"; 0 means none, and explainTag sets
	 * it back to 0 before each parse.
	 */
	private int firstShow = 0;

	/**
	 * Horizontal pen position while parsing, reset to browser.viewX at each line break; it only
	 * decides where text wraps, since render recomputes x from element widths.
	 */
	private int curRenderX;
	/**
	 * Counter stored as HotSpot.offset; it grows on added elements and also on line breaks, so it
	 * can run ahead of elements.size().
	 */
	private int curElementId;
	private int curLineId;
	/**
	 * Counts every item taken from the tag enumeration, nested handlers included; getCurLoadedTag
	 * exposes it.
	 */
	private int curTagId;
	/**
	 * elementNum and hotSpotNum mirror the vector sizes through addElement and addHotSpot and are
	 * zeroed by reset.
	 */
	private int elementNum;
	private int hotSpotNum;
	/**
	 * Index into hotSpots of the selected link, moved by scrolling, touchDown and setFirstShow.
	 */
	private int curHyperlinks;
	/**
	 * Index of the last element drawn by the latest render call; touchDown and scrollDown bound
	 * their work by it.
	 */
	private int lastDrawElement;
	/**
	 * Position of the selected link, compared with pos and lastDrawElement to decide whether
	 * scrolling moves the selection or the view.
	 */
	private int hyperlinksInElementPos;
	/**
	 * Index of the element drawn at the top of the view; the scroll methods move it to the start
	 * of a line.
	 */
	private int pos;
	/**
	 * True between a link's opening and closing tag, so new elements get the newest hot spot's
	 * index as their hyperlinksId.
	 */
	private boolean inHyperlinks;

	/**
	 * Parse state copied onto each new element: color from the open style tag, col and curCol for
	 * table cells, border and property from the table tag, bgcolor and scolor from the card,
	 * bgtablecolor from the row.
	 */
	private String color = "";
	private int curCol = 0;
	private int col = 0;
	private String border = null;
	private String property = null;
	private String bgcolor = "";
	private String scolor = "";
	private String bgtablecolor = "";

	private Browser browser;
	private String title;
	private String UI_Title;
	private StringBuffer sb;
	/**
	 * MarElement list for the current mar tag; dealTag_Mar replaces it with a new vector for each
	 * mar.
	 */
	private Vector<MarElement> marE;

	/**
	 * width and height are copied once here; dealNormalText reads browser.viewWidth afresh each
	 * time, while render and table wrapping use these copies.
	 */
	public WapRender(Browser br) {
		browser = br;
		width = browser.viewWidth;
		height = browser.viewHeight;
		hotSpots = new Vector<HotSpot>();
		elements = new Vector<Element>();
		imgElementPos = new Vector();
	}

	/**
	 * Adds link text as one element without wrapping, advancing the pen by its width plus 2.
	 */
	private void dealAncholText(String s) {
		int sWidth = browser.strWidth(s);
		Element e = new TextElement(s, inHyperlinks,
				inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
				(byte) 0, browser.fontHeight);
		e.setColor(color);

		addElement(e);
		curElementId++;
		curRenderX += (sWidth + 2);
		if (curLineMaxHeight < browser.fontHeight) {
			curLineMaxHeight = browser.fontHeight;
		}
	}

	/**
	 * Reads items from the shared enumeration until the closing tag with ptag's name, recursing
	 * for nested blocks so the cursor ends just past that closing tag. p adds a line break after
	 * its content, div before and after, br adds one; tags not listed are passed over, but their
	 * text is still laid out.
	 */
	private void dealBaseTag(Enumeration e, Tag ptag) {
		String pName = ptag.getName();
		Tag csTag = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				csTag = (Tag) obj;
				String tName = csTag.getName();
				// The closing tag of the parent ends this block
				if (tName.equals(pName) && csTag.getState() == 2) {
					break;
				} else if (tName.equals("p")) {
					dealBaseTag(e, csTag);
					newLine();
				} else if (tName.equals("div")) {
					newLine();
					dealBaseTag(e, csTag);
					newLine();
				} else if (tName.equals("span")) {
					dealBaseTag(e, csTag);
				} else if (tName.equals("a")) {
					dealTag_A(e, csTag);
				} else if (tName.equals("img")) {
					dealTag_Img(e, csTag);
				} else if (tName.equals("anchor")) {
					dealTag_Anchor(e, csTag);
					continue;
				} else if (tName.equals("br")) {
					newLine();
					continue;
				} else if (tName.equals("style")) {
					dealTag_Style(e, csTag);
				} else if (tName.equals("table")) {
					// Both row and col must be present and numeric or trim or parseInt throws;
					// col, border and property stay set for every cell built until the next table
					// tag.
					Integer.parseInt(csTag.getParm("row").trim());
					col = Integer.parseInt(csTag.getParm("col").trim());
					border = csTag.getParm("border");
					property = csTag.getParm("property");
					dealBaseTag(e, csTag);
				} else if (tName.equals("tr")) {
					// A row restarts the column count and opens a new line, and its bgcolor
					// applies to cells until another tr replaces it.
					curCol = 0;
					newLine();
					bgtablecolor = csTag.getParm("bgcolor");
					dealBaseTag(e, csTag);
				} else if (tName.equals("td")) {
					dealTag_Tabel_TD(e, csTag);
				} else if (tName.equals("mar")) {
					dealTag_Mar(e, csTag);
				}
			} else {
				// Text between tags is laid out with wrapping; text inside a, anchor and td goes
				// through their own handlers instead.
				dealNormalText((String) obj);
			}
		} while (true);
	}

	/**
	 * Second-pass walker that only collects text: it stores the tag's title parameter, appends
	 * each text item and a newline per br to sb, and stops at the matching closing tag. sb must
	 * already exist, which reset_2 provides.
	 */
	private void dealBaseTag_2(Enumeration e, Tag ptag) {
		String pName = ptag.getName();
		UI_Title = ptag.getParm("title");
		Tag csTag = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				csTag = (Tag) obj;
				String tName = csTag.getName();
				// The closing tag of the parent ends this block
				if (tName.equals(pName) && csTag.getState() == 2) {
					break;
				} else if (tName.equals("p")) {
					// paragraphs add no line break here
				} else if (tName.equals("br")) {
					sb.append("\n");
					continue;
				}
			} else {
				sb.append((String) obj);
			}
		} while (true);
	}

	/**
	 * Lays out one text item, wrapping before the right margin 15 pixels inside the view. If it
	 * fits, one element joins the current line; otherwise a prefix fills the line and the rest is
	 * split by browser.doLine at a full line's width, one piece per line.
	 */
	private void dealNormalText(String s) {
		int sWidth = 0;
		int maxWidth = 0;
		String ts = null;
		int maxPos = 0;

		// Room left on this line. Example: viewWidth 240 and curRenderX 100 give 125.
		maxWidth = browser.viewWidth - curRenderX - 15;

		if ((sWidth = browser.strWidth(s)) < maxWidth) {
			Element e = new TextElement(s, inHyperlinks,
					inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
					(byte) 0, browser.fontHeight);
			e.setColor(color);
			addElement(e);
			curElementId++;
			curRenderX += (sWidth + 2);
			if (curLineMaxHeight < browser.fontHeight) {
				curLineMaxHeight = browser.fontHeight;
			}
		} else {
			int sLen = s.length();
			// Index where the text of the current line ends
			maxPos = sLen;
			// Finds the first prefix that reaches maxWidth once one wide character's width is
			// added. Example: maxWidth 100 and every character, 国 included, 12 wide: i = 7 gives
			// 84 + 12 = 96, i = 8 gives 96 + 12 = 108, so maxPos is 8 and the first 8 characters
			// stay on this line.
			for (int i = 0; i < sLen; i++) {
				ts = s.substring(0, i);
				if ((browser.strWidth(ts) + browser.strWidth("国")) >= maxWidth) {
					maxPos = i;
					break;
				}
			}

			// An empty prefix, when even one wide character doesn't fit, adds nothing and leaves
			// the line open; otherwise the prefix closes the line and the height grows by its
			// tallest item plus rowSpace.
			if ((ts != null) && (ts.length() > 0)) {
				Element e = new TextElement(ts, inHyperlinks,
						inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
						(byte) 0, browser.fontHeight);
				e.setColor(color);
				addElement(e);
				curRenderX = browser.viewX;
				renderHeight += (curLineMaxHeight + rowSpace);
				curLineMaxHeight = 0;
				curLineId++;
				curElementId++;
			}

			if (maxPos < sLen) {
				String es = s.substring(maxPos, sLen);
				// The remainder is split at the width of a line that starts at viewX. Each piece
				// after a line that is not at viewX starts a new line.
				Vector lineVector = browser.doLine(es, browser.viewWidth - browser.viewX - 15);
				// A piece starts a new line whenever curRenderX is off viewX, so every piece after
				// the first gets its own line.
				for (int i = 0; i < lineVector.size(); i++) {
					int index = curRenderX;
					if (index != browser.viewX) {
						curRenderX = browser.viewX;
						renderHeight += (curLineMaxHeight + rowSpace);
						curLineId++;
						curElementId++;
					}
					String ss = (String) lineVector.elementAt(i);
					Element e = new TextElement(ss, inHyperlinks,
							inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
							(byte) 0, browser.fontHeight);
					e.setColor(color);
					addElement(e);
					curRenderX += browser.strWidth(ss);
					// Each piece is one font high, so the line height is set rather than compared.
					curLineMaxHeight = browser.fontHeight;
				}
			}
			curElementId++;
		}
	}

	
	/**
	 * Registers a HotSpot whose url is href resolved against browser.urlBase, then reads items up
	 * to the closing a. Text becomes link elements and sets type 0, any tag other than style is
	 * handled as an image and sets type 1, so the last item decides the type.
	 */
	private void dealTag_A(Enumeration e, Tag ctag) {
		String goParam = ctag.getParm("href");
		HotSpot hs = new HotSpot();
		hs.offset = curElementId;

		// Only the first stay="1" link is kept, because firstShow is set only while it is still 0.
		if(ctag.getParm("stay") != null && ctag.getParm("stay").equals("1")) {
			firstShow = firstShow == 0 ? curElementId : firstShow;
		}
		
		hs.url = Tools.GetWapUrl(goParam, browser.urlBase);
		addHotSpot(hs);
		inHyperlinks = true;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				Tag pTag = (Tag) obj;

				if ((pTag.getName().equals("a"))
						&& (pTag.getState() == 2)) {
					inHyperlinks = false;
					break;
				} else if (pTag.getName().equals("style")) {
					dealTag_Style(e, pTag);
				} else {
					hs.type = 1;
					dealTag_Img(e, pTag);
				}
			} else {
				hs.type = 0;
				dealAncholText((String) obj);
			}
		} while (true);
	}

	/**
	 * A hot spot starts only at an opening go tag, so text before it is laid out with whatever
	 * inHyperlinks held; the closing anchor ends the link.
	 */
	private void dealTag_Anchor(Enumeration e, Tag ptag) {
		Tag ctag = null;
		HotSpot hs = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				ctag = (Tag) obj;
				if ((ctag.getName().equals("anchor"))
						&& (ctag.getState() == 2)) {
					inHyperlinks = false;
					break;
				}else if (ctag.getName().equals("go") && ctag.getState() == 1) {
					String goParam = ctag.getParm("href");
					hs = new HotSpot();
					hs.offset = curElementId;
					hs.url = Tools.GetWapUrl(goParam, browser.urlBase);
					addHotSpot(hs);
					inHyperlinks = true;
				}
			} else {
				if((inHyperlinks == true) && (hs != null)){
					hs.type = 0;
				}
				dealAncholText((String) obj);
			}
		} while (true);
	}

	/**
	 * Skips head content up to its closing tag, keeping only the title: the item right after an
	 * opening title tag is cast to String, so it must be text and not another tag.
	 */
	private void dealTag_Head(Enumeration e, Tag ptag) {
		Tag csTag = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				csTag = (Tag) obj;
				if ((csTag.getName().equals("head"))
						&& (csTag.getState() == 2)) {
					break;
				} else if (csTag.getName().equals("title")
						&& (csTag.getState() == 1)) {
					title = (String) e.nextElement();
				}
			}
		} while (true);
	}

	/**
	 * Queue of image positions, each stored as a string of the element count right after the image
	 * was added, i.e. its index plus 1; getNextImgUrl subtracts 1.
	 */
	private Vector imgElementPos;
	/**
	 * Index of the image element whose URL getNextImgUrl last returned; setImgElement fills that
	 * element.
	 */
	private int curImgElementId;

	/**
	 * 加载图片
	 */
	private void dealTag_Img(Enumeration e, Tag ctag) {
		String src;
		String alt = ctag.getParm("alt");
		src = ctag.getParm("src");
		// One single quote (0x27) at each end of src is removed, so a quoted value yields the bare
		// path; src must be present and non-empty.
		if (src.charAt(0) == 0x27) {
			src = src.substring(1);
		}
		if (src.charAt(src.length() - 1) == 0x27) {
			src = src.substring(0, src.length() - 1);
		}
		ImageElement ie = new ImageElement(inHyperlinks,
				inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
				(byte) 1);
		if (alt == null) {
			ie.setAlt("");
		} else {
			ie.setAlt(alt);
		}
		ie.setSrc(src);
		addElement(ie);
		curElementId++;

		// Queues the image's position so getNextImgUrl serves images in document order.
		imgElementPos.addElement(Integer.toString(elements.size()));

		// The pen moves only by the alt text's width, not the bitmap's.
		if (alt != null) {
			curRenderX += browser.strWidth(alt);
		}

		// The image is decoded at once from the local file the browser maps src to; if that yields
		// no bitmap, the element waits for setImgElement and the line height is unchanged.
		Bitmap bmp = BitmapFactory.decodeFile(browser.getUrl(src));
		if (bmp != null) {
			ie.setImage(bmp);
			if (bmp.getHeight() > curLineMaxHeight) {
				curLineMaxHeight = bmp.getHeight();
			}
		}
	}

	/**
	 * Handles a mar block only when it has a c parameter, which must be numeric; without it
	 * nothing is read here and the enclosing dealBaseTag walks the inner tags itself. Each opening
	 * tlt goes to dealTag_Mar_Val, and the closing mar counts as one column.
	 */
	private void dealTag_Mar(Enumeration e, Tag ptag) {

		String cc = ptag.getParm("c");
		if (cc == null) {
			return;
		}
		Integer.parseInt(cc);
		marE = new Vector<MarElement>();
		Tag ctag = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				ctag = (Tag) obj;
				String tName = ctag.getName();
				if (tName.equals("tlt") && (ctag.getState() == 1)) {
					dealTag_Mar_Val(e, ctag);
				} else if ((tName.equals("mar"))
						&& (ctag.getState() == 2)) {
					curCol++;
					break;
				}
			}

		} while (true);
	}

	/**
	 * Gives text to the newest MarElement, so a tlt must have opened first. In the splitting
	 * branch the inner loop leaves madeName as the whole remaining string, so the first pass names
	 * the last element and len drops to 0.
	 */
	private void dealTag_Mar_Text(String name) {
		if (BaseFuction.stringWidth(name) > 0
				&& (marE.elementAt(marE.size() - 1).type != 0) ) {
			int len = name.length();
			String madeName = null;
			MarElement tmp;
			while(len > 0) {
				for(int i = 0 ; i <= name.length() ; i++){
					madeName = name.substring(0, i);
				}
				if(len == name.length()) {
					marE.elementAt(marE.size() - 1).setName(	madeName);	
				} else {
					tmp =  marE.elementAt(marE.size() - 1);
					int speed = tmp.speed;
					int color = tmp.color;
					int type = tmp.type;
					tmp = new MarElement(color, speed,type);
					tmp.setName(	madeName);
					marE.addElement(tmp);
				}
				len -= madeName.length();
				name = name.substring(madeName.length());
			}
		} else {
			marE.elementAt(marE.size() - 1).setName(name);
		}
	}

	
	/**
	 * Starts from the opening tlt itself, so its parameters are read before any item is pulled. c
	 * is hexadecimal, e.g. "ff0000" gives 16711680, and is -1 when absent or empty; s and t are
	 * decimal and must be present. Ends at the closing tlt.
	 */
	private void dealTag_Mar_Val(Enumeration e, Tag ptag) {
		Object obj = ptag;
		do {
			if (obj instanceof Tag) {
				Tag ctag = (Tag) obj;
				if (ctag.getName().equals("tlt")
						&& (ctag.getState() == 1)) {
					String sc = ctag.getParm("c");
					int c = -1;
					if (sc != null && sc.length() != 0) {
						c = Integer.parseInt(sc, 16);
					}
					int s = Integer.parseInt(ctag.getParm("s"));
					int t = Integer.parseInt(ctag.getParm("t"));

					MarElement tmp = new MarElement(c, s,t);
					marE.addElement(tmp);

				} else if ((ctag.getName().equals("tlt"))
						&& (ctag.getState() == 2)) {
					break;
				}
			} else {
				dealTag_Mar_Text((String) obj);
			}
			obj = e.nextElement();
			// Recorde current tag id
			curTagId++;

		} while (true);
	}

	/**
	 * An opening style sets the color for following elements and a closing one clears it to empty,
	 * so nested styles don't restore the outer color.
	 */
	private void dealTag_Style(Enumeration e, Tag pTag) {
		if((pTag.getName().equals("style")) &&  pTag.getState() == 1){
			color = pTag.getParm("color");
		} else if((pTag.getName().equals("style")) &&  pTag.getState() == 2){
			color = "";
		}
		else{
			dealBaseTag(e, pTag);
		}
	}
	
	/**
	 * Reads a table cell up to its closing td, sending links to dealTag_Tabel_TD_A and text to
	 * dealTag_Tabel_TD_TEXT; the cell's end advances curCol, which tags each element with its
	 * column.
	 */
	private void dealTag_Tabel_TD(Enumeration e, Tag tdTag) {

		Tag ctag = null;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				ctag = (Tag) obj;
				if (ctag.getName().equals("a") && ctag.getState() == 1) {
					// The loop goes on after the link, whose closing a dealTag_Tabel_TD_A has
					// already read.
					dealTag_Tabel_TD_A(e, ctag);
					continue;
				} else if (ctag.getName().equals("a")
						&& ctag.getState() == 2
						|| ctag.getName().equals("td")
						&& ctag.getState() == 2) {
					// A closing a that reaches here also ends the cell and counts a column.
					curCol++;
					break;
				} else if (ctag.getName().equals("style")) {
					dealTag_Style(e, ctag);
				}
			} else {
				dealTag_Tabel_TD_TEXT((String) obj);
			}

		} while (true);

	}

	/**
	 * Same hot spot setup as dealTag_A. With property "1" its text wraps through
	 * dealTag_Tabel_TD_TEXT; otherwise each text item becomes one unwrapped table element. Tags
	 * other than style are passed over, so no images are added.
	 */
	private void dealTag_Tabel_TD_A(Enumeration e, Tag ctag) {
		
		String goParam = ctag.getParm("href");
		HotSpot hs = new HotSpot();

		hs.offset = curElementId;

		if(ctag.getParm("stay") != null && ctag.getParm("stay").equals("1")) {
			firstShow = firstShow == 0 ? curElementId : firstShow;
		}
		
		hs.url = Tools.GetWapUrl(goParam, browser.urlBase);
		addHotSpot(hs);
		inHyperlinks = true;
		do {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				Tag pTag = (Tag) obj;

				if ((pTag.getName().equals("a"))
						&& (pTag.getState() == 2)) {
					inHyperlinks = false;
					break;
				} else if (pTag.getName().equals("style")) {
					dealTag_Style(e, pTag);
				} 
			} else {
				if(property != null && property.equals("1")){
					dealTag_Tabel_TD_TEXT((String) obj);
				}else{
					hs.type = 0;
					String lT = (String) obj;
					int sWidth = browser.strWidth(lT);
					Element e1 = new TableElement(lT, inHyperlinks,
							inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
							(byte) 2, browser.fontHeight);
					((TableElement) e1).setRow(curCol, col);
					((TableElement) e1).setBorder(border);
					((TableElement) e1).setProperty(property);
					((TableElement) e1).setSelectcolor(scolor);
					((TableElement) e1).setColor(color);
					((TableElement) e1).setBgtablecolor(bgtablecolor);
					addElement(e1);
					curElementId++;
					curRenderX += (sWidth + 2);
					if (curLineMaxHeight < browser.fontHeight) {
						curLineMaxHeight = browser.fontHeight;
					}
				}
			}
		} while (true);

	}

	/**
	 * Builds table elements for cell text. Long text wraps only when the table's property is "1",
	 * using the same prefix scan as dealNormalText, with the rest split at the width captured at
	 * construction.
	 */
	private void dealTag_Tabel_TD_TEXT(String s) {

		int sWidth = 0;
		int maxWidth = 0;
		String ts = null;
		int maxPos = 0;

		maxWidth = browser.viewWidth - curRenderX - 15;
		sWidth = browser.strWidth(s);

		if(property != null && property.equals("1")){
			if (sWidth >= maxWidth) {
				int sLen = s.length();
				// Index where the text of the current line ends
				maxPos = sLen;
				for (int i = 0; i < sLen; i++) {
					ts = s.substring(0, i);
					if ((browser.strWidth(ts) + browser.strWidth("国")) >= maxWidth) {
						maxPos = i;
						break;
					}
				}

				if ((ts != null) && (ts.length() > 0)) {
					Element e = new TableElement(ts, inHyperlinks,
							inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
							(byte) 2, browser.fontHeight);
					((TableElement) e).setRow(curCol, col);
					((TableElement) e).setBorder(border);
					((TableElement) e).setProperty(property);
					((TableElement) e).setSelectcolor(scolor);
					((TableElement) e).setColor(color);
					((TableElement) e).setBgtablecolor(bgtablecolor);
					addElement(e);
					curRenderX = browser.viewX;
					renderHeight += (curLineMaxHeight + rowSpace);
					curLineMaxHeight = 0;
					curLineId++;
					curElementId++;
				}

				if (maxPos < sLen) {
					String es = s.substring(maxPos, sLen);
					Vector lineVector = browser.doLine(es, width);
					for (int i = 0; i < lineVector.size(); i++) {
						int index = curRenderX;
						if (index != browser.viewX) {
							curRenderX = browser.viewX;
							// 8 is the same gap as rowSpace.
							renderHeight += (curLineMaxHeight + 8);
							curLineId++;
							curElementId++;
						}
						String ss = (String) lineVector.elementAt(i);
						Element e = new TableElement(ss, inHyperlinks,
								inHyperlinks ? hotSpots.size() - 1 : -1,
								curLineId, (byte) 2,
								browser.fontHeight);
						((TableElement) e).setRow(curCol, col);
						((TableElement) e).setBorder(border);
						((TableElement) e).setProperty(property);
						((TableElement) e).setSelectcolor(scolor);
						((TableElement) e).setColor(color);
						((TableElement) e).setBgtablecolor(bgtablecolor);
						addElement(e);
						curRenderX += browser.strWidth(ss);
						curLineMaxHeight = browser.fontHeight;
					}
				}
				curElementId++;
			} else {
				Element e = new TableElement(s, inHyperlinks,
						inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
						(byte) 2, browser.fontHeight);
				((TableElement) e).setRow(curCol, col);
				((TableElement) e).setBorder(border);
				((TableElement) e).setProperty(property);
				((TableElement) e).setSelectcolor(scolor);
				((TableElement) e).setColor(color);
				((TableElement) e).setBgtablecolor(bgtablecolor);
				addElement(e);
				curElementId++;
				curRenderX += (sWidth + 2);
				if (curLineMaxHeight < browser.fontHeight) {
					curLineMaxHeight = browser.fontHeight;
				}
			}
		}else{
			Element e = new TableElement(s, inHyperlinks,
					inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
					(byte) 2, browser.fontHeight);
			((TableElement) e).setRow(curCol, col);
			((TableElement) e).setBorder(border);
			((TableElement) e).setProperty(property);
			((TableElement) e).setSelectcolor(scolor);
			((TableElement) e).setColor(color);
			((TableElement) e).setBgtablecolor(bgtablecolor);
			addElement(e);
			curElementId++;
			curRenderX += (sWidth + 2);
			if (curLineMaxHeight < browser.fontHeight) {
				curLineMaxHeight = browser.fontHeight;
			}
		}

	}

	/**
	 * Closes the current line: the pen returns to viewX, the height grows by the tallest item plus
	 * rowSpace, and an empty TextElement carrying the new lineId is added so the line exists even
	 * without content; scrollUp skips these empty elements.
	 */
	private void newLine() {

		curRenderX = browser.viewX;
		renderHeight += (curLineMaxHeight + rowSpace);

		curLineMaxHeight = 0;
		curLineId++;
		curElementId++;
		TextElement e = new TextElement("", false, -1, curLineId,
				(byte) 0, browser.fontHeight);
		addElement(e);
	}

	public void addElement(Element e) {
		elements.addElement(e);
		elementNum++;
	}

	// Add HotSpot to hotSpots
	public void addHotSpot(HotSpot e) {
		hotSpots.addElement(e);
		hotSpotNum++;
	}

	// Release render data
	public void destory() {
		// Afterwards the vectors are null; lastLine, nextLine, getCurLine and touchDown check for
		// that, while reset, render and explainTag dereference them directly.
		hotSpots.removeAllElements();
		elements.removeAllElements();
		imgElementPos.removeAllElements();
		hotSpots = null;
		elements = null;
		imgElementPos = null;
	}

	/**
	 * @param v
	 *            tag vector
	 */
	public void explainTag(Vector v, String baseUrl) {
		
		// Top-level items go to handlers: head, opening card (which also supplies scolor and
		// bgcolor) and opening body each read through their closing tag, and stray text outside
		// them is laid out like body text. Earlier elements are not cleared here, which reset
		// does.
		firstShow = 0;
		Tag ptag = null;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				ptag = (Tag) obj;
				if (ptag.getName().equals("head")) {
					dealTag_Head(e, ptag);
				} else if (ptag.getName().equals("card")
						&& (ptag.getState() == 1)) {
					scolor = ptag.getParm("scolor");
					bgcolor = ptag.getParm("bgcolor");
					dealBaseTag(e, ptag);
				} else if (ptag.getName().equals("body")
						&& (ptag.getState() == 1)) {
					dealBaseTag(e, ptag);
				}
			} else {
				// Deal with other text which outside <body>template </body>
				String ts = (String) obj;
				dealNormalText(ts);
			}
		}

		parsing = false;
	}

	/**
	 * Only opening card tags are processed, by dealBaseTag_2; reset_2 must run first so sb exists.
	 */
	public void explainTag_2(Vector v, String baseUrl) {
		Tag ptag = null;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			// Recorde current tag id
			curTagId++;
			if (obj instanceof Tag) {
				ptag = (Tag) obj;
				if (ptag.getName().equals("card")
						&& (ptag.getState() == 1)) {
					dealBaseTag_2(e, ptag);
				}
			}
		}
	}

	public int getCurLoadedTag() {
		return curTagId;
	}

	/**
	 * Returns null for an index outside 0 to elementNum - 1.
	 */
	public Element getElement(int id) {
		if ((id < 0) || (id >= elementNum)) {
			return null;
		}
		return (Element) elements.elementAt(id);
	}

	/**
	 * Returns the selected link, or null when the page has none.
	 */
	public HotSpot getHotSpot() {
		if (hotSpots.size() <= 0) {
			return null;
		} else {
			return (HotSpot) hotSpots.elementAt(curHyperlinks);
		}
	}

	private int allLine;
	private int curLineMaxHeight;
	private int renderHeight;

	public int getLineNum() {
		// Needs at least one element, since elementNum - 1 must be a valid index.
		allLine = ((Element) elements.elementAt(elementNum - 1)).lineId;
		return allLine;
	}

	/**
	 * Dequeues the oldest pending image, returning its src and remembering its index for
	 * setImgElement, or null when none remain. Example: an image added as the first element was
	 * queued as "1", so element 0 is read.
	 */
	public String getNextImgUrl() {
		if (imgElementPos.size() > 0) {
			String url = "";
			String pos = (String) imgElementPos.firstElement();
			ImageElement ie = ((ImageElement)((Element) elements.elementAt(Integer
					.parseInt(pos) - 1)));
			url = ie.getSrc();
			curImgElementId = Integer.parseInt(pos) - 1;
			imgElementPos.removeElementAt(0);
			return url;
		} else {
			return null;
		}
	}
	
	/**
	 * sb exists only after reset_2.
	 */
	public String getSB() {
		return sb.toString();
	}

	public String getTitle() {
		if (title == null) {
			return "";
		} else {
			return title;
		}
	}
	
	public String getUITitle() {
		return UI_Title;
	}

	public boolean isEmpty() {
		return (elements.size() == 0);
	}

	
	public void lastLine() {
		if(elements == null || elements.size() == 0 ) {
			return;
		}

		int curLine = getCurLine();
		
		for(int i=pos; i>=0; i--) {
			Element e = (Element) elements.elementAt(i);
			pos = i;
			if(e.lineId - curLine < 0) {
				if(i>0 && ((Element) elements.elementAt(i-1)).lineId == e.lineId){
					continue;
				}
				return;
			}
		}
	}
	/**
	 * Moves pos forward to the first element on a later line; on the last line pos ends on the
	 * final element. Example: lineIds [0,0,1] with pos 0 give pos 2.
	 */
	public void nextLine() {
		if(elements == null) {
			return;
		}
		
		int curLine = getCurLine();
		for(int i = pos; i<elements.size();i++) {
			Element e = (Element) elements.elementAt(i);
			pos = i;
			if(e.lineId - curLine > 0) {
				return;
			}
		}
	}

	/**
	 * Draws from pos downward until the next line would start at or below height. x restarts at 0
	 * on each line and grows by the previous width plus colSpace; y grows by the previous line's
	 * tallest element plus rowSpace. Each drawn element gets the rect touchDown tests.
	 */
	public void render(Canvas g, boolean isTouch) {
		int x = 0, y = 0;
		int lineId = -1;
		int i = pos;
		Element pe = null;

		int lineTop = 0;
		
		// When the property left by the last table parsed is 1, the view is filled first; bgcolor
		// is hex RGB forced fully opaque, so "336699" becomes 0xff336699, and an absent bgcolor
		// fills with 0.
		if((property != null && property.length() != 0) && Integer.parseInt(property) == 1 ) {
			int clie = 0;
			if(bgcolor != null && bgcolor.length() != 0) {
				clie = Integer.parseInt(bgcolor, 16);
				clie &= 0x00ffffff;
				clie |= 0xff000000;
			}
			BaseFuction.fillRect(0, 0, width, height, clie, g);
		}
		
		while (i < elementNum && (y < height)) {
			
			Element e = (Element) elements.elementAt(i);

			// Example: if the previous line's tallest element is 20 high, this line starts 28
			// pixels lower.
			if (e.lineId != lineId) {
				if (pe != null) {
					lineTop += (rowSpace);
					y += lineTop;
					if (y >= height)
						break;
				}
				x = 0;
				lineTop = 0;
			} else {
				if (pe != null) {
					x += pe.getWidth() + colSpace;
				}
			}

			e.rect = new com.android.dazhihui.ui.widget.Rectangle(x, y,
					e.getWidth(), e.getHeight());
			e.draw(x, y, curHyperlinks, g);

			//弹出选中框
			if (isTouch) {
				// Non-link elements carry hyperlinksId -1, so only the selected link's pieces get
				// the selection frame.
				if (e.hyperlinksId == curHyperlinks) {
					e.drawSelect(x, y, curHyperlinks, g);
				}
			}
			if (lineTop < e.getHeight()) {
				lineTop = e.getHeight();
			}

			lineId = e.lineId;
			pe = e;
			i++;
		}
		// Index of the last drawn element, or pos - 1 if nothing fitted.
		lastDrawElement = i - 1;
	}

	// Reset render
	public void reset() {
		// Clears the parse output, counters and scroll state, but leaves firstShow, title, color,
		// table settings and marE as they were.
		hotSpots.removeAllElements();
		elements.removeAllElements();
		imgElementPos.removeAllElements();
		curRenderX = browser.viewX;
		renderHeight = 0;
		curElementId = 0;
		curLineId = 0;
		curTagId = 0;
		elementNum = 0;
		hotSpotNum = 0;
		curHyperlinks = 0;
		pos = 0;
		lastDrawElement = 0;
		hyperlinksInElementPos = 0;
	}

	/**
	 * Only creates the text buffer for explainTag_2; the element list is untouched.
	 */
	public void reset_2() {
		sb = new StringBuffer();
	}

	// Scroll down window
	public void scrollDown() {
		// While a later link exists, the selection moves to the next link if the current one sits
		// before the last drawn element; once it is at or past that element, pos also moves to the
		// next line's start. On the last link only the view scrolls, and only while elements
		// remain below.
		if (curHyperlinks < hotSpotNum - 1) {
			if (hyperlinksInElementPos < lastDrawElement) {
				HotSpot hs2 = (HotSpot) (hotSpots.elementAt(++curHyperlinks));
				hyperlinksInElementPos = hs2.offset;
			}
			if (hyperlinksInElementPos >= lastDrawElement) {

				Element e1 = (Element) (elements.elementAt(pos));
				Element e2 = (Element) (elements.elementAt(++pos));
				// Advances pos until an element's line differs from the top line. Example: lineIds
				// [0,0,1] with pos 0 end with pos 2.
				while (e1.lineId == e2.lineId) {
					e2 = (Element) (elements.elementAt(++pos));
				}
			}

		} else {
			if (lastDrawElement < elementNum - 1) {
				Element e1 = (Element) (elements.elementAt(pos));
				Element e2 = (Element) (elements.elementAt(++pos));
				while (e1.lineId == e2.lineId) {
					e2 = (Element) (elements.elementAt(++pos));
				}

			}
		}
	}

	// Scroll up window
	public boolean scrollUp() {
		// Returns true only when curHyperlinks is 0 or less and pos is already 0; any exception
		// during the walk is swallowed and reported as false.
		try{
			if (curHyperlinks <= 0) {
				if ( pos > 0) {
					pos --;
					Element e;
					// Skip empty line elements
					for (;; --pos) {
						e = (Element) (elements.elementAt(pos));
						if (e.type != 0
								|| ((TextElement) e).getString().length() != 0) {
							break;
						}
						if (pos <= 0) {
							break;
						}
					}
					// Steps back to the first element of the line found, walking while the
					// preceding element shares its lineId.
					if (pos > 0) {
						int lineId = ((Element) (elements.elementAt(pos))).lineId;

						// Move to the first element of this line
						int prev = pos;
						while (((Element) (elements.elementAt(--prev))).lineId == lineId) {
							pos = prev;
						}
					}
				} else {
					return true;
				}
			} else {
				// With a link selected, the selection moves back while it is at or after pos; once
				// it lies above the top, the view moves up a line.
				if (hyperlinksInElementPos >= pos) {
					hyperlinksInElementPos = ((HotSpot) (hotSpots
							.elementAt(--curHyperlinks))).offset;
				}
				if (hyperlinksInElementPos < pos) {
					// pos walks back over the previous line's elements, then ++pos lands on that
					// line's first element; reaching index 0 returns false with pos at 0.
					Element e1 = (Element) elements.elementAt(--pos);
					Element e2 = (Element) elements.elementAt(pos);
					while (e1.lineId == e2.lineId) {
						if(pos-1 < 0){
							return false;
						}
						e2 = (Element) elements.elementAt(--pos);
					}
					++pos;
				}

			}
		} catch(Exception e){
		}
		return false;
	}

	// Set current screen to display on firstshow
	public void setFirstShow() {
		// firstShow is used as an index into elements, and the selection becomes the link that
		// element belongs to.
		if (firstShow != 0) {
			hyperlinksInElementPos = firstShow;
			curHyperlinks = ((Element) elements.elementAt(firstShow)).hyperlinksId;
		}
	}

	public int getCurLine() {
		if(elements != null && pos < elements.size()) {
			return ((Element)elements.elementAt(pos)).lineId;
		}
		return 0;
	}

	/**
	 * Pairs with the latest getNextImgUrl call, since curImgElementId is overwritten on each call.
	 */
	public void setImgElement(Bitmap bitmap) {
		((ImageElement)elements.elementAt(curImgElementId)).setImage(bitmap);
		
	}
	
	public void setWindowsManager(BaseActivity mWindowsManager) {
		this.application = mWindowsManager;
	}
	// Touch attempt to activate hyperlink
	public boolean touchDown(int x, int y) {
		// Checks only elements drawn by the last render, from pos to lastDrawElement, against the
		// rects render stored; the first hit that belongs to a link selects it and returns true,
		// while hits on plain elements are passed over.
		if (!parsing) {
			int i = pos;
			Element e;
			if (elements != null)
				for (; i < lastDrawElement + 1; i++) {
					e = (Element) (elements.elementAt(i));
					if (e != null) {
						Rectangle cRect = e.rect;
						if (cRect != null && cRect.contains(x, y)) {
							int id = e.hyperlinksId;
							if (id == -1) {
								continue;
							}

							hyperlinksInElementPos = i;
							curHyperlinks = id;

							return true;
						}
					}
				}
		}
		return false;
	}

}
