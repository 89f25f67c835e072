/*
 * Implements a compact account picker. A row shows the first two characters of the chosen string
 * next to a dropdown icon, and tapping it opens a ListView popup listing every string. Callers
 * feed the list through setDropDownListData, which sets the displayed text, the highlighted row
 * and both position fields, and can notify OnItemChangeListener. Tapping a popup row does the same
 * and also clears an optional target EditText. The inner adapter reads dataList and canDelItem
 * directly, so they are the state shared by the view and the popup. Text is shrunk to fit the
 * width, and onDraw reuses a size cached for each string.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号选择按钮
 */
public class AccountSelectView extends RelativeLayout {
	private Context mContext;
	/**
	 * Clickable container: every tap goes to dealPopup. setNoFrame swaps its background.
	 */
	private LinearLayout mRl;
	private TextView mEditText;//下拉转的显示
	/**
	 * Captured in init so setEditable(true) can restore the state-dependent colors after a
	 * disabled call replaced them with one color.
	 */
	private ColorStateList mEditTextColor;
	private ImageView mImageView;//下拉小图标

/**
 * Created lazily on the first open and null until then, which is why every dismiss path checks for
 * null first.
 */
private PopupWindow mPopupWindow = null;
	private ListView listView;
	private View mPopupView;//弹出的窗口
	/**
	 * Written just before it is compared in onItemClick, so within one tap it holds the position
	 * that was current before that tap.
	 */
	private int mPrePosition = -1;
	private MyListAdapter mMyListAdapter;
	/**
	 * Minimum popup width. It is read only when the popup is first created, so setting it later
	 * has no effect on an existing popup.
	 */
	private int mWidth = 0;
	/**
	 * Starting size for refitText, in px. Each refit begins here rather than at the current,
	 * possibly already shrunk, size.
	 */
	private float mBaseTextSize;
	/**
	 * Maps displayed text to its fitted size in px. onDraw refits only text missing from this map
	 * and applies the cached size otherwise, so a width change for already cached text needs
	 * updateText.
	 */
	private Map<String, Float> map = new HashMap<String, Float>();

/**
 * Shared with MyListAdapter and possibly the caller's own list. replaceDataListContent edits it in
 * place.
 */
private ArrayList<String> dataList = null;

	/**
	* 当前实际位置(receiveData)
	* */
	private int realPosition = -1;
	/**
	 * 当前的位置(弹出使用)
	 */
	private int mCurrentPosition = -1;
	/**
	 * Read by the adapter on each getView. openPopupWindow notifies the adapter, so a change shows
	 * on the next open.
	 */
	public boolean canDelItem = false;
	public OnItemChangeListener itemChangeListener;
	public AddTextChangedListener textChangedListener;
    public OnListItemImageClickListener listItemImageClickListener;
	

    private EditText destET;//目标输入框，选中下拉框某项后，清空目标输入框

