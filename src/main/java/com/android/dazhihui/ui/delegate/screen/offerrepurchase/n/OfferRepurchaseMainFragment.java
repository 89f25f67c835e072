/*
 * Shows a table of repurchase products and a row of menu entries that open the related holding,
 * early-termination, cancel, continuation and query screens. The inherited table logic loads the
 * rows. handSaveData then copies every row into a static map keyed by field 1036, which any class
 * can read through getProductInfo. Tapping a row opens the entrust screen with that row's data.
 * DzhConstCustom.getFlag() is checked on every pass through several branches: it decides the table
 * flag, the header and tip view, whether cancel is shown, which cancel screen opens, and how rate
 * fields are formatted.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class OfferRepurchaseMainFragment extends TradeTableBaseFragment {
	/**
	 * Static, so it is shared by every instance and outlives the fragment. handSaveData empties it
	 * and refills it from each new response, and a later row with the same key replaces an earlier
	 * one.
	 */
	private static Map<String, Hashtable<String, String>> productsData = new HashMap<String, Hashtable<String, String>>();

	private final String[] SHOW_HEADERS = { "名称", "代码", "到期利率", "回购天数",
			"提前终止利率", "最少买入", "当日可用额度", "交易所" };
	private final String[] SHOW_FIELDS = { "1037", "1036", "1683", "1686",
			"1684", "1869", "1687", "1004" };

	private LinearLayout ll_holding;
	private LinearLayout ll_advance;
	private LinearLayout ll_cancel;
	private LinearLayout ll_sequel;
	private LinearLayout ll_search;

	private TextView tv_sequel;

	/**
	 * Must run on the inflated layout before registerListener, because registerListener sets
	 * listeners on the fields assigned here.
	 */
	private void findViews(View view) {
		if (view == null) {
			return;
		}
		ll_holding = (LinearLayout) view.findViewById(R.id.ll_holding);
		ll_advance = (LinearLayout) view.findViewById(R.id.ll_advance);
		ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		ll_sequel = (LinearLayout) view.findViewById(R.id.ll_sequel);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		tv_sequel = (TextView) view.findViewById(R.id.tv_sequel);
	}

	/**
	 * Returns null when no saved row carried this value in field 1036, including before any data
	 * has been saved.
	 */
	public static Hashtable<String, String> getProductInfo(String zdjysdm) {
		return productsData.get(zdjysdm);
	}

	/**
	 * ItemClick reads this label's current text to use as the title of the continuation screen.
	 */
	public static TextView getSequelView(OfferRepurchaseMainFragment fragment){
		return fragment.tv_sequel;
	}

	@Override
	public void refreshHead(int id) {
		super.refreshHead(id);
		refreshHeaders();
	}

	/**
	 * Runs after the base refreshHead so the dict arrays point at the headers and fields that call
	 * just set.
	 */
	private void refreshHeaders() {
		dictHeaders = headers;
		dictFields = fields;
	}

	@Override
	public void setTableFlag() {
		// Flag 8635 turns isOfferTable off, and any other flag value turns it on.
		if (DzhConstCustom.getFlag() == 8635) {
			isOfferTable = false;
		} else {
			isOfferTable = true;
		}
	}

	@Override
	public void initView() {
		LinearLayout rootView = (LinearLayout) mLayoutInflater.inflate(
				R.layout.offerrepurchase_main_layout, null);
		setTradeContentView(rootView);
		findViews(rootView);
		registerListener();

		// Only with flag 8635 does the table get a custom first header and the tip layout below
		// it.
		if (DzhConstCustom.getFlag() == 8635) {
			setHeaderFields("6002", "1037", "产品/代码");
			setParrentBottomView(mLayoutInflater.inflate(
					R.layout.offerrepurchase_main_tip_layout, null));
		}

	}

	private void registerListener() {
		ItemClick click = new ItemClick();
		ll_holding.setOnClickListener(click);
		ll_advance.setOnClickListener(click);
		ll_cancel.setOnClickListener(click);
		ll_sequel.setOnClickListener(click);
		ll_search.setOnClickListener(click);
		
		// With flag 8661 the cancel entry is hidden, so its branch in ItemClick cannot be reached.
		if(DzhConstCustom.getFlag() == 8661){
			ll_cancel.setVisibility(View.GONE);
		}

	}

	/**
	 * One listener instance serves all five entries and branches on the clicked view's id. Some
	 * targets receive the label under "name_Mark" and others under "title".
	 */
	public class ItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Bundle bundle = new Bundle();
			if (id == R.id.ll_holding) {
				bundle.putString("name_Mark", getResources().getString(
						R.string.OfferRepurchaseMenu_CC));
				startActivity(OfferRepurchaseFragmentActivity.class, bundle);
			} else if (id == R.id.ll_advance) {
				bundle.putString("title", getResources().getString(
						R.string.OfferRepurchaseMenu_TQGH));
				startActivity(OfferRepurchaseAdvanceActivity.class, bundle);
			} else if (id == R.id.ll_cancel) {
				// The cancel target depends on the flag. 8635 opens the tab screen with no extras,
				// 8660 reuses the fragment activity with "name_Mark", and every other value opens
				// the cancel screen with "title".
				if(DzhConstCustom.getFlag() == 8635){
					startActivity(OfferRepurchaseTabCancelActivity.class);
				} else if(DzhConstCustom.getFlag() == 8660) {
					bundle.putString("name_Mark",  getResources().getString(
							R.string.OfferRepurchaseMenu_CD));
					startActivity(OfferRepurchaseFragmentActivity.class, bundle);
				} else {
					bundle.putString("title", getResources().getString(
							R.string.OfferRepurchaseMenu_CD));
					startActivity(OfferRepurchaseCancelActivity.class, bundle);
				}
			} else if (id == R.id.ll_sequel) {
				bundle.putString("title", getSequelView(OfferRepurchaseMainFragment.this).getText().toString());
				startActivity(OfferrepurchaseContinueActivity.class, bundle);
			} else if (id == R.id.ll_search) {
				bundle.putString("title", getResources().getString(
						R.string.OfferRepurchaseMenu_CX));
				startActivity(OfferRepurchaseQueryMenu.class, bundle);
			}
		}
	}

	@Override
	public String handData(String fieldNum, String fieldValue) {
		// Only fields 1683 and 1684 are reformatted, and every other field returns null. With flag
		// 8635 a value such as "3.5" becomes "3.5%". Otherwise it goes through Util.getPercent and
		// then Util.getNonStr.
		if (fieldNum.equals("1683") || fieldNum.equals("1684")) {
			if (8635 == DzhConstCustom.getFlag()) {
				return Util.getNonStr(fieldValue) + "%";
			} else {
				return Util.getNonStr(Util.getPercent(fieldValue));
			}
		}
		return null;
	}

	@Override
	public int handleColors(DataHolder holder, int row, int col) {
		// A cell is highlighted only when its column's field is 1683 and the row has a non-null
		// value for it. Every other cell is black.
		if (fields[col].equals("1683")
				&& (holder.getString(row, "1683") != null)) {
			return getResources().getColor(R.color.color_fd8e67);
		} else {
			return Color.BLACK;
		}
	}

	@Override
	public void handSaveData(DataHolder holder, String[] allFields, int count) {
		// Clearing first keeps products from an earlier response out of the map. Each of the count
		// rows stores every field in allFields, with "" for missing values, and is keyed by its
		// 1036 value.
		productsData.clear();
		for (int i = 0; i < count; i++) {
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			for (int j = 0; j < allFields.length; j++) {
				String field = allFields[j];
				String data = holder.getString(i, field, "");
				parameters.put(field, data);
			}
			productsData.put(holder.getString(i, "1036", ""), parameters);
		}
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData layout, int index,
			String[] values, String[] data) {
		// The row's data travels as a serializable extra under "product".
		Hashtable<String, String> pro = getmTradeData(index);
		Bundle bundle = new Bundle();
		bundle.putString("title", getResources().getString(
				R.string.OfferRepurchaseMenu_HGSB));
		bundle.putSerializable("product", pro);
		startActivity(OfferRepurchaseEntrustActivity.class, bundle);
	}

	@Override
	public void tableLayoutSetAgain2(TableLayoutGroup layout) {
		tableLayout.setStockCodeColor(getResources().getColor(
				R.color.captial_stock_gray));
		tableLayout.setFirstColumnColorDifferent(false);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(
				R.color.white));
	}

	@Override
	public void sendFirstRequest() {
		// Passing true requests the first page, shared with the base class table loader.
		sendTableRequest(true);
	}

	@Override
	public void show() {
		super.show();
		// Reloads the table each time the fragment is shown again.
		refreshTable();
	}
}
