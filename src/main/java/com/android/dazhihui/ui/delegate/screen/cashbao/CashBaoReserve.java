package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/*
现金宝预约取款
 */
public class CashBaoReserve extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	public static final String TAG = "CashBaoReserve";
	private TableLayoutGroup mTableLayout;
	public static final String ID_CALLARG="id_callARG";
	public static final String ID_DATE="id_DATE";
	public static final String ID_FUNDCODE = "id_fundcode";//基金代码
	private TableRow mCodeRow;
	private TableRow mAddTableRow;
	private TableRow mModifyTableRow;
	private EditText mCodeEdit;
	private EditText mDateEdit;
	private EditText mCanEdit;
	private EditText mOperateEdit;
	private Spinner mDateSpinner;

	private int number=20;
	private int new_beginID = 0;
	private int old_beginID = 0;
	private byte turn = 1;
	public boolean hasMore = true;
	public int rowCount = 0;
	public int queryStart = 0;
    public int totalCount = 0;//记录总数
	public String[][] data = null;
	public int[][] colors = null;
	private int mClickedRow;
	private TableLayoutGroup.TableLayoutData taladata;
	private boolean mIsFristSelectRowTradeData = false;
	private String mTitleString;

	public static final String HZ_XZ = "新增预约取款";
	public static final String HZ_XG = "修改";
	private int mCategory;
	public static final int ID_ADD = 0;
	public static final int ID_MODIFTY = 1;
	private static final String ID_MARK = "id_Mark";
	private boolean mIsQueryEnd;

	private TradeNioRequest request_12318;//预约日期查询
	private TradeNioRequest request_12312;//预约取款请求
	private TradeNioRequest request_11104;//资金查询请求
	private ArrayList<String> mResverDateList;//存放预约日期列表
	private ArrayAdapter<String> mResverDateAdapter;
	private String[] headers;
	private String[] fields;
	private DzhHeader mCustomTitle;
	private String mCallArg;
	private String mDate;
	private String mCode;


	private void fristSelectRowTradeData(){
		if(mIsFristSelectRowTradeData){
			mIsFristSelectRowTradeData = false;
           Hashtable<String, String> grid = getmTradeData(0);
           mDate = Functions.nonNull(grid.get("1287"));//日期
           mCallArg = Functions.nonNull(grid.get("1800"));//合同序号
           mCode = Functions.nonNull(grid.get("1090"));//产品代码
           mCodeEdit.setText(mCode);
           updateReserveDate(mDate);
		}
	}
	private void handerResponseSuccess(IRequest request, DataHolder tradeData) {
		if (!tradeData.isOK()) {// 服务器返回业务错误信息和表头信息
			promptTrade(tradeData.getMessage());
		} else {

			if(request == request_12318){
				mIsQueryEnd = true;
				totalCount = tradeData.getInt("1289");
				rowCount = tradeData.getRowCount();
				if (rowCount == 0 && mTableLayout.getDataModel().size() <= 0) {
					mTableLayout.setBackgroundResource(R.drawable.norecord);
					sendTrade11104();
					return;
				} else {
					mTableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				}
				List<TableLayoutGroup.TableLayoutData> dataList = new ArrayList<TableLayoutGroup.TableLayoutData>();

				if (rowCount > 0) {

					for (int i = 0; i < rowCount; i++) {
						TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
						String[] rowdata = new String[headers.length];
						int[] color = new int[headers.length];
						for (int j = 0; j < headers.length; j++) {
							try {
								rowdata[j] = tradeData.getString(i, fields[j])
										.trim();
							} catch (Exception e) {
								rowdata[j] = "-";
							}
							rowdata[j] = TradeHelper.changeWithFields(fields[j],
									rowdata[j]);
							color[j] = getResources().getColor(R.color.list_header_text_color);
						}
						data.rowData = rowdata;
						data.rowColor = color;
						dataList.add(data);
					}
					refreshDataHolder(tradeData, new_beginID);
					mTableLayout.refreshData(dataList, new_beginID);
					fristSelectRowTradeData();
				}
				sendTrade11104();
			//判断是否取款成功
			}else if(request == request_12312){
				promptTrade(tradeData.getString(0, "1208"),true);
			}
			//更新可取金额
			else if(request == request_11104){
				String number = tradeData.getString(0, "1078");
				mCanEdit.setText(number);
			}
		}
	}


	private void clearOperate() {
		mOperateEdit.setText("");
	}
	/**
	 * 发送查询预约日期包
	 */
	private void sendQuery12318() {
		DataHolder request = TradeHelper.getDataHolder(String.valueOf(12318)).setInt("1206", new_beginID).setInt("1277", number);
		TradePack pack = new TradePack(request.getData());
		request_12318 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12318);
		sendRequest(request_12318, true);
	}

	/**
	 * 发送查询可取金额
	 */
	private void sendTrade11104() {
		DataHolder request = TradeHelper.getDataHolder(String.valueOf(11104));
		request.setString("1028", "0");
		TradePack pack = new TradePack(request.getData());
		request_11104 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_11104);
		sendRequest(request_11104, true);
	}

	/**
	 * 发送预约取款包
	 */
	private void sendTrade12312(int type) {
		String functionId = String.valueOf(12312);
		String mType = String.valueOf(type);
		String mDate="";//日期
		if(mCategory==ID_ADD){
			try {
				mDate = mDateSpinner.getSelectedItem().toString();
			} catch (Exception e) {
				mDate = Functions.nonNull("");
			}
		}else if(mCategory == ID_MODIFTY){
			mDate = Functions.nonNull(this.mDate);
		}
		String mPrice=mOperateEdit.getText().toString();//金额
		String mArg=Functions.nonNull(mCallArg);//合同序号
	    String mCode=Functions.nonNull(this.mCode);//产品代码
		String mRemark=Functions.nonNull("");
		DataHolder request = TradeHelper.getDataHolder(functionId);
		request.setString("1192", mPrice);
		request.setString("1287", mDate);
		request.setString("1800", mArg);
		request.setString("1090", mCode);
		request.setString("1026", mType);
		request.setString("1186", mRemark);
		TradePack pack = new TradePack(request.getData());
		request_12312 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12312);
		sendRequest(request_12312, true);
	}

	@Override
	public void init(Bundle bundle) {
		Bundle bundle2 = getIntent().getExtras();
		mResverDateList=new ArrayList<String>();

		if(bundle2 != null){
			mCategory=bundle2.getInt(ID_MARK);
			mTitleString = bundle2.getString("name_Mark");
			mDate=bundle2.getString(ID_DATE);
			mCallArg=bundle2.getString(ID_CALLARG);
			mCode=bundle2.getString(ID_FUNDCODE);
		}
		setContentView(R.layout.trade_cashbao_reserve);
		//标题
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		//赋值变量
		mCodeRow = (TableRow) findViewById(R.id.CodeRow);
		mAddTableRow = (TableRow) findViewById(R.id.AddReserve);
		mModifyTableRow = (TableRow) findViewById(R.id.ModifyReserve);
		mCodeEdit = (EditText) findViewById(R.id.CodeEdit);
		mDateSpinner = (Spinner) findViewById(R.id.DateSpinner);
		mDateEdit =(EditText) findViewById(R.id.DateEdit);
		mCanEdit = (EditText) findViewById(R.id.CanEdit);
		mOperateEdit = (EditText) findViewById(R.id.OperateEdit);
		mTableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		//绑定spinner数据
		//将可选内容与ArrayAdapter连接
		mResverDateAdapter =new ArrayAdapter<String>(CashBaoReserve.this,
				android.R.layout.simple_spinner_item, mResverDateList);
		//设置下拉列表的风格
		mResverDateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将ArrayAdapter连接到Spinner
		mDateSpinner.setAdapter(mResverDateAdapter);

		//初始化界面
		setup();
	}

	//根据预约类型去初始化界面
	private void setup() {
		//预约
		if(mCategory==ID_ADD){
			mIsFristSelectRowTradeData = true;
			setupAdd();
			sendQuery12318();
		//修改
		}else if(mCategory==ID_MODIFTY){
			setupModify();
			sendTrade11104();
		}
	}

	/**
	 *设置新增预约取款
	 */
	private void setupAdd() {
		mModifyTableRow.setVisibility(View.GONE);
		mDateEdit.setText(mDate);

		String[][] strings = AWalkingDictionary.getHeadersAndFields("12319");
		headers = strings[0];
		fields = strings[1];

			mTableLayout.setVisibility(View.VISIBLE);
			//表头
			mTableLayout.setHeaderColumn(headers);
			//控制是否下拉
			mTableLayout.setPullDownLoading(false);
			//控制是否进行拉动排序 单击排序
			mTableLayout.setColumnClickable(null);
			//设置是否支持连续触屏加载数据
			mTableLayout.setContinuousLoading(true);
			//设置表头颜色
			mTableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
			mTableLayout.setDrawHeaderSeparateLine(false);
			mTableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
			mTableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
			mTableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
			mTableLayout.setLeftPadding(25);
			//以下代码时修改表格明细
			mTableLayout.setHeaderDivideDrawable(getResources().getDrawable(
					R.drawable.list_trade_division));
			mTableLayout.setListDivideDrawable(getResources().getDrawable(
					R.drawable.list_trade_division));
			mTableLayout
					.setRowHighLightBackgroudDrawable(getResources().getDrawable(
							R.drawable.highlight_pressed_trade));
			mTableLayout.setStockNameColor(getResources().getColor(
					R.color.list_header_text_color));
			mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

				@Override
				public void loadingDown(int lastId) {
					if (lastId >= totalCount) {
						mTableLayout.finishLoading();
					}else {
						number = 10;

						new_beginID = lastId;
						sendQuery12318();
					}
				}

				@Override
				public void loadingUp() {
					number=20;
					new_beginID=0;
					sendQuery12318();
				}
			});

		mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
			
			@Override
			public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int index) {
				mClickedRow = index;
				taladata = rowData;
				goToMinute();
			}
			
			@Override
			public void onTableHeaderClick(int index) {
				
			}
			@Override
			public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int rowIndex,
					int columnIndex) {
				
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableLayoutData rowData) {
				
			}
		});
				//更改按钮
			Button submit = findViewById(R.id.Button01);
		    submit.setText("预约取款");
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//判断是否有输入值
					if(isHasOperateNum()){
						//发送是否确定消息框
						isConfirm();
					}

				}
			});
}

	/*
	 * 判断是否有输入款
	 */
	private boolean isHasOperateNum(){
		boolean isOk;
		String operateNum =mOperateEdit.getText().toString();
		if(operateNum.equals("")){
			promptTrade("\t\t请填写取款金额！");
			isOk=false;
		}else {
			isOk=true;
		}
		return isOk;
	}

	@Override
	public void changeLookFace(LookFace currentLookFace) {
		super.changeLookFace(currentLookFace);
		mCustomTitle.changeLookFace();
	}

	//表格正常行点击事件
	public void goToMinute() {
		clearOperate();
           Hashtable<String, String> grid = getmTradeData(mClickedRow);
          mDate = Functions.nonNull(grid.get("1287"));//日期
           mCallArg=Functions.nonNull(grid.get("1800"));//合同序号
          mCode=Functions.nonNull(grid.get("1090"));//产品代码
           mCodeEdit.setText(mCode);
		   updateReserveDate(mDate);
	}

	/**
	 * 预约日期刷新
	 * @param parseDate
	 */
	private void updateReserveDate(String parseDate){
		String[] Dates = parseDate(parseDate);
		if (Dates != null) {
			List<String> list = Arrays.asList(Dates);
			mResverDateList.removeAll(mResverDateList);
			mResverDateList.addAll(list);
			mResverDateAdapter.notifyDataSetChanged();
		}
	}
	private static String[] parseDate(String dates) {
		String  splitString=String.valueOf('\u0002');
		return dates.split(splitString);
	}

	private void isConfirm() {
		ArrayList<String[]> dialogData = null;
		if (mCategory == ID_ADD) {
			dialogData =promptAddText();
		} else if (mCategory==ID_MODIFTY) {
			dialogData=promptModifyText();
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(mTitleString);
		dialog.setTableContent(dialogData);
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				int type=mCategory;
				switch (type) {
					case ID_ADD:
						sendTrade12312(0);
						clearOperate();
						break;
					case ID_MODIFTY:
						sendTrade12312(1);
						clearOperate();
						break;
					default:
						break;
				}
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}

	private ArrayList<String[]> promptAddText(){
        String date;
        try {
            date = mDateSpinner.getSelectedItem().toString();
        } catch (Exception e) {
            date = Functions.nonNull(null);
        }
		DialogModel  dialogModel= DialogModel.create();

		dialogModel.add("产品代码:", mCodeEdit.getText().toString());
		dialogModel.add("预约日期:", date);
		dialogModel.add("取款金额:", mOperateEdit.getText().toString());

		return dialogModel.getTableList();
	}


	private ArrayList<String[]> promptModifyText(){
		DialogModel  dialogModel= DialogModel.create();
		dialogModel.add("预约日期:", mDateEdit.getText().toString());
		dialogModel.add("取款金额:", mOperateEdit.getText().toString());

		return dialogModel.getTableList();
	}

	public void setupModify() {
		mCodeRow.setVisibility(View.GONE);
		mAddTableRow.setVisibility(View.GONE);
		mDateEdit.setText(mDate);
		//更改按钮
		Button submit = findViewById(R.id.Button01);
		submit.setText("修改");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否有输入值
				if(isHasOperateNum()){
					//发送是否确定消息框
					isConfirm();
				}

			}
		});
	}


	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.mTitle = mTitleString;
		titleObjects.style = 40;
		titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader mainTitle) {
		this.mCustomTitle = mainTitle;
		
	}
	@Override
	public boolean OnChildClick(View childView) {
		int mTag = (Integer) childView.getTag();
		switch (mTag) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}
	//返回成功后提示信息
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse trade = (TradeNioResponse) response;
		TradePack tradePack = trade.getTradePack();
		if (TradePack.existDB(tradePack, this)) {
			DataHolder tradeData = DataHolder.getFrom(tradePack.getData());
			handerResponseSuccess(request, tradeData);							
		}
	}
}
