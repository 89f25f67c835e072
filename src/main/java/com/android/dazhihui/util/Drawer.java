/*
 * Static helpers for quote display that turn scaled integers into text, pick ARGB colors by sign
 * and theme, and draw text on a Canvas. Prices are integers with an implied number of decimals.
 * Rates come out of getRate in hundredths of a percent and go through format(..., 2), which gives
 * strings such as "5.00" or "5.00%". Every drawing method writes its text size, and some write a
 * color, into the shared BaseFuction.mPaint2 and then call BaseFuction.drawString2, so those paint
 * settings stay in place for whatever draws next. Many formatters return "--" or "-" when an input
 * is zero instead of printing a number.
 */
package com.android.dazhihui.util;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.text.TextUtils;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Drawer {

	public Drawer() {

	}

	// 对齐标志位
	private static final int UI_FLAG_HCENTER = 1;
	/**
	 * These bits can be combined. Every method here checks RIGHT before HCENTER and BOTTOM before
	 * VCENTER, so RIGHT wins horizontally and BOTTOM wins vertically when both are set.
	 */
	private static final int UI_FLAG_VCENTER = 2;
	private static final int UI_FLAG_RIGHT = 8;
	private static final int UI_FLAG_BOTTOM = 0x20;

	/**
	 * Both values are computed once, when the class loads, from the screen height: a 960-pixel
	 * screen gives 960 * 14 / 480 = 28. Both fields are public and not final, so any code can
	 * reassign them.
	 */
	public static int NUMBER_WIDTH = SettingManager.getInstance().getScreenHeight() * 14 / 480;
	public static int NUMBER_HEIGHT = SettingManager.getInstance().getScreenHeight() * 14 / 480;

	/**
	 * Passes horizontal alignment to the paint as an Align value instead of moving x. y moves up
	 * by the full NUMBER_HEIGHT for BOTTOM or by half of it for VCENTER. The text size is three
	 * quarters of NUMBER_WIDTH (28 gives 21). A null string is drawn as "--" and the literal text
	 * "null" is drawn as an empty string.
	 */
	public static void drawKNumber(Canvas canvas, String strText, int x, int y, int flags) {
		Align align = Align.LEFT;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			align = Align.RIGHT;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			align = Align.CENTER;
		}

		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 3 / 4);
		if (strText == null) {
			strText = "--";
		}
		if (strText.equals("null")) {
			strText = "";
		}
		BaseFuction.drawString2(strText, x, y, align, canvas);
	}

	/**
	 * Same flow as drawKNumber, but the text size is six sevenths of NUMBER_WIDTH, so 28 gives 24.
	 */
	public static void drawNumber(Canvas canvas, String strText, int x, int y, int flags) {
		Align align = Align.LEFT;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			align = Align.RIGHT;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			align = Align.CENTER;
		}

		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 6 / 7);
		if (strText == null) {
			strText = "--";
		}
		if (strText.equals("null")) {
			strText = "";
		}
		BaseFuction.drawString2(strText, x, y, align, canvas);
	}
	
	/**
	 * Returns at once for null or empty text. It starts at fontSize and lowers the size until the
	 * text fits, then places it using the requested fontSize rather than the reduced size.
	 */
	public static void drawNumberCenterVertical(Canvas canvas, String strText, int x, int y, int flags, int fontSize, int textHeight) {
		if (TextUtils.isEmpty(strText)) {
			return;
		}
		BaseFuction.mPaint2.setTextSize(fontSize);
		int i = fontSize;
		// Each pass lowers the size by one unit and measures again, until the text width drops
		// below 90 percent of textHeight. With textHeight 50 the limit is 45. i ends as the size
		// actually used for drawing.
		while (BaseFuction.mPaint2.measureText(strText) >= textHeight * 0.9f) {
			i--;
			BaseFuction.mPaint2.setTextSize(i);
		}
		Align align = Align.LEFT;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			align = Align.RIGHT;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			align = Align.CENTER;
		}

		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= fontSize;
		} else if ((flags & UI_FLAG_VCENTER) == 0) {
			y += (fontSize - i) / 2;
		} else {
			y -= fontSize / 2;
		}
	
		if (strText == null) {
			strText = "--";
		}
		if (strText.equals("null")) {
			strText = "";
		}
		BaseFuction.drawString2(strText, x, y, align, canvas);
	}

	/**
	 * Inserts a decimal point pLevel digits from the right. format(12345, 2) gives "123.45".
	 * format(5, 2) pads to "005" and gives "0.05". format(-5, 2) gives "-0.05". With pLevel 0 the
	 * digits come back unchanged.
	 */
	public static String format(int pPrice, int pLevel) {
		String strTemp = String.valueOf(Math.abs(pPrice));
		// Padding continues until the string has pLevel + 1 digits, so at least one digit is left
		// in front of the point.
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		// The sign is added only after padding, so it never counts toward the digit-length check.
		if (pPrice < 0) {
			strTemp = "-" + strTemp;
		}

		if (pLevel > 0) {
			strTemp = strTemp.substring(0, strTemp.length() - pLevel) + "." + strTemp.substring(strTemp.length() - pLevel);
		}
		return strTemp;
	}

	/**
	 * The long overload works the same way, for values too large for an int.
	 */
	public static String format(long pPrice, int pLevel) {
		String strTemp = String.valueOf(Math.abs(pPrice));
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		if (pPrice < 0) {
			strTemp = "-" + strTemp;
		}

		if (pLevel > 0) {
			strTemp = strTemp.substring(0, strTemp.length() - pLevel) + "." + strTemp.substring(strTemp.length() - pLevel);
		}
		return strTemp;
	}

	/**
	 * Keeps at most pTailCount decimals and cuts off the rest without rounding. For 123456 with
	 * level 4 and tail 2: right = 2, left = min(6, 4), so the result is "12" + "." + "34", which
	 * is "12.34".
	 */
	public static String format(long pPrice, int pLevel, int pTailCount) {
		String strTemp = String.valueOf(Math.abs(pPrice));
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		if (pPrice < 0) {
			strTemp = "-" + strTemp;
		}

		if (pPrice > 0) {
			int right = strTemp.length() - pLevel;
			int left = Math.min(strTemp.length(), strTemp.length() - pLevel + pTailCount);
			strTemp = strTemp.substring(0, right) + "." + strTemp.substring(right, left);
		}
		return strTemp;
	}

	/**
	 * Zero prints as "--". Any other value is formatted as in format(int, int).
	 */
	public static String formatBond(int pPrice, int pLevel) {
		if (pPrice == 0) {
			return "--";
		}
		String strTemp = String.valueOf(Math.abs(pPrice));
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		// Integer.MIN_VALUE 取绝对值后仍带负号
		if (pPrice < 0 && pPrice != Integer.MIN_VALUE) {
			strTemp = "-" + strTemp;
		}

		if (pLevel > 0) {
			strTemp = strTemp.substring(0, strTemp.length() - pLevel) + "." + strTemp.substring(strTemp.length() - pLevel);
		}
		return strTemp;
	}

	/**
	 * Example: 1236 has last digit 6, so the result is 123 + 1 = 124. 1235 gives 123. For negative
	 * input the remainder is negative and never above 5, so -1236 gives -123.
	 */
	public static long format56(long pPrice) {
		// 去掉末位，末位大于5时进一
		long last = pPrice % 10;
		long other = pPrice / 10;
		if (last > 5) {
			other += 1;
		}
		return other;
	}

	/**
	 * Adds "+" for positive values and nothing for zero. For 250 with level 2, the string becomes
	 * "+250" and then "+2.50". The point is placed counting from the right end, so the sign does
	 * not shift it.
	 */
	public static String format3(int pPrice, int pLevel) {
		String strTemp = String.valueOf(Math.abs(pPrice));
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		if (pPrice < 0) {
			strTemp = "-" + strTemp;
		} else if (pPrice > 0) {
			strTemp = "+" + strTemp;
		}
		if (pLevel > 0) {
			strTemp = strTemp.substring(0, strTemp.length() - pLevel) + "." + strTemp.substring(strTemp.length() - pLevel);
		}
		return strTemp;
	}

	/**
	 * Formats only the magnitude, so -250 with level 2 gives "2.50".
	 */
	public static String format4(int pPrice, int pLevel) {
		String strTemp = String.valueOf(Math.abs(pPrice));
		while (strTemp.length() <= pLevel) {
			strTemp = "0" + strTemp;
		}
		if (pLevel > 0) {
			strTemp = strTemp.substring(0, strTemp.length() - pLevel) + "." + strTemp.substring(strTemp.length() - pLevel);
		}
		return strTemp;
	}

	/**
	 * Returns "--" if either price is zero. Otherwise it returns the signed difference with pLevel
	 * implied decimals, for example 1050 - 1000 with level 2 gives "0.50".
	 */
	public static String formatDelta(int pCurrent, int pClose, int pLevel) {
		if (pCurrent == 0 || pClose == 0) {
			return "--";
		}
		return "" + format(pCurrent - pClose, pLevel);
	}

	/**
	 * Like formatDelta, but a single "-" is returned for a zero input and also when the two prices
	 * are equal.
	 */
	public static String formatDelta2(int pCurrent, int pClose, int pLevel) {
		if (pCurrent == 0 || pClose == 0 || pCurrent - pClose == 0) {
			return "-";
		}
		return "" + format(pCurrent - pClose, pLevel);
	}

	public static String formatDelta3(int pCurrent, int pClose, int pLevel) {
		if (pCurrent == 0 || pClose == 0) {
			return "--";
		}
		return "" + format3(pCurrent - pClose, pLevel);
	}

	/**
	 * Only equal prices give "--". A zero input is still subtracted and formatted.
	 */
	public static String formatDeltaZero(int pCurrent, int pClose, int pLevel) {
		if (pCurrent - pClose == 0) {
			return "--";
		}
		return "" + format(pCurrent - pClose, pLevel);
	}

	/**
	 * Returns the change as a percent in hundredths of a percent, rounded half away from zero. For
	 * 10500 against 10000: 500 * 1000000 / 10000 = 50000, then (50000 + 50) / 100 = 500, which
	 * prints as "5.00". The difference is cast to long before multiplying so the times-a-million
	 * step cannot overflow an int.
	 */
	public static int getRate(int pCurrent, int pTarget) {
		if (pCurrent == 0 || pTarget == 0) {
			return 0;
		}
		long result = (((long) (pCurrent - pTarget)) * 1000000) / Math.abs(pTarget);
		result = (result + (((result >= 0) ? 50 : -50))) / 100;

		return (int) result;
	}

	/**
	 * Same scale and rounding as the int version, but the result is narrowed to int when it is
	 * returned.
	 */
	public static int getRate(long pCurrent, long pTarget) {
		if (pCurrent == 0 || pTarget == 0) {
			return 0;
		}
		long result = (pCurrent - pTarget) * 1000000 / pTarget;
		result = (result + (((result >= 0) ? 50 : -50))) / 100;

		return (int) result;
	}

	/**
	 * Same calculation as getRate(long, long), but the result stays a long.
	 */
	public static long getLongRate(long pCurrent, long pTarget) {
		if (pCurrent == 0 || pTarget == 0) {
			return 0;
		}
		long result = (pCurrent - pTarget) * 1000000 / pTarget;
		return (result + (((result >= 0) ? 50 : -50))) / 100;
	}

	/**
	 * Here pCurrent is the change itself, not a price, so it is added back onto pTarget before
	 * calling getRate. A change of 250 on 10000 gives getRate(10250, 10000) = 250, which prints as
	 * "2.50%".
	 */
	public static String formatPercent(int pCurrent, int pTarget, int pLevel) {
		if (pTarget == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), pLevel) + "%";
	}

	public static String formatPercent(int pCurrent, int pTarget) {
		if (pTarget == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2) + "%";
	}

	public static String formatPercent(long pCurrent, long pTarget) {
		if (pTarget == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2) + "%";
	}

	/**
	 * The input carries four implied decimals of a percent. 12345 becomes 12395 / 100 = 123, which
	 * prints as "1.23%".
	 */
	public static String formatPercent(int pValue) {
		// 四舍五入到百分之一
		if (pValue > 0) {
			pValue += 50;
		} else if (pValue < 0) {
			pValue -= 50;
		}
		return format(pValue / 100, 2) + "%";
	}

	/**
	 * Like formatPercent(int, int), but also returns "--" when the change is zero.
	 */
	public static String formatPercent2(int pCurrent, int pTarget) {
		if (pTarget == 0 || pCurrent == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2) + "%";
	}

	/**
	 * Same as formatPercent2, without the trailing "%".
	 */
	public static String formatPercent3(int pCurrent, int pTarget) {
		if (pTarget == 0 || pCurrent == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2);
	}

	public static String formatPercent3(long pCurrent, long pTarget) {
		if (pTarget == 0 || pCurrent == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2);
	}

	public static String formatPercent2(long pCurrent, long pTarget) {
		if (pTarget == 0 || pCurrent == 0) {
			return "--";
		}
		return format(getRate(pCurrent + pTarget, pTarget), 2) + "%";
	}

	/**
	 * Change from pClosed to pCurrent as a percent. 1100 against 1000 gives getRate = 1000, which
	 * prints as "10.00%". A zero on either side gives "--".
	 */
	public static String formatRate(int pCurrent, int pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return format(getRate(pCurrent, pClosed), 2) + "%";
	}

	public static String formatRate(long pCurrent, long pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return format(getRate(pCurrent, pClosed), 2) + "%";
	}

	/**
	 * Uses format3, so a rise gets a leading "+", for example "+10.00%".
	 */
	public static String formatRate2(int pCurrent, int pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return format3(getRate(pCurrent, pClosed), 2) + "%";
	}

	/**
	 * Uses format4, so the sign is dropped and only the size of the change is shown.
	 */
	public static String formatRate3(int pCurrent, int pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return format4(getRate(pCurrent, pClosed), 2) + "%";
	}

	/**
	 * Same number as formatRate, without the "%".
	 */
	public static String formatRate4(int pCurrent, int pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return "" + format(getRate(pCurrent, pClosed), 2);
	}

	public static String formatRate4(long pCurrent, long pClosed) {
		if (pCurrent == 0 || pClosed == 0) {
			return "--";
		}
		return "" + format(getRate(pCurrent, pClosed), 2);
	}

	/**
	 * pRate is in hundredths of a percent. 123 gives getRate(10123, 10000) = 123, then "1.23",
	 * then 1.23f. Zero returns 0 directly.
	 */
	public static float formatRateHuge(int pRate) {
		if (pRate == 0) {
			return 0;
		}
		return Float.valueOf(format(getRate(pRate + 10000, 10000), 2)).floatValue();
	}

	/**
	 * Same calculation as formatRateHuge, returned as a string with "%", or "--" for zero.
	 */
	public static String formatRateHuge1000(int pRate) {
		if (pRate == 0) {
			return "--";
		}
		return format(getRate(pRate + 10000, 10000), 2) + "%";
	}

	/**
	 * Same as formatRateHuge1000, without the "%".
	 */
	public static String formatRateHuge1000_2(int pRate) {
		if (pRate == 0) {
			return "--";
		}
		return "" + format(getRate(pRate + 10000, 10000), 2);
	}

	/**
	 * Reads pLast only to check for the "--" marker and returns "--" when it matches. A zero
	 * pCurrent prints as "0.00". Otherwise pCurrent is treated as hundredths of a percent.
	 */
	public static String formatIncreasedRate(int pCurrent, String pLast) {
		if (pLast.equals("--")) {
			return "--";
		}
		if (pCurrent == 0) {
			return "0.00";
		}
		return "" + format(getRate(pCurrent + 10000, 10000), 2);
	}

	/**
	 * A zero on either side forces val to 0, so missing data gets the same color as no change. The
	 * sign of the difference then selects a getColor_ value.
	 */
	public static int getColor3(int pCurrent, int pPrevious) {
		int val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColor_(val);
	}

	public static int getColor3(long pCurrent, long pPrevious) {
		long val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColor_(val);
	}

	/**
	 * The int-pair version passes the difference to getColor4(int). The long-pair version calls
	 * getBondColor directly. Both end in getBondColor.
	 */
	public static int getColor4(int pCurrent, int pPrevious) {
		int val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColor4(val);
	}

	public static int getColor4(long pCurrent, long pPrevious) {
		long val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getBondColor(val);
	}

	/**
	 * Same zero handling as getColor3, then the theme-aware palette in getColor5(long).
	 */
	public static int getColor5(long pCurrent, long pPrevious) {
		long val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColor5(val);
	}

	public static int getColor3x(int pCurrent, int pPrevious) {
		int val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColor3x(val);
	}

	public static int getColorWhite4(int pCurrent, int pPrevious) {
		int val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getColorWhite3(val);
	}

	public static int getFiveColor(int pCurrent, int pPrevious) {
		int val = 0;
		if (pCurrent != 0 && pPrevious != 0) {
			val = pCurrent - pPrevious;
		}
		return getFiveColor(val);
	}

	public static int getColor4(int pValue) {
		return getBondColor(pValue);
	}

	public static int getColor4(long pValue) {
		return getBondColor(pValue);
	}

	/**
	 * Under the WHITE theme one set of three values is used and under any other theme a second
	 * set. Zero, positive and negative each get a different value.
	 */
	public static int getColor5(long pValue) {
		if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
			if (pValue == 0) {
				return 0xFF989898;
			}
			if (pValue > 0) {
				return 0xFFEF3939;
			}
			return 0xFF01AA3B;
		} else {
			if (pValue == 0) {
				return 0xFF7F8FA5;
			}
			if (pValue > 0) {
				return 0xFFE42C34;
			}
			return 0xFF3BAB59;
		}
	}

	/**
	 * The positive and negative values are the same in both branches, so the theme changes only
	 * the color returned for zero.
	 */
	private static int getBondColor(long pValue) {
		if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
			if (pValue == 0) {
				return 0xFF222222;
			}
			if (pValue > 0) {
				return 0xFFEF3939;
			}
			return 0xFF1EAC4E;
		}
		if (pValue == 0) {
			return 0xFFAAB9D1;
		}
		if (pValue > 0) {
			return 0xFFEF3939;
		}
		return 0xFF1EAC4E;
	}

	/**
	 * Non-zero values get fixed colors by sign. Only zero depends on the theme: one value under
	 * BLACK and another otherwise.
	 */
	public static int getColorWithTheme(int pValue) {
		if (pValue == 0) {
			return SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xFFC9CBDC : 0xFF555555;
		}
		return pValue > 0 ? 0xFFEF3939 : 0xFF4CA92A;
	}

	public static int getColorWithTheme(long pValue) {
		if (pValue == 0) {
			return SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xFFC9CBDC : 0xFF555555;
		}
		return pValue > 0 ? 0xFFEF3939 : 0xFF4CA92A;
	}

	public static int getColorWithTheme(int pCurrent, int pClose) {
		if (pCurrent != 0 && pClose != 0) {
			return pClose > 0 ? 0xFFEF3939 : 0xFF4CA92A;
		}
		return SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xFFC9CBDC : 0xFF555555;
	}

	public static int getColorWithTheme(long pCurrent, long pClose) {
		if (pCurrent != 0 && pClose != 0) {
			return pClose > 0 ? 0xFFEF3939 : 0xFF4CA92A;
		}
		return SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xFFC9CBDC : 0xFF555555;
	}

	/**
	 * getColor3x, getColor_ and getColorWhite3 ignore the theme. Each maps zero, positive and
	 * negative to its own three fixed values.
	 */
	public static int getColor3x(int pValue) {
		if (pValue == 0) {
			return 0xFF7C8794;
		}
		if (pValue > 0) {
			return 0xFFFA243A;
		}
		return 0xFF099C8B;
	}

	public static int getColor_(int pValue) {
		if (pValue == 0) {
			return 0xFF989898;
		}
		if (pValue > 0) {
			return 0xFFDD0000;
		}
		return 0xFF0DB800;
	}

	public static int getColorWhite3(int pValue) {
		if (pValue == 0) {
			return 0xFF333333;
		}
		if (pValue > 0) {
			return 0xFFE30000;
		}
		return 0xFF388F3C;
	}

	public static int getColor3x(long pValue) {
		if (pValue == 0) {
			return 0xFF7C8794;
		}
		if (pValue > 0) {
			return 0xFFFA243A;
		}
		return 0xFF099C8B;
	}

	public static int getColor_(long pValue) {
		if (pValue == 0) {
			return 0xFF989898;
		}
		if (pValue > 0) {
			return 0xFFDD0000;
		}
		return 0xFF0DB800;
	}

	/**
	 * Same three values as getColor(int), returned under a different name.
	 */
	public static int getFiveColor(int pValue) {
		if (pValue == 0) {
			return 0xFF7C8794;
		}
		if (pValue > 0) {
			return 0xFFEF3939;
		}
		return 0xFF4CA92A;
	}

	public static int getColorWithNewTheme(int pCurrent, int pClose) {
		if ((pCurrent == 0) || (pClose == 0)) {
			return 0xFF5E5E5E;
		}

		if (pClose > 0) {
			return 0xFFFA243A;
		} else {
			return 0xFF099C8B;
		}
	}

	/**
	 * Uses the same three values as getColor3x, with a different value for zero.
	 */
	public static int getColorWithNewTheme(long pValue) {
		return pValue == 0 ? 0xFF5E5E5E : pValue > 0 ? 0xFFFA243A : 0xFF099C8B;
	}

	/**
	 * Only distinguishes zero from non-zero, so negative and positive values get the same color.
	 */
	public static int getColor2(int pValue) {
		return pValue == 0 ? 0xFF00FF00 : 0xFFFF0000;
	}

	/**
	 * A zero on either side counts as no change. Otherwise the sign of pCurrent - pClose picks a
	 * value from getColor(int).
	 */
	public static int getColor(int pCurrent, int pClose) {
		int val = 0;
		if (pCurrent != 0 && pClose != 0) {
			val = pCurrent - pClose;
		}
		return getColor(val);
	}

	/**
	 * Compares two decimal strings by padding the shorter integer part with zeros so both have the
	 * same number of digits before the point. "9.5" against "10.2" becomes "09.5" against "10.2",
	 * and String.compareTo is negative. A null on either side gives the zero color.
	 */
	public static int getColor(String pSmall, String pBig) {
		if (pSmall == null || pBig == null) {
			return getColor(0);
		}
		int ss = pSmall.indexOf(".");
		int bb = pBig.indexOf(".");
		if (ss == -1) {
			ss = pSmall.length();
		}
		if (bb == -1) {
			bb = pBig.length();
		}
		int r = Math.max(ss, bb);
		while (ss < r) {
			pSmall = "0" + pSmall;
			ss++;
		}
		while (bb < r) {
			pBig = "0" + pBig;
			bb++;
		}
		return getColor(pSmall.compareTo(pBig));
	}

	/**
	 * The three values used by the getColor overloads: one for zero, one for positive, one for
	 * negative.
	 */
	public static int getColor(int pValue) {
		if (pValue == 0) {
			return 0xFF7C8794;
		}
		if (pValue > 0) {
			return 0xFFEF3939;
		}
		return 0xFF4CA92A;
	}

	public static int getColor(long pValue) {
		if (pValue == 0) {
			return 0xFF7C8794;
		}
		if (pValue > 0) {
			return 0xFFEF3939;
		}
		return 0xFF4CA92A;
	}

	/**
	 * A zero price prints as zeros with the matching number of decimals: "0.0" for level 1, "0.00"
	 * for level 2, and "0.000" for any other level.
	 */
	public static String formatLeve2Price(int pPrice, int pLevel) {
		if (pLevel == 1) {
			return pPrice == 0 ? "0.0" : format(pPrice, pLevel);
		} else if (pLevel == 2) {
			return pPrice == 0 ? "0.00" : format(pPrice, pLevel);
		} else {
			return pPrice == 0 ? "0.000" : format(pPrice, pLevel);
		}
	}

	/**
	 * A zero price shows "--". Any other price uses format with pLevel implied decimals.
	 */
	public static String formatPrice(int pPrice, int pLevel) {
		return pPrice == 0 ? "--" : format(pPrice, pLevel);
	}

	public static String formatPrice(long pPrice, int pLevel) {
		return pPrice == 0 ? "--" : format(pPrice, pLevel);
	}

	/**
	 * Zero shows "--". Otherwise the decimals are cut to pTailCount by the three-argument format.
	 */
	public static String formatPrice(long pPrice, int pLevel, int pTailCount) {
		return pPrice == 0 ? "--" : format(pPrice, pLevel, pTailCount);
	}

	/**
	 * Estimates the text width as three quarters of NUMBER_WIDTH per character instead of
	 * measuring it. It moves x by that width and always draws left-aligned.
	 */
	public static void paintKWords(Canvas canvas, String strText, int x, int y, int flags) {
		int length = NUMBER_WIDTH * 3 / 4 * strText.length();
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 3 / 4);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Allows half of NUMBER_WIDTH per character for placement. The drawn size is NUMBER_WIDTH
	 * times fontSize, so fontSize acts as a scale factor, not a pixel size.
	 */
	public static void paintBSWords(Canvas canvas, String strText, int x, int y, int flags, float fontSize) {
		int length = NUMBER_WIDTH * strText.length() / 2;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * fontSize);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Sets a fixed color on the shared paint, and that color stays for later draws. Placement
	 * allows a full NUMBER_WIDTH per character.
	 */
	public static void paintWords(Canvas canvas, String strText, int x, int y, int flags) {
		BaseFuction.mPaint2.setColor(0xFFFFFFFF);
		int length = NUMBER_WIDTH * strText.length();
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Width and vertical offset both come from textSize. The float offsets are subtracted from the
	 * int y and cut back to an int.
	 */
	public static void paintWords(Canvas canvas, String strText, int x, int y, int flags, float textSize) {
		BaseFuction.mPaint2.setColor(0xFFFFFFFF);
		int length = (int) (strText.length() * textSize);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= textSize;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= textSize / 2;
		}

		BaseFuction.mPaint2.setTextSize(textSize);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * The width comes from stringWidthWithPaint using whatever text size mPaint2 holds on entry.
	 * The three-quarter size is only applied just before drawing.
	 */
	public static void paintKWords2(Canvas canvas, String strText, int x, int y, int flags) {
		int length = BaseFuction.stringWidthWithPaint(strText, BaseFuction.mPaint2);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}
		if (strText == null) {
			strText = "--";
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 3 / 4);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Same placement as paintKWords2, drawn at six sevenths of NUMBER_WIDTH.
	 */
	public static void paintWords2(Canvas canvas, String strText, int x, int y, int flags) {

		int length = BaseFuction.stringWidthWithPaint(strText, BaseFuction.mPaint2);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}
		if (strText == null) {
			strText = "--";
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 6 / 7);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Allows half of NUMBER_WIDTH per character for placement but draws at the full NUMBER_WIDTH.
	 */
	public static void paintWords3(Canvas canvas, String strText, int x, int y, int flags) {
		int length = NUMBER_WIDTH * strText.length() / 2;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Same as paintWords3, but the caller's fontsize drives the width estimate, the vertical shift
	 * and the text size.
	 */
	public static void paintWords3(Canvas canvas, String strText, int x, int y, int fontsize, int flags) {
		int length = fontsize * strText.length() / 2;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= fontsize;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= fontsize / 2;
		}

		BaseFuction.mPaint2.setTextSize(fontsize);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}

	/**
	 * Zero shows as "--". Any other value is printed as is.
	 */
	public static String formatVolumn(int pVolumn) {
		return pVolumn == 0 ? "--" : String.valueOf(pVolumn);
	}

	/**
	 * Zero shows as "1" instead of "--".
	 */
	public static String formatVolumn2(int pVolumn) {
		return pVolumn == 0 ? "1" : String.valueOf(pVolumn);
	}
	
	/**
	 * When isKelvinLine is set, the value is multiplied by 100 through Functions.multiply before
	 * it is passed to KCVolManager.formatDealQueueVol. Otherwise the string comes back unchanged.
	 */
	public static String formatVolumn(String volume, boolean isKelvinLine) {
		return isKelvinLine ? KCVolManager.formatDealQueueVol(Functions.multiply(volume, "100").longValue()) : volume;
	}

	public static String formatVolumn(int pVolumn, int pUnit, boolean isKelvinLine, boolean reserved) {
		if (isKelvinLine) {
			// A zero pUnit counts as 1 on this path. Multiplying by 1L first keeps the product in
			// long arithmetic.
			return KCVolManager.formatDealQueueVol(pVolumn * 1L * (pUnit == 0 ? 1 : pUnit));
		}
		return formatVolumnHand(pVolumn, pUnit);
	}

	public static String formatVolumn(long pVolumn) {
		return pVolumn == 0 ? "--" : String.valueOf(pVolumn);
	}

	/**
	 * Divides by the lot size, which defaults to 100 when pUnit is 0, and rounds half up. 250 with
	 * unit 100 has remainder 50, and 50 * 2 >= 100, so the result is 3. 249 gives 2. Zero volume
	 * shows "-".
	 */
	public static String formatVolumnHand(long pVolumn, int pUnit) {
		if (pUnit == 0) {
			pUnit = 100;
		}
		if (pVolumn == 0) {
			return "-";
		}
		long unit = pUnit;
		// 余数不少于半手时进一
		int carry = pVolumn % unit * 2 >= unit ? 1 : 0;
		return "" + (pVolumn / unit + carry);
	}

	public static String formatVolumnHand(int pVolumn, int pUnit) {
		if (pUnit == 0) {
			pUnit = 100;
		}
		if (pVolumn == 0) {
			return "-";
		}
		// 余数不少于半手时进一
		int carry = pVolumn % pUnit * 2 >= pUnit ? 1 : 0;
		return "" + (pVolumn / pUnit + carry);
	}

	/**
	 * Zero gives "-" and Integer.MIN_VALUE gives an empty string. Other values get two implied
	 * decimals and "%", so 1234 gives "12.34%".
	 */
	public static String formatRate(int pVolumn) {
		String pRate = "";
		if (pVolumn == 0) {
			pRate = "-";
		} else if (pVolumn == 0x80000000) {
			pRate = "";
		} else {
			pRate = format(pVolumn, 2) + "%";
		}
		return pRate;
	}

	/**
	 * Values of 100000 and above are divided by 10000 with integer division and get the "万"
	 * suffix, so 123456 gives "12万". Smaller non-zero values print in full.
	 */
	public static String formatVolumnGu(long pVolumn) {
		String volumn = "";
		if (pVolumn == 0) {
			volumn = "-";
		} else {
			volumn = String.valueOf(pVolumn);
			if (pVolumn >= 100000) {
				volumn = pVolumn / 10000 + "万";
			}
		}
		return volumn;
	}

	/**
	 * Only strings made of digits are parsed. An empty or too-large digit string makes parseInt
	 * throw, and the input comes back unchanged.
	 */
	private static String formatVolStr(String volume) {
		if (volume != null && TextUtils.isDigitsOnly(volume)) {
			try {
				volume = formatVolumnGu(Integer.parseInt(volume));
			} catch (Exception e) {

			}
		}
		return volume;
	}

	/**
	 * The sign selects the inflow or outflow prefix, and Functions.formatNumString2 is always
	 * given the magnitude. Zero gets a fixed inflow text.
	 */
	public static String formatZJL(long pValue) {
		if (pValue > 0) {
			return "资金净流入" + Functions.formatNumString2(pValue);
		}
		if (pValue < 0) {
			return "资金净流出" + Functions.formatNumString2(pValue * -1);
		}
		return "资金净流入0万";
	}

	public static String formatZJL_2(long pValue) {
		if (pValue > 0) {
			return "资金净流入金额" + Functions.formatNumString2(pValue);
		}
		if (pValue < 0) {
			return "资金净流出金额" + Functions.formatNumString2(pValue * -1);
		}
		return "资金净流入金额0万";
	}

	/**
	 * Markets 'B' and 'C' use the low price and 'M' uses the high price. Any other market shows
	 * "--", and a zero price also shows "--" through formatPrice.
	 */
	public static String formatZYBuy(char MarketID, int pPricehigh, int pPricelow, int pPricePrecision) {
		String zybuy = "--";
		switch (MarketID) {
		case 'B':
		case 'C':
			zybuy = formatPrice(pPricelow, pPricePrecision);
			break;
		case 'M':
			zybuy = formatPrice(pPricehigh, pPricePrecision);
			break;

		}
		return zybuy;
	}

	/**
	 * Mirror of formatZYBuy: 'B' and 'C' use the high price and 'M' uses the low price.
	 */
	public static String formatZYSell(char MarketID, int pPricelow, int pPricehigh, int pPricePrecision) {
		String zysell = "--";
		switch (MarketID) {
		case 'B':
		case 'C':
			zysell = formatPrice(pPricehigh, pPricePrecision);
			break;
		case 'M':
			zysell = formatPrice(pPricelow, pPricePrecision);
			break;

		}
		return zysell;
	}

	/**
	 * Level 1 gives one decimal, level 2 gives two, and anything else gives a whole number.
	 * DecimalFormat rounds half-even by default.
	 */
	public static String formatNumber(double pVolumn, int pLevel) {
		DecimalFormat df = new DecimalFormat();
		if (pLevel == 1) {
			df.applyPattern("0.0");
		} else if (pLevel == 2) {
			df.applyPattern("0.00");
		} else {
			df.applyPattern("0");
		}
		return df.format(pVolumn);
	}

	/**
	 * The input is counted in 亿. Values under 10000 print with "亿". Larger values are divided by
	 * 10000 and get two decimals with "万亿", so 12345 gives "1.23万亿". Zero or negative values give
	 * "--".
	 */
	public static String formatVolumn4Index(int pVolumn) {
		String volumn = "";
		if (pVolumn > 0) {
			if (pVolumn < 10000) {
				volumn = pVolumn + "亿";
			} else {
				double temp = (double) pVolumn / 10000;
				DecimalFormat df = new DecimalFormat();
				df.applyPattern("0.00");
				volumn = df.format(temp) + "万亿";

			}

		} else {
			volumn = "--";
		}
		return volumn;
	}

	public static String formatSpecialNumber(long num) {
		String buffer = String.valueOf(num);
		String strtext = "";
		if (num < 1) {
			strtext = formatNumber((double) num * 10000D, 0);
		} else if (num >= 1 && num < 100) {
			strtext = formatNumber(num, 2) + "万";
		} else if (num >= 100 && num < 1000) {
			strtext = formatNumber(num, 1) + "万";
		} else if (num >= 1000 && num < 10000) {
			strtext = formatNumber(num, 0) + "万";
		} else if (num >= 10000 && buffer.length() < 7) {
			strtext = formatNumber((double) num / 10000D, 2) + "亿";
		} else if (buffer.length() >= 7 && buffer.length() < 8) {
			strtext = formatNumber((double) num / 10000D, 1) + "亿";
		} else {
			strtext = formatNumber((double) num / 10000D, 0) + "亿";
		}

		return strtext;
	}

	/**
	 * Under 10000 prints as a whole number. Up to 1000000 the value is divided by 10000 with two
	 * decimals and "万" (123456 gives "12.35万"), then one decimal, then none. From 100000000 the
	 * value is divided by 100000000 and gets "亿", again with fewer decimals as the digit count
	 * grows.
	 */
	public static String formatSpecialNumber2(long num) {
		String buffer = String.valueOf(num);
		String strtext = "";
		if (num < 10000) {
			strtext = formatNumber(num, 0);
		} else if (num >= 10000 && num < 1000000) {
			strtext = formatNumber((double) num / 10000D, 2) + "万";
		} else if (num >= 1000000 && num < 10000000) {
			strtext = formatNumber((double) num / 10000D, 1) + "万";
		} else if (num >= 10000000 && num < 100000000) {
			strtext = formatNumber((double) num / 10000D, 0) + "万";
		} else if (num >= 100000000 && buffer.length() < 11) {
			strtext = formatNumber((double) num / 100000000D, 2) + "亿";
		} else if (buffer.length() >= 11 && buffer.length() < 12) {
			strtext = formatNumber((double) num / 100000000D, 1) + "亿";
		} else {
			strtext = formatNumber((double) num / 100000000D, 0) + "亿";
		}

		return strtext;
	}

	/**
	 * Under 10000 prints in full. Larger values are divided by 10000 and keep at most one decimal,
	 * rounded half up: 12345 gives "1.2万" and 10000 gives "1万".
	 */
	public static String formatVolumnPrice(long pvolumn) {
		String volumn = "";

		if (pvolumn < 10000) {
			volumn = String.valueOf(pvolumn);
		} else {
			double temp = (double) pvolumn / 10000;
			DecimalFormat df = new DecimalFormat("0.#");
			df.setRoundingMode(RoundingMode.HALF_UP);
			volumn = df.format(temp) + "万";
		}
		return volumn;
	}

	/**
	 * Expects an HHMM number. One leading zero is added to shorter values, so 930 becomes "0930"
	 * and then "09:30". Input that is still too short throws, which the catch turns into "-".
	 */
	public static String formatTime(int pHour) {
		String time = "-";
		try {
			String timestr = String.valueOf(pHour);

			if (timestr.length() < 4) {
				timestr = "0" + timestr;
			}
			String hour = timestr.substring(0, 2);
			String minute = timestr.substring(2, 4);
			time = hour + ":" + minute;
		} catch (Exception ex) {
			time = "-";
		}
		return time;
	}

	/**
	 * Expects an HHMMSS number, padded to six digits, and the seconds are dropped. 93015 becomes
	 * "093015" and then "09:30".
	 */
	public static String formatTimemMore(int pHour) {
		String time = "-";
		try {
			String timestr = String.valueOf(pHour);
			while (timestr.length() < 6) {
				timestr = "0" + timestr;
			}

			String hour = timestr.substring(0, 2);
			String minute = timestr.substring(2, 4);
			time = hour + ":" + minute;
		} catch (Exception ex) {
			time = "-";
		}
		return time;
	}

	/**
	 * Joins the parts as two-digit fields and parses the result as an int, so a leading zero on
	 * the year is lost. Parse failure returns 0.
	 */
	public static int formatTime(int year, int month, int day) {
		String newstring = "";
		try {
			if (year < 10) {
				newstring = newstring + "0" + year;
			} else {
				newstring = newstring + year;
			}
			if (month < 10) {
				newstring = newstring + "0" + month;
			} else {
				newstring = newstring + month;
			}
			if (day < 10) {
				newstring = newstring + "0" + day;
			} else {
				newstring = newstring + day;
			}
			return Integer.parseInt(newstring);
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Builds "year-MM-dd HH:mm:ss". The year is printed as given and every other field is padded
	 * to two digits.
	 */
	public static String formatTime(int year, int month, int day, int hour, int minute, int second) {
		String newstring = "";
		try {
			newstring = "" + year + "-";
			if (month < 10) {
				newstring = newstring + "0" + month + "-";
			} else {
				newstring = newstring + month + "-";
			}
			if (day < 10) {
				newstring = newstring + "0" + day;
			} else {
				newstring = newstring + day;
			}
			if (hour < 10) {
				newstring = newstring + " 0" + hour;
			} else {
				newstring = newstring + " " + hour;
			}
			if (minute < 10) {
				newstring = newstring + ":0" + minute;
			} else {
				newstring = newstring + ":" + minute;
			}
			if (second < 10) {
				newstring = newstring + ":0" + second;
			} else {
				newstring = newstring + ":" + second;
			}
		} catch (Exception ex) {
			newstring = "";
		}
		return newstring;
	}

	/**
	 * The value is shifted left by 4 bits per step of the multiplier, which multiplies it by 16 to
	 * that power. With top bits 01 and a low field of 5, the result is 5 << 4 = 80.
	 */
	public static long parseLong(int pValue) {
		// 高两位为倍数，低30位为数值
		int Multiple = (pValue >>> 30) & 0x3;
		if (0 == Multiple)
			return pValue & 0x3FFFFFFF;
		else {
			return ((long) (pValue & 0x3FFFFFFF)) << (4 * Multiple);
		}
	}

	/**
	 * Bit 29 is read as a sign flag. On the zero-multiplier path, a set flag forces the high bits
	 * of the int to one, so the 30-bit field is read as a negative number. The other path applies
	 * the same 4-bits-per-step shift as parseLong.
	 */
	public static long parseLongWithSign(int pValue) {
		int Multiple = (pValue >>> 30) & 0x3;
		if (0 == Multiple) {
			int isNegative = pValue >>> 29;
			isNegative &= 0x1;
			if (0 == isNegative)
				return pValue & 0x3FFFFFFF;
			else {
				return (~(pValue | ((Multiple | 0xC) << 28)) + 1) * -1;
			}
		} else {
			long val = pValue & 0x3FFFFFFF;
			int isNegative = pValue >>> 29;
			isNegative &= 0x1;
			if (0 != isNegative) {
				val = (~(pValue | ((Multiple | 0xC) << 28)) + 1) * -1;
			}
			return val << (4 * Multiple);
		}
	}

	/**
	 * Removes a single trailing "%" if there is one. Null, empty, or strings without a trailing
	 * "%" come back as given.
	 */
	public static String removePercent(String pNum) {
		if (!TextUtils.isEmpty(pNum) && pNum.endsWith("%")) {
			return pNum.substring(0, pNum.length() - 1);
		} else {
			return pNum;
		}
	}

	/**
	 * decimalnum 3 gives three decimals, 1 gives one, and any other value gives two. Trailing
	 * zeros are kept.
	 */
	public static String formatNumberWithDecimal(float f, int decimalnum) {
		String m = "";
		switch (decimalnum) {
		case 3:
			m = "###0.000";
			break;
		case 1:
			m = "###0.0";
			break;
		default:
			m = "###0.00";
			break;
		}
		return String.valueOf(new DecimalFormat(m).format(f));
	}

	public static String formatNumberWithDecimal(int f, int decimalnum) {
		String m = "";
		switch (decimalnum) {
		case 3:
			m = "###0.000";
			break;
		case 1:
			m = "###0.0";
			break;
		default:
			m = "###0.00";
			break;
		}
		return String.valueOf(new DecimalFormat(m).format(f));
	}

	/**
	 * Only markets 'T' and 'C' show a price, and only when the high and low prices are equal and
	 * not zero. Every other case shows "--".
	 */
	public static String getCKJ(char MarketID, int pPricehigh, int pPricelow, int pPricePrecision) {
		String ckj = "--";
		switch (MarketID) {
		case 'T':
		case 'C':

			if (pPricehigh == pPricelow && pPricehigh != 0) {
				ckj = Drawer.formatPrice(pPricehigh, pPricePrecision);
			} else {
				ckj = "--";
			}
			break;

		}
		return ckj;
	}

	/**
	 * Markets 'C' and 'B' show the high price through formatPrice. Any other market shows "--".
	 */
	public static String formatCKJ(char pMarketID, int pPricehigh, int pPricePrecision) {
		String ckj = "--";
		switch (pMarketID) {
		case 'C':
		case 'B':
			ckj = Drawer.formatPrice(pPricehigh, pPricePrecision);
			break;
		}
		return ckj;
	}

	/**
	 * For 'T' and 'C' markets with equal, non-zero high and low prices, pVolume is shown. When
	 * pVolume is zero, pVolume2 is shown instead.
	 */
	public static String getPPL(char MarketID, int pPricehigh, int pPricelow, int pVolume, int pVolume2) {
		String ppl = "--";
		switch (MarketID) {
		case 'T':
		case 'C':

			if (pPricehigh == pPricelow && pPricehigh != 0) {
				if (pVolume == 0) {
					ppl = StockChartUtility.formatVolumn(pVolume2);
				} else {
					ppl = StockChartUtility.formatVolumn(pVolume);
				}
			} else {
				ppl = "--";
			}
			break;

		}
		return ppl;
	}

	/**
	 * Markets 'C' and 'B' print the raw number. Other markets show "--".
	 */
	public static String formatPPL(char MarketID, int pVolume2) {
		String ppl = "--";
		switch (MarketID) {
		case 'C':
		case 'B':
				ppl = pVolume2 + "";
			break;

		}
		return ppl;
	}

	/**
	 * Same flow as getPPL.
	 */
	public static String getWPPL(char MarketID, int pPricehigh, int pPricelow, int pVolume, int pVolume2) {
		String ppl = "--";
		switch (MarketID) {
		case 'T':
		case 'C':

			if (pPricehigh == pPricelow && pPricehigh != 0) {
				if (pVolume == 0) {
					ppl = StockChartUtility.formatVolumn(pVolume2);
				} else {
					ppl = StockChartUtility.formatVolumn(pVolume);
				}
			} else {
				ppl = "--";
			}
			break;

		}
		return ppl;
	}

	/**
	 * Markets 'C' and 'B' print pWPPL as a raw number. Any other market shows "--".
	 */
	public static String formatWPPL(char MarketID, int pWPPL) {
		String ppl = "--";
		switch (MarketID) {
		case 'C':
		case 'B':
			ppl = pWPPL + "";
			break;

		}
		return ppl;
	}

	/**
	 * For 'T', 'C' and 'M', the label depends on
	 * DzhConstCustom.isSupportThreeMarketStock20200107(). 'B' and 'O' have fixed labels, and any
	 * other market shows "--".
	 */
	public static String formatZRFS(char MarketID) {

		String ppl = "--";
		switch (MarketID) {
		case 'T':
			ppl = DzhConstCustom.isSupportThreeMarketStock20200107() ? "大宗交易" : "协议转让";
			break;
		case 'C':
			ppl = DzhConstCustom.isSupportThreeMarketStock20200107() ? "集合竞价交易" : "集合竞价";
			break;
		case 'B':
			ppl = "集合竞价+连续竞价";
			break;
		case 'M':
			ppl = DzhConstCustom.isSupportThreeMarketStock20200107() ? "做市交易" : "做市转让";
			break;
		case 'O':
			ppl = "其他类型";
			break;
		default:
			ppl = "--";
			break;

		}
		return ppl;
	}

	public static String formatTPBJ(int pRealStat) {
		String ppl = "--";
		// 第0位为停牌标志，第8位表示停牌时是否接受申报
		if ((pRealStat & 0x00000001) == 0) {
			ppl = DzhConstCustom.isSupportThreeMarketStock20200107() ? "正常交易" : "正常转让";
		} else {
			// A clear bit 8 selects the label for orders still being accepted during the halt.
			if (((pRealStat >>> 8) & 0x00000001) == 0)
				ppl = "停牌，接受申报";
			else
				ppl = "停牌，不接受申报";
		}
		return ppl;
	}

	/**
	 * Values 1 to 3 map to the three tier labels. Any other value shows "--".
	 */
	public static String formatFCXX(int mark) {
		String ppl = "--";
		switch (mark) {
		case 1:
			ppl = "基础层";
			break;
		case 2:
			ppl = "创新层";
			break;
		case 3:
			ppl = "精选层";
			break;
		default:
			ppl = "--";
		}
		return ppl;
	}

	public static String formatZRZT(int pRealStat) {
		String ppl = "--";
		// Bit 9 is checked before bit 10, so when both are set the bit 9 label is returned.
		if (((pRealStat >>> 9) & 0x00000001) == 1) {
			ppl = "首日挂牌";
		} else if (((pRealStat >>> 10) & 0x00000001) == 1) {
			ppl = "新增股票挂牌";
		} else
			ppl = "正常状态";

		return ppl;
	}

	/**
	 * Only 'T' and 'C' markets get a value. Equal, non-zero low and high prices give "--".
	 * Otherwise the low price is shown, falling back to pCurrent when the low price is zero.
	 */
	public static String getZYSell(char MarketID, int pPricelow, int pPricehigh, int pPricePrecision, int pCurrent) {
		String zysell = "--";
		switch (MarketID) {
		case 'T':
		case 'C':
			if (pPricelow == pPricehigh && pPricelow != 0) {
				zysell = "--";
			} else {
				if (pPricelow == 0) {
					zysell = formatPrice(pCurrent, pPricePrecision);
				} else {
					zysell = formatPrice(pPricelow, pPricePrecision);
				}
			}
			break;

		}
		return zysell;
	}

	/**
	 * Same rule as getZYSell, but it shows the high price and falls back to pCurrent when the high
	 * price is zero.
	 */
	public static String getZYBuy(char MarketID, int pPricelow, int pPricehigh, int pPricePrecision, int pCurrent) {
		String zybuy = "--";
		switch (MarketID) {
		case 'T':
		case 'C':
			if (pPricelow == pPricehigh && pPricelow != 0) {
				zybuy = "--";
			} else {
				if (pPricehigh == 0) {
					zybuy = formatPrice(pCurrent, pPricePrecision);
				} else {
					zybuy = formatPrice(pPricehigh, pPricePrecision);
				}

			}
			break;
		}
		return zybuy;
	}

	/**
	 * 获取字符类型的两位小数
	 */
	public static String get2Float(float f) {
		// The BigDecimal holds the exact binary value of the float before rounding half up to two
		// places. The "0.00#" pattern then always prints at least two decimals.
		BigDecimal b = new BigDecimal(f);
		f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return new DecimalFormat("0.00#").format(f);
	}

	/**
	 * 按数值大小保留两位、一位或不保留小数
	 */
	public static String formatPrice(String pRightPrice) {
		String afterRightPrice = "";
		try {
			float rightPrice = Float.parseFloat(pRightPrice);
			// Example: "12.3" gives "12.30", "123.456" gives "123.5", and "12345.6" is cut at the
			// point to "12345". A string that cannot be parsed returns an empty string.
			if (rightPrice < 100) {
				afterRightPrice = String.format("%.2f", rightPrice);
			} else if (rightPrice >= 100 && rightPrice < 1000) {
				afterRightPrice = String.format("%.1f", rightPrice);
			} else {
				String aaa = String.valueOf(rightPrice);
				afterRightPrice = aaa.substring(0, aaa.indexOf('.'));
			}
		} catch (Exception e) {

		}
		return afterRightPrice;
	}

	/**
	 * Zero shows "--". Any other value is rounded to two decimals and gets "%".
	 */
	public static String formatPriceWithRatio(float pTemp2) {
		if (pTemp2 == 0) {
			return "--";
		} else {
			return get2Float(pTemp2) + "%";
		}
	}

	/**
	 * Float version of formatSpecialNumber2 with the same thresholds and suffixes.
	 */
	public static String formatSpecialNumber2(float pPrice) {
		String buffer = String.valueOf(pPrice);
		String strtext = "";
		if (pPrice < 10000) {
			strtext = formatNumber(pPrice, 0);
		} else if (pPrice >= 10000 && pPrice < 1000000) {
			strtext = formatNumber((double) pPrice / 10000D, 2) + "万";
		} else if (pPrice >= 1000000 && pPrice < 10000000) {
			strtext = formatNumber((double) pPrice / 10000D, 1) + "万";
		} else if (pPrice >= 10000000 && pPrice < 100000000) {
			strtext = formatNumber((double) pPrice / 10000D, 0) + "万";
		} else if (pPrice >= 100000000 && buffer.length() < 11) {
			strtext = formatNumber((double) pPrice / 100000000D, 2) + "亿";
		} else if (buffer.length() >= 11 && buffer.length() < 12) {
			strtext = formatNumber((double) pPrice / 100000000D, 1) + "亿";
		} else {
			strtext = formatNumber((double) pPrice / 100000000D, 0) + "亿";
		}

		return strtext;
	}

	/**
	 * Same as drawNumber, except the caller's fontsize sets both the text size and the vertical
	 * offset, instead of NUMBER_WIDTH and NUMBER_HEIGHT.
	 */
	public static void drawNumber(Canvas canvas, String strText, int x, int y, int flags, int fontsize) {
		Align align = Align.LEFT;
		if ((flags & UI_FLAG_RIGHT) != 0) {
			align = Align.RIGHT;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			align = Align.CENTER;
		}

		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= fontsize;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= fontsize / 2;
		}

		BaseFuction.mPaint2.setTextSize(fontsize);
		if (strText == null) {
			strText = "--";
		}
		if (strText.equals("null")) {
			strText = "";
		}
		BaseFuction.drawString2(strText, x, y, align, canvas);
	}

	/**
	 * Sets the caller's color on the shared paint and measures the width with stringWidth2 before
	 * the text size is changed.
	 */
	public static void paintKWords(Canvas canvas, String strText, int x, int y, int color,int flags) {
		BaseFuction.mPaint2.setColor(color);
		int length = BaseFuction.stringWidth2(strText);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}
		if (strText == null) {
			strText = "--";
		}

		BaseFuction.mPaint2.setTextSize(NUMBER_WIDTH * 6 / 7);
		// With RIGHT set, x was first moved left by the width, so adding it back and drawing
		// right-aligned puts the end of the text at the x the caller passed.
		if ((flags & UI_FLAG_RIGHT) != 0) {
			BaseFuction.drawString2(strText, x + length, y, Align.RIGHT, canvas);
		}else {
			BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
		}
	}
	/**
	 * Estimates the width as fontSize per character. The text is still moved vertically by
	 * NUMBER_HEIGHT, not by fontSize.
	 */
	public static void paintKWords(Canvas canvas, String strText, int x, int y, int color, int flags,int fontSize) {
		BaseFuction.mPaint2.setColor(color);
		int length = fontSize * strText.length();
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= NUMBER_HEIGHT / 2;
		}

		BaseFuction.mPaint2.setTextSize(fontSize);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			BaseFuction.drawString2(strText, x + length, y, Align.RIGHT, canvas);
		}else {
			BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
		}
	}
	
	/**
	 * Sets the caller's color on the shared paint, measures the width with stringWidth2, shifts x
	 * and y, then draws left-aligned at fontSize.
	 */
	public static void paintWords(Canvas canvas, String strText, int x, int y, int color,int fontSize,int flags) {
		BaseFuction.mPaint2.setColor(color);
		int length = BaseFuction.stringWidth2(strText);
		if ((flags & UI_FLAG_RIGHT) != 0) {
			x -= length;
		} else if ((flags & UI_FLAG_HCENTER) != 0) {
			x -= length / 2;
		}
		if ((flags & UI_FLAG_BOTTOM) != 0) {
			y -= fontSize;
		} else if ((flags & UI_FLAG_VCENTER) != 0) {
			y -= fontSize / 2;
		}
		if (strText == null) {
			strText = "--";
		}
		BaseFuction.mPaint2.setTextSize(fontSize);
		BaseFuction.drawString2(strText, x, y, Align.LEFT, canvas);
	}
	
}
