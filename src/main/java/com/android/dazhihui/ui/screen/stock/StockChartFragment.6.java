package com.android.dazhihui.ui.screen.stock;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.details.Handicap;
import com.android.dazhihui.ui.screen.stock.details.HandicapDetailsFactory;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StringUtils;
import com.torvetor.home.set.TypeFaceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.ArrayList;
import java.util.List;

public class StockChartFragment extends BaseFragment implements View.OnClickListener,
		StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
		ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
		StockBottomFastWidget.ChangeFaceListener, PullToRefreshBase.OnRefreshListener,StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

	private View mPopupWindowContentView;
	public TextView headerTextView;//正股价格
	public TextView infoText;//正股名称
	public TextView mChangeTextView; // 涨跌幅
	public View contentView;
	public RelativeLayout chartLayout;

	private String[] mStockDeatalCharts;// 股票分时表格数据
	private String[] mStockDeatalChartsLarge;// 股票分时表格数据(大)
	private String[] mIndexDetailsCharts;// 指数分时表格数据
	private String[] mFundDetailsCharts;// 基金分时表格数据
	private String[] mHGStockDeatalCharts;// 沪港股分时表格数据
	private String[] mZQStockDeatalCharts;// 债券分时表格数据
	private String[] mHKStockDeatalCharts;// 港股分时表格数据
	private String[] mNewThreeMarketDetailsCharts;// 新三板分时表格数据(20180501之前)
	private String[] mNewThreeMarketDetailsCharts20180501;// 新三板分时表格数据(20180501后)
	private String[] mNewThreeMarketDetailsCharts20200107;// 新三板分时表格数据(20200107后)
	private String[] mNorthExchangeDetailsCharts;// 北交所分时表格数据
	private String[] mCDRStockDeatalCharts;// 存托凭证数据
	private String[] mKeChuangStockDetailCharts;// 科创板表格数据
	private String[] mKeChuangCDRStockDetailCharts;// 科创板CDR表格数据
	private String[] mKeChuangStockLevel2DetailCharts;//新科创板
	private String[] mKeChuangCDRStockLevel2DetailCharts;//新科创板存托凭证
	private String[] mGDRStockDeatalCharts;//GDR
	private String[] mPublicOfferingStockDetailCharts;//公募REITS详情
	private String[] mBondStockDetailCharts;//新债详情
	private TextView[] mDeatalsTextViews;// 分时详细数据
	private StockVo mStockVo;
	private LinearLayout mMinuteDetailInfoLayout;
	private CustomScrollView mPlateLinkageScrollView;
	public int currentIndex;
	private PlateLinkageAdapter mPlateLinkageAdapter;
	private final List<PlateItem> mPlateLinkageItems = new ArrayList<PlateItem>();

	private int PlateLinkagePopMaxHeight;
	private int mPlateBg = -15263458;// 板块联动弹框背景颜色

	private int mPlateUpColor = -1099463;// 上涨特殊显示颜色，例如AH比价颜色
	private int mPlateDownColor = -11753174;// 下跌特殊显示颜色，例如AH比价颜色
	private int mPlateNormalColor = -4932146;

	/**
	 * Builds the popup content. It is a RelativeLayout whose scroll view holds the two-column
	 * detail list, an optional HK row, an optional underlying-stock row and the plate linkage
	 * grid, with a tap-to-close area below. All label arrays are reloaded from resources on every
	 * call.
	 */
	private View initMinuteDetailInfoPopupLayout() {
		mStockDeatalCharts = getResources().getStringArray(R.array.minute_stock_detail_array);
		mStockDeatalChartsLarge = getResources().getStringArray(R.array.minute_stock_detail_array_large);
		mHGStockDeatalCharts = getResources().getStringArray(R.array.minute_hg_stock_detail_array);
		mZQStockDeatalCharts = getResources().getStringArray(R.array.minute_zq_stock_detail_array);
		mHKStockDeatalCharts = getResources().getStringArray(R.array.minute_hk_stock_detail_array);
		mIndexDetailsCharts = getResources().getStringArray(R.array.minute_index_detail_array);
		mFundDetailsCharts = getResources().getStringArray(R.array.minute_fund_detail_array);
		mNewThreeMarketDetailsCharts = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array);
		mNewThreeMarketDetailsCharts20180501 = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array_new);
		mNewThreeMarketDetailsCharts20200107 = getResources().getStringArray(R.array.minute_xsb_stock_detail_array);
		mNorthExchangeDetailsCharts = getResources().getStringArray(R.array.minute_bj_stock_exchange_array);
		mCDRStockDeatalCharts = getResources().getStringArray(R.array.minute_cdr_stock_detail_array2);
		mGDRStockDeatalCharts = getResources().getStringArray(R.array.minute_gdr_stock_detail_array);
		// The Sci-Tech Board label variant is fixed here from the listing-status flag at build
		// time. It does not follow later status changes.
		mKeChuangStockDetailCharts = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ?
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock) :
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock02);
		mKeChuangCDRStockDetailCharts = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ?
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock) :
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock02);
		//新科创板
		mKeChuangStockLevel2DetailCharts = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2);
		mKeChuangCDRStockLevel2DetailCharts = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2);

		mPublicOfferingStockDetailCharts = getResources().getStringArray(R.array.public_offering_reits); //公募REITS详情
		mBondStockDetailCharts = getResources().getStringArray(R.array.minute_bond_new_detail_array); //新债详情

		// Label color and the row selector background follow the black or white face.
		int normalColor = mLookFace == LookFace.BLACK ? 0xffb4bdce : 0xff222222;
		int bgResource = mLookFace == LookFace.BLACK ? R.drawable.plate_linkage_list_selector : R.drawable.plate_linkage_list_selector_white;

		String[] detailData = mStockVo.getDetailData();
		int type = mStockVo.getType();
		int[] detailDataColor = mStockVo.getDetailDataColor();

		String[] showNames = null;
		Context mActivity = getActivity();
		RelativeLayout pbLayoout = new RelativeLayout(mActivity);
		pbLayoout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 底部详细数据layout
		mMinuteDetailInfoLayout = new LinearLayout(mActivity);
		mMinuteDetailInfoLayout.setOrientation(LinearLayout.VERTICAL);
		{
			LinearLayout buttomLayout = new LinearLayout(mActivity); // 左右两栏明细的容器
			buttomLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip8);
			layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip18);
			mMinuteDetailInfoLayout.addView(buttomLayout, layoutParams);
			// 左侧分时明细layout
			LinearLayout leftLayout = new LinearLayout(mActivity);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			leftLayoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			leftLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			buttomLayout.addView(leftLayout, leftLayoutParam);
			// 右侧分时明细layout
			LinearLayout rightLayout = new LinearLayout(mActivity);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams rightLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			rightLayoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			rightLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			buttomLayout.addView(rightLayout, rightLayoutParam);


			// The branches are tested in order and the first match wins, so moving one changes
			// which label set a stock gets. Type 0 counts as an index only on the
			// Shanghai/Shenzhen market, or on market 19 when that support switch is on.
			if (type == 0 && (StockHelper.isHsMarket(mStockVo.getCode()) || (DzhConstCustom.isSupportNorthernSyndromeFifty()&& Functions.getMarket(mStockVo.getCode()) == 19))) {
				showNames = mIndexDetailsCharts;

			}
			else if (StockHelper.isFundStock(type)&& type != 10 && type != 42) {
				showNames = mFundDetailsCharts;

			}
			else if (StockHelper.isHKStock(type,mStockVo.getMarketType())) {
				showNames = mHKStockDeatalCharts;
			}
			else if (type == 15) {
				showNames = mHGStockDeatalCharts;
			}
			else if(StockHelper.isBondNewStyle(mStockVo)){
				showNames = mBondStockDetailCharts;
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if (type == 3) {
				showNames = mZQStockDeatalCharts;
			}
			else if (type == 12) {
				// Titles, values and colors all come from the same Handicap, so the three arrays
				// line up. The titles are still pushed to mStockVo.
				Handicap handicap = new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (DzhConstCustom.isSupportBJStockExchange() && (StockHelper.isBjsStock(mStockVo.getStockExtendedStatus())
					|| StockHelper.isBjsStock(mStockVo.getCode()))) {
				showNames = mNorthExchangeDetailsCharts;
				// Entry 13 is dropped from both values and colors so they stay aligned with each
				// other. Either array keeps its original content when deleteIndex returns null.
				String[] details = StringUtils.deleteIndex(detailData, 13);
				if (details != null) {
					detailData = details;
				}
				int[] colors = StringUtils.deleteIndex(detailDataColor, 13);
				if (colors != null)
					detailDataColor = colors;
			}
			else if (DzhConstCustom.isSupportThreeMarketStock20200107() &&
					StockHelper.isShenSanBan(mStockVo.getMarketType())) {
				//深三板
				if (StockHelper.isSanBanIndex(mStockVo)) {
					showNames = mStockDeatalCharts;
				} else {
					showNames = mNewThreeMarketDetailsCharts20200107;
				}
			}
			else if ((StockHelper.isNewThreeMarketStock(type,mStockVo.getMarketType())) && ((mStockVo.getStockExtendRank() == 1 || mStockVo.getStockExtendRank() == 2))
					&& mStockVo.getTransferWay() > 0) {
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {//支持新三板挂牌标的清算方式变更（2018.05.01后）
					showNames = mNewThreeMarketDetailsCharts20180501;
				} else {
					showNames = mNewThreeMarketDetailsCharts;
				}
			}
			else if (mStockVo.getStockExtendRank() == 140) {//公募REITS
				showNames = mPublicOfferingStockDetailCharts;
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if(StockHelper.isChuangYeBan(mStockVo)){
				Handicap handicap = new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())){
				//科创板CDR
				if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
					// Only the CDR arrays can be picked inside this branch. Either level-2 limit
					// check returning true selects the level-2 label set.
					showNames = StockHelper.isCDR(mStockVo.getStockExtendedStatus()) ?
							(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
									mKeChuangCDRStockDetailCharts: mKeChuangCDRStockLevel2DetailCharts: //新科创板展示内容
							(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
									mKeChuangStockDetailCharts: mKeChuangStockLevel2DetailCharts;//新科创板展示内容
					mStockVo.setStockChartDetailLabels(showNames);//更新

					detailData = mStockVo.getDetailData();//更新
					detailDataColor = mStockVo.getDetailDataColor();//更新
				} else if(TradeHelper.isMarketMainboardTransformation()){
					// The rank is passed as its decimal string.
					if (RegistrationSystemUtils.isShanghaiMainBoard(""+mStockVo.getStockExtendRank()) ) {
						showNames = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ? getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SH_C) : getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SH);
						mStockVo.setStockChartDetailLabels(showNames);//更新
						detailData = mStockVo.getDetailData();//更新
						detailDataColor = mStockVo.getDetailDataColor();//更新
					}else if(RegistrationSystemUtils.isShenzhenMainBoard(""+mStockVo.getStockExtendRank())){
						showNames = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ? getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SZ_C) : getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SZ);
						mStockVo.setStockChartDetailLabels(showNames);//更新
						detailData = mStockVo.getDetailData();//更新
						detailDataColor = mStockVo.getDetailDataColor();//更新
					}else{
						showNames = mCDRStockDeatalCharts;
					}
				} else {
					showNames = mCDRStockDeatalCharts;
				}
			}
			else if(StockHelper.isHLT_GDR(mStockVo)){
				showNames = mGDRStockDeatalCharts;
			}
			else if(StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())){
				// CDR stocks were caught by the branch above, so this one in practice serves the
				// non-CDR set.
				showNames = StockHelper.isCDR(mStockVo.getStockExtendedStatus()) ?
						(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
								mKeChuangCDRStockDetailCharts: mKeChuangCDRStockLevel2DetailCharts: //新科创板展示内容
						(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
								mKeChuangStockDetailCharts: mKeChuangStockLevel2DetailCharts;//新科创板展示内容
				mStockVo.setStockChartDetailLabels(showNames);//更新

				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if (TradeHelper.isMarketMainboardTransformation() && (mStockVo.getType() == 1 || mStockVo.getType() == 16 )
					&&(mStockVo.getStockExtendRank() == 128 || mStockVo.getStockExtendRank() == 129 || mStockVo.getStockExtendRank() == 131 ||
					mStockVo.getStockExtendRank() == 138 ||
					mStockVo.getStockExtendRank() == 139)) {
				Handicap handicap=new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {//字体切换-正常
				showNames = mStockDeatalCharts;
			}else{
				showNames = mStockDeatalChartsLarge;//大字体
			}

			// The label count drives everything below. detailData and detailDataColor are read at
			// the same indexes, so each must hold at least showNames.length entries.
			int detailsCount = showNames.length;
			mDeatalsTextViews = new TextView[detailsCount];
			int padSize = getResources().getDimensionPixelOffset(R.dimen.dip3);
			int imagePadding = getResources().getDimensionPixelOffset(R.dimen.dip8);
			//奇数个数在左侧
			int half = detailsCount%2!=0?1:0;

			for (int i = 0; i < detailsCount/2+half;i++) {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// Height 0 with weight 1 shares the column height equally among its rows.
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				layout.setPadding(0, padSize, 0, padSize);
				leftLayout.addView(layout, rowParams);
				// 添加数据名称TextView
				if (i < detailsCount) {
					TextView dataNameText = new TextView(mActivity);
					dataNameText.setTextColor(normalColor);
					dataNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataNameText.setText(showNames[i]);
					dataNameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataNameText, textParams);

					CustomTextView dataText = new CustomTextView(mActivity);
					dataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataText.setText(detailData[i]);
					dataText.setTextColor(detailDataColor[i]);
					dataText.setSingleLine(true);
					dataText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataText, textParams2);
					// Same index as showNames, so the value view for label k is
					// mDeatalsTextViews[k]. Blank padding rows leave no entry.
					mDeatalsTextViews[i]=dataText;
				}
			}

			// This runs to detailsCount + half, so for an odd count its last pass adds a blank row
			// only.
			for (int i = detailsCount/2+half; i < detailsCount+half; i++) {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				layout.setPadding(0, padSize, 0, padSize);
				rightLayout.addView(layout, rowParams);

				// 添加数据名称TextView
				if (i < detailsCount) {
					TextView dataNameText = new TextView(mActivity);
					dataNameText.setTextColor(normalColor);
					dataNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataNameText.setText(showNames[i]);
					dataNameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataNameText, textParams);

					CustomTextView dataText = new CustomTextView(mActivity);
					dataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataText.setTextColor(detailDataColor[i]);
					dataText.setText(detailData[i]);
					dataText.setSingleLine(true);
					dataText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataText, textParams2);
					mDeatalsTextViews[i]=dataText;
				}
			}
			// HK stocks get an extra row under the two columns. It holds the Stock Connect entry
			// and either the AH comparison or a placeholder.
			if (StockHelper.isHKStock(type,mStockVo.getMarketType())) {
				LinearLayout ggtLayout = new LinearLayout(mActivity);
				ggtLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams ggtParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ggtParames.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
				ggtParames.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
				mMinuteDetailInfoLayout.addView(ggtLayout, ggtParames);

				LinearLayout ggtLayout_ = new LinearLayout(mActivity);
				ggtLayout_.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams ggtParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				ggtParames_.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
				ggtLayout_.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
				ggtLayout_.setBackgroundResource(bgResource);
				ggtLayout.addView(ggtLayout_, ggtParames_);
				ggtLayout_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=Functions.getGgtIntent(getActivity());
						startActivity(intent);
						// The popup is closed after the new screen is started.
						StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
					}
				});
				TextView ggtTextView = new TextView(mActivity);
				ggtTextView.setTextColor(normalColor);
				ggtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				ggtTextView.setText("港股通");
				ggtTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams ggtTextParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ggtLayout_.addView(ggtTextView, ggtTextParames);

				TextView arrowImageView = new TextView(mActivity);
				arrowImageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				arrowImageView.setText(">");
				arrowImageView.setTextColor(normalColor);
				arrowImageView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams arrowParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ggtLayout_.addView(arrowImageView, arrowParames);

				if(type==1&&!TextUtils.isEmpty(mStockVo.getmCodeAH())) {
					LinearLayout ggtLayout_ah = new LinearLayout(mActivity);
					ggtLayout_ah.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams ahParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					ahParames_.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
					ggtLayout_ah.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
					ggtLayout_ah.setBackgroundResource(bgResource);
					ggtLayout.addView(ggtLayout_ah, ahParames_);
					ggtLayout_ah.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							StockChartFragment.getStockController(StockChartFragment.this).clearStockVos();
							// Replaces the controller's list with the single counterpart code as
							// type 1, selects it, then reloads this screen in place before closing
							// the popup.
							StockChartFragment.getStockController(StockChartFragment.this).addStockVo(new StockVo("", StockChartFragment.getStockVo(StockChartFragment.this).getmCodeAH(),1,false));
							StockChartFragment.getStockController(StockChartFragment.this).setStockCodeArrayIndex(0);
							stockChartInternGoto(null);
							StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
						}
					});
					TextView ah_DesTextView = new TextView(mActivity);
					ah_DesTextView.setTextColor(normalColor);
					ah_DesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					ah_DesTextView.setText("AH比价");
					ah_DesTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams ah_DesParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					ggtLayout_ah.addView(ah_DesTextView, ah_DesParames);

					TextView ah_ValueTextView = new TextView(mActivity);
					ah_ValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

					// The color follows the formatted text: "--" is neutral, a leading minus is
					// down, and anything else is up.
					String value = Drawer.formatDelta2(this.mStockVo.getmRatioAH() + 10000,10000, 3);
					ah_ValueTextView.setText(value);
					if(value.equals("--")) {
						ah_ValueTextView.setTextColor(mPlateNormalColor);
					}
					else if(value.startsWith("-")) {
						ah_ValueTextView.setTextColor(mPlateDownColor);
					}
					else {
						ah_ValueTextView.setTextColor(mPlateUpColor);
					}
					ah_ValueTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams ah_ValueParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					ggtLayout_ah.addView(ah_ValueTextView, ah_ValueParames);
				}
				else {
					// The invisible cell keeps its weight of 1, so the Stock Connect cell stays at
					// half width as it does when the AH cell is shown.
					LinearLayout ggtLayout_ah = new LinearLayout(mActivity);
					ggtLayout_ah.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams ahParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					ahParames_.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
					ggtLayout_ah.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
					ggtLayout_ah.setBackgroundResource(bgResource);
					ggtLayout_ah.setVisibility(View.INVISIBLE);
					ggtLayout.addView(ggtLayout_ah, ahParames_);
				}
			}

			if (StockHelper.isConvertibleBond(mStockVo)) {//可转债详情添加正股信息
				// With a root given and attachToRoot true, inflate returns that root, so
				// contentView is mMinuteDetailInfoLayout itself and the lookups below search the
				// whole detail layout. The stock row is appended after the HK row and before the
				// plate grid.
				contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_positive_stock,mMinuteDetailInfoLayout,true);
				chartLayout = (RelativeLayout) contentView.findViewById(R.id.root);
				chartLayout.setOnClickListener(v -> onPositiveStockClick(mActivity, v));
				if (mLookFace == LookFace.BLACK) {
					chartLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector);
				} else {
					chartLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
				}
				infoText = (TextView) contentView.findViewById(R.id.name);
				mChangeTextView = (TextView) contentView.findViewById(R.id.up_and_down);
				headerTextView = (TextView) contentView.findViewById(R.id.price);
				updatePositiveStock();
			}

			NoScrollGridView gridView = new NoScrollGridView(mActivity);
			gridView.setNumColumns(2);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip10));
			gridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip20));
			gridView.setSelector(R.color.transparent);
			gridView.setBackgroundColor(getResources().getColor(R.color.transparent));

			// The adapter starts out empty here, so the grid shows nothing until plate data
			// arrives.
			mPlateLinkageAdapter = new PlateLinkageAdapter(getActivity());
			gridView.setAdapter(mPlateLinkageAdapter);

			LinearLayout.LayoutParams gridMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridMarginParams.leftMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			gridMarginParams.rightMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			gridMarginParams.bottomMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			mMinuteDetailInfoLayout.addView(gridView, gridMarginParams);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
	                // The click is ignored if the item list has shrunk below the clicked position
	                // since the grid was drawn.
	                if(StockChartFragment.getPlateLinkageItems(StockChartFragment.this) != null && StockChartFragment.getPlateLinkageItems(StockChartFragment.this).size() > i){
	                	StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
	                	PlateItem plateItem = (PlateItem) StockChartFragment.getPlateLinkageItems(StockChartFragment.this).get(i);
	                	StockVo vo = new StockVo(plateItem.name, plateItem.code, 0, false);
						LinkageJumpUtil.gotoStockChart(getActivity(), vo, null);
	                }
				}
			});

			// Estimated popup height: one detail row is about 2 * padSize + dip16, times
			// detailsCount / 2 rows, plus dip150 for the rest. Taking pixels as dp, 10 labels give
			// (6 + 16) * 10 / 2 + 150 = 260. The multiply runs before the divide, so 11 labels
			// give 242 / 2 + 150 = 271.
			PlateLinkagePopMaxHeight = ((padSize * 2 + getResources().getDimensionPixelOffset(R.dimen.dip16)) * detailsCount /2) + getResources().getDimensionPixelOffset(R.dimen.dip150);
			// The fixed height is used only when plate items are already loaded when this runs.
			// Otherwise the scroll view wraps its content.
			RelativeLayout.LayoutParams LinkagePopLayoutParams = mPlateLinkageItems != null && mPlateLinkageItems.size() > 0?
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PlateLinkagePopMaxHeight):
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			mPlateLinkageScrollView = new CustomScrollView(mActivity);
			mPlateLinkageScrollView.setBackgroundColor(mPlateBg);
			// The id is derived from hashCode so the gray view can be placed BELOW this view. It
			// must be set before that rule is added.
			mPlateLinkageScrollView.setId(mPlateLinkageScrollView.hashCode());
			pbLayoout.addView(mPlateLinkageScrollView, LinkagePopLayoutParams);

			ViewGroup.LayoutParams mMinuteDetailInfoLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mPlateLinkageScrollView.addView(mMinuteDetailInfoLayout, mMinuteDetailInfoLayoutParams);
			//沪深股票及北交所股票请求板块联动数据
			if(mStockVo != null && (StockHelper.isHsStock(mStockVo.getType(),mStockVo.getMarketType()) || (DzhConstCustom.isSupportNorthernSyndromeFifty()&& StockHelper.isBjStock(mStockVo.getType(),mStockVo.getMarketType())) )) {
				requestPlateLinkage();
			}
		}

		// Fills the space under the scroll view. Tapping it closes the popup only when the popup
		// is present and showing.
		View grayView = new View(mActivity);
		RelativeLayout.LayoutParams grayContentLayoutParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		grayContentLayoutParams.addRule(RelativeLayout.BELOW, mPlateLinkageScrollView.getId());
		pbLayoout.addView(grayView, grayContentLayoutParams);
		grayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
					StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
				}
			}
		});

		// Kept so the same content view can be reused after this method returns.
		mPopupWindowContentView = pbLayoout;
		return pbLayoout;
	}
}
