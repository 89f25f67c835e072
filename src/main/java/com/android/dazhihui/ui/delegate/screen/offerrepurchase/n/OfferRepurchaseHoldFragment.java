/*
 * Shows the user's repurchase holdings as a list whose rows carry advance, continue and detail
 * buttons, and totals the held amount and, unless the flag turns it off, the expected profit.
 * handListReqBack receives each result set and sums the amount column into the current-amount
 * label. When expected profit is shown, it also computes each row's profit with calculateProfit,
 * appends it to the adapter's right-value list and adds it to the total label. The constructor's
 * flag check sets isShowExpect and mountKey, which findViews, handListReqBack and gotoAdvance read
 * later. Row buttons open the advance or continue screen with fields copied from the row's data
 * table, or a detail popup that is built once and refilled for each row.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class OfferRepurchaseHoldFragment extends TradeTableBaseFragment {
	private TextView cur_num_tv, total_num_tv,cur_num_tv0;
	private LinearLayout yqsy_ll;
	private SelfPopwindow mPopupWindow;
	private CustomTextView[] value_tv;
	private String expectNum, curNum;
	/**
	 * Parses the compact day strings of the start, end and delay fields. A value in any other form
	 * throws ParseException, which marks that row's profit as --.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Row field passed as the repurchase amount to the advance screen: 1040 when expected profit
	 * is hidden, 1044 otherwise.
	 */
	private String mountKey;
	private boolean isShowExpect;

	/**
	 * Flags 8661 and 8635 hide the expected-profit block and read the amount from field 1040.
	 * Every other flag shows the block and uses 1044.
	 */
	public OfferRepurchaseHoldFragment() {
		//是否有预期收益
		if(DzhConstCustom.getFlag() == 8661 ||
				DzhConstCustom.getFlag() == 8635){
			isShowExpect = false;
			mountKey = "1040";
		}else{
			isShowExpect = true;
			mountKey = "1044";
		}
	}

	@Override
	public void initView() {
		LinearLayout mHolderView = (LinearLayout) mLayoutInflater.inflate(R.layout.offerrepurchase_hold_layout, null);
		setTradeContentView(mHolderView);
		findViews(mHolderView);
		// Always starts in ORIGINAL style. The activity offers no style switch for this screen, so
		// it stays that way.
		showTableOrListView(QueryStyle.ORIGINAL);
	}

	// 查找相应组件
	private void findViews(View mHolderView) {
		if (mHolderView == null) {
			return;
		}
		cur_num_tv0 = (TextView) mHolderView.findViewById(R.id.cur_num_tv0);
		cur_num_tv = (TextView) mHolderView.findViewById(R.id.cur_num_tv);
		yqsy_ll = (LinearLayout) mHolderView.findViewById(R.id.yqsy_ll);
		total_num_tv = (TextView) mHolderView.findViewById(R.id.total_num_tv);
		// Hiding the block here matches handListReqBack, which skips the profit work under the
		// same flag.
		if(!isShowExpect){
			//隐藏预期收益相关信息
			yqsy_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// sendFirstRequest does nothing, so this refresh loads the list each time the fragment
		// resumes.
		refreshTable();
	}

	@Override
	public void sendFirstRequest() {

	}

	@Override
	public void setInfoAdapterProperty(NewInfoAdapter infoAdapter) {
		infoAdapter.setShowType(7);
		// Flag 8661 gets no right-side field. Other flags show field 1048 on the right with its
		// own color and icon.
		if(DzhConstCustom.getFlag() != 8661){
			infoAdapter.setShowRightField(true);
			infoAdapter.setRightField("1048");
			infoAdapter.setRightColor(getResources().getColor(R.color.bjhg_right));
			infoAdapter.setRightDrawable(R.drawable.advance_value);
		}
		NewInfoInterface mNewInfoInterface = new NewInfoInterface() {

			@Override
			public void initViews(View extraView, InfoModel model) {
				// nonNull turns a missing status into an empty string, so rows without field 1688
				// also hide the continue button.
				String status = Functions.nonNull(model.getDataTable().get("1688"));
				//状态为1或3时显示续作，否则隐藏续作
				if (status.equals("1") || status.equals("3")) {
				} else {
					extraView.findViewById(R.id.tv_continue).setVisibility(View.GONE);
				}

			}

			@Override
			public void onClick(InfoModel model, int id) {
				if (id == R.id.tv_advance) {
					
					gotoAdvance(model);
					
				} else if (id == R.id.tv_continue) {
					
					gotoContinue(model);

				} else if (id == R.id.tv_detail) {
					
					initPopwin(model);
				}

			}
		};
		// The three ids are the clickable views in the extra layout, and they come back to onClick
		// as id.
		infoAdapter.setExtraView(R.layout.offerrepurchase_hold_extra_view, mNewInfoInterface, R.id.tv_advance, R.id.tv_continue, R.id.tv_detail);
	}

	private void gotoAdvance(InfoModel model) {
		Hashtable<String, String> data = model.getDataTable();
		Bundle b = new Bundle();
		b.putString("title", getResources().getString(R.string.OfferRepurchaseMenu_TQGH));
		b.putString("name_Mark", data.get("1037"));
		b.putString("code_mark", data.get("1036"));
		// Field 1684 is used whenever its key is present, even if its value is empty. Only a
		// missing key falls back to 1696.
		String rateField = data.get("1684") == null ? "1696" : "1684";
		b.putString("mark_rate", data.get(rateField));
		b.putString("mark_start_date", data.get("1038"));
		b.putString("mark_end_date", data.get("1598"));
		// The amount comes from field 1040 or 1044, depending on the flag checked in the
		// constructor.
		b.putString("repurchase_amount", data.get(mountKey));
		b.putString("num", data.get("1221"));
		b.putString("callback", data.get("1800"));

		b.putString("account", data.get("1019"));
		b.putString("tradeid", data.get("1042"));
		b.putString("cjdate", data.get("1046"));
		b.putString("cjid", data.get("1050"));
		b.putString("tradenum", data.get("1040"));
		b.putString("owtdate", data.get("1039"));
		b.putString("xiweiid", data.get("1059"));
		startActivity(OfferRepurchaseAdvanceActivity.class, b);
	}

	private void gotoContinue(InfoModel model) {
		Hashtable<String, String> data = model.getDataTable();
		Bundle b = new Bundle();
		// Here the title is a literal string and the amount is always read from field 1044.
		b.putString("title", "续作");
		b.putString("name_Mark", data.get("1037"));
		b.putString("code_mark", data.get("1036"));
		b.putString("account", data.get("1019"));
		b.putString("account_type", data.get("1021"));
		b.putString("num", data.get("1221"));
		b.putString("callback", data.get("1800"));
		b.putString("mark_rate", data.get("1684"));
		b.putString("mark_start_date", data.get("1038"));
		b.putString("mark_end_date", data.get("1598"));
		b.putString("repurchase_amount", data.get("1044"));
		startActivity(OfferrepurchaseContinueActivity.class, b);
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData tabData, int scrollX, String[] fields, String[] values) {

	}

	@Override
	public String handData(String field, String value) {
		String result = "";
		// Only the hold category 12410 formats the four rate fields as percentages, returning an
		// empty string for an empty value. Every other field and category goes through the base
		// formatting.
		if (mCategory == 12410) {
			if ("1683".equals(field) ||"1684".equals(field) || "1696".equals(field) || "1803".equals(field)) {
				if (TextUtils.isEmpty(value)) {
					return result;
				} else {
					return Util.getPercent(value);
				}
			}
		}
		return super.handData(field, value);
	}
	
	@Override
	public void handListReqBack(DataHolder dh, IRequest req) {
		// num adds each row's field 1044 truncated to an int, so rows of 100.7 and 200 give 300.
		int count = dh.getRowCount();
		int num=0;
		// Running total of expected profit. Row values are added at full precision, and the total
		// is rounded again only for display.
		BigDecimal yqsyTemp=(new BigDecimal(0.0)).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		for(int i=0;i<count;i++){
			float f = Functions.parseFloat(dh.getString(i, "1044"));
			num += (int)f;
			
			if(isShowExpect){
				//处理预期收益
				String endDate = dh.getString(i, "1598");
				String startDate = dh.getString(i, "1038");
				String delayDate = dh.getString(i, "1287");
				String rate = dh.getString(i, "1683");
				String delayRate = dh.getString(i, "1696");
				
				try {
					Date endD, startD, delayD;
					int re;
					startD = sdf.parse(startDate);
					// Without a delay date, the term runs from the start date to the end date.
					// With one, it runs from the start date to the delay date, and a positive term
					// switches to the delay rate in field 1696.
					if(TextUtils.isEmpty(delayDate) || delayDate.equals("0")){
						//普通计算
						endD = sdf.parse(endDate);
						re = Util.daysBetween(startD, endD);
					}else{
						delayD = sdf.parse(delayDate);
						re = Util.daysBetween(startD, delayD);
						if(re > 0){
							// 使用延期利率
							rate = delayRate;
						}
					}

					// An empty rate still adds --, so the row gets a right-side value, then skips
					// to the next row.
					if (TextUtils.isEmpty(rate)) {
						infoAdapter.getRightValueList().add("--");
						continue;
					}
					// The term is passed in days with the truncated amount: rate 0.02, amount 5000
					// and 14 days give 0.02 × 5000 × 14 / 365 = 3.8356, shown as 3.84.
					BigDecimal yqsy = calculateProfit(rate, (int)f, re);
					yqsyTemp = yqsyTemp.add(yqsy);
					infoAdapter.getRightValueList().add((yqsy+""));
				} catch (ParseException e) {
					infoAdapter.getRightValueList().add("--");
				}
			}
		}
		cur_num_tv.setText(String.valueOf(num));
		
		if(isShowExpect){
			// A positive total shows in red with a plus sign and two decimals. A zero or negative
			// total shows 0.00 in black.
			double DYqsy = Util.getSafeDouble(yqsyTemp.toString());
			if(DYqsy > 0){
				total_num_tv.setTextColor(getResources().getColor(R.color.red));
				total_num_tv.setText("+" + yqsyTemp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			}else{
				total_num_tv.setTextColor(getResources().getColor(R.color.black));
				total_num_tv.setText("0.00");
			}
		}
	}

	private void initPopwin(InfoModel model) {
		Hashtable<String, String> data = model.getDataTable();
		// A null or empty data table shows nothing. The popup's rows are sized from dictHeaders on
		// first use and reused afterwards, so later calls only refill the values.
		if (data != null && data.size() > 0) {
			int len = dictHeaders.length;

			if (mPopupWindow == null) {
				LinearLayout mEntrustView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
				TableLayout mTableLayout = (TableLayout) mEntrustView.findViewById(R.id.auto_table);
				TableRow mAutoRows[] = new TableRow[len];
				CustomTextView[] name_tv = new CustomTextView[len];
				value_tv = new CustomTextView[len];

				for (int i = 0; i < dictHeaders.length; i++) {
					mAutoRows[i] = new TableRow(getActivity());
					mAutoRows[i].setGravity(Gravity.CENTER);
					name_tv[i] = new CustomTextView(getActivity());
					name_tv[i].setWidth(0);
					name_tv[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					name_tv[i].setTextColor(0xff6478b5);
					name_tv[i].setGravity(Gravity.LEFT);
					name_tv[i].setMaxSize(16);
					name_tv[i].setPadding(50, 5, 10, 5);
					mAutoRows[i].addView(name_tv[i]);
					name_tv[i].setText(dictHeaders[i]);

					value_tv[i] = new CustomTextView(getActivity());
					value_tv[i].setWidth(0);
					value_tv[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					value_tv[i].setTextColor(getActivity().getResources().getColor(R.color.black));
					value_tv[i].setGravity(Gravity.LEFT);
					value_tv[i].setMaxSize(16);
					value_tv[i].setPadding(50, 5, 50, 5);
					mAutoRows[i].addView(value_tv[i]);
					value_tv[i].setText("--");

					mTableLayout.addView(mAutoRows[i]);

				}

				mPopupWindow = new SelfPopwindow(getActivity());
				mPopupWindow.setCapitalRootView(mEntrustView);
				mPopupWindow.setTitle("详情");
			}

			for (int i = 0; i < len; i++) {
				// Values are trimmed only to test for emptiness. An empty value shows --, rate
				// fields show as percentages, and all other fields go through
				// TradeHelper.changeWithFields.
				String value = Functions.nonNull(data.get(dictFields[i])).trim();
				if (!TextUtils.isEmpty(value)) {
					if (("1683").equals(dictFields[i])
							|| ("1684").equals(dictFields[i])
							|| ("1696").equals(dictFields[i])
							|| ("1803").equals(dictFields[i])
							) {
						value_tv[i].setText(Util.getPercent(data.get(dictFields[i])));
					} else {
						value_tv[i].setText(TradeHelper.changeWithFields(dictFields[i], data.get(dictFields[i])));
					}
				} else {
					value_tv[i].setText("--");
				}
			}
			mPopupWindow.showPopupWindow(getActivity().getWindow().getDecorView());
		}
	}

	/**
	 * Takes the rate as a decimal string, the principal and the term in days. A rate that is not a
	 * number makes the BigDecimal constructor throw NumberFormatException.
	 */
	private BigDecimal calculateProfit(String lilv, int amount, int qx) {
		BigDecimal itemOne = new BigDecimal(lilv); //利率
	    BigDecimal itemTwo = new BigDecimal(amount); //本金
	    BigDecimal itemThree = new BigDecimal(qx);   //期限
	    // The division rounds half-up to 2 places: 0.035 × 10000 × 30 / 365 gives 28.77.
	    BigDecimal result = itemOne.multiply(itemTwo).multiply(itemThree).divide(new BigDecimal(365), 2, BigDecimal.ROUND_HALF_UP);
	    return result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

}
