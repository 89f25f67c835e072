/*
 * Lists the stock accounts of one type so the user can pick one for voting. The type comes from
 * the launching intent's "account_type" extra and the rows from TradeHelper.getAccountByTypes.
 * Each list entry shows column 1 with a 主/副 label. Tapping an entry adds its column 1 as "account"
 * to the same extras bundle, opens VoteMainScreen with it and closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class VoteAccountChoice extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    public static final String TPDMXZ = "股东账户选择";
    private DzhHeader mTitleView;
    private ListView mListView;
    private LinearLayout mLL;
    private String mAccountType;
    private LayoutInflater mInflater;
    /**
     * Account rows for the chosen type; columns 1 and 0 both go to TradeHelper.isMainAccount, and
     * column 1 is what is shown and passed on.
     */
    private String[][] mData;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "股东账户选择";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader titleView) {
        mTitleView = titleView;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mTitleView.changeLookFace();
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.vote_account_choice_activity);

        findViews();

        initData();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; false is returned for every tag.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        return false;
    }

    private void findViews() {
        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mListView = (ListView) findViewById(R.id.listview);
        mLL = (LinearLayout) findViewById(R.id.ll);
    }

    private void initData() {
        mTitleView.create(this,this);
        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Extras are read without a null check, so the launching intent must carry them. The
        // bundle is final so the click listener can pass it on with the added account.
        final Bundle extras = intent.getExtras();
        mAccountType = extras.getString("account_type");
        mData = TradeHelper.getAccountByTypes(mAccountType);
        VoteCodeChoiceAdapter adapter = new VoteCodeChoiceAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                extras.putString("account", mData[position][1]);
                startActivity(VoteMainScreen.class,extras);
                // Finishing after the start removes this choice screen from the back stack.
                finish();
            }
        });
    }

    public class VoteCodeChoiceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row and caches its two text views in a ViewHolder only when no view is
            // recycled; recycled rows reuse the holder stored in their tag.
            if(convertView==null) {
                convertView = mInflater.inflate(R.layout.vote_account_choose_item, null);
                viewHolder = new ViewHolder();
                viewHolder.accountText = (TextView) convertView.findViewById(R.id.tv_account);
                viewHolder.accountTypeText = (TextView) convertView.findViewById(R.id.tv_account_type);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.accountText.setText(mData[position][1]);
            // The label is 主 when TradeHelper.isMainAccount accepts column 1 and column 0 in that
            // order, and 副 otherwise.
            boolean isMainAccount = TradeHelper.isMainAccount(mData[position][1], mData[position][0]);
            viewHolder.accountTypeText.setText(isMainAccount ? "主" : "副");
            return convertView;
        }

        public class ViewHolder{
            public TextView accountText;
            public TextView accountTypeText;

            private ViewHolder() {}
        }
    }

}
