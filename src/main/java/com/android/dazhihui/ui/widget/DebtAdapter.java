/*
 * Binds debt records to item_debt rows in a RecyclerView, one row per list entry. Three fields are
 * shown as given; the name field is shortened by getLimit8Char, which measures text by a width
 * weight rather than by character count. A null list gives zero rows.
 */
package com.android.dazhihui.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DebtBean;
import com.android.dazhihui.util.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

public class DebtAdapter extends RecyclerView.Adapter<DebtAdapter.MyHolder>{

	/**
	 * The list reference is kept as passed, so changes to that list show up only after the adapter
	 * is notified.
	 */
	public List<DebtBean.HyxxBean> debtItems = null;

	public DebtAdapter(List<DebtBean.HyxxBean> debtItems){
		this.debtItems = debtItems;
	}

	@NonNull
	@Override
	public DebtAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debt, parent, false);
		return new MyHolder(rootView);
	}

	@Override
	public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
		myHolder.lshText.setText(debtItems.get(position).getLsh());
		myHolder.dqrqText.setText(debtItems.get(position).getDqrq());
		myHolder.zqdmText.setText(debtItems.get(position).getZqdm());
		// Name is shortened to fit the column; see getLimit8Char.
		myHolder.zqmcText.setText(getLimit8Char(debtItems.get(position).getZqmc()));
	}

	@Override
	public int getItemCount() {
		if (debtItems != null) return debtItems.size();
		return 0;
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		public TextView lshText;
		public TextView dqrqText;
		public TextView zqdmText;
		public TextView zqmcText;

		public MyHolder(@NonNull View itemView) {
			super(itemView);
			lshText = itemView.findViewById(R.id.tv_lsh);
			dqrqText = itemView.findViewById(R.id.tv_dqrq);
			zqdmText = itemView.findViewById(R.id.tv_zqdm);
			zqmcText = itemView.findViewById(R.id.tv_zqmc);
		}
	}

	/**
	 * Returns "--" for null or empty, and strings of up to four characters unchanged. Each
	 * character weighs 1 if it is accepted by StringUtils.isNumeric or isAlpha, and 2 otherwise.
	 * E.g. "ABCDEFG" ends at weight 7 and is returned whole, "ABCDEFGHIJ" stops after eight
	 * letters and becomes "ABCD...", and five two-weight characters stop after four and become the
	 * first four plus "...".
	 */
	private static String getLimit8Char(String str) {
		if (str == null || str.equals("")) return "--";
		if (str.length() <= 4) return str;
		char[] chars = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		boolean endFlag = false;
		int index = 0;
		int eightChar = 0;//找到前八个字符
		while (!endFlag) {
			if (StringUtils.isNumeric(String.valueOf(chars[index])) || isAlpha(String.valueOf(chars[index]))) {
				eightChar++;
			} else {
				eightChar += 2;
			}
			sb.append(chars[index]);
			index++;
			// Reaching the last character ends the loop even when the weight is still 7 or less.
			if (chars.length - index == 0) {
				endFlag = true;
			}
			// Since a character weighs at most 2, a break here means at least four characters are
			// buffered, which keeps substring(0, 4) below in range.
			if (eightChar > 7) {//在第八个字符前结束
				break;
			}
		}
		// Eight ASCII letters set endFlag and break together, so they are returned whole.
		if (endFlag && sb.length() <= 8) {//是否到了结尾，如果到了结尾，并且总长度小于八，不截取，
			return sb.toString();
		}

		str = sb.substring(0, 4) + "...";
		return str;
	}

	//根据下标转换字符串
	private String getDate(String s) {
		if (s == null || s.equals("")) return "--";
		if (s.length() > 6) {
			s = s.substring(2, s.length());
		}
		return s;
	}

	public static boolean isAlpha(String name) {
		// Also matches spaces and the empty string.
		String regEx = "[a-z A-Z]*";
		return Pattern.compile(regEx).matcher(name).matches();
	}
}
