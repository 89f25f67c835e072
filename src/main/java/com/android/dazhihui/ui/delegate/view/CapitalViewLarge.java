/*
 * Renders an account's capital summary in a large card: five value views plus an optional extra
 * row, filled from a DataHolder row, with their labels taken from a header/field dictionary chosen
 * by the display mode. setMode and setData both run initHeaders before any values are written.
 * dealCaptialShow then maps fixed field ids to views, colours tvYk by sign, and may overwrite the
 * values from JSON carried in field 1273. setAdditionalData reads a second holder and can swap
 * tv3's label and tvYk's value for a percentage; later header and value passes check that label
 * text and leave it alone. The cbShow checkbox decides whether real values or "****" masks are
 * shown, and clicks on two views go to a CapitalViewClick listener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 含附加信息
 * 现金资产 类
 */
public class CapitalViewLarge extends RelativeLayout implements View.OnClickListener{

    private Context mContext;

    /**
     * Main holder; dealCaptialShow reads the row at index from it, and setData replaces it only
     * when given a non-null holder.
     */
    private DataHolder dh;
    /**
     * Additional holder kept by setAdditionalData; only its row 0 is read.
     */
    private DataHolder dh2;
    private int index;
    /**
     * Parallel to fields: headers[i] is the label for field id fields[i]. A one-element array
     * marks a failed lookup, which initHeaders retries on its next call.
     */
    private String[] headers;
    private String[] fields;
    //显示模式
    private int mode=0;

    private LinearLayout layTip;
    private LinearLayout layCapital;
    private LinearLayout ll_additional;
    private ImageView imgYzzz;

    private TextView tvZc;
    private TextView tvSz;
    private TextView tvYk;
    private TextView tvKy;
    private TextView tvKq;
    private CheckBox cbShow;
    private TextView tvZjxq;

    private TextView tv2,tv3,tv4,tv5,tv6,tv7;
    private TextView tvJzc,tvWcdbbl;
    private TextView[] tvs;

    private CapitalViewClick click;

    public CapitalViewLarge(Context context){
        this(context, null);
    }

