/*
 * Runs a bank balance query screen. On init it requests the bank list (template "11130"), and
 * handleResponse fills the drop-down plus the parallel arrays bank_symbol and retMoneyTypes, all
 * indexed by row position. Choosing a bank runs checkNeedPwd, which enables zero, one or both
 * password fields from that row's "1340" value. Submit opens a confirmation dialog that checks the
 * enabled fields, then sendSerch builds a "11126" request from the selected row and the passwords.
 * handleResponse tells the two replies apart by request identity and shows the "1194" value as the
 * balance. When DzhConstCustom.getFlag() is 8647, an account-name row is shown and mAccountNames
 * is kept in step with the drop-down.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.utils.MPasswordTransformationMethod;
import com.fennovik.keyboard.model.KeyboardModel;

import java.util.ArrayList;

/**
 * Serves as its own header title creator and header click listener; createTitleObj registers this
 * instance as the listener that receives OnChildClick.
 */
public class BalanceInquire extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Bank-password field (per its hints); its content is sent under "1189" in the balance query.
     */
    private EditText tf_password_one_cx;
    /**
     * Fund-password field (per its hints); its content is sent under "1031" in the balance query.
     */
    private EditText tf_password2_one_cx;
    /**
     * Request handles are kept so handleResponse can match a response to its request by reference.
     */
    private TradeNioRequest bankInfoRequest;
    private TradeNioRequest bankRequest;
    /**
     * Per-row "1186" values from the bank list, indexed by drop-down position and sent back as
     * "1186" in the query.
     */
    private String[] bank_symbol;
    private ArrayList<String> banks;
    private int count;
    /**
     * Last successful bank list; checkNeedPwd reads this and not dh, because dh is overwritten by
     * the balance response.
     */
    private DataHolder data;
    private DataHolder dh;
    private DropDownEditTextView mBankName_one;
    private EditText mAccountName;
    /**
     * Created only when the flag is 8647, so it stays null otherwise; it is parallel to the
     * drop-down rows.
     */
    private ArrayList<String> mAccountNames;
    private LinearLayout mAccoutLL;
    private TextView mBalance;
    private View mDivider;
    private DzhHeader mTitleView;
    /**
     * Per-row currency codes from "1028", clamped into btype's range; null until a non-empty bank
     * list arrives, which sendSerch and showTipsDialog both test.
     */
    private int[] retMoneyTypes = null;
    private String sBtoT = null;
    private String sTtoB = null;
    private String sSerch = null;
    private Button mSubmitBtn;
    private RelativeLayout root_parent;
    private FrameLayout fr_keyboard_parent;
    /**
     * Assigned only in initSafeKeyboard, so it is null when the safe keyboard is not supported.
     */
    public KeyboardModel keyboardModel;
     /**
      * Currency labels indexed by the "1028" code: 0 RMB, 1 US dollar, 2 Hong Kong dollar.
      */
     private String[] btype = new String[]{"人民币", "美元", "港币"};
    
    
    /**
     * Static accessors like this one let the inner listener classes reach private fields through
     * an explicit activity reference.
     */
    public static EditText getPasswordOne(BalanceInquire activity) {
		return activity.tf_password_one_cx;
	}

	public static EditText getPasswordTwo(BalanceInquire activity) {
		return activity.tf_password2_one_cx;
	}

	public static DropDownEditTextView getBankNameOne(BalanceInquire activity) {
		return activity.mBankName_one;
	}

	//根据所选银行的查询密码标志（1340）设置银行密码和资金密码输入框
    private void checkNeedPwd(int index){
    	 // Before the bank list arrives, or when it has no rows, the fields keep their current
    	 // state.
    	 if (this.data == null || this.data.getRowCount() == 0) {
             return;
         }
         this.sBtoT = this.data.getString(index, "1303");
         this.sTtoB = this.data.getString(index, "1339");
         this.sSerch = this.data.getString(index, "1340");
    	 // Blank or missing values get defaults; for example, a row with no "1340" value is
    	 // treated as "1", enabling only the bank password.
    	 if (sBtoT == null|| sBtoT.equals("")) {
             sBtoT = "1";
         }
    	 if (sTtoB == null|| sTtoB.equals("")) {
             sTtoB = "2";
         }
    	 if (sSerch == null|| sSerch.equals("")) {
             sSerch = "1";
         }
         
         // "0" disables both fields, "1" enables only the bank password, "2" only the fund
         // password, and "3" both; any other value leaves the fields untouched. Disabled fields
         // are emptied, so showTipsDialog skips them and sendSerch sends an empty string for them.
         if (sSerch.equals("0")) {
        	    tf_password_one_cx.setTransformationMethod(new HideReturnsTransformationMethod());
        	    tf_password_one_cx.setText("");
        	    tf_password_one_cx.setHint("无需填写");
                tf_password_one_cx.setEnabled(false); 
                tf_password2_one_cx.setTransformationMethod(new HideReturnsTransformationMethod());
                tf_password2_one_cx.setText("");
                tf_password2_one_cx.setHint("无需填写");
        		tf_password2_one_cx.setEnabled(false); 
             } else if (sSerch.equals("1")) {
            	 // The masking transformation is picked to match whichever keyboard is in use for
            	 // the enabled field.
            	 if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
     				tf_password_one_cx.setTransformationMethod(new MPasswordTransformationMethod());
     			} else {
     				tf_password_one_cx.setTransformationMethod(new PasswordTransformationMethod());
     			}
            	 tf_password_one_cx.setText("");
                 tf_password_one_cx.setHint("请输入银行密码");
                 tf_password_one_cx.setEnabled(true); 
                 tf_password2_one_cx.setTransformationMethod(new HideReturnsTransformationMethod());
                 tf_password2_one_cx.setText("");
                 tf_password2_one_cx.setHint("无需填写");
        		 tf_password2_one_cx.setEnabled(false); 
             }else if (sSerch.equals("2")) {
            	 tf_password_one_cx.setTransformationMethod(new HideReturnsTransformationMethod());
         	     tf_password_one_cx.setText("");
         	     tf_password_one_cx.setHint("无需填写");
                 tf_password_one_cx.setEnabled(false); 
                 if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
         				tf_password2_one_cx.setTransformationMethod(new MPasswordTransformationMethod());
         		 } else {
         				tf_password2_one_cx.setTransformationMethod(new PasswordTransformationMethod());
         		 }
                 tf_password2_one_cx.setText("");
                 tf_password2_one_cx.setHint("请输入资金密码");
        		 tf_password2_one_cx.setEnabled(true); 
             }else if (sSerch.equals("3")) {
            	 if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
     				tf_password_one_cx.setTransformationMethod(new MPasswordTransformationMethod());
     			} else {
     				tf_password_one_cx.setTransformationMethod(new PasswordTransformationMethod());
     			}
            	 tf_password_one_cx.setText("");
                 tf_password_one_cx.setHint("请输入银行密码");
                 tf_password_one_cx.setEnabled(true); 
                 if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
     				tf_password2_one_cx.setTransformationMethod(new MPasswordTransformationMethod());
     			} else {
     				tf_password2_one_cx.setTransformationMethod(new PasswordTransformationMethod());
     			}
                 tf_password2_one_cx.setText("");
                 tf_password2_one_cx.setHint("请输入资金密码");
        		 tf_password2_one_cx.setEnabled(true); 
             }
    }
    
    /**
     * Called from onResume so that passwords typed earlier are cleared when the screen returns to
     * the foreground.
     */
    private void clearPswView() {
		tf_password_one_cx.setText("");
    	tf_password2_one_cx.setText("");
	}
	
	/**
	 * Static bridge that lets M_onItemChangeListener call the private checkNeedPwd.
	 */
	public static void checkNeedPwdFor(BalanceInquire tpBank, int index) {
		tpBank.checkNeedPwd(index);
	}
	
    
    public static TextView getBalanceView(BalanceInquire activity){
		return activity.mBalance;
	}
    
    public static ArrayList getAccountNames(BalanceInquire activity){
		return activity.mAccountNames;
    }

    /**
     * Must run before registerListener, initData and initSafeKeyboard, which all dereference these
     * fields. The bank name is selection-only, not typed.
     */
    private void findViews() {
        this.mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        mAccountName = (EditText) findViewById(R.id.page_one_accoutname);
        mAccoutLL = (LinearLayout) findViewById(R.id.page_one_ll_accout);
        mBalance = (TextView) findViewById(R.id.tv_balance);
        mBankName_one = (DropDownEditTextView) findViewById(R.id.page_one_bankname);
        mBankName_one.setEditable(false);
        mBankName_one.setNoFrame();
        tf_password_one_cx = (EditText) findViewById(R.id.page_one_password_cx);
        tf_password2_one_cx = (EditText) findViewById(R.id.page_one_password_cx2);
        mDivider = findViewById(R.id.divide_line1);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
    }
    
    public static EditText getAccountName(BalanceInquire activity){
    	return activity.mAccountName;
    }


    /**
     * With flag 8647 the account row is shown but left read-only, since handleResponse and the
     * item listener fill it from mAccountNames.
     */
    private void initData() {
    	this.mTitleView.create(this, this);
    	if (DzhConstCustom.getFlag() == 8647) {
			if(this.mAccountNames == null){
				this.mAccountNames = new ArrayList();
			}
			this.mAccoutLL.setVisibility(View.VISIBLE);
			this.mAccountName.setText("资金账号");
			this.mAccountName.setEnabled(false);
			this.mDivider.setVisibility(View.VISIBLE);
		}else{
			this.mAccoutLL.setVisibility(View.GONE);
			this.mDivider.setVisibility(View.GONE);
		}
    }
    
    /**
     * Moves password entry onto KeyboardModel's custom keyboard. Each touch listener returns true,
     * which consumes the touch so the field's default touch handling does not run; it only
     * requests focus. The focus listener then binds the custom keyboard to that field.
     */
    private void initSafeKeyboard() {
    	root_parent = (RelativeLayout)findViewById(R.id.rl_root);
    	fr_keyboard_parent = (FrameLayout)findViewById(R.id.fl_keyboard_parent);
    	keyboardModel = new KeyboardModel();
		keyboardModel.setCustomKeyboardHeadIconAndName(getResources().getDrawable(R.drawable.icon_tm),
				getResources().getString(R.string.app_name));
		keyboardModel.initHasHeaderKeyboard(getActivity(),root_parent, fr_keyboard_parent);
		tf_password_one_cx.setTransformationMethod(MPasswordTransformationMethod.getInstance());
		tf_password2_one_cx.setTransformationMethod(MPasswordTransformationMethod.getInstance());
	
		tf_password_one_cx.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getPasswordOne(BalanceInquire.this).requestFocus();
				return true;
			}
		});
		tf_password_one_cx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Key randomisation is switched on only when supported; the style and binding
					// are redone on every focus gain.
					if (DzhConstCustom.isSupportRandomKeyBoard()) {
						keyboardModel.setKeyRandomFlag(true);
					}
					keyboardModel.setH5Style(true);
					// The keyboard's close callback clears focus and hides the keyboard, so the
					// next touch gains focus again and rebinds.
					keyboardModel.bundingKeyboardAndLoad(getPasswordOne(BalanceInquire.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getPasswordOne(BalanceInquire.this).clearFocus();
							
							if (keyboardModel != null) {
								keyboardModel.hideKeyboard();
							}
						}
					});

				}
			}
		});
		
		
		tf_password2_one_cx.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getPasswordTwo(BalanceInquire.this).requestFocus();
				return true;
			}
		});
		tf_password2_one_cx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (DzhConstCustom.isSupportRandomKeyBoard()) {
						keyboardModel.setKeyRandomFlag(true);
					}
					keyboardModel.setH5Style(true);
					keyboardModel.bundingKeyboardAndLoad(getPasswordTwo(BalanceInquire.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getPasswordTwo(BalanceInquire.this).clearFocus();
							if (keyboardModel != null) {
								keyboardModel.hideKeyboard();
							}
						}
					});

				}
			}
		});
	
	}

    private void registerListener() {
        // Changing the selected bank drives password-field setup; the submit button only opens the
        // confirmation dialog, which performs the actual send.
        this.mBankName_one.setOnItemChangeListener(new M_onItemChangeListener());
        this.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BalanceInquire.this.showTipsDialog();
            }
        });
    }

    /**
     * A header child tagged 0 closes the screen; false is returned for every tag.
     */
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        this.mTitleView.changeLookFace();
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        title.style = 40;
        title.mTitle = context.getResources().getString(R.string.balanceinquiry);
        title.mListener = this;
    }

    public void getTitle(DzhHeader title) {
        this.mTitleView = title;
    }

    /**
     * A null pack is reported only for the bank-list request; a null balance reply shows nothing
     * here. Packs are parsed only after TradePack.existDB accepts them.
     */
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            if (request == this.bankInfoRequest) {
                showMessage("获取可转账银行列表失败，请返回重试。");
            }
        } else if (TradePack.existDB(pack, this)) {
            String sNotify;
            int i;
            if (request == this.bankInfoRequest) {
                this.dh = DataHolder.getFrom(pack.getData());
                if (this.dh.isOK()) {
                    // data is replaced only by an OK bank-list reply, so a failed refresh keeps
                    // the previous list for checkNeedPwd and sendSerch.
                    this.data = this.dh;
                    this.count = this.data.getRowCount();
                    if (this.count > 0) {
                        String info1;
                        this.banks = new ArrayList();
                        this.retMoneyTypes = new int[this.count];
                        this.bank_symbol = new String[this.count];
                        // removeAll with the list itself empties it in place, so the same
                        // mAccountNames object is refilled in row order.
                        if (this.mAccountNames != null)
                        	this.mAccountNames.removeAll(this.mAccountNames);
                        for (i = 0; i < this.count; i++) {
                            info1 = this.dh.getString(i, "1017");
                        	String busProtocol = Functions.nonNull(this.dh.getString(i,"1187")).trim();
                            Functions.nonNull(this.dh.getString(i, "1415"));
                            this.bank_symbol[i] = this.dh.getString(i,"1186");
                            this.retMoneyTypes[i] = this.dh.getInt(i, "1028");
                            // Out-of-range codes fall back to 0; for example, a "1028" value of 5
                            // shows the RMB label and is sent back as 0.
                            if (this.retMoneyTypes[i] < 0 || this.retMoneyTypes[i] >= this.btype.length){
                            	this.retMoneyTypes[i] = 0;
                            }
                            
                            if (DzhConstCustom.getFlag() == 8647) {
   							 // The label uses the last two characters of "1017": for example
   							 // "123456789" with code 1 gives "name (89美元)". The account field
   							 // always ends up showing the first row's account.
   							 String substr = info1.substring(info1.length()- 2, info1.length());
   							 this.banks.add(busProtocol + " (" + substr + this.btype[this.retMoneyTypes[i]] + ")");
   							 this.mAccountNames.add(info1);
   							 this.mAccountName.setText((CharSequence) this.mAccountNames.get(0));
   						 }else{
   								 // Without the flag, a row with code 2 shows as "name (港币)".
   								 this.banks.add(busProtocol + " (" + this.btype[this.retMoneyTypes[i]] + ")");
   						 }
               
                        }
                        // The list starts with position 0 selected, matching the account name set
                        // above.
                        mBankName_one.setDropDownListData(this.banks, 0, true);
                    } else {
                    	mBankName_one.setText("");
                    }
                } else {
                    showMessage(this.dh.getMessage());
                }
            } else if (request == this.bankRequest) {
                this.dh = DataHolder.getFrom(pack.getData());
                if (this.dh.isOK()) {
                    // The balance comes from row 0's "1194" and is shown only when non-empty. Only
                    // the bank-password field is cleared after an OK reply.
                    sNotify = this.dh.getString(0, "1194");
                    if (sNotify != null && !sNotify.equals("")) {
                    	mBalance.setVisibility(View.VISIBLE);
                    	mBalance.setText("当前余额为： " + sNotify + "元");
                    }
                    tf_password_one_cx.setText("");
                } else {
                    showMessage(this.dh.getMessage());
                }
            }
        }
    }

    /**
     * Any request timing out shows the same toast after the base handling.
     */
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        Toast.makeText(this, "请求超时......", Toast.LENGTH_SHORT).show();
    }

    /**
     * Screenshots and recording are blocked with FLAG_SECURE unless TradeHelper allows recording.
     * The bank list is requested right after the views are wired. The safe keyboard is set up
     * last, and checkNeedPwd later replaces its transformation methods per mode.
     */
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if(!TradeHelper.isRecordScreenOpen()){
               getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } 
        setContentView(R.layout.banlance_inquire_activity);
        findViews();
        registerListener();
        initData();
        sendQueryBank();
        
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
        	initSafeKeyboard();
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	clearPswView();
    }

    /**
     * Nothing is sent when not logged in, so the drop-down stays empty.
     */
    public void sendQueryBank() {
        if (TradeHelper.hasLogined()) {
            TradePack[] pack = new TradePack[]{new TradePack(TradeHelper.getDataHolder("11130").getData())};
            this.bankInfoRequest = new TradeNioRequest(pack);
            registRequestListener(this.bankInfoRequest);
            sendRequest(this.bankInfoRequest, true);
        }
    }

    /**
     * The selected drop-down position indexes bank_symbol and retMoneyTypes, so those arrays must
     * match the list built in handleResponse. The account field is added only under flag 8647.
     */
    public void sendSerch() {
        if (this.data != null && this.retMoneyTypes != null) {
            if (!TradeHelper.hasLogined()) {
                return;
            }
            String tBankName = this.bank_symbol[this.mBankName_one.getSelectedItemPosition()];
            int morneyType = this.retMoneyTypes[this.mBankName_one.getSelectedItemPosition()];
            DataHolder holder_one = TradeHelper.getDataHolder("11126");
            holder_one.setString("1186", tBankName);
            holder_one.setString("1189", tf_password_one_cx.getText().toString());
            holder_one.setString("1031", tf_password2_one_cx.getText().toString());
            holder_one.setInt("1028", morneyType);
            if(DzhConstCustom.getFlag()==8647){
				holder_one.setString("1017", this.mAccountName.getText().toString());
			}
            TradePack[] pack_one = new TradePack[]{new TradePack(holder_one.getData())};
            this.bankRequest = new TradeNioRequest(pack_one);
            registRequestListener(this.bankRequest);
            sendRequest(this.bankRequest, true);
            return;
        }
        // Reached when no bank list has loaded yet.
        showMessage("此功能已经关闭.");
    }

    /**
     * Validates that every enabled password field is non-empty before building the dialog; on
     * failure it shows showToast(10) and no dialog appears.
     */
    public void showTipsDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_dialog, null);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before content is set.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setContentView(view);
        dialog.setTitle("提示信息");
        TextView bankerNum = (TextView) view.findViewById(R.id.transfer_banker_number);
        TextView bankerName = (TextView) view.findViewById(R.id.transfer_banker_name);
        TextView bankerTips = (TextView) view.findViewById(R.id.transfer_banker_tips);
        String banker_select_one = this.mBankName_one.getCurrentItem().toString();
        String banker_selectMoney_one = this.tf_password_one_cx.getText().toString();
        String banker_selectMoneyTwo_two = this.tf_password2_one_cx.getText().toString();
        // The currency label follows the selected row, or shows "--" before the bank list has
        // arrived.
        String string_bankType = this.retMoneyTypes != null ? "币种类型：" + this.btype[this.retMoneyTypes[this.mBankName_one.getSelectedItemPosition()]] : "币种类型：--";
        bankerTips.setText("是否确认查询？");
        if (this.tf_password_one_cx.isEnabled()) {
			if(banker_selectMoney_one.equals("")){
					showToast(10);
					return;
			}
        }
        if (this.tf_password2_one_cx.isEnabled()) {
			if(banker_selectMoneyTwo_two.equals("")){
					showToast(10);
					return;
			}
        }
        bankerNum.setText(string_bankType);
        bankerName.setText("银行名称：" + banker_select_one);
        Button negativeButton = (Button) view.findViewById(R.id.transfer_negativeButton);
        Button positiveButton = (Button) view.findViewById(R.id.transfer_positiveButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm sends the query and closes the dialog; the result comes later through
        // handleResponse.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BalanceInquire.this.sendSerch();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On each selection it records the position, reconfigures the password fields, hides the
     * previous bank's balance and, under flag 8647, shows the matching entry from mAccountNames.
     */
    public class M_onItemChangeListener implements DropDownEditTextView.OnItemChangeListener {
        public void onItemChange(String curTxt, int position) {
        	getBankNameOne(BalanceInquire.this).setCurrentPositon(position);
        	checkNeedPwdFor(BalanceInquire.this,position);
        	getBalanceView(BalanceInquire.this).setVisibility(View.GONE);
        	if(DzhConstCustom.getFlag()==8647){
				getAccountName(BalanceInquire.this).setText((CharSequence) getAccountNames(BalanceInquire.this).get(position));
        	}
        }
    }

}
