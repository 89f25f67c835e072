/*
 * Lets the user pick a trading branch from a two-level list: zones in the left ListView and the
 * branches of the selected zone in the right one. The Regions data comes from the intent extras,
 * else from DelegateController, else it is fetched through SMTradeRegionManager once
 * DelegateLoginManager reports a trade connection. Views are bound by initViews only after
 * non-empty regions exist. Tapping a branch builds loginBundle from the chosen zone and branch
 * indexes, and the confirm button hands that bundle, with the entry flags, to DelegateController
 * before finishing with result 2.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe;
import com.android.dazhihui.ui.delegate.model.observe.Observable;
import com.android.dazhihui.ui.delegate.model.observe.ObserveUtil;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.RegionItem;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.RegionZone;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.List;

/**
 * 说明: 选择营业部
 */
public class RegionTableSM extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener, DelegateLoginManager.NewTradeConnectionListener{
    private ListView listView;
    private ListView detailListView;
    private TradeDetileAdapter detileAdapter;
    private TradeListAdapter adapter;
    private Button confirmBtn;
    private DzhHeader mTitleView;
    public int flagOne = 0;
    public int flagTwo = 0;
    public int flagThree = 0;
    public int flagFour = 0;
    public boolean showHeader = true;
    private TextView trader;
    private String traderStr;
    private String gotoFlag;
	/**
	 * Entrust mode read from the extras and copied into the login bundle on confirm; it stays 0
	 * when no extras were passed.
	 */
	private int mode;
	/**
	 * Zones, each holding a list of branch items, shared by both adapters; both adapters are given
	 * lists from it by index.
	 */
	private Regions regions;

    /**
     * Created on first use in queryDepartSM and kept for later fetches.
     */
    public SMTradeRegionManager smRegionManager;
    /**
     * Regions are looked up in the order extras, DelegateController cache, network; each later
     * source is tried only when the earlier one gave null or no zones.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	gotoFlag = extras.getString("gotoFlag");       	
       	 	mode = extras.getInt("entrust_mode");   
       	    regions = extras.getParcelable("Regions");
        }
        setContentView(R.layout.regiontable_layout);
        listView = (ListView) findViewById(R.id.RegionTable_ListView);
        detailListView = (ListView) findViewById(R.id.RegionTable_detailView);
        confirmBtn = (Button) findViewById(R.id.confirm_button);
        mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        mTitleView.create(this, this);
        if (regions==null||regions.getRegionZones().isEmpty()){
            regions = DelegateController.getInstance().getRegions();
        }
        // This activity is the connection listener, so the fetch goes on in connectSuccess or
        // stops in connectFailed while the loading dialog is shown.
        if (regions==null||regions.getRegionZones().isEmpty()){
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().sendSMTradeConnection(this,false);
        }else{
            initViews();
        }
    }

    @Override
    public boolean OnChildClick(View view) {
    	// The header tags its buttons with Integer values; only tag 0 (back) acts, and every click
    	// is reported as handled by returning true.
    	int type = (Integer)view.getTag();
        // 0: 左侧返回按钮
        if (type == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
        String title = context.getResources().getString(R.string.yingyeliebiao);
        mTitleObj.style = 4392;
        mTitleObj.mTitle = title;
        mTitleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.mTitleView = dzhHeader;
    }
    
    /**
     * oldPostion is the selected zone index and starts at 0 to match the zone preselected in
     * initViews; oldPostion1 is the selected branch in that zone, with -1 meaning none.
     */
    private int oldPostion=0;
    private int oldPostion1=-1;

