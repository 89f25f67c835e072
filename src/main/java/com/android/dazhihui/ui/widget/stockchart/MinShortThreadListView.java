/*
 * Shows a list of short-thread records (ShortThreadVo) under the minute chart, with a "查看更多"
 * footer that opens ShortThreadListActivity and a one-pixel header line. The adapter displays
 * mShortThreadVos directly, so handleResponse fills that same list and then calls refresh on the
 * adapter. Requests start in setAutoRefresh, which sends anything only after setHolder has
 * supplied a MinChartContainer whose stock code is "SH000001". Responses arrive through
 * mRequestAdapter, which forwards them to this view's IRequestListener methods. resume rebuilds
 * the request cycle, while stop, resetView and destory cancel it, and stop also empties the list.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MinShortThreadListView extends NoScrollListView
		implements IRequestListener, AdapterView.OnItemClickListener {
	private static final int ADD_MORE = 0x6f;

	private String code;
	private String name;
	/**
	 * handleResponse tells these apart by identity: an mAutoReq response replaces the list
	 * contents, and an mReq response appends to them.
	 */
	private NioRequest mReq, mAutoReq;
	private ShortThreadListAdapter mShortThreadListAdapter;
	private MinChartContainer minChartContainer;
	/**
	 * Milliseconds between automatic sends, passed to setAutoRequestPeriod. RefreshNUM is the
	 * record count written into the request.
	 */
	private int RefreshTime = 5 * 1000;
	private int RefreshNUM = 10;
	/**
	 * Handed to the adapter in init and never reassigned, only cleared or filled in place, so the
	 * adapter always shows this same list.
	 */
	private List<ShortThreadVo> mShortThreadVos = new ArrayList<ShortThreadVo>();
	/**
	 * Routes request callbacks back into this view, so every response, timeout and network error
	 * lands in handleResponse, handleTimeout or netException.
	 */
	private RequestAdapter mRequestAdapter = new RequestAdapter() {
		@Override
		public void handleResponseEx(IRequest aRequest, IResponse aResponse) {
			MinShortThreadListView.this.handleResponse(aRequest, aResponse);
		}

		@Override
		public void handleTimeoutEx(IRequest aRequest) {
			MinShortThreadListView.this.handleTimeout(aRequest);
		}

		@Override
		public void netExceptionEx(IRequest aRequest, Exception e) {
			MinShortThreadListView.this.netException(aRequest, e);
		}
	};
	private TextView more_line, moreView;// 查看更多View
	private int tabNumber = 4;
	/**
	 * Start position read from the most recent response header; resetdata puts it back to -1.
	 */
	private int begin = -1;
	/**
	 * Set true when setAutoRefresh sends, and cleared by any response, null response, timeout or
	 * network exception.
	 */
	private boolean isRefreshing = false;
	public List<SelfStock> selfStocks = null;
	/**
	 * Filled once in init with the codes of self-selected stocks whose type is 1. Other types are
	 * skipped.
	 */
	public Vector<String> selfStockCodes = new Vector<String>();

	public MinShortThreadListView(Context context) {
		super(context);
		init();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MinShortThreadListView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Header and footer are added before setAdapter, which older ListView versions require.
	 * applyLookFace runs last because it touches more_line, moreView and the adapter. The
	 * setAutoRefresh call here returns at once, because minChartContainer is still null during
	 * construction.
	 */
	private void init() {
		setOnItemClickListener(this);
		// 加载自选股数据
		selfStocks = SelfSelectedStockManager.getInstance()
				.getSelfStockVector();
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1)
				selfStockCodes.add(selfStocks.get(i).getStockCode());
		}
		resetdata();
		setAutoRefresh();
		// 添加查看更多
		moreView = new TextView(getContext());
		moreView.setHeight((int) getResources().getDimension(R.dimen.dip40));
		moreView.setText("查看更多");
		moreView.setGravity(Gravity.CENTER);
		moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				if (!(getContext() instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在非Activity环境中 设置一个新的启动模式 FLAG_ACTIVITY_NEW_TASK=Intent.FLAG_ACTIVITY_NEW_TASK
				}
				intent.setClass(getContext(), ShortThreadListActivity.class);
				getContext().startActivity(intent);
				Functions.statisticsUserAction("", 20468);
			}
		});
		more_line = new TextView(getContext());
		// One pixel tall, so it acts as a separator line; applyLookFace colours it, and
		// handleResponse shows it only when the list has records.
		more_line.setHeight(1);
		addHeaderView(more_line);
		more_line.setVisibility(View.GONE);
		// 设置list数据源
		mShortThreadListAdapter = new ShortThreadListAdapter(getContext());
		mShortThreadListAdapter.setListDatas(mShortThreadVos);
		setAdapter(mShortThreadListAdapter);
		applyLookFace(SettingManager.getInstance().getLookFace());
	}

	/**
	 * Returns paging and refresh state to "nothing loaded": begin -1, not refreshing, empty list.
	 */
	private void resetdata() {
		begin = -1;
		isRefreshing = false;
		if (mShortThreadVos != null)
			mShortThreadVos.clear();
	}

	/**
	 * Returns without sending unless a container is set and its stock code equals "SH000001",
	 * ignoring case; the local code shadows the field. The request carries frequency 3, start -1,
	 * RefreshNUM records and a type taken from ShortThreadManager.
	 */
	private void setAutoRefresh() {
		if (minChartContainer == null) return;
		String code = "";
		if (minChartContainer != null && minChartContainer.getStockVo() != null) {
			code = minChartContainer.getStockVo().getCode();
		}
		if (!"SH000001".equalsIgnoreCase(code)) {
			return;
		}
		isRefreshing = true;
		int type = ShortThreadManager.getInstance().getRequestType(false);
		WrapRequest wrap = new WrapRequest(3205);
		wrap.writeByte(3);// 频率
		wrap.writeInt(-1);// 起始
		wrap.writeShort(RefreshNUM);// 条数
		wrap.writeInt(type);// 类型
		mAutoReq = new NioRequest(wrap);
		mAutoReq.setWhatThis("MinShortThreadListView 3205 or 2976----自动包  mAutoRequest");
		mRequestAdapter.registRequestListener(mAutoReq);
		mRequestAdapter.setAutoRequestPeriod(RefreshTime);
		mRequestAdapter.sendRequest(mAutoReq);
		// The request is always sent once. It is only registered for periodic resending when the
		// current hour is below 15, so after that hour no further updates arrive.
		if (Functions.getTimeHour() < 15){
			mRequestAdapter.setAutoRequest(mAutoReq);
		}
	}

	/**
	 * Drops the periodic request and then clears whatever else the adapter still holds.
	 */
	private void stopRequest() {
		mRequestAdapter.removeRequest(mAutoReq);
		mRequestAdapter.clearRequest();
	}

	/** 皮肤设置 */
	public void applyLookFace(LookFace face) {
		mShortThreadListAdapter.notifyDataSetChanged();
		if (face != null) {
			switch (face) {
				case BLACK:
					setBackgroundColor(0xFF11141a);
					setDivider(new ColorDrawable(0xFF1d2029));
					setDividerHeight(1);
					more_line.setBackgroundColor(0xFF1b2027);
					break;
				case WHITE:
					setBackgroundColor(0xFFffffff);
					setDivider(new ColorDrawable(0xFFe5e5e5));
					setDividerHeight(1);
					more_line.setBackgroundColor(0xFFf0f0f0);
					break;
				default:
					break;
			}
		}
		moreView.setTextColor(face == LookFace.BLACK ? getResources()
				.getColor(R.color.min_tab_txt_theme_black) : getResources()
				.getColor(R.color.min_tab_txt_theme_white));
	}

	/**
	 * Call when the view is discarded; it shuts down the request adapter and removes its requests.
	 */
	public void destory() {
		mRequestAdapter.destory();
		stopRequest();
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request == mAutoReq) {
			NioResponse nioResponse = (NioResponse) response;
			// A null response ends here, before the footer and header visibility update at the end
			// of the method.
			if (nioResponse == null) {
				isRefreshing = false;
				return;
			}
			NioResponse.ResponseData responseData = nioResponse.getData();
			int protocalType = responseData.protocolType;
			if (protocalType == 2977) {
				byte[] byteArray = responseData.data;
				int count = 0;
				mShortThreadVos.clear();
				if (byteArray != null && byteArray.length != 0) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						count = response1.readShort(); // 记录数
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2977(response1);
							mShortThreadVos.add(0, vo);
						}
					} catch (Exception e) {
					}
					response1.close();
				}
				// Runs even when the payload was empty, so the cleared list is shown as empty.
				mShortThreadListAdapter.refresh();
			} else if (protocalType == 3205) {
				byte[] byteArray = responseData.data;
				int count = 0;
				mShortThreadVos.clear();
				if (byteArray != null && byteArray.length != 0) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						response1.readByte();
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						count = response1.readShort(); // 记录数
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode3205(response1);
							mShortThreadVos.add(0, vo);
						}

					} catch (Exception e) {
					}
					response1.close();
				}
				mShortThreadListAdapter.refresh();
			} else if (protocalType == 2976) {
				byte[] byteArray = responseData.data;
				mShortThreadVos.clear();
				if (byteArray != null) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						int count = response1.readShort(); // 条数
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2976(response1);
							// 2976 records carry no stock identity of their own, so each one is
							// stamped with this view's code and name fields.
							vo.code = code;
							vo.name = name;
							mShortThreadVos.add(0, vo);
						}

					} catch (Exception e) {
					}
					response1.close();
				}
				mShortThreadListAdapter.refresh();
			}
			isRefreshing = false;
		} else if (request == mReq) {
			NioResponse nioResponse = (NioResponse) response;
			if (nioResponse == null) {
				isRefreshing = false;
				return;
			}
			NioResponse.ResponseData responseData = nioResponse.getData();
			int protocalType = responseData.protocolType;
			if (protocalType == 2977) {
				byte[] byteArray = responseData.data;
				int count = 0;
				if (byteArray != null && byteArray.length != 0) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						count = response1.readShort(); // 记录数
						// The insert index is fixed before the loop, so new records go after the
						// old ones but in reverse order among themselves.
						int pos = mShortThreadVos.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2977(response1);
							mShortThreadVos.add(pos, vo);
						}
					} catch (Exception e) {
					}
					response1.close();
				}
				mShortThreadListAdapter.refresh();
			} else if (protocalType == 3205) {
				byte[] byteArray = responseData.data;
				int count = 0;
				if (byteArray != null && byteArray.length != 0) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						response1.readByte();
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						count = response1.readShort(); // 记录数
						int pos = mShortThreadVos.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode3205(response1);
							mShortThreadVos.add(pos, vo);
						}
					} catch (Exception e) {
					}
					response1.close();
				}
				mShortThreadListAdapter.refresh();
			} else if (protocalType == 2976) {
				byte[] byteArray = responseData.data;
				if (byteArray != null) {
					ParseResponse response1 = new ParseResponse(byteArray);
					try {
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						response1.readShort();
						begin = response1.readInt(); // 起始位置
						response1.readInt();
						int count = response1.readShort(); // 条数
						int pos = mShortThreadVos.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2976(response1);
							vo.code = code;
							vo.name = name;
							mShortThreadVos.add(pos, vo);
						}
					} catch (Exception e) {
					}
					response1.close();
				}
				mShortThreadListAdapter.refresh();
			}
			isRefreshing = false;
		}
		// This runs for any request, including one matching neither mAutoReq nor mReq. Footer and
		// header are visible exactly when the list has at least one record.
		moreView.setVisibility(mShortThreadVos.size() == 0 ? View.GONE
				: View.VISIBLE);
		more_line
				.setVisibility(mShortThreadVos.size() == 0 ? View.GONE
						: View.VISIBLE);
	}

	@Override
	public void handleTimeout(IRequest request) {
		isRefreshing = false;
	}

	@Override
	public void netException(IRequest request, Exception e) {
		isRefreshing = false;
	}

	/** 条目点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted past the header; those outside the records are ignored.
		position -= getHeaderViewsCount();
		// The footer's position maps to index size() after the header shift, so it fails this
		// check and its own click listener handles it. A record opens the stock chart for its
		// code, with the StockVo passed both directly and in the bundle under "stock_vo".
		if (position >= 0 && position < mShortThreadVos.size()) {
			ShortThreadVo vo = mShortThreadVos.get(position);
			StockVo stockVo = new StockVo("", vo.code, 1, false);
			Bundle bundle = new Bundle();
			bundle.putParcelable("stock_vo", stockVo);
			LinkageJumpUtil.gotoStockChart(getContext(), stockVo, bundle);
		}
	}

	public void resetView() {
		stop();
	}

	/**
	 * stop empties the list and removes the old auto request before setAutoRefresh builds a new
	 * one. startAutoRequestPeriod then resumes the adapter's periodic sending.
	 */
	public void resume() {
		stop();
		setAutoRefresh();
		mRequestAdapter.startAutoRequestPeriod();
	}

	/**
	 * This is the first point where setAutoRefresh can pass its container check and actually send.
	 */
	public void setHolder(MinChartContainer minChartContainer) {
		this.minChartContainer = minChartContainer;
		setAutoRefresh();
	}

	/**
	 * Leaves begin and isRefreshing as they are. It hides the footer but not the header line.
	 */
	public void stop() {
		mRequestAdapter.stop();
		stopRequest();
		mShortThreadVos.clear();
		mShortThreadListAdapter.notifyDataSetChanged();
		moreView.setVisibility(GONE);
	}
}
