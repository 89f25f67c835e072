package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

public class RiskControlScreen
        extends NewTradeBaseActivity
        implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener
{
    public static final Comparator<String[]> rowComparator = new Comparator<String[]>()
    {
        public int compare(String[] paramAnonymousArrayOfString1, String[] paramAnonymousArrayOfString2)
        {
            if ((paramAnonymousArrayOfString1 != null) && (paramAnonymousArrayOfString1.length >= 2)) {
                if ((paramAnonymousArrayOfString2 != null) && (paramAnonymousArrayOfString2.length >= 2)) {
                    return (int) ChartMath.difference(paramAnonymousArrayOfString1[1], Double.valueOf(paramAnonymousArrayOfString2[1]).doubleValue());
                }
                return 1;
            }
            return -1;
        }
    };
    public int recordCount;
    public int totalCount;

    public DzhHeader header;
    
    public SeekBar lossSeekBar;
    public TextView lossPercentText;
    public SeekBar profitSeekBar;
    public TextView profitPercentText;
    public SeekBar posSeekBar;
    public TextView posPercentText;
    public ListView listView;

    public TextView accountNumText;
    public TextView accountUnitText;
    public TextView yieldNumText;

    public String[] columnKeys = { "", "", "", "", "", "" };

    public TradeNioRequest positionRequest = null;
    public TradeNioRequest sliderRequest = null;
    public TradeNioRequest submitRequest = null;
    public TradeNioRequest initRequest = null;

    public RiskItemAdapter adapter;
    public Vector<String[]> rowData;
    public Vector<Integer> rowColors;

