/*
 * Lets a logged-in user schedule a new-share subscription order for a chosen time of day, and
 * lists the new shares offered. Each time the tab becomes visible, the form is reset and a quota
 * request is sent; its reply fills ed_3 and ed_2 per market and then triggers the 18012 list
 * request that fills the table. Typing a six-character code sends a one-stock 18012 query, while
 * tapping a table row fills the same fields locally and sets isClickListItem so the text watcher
 * skips that query. checkApply picks a shareholder account and shows a confirmation dialog whose
 * confirm button calls sendEntrust. handleResponse tells all replies apart by comparing the
 * request object against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

/**
 * Form state here is shared between the text watcher, the row click listener and handleResponse;
 * mCode, mAccountType, avacount and the two quota strings must be filled before checkApply and
 * sendEntrust read them.
 */
public class NewRobotEntrust extends TradeTabViewBaseFragment
{
	private ImageView mImgGoto;
	private ImageView mImgTime;
	private Button mBtn;
	private Button mBtFullCount;
	private TextView mTvTip;
	private TextView mTvManual;
	private EditText mEtCode;
	private EditText mEtCount;
	private TextView mTvAvaCount;
	private TextView mTvName;
	private TextView mTvDate;

	private SelfPopwindow mPopupWindow;
	private TextView mTvSged;
	private TextView mTvPrice;
	private TextView mTvTime;

	private TableLayoutGroup mTableLayout;
	private String[] headers;
	private String[] fields;
	/**
	 * new_beginID is passed as the start row to refreshDataHolder and refreshData; nothing in this
	 * class changes it from 0, so each list reply is laid out from the first row.
	 */
	private int new_beginID = 0, old_beginID = 0, count = 0, totalCount = 0;
	private int number = 20;

	/**
	 * Each request field keeps only the latest request of its kind; sending another of the same
	 * kind replaces it, so a late reply to the older request matches no branch in handleResponse.
	 */
	public TradeNioRequest newStockEdRequest;
	private TradeNioRequest newStockListRequest;
	// 查占股详情
	public TradeNioRequest hqRequest;
	public TradeNioRequest entrustRequest;

	private TimePickerDialog tpd = null;

	/**
	 * Market type that picks ed_3 or ed_2 and is sent as field 1021; overwritten from the
	 * one-stock reply or a tapped row, and reset to "3" by clearDataWithoutCode.
	 */
	private String mAccountType = "3";
	/**
	 * Stays null until checkApply finds a matching shareholder account; cleared when the code
	 * changes or a row is tapped, so an account for another market is not reused.
	 */
	private String mAccount;
	private String mCode;
	/**
	 * Quota strings taken from field 6138 of the quota reply for market codes "3" and "2"; while
	 * one stays empty, getMin returns null and the max amount shows "-".
	 */
	private String ed_3 = "";
	private String ed_2 = "";
	/**
	 * Smaller of the price-limit amount and the market quota, without decimals, or "-" when it
	 * could not be computed; checkApply compares the entered count against it.
	 */
	private String avacount;
	/**
	 * Set just before a row tap writes its code into mEtCode, so the watcher's six-character
	 * callback clears it instead of sending a second one-stock query.
	 */
	private boolean isClickListItem = false;

	private void decodeArguments(Bundle b)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		decodeArguments(getArguments());
		View view = inflater.inflate(R.layout.trade_new_robot_entrust, null);
		findViews(view);

		// Must run after findViews, because the listeners it attaches dereference the view fields
		// that findViews assigns.
		initViews(view);

		super.afterCreateView();