    public CapitalViewLarge(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init inflates the layout and binds the views before any
     * setter can run.
     */
    public CapitalViewLarge(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        this.mContext = context;

        init();
    }

    /**
     * 刷新显示
     */
    private void dealCaptialShow(){
        // With nothing set yet, the views keep their current text.
        if(dh == null) return;

        // Mode 2 uses its own field set, leaves tvYk's colour as it is, and returns before the
        // extra row and the JSON override below.
        if(mode==2){
            //现金资产（元）
            cbShow.setText("现金资产(元)");
            String asset = Util.caculateValue(TradeHelper.changeWithFields("1642", dh.getString(index, "1642")));
            tvZc.setText(asset);
            String pos = Util.caculateValue(TradeHelper.changeWithFields("1834", dh.getString(index, "1834")));
            tvSz.setText(pos);
            String value = TradeHelper.changeWithFields("1474", dh.getString(index, "1474"));
            tvYk.setText(Util.caculateValue(value));
            String kyzj = Util.caculateValue(TradeHelper.changeWithFields("1078", dh.getString(index, "1078")));
            tvKy.setText(kyzj);
            String cashBalanceR = TradeHelper.changeWithFields("1077", dh.getString(index, "1077"));
            tvKq.setText(Util.caculateValue(cashBalanceR));
            return;
        }

        // Modes 0, 1 and any other value share this path.
        String asset = Util.caculateValue(TradeHelper.changeWithFields("1087", dh.getString(index, "1087")));
        tvZc.setText(asset);
        String pos = Util.caculateValue(TradeHelper.changeWithFields("1065", dh.getString(index, "1065")));
        tvSz.setText(pos);
        // When the margin condition holds and setAdditionalData has already put the ratio label on
        // tv3, tvYk holds that ratio, so this pass must not overwrite it with field 1064.
        if (!(DzhConstCustom.isSupportMarginHomeShowJzc()&&TradeHelper.entrust_mode == 1&& "维持担保比例".equals(tv3.getText()))) {
            String value = TradeHelper.changeWithFields("1064", dh.getString(index, "1064"));
            // The sign sets the colour: above zero red, below zero green, zero or empty white; the
            // empty check keeps "" away from parseDouble.
            if (!value.equals("") && Double.parseDouble(value) > 0) {
                tvYk.setTextColor(getResources().getColor(R.color.capital_red));
            } else if (!value.equals("") && Double.parseDouble(value) < 0) {
                tvYk.setTextColor(getResources().getColor(R.color.capital_green));
            } else {
                tvYk.setTextColor(Color.WHITE);
            }
            tvYk.setText(Util.caculateValue(value));
        }
        String kyzj = Util.caculateValue(TradeHelper.changeWithFields("1078", dh.getString(index, "1078")));
        tvKy.setText(kyzj);
        String cashBalance = TradeHelper.changeWithFields("1079", dh.getString(index, "1079"));
        tvKq.setText(Util.caculateValue(cashBalance));
        // The extra row is shown only when the current row carries field 2223; otherwise
        // ll_additional keeps its previous visibility.
        if (dh.getBody()[index].containsKey("2223")) {
            ll_additional.setVisibility(View.VISIBLE);
            // Keeps a label that initHeaders set from field 2223's header and falls back to this
            // text only when none was set.
            if(TextUtils.isEmpty(tv6.getText().toString())){
                tv6.setText("当日参考盈亏");
            }
            tv7.setText("仓位");
            String val = TradeHelper.changeWithFields("2223", dh.getString(index, "2223"));
            if (!TextUtils.isEmpty(val) && Double.parseDouble(val) > 0) {
                tvJzc.setTextColor(getResources().getColor(R.color.capital_red));
            } else if (!TextUtils.isEmpty(val) && Double.parseDouble(val) < 0) {
                tvJzc.setTextColor(getResources().getColor(R.color.capital_green));
            } else {
                tvJzc.setTextColor(Color.WHITE);
            }
            tvJzc.setText(Util.caculateValue(val));
            String totalAsset = dh.getString(index, "1087");
            String AcctMktVal = dh.getString(index, "1065");
            // Ratio of field 1065 to field 1087 from the raw row; a zero total leaves it at 0, so
            // no division by zero happens. For example, 50000 over 200000 gives 0.25.
            float positionShare = 0.0F;
            if (Functions.parseFloat(totalAsset) != 0.0F) {
                positionShare = Functions.divide(AcctMktVal, totalAsset, 3).floatValue();
            }
            // Percent formatting multiplies by 100, so 0.25 prints as 25% and 0.1235 as 12.35%,
            // with at most two decimals.
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(2);
            tvWcdbbl.setText(percentFormat.format(positionShare));
        }

        /** 用字段1273中的JSON数据覆盖显示 */
        try{
            // Applies only when TradeFlagHelper.isYinhe8638() is true and the row has field 1273.
            // The JSON values then replace what was just written, each still passed through
            // changeWithFields with the matching field id.
            if(TradeFlagHelper.isYinhe8638()&&dh.getBody()[index].containsKey("1273")){
                String g_text = TradeHelper.changeWithFields("1273", dh.getString(index, "1273"));
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(g_text).getAsJsonObject();
                //总资产
                String str= Util.caculateValue(TradeHelper.changeWithFields("1087",obj.get("AcctTotalAsset").getAsString()));
                tvZc.setText(str);
                //市值
                str = Util.caculateValue(TradeHelper.changeWithFields("1065", obj.get("AcctMktVal").getAsString()));
                tvSz.setText(str);
                //盈亏
                if (!(DzhConstCustom.isSupportMarginHomeShowJzc()&&TradeHelper.entrust_mode == 1&& "维持担保比例".equals(tv3.getText()))) {
                    String value = TradeHelper.changeWithFields("1064", obj.get("AcctRefPl").getAsString());
                    if (!value.equals("") && Double.parseDouble(value) > 0) {
                        tvYk.setTextColor(getResources().getColor(R.color.capital_red));
                    } else if (!value.equals("") && Double.parseDouble(value) < 0) {
                        tvYk.setTextColor(getResources().getColor(R.color.capital_green));
                    } else {
                        tvYk.setTextColor(Color.WHITE);
                    }
                    tvYk.setText(Util.caculateValue(value));
                }
                //可用
                str = Util.caculateValue(TradeHelper.changeWithFields("1078", obj.get("AcctUsableCptl").getAsString()));
                tvKy.setText(str);
                //金额
                str = TradeHelper.changeWithFields("1079", obj.get("AcctBal").getAsString());
                tvKq.setText(Util.caculateValue(str));

                // Recomputes the ratio in tvWcdbbl from the JSON totals, with the same zero guard
                // as above.
                if (dh.getBody()[index].containsKey("2223")) {
                    String totalAsset = obj.get("AcctTotalAsset").getAsString();
                    String AcctMktVal = obj.get("AcctMktVal").getAsString();
                    float positionShare = 0.0F;
                    if (Functions.parseFloat(totalAsset) != 0.0F) {
                        positionShare = Functions.divide(AcctMktVal, totalAsset, 3).floatValue();
                    }
                    NumberFormat percentFormat = NumberFormat.getPercentInstance();
                    percentFormat.setMaximumFractionDigits(2);
                    tvWcdbbl.setText(percentFormat.format(positionShare));
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * 关闭资产显示
     */
    private void hideData(){
        // Masks every value view, the extra row included; labels are untouched, so the card keeps
        // its layout.
        tvZc.setText("****");
        tvSz.setText("****");
        tvYk.setText("****");
        tvKy.setText("****");
        tvKq.setText("****");
        tvJzc.setText("****");
        tvWcdbbl.setText("****");
        // Resets the sign colour that dealCaptialShow may have set, so the mask shows in white.
        tvYk.setTextColor( Color.WHITE);
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so every findViewById below resolves within the inflated
        // layout.
        inflater.inflate(R.layout.capital_view_large, this);

        ll_additional = (LinearLayout) findViewById(R.id.ll_additional);
        layTip = (LinearLayout) findViewById(R.id.layTip);
        layCapital = (LinearLayout) findViewById(R.id.layCapital);
        imgYzzz = (ImageView) findViewById(R.id.imgYzzz);
        tvZjxq = (TextView) findViewById(R.id.tv_Zjxq);
        cbShow = (CheckBox) findViewById(R.id.cbShow);
        tvZc = (TextView) findViewById(R.id.tvZc);

        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView)findViewById(R.id.tv7);

        tvSz = (TextView) findViewById(R.id.tvSz);
        tvYk = (TextView) findViewById(R.id.tvYk);
        tvKy = (TextView) findViewById(R.id.tvKy);
        tvKq = (TextView) findViewById(R.id.tvKq);
        tvJzc = (TextView)findViewById(R.id.tvJzc);
        tvWcdbbl = (TextView)findViewById(R.id.tvWcdbbl);

        tvs = new TextView[]{tvZc, tvSz, tvYk, tvKy, tvKq};

        imgYzzz.setOnClickListener(this);
        tvZjxq.setOnClickListener(this);
        // Checking re-renders from the stored holders and unchecking masks. Because setData and
        // setAdditionalData also mask when unchecked, the box alone decides what is visible after
        // any update.
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dealCaptialShow();
                    // Reapplies the additional holder after dealCaptialShow, so the ratio in tvYk
                    // wins over field 1064 again; passing the stored dh2 keeps that holder
                    // unchanged.
                    setAdditionalData(dh2,0);
                } else {
                    hideData();
                }
            }
        });
    }