    @Override
    public boolean OnChildClick(View paramView) {
        switch (((Integer)paramView.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
            default:
                break;
            case 3:
                startActivity(MsgRemindScreen.class);
                break;
        }

        return true;
    }

    @Override
    public void changeLookFace(LookFace face) {
        if ((face != null) && (face.ordinal() == 0) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        } else if ((face != null) && (face.ordinal() == 1) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        }
    }


    @Override
    public void createTitleObj(Context paramContext, DzhHeader.HeaderTitleConfig paramHeaderTitleConfig) {
        paramHeaderTitleConfig.flags = 16424;
        paramHeaderTitleConfig.title = "";
        paramHeaderTitleConfig.subTitle = "";
        paramHeaderTitleConfig.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void handleResponse(IRequest paramRequest, IResponse paramResponse) {
        super.handleResponse(paramRequest, paramResponse);
        if (paramResponse == null) {
            return;
        }
        if (paramRequest == this.positionRequest) {
            // The slider settings are queried whenever the position list comes back
            DataHolder sliderParser = TradeHelper.getDataHolder("");
            TradePack[] sliderRequests = { new TradePack(12, sliderParser.getData()) };
            this.sliderRequest = new TradeNioRequest(sliderRequests);
            registRequestListener(this.sliderRequest);
            sendRequest(this.sliderRequest, false);
            TradePack listRequest1 = ((TradeNioResponse)paramResponse).getTradePack();
            if (!TradePack.existDB(listRequest1, this)) {
                return;
            }
            DataHolder dataParser = DataHolder.getFrom(listRequest1.getData());
            if (!dataParser.isOK()) {
                Toast toast = Toast.makeText(this, dataParser.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
            this.recordCount = dataParser.getRowCount();
            this.totalCount = dataParser.getInt("");
            if (this.recordCount == 0) {
                this.listView.setBackgroundResource(R.drawable.norecord);
                return;
            }
            this.listView.setBackgroundColor(getResources().getColor(R.color.white));
            if (this.recordCount > 0) {
                for (int row = 0; row < this.recordCount; row++) {
                    String[] values = new String[this.columnKeys.length + 3];
                    for (int i = 0; i < this.columnKeys.length; i++) {
                        if (this.columnKeys[i].equals("")) {
                            if (dataParser.getString(row, this.columnKeys[i]) == null) {
                                values[i] = "";
                            } else {
                                values[i] = ChartMath.formatCell(dataParser, row, this.columnKeys[i], new StringBuilder(), "");
                            }
                        } else {
                            values[i] = dataParser.getString(row, this.columnKeys[i]) == null ? "" : dataParser.getString(row, this.columnKeys[i]);
                        }
                    }
                    values[6] = "";
                    values[7] = "";
                    values[8] = dataParser.getString(row, "");
                    this.rowData.add(values);
                }
                Collections.sort(this.rowData, rowComparator);
                // Each row is coloured by the sign of its third column
                int row = 0;
                while (row < this.rowData.size()) {
                    String value = this.rowData.get(row)[2];
                    if ((value == null) || value.equals("")) {
                        value = "";
                    }
                    double change = Double.parseDouble(value);
                    row = ChartMath.appendColor((change == 0.0) ? -16777216 : (change > 0.0) ? -65536
                            : getResources().getColor(R.color.bule_color), this.rowColors, row, 1);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (paramRequest == this.sliderRequest) {
            TradePack sliderData = ((TradeNioResponse) paramResponse).getTradePack();
            if (TradePack.existDB(sliderData, this)) {
                DataHolder dataParser = DataHolder.getFrom(sliderData.getData());
                if (!dataParser.isOK())
                    return;
                int j = dataParser.getInt(0, "");
                int i = dataParser.getInt(0, "");
                int k = dataParser.getInt(0, "");
                this.lossSeekBar.setProgress(i);
                this.profitSeekBar.setProgress(j);
                this.posSeekBar.setProgress(k);
            }
        } else if (paramRequest == this.submitRequest) {
            TradePack submitData = ((TradeNioResponse) paramResponse).getTradePack();
            boolean bool3 = TradePack.existDB(submitData, this);

            requestRiskData(false);

            if (bool3) {
                DataHolder dataParser = DataHolder.getFrom(submitData.getData());
                if (!dataParser.isOK())
                    return;
                Hashtable localObject = dataParser.getHead();
                promptTrade(localObject != null ? dataParser.getString("") : "");
            }
        } else if (paramRequest == this.initRequest) {
            requestRiskData(false);
            TradePack accountData = ((TradeNioResponse)paramResponse).getTradePack();
            if (TradePack.existDB(accountData, this))
            {
                DataHolder dataParser = DataHolder.getFrom(accountData.getData());
                if (!dataParser.isOK())
                    return;
                if (dataParser.getRowCount() > 0)
                {
                    String profitText = dataParser.getString(0, "");
                    String assetText = dataParser.getString(0, "");
                    String formattedAsset = Functions.formatAmount(assetText);
                    String suffix = ChartMath.extract(formattedAsset, 1, formattedAsset.length() - 2);
                    if (!suffix.equals("") && !suffix.equals(""))
                    {
                        this.accountUnitText.setVisibility(View.GONE);
                        this.accountNumText.setText(assetText);
                    }
                    else
                    {
                        this.accountUnitText.setVisibility(View.VISIBLE);
                        this.accountUnitText.setText(suffix);
                        this.accountNumText.setText(formattedAsset.substring(0, formattedAsset.length() - 2));
                    }

                    Float f1 = Float.valueOf(Float.parseFloat(profitText) / (Float.parseFloat(assetText) - Float.parseFloat(profitText)));
                    String yieldText = new DecimalFormat("").format(f1.floatValue() * 100.0F);
                    this.yieldNumText.setText(yieldText);
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest paramRequest) {
        super.handleTimeout(paramRequest);
    }

    public void init(Bundle paramBundle) {
        super.init(paramBundle);
        setContentView(R.layout.riskcontrol_main_layout);
        this.header = ((DzhHeader) findViewById(R.id.main_header));
        this.lossSeekBar = ((SeekBar) findViewById(R.id.lossSeekBar));
        this.profitSeekBar = ((SeekBar) findViewById(R.id.profitSeekBar));
        this.posSeekBar = ((SeekBar) findViewById(R.id.posSeekbar));
        this.lossPercentText = ((TextView) findViewById(R.id.lossEndPercent));
        this.profitPercentText = ((TextView) findViewById(R.id.profitEndPercent));
        this.posPercentText = ((TextView) findViewById(R.id.posEndPercent));
        this.listView = ((ListView) findViewById(R.id.xc_listView));
        this.accountNumText = ((TextView) findViewById(R.id.accountNum));
        this.accountUnitText = ((TextView) findViewById(R.id.accountUnit));
        this.yieldNumText = ((TextView) findViewById(R.id.yieldNum));
        this.listView.setOnItemClickListener(new RiskItemClickListener(this));
        this.lossSeekBar.setEnabled(false);
        this.lossSeekBar.setOnSeekBarChangeListener(new LossSeekBarListener(this));
        this.profitSeekBar.setEnabled(false);
        this.profitSeekBar.setOnSeekBarChangeListener(new ProfitSeekBarListener(this));
        this.posSeekBar.setEnabled(false);
        this.posSeekBar.setOnSeekBarChangeListener(new PosSeekBarListener(this));
        this.header.setup(this, this);
        this.rowData = new Vector();
        this.rowColors = new Vector();
        this.adapter = new RiskItemAdapter(this);
        this.listView.setAdapter(this.adapter);
        SharedPreferences preferences = getSharedPreferences("", 0);
        // The dialog is shown until the stored flag has been cleared
        if (preferences.getBoolean("", true))
        {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("");
            dialog.setCancelable(true);
            dialog.setContent("");
            dialog.setConfirm("", null);
            dialog.show(this);
            preferences.edit().putBoolean("", false).commit();
        }

        if (TradeHelper.hasLogined()) {
            DataHolder dataParser = TradeHelper.getDataHolder("");
            dataParser.setString("", "");
            dataParser.setString("1234", "");
            TradePack[] listRequests = { new TradePack(dataParser.getData()) };
            this.initRequest = new TradeNioRequest(listRequests);
            registRequestListener(this.initRequest);
            sendRequest(this.initRequest, false);
        }
    }
    public void requestRiskData(boolean paramBoolean) {
        if (TradeHelper.hasLogined()) {
            DataHolder dataParser = TradeHelper.getDataHolder("");
            dataParser.setString("", "");
            dataParser.setString("", "");
            dataParser.setString("", "");
            dataParser.setString("", "");
            TradePack[] arrayOfListRequest = new TradePack[1];
            arrayOfListRequest[0] = new TradePack(dataParser.getData());
            this.positionRequest = new TradeNioRequest(arrayOfListRequest);
            registRequestListener(this.positionRequest);
            sendRequest(this.positionRequest, paramBoolean);
        }
    }

    public class RiskItemAdapter
            extends BaseAdapter
    {
        public LayoutInflater inflater;

        public RiskItemAdapter(Context paramContext)
        {
            this.inflater = LayoutInflater.from(paramContext);
        }

        public int getCount()
        {
            return rowData.size();
        }

        public Object getItem(int paramInt)
        {
            return rowData.get(paramInt);
        }

        public long getItemId(int paramInt)
        {
            return paramInt;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            RowViewHolder localRowViewHolder;
            if (paramView == null)
            {
                localRowViewHolder = new RowViewHolder();
                paramView = this.inflater.inflate(R.layout.riskcontrol_item, null);
                localRowViewHolder.nameView = ((TextView)paramView.findViewById(R.id.xcData0name));
                localRowViewHolder.valueView = ((TextView)paramView.findViewById(R.id.xcData0value));
                localRowViewHolder.data1Value1View = ((TextView)paramView.findViewById(R.id.xcData1value1));
                localRowViewHolder.data1Value2View = ((TextView)paramView.findViewById(R.id.xcData1value2));
                localRowViewHolder.data2Value1View = ((TextView)paramView.findViewById(R.id.xcData2value1));
                localRowViewHolder.data2Value2View = ((TextView)paramView.findViewById(R.id.xcData2value2));
                localRowViewHolder.data3Value1View = ((TextView)paramView.findViewById(R.id.xcData3value1));
                localRowViewHolder.data3Value2View = ((TextView)paramView.findViewById(R.id.xcData3value2));
                paramView.setTag(localRowViewHolder);
            }
            else
            {
                localRowViewHolder = (RowViewHolder)paramView.getTag();
            }
            localRowViewHolder.nameView.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[0]);
            localRowViewHolder.valueView.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[1]);
            localRowViewHolder.data1Value1View.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[2]);
            localRowViewHolder.data1Value2View.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[3]);
            localRowViewHolder.data2Value1View.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[4]);
            localRowViewHolder.data2Value2View.setText((CharSequence)((String[])RiskControlScreen.this.rowData.get(paramInt))[5]);
            if (!TextUtils.isEmpty(((String[]) RiskControlScreen.this.rowData.get(paramInt))[6])) {
                localRowViewHolder.data3Value1View.setText(((String[]) RiskControlScreen.this.rowData.get(paramInt))[6]);
            }else{
                localRowViewHolder.data3Value1View.setText("");
            }
            if (!TextUtils.isEmpty(((String[]) RiskControlScreen.this.rowData.get(paramInt))[7])) {
                localRowViewHolder.data3Value2View.setText(((String[]) RiskControlScreen.this.rowData.get(paramInt))[7]);
            }else{
                localRowViewHolder.data3Value2View.setText("");
            }

            localRowViewHolder.nameView.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.valueView.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data1Value1View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data1Value2View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data2Value1View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data2Value2View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data3Value1View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            localRowViewHolder.data3Value2View.setTextColor(((Integer) RiskControlScreen.this.rowColors.get(paramInt)).intValue());
            return paramView;
        }

        public class RowViewHolder
        {
            public TextView data1Value1View, data1Value2View, data2Value1View, data2Value2View, data3Value1View, data3Value2View;
            public TextView nameView;
            public TextView valueView;

            public RowViewHolder() {}
        }
    }
}
