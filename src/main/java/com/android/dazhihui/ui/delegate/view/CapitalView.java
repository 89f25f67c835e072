/*
 * Shows an account capital summary (total, market value, gain or loss, available and withdrawable
 * amounts, with optional daily gain and position ratio) as a RelativeLayout inflated from
 * capital_view. setMode picks a dictionary header set and the field ids for the labels. setData
 * stores a DataHolder row and then either renders it or masks it with "****", depending on the
 * hide flag kept by CapitalShowUtil. The cbShow checkbox toggles that flag and redraws.
 * setAdditionalData takes a second holder whose value can replace the gain-or-loss cell with a
 * margin maintenance ratio. Clicks on the detail text and the image are passed to a
 * CapitalViewClick listener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class CapitalView extends RelativeLayout implements View.OnClickListener{
    private Context mContext;
    private DataHolder dh;
    private DataHolder dh2;//追加信息使用的DH
    /**
     * Row of dh that dealCaptialShow reads; it changes only when setData gets a non-null holder.
     */
    private int index;
    private TextView tvZc, tvJzc, tvWcdbbl, tvSz, tvYk, tvKy, tvKq;//总资产、当日参考盈亏、仓位、市值、盈亏、可用、可取
    private LinearLayout layCapital;
    private LinearLayout layTip;
    private CheckBox cbShow;
    private ImageView imgYzzz;
    private TextView tvDetail;
    /**
     * Selects the dictionary header id in initHeaders and the field ids read in dealCaptialShow;
     * mode 2 uses its own field set and skips every extension block.
     */
    private int mode = 0;
    private TextView[] tvs;
    private TextView[] tvs2;
    private String[] headers;
    private String[] fields;
    private TextView tv2, tv3;//市值、盈亏
    private TextView tv4, tv5;//可用、可取
    private TextView tv6,tv7;//当日参考盈亏,仓位
    private LinearLayout ll_additional;
    /**
     * Optional receiver for clicks on tvDetail and imgYzzz; when it is null, clicks do nothing.
     */
    private CapitalViewClick click;

    /**
     * The shorter constructors delegate here, so init runs once whichever constructor the inflater
     * or caller uses.
     */
    public CapitalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public CapitalView(Context context) {
        this(context, null);
    }

    public CapitalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Writes formatted values into the cells from row index of dh; it returns early until setData
     * has stored a holder.
     */
    private void dealCaptialShow() {
        if (dh == null) {
            return;
        }

        // Mode 2 relabels the checkbox, fills the five main cells and returns, leaving tvYk's
        // color and the additional row as they were.
        if (mode == 2) {
            cbShow.setText("现金资产(元)");
            String capital = TradeHelper.changeWithFields("1642", dh.getString(index, "1642"));
            tvZc.setText(Util.caculateValue(capital));// 总资产
            String kcsz = TradeHelper.changeWithFields("1834", dh.getString(index, "1834"));
            tvSz.setText(Util.caculateValue(kcsz));// 市值
            String yk = TradeHelper.changeWithFields("1474", dh.getString(index, "1474"));
            tvYk.setText(Util.caculateValue(yk));// 盈亏
            String ye = TradeHelper.changeWithFields("1078", dh.getString(index, "1078"));
            tvKy.setText(Util.caculateValue(ye));// 可用
            String zzc = TradeHelper.changeWithFields("1077", dh.getString(index, "1077"));
            tvKq.setText(Util.caculateValue(zzc));// 可取
            return;
        }

        String capital = TradeHelper.changeWithFields(
                "1087",
                dh.getString(index, "1087"));
        tvZc.setText(Util.caculateValue(capital));// 总资产

        String kcsz = TradeHelper.changeWithFields(
                "1065",
                dh.getString(index, "1065"));
        tvSz.setText(Util.caculateValue(kcsz));// 市值

        // When the margin ratio label is already on tv3, tvYk holds that ratio, so the
        // gain-or-loss value is not written over it.
        if (!DzhConstCustom.isSupportMarginHomeShowJzc() || TradeHelper.entrust_mode != 1 || !"维持担保比例".equals(tv3.getText())) {
            String yk = TradeHelper.changeWithFields(
                    "1064",
                    dh.getString(index, "1064"));
            // The sign picks the color: a positive value is red, a negative one is green, and an
            // empty or zero value is white.
            if (!yk.equals("") && Double.parseDouble(yk) > 0) {
                tvYk.setTextColor(getResources().getColor(R.color.capital_red));
            } else if (!yk.equals("") && Double.parseDouble(yk) < 0) {
                tvYk.setTextColor(getResources().getColor(R.color.capital_green));
            } else {
                // -1 is the color int for opaque white.
                tvYk.setTextColor(-1);
            }
            tvYk.setText(Util.caculateValue(yk));// 盈亏
        }

        String ye = TradeHelper.changeWithFields(
                "1078",
                dh.getString(index, "1078"));
        tvKy.setText(Util.caculateValue(ye));// 可用

        String zzc = TradeHelper.changeWithFields(
                "1079",
                dh.getString(index, "1079"));
        tvKq.setText(Util.caculateValue(zzc));// 可取

        //如果有当日参考盈亏扩展字段2223
        if (dh.getBody()[index].containsKey("2223")) {
            // The additional row appears only when the row has the extension field; otherwise it
            // keeps whatever visibility the layout gives it.
            ll_additional.setVisibility(View.VISIBLE);
            // A label already loaded by initHeaders from the dictionary is kept; the fixed text is
            // only a fallback.
            if (TextUtils.isEmpty(tv6.getText().toString())) {
                tv6.setText("当日参考盈亏");
            }
            tv7.setText("仓位");
            String dryk = TradeHelper.changeWithFields("2223", dh.getString(index, "2223"));
            if (!TextUtils.isEmpty(dryk) && Double.parseDouble(dryk) > 0) {
                tvJzc.setTextColor(getResources().getColor(R.color.capital_red));
            } else if (!TextUtils.isEmpty(dryk) && Double.parseDouble(dryk) < 0) {
                tvJzc.setTextColor(getResources().getColor(R.color.capital_green));
            } else {
                tvJzc.setTextColor(-1);
            }
            tvJzc.setText(Util.caculateValue(dryk));// 当日参考盈亏
            String zc = dh.getString(index, "1087");
            String kyye = dh.getString(index, "1065");
            float cangwei;
            // A zero total gives a 0 ratio instead of dividing by zero.
            if (Functions.parseFloat(zc) != 0) {
                BigDecimal c = Functions.divide(kyye, zc, 3);
                cangwei = c.floatValue();
            } else {
                cangwei = 0.0f;
            }
            // The ratio is a fraction, so the percent formatter multiplies by 100; for example
            // 0.457 is shown as 45.7%.
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(2);
            String str = nf.format(cangwei);
            tvWcdbbl.setText(str);//仓位指显示当前持仓与总资产的比值
        }

        /***银河8638单独处理扩展字段1273**/
        try {
            // For this broker flag, a JSON object in field 1273 overrides the values written
            // above. If the parse or a key lookup throws, the catch ends the override and the
            // cells already written keep their values.
            if (TradeFlagHelper.isYinhe8638() && dh.getBody()[index].containsKey("1273")) {
                String extend = TradeHelper.changeWithFields("1273", dh.getString(index, "1273"));
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(extend).getAsJsonObject();
                //总资产
                String zjzc = object.get("AcctTotalAsset").getAsString();
                // Each JSON value goes through changeWithFields with the same field id as the
                // normal path, so both paths format alike.
                tvZc.setText(Util.caculateValue(TradeHelper.changeWithFields("1087", zjzc)));
                //市值
                String zjsz = object.get("AcctMktVal").getAsString();
                tvSz.setText(Util.caculateValue(TradeHelper.changeWithFields("1065", zjsz)));// 市值
                //盈亏
                if (!DzhConstCustom.isSupportMarginHomeShowJzc() || TradeHelper.entrust_mode != 1 || !"维持担保比例".equals(tv3.getText())) {
                    String yk = object.get("AcctRefPl").getAsString();
                    String kcyk = TradeHelper.changeWithFields("1064", yk);
                    if (!kcyk.equals("") && Double.parseDouble(kcyk) > 0) {
                        tvYk.setTextColor(getResources().getColor(R.color.capital_red));
                    } else if (!kcyk.equals("") && Double.parseDouble(kcyk) < 0) {
                        tvYk.setTextColor(getResources().getColor(R.color.capital_green));
                    } else {
                        tvYk.setTextColor(-1);
                    }
                    tvYk.setText(Util.caculateValue(kcyk));// 盈亏
                }
                //可用
                String kcye = object.get("AcctUsableCptl").getAsString();
                tvKy.setText(Util.caculateValue(TradeHelper.changeWithFields("1078", kcye)));// 可用
                //可取
                String kczzc = object.get("AcctBal").getAsString();
                tvKq.setText(Util.caculateValue(TradeHelper.changeWithFields("1079", kczzc)));// 可取
                // The ratio is recomputed from the JSON only when the row also has the extension
                // field, so the additional row shown earlier stays in step with it.
                if (dh.getBody()[index].containsKey("2223")) {
                    String zc = object.get("AcctTotalAsset").getAsString();
                    String kyye = object.get("AcctMktVal").getAsString();
                    float cangwei;
                    if (Functions.parseFloat(zc) != 0) {
                        BigDecimal c = Functions.divide(kyye, zc, 3);
                        cangwei = c.floatValue();
                    } else {
                        cangwei = 0.0f;
                    }
                    NumberFormat nf = NumberFormat.getPercentInstance();
                    nf.setMaximumFractionDigits(2);
                    String str = nf.format(cangwei);
                    tvWcdbbl.setText(str);//仓位指显示当前持仓与总资产的比值
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Masks every value cell. tvYk goes back to white so its red or green color cannot show the
     * sign of the hidden amount.
     */
    private void hideData(){
        tvZc.setText("****");// 总资产
        tvSz.setText("****");// 市值
        tvYk.setText("****");// 盈亏
        tvKy.setText("****");// 可用
        tvKq.setText("****");// 可取
        tvJzc.setText("****");// 当日参考盈亏
        tvWcdbbl.setText("****");// 仓位
        tvYk.setTextColor(-1);
    }

    /**
     * Inflates the layout into this view, caches the child views and wires the listeners. The
     * checkbox starts from the stored hide flag, checked meaning shown.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.capital_view, this);
        layTip = (LinearLayout) findViewById(R.id.layTip);
        ll_additional = (LinearLayout) findViewById(R.id.ll_additional);
        layCapital = (LinearLayout) findViewById(R.id.layCapital);
        imgYzzz = (ImageView) findViewById(R.id.imgYzzz);
        cbShow = (CheckBox) findViewById(R.id.cbShow);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tvZc = (TextView) findViewById(R.id.tvZc);
        tvSz = (TextView) findViewById(R.id.tvSz);
        tvYk = (TextView) findViewById(R.id.tvYk);
        tvKy = (TextView) findViewById(R.id.tvKy);
        tvKq = (TextView) findViewById(R.id.tvKq);
        tvJzc = (TextView) findViewById(R.id.tvJzc);
        tvWcdbbl = (TextView) findViewById(R.id.tvWcdbbl);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        tvs = new TextView[] { tvSz, tvYk, tvKy, tvKq };
        tvs2 = new TextView[] { tv2, tv3, tv4, tv5 };
        tvDetail.setOnClickListener(this);
        imgYzzz.setOnClickListener(this);
        cbShow.setChecked(!CapitalShowUtil.isHideCapital());
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is the inverse of the checkbox, so every later setData or
                // setAdditionalData call follows this choice.
                CapitalShowUtil.setHideCapital(!isChecked);
                if(isChecked){
                    dealCaptialShow();
                    // Reapplies the margin ratio, because dealCaptialShow leaves tvYk alone while
                    // tv3 shows that label and it would still read "****". A null argument makes
                    // setAdditionalData reuse dh2, or return when no holder was ever given.
                    setAdditionalData(dh2, 0);
                }
                else{
                    hideData();
                }
            }
        });
    }

    private void initHeaders() {
        // Headers load once per mode. Once more than one is loaded, later calls return here until
        // setMode changes the mode. The one-element placeholder from a failed lookup lets the next
        // call retry.
        if (headers != null && headers.length > 1)
            return;
        // 按模式选择字典表头编号
        int otherId = 11105;
        // Any mode other than 0, 1 or 2 keeps the default header id.
        if (mode == 0)
            otherId = 11105;
        else if (mode == 1)
            otherId = 12133;
        else if (mode == 2)
            otherId = 12579;

        String[][] usual = AWalkingDictionary.getHeadersAndFields(otherId + "");
        headers = usual[0];
        fields=usual[1];
        // A failed lookup leaves one-element placeholders, so the length check at the top lets the
        // next call retry.
        if (headers==null||fields==null) {
            headers = new String[] { "" };
            fields = new String[] { "" };
            return;
        }
        if (headers.length > 0)
            cbShow.setText("总资产(元)");
        // Each label is matched to its cell by field id, not by position, so the dictionary's
        // order does not matter; ids that do not match leave their label unchanged.
        if (mode == 2) {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals("1834"))
                    tv2.setText(headers[i]);
                else if (fields[i].equals("1474"))
                    tv3.setText(headers[i]);
                else if (fields[i].equals("1078"))
                    tv4.setText(headers[i]);
                else if (fields[i].equals("1077"))
                    tv5.setText(headers[i]);

            }
        } else {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals("1065"))
                    tv2.setText(headers[i]);
                else if (fields[i].equals("1064")) {
                    // The margin ratio label set by setAdditionalData has priority over the
                    // dictionary header for this cell.
                    if (!"维持担保比例".equals(tv3.getText())) {
                        tv3.setText(headers[i]);
                    }
                } else if (fields[i].equals("1078"))
                    tv4.setText(headers[i]);
                else if (fields[i].equals("1079"))
                    tv5.setText(headers[i]);
                    // 扩展字段
                else if (fields[i].equals("2223")) {
                    tv6.setText(headers[i]);
                }
            }
        }
    }

    /**
     * Resets only the five main cells to "--"; the daily gain and position cells keep their last
     * text.
     */
    public void clearData() {
        tvZc.setText("--");// 总资产
        tvSz.setText("--");// 市值
        tvYk.setText("--");// 盈亏
        tvKy.setText("--");// 可用
        tvKq.setText("--");// 可取
    }


    /**
     * Passes the clicked view's id, tvDetail or imgYzzz, so one listener can tell them apart.
     */
    @Override
    public void onClick(View v) {
        if(click!=null){
            click.capitalViewClick(v.getId());
        }
    }

    public interface CapitalViewClick {
        void capitalViewClick(int id);
    }

    /**
     * A null holder keeps the earlier one, so redraws can call this with null. Only row 0 of the
     * holder is read.
     */
    public void setAdditionalData(DataHolder dataHolder,int index){
        if (dataHolder != null) {
            dh2 = dataHolder;
        }

        if(dh2 == null){
            return;
        }
        // The maintenance ratio is shown only when the custom flag is on, the entrust mode is 1
        // and row 0 has field 1651.
        if (DzhConstCustom.isSupportMarginHomeShowJzc() && TradeHelper.entrust_mode == 1 && dh2.getBody() != null && dh2.getBody().length > 0
                && dh2.getBody()[0] != null && dh2.getBody()[0].containsKey("1651")) {
            try {
                tv3.setText("维持担保比例");
                // The stored fraction is scaled to a percent with two decimals, rounded half up;
                // for example 1.23456 becomes "123.46%".
                String pcrzwtblStr = new BigDecimal(dh2.getString(0, "1651")).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
                tvYk.setTextColor(-1);
                tvYk.setText(pcrzwtblStr);// 维持担保比例
            } catch (Exception e) {
                tvYk.setTextColor(-1);
                tvYk.setText("--");
            }
        }
        // If the box is still checked, unchecking it fires the listener, which stores the flag and
        // calls hideData; otherwise the masking is done directly.
        if (CapitalShowUtil.isHideCapital()) {
            if (cbShow.isChecked()) {
                cbShow.setChecked(false);
            } else {
                hideData();
            }
        }
    }

    public void setCapitalViewClickListener(CapitalViewClick click) {
        this.click = click;
    }

    /**
     * 设置数据
     */
    public void setData(DataHolder dataHolder, int index) {
        // Headers load first so the labels, including the one dealCaptialShow checks on tv3, are
        // set before values are drawn.
        initHeaders();
        // A null holder keeps the previous holder and index, so the call only refreshes the
        // display.
        if (dataHolder != null) {
            dh = dataHolder;
            this.index = index;
        }
        if (CapitalShowUtil.isHideCapital()) {// 是否隐藏资金
            if (cbShow.isChecked()) {
                cbShow.setChecked(false);
            } else {
                hideData();
            }
        } else {
            // When the box is unchecked, checking it fires the listener, which stores the shown
            // flag and draws the values through dealCaptialShow.
            if (cbShow.isChecked()) {
                dealCaptialShow();
            } else {
                cbShow.setChecked(true);
            }
        }
    }

    /**
     * Only the image background follows the theme; the early return covers a layout without
     * layCapital.
     */
    public void setLookFace (LookFace face) {
        if (layCapital == null) {
            return;
        }

        if (face == LookFace.BLACK) {
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg_black);
        } else {
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg);
        }
    }

    /**
     * 设置模式(0、1、2)并加载对应表头
     */
    public void setMode(int m) {
        // Clearing headers only when the mode changes makes initHeaders reload; with the same mode
        // and loaded headers it returns at once.
        if (m != mode) {
            headers = null;
        }
        mode = m;
        initHeaders();
    }

    /**
     * 隐藏或显示提示信息
     *
     * @param isHide
     */
    public void showHideTip(boolean isHide) {
        // INVISIBLE keeps the tip's space in the layout, so the other cells do not shift.
        if (isHide) {
            layTip.setVisibility(View.INVISIBLE);
        } else {
            layTip.setVisibility(View.VISIBLE);
        }
    }

}
