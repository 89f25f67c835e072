/*
 * Turns table records from a DataHolder into InfoModel rows and draws them as expandable list
 * items, each with a title line, a right-side slot and a grid of header/value pairs. addDataList
 * copies each record into a field-keyed Hashtable on an InfoModel, and getView picks the title
 * fields, fills the right slot through showLeftAndRightSet and lays out the remaining fields, with
 * the first four always visible and the rest in a collapsible area. Expansion state lives on each
 * InfoModel and is toggled by InfoClickListener, so it survives view recycling. setDictionary must
 * be called before the list draws, since getView sizes its views from headers. An extra view under
 * each row opens a popup of all dictionary fields through initPopwin.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.NewInfoShowModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.SizeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 咨询类型adapter
 *
 */
public class NewInfoAdapter extends BaseAdapter implements NewInfoInterface {

	public static final int TYPE_0 = 0;   // 默认样式
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;  // 其他样式
	public static final int TYPE_16 = 16; // 可配置的列表样式

	/**
	 * Field ids used as keys in each InfoModel's data table and as column names when reading
	 * DataHolder rows.
	 */
	private static final String key1091 = "1091";
	private static final String key1090 = "1090";
	private static final String key1037 = "1037";
	private static final String key1036 = "1036";
	private static final String key1026 = "1026";
	private static final String key1195 = "1195";
	private static final String key1196 = "1196";
	private static final String key1042 = "1042";
	private static final String key6002 = "6002";
	private static final String key2363 = "2363";
	private static final String key1083 = "1083";
	private static final String key2533 = "2533";
	private static final String key1800 = "1800";
	private static final String key1065 = "1065";
	private static final String key1738 = "1738";

	/**
	 * Shared by all rows: for TYPE_1 rows with a right value, showLeftAndRightSet overwrites it
	 * per row, so the icon last chosen stays for later rows that don't reset it.
	 */
	private int rightDrawable = -1;  // 列表右边icon
	private int showType = 0;        // 展示类型

	private boolean showLeftIcon;   // 是否显示名称前的类型icon
	private boolean showRightField; // 是否使用右侧数据field展示数据
	private boolean showRightColor; // 右侧颜色跟随显示（使用setColors()方法设置显示颜色）

	/**
	 * When set, its show list decides the title fields in getView instead of the showType rules.
	 */
	private NewInfoShowModel showModel;  // 自定义调用

	/**
	 * Points at the holder of the row bound most recently; showLeftAndRightSet reads it for the
	 * TYPE_16 title.
	 */
	public ViewHolder viewHolder;
	public InfoModel currentModel;
	public InfoClickListener infoClickListener;   // 展开收起事件

	/**
	 * Row models in display order; replaced by setDataList, filled or overwritten by addDataList.
	 */
	private ArrayList<InfoModel> dataList = new ArrayList<InfoModel>();
	private ArrayList<Map<String, String>> handDataList; // 用于手工赋值的（手工赋值会覆盖掉默认的数据值）
	/**
	 * Column position of field 1065 in the latest batch's keys; written only for TYPE_1, TYPE_3
	 * and TYPE_11.
	 */
	private int index1065; // 1065字段在keys中的位置

	private BaseActivity activity;
	private LayoutInflater inflater;
	private Resources res;

	// 买入类型,单一类型显示 买入图标
	private final String buyType1026[] = { "0", "37", "38", "39", "40", "52", "53", "54", "55", "56",
										   "57", "64", "66", "68", "81", "83", "85", "87", "89", "91",
										   "93", "95", "97" };
	// 卖出类型,单一类型显示 卖出图标
	private final String sellType1026[] = { "1", "58", "59", "60", "61", "62", "63", "65",
											"67", "69", "82", "84", "86", "88", "90", "92", "94", "96", "98" };

	/**
	 * List views of the two code arrays so showLeftAndRightSet can test field 1026 with
	 * contains().
	 */
	private List<String> listBuy;   // 买入列表
	private List<String> listSell;  // 卖出列表

	private RightFieldClickListener rightFieldClickListener;  // 右侧field点击事件
	private RightDrawableClickListener rightDrawableClickListener; // 右侧icon点击事件
	private String needBackField; // 点击标题时需要回传的数据field（type3、type11除外）
	private int rightColor;  // 右侧字段颜色（跟随方法）
	/**
	 * Filled by callers through getRightValueList; entry n is shown on the right of row n when no
	 * right field value applies.
	 */
	private ArrayList<String> rightValueList = new ArrayList<String>(); // 右侧显示数据
	private int[][] colors; // 颜色的二维数组（跟随方法）
	private Vector<Integer> colors2; // 颜色的一维数组（跟随方法）
	private String rightField; // 右侧数据 field

	/**
	 * srcHeaders and srcFields keep the full dictionary for the popup and the right-side
	 * listeners, while headers and fields drive the expandable grid.
	 */
	private String[] srcHeaders; // 字典的所有header
	private String[] srcFields;  // 字段的所有field
	private String[] headers;   // 展开列表的展示header
	private String[] fields;    // 展开列表的数据field
	/**
	 * Value cells of the popup table, created once in initPopwin and refilled on each later call.
	 */
	private CustomTextView value_tv[];  // 弹出框的数据值

