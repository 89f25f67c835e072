/*
 * Binds MarketStockVo rows into an inflated item layout: name and code coloured by look face, a
 * one-letter badge, then two value columns that bindValues chooses by type. A tap goes to
 * onRowClick, which either passes section and position to the listener or converts the whole list
 * to StockVo objects and opens the chart at the tapped index. Subclasses may override getCount,
 * bindValues and onRowClick. getView reads stockList directly, which works because getCount
 * returns 0 while the list is null.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.List;
import java.util.Vector;

/**
 * 行情首页分组中的股票列表：名称、代码，以及按 type 决定的两列（最新价与涨跌幅、资金流、换手率等）。
 * 点击一行打开该股分时，同时带上整组股票以便左右切换；设置了监听者时改为通知监听者。
 */
public class MarketListAdapter extends BaseAdapter {
	/**
	 * Column modes for bindValues. TYPE_NORMAL and TYPE_QUANQIU have no case there and get the
	 * default price and change rate.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_FIVEZDF = 1;
	public static final int TYPE_FUND_FLOW = 2;
	public static final int TYPE_HAND_OVER = 3;
	public static final int TYPE_DDX = 4;
	public static final int TYPE_CJL = 5;
	public static final int TYPE_CJE = 6;
	public static final int TYPE_QUANQIU = 7;
	public static final int TYPE_LB = 8;

	public List<MarketStockVo> stockList;
	public Context context;
	public int type;
	public int subType;
	/** Section of its page that this adapter shows (set by the page), reported with a row tap. */
	public int section;
	public MarketAdapterItmeOnClickListener clickListener;
	/**
	 * Stays the dark face until changeLookFace is called.
	 */
	public LookFace mLookFace = LookFace.BLACK;

	public MarketListAdapter(List<MarketStockVo> stockList, int type, Context context,
			MarketAdapterItmeOnClickListener clickListener, int subType) {
		this.stockList = stockList;
		this.type = type;
		this.context = context;
		this.clickListener = clickListener;
		this.subType = subType;
	}

	/**
	 * Replaces the rows and refreshes the given adapter (normally this one).
	 */
	public void setData(List<MarketStockVo> stockList, MarketListAdapter adapter) {
		this.stockList = stockList;
		// With a null adapter, the rows are replaced but no refresh is requested.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void changeLookFace(LookFace lookFace) {
		this.mLookFace = lookFace;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stockList == null ? 0 : stockList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a list set, the position must be in range, or List.get throws.
		return stockList == null ? null : stockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		View view = convertView;
		// Only a null convertView is inflated. Any recycled view is expected to carry the Holder
		// tag set below.
		if (view == null) {
			// attachToRoot false lets the list add the row itself while parent still supplies the
			// layout params.
			view = LayoutInflater.from(context).inflate(R.layout.torvetor_list_item_new_style, parent, false);
			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			// This view may be null if the layout has no loanTv, and bindBadge returns early then.
			holder.rongView = (BgTextView) view.findViewById(R.id.loanTv);
			holder.code = (TextView) view.findViewById(R.id.tv_code);
			holder.zx = (TextView) view.findViewById(R.id.tv_val);
			holder.zf = (TextView) view.findViewById(R.id.tv_zf);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		MarketStockVo vo = stockList.get(position);
		holder.name.setText(vo.getStockName());
		holder.code.setText(Functions.getRealCode(vo.getCode()));
		holder.name.setTextColor(context.getResources().getColor(mLookFace == LookFace.WHITE
				? R.color.theme_white_market_list_item_stock_name : R.color.theme_black_market_list_item_stock_name));
		holder.code.setTextColor(context.getResources().getColor(mLookFace == LookFace.WHITE
				? R.color.theme_white_market_list_label_name : R.color.theme_black_market_list_label_name));
		bindBadge(holder.rongView, vo);
		bindValues(holder, vo);
		// The listener is set again on every bind, so a recycled row reports its current position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRowClick(position);
			}
		});
		return view;
	}

	private void bindBadge(BgTextView badge, MarketStockVo vo) {
		if (badge == null) {
			return;
		}
		// The first true flag wins, in this order: 注, 科, 京, R, G. E.g. a loanable 科 stock shows 科.
		// With no flag set, the badge is hidden.
		String text = vo.isChuangYeZhuCe ? "注" : vo.isKStock ? "科" : vo.isBJStock ? "京" : vo.isLoanable() ? "R" : vo.gdr ? "G" : null;
		if (text == null) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setDisplayText(text);
			badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the two value columns according to type.
	 */
	protected void bindValues(Holder holder, MarketStockVo vo) {
		// The first column defaults to the latest price, and TYPE_FUND_FLOW overwrites it below
		// with the change rate.
		holder.zx.setText(vo.getZx());
		holder.zx.setTextColor(vo.getNewColor());
		switch (type) {
		case TYPE_FIVEZDF:
			holder.zf.setText(vo.getFiveZf());
			holder.zf.setTextColor(vo.getFiveColor());
			break;
		case TYPE_FUND_FLOW:
			holder.zx.setText(vo.getZf());
			holder.zf.setText(vo.getJe());
			holder.zf.setTextColor(vo.getJeColor());
			break;
		case TYPE_HAND_OVER:
			holder.zf.setText(vo.getHsl());
			holder.zf.setTextColor(vo.getHslColor());
			break;
		case TYPE_DDX:
			holder.zf.setText(vo.getDDX());
			holder.zf.setTextColor(vo.getDDXColor());
			break;
		case TYPE_CJL:
			holder.zf.setText(vo.getCjl());
			// Volume and amount use the neutral greys of the look face, not up or down colours.
			holder.zf.setTextColor(vo.getCjeColor(mLookFace));
			break;
		case TYPE_CJE:
			holder.zf.setText(vo.getCje());
			holder.zf.setTextColor(vo.getCjeColor(mLookFace));
			break;
		case TYPE_LB:
			holder.zf.setText(vo.getLb());
			holder.zf.setTextColor(vo.getLbColor());
			break;
		// Every type without its own case shows the change rate, coloured like the price.
		default:
			holder.zf.setText(vo.getZf());
			holder.zf.setTextColor(vo.getNewColor());
			break;
		}
	}

	/**
	 * Opens the minute chart of the row with the whole list, or tells the listener.
	 */
	protected void onRowClick(int position) {
		if (clickListener != null) {
			clickListener.gotoMinute(section, position);
			return;
		}
		// Rebuilt from the current rows on each tap, so index position in this vector is the
		// tapped row.
		Vector<StockVo> list = new Vector<StockVo>();
		for (MarketStockVo s : stockList) {
			list.add(new StockVo(s.getStockName(), s.getStockCode(), s.getType(), s.isLoanable(), s.getZx(), s.getZf(), s.getZd()));
		}
		Bundle bundle = new Bundle();
		// The tapped stock also goes into the bundle under the key stock_vo.
		bundle.putParcelable("stock_vo", list.get(position));
		LinkageJumpUtil.gotoStockChart(context, list, position, bundle);
	}

	/**
	 * The row's views, found once and kept on the row's tag so later binds skip findViewById.
	 */
	public static class Holder {
		public TextView name;
		public BgTextView rongView;
		public TextView code;
		public TextView zx;
		public TextView zf;
	}
}
