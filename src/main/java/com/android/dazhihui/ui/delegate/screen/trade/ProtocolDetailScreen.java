/*
 * Shows one protocol's sign-up state for each account and lets the user sign it or cancel it. init
 * reads the mode, protocol code, title and allowed account types from the intent, then sends the
 * 12476 query. In mode "1" that query lists the filtered stock account types and names. The reply
 * is copied into accountRows, which an adapter lists, one row per account with a button. The
 * button opens a confirm dialog whose confirm action sends the row through sendSign (12478); that
 * reply is only shown as a prompt.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ProtocolDetailScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
	private DzhHeader mCustomTitle;
    private TradeNioRequest requestQueryAccounts;
    private TradeNioRequest requestSign;
    public ListView listView;
    private String mTitle;
    // Columns: 1019, 1021, 1043, 1208, 1863, 1925
    public String[][] accountRows;
    /**
     * The next four fields come from the intent in init; supportedAccountTypes is a
     * comma-separated filter that may be empty.
     */
    public String titleName;
    public String protocolCode;
    public String accountMode;
    public String supportedAccountTypes;
    
    /**
     * A null or empty filter accepts every type; otherwise the match must be exact, with no
     * trimming, so "A,B" accepts "A" and "B" but "A, B" does not accept "B".
     */
    private boolean isSupportAccountType(String type) {
		if (supportedAccountTypes == null || supportedAccountTypes.length() == 0) {
			return true;
		}
		String[] types = supportedAccountTypes.split(",");
		for (int i =0; i < types.length; i++) {
			if (types[i].equals(type)) {
				return true;
			}
		}
		return false;
	}
    
    @Override
    public void init(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        // The array is stored under a key equal to the TradeRightSet string and must hold at least
        // four entries in the order mode, protocol code, title, account types.
        String[] strArr = extras.getStringArray(getString(R.string.TradeRightSet));
        accountMode = strArr[0];
        protocolCode = strArr[1];
        titleName = strArr[2];
        supportedAccountTypes = strArr[3];
        setContentView(R.layout.protocol_detail_screen);
        mTitle = getString(R.string.TradeRightSet);
        mCustomTitle = (DzhHeader) findViewById(R.id.customHeader);
        mCustomTitle.create(this, this);
        listView = (ListView)findViewById(R.id.listview_func);
        sendQuirys();
    }
    
    public void sendQuirys(){
    	DataHolder holder = TradeHelper.getDataHolder("12476");
    	String account_types = "";
    	String account_names = "";
    	// Only mode "1" fills the type and name lists; any other mode sends both as empty strings.
    	if(accountMode.equals("1")){
    		for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				if (isSupportAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])) {
					account_types += TradeHelper.STOCK_ACCOUNTS[i][0];
					account_names += TradeHelper.STOCK_ACCOUNTS[i][1];
					account_types += ",";
					account_names += ",";
				}
			}
    		// Drops the comma left after the last entry, so "A,B," becomes "A,B"; when no type
    		// passed the filter, both lists stay empty.
    		if (account_types.endsWith(",")) {
    			account_types = account_types.substring(0, account_types.length() - 1);
    		}
    		if (account_names.endsWith(",")) {
    			account_names = account_names.substring(0, account_names.length() - 1);
    		}
    	}
    	holder.setString("1925", protocolCode);
    	holder.setString("1021", account_types);
    	holder.setString("1019", account_names);
    	TradePack[] packs = {
                new TradePack(holder.getData())
            };
        this.requestQueryAccounts = new TradeNioRequest(packs);
        registRequestListener(this.requestQueryAccounts);
        sendRequest(this.requestQueryAccounts, true);
    }
    
    /**
     * Expects a row laid out as in accountRows: column 0 as 1019, column 1 as 1021, column 5 as
     * 1925.
     */
    public void sendSign(String[] account){
    	DataHolder holder = TradeHelper.getDataHolder("12478");
    	holder.setString("1925", account[5]);
    	holder.setString("1021", account[1]);
    	holder.setString("1019",  account[0]);
    	// A row whose state column is "1" sends "1" and any other state sends "0", which matches
    	// the cancel/sign labels the list shows.
    	holder.setString("1026", account[4].equals("1") ? "1" : "0");
    	TradePack[] packs = {
                new TradePack(holder.getData())
            };
        this.requestSign = new TradeNioRequest(packs);
        registRequestListener(this.requestSign);
        sendRequest(this.requestSign, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // Replies without a trade pack are dropped before either request is checked.
        if (tradePack == null) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(tradePack.getData());
        if (request == requestQueryAccounts) {
            if (!holder.isOK()) {
                promptTrade(holder.getMessage(), true);
            } else {
                int rowCount = holder.getRowCount();
                // An empty result shows a prompt instead of building the list, so accountRows
                // keeps its earlier value.
                if (rowCount == 0) {
                    promptTrade("无相关可用权限", true);
                } else {
                    // Each good reply replaces accountRows with a fresh array sized to the row
                    // count.
                    accountRows = new String[rowCount][6];
                    for(int i = 0; i < rowCount; ++i)
                    {
                        accountRows[i][0] = holder.getString(i, "1019");
                        accountRows[i][1] = holder.getString(i, "1021");
                        accountRows[i][2] = holder.getString(i, "1043");
                        accountRows[i][3] = holder.getString(i, "1208");
                        accountRows[i][4] = holder.getString(i, "1863");
                        accountRows[i][5] = holder.getString(i, "1925");
                    }
                    
                    // A new adapter is set on each good reply, so the list always reflects the
                    // latest accountRows.
                    goToList();
                }
            }
        }else if(request == requestSign) {
            if (!holder.isOK()) {
                promptTrade(holder.getMessage(), true);
            } else {
            	promptTrade(holder.getString(0, "1208"), true);
            }
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mCustomTitle = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = mTitle;
        objects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        switch (tag) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    public void goToList() {
    	// The adapter reads accountRows directly, so it must be set only after that array has been
    	// filled.
    	ProtocolDetailAdapter adapter = new ProtocolDetailAdapter();
    	listView.setAdapter(adapter);
    	listView.setDividerHeight(0);
    }
    
    public class ProtocolDetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes straight from accountRows, which goToList sees set to at least
			// one row.
			return accountRows.length;
		}
		
		@Override
		public Object getItem(int i) {
			return null;
		}
		
		@Override
		public long getItemId(int i) {
			return 0L;
		}
		
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// New views are inflated only when none can be reused; reused views bring their
			// ViewHolder back from the tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.protocol_detail_item_layout, null);
				holder = new ViewHolder();
				holder.accountName = (TextView) view.findViewById(R.id.account_name);
				holder.accountCode = (TextView) view.findViewById(R.id.account_code);
				holder.stateText = (TextView) view.findViewById(R.id.state);
				holder.signButton = (Button) view.findViewById(R.id.sign_btn);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Mode "1" shows the account type name looked up from column 1; other modes show a
			// fixed label, and both show column 0 as the code.
			if (accountMode.equals("1")) {
				holder.accountName.setText(TradeHelper.getAccountType(accountRows[i][1]));
				holder.accountCode.setText(accountRows[i][0]);
			} else {
				holder.accountName.setText("资金账号");
				holder.accountCode.setText(accountRows[i][0]);
			}
			
            // State "1" picks gray text with the cancel label; any other value picks the other
            // label pair in tomato.
            if (accountRows[i][4].equals("1")) {
            	holder.stateText.setTextColor(getResources().getColor(R.color.gray));
            	holder.stateText.setText("已开通");
            	holder.signButton.setText("注销");
            } else {
            	holder.stateText.setTextColor(getResources().getColor(R.color.tomato));
            	holder.stateText.setText("未开通");
            	holder.signButton.setText("开通");
            }
            
            // The listener is set again on each bind so a reused view acts on its current row i,
            // not the row it was first built for.
            holder.signButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					BaseDialog dialog = new BaseDialog();
					dialog.setTitle(titleName + "提示内容");
					// Column 3 holds the text returned under 1208, used here as the dialog body.
					dialog.setContent(accountRows[i][3]);
					dialog.setConfirm(accountRows[i][4].equals("1") ? "注销" : "签署", new BaseDialog.DialogListener() {
						
						@Override
						public void onListener() {
							// Sends the whole row; sendSign reads columns 0, 1, 4 and 5 from it.
							sendSign(accountRows[i]);
						}
					});
					// Cancel only closes the dialog; no request is sent.
					dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener()
	                {
	                    @Override
	                    public void onListener()
	                    {
	                    }
	                });
					dialog.show(ProtocolDetailScreen.this);
				}
			});
            
			return view;
		}
		
		public class ViewHolder {
			public TextView accountName;
			public TextView accountCode;
			public TextView stateText;
			public Button signButton;

			private ViewHolder() {}
		}
    }
    
}