	// *自定义extraView*//
	private int extraViewId = 0; // 自定义展开View
	/**
	 * Receives clicks on the extra view's children and the initViews call after each inflate; the
	 * constructor sets it to this adapter.
	 */
	private NewInfoInterface extraViewListener;
	/**
	 * Ids inside the extra layout that get click listeners; each must exist in that layout, since
	 * initExtraView calls setOnClickListener on the lookup result.
	 */
	private int[] childViewIds;
	// Type16 标题栏自定义布局
	private int mType16ViewId;

	/**
	 * Starts in TYPE_0 with item_detail as the extra view, whose tv_detail click reaches this
	 * adapter's onClick and opens the detail popup.
	 */
	public NewInfoAdapter(BaseActivity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		res = activity.getResources();
		this.showType = TYPE_0;
		listBuy = Arrays.asList(buyType1026);
		listSell = Arrays.asList(sellType1026);
		setExtraView(R.layout.item_detail, this, R.id.tv_detail);
	}

	// 从headers & fields中移除指定field
	private void adjustHeadersAndFields(String field) {
		// Removes only the first occurrence of field and the header at the same index, so headers
		// and fields must stay parallel; srcHeaders and srcFields keep their entries.
		if (headers == null || fields == null) {
			return;
		}
		int index = -1;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equals(field)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return;
		}
		// Arrays.asList gives a fixed-size list, so the arrays are copied into ArrayLists before
		// remove(index).
		List<String> headerList = new ArrayList<String>();
		for (String header : headers) {
			headerList.add(header);
		}
		List<String> fieldList = new ArrayList<String>();
		for (String f : fields) {
			fieldList.add(f);
		}
		headerList.remove(index);
		fieldList.remove(index);
		headers = headerList.toArray(new String[headerList.size()]);
		fields = fieldList.toArray(new String[fieldList.size()]);
	}

	/**
	 * Builds one InfoModel per result row and writes it at startIndex + i, overwriting existing
	 * rows and appending past the end. With 10 rows held, startIndex 5 and 8 new rows, positions 5
	 * to 9 are replaced and 3 rows are appended, giving 13.
	 */
	public void addDataList(DataHolder result, int startIndex){

		if (result == null){
            return;
        }
		int row = result.getRowCount();
		if(row==0){
			return;
		}

		// A batch starting beyond the current end would leave a gap, so it is dropped;
		// handDataList is still cleared below.
		if (dataList.size() >= startIndex) {
			String[] keys = result.getKeys(0);

			for (int i = 0; i < row; i++) {
				InfoModel model = new InfoModel();
				Hashtable<String, String> dataTable = new Hashtable<String, String>();
				String value;
				Map<String, String> handData = null;
				// Hand data is indexed by row within this batch, so the list needs at least as
				// many maps as the result has rows.
				if (handDataList != null){
					handData = handDataList.get(i);
				}
				for (int j = 0; j < keys.length; j++) {
					value = result.getString(i, keys[j], "").trim();
					// 手工赋值
					if (handData != null && handData.get(keys[j]) != null){
						// A hand value replaces the trimmed server value for that key, even when
						// the hand value is empty.
						value = handData.get(keys[j]);
					}
					dataTable.put(keys[j], value);  // 其余按照默认赋值处理
					// Records 1065 on the model so VECTOR_COMPARATOR2 and VECTOR_COMPARATOR3 can
					// sort by it in these types.
					if((showType == TYPE_1 ||
							showType == TYPE_3 || showType == TYPE_11) &&
							keys[j].equals(NewInfoAdapter.key1065)){
						index1065 = j;
						model.setStr1065(value);  // 1065 数据
					}
					if (keys[j].equals(NewInfoAdapter.key1036)) {
						model.setIndex1036(j);
					} else if (keys[j].equals(NewInfoAdapter.key1037)) {
						model.setIndex1037(j);
					}

				}
				// Written after the key loop, so 1021 always holds the raw untrimmed server value
				// and any hand value for it is lost.
				dataTable.put("1021", result.getString(i, "1021", ""));
				if (showType == TYPE_2) {
					model.setStr1083(Functions.nonNull(result.getString(i, NewInfoAdapter.key1083)));
				}
				if (!TextUtils.isEmpty(rightField)){
					model.setDstValue(result.getString(i, rightField, ""));   // 右侧显示数据
				}
				model.setDataTable(dataTable);
				model.setStr1026(result.getString(i, NewInfoAdapter.key1026));
				model.setStr1800(result.getString(i, NewInfoAdapter.key1800));

				// startIndex + i below the size overwrites a row in place; otherwise the row goes
				// at the end, which equals startIndex + i because the size check above holds.
				if (startIndex + i < dataList.size()) {
					dataList.set(startIndex + i, model);
				} else {
					dataList.add(model);
				}
			}
		}
		// Hand data applies to one batch only; setHandData must be called again before the next
		// addDataList.
		handDataList = null;
		notifyDataSetChanged();
	}

	/**
	 * Colors and the popup keep their state; only row data and right-side values go.
	 */
	public void clearData() {
		dataList.clear();
		rightValueList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getRightDrawable() {
		return rightDrawable;
	}

	public String getRightField() {
		return rightField;
	}

	// 右侧显示数据列表
	public ArrayList<String> getRightValueList() {
		return rightValueList;
	}

	public int getShowType() {
		return showType;
	}

	public int getType16View() {
		return mType16ViewId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holder arrays are sized from headers when a row view is first inflated, so a recycled
		// view only fits while headers keep the same length and showType keeps the same title
		// layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_query_layout, null);

			viewHolder = new ViewHolder();
			viewHolder.llTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
			//根据type设置自定义title样式
			if (showType == TYPE_16){
				// Added as the last child of the title, which showLeftAndRightSet relies on when
				// it looks up the TYPE_16 view.
				View type16View = inflater.inflate(getType16View(), null);
				viewHolder.llTitle.addView(type16View);
			}

			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_code);

			viewHolder.imgAction = (ImageView) convertView
					.findViewById(R.id.img_action);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);

			viewHolder.llShow = (LinearLayout) convertView
					.findViewById(R.id.ll_show);
			viewHolder.llShow1 = (LinearLayout) convertView
					.findViewById(R.id.ll_show1);
			viewHolder.llShow2 = (LinearLayout) convertView
					.findViewById(R.id.ll_show2);

			viewHolder.llGone = (LinearLayout) convertView
					.findViewById(R.id.ll_gone);
			viewHolder.llGone1 = (LinearLayout) convertView
					.findViewById(R.id.ll_gone1);
			viewHolder.llGone2 = (LinearLayout) convertView
					.findViewById(R.id.ll_gone2);
			viewHolder.contentFl = (FrameLayout) convertView
					.findViewById(R.id.content_fl);

			viewHolder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv);

			// One name/value cell per header: cells 0 to 3 go into the always-visible columns,
			// with even indexes left and odd right, and later cells go into the collapsible
			// columns in the same alternation.
			View[] v = new View[headers.length];
			viewHolder.tvNames = new TextView[headers.length];
			viewHolder.tvSources = new TextView[headers.length];

			for (int i = 0; i < v.length; i++) {
				v[i] = inflater.inflate(R.layout.info_query_item, null);

				viewHolder.tvNames[i] = (TextView) v[i]
						.findViewById(R.id.tv_name);
				viewHolder.tvSources[i] = (TextView) v[i]
						.findViewById(R.id.tv_source);
				if (i < 4) {
					if (i % 2 == 0) {
						viewHolder.llShow1.addView(v[i]);
					} else {
						viewHolder.llShow2.addView(v[i]);
					}
				} else {
					if (i % 2 == 0) {
						viewHolder.llGone1.addView(v[i]);
					} else {
						viewHolder.llGone2.addView(v[i]);
					}
				}
			}

			// One listener per row view, stored as a tag keyed by the arrow's id so a recycled
			// view gets it back and only its position and holder change.
			infoClickListener = new InfoClickListener();

			viewHolder.arrowIcon.setOnClickListener(infoClickListener);
			viewHolder.llShow.setOnClickListener(infoClickListener);
			viewHolder.llGone.setOnClickListener(infoClickListener);

			convertView.setTag(viewHolder.arrowIcon.getId(), infoClickListener);

			convertView.setTag(viewHolder);
		} else {
			// The view's default tag holds the holder and the arrow id tag holds the listener;
			// both were set when the view was inflated.
			viewHolder = (ViewHolder) convertView.getTag();

			infoClickListener = (InfoClickListener) convertView
					.getTag(viewHolder.arrowIcon.getId());
		}
		// A fresh listener is set on each bind so it captures this row's position. For types other
		// than 3 and 11, with needBackField set, a title tap returns that field's value under
		// "code" with result code 2 and closes the activity.
		viewHolder.llTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showType!=TYPE_3 && showType!=TYPE_11 && needBackField != null){
					String str = dataList.get(position).getDataTable().get(needBackField);
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("code", str);
					intent.putExtras(bundle);
					activity.setResult(2, intent);
					activity.finish();
		        }
			}
		});

		// currentModel follows the last bound row and is what initExtraView receives.
		final InfoModel model = dataList.get(position);
		currentModel = model;

		//左右两端展示初始化
		showLeftAndRightSet(position, viewHolder, model);
		//扩展View初始化
		viewHolder.contentFl.setVisibility(View.GONE);
		// The extra view is rebuilt on every bind, and the expand state below decides whether it
		// shows.
		if (extraViewId > 0){
			initExtraView(viewHolder.contentFl, currentModel);
		}
		//展开/闭合样式处理
		if (model.isExpand()) {
			// Visibility comes from the model rather than the view, so a recycled view shows the
			// state of the row it now holds.
			viewHolder.arrowIcon
					.setImageResource(R.drawable.list_arrow_up_selector);

			viewHolder.llGone.setVisibility(View.VISIBLE);
			viewHolder.contentFl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrowIcon
					.setImageResource(R.drawable.list_arrow_down_selector);

			viewHolder.llGone.setVisibility(View.GONE);
			viewHolder.contentFl.setVisibility(View.GONE);
		}

		//确定主次标题数据（默认数据）
		if (showModel != null) {
            // Scans the show list from its last pair to its first and takes the first pair whose
            // field values are not both empty. If no pair matches, key1 and key2 keep the previous
            // bind's values and the fallback below decides.
            List<String[]> list = showModel.getShowList();
            for (int i = list.size() - 1; i >= 0; i--) {
                String[] s = list.get(i);
                if ((!TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(model
                        .getDataTable().get(s[0])))
                        || (!TextUtils.isEmpty(s[1]) && !TextUtils.isEmpty(model
                                .getDataTable().get(s[1])))) {
                    key1 = s[0];
                    key2 = s[1];
                    break;
                }
            }
        } else {
            // Defaults to 1037 as the name and 1036 as the code; the branches below replace them
            // per showType or when those fields are empty.
            key1 = NewInfoAdapter.key1037;
            key2 = NewInfoAdapter.key1036;
			if (showType == TYPE_4 || showType == TYPE_5) {
                key1 = NewInfoAdapter.key1091;
                key2 = NewInfoAdapter.key1090;
            } else if (showType == TYPE_6) {
                key1 = NewInfoAdapter.key1042;
                key2 = "";

			} else if (showType == TYPE_2) {
				if (TextUtils.isEmpty(model.getDataTable().get(
						NewInfoAdapter.key1037))
						&& TextUtils.isEmpty(model.getDataTable().get(
								NewInfoAdapter.key1036))) {
					key1 = NewInfoAdapter.key1083;
					key2 = "";
				}
			} else if (showType == TYPE_9) {
				if (TextUtils.isEmpty(model.getDataTable().get(
						NewInfoAdapter.key1037))
						&& TextUtils.isEmpty(model.getDataTable().get(
								NewInfoAdapter.key1036))) {
					key1 = NewInfoAdapter.key1738;
					key2 = "";
				}
			} else if (showType == TYPE_10 || showType == TYPE_11) {
				if (TextUtils.isEmpty(model.getDataTable().get(
						NewInfoAdapter.key1037))
						&& TextUtils.isEmpty(model.getDataTable().get(
								NewInfoAdapter.key1036))) {
					key1 = NewInfoAdapter.key2533;
					key2 = "";
				}
			} else if (showType == TYPE_8 || showType == TYPE_13) {
				key1 = NewInfoAdapter.key2363;
				key2 = NewInfoAdapter.key6002;
			} else if(showType == TYPE_12) {
				// With flag 8661 the title uses 1045 and 1046; any other flag uses 1195 and 1196.
				if(DzhConstCustom.getFlag() == 8661) {
					key1 = "1045";//委托日期
					key2 = "1046";
				}else{
					key1 = NewInfoAdapter.key1195;//成交日期
					key2 = NewInfoAdapter.key1196;
				}
			} else {
				// Types with no branch above come here: an empty 1037 falls back to 1083 with 1036
				// kept if present, and an empty 1036 alone drops the code.
				if (TextUtils.isEmpty(model.getDataTable().get(
						NewInfoAdapter.key1037))) {
					key1 = NewInfoAdapter.key1083;
					viewHolder.tvName.setText(model.getStr1083());
					if (TextUtils.isEmpty(model.getDataTable().get(
							NewInfoAdapter.key1036))) {
						key2 = "";
					}
				} else if (TextUtils.isEmpty(model.getDataTable().get(
						NewInfoAdapter.key1036))) {
					key1 = NewInfoAdapter.key1037;
					key2 = "";
				}
			}
		}

		// When neither key gives a non-empty value, the first dictionary field becomes the title,
		// so fields must have at least one entry.
		if ((TextUtils.isEmpty(key1) || TextUtils.isEmpty(model.getDataTable().get(key1)))
				&& (TextUtils.isEmpty(key2) || TextUtils.isEmpty(model.getDataTable().get(key2)))) {
			key1 = fields[0];
			key2 = "";
		}
		//切换成主次显示
		if (!TextUtils.isEmpty(key1)){
			viewHolder.tvName.setText(model.getDataTable().get(key1));
		}
		if (!TextUtils.isEmpty(key2)){
			viewHolder.tvCode.setText(model.getDataTable().get(key2));
		}else {
			viewHolder.tvCode.setText("");
		}
		//右侧颜色显示（可能的方式）
		if (showRightColor) {
			// The two-dimensional colors take precedence and use only element 0 of the row's
			// array; colors2 is used only when that entry is missing or empty.
			if (colors !=null && position < colors.length && colors[position] != null && colors[position].length > 0) {
				viewHolder.tvDate.setTextColor(colors[position][0]);
			}
			else {
				if (colors2 !=null && colors2.size() > position) {
					viewHolder.tvDate.setTextColor(colors2.get(position));
				}
			}
		}
		// count packs the shown fields into slots from 0, skipping the title fields. With fields
		// A, B, C and D and key1 equal to B, slots 0 to 2 show A, C and D and slot 3 stays hidden.
		int count = 0;
		//展开项目信息查询列表初始化时，根据固定给的header & field 对应填充对应数据
		for (int i = 0; i < headers.length; i++) {
			// Every slot is hidden before any is filled, so slots past count stay hidden after
			// fields are skipped.
			viewHolder.tvNames[i].setVisibility(View.GONE);
			viewHolder.tvSources[i].setVisibility(View.GONE);
			// Fields already shown in the title are left out of the grid.
			if ((!TextUtils.isEmpty(key1) && key1.equals(fields[i]))
					|| (!TextUtils.isEmpty(key2) && key2.equals(fields[i]))) {
				continue;
			}

			if (count < headers.length) {
				viewHolder.tvNames[count].setVisibility(View.VISIBLE);
				viewHolder.tvSources[count].setVisibility(View.VISIBLE);

				viewHolder.tvNames[count].setText(headers[i]);
				String text = Functions.nonNull(TradeHelper.changeWithFields(fields[i], model.getDataTable().get(fields[i])));
				// Empty or whitespace-only values show as "--".
				if(text.trim().equals("")){
					text = "--";
				}
				viewHolder.tvSources[count].setText(text);
			}
			count++;
		}
		// The listener is retargeted to this row, so a toggle on a recycled view changes the model
		// at the current position.
		infoClickListener.position = position;
		infoClickListener.holder = viewHolder;

		return convertView;
	}

	public boolean isShowLeftIcon() {
		return showLeftIcon;
	}

	public boolean isShowRightColor() {
		return showRightColor;
	}

	// 是否使用右侧field展示数据
	public boolean isShowRightField() {
		return showRightField;
	}

	// 扩展view点击，展示详情弹出框
	@Override
	public void onClick(InfoModel mode, int id) {

		// Called with the model of the row whose extra view was tapped; the id is not needed
		// because the default setup registers a single child.
		initPopwin(mode); // 合约信息显示的弹出框
	}

	/**
	 * The default extra view needs no setup per row, so this stays empty.
	 */
	@Override
	public void initViews(View view, InfoModel model) {
	}


	/** 设置右侧颜色（二维数组） **/
	public void setColors(int[][] colors) {
		// No refresh here, unlike setColors2, so the colors show on the next redraw.
		this.colors = colors;
	}

	/** 设置右侧颜色（一维列表） **/
	public void setColors2(Vector<Integer> colors2) {
		this.colors2 = colors2;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list itself, so later addDataList and expand toggles change the caller's
	 * list.
	 */
	public void setDataList(ArrayList<InfoModel> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 自定义headers & fields 字典
	 */
	public void setDictionary(String[] headers, String[] fields) {
		// Both pairs start as the same arrays; headers and fields are read in parallel by index
		// and must have equal length.
		this.srcHeaders = headers;
		this.srcFields = fields;
		this.headers = headers;
		this.fields = fields;
	}

	/**
	 * 设置自定义的扩展view
	 * @param layoutId	扩展view的id
	 * @param listener 扩展view的初始化监听
	 * @param childViewIds 需要点击事件的childView集合
	 */
	public void setExtraView(int layoutId, NewInfoInterface listener, int... childViewIds){
		// A layoutId of 0 turns the extra view off, since getView inflates it only for ids above
		// zero.
		this.extraViewId = layoutId;
		this.extraViewListener = listener;
		this.childViewIds = childViewIds;
	}

	/**
	 * Consumed by the next addDataList call only, matched to rows by index within that batch.
	 */
	public void setHandData(ArrayList<Map<String, String>> list){
		this.handDataList = list;
	}

	/**
	 * 点击标题时回传数据的field（类型为3,11时不回传）
	 */
	public void setNeedBackField(String needBackField) {
		// Read at tap time, so a change applies to rows already on screen.
		this.needBackField = needBackField;
	}

	// 设置右侧数据颜色
	public void setRightColor(int color) {
		this.rightColor = color;
	}

	/**
	 * 设置右侧图标
	 */
	public void setRightDrawable(int resId) {
		this.rightDrawable = resId;
	}

	/**
	 * 设置右侧icon点击监听
	 */
	public void setRightDrawableClickListener(RightDrawableClickListener listener){
		this.rightDrawableClickListener = listener;
	}
	/**
	 * 设置右侧数据的field
	 */
	public void setRightField(String field) {
		this.rightField = field;
	}
	/**
	 * 设置右侧数据点击监听
	 */
	public void setRightFieldClickListener(RightFieldClickListener listener){
		this.rightFieldClickListener = listener;
	}
	/**
	 * 右侧固定数据Type15
	 */
	public void setRightString(String str) {
		// Drawn as the right-side button text for TYPE_15 rows only.
		this.rightString = str;
	}
	/**
	 * 名称前是否显示类型图标
	 */
	public void setShowLeftIcon(boolean isShow){
		this.showLeftIcon = isShow;
	}

	/**
	 * 默认调用方式（不规则展示）
     */
	public void setShowModel(NewInfoShowModel model) {
		this.showModel = model;
	}

	/**
	 * 是否显示右侧颜色跟随显示（在使用右侧field填充数据时可指定颜色渲染效果，使用setColors()方法设置显示颜色）
     */
	public void setShowRightColor(boolean isShow){
		this.showRightColor = isShow;
	}

	/**
	 * 是否使用右侧field展示数据
     */
	public void setShowRightField(boolean isShow){
		this.showRightField = isShow;
	}

	/**
	 * Read when row views are inflated and when data is added, so it should be set before either.
	 */
	public void setShowType(int type) {
		this.showType = type;
	}

	//设置Type16类型的点击事件
	public void setType14ClickListener(Type16ClickListener listener){
		// Registers the listener that TYPE_16 title children call when tapped.
		this.type16ClickListener = listener;
	}

	private Type16ClickListener type16ClickListener;
	//设置Type16类型显示样式
	public void setType16View(int viewId) {
		// Layout inflated into each row's title when showType is TYPE_16.
		this.mType16ViewId = viewId;
	}

	/**
	 * Title fields picked by getView for the row being bound; they persist between binds.
	 */
	private String key1;
	private String key2;
	/**
	 * Sorts by field 1065 as a number, highest first; rows that are null or have an empty 1065 go
	 * first. With 1065 values "5", "12" and "" the order is "", "12", "5". A non-numeric 1065
	 * makes parseDouble throw NumberFormatException.
	 */
	public Comparator<InfoModel> VECTOR_COMPARATOR2 = new Comparator<InfoModel>() {
		@Override
		public int compare(InfoModel model1, InfoModel model2) {

			if (model1 == null || TextUtils.isEmpty(model1.getStr1065())){
				return (model2 == null || TextUtils.isEmpty(model2.getStr1065())) ? 0 : - 1;
			}
			if (model2 == null || TextUtils.isEmpty(model2.getStr1065())){
				return 1;
			}
			//按1065数值降序
			return Double.compare(Double.parseDouble(model2.getStr1065()), Double.parseDouble(model1.getStr1065()));
		}
	};

	/**
	 * Clears the frame and inflates a new extra view each time, so listeners capture the model of
	 * the row now bound.
	 */
	private void initExtraView(FrameLayout layout, final InfoModel model){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.removeAllViews();
		View extraView = inflater.inflate(extraViewId, null);
		// Each registered child forwards the tapped view's id together with this row's model.
		for (int childId: childViewIds) {
			extraView.findViewById(childId).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (extraViewListener != null){
						extraViewListener.onClick(model, v.getId());
					}
				}
			});
		}
		layout.addView(extraView, lp);

		// initViews runs after the view is attached so the listener can fill it for this model.
		if (extraViewListener != null){
			extraViewListener.initViews(extraView, model);
		}
	}

	// 合约信息显示的弹出框
	private SelfPopwindow mPopupWindow;

	/**
	 * Builds the table once from srcHeaders on the first call and only refills its values
	 * afterwards, so srcHeaders and srcFields must not grow after the first popup. Rows with no
	 * data return without showing anything.
	 */
	private void initPopwin(InfoModel model) {
		Hashtable<String, String> data = model.getDataTable();
		if (data == null || data.size() <= 0) {
			return;
		}

		int length = srcHeaders.length;
		// Popup and cells are cached in fields and shared by all rows.
		if (mPopupWindow == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					activity).inflate(R.layout.fund_detail_popwin, null);
			TableLayout table = (TableLayout) linearLayout
					.findViewById(R.id.auto_table);

			TableRow[] tableLayout = new TableRow[length];
			CustomTextView[] name_tv = new CustomTextView[length];
			value_tv = new CustomTextView[length];

			for (int i = 0; i < srcHeaders.length; i++) {
				tableLayout[i] = new TableRow(activity);
				tableLayout[i].setGravity(Gravity.CENTER);
				name_tv[i] = new CustomTextView(activity);
				// Width 0 lets the weights split each row, giving the value column twice the width
				// of the name column (weights 1 and 2).
				name_tv[i].setWidth(0);
				name_tv[i].setLayoutParams(new TableRow.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				name_tv[i].setTextColor(0xff6478b5);
				name_tv[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				name_tv[i].setMaxSize(16);
				name_tv[i].setPadding(50, 3, 10, 3);
				tableLayout[i].addView(name_tv[i]);

				name_tv[i].setText(srcHeaders[i]);

				value_tv[i] = new CustomTextView(activity);
				value_tv[i].setWidth(0);
				value_tv[i].setLayoutParams(new TableRow.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 2.0f));
				value_tv[i].setTextColor(activity.getResources().getColor(R.color.black));
				value_tv[i].setGravity(Gravity.LEFT);
				value_tv[i].setMaxSize(16);
				value_tv[i].setPadding(50, 3, 50, 3);
				tableLayout[i].addView(value_tv[i]);
				value_tv[i].setText("--");

				table.addView(tableLayout[i]);
			}
			mPopupWindow = new SelfPopwindow(activity);
			mPopupWindow.setCapitalRootView(linearLayout);
			mPopupWindow.setTitle("详情");
		}
		// Blank values show "--", others go through TradeHelper.changeWithFields by field id.
		for (int i = 0; i < length; i++) {
			if(!TextUtils.isEmpty(Functions.nonNull(data.get(srcFields[i])).trim())){
				value_tv[i].setText(TradeHelper.changeWithFields(srcFields[i], data.get(srcFields[i])));
			}else{
				value_tv[i].setText("--");
			}
		}
		// Anchored on the window's decor view.
		mPopupWindow.showPopupWindow(activity.getWindow().getDecorView());
	}


	private String rightString; // type15右侧固定数据

	/**
	 * 根据选中的不同类型判断是否显示右侧数据
	 * @param position
	 * @param viewHolder
	 * @param model
	 */
	private void showLeftAndRightSet(final int position, ViewHolder viewHolder, final InfoModel model) {
		// Sets the right slot by priority: the model's right field value, then rightValueList by
		// position, then the style tied to showType; anything else hides it. For TYPE_1 the right
		// value's sign picks the profit, loss or fair icon: greater than 0, less than 0, or
		// neither.
		if (showRightField && !TextUtils.isEmpty(model.getDstValue())) { //直接显示rightField
			if (showType == TYPE_1){
				if (Functions.parseFloat(model.getDstValue()) > 0){
					rightDrawable = R.drawable.profit;
				}else if (Functions.parseFloat(model.getDstValue()) < 0){
					rightDrawable = R.drawable.loss;
				}else {
					rightDrawable = R.drawable.fair;
				}
				((LinearLayout.LayoutParams)viewHolder.imgAction.getLayoutParams()).rightMargin = 5;
			}
			// Branches that set a background image overwrite it, so text-style branches reset it
			// to white for recycled views.
			viewHolder.tvDate.setBackgroundColor(Color.WHITE);
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			viewHolder.tvDate.setText(model.getDstValue());
			if (rightColor != 0){
				viewHolder.tvDate.setTextColor(rightColor);
			}
		} else if (rightValueList.size() > 0 && rightValueList.size() > position
				&& !TextUtils.isEmpty(rightValueList.get(position))) { //可变数据
			// rightColor is applied here even when 0, unlike the branch above, which keeps the
			// existing text color.
			viewHolder.tvDate.setBackgroundColor(Color.WHITE);
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			viewHolder.tvDate.setTextColor(rightColor);
			viewHolder.tvDate.setText(rightValueList.get(position));
		} else if (showType == TYPE_3 || showType == TYPE_5 ||
				showType == TYPE_11 || showType == TYPE_13) {			//撤单的样式
			// Cancel-style types show an image-only button: rightDrawable when set, else the
			// default cancel background.
			if (rightDrawable > 0) {
				viewHolder.tvDate.setBackgroundResource(rightDrawable);
			} else {
				viewHolder.tvDate.setBackgroundResource(R.drawable.fund_chedan);
			}
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			viewHolder.tvDate.setText("");
		} else if(showType == TYPE_8) {//默认展示日期
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			// The date comes from the first non-empty of 1045, 1038 and 3126; with none, the slot
			// is hidden.
			if (!TextUtils.isEmpty(model.getDataTable().get("1045"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("1045")));
			} else if (!TextUtils.isEmpty(model.getDataTable().get("1038"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("1038")));
			} else if (!TextUtils
					.isEmpty(model.getDataTable().get("3126"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("3126")));
			} else {
				viewHolder.tvDate.setVisibility(View.GONE);
			}
		}else if (showType == TYPE_0 || showType == TYPE_2) {						// 默认展示日期
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(model.getDataTable().get("1045"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("1045")));
			} else if (!TextUtils.isEmpty(model.getDataTable().get("1038"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("1038")));
			} else if (!TextUtils
					.isEmpty(model.getDataTable().get("3126"))) {
				viewHolder.tvDate.setText(getDate(model.getDataTable().get("3126")));
			} else {
				viewHolder.tvDate.setVisibility(View.GONE);
			}

		}else if(showType == TYPE_14) {//了结按钮
			// Fixed button text and white text for TYPE_14 rows.
			viewHolder.tvDate.setBackgroundResource(R.drawable.selector_cancel_order);
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			viewHolder.tvDate.setTextColor(Color.WHITE);
			viewHolder.tvDate.setTextSize(14f);
			viewHolder.tvDate.setText("了结");

		} else if (showType == TYPE_15) {
			//右侧固定文字按钮样式
			viewHolder.tvDate.setBackgroundResource(R.drawable.btn_green_selector);
			viewHolder.tvDate.setVisibility(View.VISIBLE);
			// Padding uses SizeUtils.dp2px so the button's inner spacing matches in dp across
			// densities.
			viewHolder.tvDate.setTextColor(Color.parseColor("#1688fd"));
			viewHolder.tvDate.setTextSize(14);
			viewHolder.tvDate.setPadding(SizeUtils.dp2px(6), SizeUtils.dp2px(2), SizeUtils.dp2px(6),
					SizeUtils.dp2px(2));
			viewHolder.tvDate.setText(rightString);
		} else if(showType == TYPE_16) {
			//头部带点击事件
			LinearLayout titleLayout = this.viewHolder.llTitle;
			// The last title child is the TYPE_16 layout added in getView; each direct child of it
			// gets a listener carrying this row's model and the grid headers and fields.
			ViewGroup group = (ViewGroup)titleLayout.getChildAt(titleLayout.getChildCount() - 1);
			for (int i = 0; i < group.getChildCount(); i++) {
				View view = group.getChildAt(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (type16ClickListener != null){
							type16ClickListener.click(v, model, headers, fields);
						}
					}
				});
			}
		} else {
			viewHolder.tvDate.setVisibility(View.GONE);
		}
		// Set for every type; it passes the full dictionary, not the filtered grid arrays.
		viewHolder.tvDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (rightFieldClickListener != null) {
					rightFieldClickListener.click(model, srcHeaders, srcFields);
				}
			}
		});

		// A 1026 code not covered below gives a null drawable, which clears an icon left from a
		// recycled row.
		if (showLeftIcon){
			Drawable drawable = null;
			// Buy and sell lists are checked first; the remaining single codes map to their own
			// drawables.
			if (!TextUtils.isEmpty(model.getStr1026())) {
				if (listBuy.contains(model.getStr1026())) {
					drawable = res.getDrawable(R.drawable.icon_buy);
				} else if (listSell.contains(model.getStr1026())) {
					drawable = res.getDrawable(R.drawable.icon_sell);
				} else if (model.getStr1026().equals("5")) {
					drawable = res.getDrawable(R.drawable.icon_ren);
				}
				else if (model.getStr1026().equals("10")) {
					drawable = res.getDrawable(R.drawable.icon_shen);
				} else if (model.getStr1026().equals("11")) {
					drawable = res.getDrawable(R.drawable.icon_shu);
				} else if (model.getStr1026().equals("4")
						|| model.getStr1026().equals("6")
						|| model.getStr1026().equals("18")) {
					drawable = res.getDrawable(R.drawable.icon_che);
				} else if (model.getStr1026().equals("16")) {
					drawable = res.getDrawable(R.drawable.icon_fen);
				} else if (model.getStr1026().equals("17")) {
					drawable = res.getDrawable(R.drawable.icon_zhuan);
				}
			}
			// The icon goes on the left of the name with 20 px between them.
			viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
			viewHolder.tvName.setCompoundDrawablePadding(20);
		}

		// Any positive resource id shows the icon; the margin of 5 is applied only when a right
		// field value is also shown.
		if (rightDrawable > 0) {
			if (showRightField) {
				((LinearLayout.LayoutParams)viewHolder.imgAction.getLayoutParams()).rightMargin = 5;
			}
			viewHolder.imgAction.setVisibility(View.VISIBLE);
			viewHolder.imgAction.setImageResource(rightDrawable);
			viewHolder.imgAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightDrawableClickListener != null) {
						rightDrawableClickListener.click(model, srcHeaders, srcFields);
					}
				}
			});
		} else {
			viewHolder.imgAction.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts an eight-character yyyyMMdd value into yyyy-MM-dd. Empty values, other lengths and
	 * values that fail to parse come back unchanged.
	 */
	private String getDate(String dateString) {
		if (TextUtils.isEmpty(dateString) || dateString.length() != 8) {
			return dateString;
		}

		String date = dateString;
		try {
			// The formats are adapter fields shared by all binds rather than created per call.
			Date date2 = compactDateFormat.parse(dateString);
			date = displayDateFormat.format(date2);
		} catch (ParseException e) {

		}
		return date;
	}

	/**
	 * type16标题栏子view点击事件
	 */
	public interface Type16ClickListener{
		/**
		 * Receives the tapped child of the TYPE_16 title with the row model and the grid's headers
		 * and fields.
		 */
		void click(View view, InfoModel model, String[] headers, String[] fields);
	}
	/**
	 * 右侧icon点击事件
	 */
	public interface RightDrawableClickListener {
		/**
		 * Receives the row model and the full dictionary when the right icon is tapped.
		 */
		void click(InfoModel model, String[] headers, String[] fields);
	}

	/**
	 * 右侧数据点击事件
	 */
	public interface RightFieldClickListener {
		/**
		 * Receives the row model and the full dictionary when the right slot is tapped.
		 */
		void click(InfoModel model, String[] headers, String[] fields);
	}

	/**
	 * Toggles the bound row between expanded and collapsed, updating both the views and the model
	 * so later binds show the same state.
	 */
	public class InfoClickListener implements OnClickListener {

		public int position;

		public ViewHolder holder;

		@Override
		public void onClick(View v) {
			// Reads the model at the position set in the last getView for this view.
			if (dataList.get(position).isExpand()) {
				holder.llGone.setVisibility(View.GONE);
				holder.contentFl.setVisibility(View.GONE);
				holder.arrowIcon
						.setImageResource(R.drawable.list_arrow_down_selector);
				dataList.get(position).setExpand(false);
			} else {
				holder.llGone.setVisibility(View.VISIBLE);
				holder.contentFl.setVisibility(View.VISIBLE);
				holder.arrowIcon
						.setImageResource(R.drawable.list_arrow_up_selector);
				dataList.get(position).setExpand(true);
			}
		}

	}

	/**
	 * Views of one row, looked up once when the row is inflated and kept in the view's tag.
	 */
	public static class ViewHolder {
		public LinearLayout llTitle;

		/** 第一行, 名称 */
		public TextView tvName;

		/** 第一行, 代码 */
		public TextView tvCode;

		/** 右边操作图标 */
		public ImageView imgAction;
		/**
		 * 第一行, 日期（可用来展示右边列表需要的信息）, 以及展示撤单的Text
		 */
		public TextView tvDate;

		/**
		 * Parallel arrays with one cell per header at inflation time; getView fills them from slot
		 * 0 upward.
		 */
		public TextView[] tvNames;
		public TextView[] tvSources;

		/**
		 * Always-visible area holding the first four cells.
		 */
		public LinearLayout llShow;
		public LinearLayout llShow1; // left field
		public LinearLayout llShow2; // right field

		/**
		 * Collapsible area holding cells from the fifth on, shown only while the row is expanded.
		 */
		public LinearLayout llGone;
		public LinearLayout llGone1;
		public LinearLayout llGone2;

		/** 扩展view的填充布局 */
		public FrameLayout contentFl;

		public ImageView arrowIcon;
	}

	/**
	 * Same ordering as VECTOR_COMPARATOR2: numeric 1065 descending, with null models or empty 1065
	 * first.
	 */
	public Comparator<InfoModel> VECTOR_COMPARATOR3 = new Comparator<InfoModel>() {

		@Override
		public int compare(InfoModel model1, InfoModel model2) {

			if (model1 == null || TextUtils.isEmpty(model1.getStr1065())){
				return (model2 == null || TextUtils.isEmpty(model2.getStr1065())) ? 0 : - 1;
			}
			if (model2 == null || TextUtils.isEmpty(model2.getStr1065())){
				return 1;
			}
			//按1065数值降序
			return Double.compare(Double.parseDouble(model2.getStr1065()), Double.parseDouble(model1.getStr1065()));
		}
	};

	/**
	 * Parse and display formats for getDate; compactDateFormat's eight-character pattern matches
	 * the length check there.
	 */
	public SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	public SimpleDateFormat displayDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

}
