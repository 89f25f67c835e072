/*
 * Shows the structured fund query menu as a list of labels loaded from a string array, and opens a
 * query screen when a row is tapped. The screen is chosen by the tapped row's text, not its
 * position. Each branch puts that text under "name_Mark". The day and history query entries open
 * StructuredFundTabFragmentActivity2, which builds its own tabs. The other five entries also pass
 * a fixed "id_Mark" number and open StructuredFundTabFragmentActivity. Text that matches none of
 * the seven resource strings does nothing.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

/**
 * 分级基金交易菜单
 */
public class StructuredFundQueryMenu extends DelegateBaseFragment{
	/** 根布局 */
	private View mRootView;
	/** ListView */
	public ListView mListview;
	/** ListView的适配器 */
	public TradeAdapter2 mAdapter;
	/** ListView显示数据的数组 */
	public String[] mListNames;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
		//初始化控件
		mListview = (ListView) mRootView.findViewById(R.id.lv);
		//初始化要显示在listview上的数据
		mListNames = getResources().getStringArray(R.array.TradeFjjj);
		//初始化listview的适配器
		mAdapter = new TradeAdapter2(getActivity(), mListNames);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new m_onItemClickListener());
		return mRootView;
	}
	
	/** ListView条目的点击监听  */
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reading the label from the row's child_tv view means reordering the array does not
			// change which screen a label opens. Every row layout the adapter produces must
			// contain a TextView with that id.
			String name = ((TextView) (view.findViewById(R.id.child_tv))).getText().toString();
			Bundle bundle = new Bundle();
			// Labels are compared with strings from the current resources, so the menu array and
			// these strings must resolve in the same locale.
			if (name.equals(getResources().getString(R.string.FJJJMENU_DRCX))) {
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity2.class, bundle);
			}else if (name.equals(getResources().getString(R.string.FJJJMENU_LSCX))) {
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity2.class, bundle);
			}else if(name.equals(getResources().getString(R.string.FJJJMENU_DRCJ))) {
				// Only the five branches from here on set id_Mark; the two query entries above
				// pass only the title.
				bundle.putInt("id_Mark", 12914);
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity.class, bundle);
			}else if(name.equals(getResources().getString(R.string.FJJJMENU_DRWT))) {
				bundle.putInt("id_Mark", 12912);
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity.class, bundle);
			}else if (name.equals(getResources().getString(R.string.FJJJMENU_LSCJ))) {
				bundle.putInt("id_Mark", 12920);
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity.class, bundle);
			}else if (name.equals(getResources().getString(R.string.FJJJMENU_LSWT))) {
				bundle.putInt("id_Mark", 12918);
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity.class, bundle);
			}else if (name.equals(getResources().getString(R.string.FJJJMENU_LSJG))) {
				bundle.putInt("id_Mark", 12916);
				bundle.putString("name_Mark", name);
				startActivity(StructuredFundTabFragmentActivity.class, bundle);
			}
		}
	}

}
