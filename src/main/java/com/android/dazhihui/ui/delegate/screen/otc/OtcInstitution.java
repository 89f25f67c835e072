/*
 * Shows registration institutions in a table filtered by a radio choice of unopened or opened, and
 * opens an account at a chosen unopened institution. A radio change clears the table and the
 * spinner lists, then queries again. The request is tagged "Unopen" or "Open" so that replies for
 * unopened institutions fill parallel code and name lists for the spinner. Confirming the dialog
 * sends request 12900 with the selected code. isSendingOpen blocks a second send until that
 * request gets a response, a network exception or a timeout.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class OtcInstitution extends TradeTableBaseFragment
{
	/**
	 * jg_code and hzList run in parallel: spinner position i shows hzList[i] and opens with
	 * jg_code[i].
	 */
	private ArrayList<String> jg_code = new ArrayList<String>();
	private ArrayList<String> hzList = new ArrayList<String>();
	private EditText etAccount;
	private RadioButton rbUnopen,rbOpen;
	private RadioGroup mRadioGroup;
	private Button btnAdd;
	private DropDownEditTextView codeSpinner;
	/**
	 * Kept so the response, exception and timeout handlers can tell the open-account request apart
	 * from table queries.
	 */
	private TradeNioRequest request_12900 = null;
	private boolean isSendingOpen = false;
	
	@Override
	public void initView()
	{
		View view=mLayoutInflater.inflate(R.layout.trade_otc_institution, null);
		setTradeContentView(view);
		etAccount=(EditText) view.findViewById(R.id.et_zczh);
		// The account field only shows the logged-in account and cannot be edited.
		etAccount.setFocusable(false);
		etAccount.setText(TradeLoginUtil.LoginAccount);
		mRadioGroup=(RadioGroup) mRootView.findViewById(R.id.radioGroup);
		rbUnopen=(RadioButton) view.findViewById(R.id.rb_unopen);
		rbOpen=(RadioButton) view.findViewById(R.id.rb_open);
		btnAdd=(Button) view.findViewById(R.id.btn_add);
		codeSpinner = (DropDownEditTextView) view.findViewById(R.id.dd_djjg);
		codeSpinner.setEditable(false);
		
		registerListener();	
	}
	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData table,int row,String[] cells,String[] cellids)
	{
		// Only in unopened mode, a row tap selects the spinner entry equal to the row's trimmed
		// field 1089; with no match the selection stays as it was.
		if(rbUnopen.isChecked()){
			Hashtable map=getmTradeData(row);
			String name= map.get("1089") == null ? "" : (String) map.get("1089");
			int pos = -1;
			for(int i=0;i<codeSpinner.getDataList().size();i++){
				if(name.trim().equals(codeSpinner.getDataList().get(i))){
					pos = i;
					break;
				}
			}
			if(pos != -1){
				codeSpinner.setDropDownListData(codeSpinner.getDataList(), pos, true);
			}
		}
	}
	@Override
	public DataHolder handlerQueryCategory(DataHolder dataHolder)
	{
		// Field 1011 is "2" for unopened and "1" for opened; if neither button is checked it is
		// left unset.
		if(rbUnopen.isChecked()){
			dataHolder.setString("1011", "2");
		}else if(rbOpen.isChecked()){
			dataHolder.setString("1011", "1");
		}
		dataHolder.setString("2315", "2");
		return dataHolder;
	}
	
	//场外开户listener
	private void registerListener() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isConfirm();
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The lists and spinner are emptied on a mode change so codes from the previous
				// mode cannot be opened.
				clearTable();
				sendTableRequest(true);
				jg_code.clear();
				hzList.clear();
				codeSpinner.clearData();
			}
		});
	}

	private void isConfirm() {
		// At least one code must be loaded; the entry at the spinner's selected position must be
		// non-null.
		if(jg_code.size()>0&&jg_code.get(codeSpinner.getSelectedItemPosition())!=null){
			DialogModel model = DialogModel.create();
			model.add("客户代码:", etAccount.getText().toString());
			model.add("登记机构:", codeSpinner.getCurrentItem());
			final BaseDialog mDialog = new BaseDialog();
			mDialog.setTitle("开户确认");
			mDialog.setTableContent(model.getTableList());
			mDialog.setContent("是否开户？");
			mDialog.setConfirm("确定", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					send12900();
				}
			});
			mDialog.setCancel("取消", null);
			mDialog.show(getActivity());
		}else{
			promptTrade("登记机构参数为空！");
		}
	}

	@Override
	public Object setRequestExtraData() {
		// Any state other than unopened is tagged "Open", so opened-mode replies never fill the
		// spinner.
		if(rbUnopen.isChecked()){
			return "Unopen";
		}else{
			return "Open";
		}
	}

	@Override
	public void sendFirstRequest() {
		sendTableRequest(true);
	}

	@Override
	public void handListReqBack(DataHolder dh, IRequest t) { //填充制定的数据
		int rows = dh.getRowCount();
		// Only replies tagged "Unopen" with a success status and at least one row fill the lists.
		if ((t.getExtraData() != null) && ("Unopen").equals(t.getExtraData())) {// 未开户
			if( dh.isOK() && rows > 0) {
				for(int i = 0; i < rows; i++){
					// Under custom flag 8662 the code and name come from fields 6110 and 3195;
					// otherwise they come from 1115 and 1089.
					if(DzhConstCustom.getFlag() == 8662){
						jg_code.add(Functions.nonNull(dh.getString(i, "6110")));
						hzList.add(Functions.nonNull(dh.getString(i, "3195")));
					}else{
						jg_code.add(Functions.nonNull(dh.getString(i, "1115")));
						hzList.add(Functions.nonNull(dh.getString(i, "1089")));
					}
				}
				// The first entry is preselected after loading.
				codeSpinner.setDropDownListData(hzList, 0, false);
			}
		}
	}
	
	private void send12900() {
		// A tap while an open request is pending only shows a wait message.
		if(isSendingOpen){
			Toast prompt = Toast.makeText(getActivity(), "　　委托请求正在发送中，请稍后点击。", Toast.LENGTH_SHORT);
			prompt.setGravity(Gravity.CENTER, 0, 0);
			prompt.show();
			return;
		}
		// The code at the spinner's selected position goes into field 6110, together with fixed
		// values for fields 1010 and 2315.
		DataHolder dh = TradeHelper.getDataHolder("12900").setString("6110", jg_code.get(codeSpinner.getSelectedItemPosition()))
				.setString("1010", "1").setString("2315", "2");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] packs = new TradePack[] { tp };
		request_12900 = new TradeNioRequest(packs);
		registRequestListener(request_12900);
		sendRequest(request_12900, true);
		// The flag is set after sending and cleared by the response, exception or timeout
		// handlers.
		isSendingOpen = true;
	} 
	
	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		super.handleResponse(request, response);
		TradePack tp = ((TradeNioResponse) response).getTradePack();
		boolean bool = TradePack.existDB(tp, getActivity());
		// Cleared only by the response to the open-account request.
		if(request == request_12900){
			isSendingOpen = false;
		}
		if(bool && request == request_12900){
			DataHolder dh = DataHolder.getFrom(tp.getData());
			if (dh.isOK()) {
				String result = Functions.nonNull(dh.getString(0, "1208"));
				// On success the text of field 1208 from the first row is shown as the result.
				promptTrade(result, true);
			} else {
				promptTrade(dh.getMessage());
			}
		}
	}
	
	@Override
	public void netException(IRequest request, Exception ex) {
		super.netException(request, ex);
		if(request == request_12900){
			isSendingOpen = false;
		}
		Activity activity=PushManager.getInstance().getCurrentActivity();
		// Prompts only while this fragment's activity is the current one.
		if(activity== getActivity()){
			if(request == request_12900){
				Toast prompt = Toast.makeText(getActivity(), "　　网络异常，请检查网络。", Toast.LENGTH_SHORT);
				prompt.setGravity(Gravity.CENTER, 0, 0);
				prompt.show();
			}else{
				// Failures of other requests, such as table queries, fall back to the base class's
				// toast.
				showToast(9);
			}
		}
	}
	
	@Override
	public void handleTimeout(IRequest request)
	{
		super.handleTimeout(request);
		if(request == request_12900){
			isSendingOpen = false;
		}
		Activity activity=PushManager.getInstance().getCurrentActivity();
		// As with network errors, a prompt appears only while this fragment's activity is the
		// current one.
		if(activity== getActivity()){
			if(request == request_12900){
				Toast prompt = Toast.makeText(getActivity(), "　　开户请求委托超时，请检查网络。", Toast.LENGTH_SHORT);
				prompt.setGravity(Gravity.CENTER, 0, 0);
				prompt.show();
			}else{
				showToast(1);
			}
		}
	}
}
