package com.android.dazhihui.ui.screen.stock;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockChartParserUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Chart screen for one stock. It matches each response to the request field that sent it by
 * reference, so a response to a request that has since been replaced no longer matches its field
 * and is handled by the generic branch or ignored.
 */
public class StockChartFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener,
		StockChartPager.OnPageChangeListener,
		NetworkManager.MarketDispatchListener, ILoginListener,
		StockBottomFastWidget.TradeViewShowState, ILogoutListener,
		StockBottomFastWidget.ChangeFaceListener,
		StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
	// 页面的状态
	public enum FragmentStatus {
		RESUME, STOP
	};
	private StockRefreshViewPager refreshStockChartPager;
	private StockChartPager mViewPager;
	private StockVo mStockVo;
	private IndexStockChartBottomWidget mDpIndexWidget;
	private StockChartContainer mCurrentContainer;
	private StockBottomFastWidget mStockBottomFastWidget;
	private HistoryMinChartView history_minchart_view;
	private NioRequest mPlateLinkageReq;
	private HttpRequest mStockPollInfoRequest;
	private NioRequest mReq2939;
	// 2955attr请求
	private NioRequest mReq2955Attr;
	private NioRequest mAuto2940Req;
	private NioRequest mDynamicReq;
	public NioRequest mRefreshRequest;
	private NioRequest mAutoLevel2Req;
	private NioRequest mAutoKChartReq;
	private NioRequest mAutoMinChartReq;
	private NioRequest mPastKReq;
	private NioRequest mFiveDayReq;
	private NioRequest mAuto2985Req;
	private NioRequest mRegist2915Req;
	private NioRequest mRegist2978Req;
	private NioRequest mReq2206;
	public NioRequest extraRequest2;
	public NioRequest extraRequest3;
	private NioRequest mReq2918;
	private NioRequest mReq2919;
	private NioRequest mReq2920;
	private NioRequest mReq2928;
	private NioRequest mReq3371;
	private NioRequest mReq2929;
	private NioRequest mReq2958;
	private NioRequest mReq2990;
	private NioRequest mReq2997;
	private NioRequest mRequest3320;
	private NioRequest mRequest3344;
	private NioRequest mRequest3329;
	private NioRequest mRequest3435;
	private NioRequest mRequest3017;
	private NioRequest mReqExtend;
	private NioRequest mBondQuoteHistoryRequest;
	private NioRequest mBondDealHistoryRequest;
	private NioRequest mBondDetailRequest;	
	/**债券底部列表的请求*/
	private NioRequest mBondBottomListReq;	
	private NioRequest mBondCenterDataReq;

	/**
	 * Starts as RESUME, so responses are processed until the status is set to STOP.
	 */
	private FragmentStatus mFmtStatus = FragmentStatus.RESUME;
	// 动态行情连续超时的次数，超过上限后不再重新请求
	private int theTimeOutNumber = 0;
	private NioRequest debtReq;
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// 停止状态下只处理2978推送，收到后注销2978和2915的注册
		if (mFmtStatus == FragmentStatus.STOP) {
			if (response instanceof NioResponse) {
				NioResponse.ResponseData responseData = ((NioResponse) response).getData();
				if (responseData != null && responseData.data != null) {
					int resp_type = responseData.protocolType;
					if (resp_type == 2978) {
						requestUnRegist2978Data();
						unRegist2915Request();
					}

				}
			}
			return;
		}
		// 页面的处理（包括在前台和滑动切页等）
		if (response instanceof NioResponse) {
			// 多合一请求解析
			if (request == mAuto2940Req || request == mReq2939 
					|| request == mDynamicReq || request == extraRequest2
					|| request == extraRequest3
					|| request == mRefreshRequest
					|| request == mReq2918 || request == mReq2919
					|| request == mReq2920 || request == mReq2928
					|| request == mReq2958|| request == mReqExtend
					|| request == mAutoLevel2Req
					|| request == mAutoMinChartReq
					|| request == mAutoKChartReq
					|| request == mRegist2978Req
					|| request == mReq2206
					|| request == mPastKReq
					|| request == mReq2997
					|| request == mRegist2915Req
					|| request == debtReq
					|| request == this.mRequest3320
					|| request == mRequest3017
					|| request == mRequest3435) {
				NioResponse nioResponse = (NioResponse) response;
				NioResponse.ResponseData responseData = nioResponse.getData();
				if (responseData != null && responseData.data != null) {
					if (request == mRefreshRequest) {
						// 下拉刷新发出的请求返回后结束刷新状态
						Object refresh_object = mRefreshRequest.getExtraData();
						// The extra data must be a Boolean (true when sent by pull-to-refresh); a
						// null or other type here throws.
						if (((Boolean) refresh_object).booleanValue()) {
							refreshStockChartPager.onRefreshComplete();
						}
					}
					boolean isDynamic = false;
					if (request == mDynamicReq) {
						isDynamic = true;
						// Any dynamic reply resets the timeout counter, so the retry limit in
						// handleTimeout counts only consecutive timeouts.
						theTimeOutNumber = 0;
						Object refresh_object = mDynamicReq.getExtraData();
						if (((Boolean) refresh_object).booleanValue()) {// 判断是否正在刷新状态
							// The refresh spinner ends only on the protocol that redraws the
							// visible chart: 2940 or 2942 for minute and bond views, 2933 or 2944
							// for the K-line view.
							StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
							if (type == StockChartContainer.SwitchType.MIN_CHART
									|| type == StockChartContainer.SwitchType.BOND_DEAL
									|| type == StockChartContainer.SwitchType.BOND_QUOTE) {
								int resp_type = responseData.protocolType;
								if (resp_type == 2940
										|| resp_type == 2942) {
									refreshStockChartPager.onRefreshComplete();
								}
							} else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
								int resp_type = responseData.protocolType;
								if (resp_type == 2933
										|| resp_type == 2944) {
									refreshStockChartPager.onRefreshComplete();
								}
							}
						}
					}
					byte[] data = responseData.data;
					if (data == null) {
						return;
					} else if (data.length == 0 && request != mReq2939) {
						return;
					}
					int resp_type = responseData.protocolType;
					if (resp_type == 2939) {// 2939处理
						parse2939Data(data);
					} else if (resp_type == 2940) {// 2940处理
						parse2940Data(data);
						if (TradeHelper.isMarketMainboardTransformation()) {
							if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
								mStockBottomFastWidget.refreshUpperLowerlimits(mStockVo);
							}
							requestStock3344();
						}
						if (request == mAutoMinChartReq && checkGotoSzMarket(mStockVo)) {
							sendSzPublicRequest();
						}
						// Removing the pending message first keeps a single 2940 poll queued. The
						// delay is in seconds, so getTimeMinute() of 5 schedules the next poll
						// after 5000 ms.
						mRequestHandler.removeMessages(4);
						if (mFmtStatus != FragmentStatus.STOP) {
							mRequestHandler.sendEmptyMessageDelayed(4, StockController.getInstance().getTimeMinute() * 1000); // 2940请求间隔时间
						}
						guoyuanGrasp(mStockVo);
					} else if (resp_type == 2942) {// 2942处理
						parse2942Data(data, response);
						if (checkGotoSzMarket(mStockVo) && request != mAutoMinChartReq) {
							sendSzMinChart();
						}
					} else if (resp_type == 2922) {// 2922处理
						parse2922Data(data, isDynamic);
					} else if (resp_type == 2923) {// 2923处理
						parse2923Data(data, isDynamic);
					} else if (resp_type == 2924) {// 2924处理
						parse2924Data(data, isDynamic);
					} else if (resp_type == 2944) {// 2944处理
						parse2944Data((NioRequest)request, data);
						// The K-line poll (message 2) is rescheduled only when one of these
						// conditions holds; otherwise no new message 2 is queued here.
						if (!PushManager.getInstance().getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy)
								|| !getSzyLevel2Limit(mStockVo)
								|| Functions.checkSzyIsBreak(mStockVo)
								|| mStockVo.getMarketType() != 0) {
							mRequestHandler.removeMessages(2);
							if (mFmtStatus != FragmentStatus.STOP) {
								// getTimeKline() is in seconds; 10 gives a 10000 ms delay.
								mRequestHandler.sendEmptyMessageDelayed(2, StockController.getInstance().getTimeKline() * 1000);
							}
						}
					} else if (resp_type == 2933) {// 2933处理
						parse2933Data(data);
					} else if (resp_type == 2958) {// 2958处理
						parse2958Data(data);
					} else if (resp_type == 2918) {// 2918处理
						parse2918Data(data);
					} else if (resp_type == 2919) {// 2919处理
						parse2919Data(data);
					} else if (resp_type == 2920) {// 2920处理
						parse2920Data(data);
					} else if (resp_type == 2928) {// 2928处理
						parse2928Data(data);
					} else if (resp_type == 2204) {// 2204处理
						parse2204Data(data);
					} else if (resp_type == 2941) {// 2941处理
						parse2941Data(data);
					} else if (resp_type == 2990) {// 2990处理
						parse2990Data(data);
					} else if (resp_type == 3211) {// 3211处理
						parse3211Data(data);
					} else if (resp_type == 3212) {// 3212处理
						parse3212Data(data);
					} else if (resp_type == 3216) {// 3216处理
						parse3216Data(data);
					} else if (resp_type == 3214) {// 3214处理
						parse3214Data(data);
					} else if (resp_type == 3217) {// 3217处理
						parse3217Data(data);
					} else if (resp_type == 2965) {// 2965处理
						parse2965Data(data, isDynamic);
					} else if (resp_type == 2931) {// 2931处理
						parse2931Data(data);
					} else if (resp_type == 2930) {// 2930处理
						parse2930Data(data);
					} else if (resp_type == 2955) {// 2955处理
						parse2955Data(data);
					} else if (resp_type == 2915) {// 2915处理
						parse2915Data(data);
					} else if (resp_type == 2917) {// 2917处理
						parse2917Data(data);
					} else if (resp_type == 2206) {// 2206处理
						parse2206Data(data);
					} else if (resp_type == 2978) {// 2978处理
						parse2978Data(data);
						if (TradeHelper.isMarketMainboardTransformation()) {
							if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
								mStockBottomFastWidget.refreshUpperLowerlimits(mStockVo);
							}
							requestStock3344();
						}
						guoyuanGrasp(mStockVo);
					}  else if (resp_type == 2994) {// 2994处理
						parse2994Data(data);
					} else if (resp_type == 2987) {// 2987处理
						parse2987Data(data);
					} else if (resp_type == 2997) {// 2997处理
						parse2997Data(data);
					} else if (resp_type == 2973) {// 2973处理
						parse2973Data(data);
					} else if (resp_type == 2976) {// 2976处理
						parse2976Data(data);
					} else if (resp_type == 3205) {// 3205处理
						parse3205Data(data);
					} else if (resp_type == 3301) {//3301处理
				    	parse3301Data(data);
				    } else if (resp_type == 3302) {//3302处理
				    	parse3302Data(data);
				    } else if (resp_type == 3303) {//3303处理
				    	parse3303Data(data);
				    } else if (resp_type == 3304) {//3304处理
				    	parse3304Data(data);
				    }else if (resp_type == 3305) {//3305处理
				    	parse3305Data(data);
				    }else if (resp_type == 3331) {//3331处理
				    	parse3331Data(data);
				    }else if (resp_type == 3333) {//3333处理
				    	parse3333Data(data);
				    }else if (resp_type == 3017) {//3017处理
				    	parse3017Data(data);
				    }else if (resp_type == 3311) {//3311处理
				    	parse3311Data(data);
				    }else if (resp_type == 3312) {//3312处理
				    	parse3312Data(data);
				    }else if (resp_type == 3313) {//3313处理
				    	parse3313Data(data);
				    }else if (resp_type == 3314) {//3314处理
				    	parse3314Data(data);
				    }else if (resp_type == 3315) {//3315处理
				    	parse3315Data(data);
				    }else if (resp_type == 3320) {//3320处理
				    	parse3320Data(data,nioResponse.isZip());
				    }else if (resp_type == 3408) {//3408处理
				    	parse3408(data);
				    }else if (resp_type == 3435) {//3435处理
				    	parse3435Data(data);
				    //	归类债券协议
				    } else if (resp_type == 3353
							|| resp_type == 3354
							|| resp_type == 3356
							|| resp_type == 3357
							|| resp_type == 3358
							|| resp_type == 3360) {
					// The last flag tells the bond parser whether this reply belongs to the
					// bottom-list request.
					StockChartParserUtil.parseBondResponse((NioRequest) request,(NioResponse) response,request == mBondBottomListReq, this);
				}
				}
				// 获取债券分时和五日行情和委托行情
			} else if (request == mBondBottomListReq
					|| request == mBondDetailRequest
					|| request == mBondCenterDataReq
					|| request == mBondDealHistoryRequest
					|| request == mBondQuoteHistoryRequest){
				NioResponse nioResponse = (NioResponse) response;
				if (StockChartParserUtil.isBondResponse(nioResponse.getData().protocolType)) {
					StockChartParserUtil.parseBondResponse((NioRequest)request,nioResponse,request == mBondBottomListReq,this);
				}
				// The detail view's pull-to-refresh ends when either history request answers, even
				// if the protocol was not a bond one. Each step of the chain may be null, so each
				// is checked.
				if (request == mBondDealHistoryRequest || request == mBondQuoteHistoryRequest) {
					BondDetailSwitchView<BondContainer> detailSwitchView = null;
					BondContainer detailContainer = null;
					if (mCurrentContainer != null) {
						detailContainer = mCurrentContainer.getBondContainer();
					}
					if (detailContainer != null) {
						detailSwitchView = detailContainer.getDetailSwitchView();
					}
					if (detailSwitchView != null) {
						detailSwitchView.onRefreshComplete();
					}
				}
			} else if (request == mRequest3329) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse3329AttrData(data);
				// Clearing the field makes this a one-time request; later replies to it no longer
				// match and fall to the generic branch.
				mRequest3329 = null;
			} else if (request == mRequest3344) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				// Unlike the neighbouring branches, null or empty data is passed on here, so
				// parse3344Data receives it unfiltered.
				parse3344Data(data);
			} else if (request == mReq3371) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse3371Data(request, data);
			} else if (request == mReq2955Attr) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2955AttrData(data);
			} else if (request == mReq2990) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2990Data(data);
			} else if (request == mPlateLinkageReq) {
				parsePlateLinkageReq(((NioResponse) response).getData());
			} else if (request == mReq2929) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2929Data(request, data);
			} else if (request == mFiveDayReq || request == mAuto2985Req) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				NioResponse nioResponse = (NioResponse) response;
				parse2985Data(data, nioResponse.isZip());
			} else {
				NioResponse nioResponse = (NioResponse) response;
				byte[] data = nioResponse.getData() != null ? nioResponse.getData().data : null;
				if (data == null) {
					return;
				}
				int type = nioResponse.getData().protocolType;
				// Replies from requests that no longer match a field arrive here; only 3010 and
				// 2933 are used.
				if (type == 3010) {// 3010处理(个股异动)
					try {
						// The request's extra data must be a SwitchType. Any exception from the
						// cast or the parser is swallowed, so a bad 3010 reply is silently
						// skipped.
						parse3010Data(data, (StockChartContainer.SwitchType) request.getExtraData());
					} catch (Exception e) {
					}
				} else if (type == 2933) {// 2933处理
					if (data == null || data.length == 0) {
						return;
					}
					parse2933Data(data);
				}
			}
		} else if (response instanceof HttpResponse && request == mStockPollInfoRequest) {
			parseStockPollInfoData(((HttpResponse) response).getContent());
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		if (mReq2939 == request) {
			// A 2939 timeout is retried every time, with no limit.
			request2939StaticData();
		} else if (mDynamicReq == request) {
			// 超时后重新请求动态行情，次数有上限
			if (theTimeOutNumber <= 3) {
				clearRequest();
				requestDynamicData();
				theTimeOutNumber++;
			}
			// The spinner is ended even after the retry limit is reached, so a pull-to-refresh
			// never stays open on timeouts.
			if (((Boolean) mDynamicReq.getExtraData()).booleanValue()) {
				refreshStockChartPager.onRefreshComplete();
			}
		} else if (request == mRefreshRequest) {
			if (((Boolean) mRefreshRequest.getExtraData()).booleanValue()) {
				refreshStockChartPager.onRefreshComplete();
			}
		} else if (mRequest3344 == request) {
			// Clearing the field on timeout means a late 3344 reply no longer matches this branch.
			mRequest3344 = null;
		}
	}

	/**
	 * 隐藏历史分时界面
	 */
	public void hideHistoryMinChartView() {
		// In portrait the bottom fast widget is shown again even when the history view is already
		// hidden.
		if (isAdded()) {
			Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = cf.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				mStockBottomFastWidget.setVisibility(View.VISIBLE);
			}
		}

		if (!isHistoryMinChartViewVisiable()) {
			return;
		}
		history_minchart_view.setVisibility(View.GONE);
		// The three scroll and drag locks taken while the history view is shown are released
		// together; the K-line scroll view is reached only if each container level exists.
		refreshStockChartPager.setCanScrool(true);
		mViewPager.setDragAble(true);
		if (mCurrentContainer != null) {
			if(mCurrentContainer.getKChartContainer() != null){
				if(mCurrentContainer.getKChartContainer().getmScrollView()!= null){
					mCurrentContainer.getKChartContainer().getmScrollView().setScroolEnable(true);
				}
			}
		}
	}

	/**
	 * 隐藏大盘指数底部控件并调整图表的底部边距
	 */
	public void hideIndexBottomWidget() {
		if (!isAdded()) {
			return;
		}
		// In landscape this runs even when the widget is already gone, so the margin is set again
		// for the current orientation.
		if (mDpIndexWidget != null && mViewPager != null
				&& (mDpIndexWidget.getVisibility() != View.GONE
						|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			mDpIndexWidget.setVisibility(View.GONE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait uses no bottom margin; landscape keeps R.dimen.dip35 at the bottom of
				// the pager.
				layoutParams.bottomMargin = 0;
			} else {
				layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip35);
			}
			mViewPager.setLayoutParams(layoutParams);
			mDpIndexWidget.requestLayout();
		}
	}
}