	/**
	 * Each constructor runs init, so the child views and adapter exist before any setter. The
	 * setters dereference them without checks.
	 */
	public AccountSelectView(Context context,AttributeSet attrs, int defStyleAttr) {
		super(context,attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public AccountSelectView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public AccountSelectView(Context context) {
		super(context);
		mContext = context;
		init();
	}

/**是否可下拉*/
public void setCanDropDown(boolean is) {
		// Only shows or hides the icon. Whether the popup opens is decided by the item count in
		// dealPopup.
		if (is) {
			mImageView.setVisibility(View.VISIBLE);
		}else{
			mImageView.setVisibility(View.GONE);
		}
	}
	/**是否有边框*/
	public void setNoFrame(){
		mRl.setBackgroundResource(R.drawable.dropdown_editview_bg2);
	}
	/**是否可编辑*/
	public void setEditable(boolean b) {
		if (b) {
			mEditText.setTextColor(mEditTextColor);
		} else {
			// A plain color ignores view state, so disabled text keeps the default color instead
			// of a disabled-state color from the list.
			mEditText.setTextColor(mEditTextColor.getDefaultColor());
		}
		mEditText.setEnabled(b);
	}
	public void setLarge() {
		LayoutParams mLayoutParams = (LayoutParams) mEditText.getLayoutParams();
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mEditText.setLayoutParams(mLayoutParams);
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setTextSize(20);
		// Rebases refitting on the new 20sp size. Strings already cached in map keep their old
		// size until updateText refits them.
		mBaseTextSize = mEditText.getTextSize();
	}
	/**设置当前文字*/
public void setText(String text) {
	/**设置当前的文字*/
	
		setCanDropDown(false);
		// The icon is hidden, but dataList and both positions stay as they were, so a tap can
		// still open the list.
		mEditText.setText(text);
	}

	public TextView getEditText() {
	return mEditText;
		}

	/** 设置当前的位置*/
public void setCurrentItem(int position) {
	setCurrentItem(position, false);
	}

	public void setCurrentItem(int position, boolean isCallBack) {
		// Reapplies the current list. If it is null or empty, the text is cleared and both
		// positions reset to -1.
		setDropDownListData(dataList, position, isCallBack);
	}

	public void setCurrentPositon(int position){
		// Moves only the highlight and mCurrentPosition. The text and realPosition stay unchanged,
		// and a later tap on this index fires no callback.
		this.mCurrentPosition=position;
		mMyListAdapter.setCurPosition(mCurrentPosition);
	}

	/**
	 * 获得当前的位置
	 */
	public int getSelectedItemPosition() {
		return mCurrentPosition;
}

	/**
	 * 获得当前的实际位置
	 */
public int getRealPosition() {
		return realPosition;
}

	public String getCurrentItem() {
		return mEditText.getText().toString();
}

	public ArrayList<String> getDataList() {
	return dataList;
}

	/**
	 * Same as the ArrayList form for callers holding a plain List: an ArrayList is kept by
	 * reference, any other list is copied.
	 */
	public void setDropDownListData(List<String> list, int position, boolean isCallBack) {
		setDropDownListData(list == null || list instanceof ArrayList ? (ArrayList<String>) list
				: new ArrayList<>(list), position, isCallBack);
	}

	/**
	 * @param list       数据
	 * @param position   当前位置
	 * @param isCallBack 是否回调选择监听
	 */
	public void setDropDownListData(ArrayList<String> list, int position, boolean isCallBack) {
		dataList = list;
		// Null and empty lists take the same path: the text is cleared and both positions become
		// -1, while dataList still keeps the passed reference.
		if (dataList != null && dataList.size() != 0) {
			setCanDropDown(true);
			realPosition = position;
			mCurrentPosition = realPosition;
			mMyListAdapter.setCurPosition(mCurrentPosition);
			// position must be within 0 to size minus 1, and the item must have at least two
			// characters, or get or substring throws. For example, "Shanghai A" shows "Sh".
			String mShowText = dataList.get(position);
			mEditText.setText(mShowText.substring(0,2));
			// The callback depends only on isCallBack. It fires even when position equals the
			// current one.
			if (itemChangeListener != null && isCallBack) {
				itemChangeListener.onItemChange(list.get(position), position);
			}
		} else {
			mEditText.setText("");
			realPosition = -1;
			mCurrentPosition = -1;
		}
		// Closes an open popup so it never shows rows from a replaced list.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
	itemChangeListener = listener;

	}

	public OnItemChangeListener getOnItemChangeListener() {
		return itemChangeListener;
	}

	public interface OnItemChangeListener {
	/**
	 * 当前选择的下拉
	 *
	 * @param item
	 * @param position
	 */

	void onItemChange(String item, int position);
}

	/**
	 * 设置图标
	 *
	 * @param res
	 */

	public void setSelectIcon(int res) {
		if (res > 0) {
			mImageView.setImageResource(res);
		}
	}

	/**
	 * 当前的item是否可以删除
	 *
	 */
	public void setCanDelItem(boolean is) {
	canDelItem = is;
	}

	/**
	 * Inflates the row layout into this view and builds the popup's list once. The PopupWindow
	 * itself is built later, in openPopupWindow.
	 */
	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.account_select_text, this);
		mRl = (LinearLayout) findViewById(R.id.rl);
		mEditText = (TextView) findViewById(R.id.edittext);
	mEditTextColor = mEditText.getTextColors();
	mBaseTextSize = mEditText.getTextSize();

	mImageView = (ImageView) findViewById(R.id.btn_select);

	mRl.setOnClickListener(new OnClickListener() {
@Override
	public void onClick(View view) {
		dealPopup();
			}
	});
	mMyListAdapter = new MyListAdapter();
	// Inflated without a parent. The PopupWindow created later becomes its container.
	mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_edittext_popup, null);
	listView = (ListView) mPopupView.findViewById(R.id.dropdown_listview);
		listView.setAdapter(mMyListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				final String showText = dataList.get(position);
				mEditText.setText(showText.substring(0,2));
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				}

