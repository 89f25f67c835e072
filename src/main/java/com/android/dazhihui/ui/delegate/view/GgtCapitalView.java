/*
 * Shows three capital figures read from one row of a DataHolder, with a checkbox that masks them
 * with asterisks and keeps that choice in MarketDataBase under "ggt_capital_show" (0 means shown,
 * 1 means masked, and 0 is the default). setData stores the holder and row index and fills the
 * text views. setMode picks which pair of field ids is read and which card background is drawn.
 * The checkbox listener and refreshCapital re-render from the stored holder. Clicks on the image
 * are passed on by view id to a CapitalViewClick listener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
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
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

public class GgtCapitalView extends RelativeLayout implements View.OnClickListener
{
    private Context mContext;
    private LinearLayout layCapital;
    private TextView tvZxsz, tvYk, tvKy, tv2, tv3;
    private ImageView imgYzzz;
    private CheckBox cbShow;
    /**
     * Gets the id of the clicked child; only the image is registered. While this is null, clicks
     * are ignored.
     */
    private CapitalViewClick click;
    /**
     * Holder and row index from the last setData call with a non-null holder; every refresh reads
     * from these two.
     */
    private DataHolder dh;
    private int index;
    /**
     * With 0, the view reads fields "6030" and "6031"; with any other value it reads "6194" and
     * "6195". Field "6029" is read in both cases.
     */
    private int mode = 0;
    public interface CapitalViewClick
    {
        public void capitalViewClick(int id);
    }

    public GgtCapitalView(Context context)
    {
        this(context, null);
    }

    public GgtCapitalView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GgtCapitalView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ggt_capital_view, this);

        layCapital = (LinearLayout) findViewById(R.id.layCapital);
        imgYzzz = (ImageView) findViewById(R.id.imgYzzz);
        cbShow = (CheckBox) findViewById(R.id.cbShow);
        // The checkbox label is replaced only when the custom flag equals 8657.
        if (DzhConstCustom.getFlag() == 8657) {
            cbShow.setText("参考市值");
        }
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tvZxsz = (TextView) findViewById(R.id.tvZxsz);
        tvYk = (TextView) findViewById(R.id.tvYk);
        tvKy = (TextView) findViewById(R.id.tvKy);

        imgYzzz.setOnClickListener(this);

        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked writes 0 and unchecked writes 1. refreshCapital then reads the value
                // back, so the stored preference and the display stay in step.
                MarketDataBase.getInstance().put("ggt_capital_show", isChecked ? 0 : 1);
                refreshCapital(GgtCapitalView.this);
            }
        });

        // The listener is registered first, so if this call changes the checkbox state the
        // listener fires here and rewrites the same value. With no holder yet, a shown state just
        // returns early, while a masked state writes "****".
        if (MarketDataBase.getInstance().getInt("ggt_capital_show", 0) == 0)
        {
            cbShow.setChecked(true);
        }
        else
        {
            cbShow.setChecked(false);
        }

    }

    public static void refreshCapital(GgtCapitalView gcv)
    {
        gcv.refreshCapitalView();
    }

    private void refreshCapitalView()
    {
        if (MarketDataBase.getInstance().getInt("ggt_capital_show", 0) == 0)
        {
            dealCaptialShow();
        }
        else
        {
            hideData();
        }
    }

    private void dealCaptialShow()
    {
        // Before the first setData there is nothing to show, so the views keep their current text.
        if (dh == null)
        {
            return;
        }

        if (mode == 0) {
            tvZxsz.setText(Util.caculateValue(dh.getString(index, "6030"), "--"));
            String yk = dh.getString(index, "6031");
            tvYk.setText(yk);
            // The profit text is coloured by its sign, in both modes.
            setTextColor(yk);

            tvKy.setText(dh.getString(index, "6029"));
        } else {
            tvZxsz.setText(Util.caculateValue(dh.getString(index, "6194", "--")));
            String yk = dh.getString(index, "6195");
            tvYk.setText(yk);
            setTextColor(yk);
            tvKy.setText(dh.getString(index, "6029"));
        }

    }

    /**
     * Resets the colour to white as well, so a red or green sign from earlier data does not show
     * through the mask.
     */
    private void hideData()
    {
        tvZxsz.setText("****");
        tvYk.setText("****");
        tvKy.setText("****");
        tvYk.setTextColor(Color.WHITE);
    }

    private void setTextColor(String string)
    {
        // For example, "12.5" turns red, "-3" turns green and "0" turns white.
        if (Functions.parseDouble(string) > 0)
        {
            tvYk.setTextColor(getResources().getColor(R.color.capital_red));
        }
        else if (Functions.parseDouble(string) < 0)
        {
            tvYk.setTextColor(getResources().getColor(R.color.capital_green));
        }
        else
        {
            tvYk.setTextColor(Color.WHITE);
        }
    }

    /**
     * Unlike hideData, this leaves the current colour of tvYk unchanged.
     */
    public void clearData()
    {
        tvZxsz.setText("--");
        tvYk.setText("--");
        tvKy.setText("--");
    }

    @Override
    public void onClick(View v)
    {
        if (click != null)
        {
            click.capitalViewClick(v.getId());
        }
    }

    public void setCapitalViewClickListener(CapitalViewClick click)
    {
        this.click = click;
    }

    public void setData(DataHolder dh, int index)
    {
        // A null holder keeps the previous one but still applies the mask below. When masked, the
        // values are written first and then overwritten with "****".
        if (dh != null)
        {
            this.dh = dh;
            this.index = index;
            dealCaptialShow();
        }
        if(!cbShow.isChecked()){
            hideData();
        }
    }

    public void setLookFace(LookFace plate)
    {
        // The guard tests layCapital, although only the image's background is changed.
        if (layCapital == null)
        {
            return;
        }

        if (plate == LookFace.BLACK)
        {
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg_black);
        }
        else
        {
            imgYzzz.setBackgroundResource(R.drawable.yzzz_bg);
        }
    }

    /**
     * Changes only the field choice and the card background. Values are not re-read until the next
     * setData call or checkbox change.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if(mode == 0){
            layCapital.setBackgroundResource(R.drawable.ggt_card);
        }else {
            layCapital.setBackgroundResource(R.drawable.sgt_card);
        }
    }
}
