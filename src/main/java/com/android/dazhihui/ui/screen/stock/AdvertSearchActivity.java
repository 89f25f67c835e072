/*
 * Builds a scrollable page with one selectable text row and fills it once, in init, with
 * describe(pcode), which reads the advert data the advertisement controller holds at that moment.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Debug screen of MaxNineScreen: shows the advert held for one advert position. The position
 * code comes in the "PCODE" extra.
 */
public class AdvertSearchActivity extends BaseActivity {
    public static final String EXTRA_PCODE = "PCODE";

    private TextView mContent;

    @Override
    public void init(Bundle savedInstanceState) {
        // Gives -1 when there are no extras or no PCODE; -1 is still shown in the title and passed
        // to describe.
        int pcode = getIntent().getExtras() != null
                ? getIntent().getExtras().getInt(EXTRA_PCODE, -1) : -1;
        android.widget.LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "广告位 " + pcode));
        ScrollView scroll = new ScrollView(this);
        mContent = ScreenKit.row(this, "");
        // Selectable so the advert text can be copied from the screen.
        mContent.setTextIsSelectable(true);
        scroll.addView(mContent);
        ScreenKit.fill(page, scroll);
        setContentView(page);
        // Read only here, so the text does not follow later changes to the advert data.
        mContent.setText(describe(pcode));
    }

    /** Text of the advert at {@code pcode}, or why there is none. */
    static String describe(int pcode) {
        AdvertVo vo = AdvertisementController.getInstance().getAdvertData();
        if (vo == null || vo.data == null) {
            return "没有广告数据";
        }
        AdvertVo.AdvertData data;
        // A NumberFormatException from getAdvert is reported the same way as a position with no
        // advert.
        try {
            data = vo.getAdvert(pcode);
        } catch (NumberFormatException e) {
            data = null;
        }
        if (data == null) {
            return "广告位 " + pcode + " 没有广告";
        }
        StringBuilder sb = new StringBuilder();
        // The data version from the header, or an empty value when there is no header.
        sb.append("版本: ").append(vo.header != null ? vo.header.vs : "").append('\n');
        sb.append(data.toString());
        return sb.toString();
    }
}
