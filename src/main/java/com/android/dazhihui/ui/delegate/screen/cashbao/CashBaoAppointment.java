/*
 * Screen for booking a scheduled cash withdrawal. On init it builds the form and sends a 12092
 * query for bank accounts. That reply fills the bank spinner and the parallel bank_code array and
 * stores dataHolder. Until dataHolder is set, the submit button only prompts that data is still
 * loading. After that it checks the amount and date, shows a confirmation dialog and, on confirm,
 * sends a 12312 request built from the form fields. handleResponse tells the two replies apart by
 * comparing the request object with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** 预约取款 */
public class CashBaoAppointment extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener
{
	/** 当前页的screenID */
	public static final int SCREEN_ID = -1000;

	/** 当前使用的银行的下标 */
	public int bankIndex = 0;
	/** 当前日期的下标 */
	public int dateIndex = 0;
	/** 数据 */
	public String[][] data = null;
	public int[][] colors = null;
	private Spinner sp;
	private EditText et_reserve, et_date;
	private Button bt;
	private DzhHeader mCustomTitle;
	public DataHolder dataHolder;

	/**
	 * Date currently held by the picker; mMonth is zero-based as Calendar and DatePicker use it,
	 * so updateDisplay adds one before showing it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Backing list of productAdapter; it holds bank names in reply row order, so a spinner
	 * position is also an index into bank_code.
	 */
	private ArrayList<String> product_code;// 银行名称
	private ArrayAdapter<String> productAdapter;
	/**
	 * Bank codes parallel to product_code, filled in the same loop; send12312 picks the entry at
	 * the spinner's selected position.
	 */
	private String[] bank_code;

	@Override
	public void getTitle(DzhHeader header)
	{
		mCustomTitle = header;
	}


	/**
	 * Writes the picked date as year, month and day run together, each padded to two digits; for
	 * example month index 2 and day 5 give "03" and "05".
	 */
	private void updateDisplay()
	{
		this.et_date.setText(new StringBuilder().append(pad(mYear)).append(pad(mMonth + 1)).append(pad(mDay)));

	}

	/**
	 * Left-pads values below 10 with one zero; larger values, such as the year, pass through
	 * unchanged.
	 */
	private static String pad(int c)
	{
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
			{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
			};

	@Override
	public Dialog onCreateDialog(int id)
	{
		// Opens on mYear/mMonth/mDay, so it shows the last picked date or the default set in init.
		DatePickerDialog dpd = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
		dpd.setTitle("请选择保留日期");

		if (DzhConstCustom.getFlag() == 8647)
		{
			Date dm = new Date();
			// Moves the time forward 24 hours; dividing by 1000 and multiplying back also drops
			// the milliseconds. Under this flag the picker therefore cannot go earlier than one
			// day from now.
			dm.setTime((dm.getTime() / 1000 + 24 * 60 * 60) * 1000);
			dpd.getDatePicker().setMinDate(dm.getTime());
		}
		return dpd;
	}
	
	@Override
	public boolean OnChildClick(View view)
	{
		// Tag 0 is the header's back control; any other tag is consumed without action.
		int tag = (Integer) view.getTag();
		if (tag == 0)
		{
			finish();
		}
		return true;
	}

	private boolean catchException = false;
	private boolean sendException = false;
	// 查询银行信息
	private TradeNioRequest request_12092;
	// 预约取款请求
	private TradeNioRequest request_12312;

	/** 消息处理函数 */
	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		super.handleResponse(request, response);
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(tradePack, this))
		{
			return;
		}
		String message = "";