    /**
     * Needs regions with at least one zone, since zone 0 is preselected and its branches shown;
     * confirm stays disabled until a branch is tapped.
     */
    private void initViews() {
        adapter = new TradeListAdapter(RegionTableSM.this,regions.getRegionZones());
        adapter.setSelectItemPosition(0);
        listView.setAdapter(adapter);
        detileAdapter=new TradeDetileAdapter(RegionTableSM.this, regions.getRegionZones().get(0).getRegions());
        detailListView.setAdapter(detileAdapter);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // A tap on the zone already selected is ignored, so its branch selection and the
                // enabled confirm button survive.
                if(oldPostion==position){
                    return;
                }
                // The branch list and branch selection are reset, and confirm is disabled, before
                // the label check, because loginBundle still holds a branch of the old zone.
                detileAdapter.clearData();
                oldPostion = position;
                oldPostion1 = -1;
                confirmBtn.setBackgroundResource(R.drawable.btn_gray_1);
                confirmBtn.setTextColor(Color.BLACK);
                confirmBtn.setEnabled(false);
                TextView trader = (TextView) view
                        .findViewById(R.id.child_tv);
                String traderStr = trader.getText().toString();
                // An empty zone label shows toast 0 and leaves the branch list empty and the old
                // zone still highlighted.
                if ("".equals(traderStr)) {
                    showToast(0);
                    return;
                }
                // For example, tapping zone 2 loads zone 2's branches on the right and moves the
                // highlight to row 2.
                detileAdapter.setData(regions.getRegionZones().get(position).getRegions());
                adapter.setSelectItemPosition(position);
            }
        });

        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,  int position, long id) {
                // Re-tapping the selected branch does nothing; oldPostion1 was reset to -1 on a
                // zone change, so any branch in a new zone is accepted.
                if(oldPostion1==position){
                    return;
                }
                oldPostion1=position;
                // The tapped row's label is kept in the trader and traderStr fields rather than in
                // locals.
                trader = (TextView) view.findViewById(R.id.child_tv);
                traderStr = trader.getText().toString();
                if ("".equals(traderStr)) {
                    confirmBtn.setBackgroundResource(R.drawable.btn_gray_1);
                    confirmBtn.setTextColor(Color.BLACK);
                    confirmBtn.setEnabled(false);
                    showToast(0);
                    return;
                }
                confirmBtn.setBackgroundResource(R.drawable.btn_blue_blue);
                confirmBtn.setTextColor(Color.WHITE);
                confirmBtn.setEnabled(true);

                // The zone index comes from oldPostion, so zone 1 with branch row 3 binds the code
                // and name of branch 3 in zone 1.
                setDepartDundle(position);
            }
        });

    }
    /**
     * Rebuilt on each branch tap; onClick fills it further, relying on confirm being enabled only
     * after a branch tap has created it.
     */
    private Bundle loginBundle;

    @Override
    public void onClick(View view) {

        // gotoFlag is forwarded only when the caller supplied one in the extras.
        if (gotoFlag!=null) {
            loginBundle.putString("gotoFlag", gotoFlag);
        }
        loginBundle.putInt("entrust_mode", mode);    
        loginBundle.putBoolean("add_new_acount", true);
        // The chosen branch reaches the caller through DelegateController rather than the result
        // intent; setResult(2) carries no data.
        DelegateController.getInstance().setLoginBundle(loginBundle);
        DelegateController.getInstance().setCloseTradeFlag(true);
        setResult(2); 
        finish();
    }
    /**
     * Highlights the branch row and replaces loginBundle with the branch code under "depart" and
     * its name under "depart_hz".
     */
    public void setDepartDundle(int position){
        detileAdapter.setSelectItemPosition(position);
        // 绑定
        loginBundle = new Bundle();
        String code = regions.getRegionZones().get(oldPostion).getRegions().get(position).getCode();
        String name=regions.getRegionZones().get(oldPostion).getRegions().get(position).getName();
        loginBundle.putString("depart", code);
        loginBundle.putString("depart_hz",name);
    }

    @Override
    public void connectSuccess() {
        queryDepartSM();
    }

    @Override
    public void connectFailed() {
        // Only the loading dialog is closed; no views are bound, so both lists stay empty.
        getLoadingDialog().dismiss();
    }

    private void queryDepartSM(){
        // Outside the trade mode reported by DzhConstCustom.isSMTrade() no request is made.
        if(!DzhConstCustom.isSMTrade()){
            return;
        }
        if(smRegionManager == null){
            smRegionManager = new SMTradeRegionManager();
        }
        showLoading();
        final Observable<Regions> observable = smRegionManager.getRegions(this);
        // Each terminal callback dismisses the loading dialog, toasts on failure and unsubscribes
        // the observable.
        observable.subscribe(new IRequestSubscribe<Regions>() {
            @Override
            public void handleTimeout(IRequest iRequest) {
                getLoadingDialog().dismiss();
                showShortToast("读取营业部列表失败！");
                ObserveUtil.unSubscribe(observable);
            }

            @Override
            public void netException(IRequest iRequest, Exception e) {
                getLoadingDialog().dismiss();
                showShortToast("读取营业部列表失败！");
                ObserveUtil.unSubscribe(observable);
            }

            @Override
            public void handleResponse(IRequest iRequest, IResponse iResponse) {

            }

            @Override
            public void handleResponse(Regions result) {
                getLoadingDialog().dismiss();
                // A null result or one with no zones counts as a failure, so initViews, which
                // needs zone 0, is never called with it.
                if(result==null || result.getRegionZones().isEmpty()){
                    showShortToast("读取营业部列表失败！");
                }else{
                    regions = result;
                    initViews();
                }
                ObserveUtil.unSubscribe(observable);
            }
        });
    }

    /**
     * Left-column adapter over the zones; the row at pos is drawn highlighted with its icon shown.
     */
    public class TradeListAdapter extends BaseAdapter {
        private List<RegionZone> regionZones;
        private LayoutInflater inflater;

        public TradeListAdapter(Context context, List<RegionZone> regionZones) {
            this.inflater = LayoutInflater.from(context);
            this.regionZones = regionZones;
        }
        

        public void setData(List<RegionZone> regionZones) {
            this.regionZones = regionZones;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return regionZones.size();
        }

        @Override
        public Object getItem(int i) {
            return regionZones.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }



        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse it.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.ui_expandable_child2,null);
                holder = new ViewHolder();
                holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_back);
                holder.label = (TextView) convertView.findViewById(R.id.child_tv);
                holder.icon= ((ImageView)convertView.findViewById(R.id.iv));
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Colours and icon are set in both branches because a recycled row keeps the state of
            // the row it last showed.
            if(pos == i){
                //选中颜色
                holder.icon.setVisibility(View.VISIBLE);
                holder.background.setBackgroundColor(0xFFF87F50);
                holder.label.setTextColor(Color.WHITE);
            }else{
                holder.icon.setVisibility(View.GONE);
                holder.background.setBackgroundColor(Color.WHITE);
                holder.label.setTextColor(Color.BLACK);
            }
            holder.label.setText(regionZones.get(i).getName());
            return convertView;
        }

        /**
         * Highlighted zone index, -1 for none; setting it redraws the list.
         */
        private int pos = -1;
        public void setSelectItemPosition(int position){
            this.pos = position;
            notifyDataSetChanged();
        }
        public class ViewHolder{
            public RelativeLayout background;
            public TextView label;
            public ImageView icon;

            private ViewHolder() {
            }
        }
    }

    /**
     * Right-column adapter over the branches of one zone; its list is null after clearData.
     */
    public class TradeDetileAdapter extends BaseAdapter {
        private List<RegionItem> regionItems;
        private LayoutInflater inflaterD;

        public TradeDetileAdapter(Context context, List<RegionItem> regionItems) {
            this.inflaterD = LayoutInflater.from(context);
            this.regionItems = regionItems;
        }


        public void clearData(){
            // With the list null, getCount returns 0, so the list view asks for no rows and
            // getItem and getView are not reached.
            regionItems = null;
            pos = -1;
            notifyDataSetChanged();
        }
        public void setData(List<RegionItem> regionItems) {
            this.regionItems = regionItems;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (regionItems!=null) {
                return regionItems.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return regionItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if(convertView == null){
                // Branch rows use the same layout as zone rows but keep no icon in their holder.
                convertView = inflaterD.inflate(R.layout.ui_expandable_child2,null);
                holder = new ViewHolder();
                holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_back);
                holder.label = (TextView) convertView.findViewById(R.id.child_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Set in both branches so recycled rows drop a highlight left from an earlier
            // position.
            if(pos == i){
                holder.background.setBackgroundColor(0xFFF87F50);
                holder.label.setTextColor(Color.WHITE);
            }else{
                holder.background.setBackgroundColor(Color.WHITE);
                holder.label.setTextColor(Color.BLACK);
            }
            holder.label.setText(regionItems.get(i).getName());
            return convertView;
        }

        /**
         * Highlighted branch index, -1 for none; clearData resets it with the list.
         */
        private int pos = -1;
        public void setSelectItemPosition(int position){
            this.pos = position;
            notifyDataSetChanged();
        }
        public class ViewHolder{
            public RelativeLayout background;
            public TextView label;

            private ViewHolder() {
            }
        }
    }
}
