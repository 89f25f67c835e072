/*
 * Opens one of several bond list screens inside a shared header, picking the fragment from an
 * integer "type" extra. Each static starter sets that type and a header title, then adds the
 * values its fragment needs. init reads the type and builds the matching fragment from the intent
 * extras. It then adds the fragment to the container and commits at once.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.PublisherBondListFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

public class BondListScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Type codes passed in the "type" extra; init compares against them to choose the fragment.
     */
    private static final int TYPE_LINKAGE = 1;
    public static final int TYPE_BIDDING_SELL = 3;
    private static final int TYPE_BIDDING_ANSWER = 4;
    private static final int TYPE_BIDDING_DEAL = 5;

    private String title;
    private DzhHeader dzhHeader;

    public static void startBiddingScreen(Context context, String code, int closePrice, int decimalLength){
        Intent intent = new Intent(context, BondListScreen.class);
        // NEW_TASK is added only when the context is not an activity, as a non-activity context
        // cannot start one otherwise.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("code", code);
        intent.putExtra("type", TYPE_BIDDING_SELL);
        intent.putExtra("title", "竞买");
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    public static void startAnswerScreen(Context context, String code, int closePrice, int decimalLength){
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("code", code);
        intent.putExtra("type", TYPE_BIDDING_ANSWER);
        intent.putExtra("title", "应价");
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    public static void startBiddingDealScreen(Context context, String code, int closePrice, int decimalLength){
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("code", code);
        intent.putExtra("type", TYPE_BIDDING_DEAL);
        intent.putExtra("title", "成交");
        // Only the deal screen adds these three byte extras; init does not read them itself.
        intent.putExtra("listType", (byte)13);
        intent.putExtra("sortField", (byte)1);
        intent.putExtra("sortType", (byte)0);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    public static void startLinkageBondScreen(Context context, String code, int publisherId){
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", TYPE_LINKAGE);
        intent.putExtra("title", "关联债券");
        // The linkage screen uses "bondCode" and "publisherCode" keys instead of "code"; the whole
        // extras bundle is passed to PublisherBondListFragment.
        intent.putExtra("bondCode", code);
        intent.putExtra("publisherCode", publisherId);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View v) {
        int index = (int) v.getTag();
        if (index == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        if (dzhHeader != null) {
            dzhHeader.changeLookFace(skin);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = title;
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_dzhheader);
        dzhHeader = (DzhHeader) findViewById(R.id.dzhheader);

        Intent intent = getIntent();
        // With no intent the screen stops before the header is created and no fragment is added.
        if(intent == null){
            return;
        }

        // Set before dzhHeader.create, which receives this activity as its title creator;
        // createTitleObj reads this field.
        title = intent.getStringExtra("title");

        // Defaults to 0, which matches no type, so an intent without it gets an empty container.
        int type = intent.getIntExtra("type", 0);

        dzhHeader.create(this, this);

        Bundle extra = intent.getExtras();
        if(extra != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (type == TYPE_LINKAGE) {
                transaction.add(R.id.fragment_container, PublisherBondListFragment.newInstance(extra), "PublisherBondListFragment");
            } else if (type == TYPE_BIDDING_SELL || type == TYPE_BIDDING_ANSWER) {
                String code = extra.getString("code");
                int closePrice = extra.getInt("closePrice");
                int decimalLength = extra.getInt("decimalLength");

                transaction.add(R.id.fragment_container, BondBiddingListFragment.newInstance(code, type, closePrice, decimalLength), "BondBiddingListFragment");
            } else if (type == TYPE_BIDDING_DEAL){
                String code = extra.getString("code");
                int closePrice = extra.getInt("closePrice");
                int decimalLength = extra.getInt("decimalLength");

                transaction.add(R.id.fragment_container, BondBiddingDealListFragment.newInstance(code, closePrice, decimalLength), "BondBiddingDealListFragment");
            }
            // Commits synchronously, so the fragment is attached before init returns; an empty
            // transaction is also committed when no type matched.
            transaction.commitNowAllowingStateLoss();
        }
    }
}
