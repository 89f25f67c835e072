/*
 * Lets the user replace the phone number on file in three server steps, all answered through
 * handleResponse. On start, init sends the 12364 query; the first result row fills the
 * current-number label and saves eight values in fields. The send button asks for a verification
 * code (flag "1") and a good reply starts a 30-second countdown on that button. The confirm button
 * verifies the code (flag "2"); only a good reply to that step calls sendModify, which sends the
 * saved values plus the new number.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

public class ModifyPhoneNum extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener{
	/**
	 * Copied from row 0 of the 12364 reply and sent back unchanged by sendModify; they stay null
	 * until that reply arrives.
	 */
	private String value1016,value1183,value1024,value3147,value1025,value1185,value1853,value1182;
    /**
     * Each request field is matched by identity in handleResponse, and each send replaces it, so a
     * late reply to an older request of the same kind is ignored.
     */
    private TradeNioRequest queryCustomerRequest = null;
    private TextView cur_phone_tv2;
    private EditText new_phone_et,yzm_et;
    private Button send_btn,confirm_btn;
    private DzhHeader mDzhHeader;
    /**
     * Seconds left in the retry countdown, shared between the reply handler that sets it and the
     * runnable that counts it down.
     */
    private int time;
    private final int retryTime = 30;
    private TradeNioRequest verifyCodeRequest = null;
    private TradeNioRequest modifyRequest = null;
    private String title;

    private void findViews() {
        mDzhHeader = (DzhHeader)findViewById(R.id.title);
        this.mDzhHeader.create(this, this);
        cur_phone_tv2 = (TextView) findViewById(R.id.cur_phone_tv2);
        new_phone_et = (EditText) findViewById(R.id.new_phone_et);
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        send_btn = (Button)findViewById(R.id.send_btn);
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
    }

    private void initData() {
    	Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The default applies only when the key is absent; with no extras at all, title stays
            // null.
            this.title = extras.getString("name_Mark", "修改手机号");
        }
    }

    private void registerListeners() {
    	send_btn.setOnClickListener(this);
    	confirm_btn.setOnClickListener(this);
    }
    
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.mDzhHeader.changeLookFace();
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = this.title;
        objects.mListener = this;
    }

    public void getTitle(DzhHeader header) {
        this.mDzhHeader = header;
    }

    /**
     * Sends each reply to a branch by which request it answers; replies to other requests only
     * reach the superclass.
     */
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if(null == response) {
            return;
        }
        if(request == queryCustomerRequest){
        	TradePack tradePack = ((TradeNioResponse)response).getTradePack();
        	if(TradePack.existDB(tradePack, this)) {
        		DataHolder holder = DataHolder.getFrom(tradePack.getData());
                // Only the first row is read; a failed or empty result leaves the label and saved
                // fields unchanged.
                if(holder.isOK() && holder.getRowCount() > 0){
                	cur_phone_tv2.setText(Functions.nonNull(holder.getString(0, "2002")));
                	value1016 = Functions.nonNull(holder.getString(0, "1016"));
                	value1183 = Functions.nonNull(holder.getString(0, "1183"));
                	value1024 = Functions.nonNull(holder.getString(0, "1024"));
                	value3147 = Functions.nonNull(holder.getString(0, "3147"));
                	value1025 = Functions.nonNull(holder.getString(0, "1025"));
                	value1185 = Functions.nonNull(holder.getString(0, "1185"));
                	value1182 = Functions.nonNull(holder.getString(0, "1182"));
                	value1853 = Functions.nonNull(holder.getString(0, "1853"));
                }
        	}
        }else if(request == modifyRequest){
        	TradePack tradePack = ((TradeNioResponse)response).getTradePack();
        	if(TradePack.existDB(tradePack, this)){
        		DataHolder holder = DataHolder.getFrom(tradePack.getData());
        		if(holder.isOK()) {
        			String s = holder.getString(0, "1208");
        			promptTrade(s == null?"":s, true);
        		}else {
        			promptTrade(holder.getMessage());
        		}
        	}
        }else if(request == verifyCodeRequest){
			TradePack tradePack = ((TradeNioResponse)response).getTradePack();
			if(TradePack.existDB(tradePack, this)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if(holder.isOK()) {
					// The extra data is the flag string that sendQueryVerifed attached, so the
					// handler can tell a code request ("1") from a code check ("2").
					int s = Integer.valueOf((String) request.getExtraData());
					if (s == 1) {
						// A message from the server under 1208 is shown if present, else a fixed
						// toast; both branches start the same countdown, but only this one also
						// disables the button.
						if (!TextUtils.isEmpty(Functions.nonNull(holder.getString(0, "1208")))) {
							showShortToast(Functions.nonNull(holder.getString(0, "1208")));
							send_btn.setClickable(false);
							time = retryTime;
							send_btn.setEnabled(false);
							send_btn.setText("等待重试(" + time + ")");

							// The runnable reposts itself every 1000 ms; starting at 30, the label
							// reads 29, 28 … down to 0, and on that 30th tick the original label
							// and clickability come back.
							send_btn.postDelayed(new Runnable() {
								@Override
								public void run() {
									time--;
									send_btn.setText("等待重试(" + time + ")");

									if (time != 0) {
										send_btn.postDelayed(this, 1000);
									} else {
										send_btn.setEnabled(true);
										send_btn.setText("获取验证码");
										send_btn.setClickable(true);
									}

								}
							}, 1000);
						} else {
							showShortToast("验证码已发送,请查收!");
							send_btn.setClickable(false);
							time = retryTime;
							send_btn.setText("等待重试(" + time + ")");

							send_btn.postDelayed(new Runnable() {
								@Override
								public void run() {
									time--;
									send_btn.setText("等待重试(" + time + ")");

									if (time != 0) {
										send_btn.postDelayed(this, 1000);
									} else {
										send_btn.setText("获取验证码");
										send_btn.setClickable(true);
									}

								}
							}, 1000);
						}
					}else if(s == 2){
						// The number change is sent only after the server accepts the entered
						// code.
						sendModify();
					}
				}else {
					showShortToast(holder.getMessage());
				}
			}
		}
    }
    
	@Override
	public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.modify_phone_layout);
        // initData runs before findViews so title is already set when the header is created and
        // asks createTitleObj for it.
        initData();
        findViews();
        registerListeners();
        // Loads the current number and the values sendModify needs as soon as the screen opens.
        sendQueryCustomer();
	}
	
	public void sendQueryCustomer(){
        DataHolder holder = TradeHelper.getDataHolder("12364");
        TradePack[] tradepackArr = new TradePack[]{new TradePack(holder.getData())};
        this.queryCustomerRequest = new TradeNioRequest(tradepackArr);
        registRequestListener(this.queryCustomerRequest);
        sendRequest(this.queryCustomerRequest, true);
    }
	
	@Override
	public boolean OnChildClick(View view) {
		// Only tag 0 is handled, and it closes the screen; false is returned in every case.
		int t = ((Integer)view.getTag()).intValue();
		switch(t){
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The new number is read once and checked the same way for both buttons.
		String phone = new_phone_et.getText().toString();
		switch(v.getId()){
		case R.id.send_btn:
			if(TextUtils.isEmpty(phone)){
				showShortToast("手机号码不能为空!");
			}else{
				// The check counts characters only, so any 11-character text passes.
				if(phone.length() != 11){
					showShortToast("手机号码长度不正确!");
				}else{
					sendQueryVerifed("1");
				}
			}
			
			break;
		case R.id.confirm_btn:
			String yzm = yzm_et.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showShortToast("手机号码不能为空!");
			}else{
				if(phone.length() != 11){
					showShortToast("手机号码长度不正确!");
				}else{
					if(TextUtils.isEmpty(yzm)){
						showShortToast("验证码不能为空!");
					}else{
						// Only the length of the code is checked here; the server decides whether
						// it is right.
						if(yzm.length() != 6){
							showShortToast("验证码不正确!");
						}else {
							sendQueryVerifed("2");
						}
					}
				}
			}
			
			break;
		}
	}
	
	/**
	 * Builds the 22014 request; "1" asks for a code, and "2" also carries the entered code under
	 * 6225 so the server can check it.
	 */
	public void sendQueryVerifed(String flag){
        DataHolder holder = TradeHelper.getDataHolder("22014");
        holder.setString("1026", flag);
        holder.setString("2315", "0");
        holder.setString("9006", "");
        holder.setString("1800", Functions.nonNull(new_phone_et.getText().toString()));
        if(flag.equals("2")){
        	holder.setString("6225", Functions.nonNull(yzm_et.getText().toString()));
        }
        TradePack[] tradepackArr = new TradePack[]{new TradePack(holder.getData())};
        this.verifyCodeRequest = new TradeNioRequest(tradepackArr);
        // Tags the request with its flag, which handleResponse parses back as an int.
        verifyCodeRequest.setExtraData(flag);
        registRequestListener(this.verifyCodeRequest);
        sendRequest(this.verifyCodeRequest, true);
    }
	
	/**
	 * Sends the eight saved values from the customer query, plus the new number under 2002, the
	 * same key the current number was read from.
	 */
	public void sendModify(){
        DataHolder holder = TradeHelper.getDataHolder("12366");
        holder.setString("1016", value1016);
        holder.setString("1183", value1183);
        holder.setString("1024", value1024);
        holder.setString("3147", value3147);
        holder.setString("1025", value1025);
        holder.setString("1185", value1185);
        holder.setString("1182", value1182);
        holder.setString("1853", value1853);
        holder.setString("2002", Functions.nonNull(new_phone_et.getText().toString()));
        TradePack[] tradepackArr = new TradePack[]{new TradePack(holder.getData())};
        this.modifyRequest = new TradeNioRequest(tradepackArr);
        registRequestListener(this.modifyRequest);
        sendRequest(this.modifyRequest, true);
    }

}
