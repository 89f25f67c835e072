/*
 * Shows a list of seven trade menu labels and opens a different screen for each tapped label.
 * onCreateView inflates the layout, builds mListNames, hands the array to a TradeAdapter2 and
 * installs the inner item listener. The listener picks the target from the text shown in the
 * tapped row, not from the row's position, and launches it through the hosting BaseActivity.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanMenu;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteShareholderMeeting;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class TradeMoreFragment extends BaseFragment implements View.OnClickListener {

    public String[] mListNames;
    public TradeAdapter2 mAdapter;
    public ListView mListview;

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_more_layout, container, false);
        mListview = view.findViewById(R.id.lv);
        // The order here sets only the display order. Routing in onItemClick compares text, so
        // reordering does not change where a label leads. Renaming a label here without changing
        // its matching equals branch leaves that row doing nothing.
        mListNames = new String[]{"基金", "券商理财", "集合计划", "沪港通", "场内基金", "适当性管理", "投票"};
        mAdapter = new TradeAdapter2(getActivity(), mListNames);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return view;
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row's child_tv text, and the cast requires each row view to hold a
            // TextView with that id. Text that matches none of the seven branches makes the tap do
            // nothing.
            TextView childTV = (TextView) view.findViewById(R.id.child_tv);
            String childStr = childTV.getText().toString();
            // Every branch casts getActivity() to BaseActivity, so the fragment must be hosted by
            // a BaseActivity subclass for these launches to work.
            if (childStr.equals("基金")) {
                ((BaseActivity) getActivity()).startActivity(FundActivity.class);
            } else if (childStr.equals("集合计划")) {
                ((BaseActivity) getActivity()).startActivity(SetPlanMenu.class);
            } else if (childStr.equals("沪港通")) {
                // Only this target gets extras: sh_sz_type set to 0, plus the tapped label as the
                // title.
                Bundle bundle = new Bundle();
                bundle.putInt("sh_sz_type", 0);
                bundle.putString("title", childStr);
                ((BaseActivity) getActivity()).startActivity(GgtTradeMenu.class, bundle);
            } else if (childStr.equals("券商理财")) {
                ((BaseActivity) getActivity()).startActivity(OtcMenu.class);
            } else if (childStr.equals("场内基金")) {
                ((BaseActivity) getActivity()).startActivity(IFundMenu.class);
            } else if (childStr.equals("适当性管理")) {
                ((BaseActivity) getActivity()).startActivity(AppropriatenessMenu.class);
            } else if (childStr.equals("投票")) {
                ((BaseActivity) getActivity()).startActivity(VoteShareholderMeeting.class);
            }
        }
    }
}