				// realPosition is updated before the callback, so getRealPosition inside
				// onItemChange already returns the tapped index.
				if (position != realPosition) {
			realPosition = position;
				}
				// Fires only for a different row. mCurrentPosition is still the old value here, so
				// getSelectedItemPosition inside the callback returns the previous index.
				if (itemChangeListener != null
						&& position != mCurrentPosition) {
			itemChangeListener.onItemChange(showText, position);
				}
				mPrePosition =mCurrentPosition;
mCurrentPosition=position;
			mMyListAdapter.setCurPosition(mCurrentPosition);
				// 若不是同一项,则清空目标文本框
				if (mPrePosition != mCurrentPosition) {
		// The target field is cleared only when the selection actually changed. Re-tapping the
		// same row keeps its content.
		if (destET != null) {
					destET.setText("");
				}
				}
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (textChangedListener != null) {
				textChangedListener.onTextChanged(s, start, before, count);
					}

				}

				@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
			public void afterTextChanged(Editable s) {
				// Refits on every text change. Before layout the width is 0, refitText does
				// nothing, and onDraw retries later.
				refitText(mEditText.getWidth());
				}
			});
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cache hit applies the stored px size. A miss refits using this view's width and stores
		// the result, so each distinct string is measured once.
		Float size = map.get(mEditText.getText().toString());
		if (size == null) {
			refitText(getWidth());
		} else {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		}

