/*
 * Risk-control screen that loads account totals, a per-holding list and three slider values from
 * the trade server and shows them in text views, a ListView and disabled SeekBars. init sends
 * initRequest when logged in; its response calls requestRiskData, and the positionRequest response
 * in turn sends sliderRequest, so the three loads run as a chain. A submitRequest response also
 * calls requestRiskData, refreshing the list and sliders. Each response is matched by reference to
 * the request field last assigned, and the list rows live in rowData and rowColors, which
 * RiskItemAdapter reads by position.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
    /**
     * Orders rows by their second cell; a row that is null or shorter than two entries sorts
     * before a valid one, and when both are like that the result is -1 rather than 0. second[1]
     * must parse as a double or Double.valueOf throws NumberFormatException.
     */
    public static final Comparator<String[]> rowComparator = new Comparator<String[]>()
    {
        public int compare(String[] first, String[] second)
        {
            if ((first != null) && (first.length >= 2)) {
                if ((second != null) && (second.length >= 2)) {
                    return (int) ChartMath.difference(first[1], Double.valueOf(second[1]).doubleValue());
                }
                return 1;
            }
            return -1;
        }
    };
    /**
     * recordCount is the row count of the last successful position response; totalCount is a
     * separate integer read from that same response.
     */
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

    /**
     * Field keys for the first six row cells; a key equal to the one tested in handleResponse is
     * formatted through ChartMath.formatCell, any other is copied as is.
     */
    public String[] columnKeys = { "", "", "", "", "", "" };

    /**
     * Latest request of each kind; handleResponse identifies a response by comparing its request
     * with these fields, so a reply to an older, replaced request matches none of them and is
     * ignored.
     */
    public TradeNioRequest positionRequest = null;
    public TradeNioRequest sliderRequest = null;
    public TradeNioRequest submitRequest = null;
    public TradeNioRequest initRequest = null;

    public RiskItemAdapter adapter;
    /**
     * Parallel lists: rowData holds nine cells per row and rowColors one text colour per row; the
     * adapter reads both at the same position, so rowColors must cover every row in rowData.
     */
    public Vector<String[]> rowData;
    public Vector<Integer> rowColors;

    @Override
    public boolean OnChildClick(View view) {
        // The tag is cast to Integer; tag 0 closes the screen, tag 3 opens MsgRemindScreen and any
        // other tag does nothing.
        switch (((Integer)view.getTag()).intValue()) {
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
        // Ordinals 0 and 1 are handled alike; other faces, null or a missing header change
        // nothing.
        if ((face != null) && (face.ordinal() == 0) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        } else if ((face != null) && (face.ordinal() == 1) && (this.header != null)) {
            this.header.lookFace = face;
            this.header.refreshLookFace();
        }
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        // Fixed header flags, empty texts and this screen as the header's click listener.
        config.flags = 16424;
        config.title = "";
        config.subTitle = "";
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // A null response is dropped after the base class has handled it; every branch below casts
        // the response to TradeNioResponse.
        if (response == null) {
            return;
        }
        if (request == this.positionRequest) {
            // The slider settings are queried whenever the position list comes back
            DataHolder sliderParser = TradeHelper.getDataHolder("");
            TradePack[] sliderRequests = { new TradePack(12, sliderParser.getData()) };
            this.sliderRequest = new TradeNioRequest(sliderRequests);
            registRequestListener(this.sliderRequest);
            sendRequest(this.sliderRequest, false);
            TradePack positionData = ((TradeNioResponse)response).getTradePack();
            // Returning here still leaves the slider request sent above in flight, so the sliders
            // refresh even when the list response has no data.
            if (!TradePack.existDB(positionData, this)) {
                return;
            }
            DataHolder dataParser = DataHolder.getFrom(positionData.getData());
            // On a server error the message is shown centred and the previous rows stay, because
            // the lists are cleared only after this check.
            if (!dataParser.isOK()) {
                Toast toast = Toast.makeText(this, dataParser.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            this.recordCount = dataParser.getRowCount();
            this.totalCount = dataParser.getInt("");
            // Both lists are emptied together so they stay the same length.
            this.rowData.clear();
            this.rowColors.clear();
            // With no rows the adapter is refreshed over the emptied lists and the list shows the
            // no-record background.
            if (this.recordCount == 0) {
                this.listView.setBackgroundResource(R.drawable.norecord);
                adapter.notifyDataSetChanged();
                return;
            }
            this.listView.setBackgroundColor(getResources().getColor(R.color.white));
            if (this.recordCount > 0) {
                for (int row = 0; row < this.recordCount; row++) {
                    // Nine cells: the six key columns, two blank cells at 6 and 7, and one more
                    // field at 8; these fixed indexes assume columnKeys keeps six entries.
                    String[] values = new String[this.columnKeys.length + 3];
                    for (int i = 0; i < this.columnKeys.length; i++) {
                        // A null field becomes an empty cell in both branches.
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
                // Sorting comes before colouring so each colour is added at the index of the
                // sorted row it belongs to.
                Collections.sort(this.rowData, rowComparator);
                // Each row is coloured by the sign of its third column
                int row = 0;
                while (row < this.rowData.size()) {
                    String value = this.rowData.get(row)[2];
                    if ((value == null) || value.equals("")) {
                        value = "";
                    }
                    // For example 1.5 gives Color.RED, 0 gives Color.BLACK and -0.3 the bule_color
                    // resource.
                    double change = Double.parseDouble(value);
                    // The loop advances to the index ChartMath.appendColor returns, so it ends
                    // only when that index reaches rowData.size().
                    row = ChartMath.appendColor((change == 0.0) ? Color.BLACK : (change > 0.0) ? Color.RED
                            : getResources().getColor(R.color.bule_color), this.rowColors, row, 1);
                }
            }
            // The adapter is refreshed once, after both lists are rebuilt.
            adapter.notifyDataSetChanged();
        } else if (request == this.sliderRequest) {
            TradePack sliderData = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(sliderData, this)) {
                DataHolder dataParser = DataHolder.getFrom(sliderData.getData());
                if (!dataParser.isOK())
                    return;
                // All three progress values come from row 0. setProgress calls the listeners
                // attached in init with fromUser false whenever a value changes, even though the
                // bars are disabled.
                int profitProgress = dataParser.getInt(0, "");
                int lossProgress = dataParser.getInt(0, "");
                int posProgress = dataParser.getInt(0, "");
                this.lossSeekBar.setProgress(lossProgress);
                this.profitSeekBar.setProgress(profitProgress);
                this.posSeekBar.setProgress(posProgress);
            }
        } else if (request == this.submitRequest) {
            TradePack submitData = ((TradeNioResponse) response).getTradePack();
            // Whether data exists is read first, then the list is reloaded without a progress
            // indicator whatever that outcome is.
            boolean hasData = TradePack.existDB(submitData, this);

            requestRiskData(false);

            if (hasData) {
                DataHolder dataParser = DataHolder.getFrom(submitData.getData());
                if (!dataParser.isOK())
                    return;
                Hashtable head = dataParser.getHead();
                // The prompt text is read only when the response has a header; otherwise the
                // fallback text goes to promptTrade.
                promptTrade(head != null ? dataParser.getString("") : "");
            }
        } else if (request == this.initRequest) {
            // The position list is requested before the account data is checked, so it loads even
            // when this response carries no data or an error.
            requestRiskData(false);
            TradePack accountData = ((TradeNioResponse)response).getTradePack();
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
                    // When suffix matches neither compared value, the unit view is hidden and the
                    // raw asset text shown; otherwise the unit view shows suffix and the number
                    // drops the last two characters of formattedAsset, which needs at least two
                    // characters or substring throws.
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

                    // Yield is profit divided by (asset minus profit): profit 100 and asset 1100
                    // give 100 / 1000 = 0.1, shown as 10 after multiplying by 100. Non-numeric
                    // text throws NumberFormatException, and asset equal to profit gives an
                    // infinite or NaN float rather than an exception.
                    Float yieldRatio = Float.valueOf(Float.parseFloat(profitText) / (Float.parseFloat(assetText) - Float.parseFloat(profitText)));
                    String yieldText = new DecimalFormat("").format(yieldRatio.floatValue() * 100.0F);
                    this.yieldNumText.setText(yieldText);
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts get only the base class handling; no request is resent here.
        super.handleTimeout(request);
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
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
        // The SeekBars are disabled so the user cannot drag them; their values are filled in by
        // the slider response.
        this.lossSeekBar.setEnabled(false);
        this.lossSeekBar.setOnSeekBarChangeListener(new LossSeekBarListener(this));
        this.profitSeekBar.setEnabled(false);
        this.profitSeekBar.setOnSeekBarChangeListener(new ProfitSeekBarListener(this));
        this.posSeekBar.setEnabled(false);
        this.posSeekBar.setOnSeekBarChangeListener(new PosSeekBarListener(this));
        this.header.setup(this, this);
        // The lists are created before the adapter and before any request is sent, since the
        // adapter and the responses read and write them.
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
            // commit writes the flag synchronously, so later launches skip the dialog.
            preferences.edit().putBoolean("", false).commit();
        }

        // Without a login nothing is requested, so the list, totals and sliders stay unfilled.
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
    /**
     * Builds a fresh positionRequest on every call, replacing the previous one, and does nothing
     * when not logged in; showProgress is passed straight to sendRequest.
     */
    public void requestRiskData(boolean showProgress) {
        if (TradeHelper.hasLogined()) {
            DataHolder dataParser = TradeHelper.getDataHolder("");
            dataParser.setString("", "");
            dataParser.setString("", "");
            dataParser.setString("", "");
            dataParser.setString("", "");
            TradePack[] listRequests = new TradePack[1];
            listRequests[0] = new TradePack(dataParser.getData());
            this.positionRequest = new TradeNioRequest(listRequests);
            registRequestListener(this.positionRequest);
            sendRequest(this.positionRequest, showProgress);
        }
    }

    /**
     * Reads the outer rowData and rowColors directly, so notifyDataSetChanged must follow any
     * change to them.
     */
    public class RiskItemAdapter
            extends BaseAdapter
    {
        public LayoutInflater inflater;

        public RiskItemAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return rowData.size();
        }

        public Object getItem(int position)
        {
            return rowData.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflated rows keep their text views in a RowViewHolder stored as the view tag, so
         * recycled rows skip the findViewById lookups.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            RowViewHolder holder;
            if (convertView == null)
            {
                holder = new RowViewHolder();
                convertView = this.inflater.inflate(R.layout.riskcontrol_item, null);
                holder.nameView = ((TextView)convertView.findViewById(R.id.xcData0name));
                holder.valueView = ((TextView)convertView.findViewById(R.id.xcData0value));
                holder.data1Value1View = ((TextView)convertView.findViewById(R.id.xcData1value1));
                holder.data1Value2View = ((TextView)convertView.findViewById(R.id.xcData1value2));
                holder.data2Value1View = ((TextView)convertView.findViewById(R.id.xcData2value1));
                holder.data2Value2View = ((TextView)convertView.findViewById(R.id.xcData2value2));
                holder.data3Value1View = ((TextView)convertView.findViewById(R.id.xcData3value1));
                holder.data3Value2View = ((TextView)convertView.findViewById(R.id.xcData3value2));
                convertView.setTag(holder);
            }
            else
            {
                holder = (RowViewHolder)convertView.getTag();
            }
            holder.nameView.setText(RiskControlScreen.this.rowData.get(position)[0]);
            holder.valueView.setText(RiskControlScreen.this.rowData.get(position)[1]);
            holder.data1Value1View.setText(RiskControlScreen.this.rowData.get(position)[2]);
            holder.data1Value2View.setText(RiskControlScreen.this.rowData.get(position)[3]);
            holder.data2Value1View.setText(RiskControlScreen.this.rowData.get(position)[4]);
            holder.data2Value2View.setText(RiskControlScreen.this.rowData.get(position)[5]);
            // Cells 6 and 7 are set to empty explicitly so a recycled row never keeps text from
            // its previous position.
            if (!TextUtils.isEmpty(RiskControlScreen.this.rowData.get(position)[6])) {
                holder.data3Value1View.setText(RiskControlScreen.this.rowData.get(position)[6]);
            }else{
                holder.data3Value1View.setText("");
            }
            if (!TextUtils.isEmpty(RiskControlScreen.this.rowData.get(position)[7])) {
                holder.data3Value2View.setText(RiskControlScreen.this.rowData.get(position)[7]);
            }else{
                holder.data3Value2View.setText("");
            }

            // All eight text views take the row's colour from rowColors at the same position.
            holder.nameView.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.valueView.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data1Value1View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data1Value2View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data2Value1View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data2Value2View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data3Value1View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            holder.data3Value2View.setTextColor(RiskControlScreen.this.rowColors.get(position).intValue());
            return convertView;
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