		// Requests are matched by identity, so only the most recently sent 12092 or 12312 is
		// recognised.
		if (request == request_12092)
		{
			// 查询银行信息
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK())
			{
				promptTrade(dh.getMessage());
				return;
			}
			int rows = dh.getRowCount();
			if (rows > 0)
			{
				// dataHolder is set only when at least one bank row came back. An empty reply
				// leaves the submit button in its loading state.
				dataHolder = dh;
				String[] bank_name = new String[rows];
				String[] bank_default = new String[rows];
				bank_code = new String[rows];// 银行代码 1186
				for (int i = 0; i < rows; i++)
				{
					bank_name[i] = dh.getString(i, "1187");// 银行名称1187
					if (bank_name[i] == null)
					{
						bank_name[i] = "";
					}
					bank_code[i] = dh.getString(i, "1186");
					if (bank_code[i] == null)
					{
						bank_code[i] = "";
					}
					bank_default[i] = dh.getString(i, "1415");// 默认帐号
					if (bank_default[i] == null)
					{
						// A missing default-account field counts as "0", so that row is never
						// auto-selected.
						bank_default[i] = "0";
					}
					product_code.add(bank_name[i]);
				}
				// Names are appended to the list the adapter already wraps, so notifying the
				// adapter is enough to refresh the spinner.
				productAdapter.notifyDataSetChanged();

				// With several banks, the first row whose 1415 field is "1" is selected. Otherwise
				// the spinner stays on position 0.
				if (rows > 1)
				{
					for (int i = 0; i < rows; i++)
					{
						if (bank_default[i].equals("1"))
						{
							sp.setSelection(i);
							break;
						}
					}
				}
			}
		}
		else if (request == request_12312)
		{
			// 预约取款请求
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK())
			{
				promptTrade(dh.getMessage());
				return;
			}
			// On success, the text of field 1208 in the first row is shown, with an empty string
			// when it is absent.
			message = dh.getString(0, "1208");
			if (message == null)
			{
				message = "";
			}
			promptTrade(message, true);


		}
	}

	@Override
	public void changeLookFace(LookFace skin)
	{
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		setContentView(R.layout.trade_cash_appointment);


		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		sp = (Spinner) findViewById(R.id.cash_xzyh_sp);
		// The list must exist before the adapter wraps it, because handleResponse later adds to
		// this same instance.
		product_code = new ArrayList<String>();
		productAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, product_code);
		productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(productAdapter);
		sp.setPrompt("选择银行");
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		et_reserve = (EditText) findViewById(R.id.cash_zzje_et);// 转账金额
		et_date = (EditText) findViewById(R.id.cash_blrq_et);// 预留日期

		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// For these two flag values the field starts from getNewDate and the picker defaults to
		// tomorrow. Otherwise the field starts from getEndDate and the picker defaults to today.
		if(DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8654)
		{
			et_date.setText(TradeHelper.getNewDate());
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		else
		{
			et_date.setText(TradeHelper.getEndDate()); // 默认日期
		}
		
		// These three values are only the picker's starting point; the text field keeps its own
		// default until a date is picked.
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		this.et_date.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Id 1 is ignored by onCreateDialog, which always builds the date picker.
				showDialog(1);
			}
		});

		bt = (Button) findViewById(R.id.cash_sq_bt);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// dataHolder is assigned in the same step that fills bank_code, so a non-null
				// value means send12312 has codes to index.
				if (dataHolder != null)
				{
					String money = CashBaoAppointment.this.et_reserve.getText().toString();
					if (money == null || money.length() == 0)
					{
						Prompt(1);
						return;
					}
					String date = CashBaoAppointment.this.et_date.getText().toString();
					if (date == null || date.length() == 0)
					{
						Prompt(2);
						return;
					}
					// The entered date text is compared as a string with the reference date, and
					// an earlier string is rejected. Flag 8654 compares against getNewDate with
					// prompt 4. Every other flag compares against getEndDate with prompt 3.
					if(DzhConstCustom.getFlag() == 8654)
					{
						if(date.compareTo(TradeHelper.getNewDate()) < 0)
						{
							Prompt(4);
							return;
						}
					}
					else
					{
						if(date.compareTo(TradeHelper.getEndDate()) < 0)
						{
							Prompt(3);
							return;
						}
					}

					// The confirmation table repeats the selected bank name, amount and date
					// exactly as they stand in the widgets.
					DialogModel model = DialogModel.create();
					model.add("银行名称:", getBankSpinner(CashBaoAppointment.this).getSelectedItem().toString());
					model.add("转账金额:", getReserveEdit(CashBaoAppointment.this).getText().toString());
					model.add("预约转出日期:", getDateEdit(CashBaoAppointment.this).getText().toString());

					BaseDialog dialog = new BaseDialog();
					dialog.setTitle(getResources().getString(R.string.CashBaoMenu_YYQK));
					dialog.setTableContent(model.getTableList());
					dialog.setContent("是否确认转账");
					dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
						@Override
						public void onListener()
						{
							// The request is sent only from the confirm button; cancelling just
							// closes the dialog.
							send12312();//发送取款请求
						}
					});
					dialog.setCancel(getString(R.string.cancel), null);
					dialog.show(CashBaoAppointment.this);
				}
				else
				{
					promptTrade("　　数据请求中……");
				}
			}
		});
		// 查询银行信息
		send12092();

	}
	
	/**
	 * Static accessors let code outside the instance read the form widgets; the confirm handler
	 * above uses them too.
	 */
	public static EditText getReserveEdit(CashBaoAppointment act)
	{
		return act.et_reserve;
	}
	public static EditText getDateEdit(CashBaoAppointment act)
	{
		return act.et_date;
	}
	public static Spinner getBankSpinner(CashBaoAppointment act)
	{
		return act.sp;
	}

	public void send12092()
	{
		// 12092 is sent with only the base fields that TradeHelper supplies for that code; the
		// reply is handled in handleResponse.
		DataHolder dh = TradeHelper.getDataHolder("12092");
		TradePack[] pack = { new TradePack(dh.getData()) };
		request_12092 = new TradeNioRequest(pack);
		registRequestListener(request_12092);
		sendRequest(request_12092, true);
	}

	public void send12312()
	{
		DataHolder dh = TradeHelper.getDataHolder("12312");
		// The amount text goes into both 1192 and 1737 unchanged; no number parsing is done here.
		dh.setString("1192", et_reserve.getText().toString());//取款金额
		dh.setString("1287", et_date.getText().toString());//预约转出日期
		dh.setString("1737", et_reserve.getText().toString());//转账金额
		// An ArrayAdapter reports position as item id, so this picks the bank_code entry matching
		// the selected bank name.
		dh.setString("1186", bank_code[(byte) sp.getSelectedItemId()]);// 选中所列银行代码
		TradePack[] pack = { new TradePack(dh.getData()) };
		request_12312 = new TradeNioRequest(pack);
		registRequestListener(request_12312);
		sendRequest(request_12312, true);
	}


	/**
	 * Codes 1 to 4 map to the validation prompts used by the submit button; any other code shows
	 * nothing.
	 */
	public void Prompt(int code)
	{

		if (code == 1)
		{
			promptTrade("　　请输入转账金额！");
		}
		else if (code == 2)
		{
			promptTrade("　　请选择预约转出日期！");
		}
		else if (code == 3)
		{
			promptTrade("　　预约转出日期大于等于当日！");
		}
		else if (code == 4)
		{
			promptTrade("　　请选择下一交易日的交易时间进行下单，否则为无效委托！");
		}
	}

	/**
	 * Shows a centered short toast for codes 0, 1 or 2; other codes show nothing.
	 */
	public void showToast1(int code)
	{
		if (code == 0)
		{
			Toast toast = Toast.makeText(this, "正在查询请等待......", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (code == 1)
		{
			Toast toast = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (code == 2)
		{
			Toast toast = Toast.makeText(this, "没有取到数据 ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects lists)
	{
		// Style 40 is the same header style the sibling signing screen sets.
		lists.style = 40;
		lists.mTitle = getResources().getString(R.string.CashBaoMenu_YYQK);
		lists.mListener = this;

	}

}
