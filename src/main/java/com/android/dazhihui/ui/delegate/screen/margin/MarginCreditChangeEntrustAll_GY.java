/*
 * Lets the user adjust a margin credit quota by entering a deposit amount, and submits the new
 * financing and securities-lending split as a request. Each time the fragment becomes visible,
 * send12352 queries the current quota. handleResponse stores field "1026" as flag1026 and fills
 * the multiplier and current quota fields. Typing a deposit multiplies it by quotaLimit and splits
 * the product evenly between the two new-quota fields. The button validates the inputs, shows a
 * confirmation dialog, and then calls send12420. Its response triggers a fresh 12352 query, so the
 * form is refilled after every submission.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

public class MarginCreditChangeEntrustAll_GY extends TradeTabViewBaseFragment
{
	/**
	 * Form fields in layout order: the deposit input, the computed total, the read-only multiplier
	 * and current quotas, and the two editable new quotas.
	 */
	private EditText mEtDrcrzj,mEtTzzed,mEtEdxs,mEtXrzed,mEtXrqed,mEtXzrzed,mEtXzrqed;
	private Button mBtn;
	/**
	 * Read from the activity intent's "sdxjym" extra; it is sent as field "6225" only when it is
	 * non-null.
	 */
	private String channelCode;
	/**
	 * Stays null until the first 12352 response arrives, so isConfirm ignores clicks until then.
	 */
	private String flag1026;              //是否可以调整：0 不可调整  1 可调整
	private String quotaLimit;            //2440 与当日存入资金相乘得调整总额度
	private String requestedLoanAmount;   //1475	调整后融资额度
	private String requestedMarginAmount; //1485	调整后融券额度
	/**
	 * Response routing compares against these fields by identity, so only the most recently sent
	 * request of each kind is handled.
	 */
	private TradeNioRequest	request_12352 = null;	//融资融券客户额度查询
	private TradeNioRequest	request_12420 = null;	//信用额度申请提交
	private void findViews(View v)
	{
		mEtDrcrzj = (EditText) v.findViewById(R.id.et_drcrzj);
		mEtTzzed = (EditText) v.findViewById(R.id.et_tzzed);
		mEtEdxs = (EditText) v.findViewById(R.id.et_edxs);
		mEtXrzed = (EditText) v.findViewById(R.id.et_xrzed);
		mEtXrqed = (EditText) v.findViewById(R.id.et_xrqed);
		mEtXzrzed = (EditText) v.findViewById(R.id.et_xzrzed);
		mEtXzrqed = (EditText) v.findViewById(R.id.et_xzrqed);
		mBtn = (Button) v.findViewById(R.id.btn);
	}

	/**
	 * The intent extras are read here, so channelCode is fixed when the view is created.
	 */
	private boolean initViews()
	{
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			channelCode = bundle.getString("sdxjym");
		}
		mEtDrcrzj.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) 
			{
				String str = mEtDrcrzj.getText().toString();
				// Returns on an empty field or a lone "." because new BigDecimal would throw on
				// them.
				if(str.length() == 0 || str.equals("."))
				{
					return;
				}
				// Without a queried multiplier there is nothing to multiply by, so the total
				// fields keep their old text.
				if(Functions.nonNull(quotaLimit).length() == 0)
				{
					return;
				}
				BigDecimal mDrcrzj = new BigDecimal(str);
				BigDecimal mQuotaLimit = new BigDecimal(quotaLimit);
				// Example: a deposit of 10000 with quotaLimit 2 gives 20000, so each half field
				// shows 10000. Dividing by 2 always terminates, so BigDecimal.divide cannot fail
				// here.
				BigDecimal result = mDrcrzj.multiply(mQuotaLimit);
				
				mEtTzzed.setText(result.toString());
				mEtXzrzed.setText((result.divide(new BigDecimal(2)).toString())); 
				mEtXzrqed.setText(result.divide(new BigDecimal(2)).toString());
			}
		});
		mBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				isConfirm();
			}
		});
		return true;
	}
	
	/**
	 * Submission is silently skipped unless the last quota query returned flag "1". Each required
	 * field must be non-empty and not just ".".
	 */
	private void isConfirm()
	{
		if(Functions.nonNull(flag1026).equals("1") == false)
		{
			return;
		}
		if(mEtDrcrzj.getText().length() == 0 || mEtDrcrzj.getText().toString().equals("."))
		{
			Toast toast = Toast.makeText(getActivity(),"　　当日存入资金、新增融资额度、新增融券额度都必须填写。" , Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if(mEtXzrzed.getText().length() == 0 || mEtXzrzed.getText().toString().equals("."))
		{
			Toast toast = Toast.makeText(getActivity(),"　　当日存入资金、新增融资额度、新增融券额度都必须填写。" , Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if(mEtXzrqed.getText().length() == 0 || mEtXzrqed.getText().toString().equals("."))
		{
			Toast toast = Toast.makeText(getActivity(),"　　当日存入资金、新增融资额度、新增融券额度都必须填写。" , Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Both sides are rounded to 2 places with HALF_UP before comparing, so only differences at
		// the cent level and above count.
		BigDecimal mTzzed = new BigDecimal(mEtTzzed.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal mXzrzed = Functions.add(mEtXzrzed.getText().toString(),mEtXzrqed.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		// The user may edit the two halves, but their sum must still equal the total. For a total
		// of 20000, 12000 + 8000 passes and 12000 + 9000 raises the warning.
		if(mXzrzed.compareTo(mTzzed) != 0)
		{
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(getResources().getString(R.string.warn));
			dialog.setContent("  您申请的融资额度+融券额度≠融资融券调整总额度，请重新调整！");
			dialog.setConfirm(getResources().getString(R.string.confirm), null);
			dialog.show(getActivity());
			return;
		}
		else
		{
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("额度调整申请确认");
			StringBuilder builder = new StringBuilder();
			builder.append("\n");
			builder.append("　　当日存入资金: ").append(mEtDrcrzj.getText().toString()).append("\n");
			builder.append("　　　调整总额度: ").append(mEtTzzed.getText().toString()).append("\n");
			builder.append("本次申请融资额度: ").append(mEtXzrzed.getText().toString()).append("\n");
			builder.append("本次申请融券额度: ").append(mEtXzrqed.getText().toString()).append("\n");
			dialog.setContent(builder.toString());
			dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener()
			{

				@Override
				public void onListener() 
				{
					// The submission happens only on the dialog's confirm callback; cancel does
					// nothing.
					send12420(channelCode);
				}
			});
			dialog.setCancel(getResources().getString(R.string.cancel), null);
			dialog.show(getActivity());
		}
	}
	/**
	 * Empties every field, including the read-only ones; the next 12352 response refills them.
	 */
	private void clearViewData()
	{
		mEtDrcrzj.setText("");
		mEtTzzed.setText("");
		mEtEdxs.setText("");
		mEtXrzed.setText("");
		mEtXrqed.setText("");
		mEtXzrzed.setText("");
		mEtXzrqed.setText("");
	}
	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		super.handleResponse(request, response);
		// The response is cast without a check, so every response routed here must be a
		// TradeNioResponse.
		TradePack pack = ((TradeNioResponse)response).getTradePack();
		if(pack == null)
		{
			return;
		}
		DataHolder dataHolder = DataHolder.getFrom(pack.getData());
		if(request == request_12352) //融资融券客户额度查询
		{
			if(dataHolder.isOK() == false)
			{
				promptTrade(dataHolder.getMessage());
				return;
			}
			
			flag1026 = dataHolder.getString(0, "1026", "");
			// The quota fields are updated only when adjustment is allowed. Otherwise the server's
			// field "1208" text is shown, falling back to the built-in message.
			if(flag1026.equals("1")) //当前信控批复后是否可以额度调整
			{
				quotaLimit = dataHolder.getString(0, "2440", "");           	//2440
				requestedLoanAmount = dataHolder.getString(0, "1475", "");		//1475	调整后融资额度
				requestedMarginAmount = dataHolder.getString(0, "1485", "");	//1485	调整后融券额度
				mEtEdxs.setText(quotaLimit);
				mEtXrzed.setText(requestedLoanAmount);
				mEtXrqed.setText(requestedMarginAmount);
			}
			else
			{
				promptTrade(dataHolder.getString(0, "1208", "您是固定额度客户，不能使用该功能，如需调增额度，请联系营业部。"),true);
			}
		}
		else if(request == request_12420) //信用额度申请提交
		{
			if(dataHolder.isOK() == false)
			{
				promptTrade(dataHolder.getMessage());
			}
			else
			{
				String message = dataHolder.getString(0, "1042");
				if(!TextUtils.isEmpty(message)){
					promptTrade(message,true);
				}
			}
			// The quota is re-queried whether or not the submission succeeded, so the shown values
			// reflect the server state afterwards.
			send12352();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.margin_credit_change_entrust_guoyuan, null);
		findViews(layout);
		// findViews must run before initViews, because initViews attaches listeners to the found
		// views.
		initViews();
		super.afterCreateView();
		return layout;
	}
	
	@Override
	public void onVisible() 
	{
		send12352();
	}

	/**
	 * 融资融券额度申请信息查询
	 */
	public void send12352()
	{
		DataHolder 	dataHolder = TradeHelper.getDataHolder("12352");
		TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
		request_12352 = new TradeNioRequest(pack);
		request_12352.setRequestListener(this);
		sendRequest(request_12352,true);
	}
	/**
	 * 信用额度申请提交
	 */
	public void send12420(String mChannelCode)
	{
		String mRequestedLoanAmount = mEtXzrzed.getText().toString(); //新增融资额度　1475
		String mRequestedMarginAmount = mEtXzrqed.getText().toString();//新增融券额度　1485
		// The total field supplies field "1876". It holds the computed product, not text typed by
		// the user.
		String mRequestedCollateralValue = mEtTzzed.getText().toString();//调整总额度　1876
		
		DataHolder 	dataHolder = TradeHelper.getDataHolder("12420")
				.setString("1026","")
				.setString("1475",mRequestedLoanAmount)
				.setString("1485",mRequestedMarginAmount)
				.setString("1876",mRequestedCollateralValue);
		if(mChannelCode != null)
		{
			dataHolder.setString("6225",mChannelCode);
		}

		TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
		request_12420 = new TradeNioRequest(pack);
		request_12420.setRequestListener(this);
		sendRequest(request_12420,true);
		// The form is cleared right after sending, before any response arrives, so a failed
		// submission leaves the inputs empty.
		clearViewData();
	}
}
