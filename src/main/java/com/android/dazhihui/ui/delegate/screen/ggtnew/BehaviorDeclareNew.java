/*
 * Shows a screen for submitting or querying a corporate-action declaration for one security that
 * an earlier screen passed in. init reads the launch extras, fills the account and declare-type
 * dropdowns, and builds a table of header and value rows from the passed field map. It then sends
 * a lookup by security code, and the response preselects a matching account. The OK button checks
 * the input and opens a confirm dialog, which sends the declaration request. handleResponse tells
 * the two replies apart by comparing the stored request objects.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class BehaviorDeclareNew extends
        DelegateBaseActivity implements
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	
    private DzhHeader mCustomTitle;
    private DropDownEditTextView mSpAccount;
    private EditText declareNumEt;
    private LinearLayout declareNumLayout;
    private EditText mEtBehaviorCode;
    private Button okBt;

    private DropDownEditTextView declareTypeSpinner;
    private TradeNioRequest request_12670;
    private TradeNioRequest request_12772;
    
    /**
     * Matches bussTypesCode by index. initData may rewrite both arrays when type is 1.
     * confirmEntrust finds bussType's index in the codes and shows the name at that index.
     */
    private String[] bussTypes = { "H63-公司收购", "H64-公开招股", "H65-供股行权",
            "H66-红利现金选择权" };
    /**
     * Matches declareTypesCode by index, and both are indexed by declareTypeSpinner's selected
     * position. Code "2" is the query choice: it hides and skips the quantity.
     */
    private String[] declareTypes = { "申报", "查询" };
    private String[] bussTypesCode = { "H63", "H64", "H65", "H66" };
    private String[] declareTypesCode = { "0", "2" };

    /**
     * Each row holds the account type in column 0 and the account number in column 1.
     * handleResponse compares column 2 with "1". The account dropdown lists rows in this same
     * order.
     */
    private String[][] targetAccounts;
	private TableLayout mAutoTable;

	/**
	 * Comes from the sh_sz_type extra and is 0 when there are no extras. A value of 1 changes the
	 * business list and sends "21" in the lookup; any other value sends "17".
	 */
	private int type;
	private String mCode, mName, mBehaviorCode;
	/**
	 * Holds field values keyed by field code, one per entry in srcFields. srcHeaders gives the
	 * matching row labels at the same indexes.
	 */
	private Hashtable<String,String> myHashtable;
	private String[] srcHeaders, srcFields;
	private String bussType;//业务类型
	/**
	 * Passed through unchanged as field "1800" of the declaration request.
	 */
	private String str1800;

    @Override
    public void init(android.os.Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.hgt_behaviordeclare_layout_new);
        findViews();
        initData();
        registerListeners();
        // Runs last because it needs mCode and type, and its response selects an entry in the
        // dropdown filled above.
        sendHq(false);
    }

    private void findViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.behaviordeclare_mainmenu_upbar);
        mCustomTitle.create(this,this);

        mSpAccount = (DropDownEditTextView) findViewById(R.id.behavior_sp_account);
        declareTypeSpinner = (DropDownEditTextView) findViewById(R.id.behavior_declare_type);

        declareNumEt = (EditText) findViewById(R.id.behavior_declareNum);
        declareNumLayout = (LinearLayout) findViewById(R.id.behavior_declareNumLayout);
        mEtBehaviorCode = (EditText) this.findViewById(R.id.et_behavior_code);
        mAutoTable = (TableLayout) this.findViewById(R.id.auto_table);
        okBt = (Button) findViewById(R.id.behavior_ok);
    }

    private void initData() {
        mSpAccount.setEditable(false);
        declareTypeSpinner.setEditable(false);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mCode = b.getString("code");
            mName = b.getString("name");
            mBehaviorCode = b.getString("behaviorCode");
            // The launching screen must put a SerMap under keymap, because the table loop below
            // reads every value from it.
            myHashtable = ((SerMap) b.get("keymap")).getMap();//得到返回界面传来的HashTable
            srcHeaders = b.getStringArray("headers");
            srcFields = b.getStringArray("fields");
            bussType = b.getString("bussType");
            str1800= b.getString("str1800");
            type = b.getInt("sh_sz_type");
        }
        
        // A code passed in fills the field and locks it, so the user types a code only when none
        // was given.
        if(!TextUtils.isEmpty(mBehaviorCode)){
        	mEtBehaviorCode.setText(mBehaviorCode);
        	mEtBehaviorCode.setFocusable(false);
        }
        
        // If no accounts come back, the block below asks GgtTradeMenu to process accounts and
        // tries once more.
        targetAccounts = typeWithArr(type);
        
         if (DzhConstCustom.getFlag()==8661||DzhConstCustom.getFlag()==8626||DzhConstCustom.getFlag()==8659||DzhConstCustom.getFlag()==8646) {
    	   declareTypes = new String[]{"申报", "查询"};
   	   	  declareTypesCode=new String[]{"0","2"};
	  }		
        // For type 1 with trade flag 10 or 11, the four entries are reordered (for example, index
        // 1 becomes H65). Otherwise the list shrinks to three entries without H64, so a bussType
        // of H64 finds no match and the dialog shows entry 0.
        if (type == 1) {
			if (DzhConstCustom.getTradeGtflag() == 10
					|| DzhConstCustom.getTradeGtflag() == 11) {
				bussTypes[0] = "收购保管";
				bussTypes[1] = "供股申报业务";
				bussTypes[2] = "红利选择权申报";
				bussTypes[3] = "公开配售申报业务 ";
				
				bussTypesCode[0] = "H63";
				bussTypesCode[1] = "H65";
				bussTypesCode[2] = "H66";
				bussTypesCode[3] = "H64";
			} else {
				bussTypes = new String[] { "收购保管", "配股认购", "红利选择权申报" };
				bussTypesCode = new String[] { "H63", "H65", "H66" };
			}
		}

		if(targetAccounts==null)
		{
			GgtTradeMenu.dealShAandHkAccount();
			targetAccounts = typeWithArr(type);
		}		
		if (targetAccounts != null) {
			ArrayList<String> tst = new ArrayList<String>();
			// Each entry is the account-type label, a space and the account number, so a dropdown
			// position is also a row index into targetAccounts.
			for (int i = 0; i < targetAccounts.length; i++) {
				tst.add(TradeHelper.getAccountType(targetAccounts[i][0]) + " "
						+ targetAccounts[i][1]);
			}
			mSpAccount.setDropDownListData(tst, 0, true);
		}
		else
		{
			// An empty list keeps the dropdown usable with no accounts; confirmEntrust then stops
			// with a toast.
			mSpAccount.setDropDownListData(new ArrayList<String>(), 0, true);
		}

		ArrayList<String> tst = new ArrayList<String>();
		for (int i = 0; i < declareTypes.length; i++) {
			tst.add(declareTypes[i]);
		}
		declareTypeSpinner.setDropDownListData(tst, 0, true);
		// Builds one row per header, with the label on the left and the value on the right.
		// srcHeaders, srcFields and myHashtable must all be non-null, and srcFields must be at
		// least as long as srcHeaders.
		TableRow[] tableRows = new TableRow[srcHeaders.length];
		CustomTextView[] tv = new CustomTextView[srcHeaders.length];
		CustomTextView[] tvValue = new CustomTextView[srcHeaders.length];
		for (int i = 0; i < srcHeaders.length; i++) {
			tableRows[i] = new TableRow(this);
			tableRows[i].setGravity(Gravity.CENTER);

			tv[i] = new CustomTextView(this);
			// Width 0 with weight 1 makes the two cells split each row's width equally.
			tv[i].setWidth(0);
			tv[i].setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			tv[i].setTextColor(0xff6478b5);
			tv[i].setGravity(Gravity.LEFT);
			tv[i].setMaxSize(16);
			tv[i].setPadding(50, 5, 10, 5);
			
			tableRows[i].addView(tv[i]);
			tv[i].setText(srcHeaders[i]);

			tvValue[i] = new CustomTextView(this);
			tvValue[i].setWidth(0);
			tvValue[i].setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			tvValue[i].setTextColor(this.getResources().getColor(R.color.black));
			tvValue[i].setGravity(Gravity.LEFT);
			tvValue[i].setMaxSize(16);
			tvValue[i].setPadding(50, 5, 50, 5);
			
			tableRows[i].addView(tvValue[i]);
			// Looks up the value by field code and formats it with changeWithFields; nonNull keeps
			// a missing value from reaching setText as null.
			String s = Functions.nonNull(TradeHelper.changeWithFields(srcFields[i], myHashtable.get(srcFields[i])));
			tvValue[i].setText(s);
			
			mAutoTable.addView(tableRows[i]);
		}

    }

    @Override
	public boolean OnChildClick(View child) {
		// Tag 0 closes the screen. The method returns false for every tag.
		if ((Integer) child.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context Obj, DzhHeader.TitleObjects to) {
		String dstr = "公司行为申报";
		if (DzhConstCustom.getFlag() == 8615) {
			dstr = "公司通知信息";
		}
		to.style = 40;
		to.mTitle = dstr;
		to.mListener = this;
	}

    @Override
    public void getTitle(DzhHeader Obj) {
        this.mCustomTitle = Obj;
    }
    
    private void registerListeners() {
    	declareTypeSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {

			@Override
			public void onItemChange(String str, int index) {
				if (str == null)
					return;
				// Choosing query (code "2") hides the quantity row, and any other choice shows it
				// again. A null item leaves the row as it is.
				if (declareTypesCode[index].equals("2")) {
					declareNumLayout.setVisibility(View.GONE);
				} else {
					declareNumLayout.setVisibility(View.VISIBLE);
				}
			}

		});

        okBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	confirmEntrust();
            }
        });

    }

    private void clearDataWithoutCode() {
        declareNumEt.setText("");
    }

    private void confirmEntrust() {
        // Checks run in this order: quantity (skipped for query), then behavior code, then
        // accounts. The first failure shows a toast and nothing is sent.
        if (!declareTypesCode[declareTypeSpinner.getSelectedItemPosition()]
                .equals("2")) {
            if (declareNumEt.getText().toString().equals("")) {
                
                showShortToast("请输入申报数量。");
                return;
            }
        }
		if(TextUtils.isEmpty(mEtBehaviorCode.getText().toString()))
		{
			showShortToast("请输入公司行为代码。");
            return;
		}
		if(targetAccounts==null||targetAccounts.length==0)
		{
			showShortToast("没有股东账号，无法完成委托。");
			return;
		}
		// k starts at 0, so an unmatched or null bussType shows the first business name. For
		// example, type 1 with another trade flag and bussType "H66" gives k = 2, which is
		// "红利选择权申报".
		int k = 0;
		for (int i = 0; i < bussTypesCode.length; i++) {
			if (bussTypesCode[i].equals(bussType)) {
				k = i;
				break;
			}
		}
        DialogModel model = DialogModel.create();
        if(targetAccounts!=null)
        	model.add("股东账号:", targetAccounts[mSpAccount.getSelectedItemPosition()][1]);
        model.add("证券代码:", mCode);
        model.add("证券名称:", mName);
        model.add("业务类型:",bussTypes[k]);
        model.add("申报类型:",declareTypes[declareTypeSpinner.getSelectedItemPosition()]);
        model.add("公司行为代码:", mEtBehaviorCode.getText().toString());
        if (!declareTypesCode[declareTypeSpinner.getSelectedItemPosition()].equals("2")) {
            model.add("申报数量:", declareNumEt.getText().toString());
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("委托确认");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("是否确认申报？");
        // Only the confirm button sends the request; cancel just closes the dialog.
        dialog.setConfirm("确认", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				sendDeclare();
			}
		});
        dialog.setCancel("取消", null);
        dialog.show(this);
    }

    private void sendDeclare() {
    	// Checked again because this runs later from the dialog callback.
    	if(targetAccounts==null||targetAccounts.length==0)
		{
			return;
		}
    	// A query sends an empty quantity.
    	String declareNum="";
    	if (!declareTypesCode[declareTypeSpinner.getSelectedItemPosition()].equals("2")) {
    		declareNum=declareNumEt.getText().toString();
		}
    	String code = mCode;
		// Account type and number come from the same selected row. The behavior code is taken from
		// the text field, not from mBehaviorCode, and bussType is sent as received rather than
		// looked up in bussTypesCode.
		DataHolder holder = TradeHelper
				.getDataHolder("12772")
				.setString("1021",
						targetAccounts[mSpAccount.getSelectedItemPosition()][0])
				.setString("1019",
						targetAccounts[mSpAccount.getSelectedItemPosition()][1])
				.setString("1036", code)
				.setString("6034", mEtBehaviorCode.getText().toString())
				.setString("1738", bussType)
				.setString("6035", declareTypesCode[declareTypeSpinner.getSelectedItemPosition()])
				.setString("6036", declareNum)
				.setString("2315", "3")
				.setString("1800", str1800);

		// Both requests pass the market type and holder to checkSgtData before packing.
		checkSgtData(type, holder);
    	
        TradePack[] Requests = {new TradePack(holder.getData())};
        // Kept in a field so that handleResponse can recognise this reply by reference.
        request_12772 = new TradeNioRequest(Requests);
        registRequestListener(request_12772);
        sendRequest(request_12772);
    }
    private void sendHq(Boolean isrefresh) {
    	// Without a code no lookup is sent, and the account dropdown stays on its first entry.
    	if(mCode==null)
    		return;
    	String ostype = "";
    	if(type==1)
    		ostype="21";
    	else
    		ostype="17";
    	DataHolder holder = TradeHelper
				.getDataHolder("12670")
				.setString("1036", mCode)
				.setString("1021", ostype)
				.setString("2315", "3");
    	checkSgtData(type, holder);
    	
        TradePack[] Requests = {new TradePack(holder.getData())};
        request_12670 = new TradeNioRequest(Requests);
        registRequestListener(request_12670);
        sendRequest(request_12670);
    }
   

    @Override
    public void handleResponse(IRequest requet, IResponse response) {
        super.handleResponse(requet, response);
        
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        
        // If existDB returns false, the reply is dropped here.
        if (!TradePack.existDB(tradePack, this)){
        	return;
        }
        byte[] data = tradePack.getData();
       
        if (requet == request_12670) {
            DataHolder rep = DataHolder.getFrom(data);
            rep.isOK();
        	// Only the row count decides whether the code below runs; an empty result leaves
        	// everything unchanged.
        	int rowCount =  rep.getRowCount();
            if(rowCount==0){
            	return;
            }
            // The name from the reply is used only when none was passed in.
            if(TextUtils.isEmpty(mName)){
	            mName = rep.getString(0, "1037");
            }
            // Picks the account row whose type equals the reply's value. A matching row with flag
            // "1" is chosen at once. Otherwise the first loop ends on the last match, and the
            // second loop resets the choice to the first match. For example, rows [A,x,0] and
            // [A,y,0] end with index 0 selected.
            String ticketAccount = rep.getString(0, "1021");
            if(ticketAccount!=null && targetAccounts!=null && targetAccounts.length!=0){
            	boolean isRefresh1 = false;
            	for (int i = 0; i < targetAccounts.length; i++) {
            		if (targetAccounts[i][0].equals(ticketAccount)) {
            			if(targetAccounts[i][2]!=null&&targetAccounts[i][2].equals("1")){
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            isRefresh1 = true;
            				break;
            			}
            			mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
            		}
    			}
            	if(!isRefresh1){
            		for (int i = 0; i < targetAccounts.length; i++) {
                		if (targetAccounts[i][0].equals(ticketAccount)) {
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                            break;
                		}
        			}
            	}
            }
        } else if(requet == request_12772) {
            DataHolder reponse =  DataHolder.getFrom(data);
            // On failure the server message is shown and the screen stays open.
            if(!reponse.isOK()){
            	promptTrade(reponse.getMessage());
            	return;
            }
            String message1208= reponse.getString(0, "1208");
            String message1042 = reponse.getString(0,"1042");
            
            // A 1208 message takes priority over a 1042 order number. Either dialog closes the
            // screen when dismissed; if both are empty, nothing is shown.
            if (!TextUtils.isEmpty(message1208)) {
            	promptTrade(""+message1208,new BaseDialog.DialogListener(){
                    @Override
                    public void onListener() {
                    	finish();
                    }});
			}else if(!TextUtils.isEmpty(message1042)){ 
				promptTrade("委托成功，委托编号："+message1042+"。",new BaseDialog.DialogListener(){
                    @Override
                    public void onListener() {
                    	finish();
                    }});
            }
        }
    }
}
