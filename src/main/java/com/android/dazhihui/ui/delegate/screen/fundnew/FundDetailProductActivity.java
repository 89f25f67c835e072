/*
 * Shows one fund product's details and the buttons for buying it. init chooses a web or native
 * layout, binds the views and click handlers, then runs initData. initData either fills the fields
 * from the intent extras or, when the extras mark the data as coming from the server, sends a fund
 * query. handleResponse copies that query's reply into the same fields and dealData renders them.
 * Both rendering paths then request company info, whose reply stores the company id, name and
 * open-form flag that the arrow image's click handler passes on to FundOpenFormNew.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundHelper;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * Implements both header interfaces so the activity builds its own title bar and receives clicks
 * on the header's children.
 */
public class FundDetailProductActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/**
	 * Extras key. The value "1" means the fields must be loaded with a server query. Any other
	 * value, or a missing key (read as "0"), means the extras already carry the fields.
	 */
	public static final String ISFROMSERVER = "isfromserver";
	private DzhHeader mTitle;
	private TextView tv_fundcode, tv_fundname, tv_fundvalue, tv_fundtype,
			tv_fundstatus, tv_fundlevel, tv_fundcompanyid, tv_fundcompanyname,
			tv_fundchargeways;
	private String mproductCode, mproductName, mproductValue, mproductType,
			mproductStatus, mproductCompanyId, mproductCompanyName,
			mproductChargeWays;
	/**
	 * mproductStr1323 is compared against "1" to "6" to pick the level text color for the listed
	 * flags. It comes from extras key "productstr1323" or reply field "1323".
	 */
	private String mproductStr1323, mproductLevel;
	private String mIsFromServer;
	/**
	 * The request reference is kept so handleResponse can tell this reply from the company-info
	 * reply by identity.
	 */
	private TradeNioRequest queryFundRequest;
	/**
	 * Only the company-info reply sets companyName and companyId; they stay null until it arrives.
	 */
	private String companyName;
	private String companyId;
	private TradeNioRequest companyInfoRequest;
	/**
	 * Starts empty so getOpenFormFlag returns a non-null string before the company-info reply sets
	 * it.
	 */
	private String openFormFlag = "";
	private LinearLayout entrust_ll;
	private Button btn_buynow;
	private Button btn_buy, btn_buynow2;

	/**
	 * These static accessors are how the anonymous click handlers in registerListener read the
	 * activity's fields.
	 */
	public static String getProductCode(FundDetailProductActivity activity) {
		return activity.mproductCode;
	}

	public static String getCompanyId(FundDetailProductActivity activity) {
		return activity.companyId;
	}

	public static String getCompanyName(FundDetailProductActivity activity) {
		return activity.companyName;
	}

	public static String getOpenFormFlag(FundDetailProductActivity activity) {
		return activity.openFormFlag;
	}

	private ImageView img_go;
	private MyWebVeiw mwv;
	private View divide_view;

	/**
	 * Set once in init. It picks the web-view layout, skips the native company text views, and
	 * keeps img_go hidden.
	 */
	private boolean showWebDetails;

	@Override
	public boolean OnChildClick(View view) {
		// The header tags its children with Integer ids, and tag 0 closes the screen. Every click
		// returns false whatever the id.
		int id = (Integer) view.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mTitle.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
		to.style = 40;
		to.mTitle = "产品详情";
		to.mListener = this;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Web details are used when LOF details are supported or for either of the two listed flag
		// values.
		if (DzhConstCustom.supportLOFFundDetails() 
				|| DzhConstCustom.getFlag() == 8628
				|| DzhConstCustom.getFlag() == 8650) {
			showWebDetails = true;
		} else {
			showWebDetails = false;
		}

		// The layout must be set before findViews, because every findViewById below resolves
		// against it.
		if (showWebDetails) {
			setContentView(R.layout.fund_detail_info_webview_layout);
		} else {
			setContentView(R.layout.fund_detail_info_layout);
		}
		// Order matters: the listeners and initData both use the views that findViews binds.
		findViews();
		registerListener();
		initData();
	}

	private void findViews() {
		mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mTitle.create(this, this);
		tv_fundcode = (TextView) findViewById(R.id.fund_code);
		tv_fundname = (TextView) findViewById(R.id.fund_name);
		tv_fundvalue = (TextView) findViewById(R.id.fund_value);
		tv_fundtype = (TextView) findViewById(R.id.fund_type);
		tv_fundlevel = (TextView) findViewById(R.id.fund_level);
		tv_fundstatus = (TextView) findViewById(R.id.fund_status);
		mwv = (MyWebVeiw) findViewById(R.id.mwv);
		tv_fundcompanyid = (TextView) findViewById(R.id.company_id);
		tv_fundcompanyname = (TextView) findViewById(R.id.company_name);
		tv_fundchargeways = (TextView) findViewById(R.id.charge_ways);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		entrust_ll = (LinearLayout) findViewById(R.id.entrust_ll);
		btn_buynow = (Button) findViewById(R.id.btn_buynow);
		divide_view = findViewById(R.id.divide_view);
		btn_buynow2 = (Button) findViewById(R.id.btn_buynow2);
		img_go = (ImageView) findViewById(R.id.img_goto);
	}

	private void registerListener() {
		// Opens FundAddInvestmentActivity for this product code with screenId 1.
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("codes", FundDetailProductActivity
						.getProductCode(FundDetailProductActivity.this));
				data.putInt("screenId", 1);
				startActivity(FundAddInvestmentActivity.class, data);
			}
		});

		// btn_buynow and btn_buynow2 both open FundEntrustNew for this code and differ only in
		// screenId (1 versus 0).
		btn_buynow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("codes", getProductCode(FundDetailProductActivity.this));
				data.putInt("screenId", 1);
				startActivity(FundEntrustNew.class, data);
			}
		});

		btn_buynow2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("codes", getProductCode(FundDetailProductActivity.this));
				data.putInt("screenId", 0);
				startActivity(FundEntrustNew.class, data);
			}
		});
		// Forwards the company id, name and open-form flag, which only the company-info reply
		// fills, then closes this screen.
		img_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("cid",
						FundDetailProductActivity.getCompanyId(FundDetailProductActivity.this));
				data.putString("cname",
						FundDetailProductActivity.getCompanyName(FundDetailProductActivity.this));
				data.putString("ctype",
						FundDetailProductActivity.getOpenFormFlag(FundDetailProductActivity.this));
				startActivity(FundOpenFormNew.class, data);
				finish();
			}
		});

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// Defaults to "0", so a bundle without the key takes the extras path below.
			mIsFromServer = bundle.getString(ISFROMSERVER, "0");
			// 基金代码
			mproductCode = bundle.getString("productCode");
			mproductCode = Functions.nonNull(mproductCode);
			// 名称
			mproductName = bundle.getString("productName");
			mproductName = Functions.nonNull(mproductName);
			// 净值
			mproductValue = bundle.getString("productValue");
			mproductValue = Functions.nonNull(mproductValue);
			// 类型
			mproductType = bundle.getString("productType");
			mproductType = Functions.nonNull(mproductType);
			// 风险等级
			mproductLevel = bundle.getString("productLevel");
			mproductLevel = Functions.nonNull(mproductLevel);
			// 状态
			mproductStatus = bundle.getString("productStatus");
			mproductStatus = Functions.nonNull(mproductStatus);
			// 公司代码
			mproductCompanyId = bundle.getString("productCompanyId");
			mproductCompanyId = Functions.nonNull(mproductCompanyId);
			// 基金公司
			mproductCompanyName = bundle.getString("productCompanyName");
			mproductCompanyName = Functions.nonNull(mproductCompanyName);
			// 收费方式
			mproductChargeWays = bundle.getString("productChargeWays");
			mproductChargeWays = Functions.nonNull(mproductChargeWays);

			mproductStr1323 = bundle.getString("productstr1323");
			mproductStr1323 = Functions.nonNull(mproductStr1323);
		}
		// Extras path: show the passed fields at once. The else branch queries the server and
		// renders later through dealData.
		if (!mIsFromServer.equals("1")) {
			tv_fundcode.setText(mproductCode);
			tv_fundname.setText(mproductName);
			tv_fundvalue.setText(mproductValue);
			tv_fundtype.setText(mproductType);
			tv_fundstatus.setText(mproductStatus);
			// The company id, name and charge-way views are only filled in the native layout.
			if (!showWebDetails) {
				tv_fundcompanyid.setText(mproductCompanyId);
				tv_fundcompanyname.setText(mproductCompanyName);
				tv_fundchargeways.setText(mproductChargeWays);
			}

			// 部分券商风险等级特殊处理
			if (DzhConstCustom.getFlag() == 8646
					|| DzhConstCustom.getFlag() == 8661
					|| DzhConstCustom.getFlag() == 8642
					|| DzhConstCustom.getFlag() == 8628
					|| DzhConstCustom.getFlag() == 8624
					|| DzhConstCustom.getFlag() == 8635
					|| DzhConstCustom.getFlag() == 8650
					|| DzhConstCustom.getFlag() == 8657
					|| DzhConstCustom.getFlag() == 8606) {
				// For the listed flags an empty level hides the label. Otherwise mproductStr1323
				// picks the color: "1"/"2" use 0xff62d2b3, "3"/"4" use 0xfff88e32, and "5"/"6" use
				// red. Any other value keeps the current text color.
				if (TextUtils.isEmpty(mproductLevel)) {
					tv_fundlevel.setVisibility(View.GONE);
				} else {
					if (mproductStr1323.equals("1")) {
						tv_fundlevel.setTextColor(0xff62d2b3);
					} else if (mproductStr1323.equals("2")) {
						tv_fundlevel.setTextColor(0xff62d2b3); 
					} else if (mproductStr1323.equals("3")) {
						tv_fundlevel.setTextColor(0xfff88e32);
					} else if (mproductStr1323.equals("4")) {
						tv_fundlevel.setTextColor(0xfff88e32);
					} else if (mproductStr1323.equals("5")) {
						tv_fundlevel.setTextColor(0xffff0000);
					} else if (mproductStr1323.equals("6")) {
						tv_fundlevel.setTextColor(0xffff0000);
					}
					tv_fundlevel.setVisibility(View.VISIBLE);
					tv_fundlevel.setText(mproductLevel);
				}
			}else{
				// For all other flags the first two characters are the level prefix ("R1" to
				// "R5"), and a value of two characters or fewer hides the label.
				if (mproductLevel == null || mproductLevel.length() <= 2) {
					tv_fundlevel.setVisibility(View.GONE);
				} else {
					try {
						String tempFree = mproductLevel.substring(0, 2);
						// Drops the prefix, the character after it and the last character. For
						// "R3xabcy" the prefix is "R3" and "abc" is shown. A 3-character value
						// makes substring(3, 2) throw, and the empty catch leaves the label as it
						// was.
						mproductLevel = mproductLevel.substring(3,mproductLevel.length()-1);
						if (tempFree.equals("R1")) {
							tv_fundlevel.setTextColor(0xff62d2b3);
						} else if (tempFree.equals("R2")) {
							tv_fundlevel.setTextColor(0xff62d2b3);
						} else if (tempFree.equals("R3")) {
							tv_fundlevel.setTextColor(0xfff88e32);
						} else if (tempFree.equals("R4")) {
							tv_fundlevel.setTextColor(0xfff88e32);
						} else if (tempFree.equals("R5")) {
							tv_fundlevel.setTextColor(0xffff0000);
						}
						tv_fundlevel.setVisibility(View.VISIBLE);
						tv_fundlevel.setText(mproductLevel);
					} catch (Exception e) {
					}
				}
			}
			
			
			
			// "不可申认购" keeps the entrust row visible but disables both buy buttons, greys their
			// text and the status text, and shows the divider.
			if (mproductStatus.equals("不可申认购")) {
				entrust_ll.setVisibility(View.VISIBLE);
				btn_buynow.setEnabled(false);
				btn_buynow2.setEnabled(false);
				btn_buynow.setTextColor(getResources().getColor(R.color.btn_white_pressed));
				btn_buynow2.setTextColor(getResources().getColor(R.color.btn_white_pressed));
				tv_fundstatus.setTextColor(0xff999999);
				divide_view.setVisibility(View.VISIBLE);
				divide_view.setBackgroundColor(getResources().getColor(R.color.color_76808D));
			} else {
				// Any other status shows the row with a red status and white button text. Only the
				// three statuses below change button visibility. Other values leave the layout's
				// defaults.
				entrust_ll.setVisibility(View.VISIBLE);
				tv_fundstatus.setTextColor(0xffff0000);
				btn_buynow.setTextColor(getResources().getColor(R.color.white));
				btn_buynow2.setTextColor(getResources().getColor(R.color.white));
				//申赎全开
				if(mproductStatus.equals("可申认购")) {
					btn_buynow.setVisibility(View.VISIBLE);
					btn_buynow2.setVisibility(View.VISIBLE);
				} else if(mproductStatus.equals("可申购")) {
					//申购状态隐藏认购按钮
					btn_buynow.setEnabled(true);
					// "可申购" shows only btn_buynow, and "可认购" shows only btn_buynow2.
					btn_buynow.setVisibility(View.VISIBLE);
					btn_buynow2.setVisibility(View.GONE);
				} else if(mproductStatus.equals("可认购")) {
					btn_buynow2.setEnabled(true);
					btn_buynow2.setVisibility(View.VISIBLE);
					btn_buynow.setVisibility(View.GONE);
				}
			}
			// Company info is only requested when a company id is known. Its reply decides whether
			// img_go appears.
			if (!TextUtils.isEmpty(mproductCompanyId)) {
				sendCompanyInfo(mproductCompanyId);
			}
			if (showWebDetails) {
				LOFFundDetailsDialogUtil util = new LOFFundDetailsDialogUtil(this);
				// The web details page is loaded by product code.
				mwv.loadUrl(util.getDetailsUrl(mproductCode));
			}
		} else {
			// The server path always loads the web page, whatever showWebDetails is, and sends the
			// query first so the fields refresh when its reply arrives.
			sendQueryFund();
			LOFFundDetailsDialogUtil util = new LOFFundDetailsDialogUtil(this);
			mwv.loadUrl(util.getDetailsUrl(mproductCode));
		}
	}

	private void sendCompanyInfo(String mproductCompanyId) {
		// When not logged in, no request is sent and img_go keeps its layout state.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Builds function "11924" with field "1011" empty and field "1115" set to the company id,
		// wrapped in a one-element pack array.
		DataHolder param = TradeHelper.getDataHolder("11924").setString("1011","");
		param.setString("1115", mproductCompanyId);
		TradePack[] pack = { new TradePack(param.getData()) };

		companyInfoRequest = new TradeNioRequest(pack);
		// Registering before sending is what routes the reply to this activity's handleResponse.
		registRequestListener(companyInfoRequest);
		sendRequest(companyInfoRequest, true);

	}

	private void sendQueryFund() {
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// Builds function "11916" keyed by product code in field "1090", with "1206" set to "0"
		// and "1277" set to "1".
		DataHolder param = TradeHelper.getDataHolder("11916").setString("1090", mproductCode)
				.setString("1206", "0").setString("1277", "1");

		TradePack[] pack = { new TradePack(param.getData()) };

		queryFundRequest = new TradeNioRequest(pack);
		registRequestListener(queryFundRequest);
		sendRequest(queryFundRequest, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// super runs first. A null response stops here, before the cast.
		if (null == response) {
			return;
		}
		TradePack packet = ((TradeNioResponse) response).getTradePack();
		// Replies are only handled when existDB accepts the packet. The request is then matched by
		// identity to choose the parser.
		if (TradePack.existDB(packet, this)) {
			if (request == companyInfoRequest) {
				DataHolder holder = DataHolder.getFrom(packet.getData());
				// A failed reply shows the server message and leaves the company fields and img_go
				// unchanged.
				if (!holder.isOK()) {
					showShortToast(holder.getMessage());
					return;
				}
				int count = holder.getRowCount();
				if (count <= 0) {
					showShortToast("未查到该公司信息");
					return;
				}
				// Only row 0 is read, with name from "1089", id from "1115" and open-form flag
				// from "1944".
				companyName = Functions
						.nonNull(holder.getString(0, "1089"));
				companyId = Functions.nonNull(holder.getString(0, "1115"));
				openFormFlag = Functions.nonNull(holder.getString(0, "1944"));
				// Flag "0" shows img_go unless the web layout is used. Any other value, including
				// empty, hides it.
				if (openFormFlag.equals("0")) {
					if (!showWebDetails) {
						img_go.setVisibility(View.VISIBLE);
					}
				} else {
					img_go.setVisibility(View.GONE);
				}

			} else if (request == queryFundRequest) {
				DataHolder holder = DataHolder.getFrom(packet.getData());
				if (holder.isOK()) {
					int count = holder.getRowCount();
					// Only row 0 is used. Each field is trimmed after being made non-null, and the
					// status goes through FundHelper.handData before the status comparisons in
					// dealData.
					if (count > 0) {
						mproductName = Functions.nonNull(
								holder.getString(0, "1091")).trim();
						mproductCode = Functions.nonNull(
								holder.getString(0, "1090")).trim();
						mproductValue = Functions.nonNull(
								holder.getString(0, "1094")).trim();
						mproductLevel =  Functions.nonNull(
								holder.getString(0, "1336")).trim();
						mproductType = Functions.nonNull(
								holder.getString(0, "1261")).trim();
						mproductStatus =FundHelper.handData( Functions.nonNull(
								holder.getString(0, "1338")).trim());
						mproductCompanyId = Functions
								.nonNull(holder.getString(0, "1115")).trim();
						mproductCompanyName = Functions
								.nonNull(holder.getString(0, "1089")).trim();
						mproductChargeWays = Functions
								.nonNull(holder.getString(0, "1256")).trim();
						mproductStr1323 = Functions
								.nonNull(holder.getString(0, "1323")).trim();
					}
				}
				// Runs even when the reply failed or had no rows, in which case it re-renders the
				// values already held.
				dealData();
			}

		}
	}

	/**
	 * Renders the server-loaded fields with the same level, status and button rules as initData's
	 * extras path, then requests company info.
	 */
	private void dealData() {
		tv_fundcode.setText(mproductCode);
		tv_fundname.setText(mproductName);
		tv_fundvalue.setText(mproductValue);
		tv_fundtype.setText(mproductType);
		tv_fundstatus.setText(mproductStatus);
		// 部分券商风险等级特殊处理
		if (DzhConstCustom.getFlag() == 8646
				|| DzhConstCustom.getFlag() == 8661
				|| DzhConstCustom.getFlag() == 8642
				|| DzhConstCustom.getFlag() == 8628
				|| DzhConstCustom.getFlag() == 8624
				|| DzhConstCustom.getFlag() == 8635
				|| DzhConstCustom.getFlag() == 8650
				|| DzhConstCustom.getFlag() == 8657
				|| DzhConstCustom.getFlag() == 8606) {
			// The same level coloring as initData: an empty level hides the label, and
			// mproductStr1323 "1" to "6" maps to three colors in pairs.
			if (TextUtils.isEmpty(mproductLevel)) {
				tv_fundlevel.setVisibility(View.GONE);
			} else {
				if (mproductStr1323.equals("1")) {
					tv_fundlevel.setTextColor(0xff62d2b3);
				} else if (mproductStr1323.equals("2")) {
					tv_fundlevel.setTextColor(0xff62d2b3); 
				} else if (mproductStr1323.equals("3")) {
					tv_fundlevel.setTextColor(0xfff88e32);
				} else if (mproductStr1323.equals("4")) {
					tv_fundlevel.setTextColor(0xfff88e32);
				} else if (mproductStr1323.equals("5")) {
					tv_fundlevel.setTextColor(0xffff0000);
				} else if (mproductStr1323.equals("6")) {
					tv_fundlevel.setTextColor(0xffff0000);
				}
				tv_fundlevel.setVisibility(View.VISIBLE);
				tv_fundlevel.setText(mproductLevel);
			}
		}else{
			// The same prefix parsing as initData. Note that mproductLevel is overwritten with the
			// stripped text.
			if (mproductLevel == null || mproductLevel.length() <= 2) {
				tv_fundlevel.setVisibility(View.GONE);
			} else {
				try {
					String tempFree = mproductLevel.substring(0, 2);
					mproductLevel = mproductLevel.substring(3,mproductLevel.length()-1);
					if (tempFree.equals("R1")) {
						tv_fundlevel.setTextColor(0xff62d2b3);
					} else if (tempFree.equals("R2")) {
						tv_fundlevel.setTextColor(0xff62d2b3);
					} else if (tempFree.equals("R3")) {
						tv_fundlevel.setTextColor(0xfff88e32);
					} else if (tempFree.equals("R4")) {
						tv_fundlevel.setTextColor(0xfff88e32);
					} else if (tempFree.equals("R5")) {
						tv_fundlevel.setTextColor(0xffff0000);
					}
					tv_fundlevel.setVisibility(View.VISIBLE);
					tv_fundlevel.setText(mproductLevel);
				} catch (Exception e) {
				}
			}
		}
		// The same status rules as initData: "不可申认购" disables and greys both buttons, and the
		// three enabled statuses choose which buttons show.
		if (mproductStatus.equals("不可申认购")) {
			entrust_ll.setVisibility(View.VISIBLE);
			btn_buynow.setEnabled(false);
			btn_buynow2.setEnabled(false);
			btn_buynow.setTextColor(getResources().getColor(R.color.btn_white_pressed));
			btn_buynow2.setTextColor(getResources().getColor(R.color.btn_white_pressed));
			tv_fundstatus.setTextColor(0xff999999);
			divide_view.setVisibility(View.VISIBLE);
			divide_view.setBackgroundColor(getResources().getColor(R.color.color_76808D));
		} else {
			entrust_ll.setVisibility(View.VISIBLE);
			tv_fundstatus.setTextColor(0xffff0000);
			btn_buynow.setTextColor(getResources().getColor(R.color.white));
			btn_buynow2.setTextColor(getResources().getColor(R.color.white));
			//申赎全开
			if(mproductStatus.equals("可申认购")) {
				btn_buynow.setVisibility(View.VISIBLE);
				btn_buynow2.setVisibility(View.VISIBLE);
			} else if(mproductStatus.equals("可申购")) {
				//申购状态隐藏认购按钮
				btn_buynow.setEnabled(true);
				btn_buynow.setVisibility(View.VISIBLE);
				btn_buynow2.setVisibility(View.GONE);
			} else if(mproductStatus.equals("可认购")) {
				btn_buynow2.setEnabled(true);
				btn_buynow2.setVisibility(View.VISIBLE);
				btn_buynow.setVisibility(View.GONE);
			}
		}
		// Chains the company-info request after the query reply. Its own reply is handled
		// separately in handleResponse.
		if (!TextUtils.isEmpty(mproductCompanyId)) {
			sendCompanyInfo(mproductCompanyId);
		}

	}

}
