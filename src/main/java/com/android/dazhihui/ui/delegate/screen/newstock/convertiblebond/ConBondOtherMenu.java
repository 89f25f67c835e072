/*
 * Shows a list of further convertible-bond functions for the current entrust mode and routes each
 * tap by its label text. Query items open NewStockFragmentActivity with a bundle that names the
 * query. Two items open ReSaleActivity, and the ZJJD item asks for confirmation before sending
 * trade request 22164. getListNames must run before that request, because it also sets the value
 * sent in field 1552. handleResponse, handleTimeout and netException report the outcome in a
 * dialog.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.widget.BaseDialog;

public class ConBondOtherMenu extends DelegateBaseFragment{

    /**
     * Set in onAttach and used for strings and dialogs; it is null until the fragment is attached.
     */
    private Context mContext;
    public ListView mListview;
    public TradeAdapter2 mAdapter;
    private View mRootView;
    private String[] mListNames;
    /**
     * Sent as field 1552 of the unfreeze request. getListNames sets it to "0" in entrust mode 0
     * and to "1" otherwise.
     */
    private String value1552 = "0";
    /**
     * Kept so handleResponse can tell this request's reply from others by identity.
     */
    private TradeNioRequest request_22164;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = (ListView) mRootView.findViewById(R.id.lv);
        // Calling getListNames here also fixes value1552 before any tap can send the request.
        mAdapter = new TradeAdapter2(getActivity(),getListNames());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());

        return mRootView;
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener{

        private m_onItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Matching is by the row's displayed text against string resources, so labels must
            // equal those resources exactly. A label that matches nothing does nothing.
            TextView tv = view.findViewById(R.id.child_tv);
            String nameString = tv.getText().toString();
            Bundle b = new Bundle();
            Resources resources = getResources();
            // Default for the NewStockFragmentActivity branches. The ReSaleActivity branches
            // overwrite "type" with 0 or 1.
            b.putInt("type", 8192);
            if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_RGXX))){    
                if(TradeHelper.entrust_mode == 0)
                    b.putInt("id_Mark",12926);    //弹窗id: 12926
                else
                    b.putInt("id_Mark",12940);    //融资融资弹窗id:12940
                b.putInt("mark_type",1);              
                b.putString("name_Mark", nameString);
                startActivity(NewStockFragmentActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_ZQCX))){  
                // Unlike the other query items, this one passes no id_Mark, only mark_type 4662
                // and the name.
                b.putInt("mark_type",4662);               
                b.putString("name_Mark", nameString);
                startActivity(NewStockFragmentActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_YXJ))){                     
                if(TradeHelper.entrust_mode == 0)           
                b.putInt("id_Mark", 18406);
                else
                    b.putInt("id_Mark", 18408);
                b.putInt("mark_type",2);
                b.putString("name_Mark", nameString);
                startActivity(NewStockFragmentActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_PHCX))){
                if(TradeHelper.entrust_mode == 0)           //普通账户联行查询id:11148=0x2B8C(原有参数:11148)
                    b.putInt("id_Mark",11148);
                else
                b.putInt("id_Mark",12510);            
                b.putInt("mark_type",1);              
                b.putString("name_Mark", nameString);
                startActivity(NewStockFragmentActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_PSQYCX))){
                if(TradeHelper.entrust_mode == 0)
                    b.putInt("id_Mark",12556);             
                else
                b.putInt("id_Mark",12558);            
                b.putInt("mark_type",1);              
                b.putString("name_Mark", nameString);
                startActivity(NewStockFragmentActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_ZG))){   
                b.putInt("type", 0);
                startActivity(ReSaleActivity.class,b);
            }else   if(nameString.equals(resources.getString(R.string.ConvertibleBondMenu_HS))){   
                b.putInt("type", 1);
                startActivity(ReSaleActivity.class,b);
            }else if (ConBondOtherMenu.this.mContext.getString(R.string.ConvertibleBondMenu_ZJJD).equals(nameString)){
                beforeUnfreezeFunds();
            }
        }

    }

    /**
     * The request is sent only from the confirm action, after the dialog is dismissed; cancel just
     * closes the dialog.
     */
    private void beforeUnfreezeFunds(){
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("确认是否进行全部解冻?");
        dialog.setContent(mContext.getString(R.string.zjjd_confirm_tips));
        dialog.setCancel("取消",null);
        dialog.setConfirm("确定",()->{
            dialog.dismiss();
            doRequestUnfreezeFunds();
        });
        dialog.setCancelable(true);
        dialog.show(getActivity());
    }

    private void doRequestUnfreezeFunds(){
        DataHolder dh = TradeHelper.getDataHolder("22164");
        // Builds the 22164 pack with field 1026 set to 2 and field 1552 taken from value1552. The
        // listener is registered before sending so the reply reaches handleResponse.
        dh.setInt("1026",2).setString("1552",value1552);
        TradePack[] inpacks = new TradePack[1];
        inpacks[0] = new TradePack(dh.getData());
        request_22164 = new TradeNioRequest(inpacks);
        registRequestListener(request_22164);
        sendRequest(request_22164,true);
    }

    /**
     * Loads the menu once per instance and caches it. The entrust mode at the first call decides
     * both the list and value1552 for the life of the fragment.
     */
    private String[] getListNames(){
        if(mListNames==null){
            if(TradeHelper.entrust_mode==0){
                mListNames = getResources().getStringArray(R.array.ConvertibleBondOtherMenu);
                value1552 = "0";
            }else {
                mListNames = getResources().getStringArray(R.array.MarginConvertibleBondOtherMenu);
                value1552 = "1";
            }
        }
        return mListNames;
    }

    @Override
    public void handleResponse(IRequest requset, IResponse result) {
        super.handleResponse(requset, result);
        // A null result is ignored. Any other result is cast to TradeNioResponse and decoded
        // before the request identity is checked.
        if(result==null){
            return;
        }
        TradeNioResponse response_0 = (TradeNioResponse) result;
        DataHolder dh = DataHolder.getFrom(response_0.getTradePack().getData());
        if (requset == request_22164){
            // On success, shows a fixed success text with the warn flag set; on failure, shows the
            // server's message from the reply.
            if (dh.isOK()){
               showMessageDialog(mContext.getString(R.string.zjjd_success_message),true);
            }else {
                showMessageDialog(dh.getMessage(),false);
            }
        }
    }

    /**
     * Builds a one-button dialog titled for the success or failure of the fund unfreeze; isSuccess
     * also turns on the warn flag.
     */
    private void showMessageDialog(String message,boolean isSuccess){
        BaseDialog dialog = new BaseDialog();
        if (isSuccess){
            dialog.setTitle("资金解冻成功");
            dialog.setWarnFlag(true);
        }else {
            dialog.setTitle("资金解冻失败");
        }
        dialog.setContent(message);
        dialog.setCancel("好的",null);
        dialog.setCancelable(true);
        dialog.show(getActivity());
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        showMessageDialog("请求超时,稍后再试",false);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        showMessageDialog("网络异常,稍后再试",false);
    }
}