		return view;
	}

	/**
	 * 查询新股列表
	 */
	private void send18012()
	{
		// Without a login nothing is sent and the table keeps whatever it showed before.
		if (!TradeHelper.hasLogined())
			return;

		DataHolder dataHolder = TradeHelper.getDataHolder("18012");
		// Code and filters are left empty here, unlike sendHq, which fills the code and sets 1206
		// and 1277 for a single stock.
		dataHolder.setString("1036", "");// 股票代码
		dataHolder.setString("1206", "");
		dataHolder.setString("1277", "");
		dataHolder.setString("2315", "0");
		dataHolder.setString("1972", "");
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		newStockListRequest = new TradeNioRequest(pack);
		registRequestListener(newStockListRequest);
		sendRequest(newStockListRequest, true);
	}

	/**
	 * 发送申购请求
	 */
	private void sendEntrust()
	{
		if (TradeHelper.hasLogined())
		{
			// Silently sends nothing if not logged in, if the code is shorter than six characters,
			// or if checkApply found no account.
			if (mCode != null && mCode.length() >= 6)
			{
				if (mAccount != null)
				{
					String count = "";
					// The full-amount button writes the word 满额 into the count field, so the field
					// can hold text rather than a number; the word is replaced before sending.
					if (!mEtCount.getText().toString().equals("满额"))
					{
						count = mEtCount.getText().toString();
					}
					else
					{
						count = "0";
					}
					DataHolder dataHolder = TradeHelper.getDataHolder("18004");
					dataHolder.setString("1021", mAccountType);// 帐号类型
					dataHolder.setString("1019", mAccount);// 股东帐号
					dataHolder.setString("9030", SettingManager.getInstance().getDeviceId());// 硬件码
					dataHolder.setString("1036", mCode);// 股票代码
					dataHolder.setString("1041", mTvPrice.getText().toString());// 委托价格，新股申购传发行价
					dataHolder.setString("1040", count);// 委托数量，0为满额
					dataHolder.setString("6106", mTvDate.getText().toString());// 申购日期
					// A picked time such as "10:30" becomes "103000": the colon is dropped and
					// seconds "00" appended.
					dataHolder.setString("6107", mTvTime.getText().toString().replace(":", "") + "00");// 下单时间
					TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
					entrustRequest = new TradeNioRequest(pack);
					registRequestListener(entrustRequest);
					sendRequest(entrustRequest, true);
				}
			}
		}
	}

	private void sendHq()
	{
		// Uses the same 18012 function as the list, narrowed to one code; its reply fills name,
		// price, date, market type and the max amount.
		if (TradeHelper.hasLogined())
		{
			if (mCode != null && mCode.length() >= 6)
			{
				DataHolder dataHolder = TradeHelper.getDataHolder("18012");
				dataHolder.setString("1036", mCode);// 股票代码
				dataHolder.setString("1206", "0");
				dataHolder.setString("1277", "1");
				dataHolder.setString("2315", "0");
				dataHolder.setString("1972", "");
				TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
				hqRequest = new TradeNioRequest(pack);
				registRequestListener(hqRequest);
				sendRequest(hqRequest, true);
			}
		}
	}

	/**
	 * 请求新股申购可用额度
	 */
	private void sendNewStockEd()
	{
		// entrust_mode 1 selects 12558, any other value 12556; handleResponse parses both replies
		// in the same branch.
		DataHolder dataHolder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12558" : "12556");
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		newStockEdRequest = new TradeNioRequest(pack);
		registRequestListener(newStockEdRequest);
		sendRequest(newStockEdRequest, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();

		// When this check fails, none of the branches below runs.
		if (!TradePack.existDB(pack, getActivity()))
		{
			return;
		}

		if (request == newStockEdRequest)
		{
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK())
			{
				Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// 市场代码，申购额度字段
			int rowcount = dataHolder.getRowCount();
			if (rowcount > 0)
			{
				for (int i = 0; i < rowcount; i++)
				{
					// A null field becomes ""; rows whose market code is neither "3" nor "2" are
					// ignored, and if two rows share a code the later row wins.
					String account_sh = dataHolder.getString(i, "1003") == null ? "" : dataHolder.getString(i, "1003").trim();
					String ed = dataHolder.getString(i, "6138") == null ? "" : dataHolder.getString(i, "6138").trim();
					if (account_sh.equals("3"))
					{
						ed_3 = ed;
					}
					else if (account_sh.equals("2"))
					{
						ed_2 = ed;
					}

				}
			}
			// ed_3 and ed_2 are never reset between visits, so a reply lacking one market keeps
			// that market's earlier quota. The list request follows only a successful quota reply,
			// so a failed quota request leaves the table unloaded.
			mTvSged.setText(getResources().getString(R.string.new_stock_apply_max_hint, ed_3, ed_2));
			// 发请求
			send18012();

		}
		else if (request == hqRequest)
		{
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());

			if (!dataHolder.isOK())
			{
				Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			int hqRowcount = dataHolder.getRowCount();
			if (hqRowcount > 0)
			{
				// Only the first row is read; its market type decides which quota caps the amount.
				mAccountType = dataHolder.getString(0, "1021");
				String limit = "";
				if ("3".equals(mAccountType))
				{
					limit = ed_3;
				}
				else if ("2".equals(mAccountType))
				{
					limit = ed_2;
				}
				String rise_fall_limit = dataHolder.getString(0, "2323");
				mTvDate.setText(Functions.nonNull(dataHolder.getString(0, "1285")));
				String stockName = dataHolder.getString(0, "1037");// 股票名称
				mTvName.setText((stockName == null) ? "" : stockName);
				String stockPrice = dataHolder.getString(0, "1116");// 股票价格
				mTvPrice.setText((stockPrice == null) ? "" : stockPrice);

				// Example: field 2323 "10000" and quota "5500.00" give "5500.00", which the split
				// below cuts to "5500"; the fraction is dropped, not rounded.
				avacount = getMin(rise_fall_limit, limit);
				if (avacount == null)
				{
					avacount = "-";
				}
				else if (avacount.contains("."))
				{
					avacount = avacount.split("\\.")[0];
				}
				mTvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, avacount));
			}
		}
		else if (request == entrustRequest)
		{
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());

			if (!dataHolder.isOK())
			{
				// Errors for orders and for the list go through promptTrade, while quota and
				// one-stock errors use a centred toast.
				promptTrade(dataHolder.getMessage());
				return;
			}
			int rowCount = dataHolder.getRowCount();
			// The success message needs at least one reply row; an OK reply with no rows shows
			// nothing.
			if (rowCount > 0)
			{
				String entrustNo = dataHolder.getString(0, "1042"); // 返回合同号
				showMessage("埋单成功!");
			}

		}
		else if (request == newStockListRequest)
		{
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (!dataHolder.isOK())
			{
				promptTrade(dataHolder.getMessage());
				return;
			}
			count = dataHolder.getRowCount();

			// An empty reply with an empty table shows the no-record background and stops; if rows
			// already exist it falls through, restores the normal background and adds nothing.
			if (count == 0)
			{
				if (mTableLayout.getDataModel().size() <= 0)
				{
					mTableLayout.setBackgroundResource(R.drawable.norecord);
					return;
				}
			}
			mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);

			List<TableLayoutGroup.TableLayoutData> data = new ArrayList<TableLayoutGroup.TableLayoutData>();
			TableLayoutGroup.TableLayoutData temp;

			if (count > 0)
			{
				// Field 1289 of the reply is kept as the total row count.
				totalCount = dataHolder.getInt("1289");
				for (int i = 0; i < count; i++)
				{
					temp = new TableLayoutGroup.TableLayoutData();
					String[] rowData = new String[headers.length];
					int[] rowColor = new int[headers.length];

					for (int j = 0; j < headers.length; j++)
					{
						// If getString returns null, trim throws and the cell becomes "-";
						// changeWithFields below still runs on that "-".
						try
						{
							rowData[j] = dataHolder.getString(i, fields[j]).trim();
						}
						catch (Exception e)
						{
							rowData[j] = "-";
						}
						// 中英转换
						rowData[j] = TradeHelper.changeWithFields(fields[j], rowData[j]);
						rowColor[j] = getResources().getColor(R.color.list_header_text_color);
					}

					temp.rowData = rowData;
					temp.rowColor = rowColor;
					data.add(temp);
				}

				// The raw reply is handed to the base class with the start row; the row click
				// listener later reads a tapped row's fields through getmTradeData.
				refreshDataHolder(dataHolder, new_beginID);
				mTableLayout.refreshData(data, new_beginID);
			}
		}

	}

	private void clearData()
	{
		// Emptying the code fires the text watcher with length 0, which runs clearDataWithoutCode
		// and resets the rest of the form.
		mEtCode.setText("");
		mTvSged.setText("");

	}

	@Override
	public void onVisible()
	{
		// Each time the tab becomes visible the form is cleared and the quota-then-list request
		// chain starts again.
		clearData();
		sendNewStockEd();
	}

	private void findViews(View view)
	{
		// 额度显示
		mTvSged = (TextView) view.findViewById(R.id.tv_sged);
		// 填空
		mEtCode = (EditText) view.findViewById(R.id.et_stockcode);
		mTvName = (TextView) view.findViewById(R.id.tv_stockname);
		mTvPrice = (TextView) view.findViewById(R.id.tv_price);
		mImgGoto = (ImageView) view.findViewById(R.id.img_goto);
		mTvDate = (TextView) view.findViewById(R.id.tv_date);

		mTvTime = (TextView) view.findViewById(R.id.tv_time);
		mImgTime = (ImageView) view.findViewById(R.id.img_select);

		mEtCount = (EditText) view.findViewById(R.id.et_count);
		mBtFullCount = (Button) view.findViewById(R.id.bt_fullcount);
		mTvAvaCount = (TextView) view.findViewById(R.id.tv_ava_count);
		mBtn = (Button) view.findViewById(R.id.btn);
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mTvManual = (TextView) view.findViewById(R.id.tv_manual);

		// 表格内容
		mTableLayout = (TableLayoutGroup) view.findViewById(R.id.ll_table);
		// headers and fields are indexed in parallel when rows are built, with headers.length
		// bounding both, so fields needs at least as many entries.
		String[][] headerAndFields = AWalkingDictionary.getHeadersAndFields("18013");
		headers = headerAndFields[0];
		fields = headerAndFields[1];

		// 设置表格的基本属性
		mTableLayout.setHeaderColumn(headers);
		mTableLayout.setPullDownLoading(false);
		mTableLayout.setColumnClickable(null);
		mTableLayout.setContinuousLoading(true);
		mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		mTableLayout.setDrawHeaderSeparateLine(false);
		mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		mTableLayout.setLeftPadding(25);
		mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		mTableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		// 股票名称和代码颜色
		mTableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

		// 设置表格的点击监听
		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener()
		{
			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int index)
			{
				// The flag must be set before mEtCode.setText below, because the watcher runs
				// during that call; mAccount is cleared so checkApply searches for an account of
				// the new market.
				isClickListItem = true;
				mAccount = null;
				Hashtable<String, String> hashtable = getmTradeData(index);
				// Each tap resets the order time to 10:30, even if another time was picked
				// earlier.
				mTvTime.setText("10:30");
				String code = hashtable.get("1036");
				mEtCode.setText(code == null ? "" : code);
				String rise_fall_limit = hashtable.get("2323");
				mAccountType = hashtable.get("1021");
				String name = hashtable.get("1037");
				mTvName.setText(name == null ? "" : name);
				String stockPrice = hashtable.get("1116");
				mTvPrice.setText(stockPrice == null ? "" : stockPrice);
				String date = hashtable.get("1285");
				mTvDate.setText(date == null ? "" : date);
				String entrust_amount = "";
				if ("3".equals(mAccountType))
				{
					entrust_amount = ed_3;
				}
				else if ("2".equals(mAccountType))
				{
					entrust_amount = ed_2;
				}
				// Same cap as in the one-stock reply branch, but computed from the tapped row's
				// fields without a request.
				avacount = getMin(rise_fall_limit, entrust_amount);
				if (avacount == null)
				{
					avacount = "-";
				}
				else if (avacount.contains("."))
				{
					avacount = avacount.split("\\.")[0];
				}
				mTvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, avacount));
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData plateData)
			{

			}

			@Override
			public void onTableHeaderClick(int column)
			{

			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int column, int index)
			{

			}
		});

		mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener()
		{
			@Override
			public void loadingUp()
			{

			}

			@Override
			public void loadingDown(int pageIndex)
			{
				// Loading ends at once without a request, so scrolling down never brings in
				// another page.
				mTableLayout.finishLoading();
			}
		});
	}

	/**
	 * Returns the smaller value as its original string, not reformatted; for "3000" and "2500.5"
	 * it returns "2500.5", on equal values rise_fall_limit. Returns null if either is null, empty
	 * or not a number.
	 */
	private String getMin(String rise_fall_limit, String entrust_amount)
	{
		if ((rise_fall_limit == null || rise_fall_limit.equals("")) || (entrust_amount == null || entrust_amount.equals("")))
		{
			return null;
		}
		double rise_fall_limit_r;
		double entrust_amount_r;
		try
		{
			rise_fall_limit_r = Double.parseDouble(rise_fall_limit);
			entrust_amount_r = Double.parseDouble(entrust_amount);
		}
		catch (Exception e)
		{
			return null;
		}

		if (rise_fall_limit_r > entrust_amount_r)
		{
			return entrust_amount;
		}
		else
		{
			return rise_fall_limit;
		}

	}

	private boolean initViews(final View view)
	{
		mBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkApply();
			}
		});

		mImgGoto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putString("nexturl", DzhConstCustom.getTRADE_NEW_STOCK_ANALYSE_URL());
				bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
				intent.putExtras(bundle);
				intent.setClass(getActivity(), BrowserActivity.class);
				startActivity(intent);
			}
		});

		// 时间选择
		mImgTime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Created on first tap and then reused, so its starting time is the clock time of
				// that first tap.
				if (tpd == null)
				{
					tpd_init();
				}
				tpd.show();

			}
		});

		// 弹窗提示操作指南
		mTvTip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The first tap both builds and shows the popup inside initPopwin; later taps only
				// show it again.
				if (mPopupWindow == null)
				{
					initPopwin(view);
				}
				else
				{
					mPopupWindow.showPopupWindow(view);
				}
			}
		});

		// 手工报盘
		mTvManual.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Bundle bd = new Bundle();
				bd.putString("name_Mark", getString(R.string.TradeHeaderMenu_NewStock));
				bd.putInt("mark_type", 0x1234);
				((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bd);
			}
		});

		// 申购全额
		mBtFullCount.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The word, not a number, is written; checkApply and sendEntrust turn it into
				// count 0.
				mEtCount.setText("满额");
			}
		});

		mEtCode.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				int len = s.length();
				// Only exactly six characters set mCode; any other length, such as deleting one
				// digit of a six-digit code, clears the dependent fields, mCode and the account.
				if (len == 6)
				{
					mCode = s.toString();
					// 代码由点击列表填入时不再查询
					if (isClickListItem)
					{
						isClickListItem = false;
					}
					else
					{
						sendHq();
					}
				}
				else
				{
					clearDataWithoutCode();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		return true;
	}

	/**
	 * Both times are parsed with the same HH:mm format, so only hours and minutes are compared;
	 * the bounds are strict, so 09:30 and 15:00 are rejected while 09:31 and 14:59 pass, matching
	 * the picker's title.
	 */
	private boolean isCorrectTime(String newTime)
	{
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");

		Calendar c1 = Calendar.getInstance();

		Calendar c2 = Calendar.getInstance();

		Calendar c3 = Calendar.getInstance();
		try
		{
			c1.setTime(df.parse(newTime));
			c2.setTime(df.parse("09:30"));
			c3.setTime(df.parse("15:00"));
		}
		catch (ParseException e)
		{
			System.err.println("格式不正确");
		}
		int result1 = c1.compareTo(c2);
		int result2 = c1.compareTo(c3);
		if (result1 > 0 && result2 < 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void clearDataWithoutCode()
	{
		// The order time and the table are left as they are.
		mTvName.setText("");
		mTvPrice.setText("");
		mEtCount.setText("");
		mTvDate.setText("");
		// 最大可申购额
		mTvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, "-"));
		mAccountType = "3";
		mAccount = null;
		mCode = null;
		avacount = null;
		isClickListItem = false;
	}

	private void checkApply()
	{
		// mCode is null unless a six-character code is present, so a partly typed code fails here.
		if (mCode == null || mTvPrice.getText().toString().equals("") || mEtCount.getText().toString().equals(""))
		{
			showShortToast("  申购代码、申购价格、申购数量都必须填写。");
			return;
		}
		// 查找对应的股东账号
		for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--)
		{
			if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(mAccountType))
			{
				// 优先是主账户
				if ("1".equals(TradeHelper.STOCK_ACCOUNTS[i][2]))
				{
					mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
					break;
				}
				else
				{
					mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
				}
			}
		}

		if (mAccount == null)
		{
			showShortToast("  未匹配到对应的股东账号");
			return;
		}

		String tip = "".trim();
		String count = "0";
		count = mEtCount.getText().toString().equals("满额") ? "0" : mEtCount.getText().toString();

		// Only the literal text "0" is rejected; 满额 also becomes count 0 above but is allowed,
		// since 0 means full amount.
		if (mEtCount.getText().toString().equals("0"))
		{
			showShortToast("  非法的委托数量");
			return;
		}
		if (avacount != null && !avacount.equals("") && !avacount.equals("-"))
		{
			// A positive difference means the count exceeds the cap, e.g. 6000 − 5500 = 500; this
			// only adds a warning and the order can still be sent. For 满额 the count is 0, so no
			// warning appears.
			if (Functions.sub(count, avacount).intValue() > 0)// 输入数量大于申购额度
			{
				tip = "申购数量大于可申购上限，埋单可能不成功。\n";
			}
		}
		DialogModel dialog = DialogModel.create();
		dialog.add("股东账号:", mAccount);
		dialog.add("申购代码:", mCode);
		dialog.add("股票名称:", mTvName.getText().toString());
		dialog.add("委托数量:", mEtCount.getText().toString());
		dialog.add("申购日期:", mTvDate.getText().toString());
		dialog.add("下单时间:", mTvTime.getText().toString());
		dialog.add("发行价:", mTvPrice.getText().toString());

		BaseDialog mBaseDailog = new BaseDialog();
		mBaseDailog.setTitle("埋单");
		mBaseDailog.setTableContent(dialog.getTableList());
		mBaseDailog.setContent(tip + "是否交易？");
		mBaseDailog.setConfirm("埋一单", new BaseDialog.DialogListener()
		{
			@Override
			public void onListener()
			{
				// sendEntrust reads the form synchronously, so it must run before the code is
				// cleared; clearing then resets the whole form through the text watcher.
				sendEntrust();
				mEtCode.setText("");
			}
		});

		mBaseDailog.setCancel(getString(R.string.cancel), null);
		mBaseDailog.show(getActivity());

	}

	private void initPopwin(View parent)
	{
		TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.newstock_tip_popwin, null);
		// 10dp is converted to pixels for the current screen density before use as horizontal
		// padding.
		final int padding = Functions.dip2px(getActivity(), 10.0F);
		textView.setPadding(padding, 0, padding, 0);
		textView.setText(getResources().getString(R.string.new_robot_apply_hint));
		mPopupWindow = new SelfPopwindow(getActivity());
		mPopupWindow.setView(textView);
		mPopupWindow.setTitle("温馨提示");
		mPopupWindow.showPopupWindow(parent);
	}

	private void tpd_init()
	{
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				// Hours and minutes are padded into HH:mm so the string parses with the format
				// isCorrectTime uses.
				String newTime = TradeHelper.pad(hourOfDay) + ":" + TradeHelper.pad(minute);
				if (!isCorrectTime(newTime))
				{
					showShortToast("  非法时间段");
					return;
				}
				mTvTime.setText(newTime);
				tpd.dismiss();
			}
		};

		// 设置当前时间
		final Calendar c = Calendar.getInstance(TimeZone.getDefault());
		// 时
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		// 分
		int mMinute = c.get(Calendar.MINUTE);
		// 创建一个TimePickerDialog实例
		tpd = new TimePickerDialog(getActivity(), timeListener, mHour, mMinute, true);
		// The picker's starting time was read from the current clock above, in the default time
		// zone.
		tpd.setTitle("请选择在 9:31--14:59 之间下单，以免下单不成功");
	}

}
