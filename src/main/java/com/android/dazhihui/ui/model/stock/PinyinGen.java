/*
 * Turns Chinese text into pinyin with the ICU transliterator, one character at a time, building
 * the initials and the full spelling together.
 */
package com.android.dazhihui.ui.model.stock;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音：用于把语音识别出的股票名换成拼音首字母进行搜索。
 */
public class PinyinGen {

	/**
	 * Created on first use under the class lock and then shared by every call.
	 */
	private static Transliterator transliterator;

	/**
	 * {initials, full pinyin} of the text, for example "平安银行" gives {"PAYH", "PINGANYINHANG"};
	 * null when the text cannot be converted.
	 */
	public static String[] getPinyins(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			synchronized (PinyinGen.class) {
				if (transliterator == null) {
					transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
				}
			}
			StringBuilder initials = new StringBuilder();
			StringBuilder full = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				// Each character is converted alone so its first letter can be taken; characters
				// that trim to nothing, such as spaces, add nothing.
				String syllable = transliterator.transliterate(text.substring(i, i + 1)).trim().toUpperCase(Locale.US);
				if (syllable.length() == 0) {
					continue;
				}
				initials.append(syllable.charAt(0));
				full.append(syllable);
			}
			// Latin letters pass through, so "A股" gives {"AG", "AGU"}; text with nothing
			// convertible gives null.
			return initials.length() == 0 ? null : new String[]{initials.toString(), full.toString()};
		} catch (RuntimeException e) {
			return null;
		}
	}
}