//显示或关闭下拉弹窗
private void dealPopup() {
	// With no items a tap does nothing. With exactly one item the popup never opens, though a
	// popup that is already showing is still closed.
	if (mMyListAdapter.getCount() > 0) {
	if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			} else {
		if (mMyListAdapter.getCount() > 1) {
				hideSoftKeyBoard();
				openPopupWindow();
			}
			}
	}
}

	//隐藏软键盘
	private void hideSoftKeyBoard() {
		// Uses whichever activity PushManager reports as current, not this view's context, and
		// hides the keyboard both by window mode and through the input method manager.
		Activity slideactivity = PushManager.getInstance().getCurrentActivity();
		slideactivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	InputMethodManager imm = (InputMethodManager) slideactivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	private void openPopupWindow() {
		if (null == mPopupWindow) {
			// Width is fixed at the first open as the larger of mWidth and this view's width.
			// Focusable plus the transparent background lets outside taps close it.
			mPopupWindow = new PopupWindow(mPopupView, Math.max(mWidth, getWidth()), LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00));
		}
		int count = mMyListAdapter.getCount();
		if (count != 0) {
		// More than 10 items caps the height at half the screen so the list scrolls. With 10 or
		// fewer, the popup wraps its rows.
		if (dataList.size() > 10) {
				mPopupWindow.setHeight(SettingManager.getInstance().getScreenHeight() / 2);
			} else {
				mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			}
			// dataList may have been replaced or edited without notifying the adapter, so it is
			// refreshed before showing.
			mMyListAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(this);
			dimBackground(mPopupWindow, 0.35f);
		}
	}

	private void dimBackground(final PopupWindow popupWindow, final float bgAlpha) {
		ViewParent parent;
		// From Android M on, the content view sits one container deeper, so the window's root is
		// its grandparent rather than its parent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			parent = popupWindow.getContentView().getParent().getParent();
		} else {
			parent = popupWindow.getContentView().getParent();
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (parent instanceof View) {
			View vv = (View) parent;
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) vv.getLayoutParams();
			// Dims everything behind the popup window to the given amount, 0.35 here.
			p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			p.dimAmount = bgAlpha;
			wm.updateViewLayout(vv, p);
		} else {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupWindow.getContentView().getLayoutParams();
			p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			p.dimAmount = bgAlpha;
			wm.updateViewLayout(popupWindow.getContentView(), p);
		}
	}

	private void refitText(int width) {
		// Padding is subtracted from the given width to get the room available for text.
		if (width > 0) {
			int avaialableWidth = width
			- mEditText.getPaddingLeft() - mEditText.getPaddingRight();
			TextPaint paint = new TextPaint(mEditText.getPaint());
			float trySize = mBaseTextSize;
			paint.setTextSize(trySize);
		// Shrinks 1px per step until the text fits or the size reaches the floor. With base 40 and
		// floor 33, text still too wide at 33 stops there.
		while (paint.measureText(mEditText.getText().toString()) > avaialableWidth) {
				trySize -= 1;
				paint.setTextSize(trySize);
			if (trySize <= Functions.sp2px(mContext, 11.f)) {
					break;
				}
			}
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		// Cached under the exact string, so onDraw reuses this size until updateText refits it.
		map.put(mEditText.getText().toString(), trySize);
		}
	}

	public void updateText() {
	if (null != mEditText
		&& mEditText.getText().toString().length() > 0) {
		// Forces a refit with the current width, replacing any cached size. Empty text is skipped.
		refitText(getWidth());
		}
	}

	/**
	 * 只清除当前显示文本,不清除下拉数据源
	 */
	public void clearCurrentText() {
		mEditText.setText("");
		realPosition = -1;
		mCurrentPosition = -1;
	}

	public void clearData() {
		// Dropping the list makes the adapter count 0, so taps no longer open the popup. A popup
		// already showing is not closed here.
		dataList = null;
		mEditText.setText("");
		realPosition = -1;
		mCurrentPosition = -1;
	}

	public void setTransformationMethod(TransformationMethod method) {
		if (mEditText != null) {
			mEditText.setTransformationMethod(method);
		}
	}

	public interface AddTextChangedListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public void setAddTextChangedListener(final AddTextChangedListener listener) {
	textChangedListener = listener;
	}

	/**
	 * Lists dataList, colors the row at curPosition, and shows each row's delete icon only when
	 * canDelItem is set.
	 */
	public class MyListAdapter extends BaseAdapter {
		private int curPosition = 0;
		/**
		 * Colors are resolved once, when init creates the adapter.
		 */
		private int colorSelected = mContext.getResources().getColor(R.color.bule_color);
		private int colorUnSelected = mContext.getResources().getColor(R.color.black);

		@Override
		public int getCount() {
			if (dataList != null && dataList.size() >= 1) {
				return dataList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (dataList != null && dataList.size() >= 1) {
				return dataList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_list_item, null);
				holder = new Holder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.textView.setText(dataList.get(position));
			if (curPosition == position) {
				holder.textView.setTextColor(colorSelected);
			} else {
				holder.textView.setTextColor(colorUnSelected);
			}
			if (canDelItem) {
				holder.imageView.setVisibility(VISIBLE);
			} else {
				holder.imageView.setVisibility(GONE);
			}
			// Rebound on every bind because recycled rows change position. The click reports the
			// row's string, then closes the popup.
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listItemImageClickListener != null) {
						listItemImageClickListener.onItemImageClick(dataList.get(position));
					}
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
			return convertView;
		}

		public void setCurPosition(int curPosition) {
			this.curPosition = curPosition;
		}

		public class Holder {
			public TextView textView;
			public ImageView imageView;
		}
	}

	public interface OnListItemImageClickListener {
		void onItemImageClick(String item);
	}

	public void setOnListItemImageClickListener(OnListItemImageClickListener listItemImageClickListener) {
		this.listItemImageClickListener = listItemImageClickListener;
	}

	/**
	 * Takes effect only if called before the first open, when the popup is built.
	 */
	public void setPopupWidth(int width) {
		mWidth = width;
	}

	public void replaceDataListContent(String origin, String dest) {
		// 替换下拉列表中对应内容
		if (dataList != null && !dataList.isEmpty()) {
			for (int i = 0; i < dataList.size(); i++) {
				// Replaces every occurrence of origin in each matching item, in place, so a caller
				// holding the same ArrayList sees the change.
				if (dataList.get(i).contains(origin)) {
					dataList.set(i, dataList.get(i).replace(origin, dest));
				}
			}
			// 替换当前显示内容
			if (mEditText.getText().toString().contains(origin)) {
				mEditText.setText(mEditText.getText().toString().replace(origin, dest));
			}
		}
	}

	// 设置目标输入框
	public void setDestET(EditText et) {
		this.destET = et;
		// Setting a new target also resets mPrePosition to -1.
		mPrePosition = -1;
	}
}
