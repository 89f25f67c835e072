/*
 * Shows a top menu grid of at most five configured entries, with colours that follow a black or
 * white look face. When more than five entries are given, only the first five are kept. The fifth
 * cell then stops acting as its entry and becomes an expand/collapse toggle, whose label and icon
 * depend on the page type and the current expand state. Tapping the toggle flips that state and
 * reports it through ClickMoreInter. Tapping any other cell opens the entry's callurl through
 * LinkageJumpUtil. The adapter shares the outer showMenu list, so setMenuData only refills that
 * list and notifies.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.image.ImageLoaderManager;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class HSNewTopLayout extends LinearLayout {

	public static final int TYPE_HS = 1;// 新的沪深指数页面
	public static final int TYPE_QQ = 2;// 新的权证页面
	public static final int TYPE_QH = 3;// 新的期货页面
	public static final int TYPE_HJ = 4;// 新的黄金、外汇、债券页面
	public static final int TYPE_SELF = 5;// 自选的顶部菜单
	public static final int TYPE_FUND = 6;// 基金
	private LinearLayout mTopMenuLayout;
	private GridView newStockGrid;
	private LinearLayout rlBg;
	private Context mContext;
	/**
	 * The same list object is handed to the adapter, so changes here show up after a notify.
	 */
	private List<LeftMenuConfigVo.LeftMenuItem> showMenu = new ArrayList<LeftMenuConfigVo.LeftMenuItem>();
	/**
	 * Set once more than five entries arrive; nothing in this class sets it back to false.
	 */
	private boolean showExpandMenu = false;
	/**
	 * True while the toggle cell shows its collapse state; toggled by clicks and by
	 * setExpandState.
	 */
	private boolean isExpandState = false;
	private View divide;
	private TopItemGridAdapter adapter;
	private ClickMoreInter clickMoreInter;
	/**
	 * Read from global settings at construction, while the adapter starts from BLACK until
	 * changeLookface is called.
	 */
	private LookFace lookface = SettingManager.getInstance().getLookFace();
	private int type;

	public HSNewTopLayout(Context context) {
		this(context, null);
	}

	public HSNewTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HSNewTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_hs_new_top, this);
		mTopMenuLayout = (LinearLayout) view.findViewById(R.id.layout_top_menu);
		rlBg = (LinearLayout) view.findViewById(R.id.ll_bg);
		divide = view.findViewById(R.id.divide_line);
		newStockGrid = (GridView) view.findViewById(R.id.menu_gridview);
		adapter = new TopItemGridAdapter(showMenu);
		newStockGrid.setAdapter(adapter);

		newStockGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				// the fifth cell toggles between expanded and collapsed menus
				if (showExpandMenu && position == 4) {
					// Only flips the flag and informs the listener; the toggle cell is redrawn
					// when the adapter is next notified, e.g. through setExpandState.
					if (isExpandState) {
						isExpandState = false;
						if (clickMoreInter != null) {
							clickMoreInter.clickMore(false);
						}
					} else {
						isExpandState = true;
						if (clickMoreInter != null) {
							clickMoreInter.clickMore(true);
						}
					}
				} else {
					// The size check skips taps on positions with no entry.
					if (showMenu != null && showMenu.size() > position) {

						LeftMenuConfigVo.LeftMenuItem item = showMenu.get(position);
						// countid is passed as a string alongside the entry's callurl.
						LinkageJumpUtil.gotoPageAdv(item.callurl, mContext, String.valueOf(item.countid), null);
					}
				}
			}
		});
	}

	public void changeLookface(LookFace newLook) {
		lookface = newLook;
		adapter.changeLookFace(lookface);
		// Only WHITE gets light colours; every other look face falls through to the black palette.
		if (lookface == LookFace.WHITE) {
			divide.setBackgroundColor(mContext.getResources().getColor(R.color.theme_white_hs_top_divider));
			rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			divide.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_selfstock_divider));
			rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_header_bg));
		}

	}

	public LinearLayout getRlBg() {
		return rlBg;
	}

	public GridView getTopMenuLayout() {
		return newStockGrid;
	}

	public void hideTopMenu() {
		mTopMenuLayout.setVisibility(GONE);
	}

	public boolean isShowExpandMenu() {
		return showExpandMenu;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public void setClickMoreInter(ClickMoreInter clickMoreInter) {
		this.clickMoreInter = clickMoreInter;
	}

	public void setExpandState(boolean isexpand) {
		isExpandState = isexpand;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null or empty list hides the whole menu area and leaves the previous entries in showMenu.
	 */
	public void setMenuData(List<LeftMenuConfigVo.LeftMenuItem> menuData) {
		if (menuData != null && menuData.size() > 0) {
			mTopMenuLayout.setVisibility(VISIBLE);
			if (menuData.size() > 5) {

				// With seven entries, only entries 0–4 remain, and entry 4's cell becomes the
				// toggle.
				menuData = menuData.subList(0, 5);

				showExpandMenu = true;
			}
			// addAll copies the entries into the shared list, so the caller's list and its subList
			// view are not kept.
			showMenu.clear();
			showMenu.addAll(menuData);
			adapter.notifyDataSetChanged();
		} else {
			mTopMenuLayout.setVisibility(GONE);
		}
	}

	public void setType(int type) {
		this.type = type;
		// Only TYPE_SELF changes layout here; the type also picks the toggle label in getView.
		if(type==TYPE_SELF){
			divide.setVisibility(GONE);
		}
	}

	public class TopItemGridAdapter extends BaseAdapter {
		private List<LeftMenuConfigVo.LeftMenuItem> showMenu;
		/**
		 * Starts as BLACK regardless of the outer lookface until changeLookFace runs.
		 */
		private LookFace lookFace = LookFace.BLACK;
		public TopItemGridAdapter(List<LeftMenuConfigVo.LeftMenuItem> showMenu) {
			this.showMenu = showMenu;
		}

		public void changeLookFace(LookFace lookFace) {
			this.lookFace = lookFace;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return showMenu != null ? showMenu.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// The grid's click handler reads showMenu directly, so getItem is not used for
			// lookups.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs_new_maket_grid_item, parent, false);
				holder = new ViewHolder();
				holder.root = (RelativeLayout) convertView.findViewById(R.id.rootView);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv);
				holder.text = (TextView) convertView.findViewById(R.id.tv);
				holder.messageRed = convertView.findViewById(R.id.message_red);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LeftMenuConfigVo.LeftMenuItem item = showMenu.get(position);
			// The fifth cell ignores its entry's image and name when it is the toggle.
			if (!showExpandMenu || position != 4) {
				ImageLoaderManager.getInstance().getImage(item.imagepath, holder.icon, R.drawable.icon);
				holder.text.setText(item.menuname);
			} else {
				if (!isExpandState) {
					if(lookFace == LookFace.WHITE){
						holder.icon.setImageResource(R.drawable.icon_hs_new_expand);
					}else{
						holder.icon.setImageResource(R.drawable.icon_hs_new_expand_black);
					}
					// Hs and self pages label the collapsed toggle "决策"; other types use "更多".
					if (type == TYPE_HS || type == TYPE_SELF) {
						holder.text.setText("决策");
					} else {
						holder.text.setText("更多");
					}
				} else {
					if(lookFace == LookFace.WHITE){
						holder.icon.setImageResource(R.drawable.icon_hs_new_collapse);
					}else{
						holder.icon.setImageResource(R.drawable.icon_hs_new_collapse_black);
					}
					holder.text.setText("收起");
				}

				// The red point is only set on the toggle cell, and needShowRedPoint currently
				// returns false.
				if(needShowRedPoint(type)){
					holder.messageRed.setVisibility(VISIBLE);
				}else{
					holder.messageRed.setVisibility(GONE);
				}
			}

			// Text colour and red-point background follow the adapter's look face for every cell.
			if(lookFace == LookFace.WHITE){
				holder.text.setTextColor(mContext.getResources().getColor(R.color.gray55));
				holder.messageRed.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point));
			}else{
				holder.text.setTextColor(mContext.getResources().getColor(R.color.theme_black_index_right_text));
				holder.messageRed.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point_black));
			}
			return convertView;
		}


		/**
		 * 判断是否要展示红点-行情首页 && 收起展开
		 */
		private boolean needShowRedPoint(int type) {
			return false;
		}

		/**
		 * Replaces the adapter's list reference with data, detaching it from the outer showMenu.
		 */
		public void update(List<LeftMenuConfigVo.LeftMenuItem> data) {
			showMenu = data;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public RelativeLayout root;
			public ImageView icon;
			public TextView text;
			public View messageRed;
		}
	}

	public interface ClickMoreInter {
		void clickMore(boolean expand);
	}
}