    /**
     * 初始化表头
     */
    private void initHeaders(){
        // Skips the lookup once a real header array is loaded; setMode clears headers to force a
        // reload.
        if(headers!=null&&headers.length>1){
            return;
        }

        // The mode picks the dictionary key: 1 uses 12133, 2 uses 12579, and 0 or any other value
        // uses 11105.
        int id = 11105;
        switch(mode){
            case 1:
                id = 12133;
                break;
            case 0:
                id = 11105;
                break;
            case 2:
                id = 12579;
                break;
        }

        // tmp[0] holds the labels and tmp[1] the matching field ids, consumed by index below.
        String[][] tmp = AWalkingDictionary.getHeadersAndFields(id + "");
        headers = tmp[0];
        fields = tmp[1];
        if(headers != null && fields != null){
            if(headers.length>0){
                cbShow.setText("总资产(元)");
            }
            // Mode 2 labels tv2 to tv5 from its own field ids and leaves tv6 untouched.
            if(mode==2){
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].equals("1834")) {
                        tv2.setText(headers[i]);
                    } else if (fields[i].equals("1474")) {
                        tv3.setText(headers[i]);
                    } else if (fields[i].equals("1078")) {
                        tv4.setText(headers[i]);
                    } else if (fields[i].equals("1077")) {
                        tv5.setText(headers[i]);
                    }
                }
                return;
            }
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals("1065")) {
                    tv2.setText(headers[i]);
                } else if (fields[i].equals("1064")) {
                    // Does not replace the ratio label that setAdditionalData may have put on tv3,
                    // so a reload after a mode change keeps it.
                    if (!("维持担保比例".equals(tv3.getText())))
                    tv3.setText(headers[i]);
                } else if (fields[i].equals("1078")) {
                    tv4.setText(headers[i]);
                } else if (fields[i].equals("1079")) {
                    tv5.setText(headers[i]);
                }else if(fields[i].equals("2223")){
                    tv6.setText(headers[i]);
                }
            }
            return;
        }
        // Fallback arrays of length one make the early-return check fail, so the next call looks
        // the headers up again.
        headers = new String[]{""};
        fields = new String[]{""};
    }

    /**
     * Only the five main values get placeholders; tvJzc, tvWcdbbl and the labels keep their text.
     */
    public void clearData(){
        tvZc.setText("--");
        tvSz.setText("--");
        tvYk.setText("--");
        tvKy.setText("--");
        tvKq.setText("--");
    }

    @Override
    public void onClick(View view) {
        // Only imgYzzz and tvZjxq register this listener, so the id passed on is one of theirs;
        // with no listener set, the click is dropped.
        if(click!=null) {
            click.capitalViewClick(view.getId());
        }
    }

    public void setAdditionalData(DataHolder dh,int index){
        // A null argument keeps the earlier holder, which lets the checkbox handler reapply it.
        if(dh != null) {
            this.dh2 = dh;
        }
        if(this.dh2==null){
            return;
        }
        // Requires the margin home flag, entrust_mode 1, and a non-empty body whose first row
        // contains field 1651; otherwise tv3 and tvYk are left as they are.
        if (DzhConstCustom.isSupportMarginHomeShowJzc()&&TradeHelper.entrust_mode == 1
                &&this.dh2.getBody()!=null&&this.dh2.getBody().length>0&&this.dh2.getBody()[0]!=null&&this.dh2.getBody()[0].containsKey("1651")){
            try{
                tv3.setText("维持担保比例");
                String value = this.dh2.getString(0, "1651");
                // Scales the ratio to a percentage with two decimals, rounding half up: "1.23456"
                // becomes 123.46 and shows as 123.46%. A null or non-numeric value throws and
                // shows "--" instead.
                BigDecimal wcdbbl = new BigDecimal(value).multiply(new  BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
                value = wcdbbl.toString()+"%";
                tvYk.setText(value);
                tvYk.setTextColor(Color.WHITE);
            }catch(Exception e){
                tvYk.setText("--");
                tvYk.setTextColor(Color.WHITE);
            }

        }
        // Masking comes last, so a hidden card stays hidden after new data arrives.
        if (!cbShow.isChecked()) {
            hideData();
        }
    }

    public void setCapitalViewClickListener(CapitalViewClick click) {
        this.click = click;
    }

    /**
     *  显示函数
     * @param index 显示账户索引
     */
    public void setData(DataHolder dh, int index) {
        // Labels load before values, and even with a null holder the call still applies the mask
        // below.
        initHeaders();
        if(dh != null) {
            this.dh = dh;
            this.index = index;
            dealCaptialShow();
        }
        if (!cbShow.isChecked()) {
            hideData();
        }
    }

    /**
     * 设置颜色
     */
    public void setLookFace(LookFace lookFace) {
        // Switches the backgrounds of imgYzzz and layCapital between the black-theme drawables and
        // the defaults; any face other than BLACK gets the defaults.
        if(layCapital==null) return;

        if(lookFace==LookFace.BLACK){
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg_black);
            layCapital.setBackgroundResource(R.drawable.capital_bg2);
        }else {
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg);
            layCapital.setBackgroundResource(R.drawable.capital_bg);
        }
    }

    /**
     * 显示模式修改
     */
    public void setMode(int newMode){
        // A changed mode reloads the headers; values follow it on the next dealCaptialShow.
        if(newMode != this.mode){
            // A null headers array is what lets initHeaders past its guard; labels for fields the
            // new entry lacks keep their old text.
            headers = null;
        }
        this.mode = newMode;
        initHeaders();
    }

    /**
     * The argument is inverted: true hides the tip and false shows it, and INVISIBLE keeps the
     * tip's space in the layout.
     */
    public void showHideTip(boolean isShow){
        if(isShow){
            layTip.setVisibility(View.INVISIBLE);
        }else{
            layTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry points let callers reach the private methods. This one re-renders without
     * checking cbShow, so it can show values while the box is unchecked.
     */
    public static void refreshCapitalShow(CapitalViewLarge view){
        view.dealCaptialShow();
    }

    /**
     * Returns the stored holder reference itself, or null if setAdditionalData never received one.
     */
    public static DataHolder getAdditionalDataHolder(CapitalViewLarge view){
        return view.dh2;
    }

    /**
     * Masks the values without changing cbShow, so the box's checked state stays as it was.
     */
    public static void hideCapitalData(CapitalViewLarge view){
        view.hideData();
    }

    /**
     * 点击事件回调接口
     */
    public interface CapitalViewClick {
        /**
         * Receives the id of the clicked view, as forwarded by onClick.
         */
        void capitalViewClick(int id);
    }
}
