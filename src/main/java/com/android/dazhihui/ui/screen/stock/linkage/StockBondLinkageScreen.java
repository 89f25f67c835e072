/*
 * Launches an activity that hosts a single StockBondLinkageFragment in a code-built FrameLayout.
 * The start overloads pass bond codes, stock codes and a selection index as intent extras. The
 * fragment reads these under the same keys. The theme is applied to the shared StockBondColorStyle
 * before the base activity repaints.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;

public class StockBondLinkageScreen extends BaseActivity {

    /**
     * Wraps a single bond and stock pair as one-element lists, opened at index 0.
     */
    public static void start(Context context, String bondCode, String stockCode) {
        ArrayList<String> bondCodeList = new ArrayList<>();
        bondCodeList.add(bondCode);

        ArrayList<String> stockCodeList = new ArrayList<>();
        stockCodeList.add(stockCode);
        start(context, bondCodeList, stockCodeList, 0);
    }

    public static void start(final Context context, @NonNull @Size(min = 1) final ArrayList<String> bondCodes,
                             @NonNull @Size(min=1) final ArrayList<String> stockCodes, int selection) {
        final Intent intent = new Intent(context, StockBondLinkageScreen.class);
        // NEW_TASK lets callers pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("bondCodeList", bondCodes);
        intent.putStringArrayListExtra("stockCodeList", stockCodes);
        // An index outside the bond list becomes 0, so the fragment never starts from a bad
        // position; the stock list is assumed to be at least as long.
        intent.putExtra("selection", selection < 0 || selection >= bondCodes.size() ? 0 : selection);
        context.startActivity(intent);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // The shared style is updated first, so views repainted by the base class read the new
        // colours.
        StockBondColorStyle.getInstance().changeLookFace(lookFace);
        super.changeLookFace(lookFace);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        final FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);

        BaseFragment fragment;
        // The fragment is only added on first creation; after a restore the fragment manager
        // brings back the existing one.
        if (savedInstanceState == null) {
            fragment = StockBondLinkageFragment.instance(getIntent().getExtras());
            if (getIntent() != null) {
                fragment.setBundle(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
    }
}
