/*
 * A screen for choosing which names are shown and which are hidden, using two ListViews backed by
 * MyAdapter instances that differ only in type. Tapping a row's icon moves that name to the other
 * list, placed by its index in the manager's full name array. Reset reloads both lists from
 * OptionSettingParamManager after resetParams. Ok writes both lists back, and nothing is saved
 * before that.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.OptionSettingParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

public class OptionSetting extends BaseActivity implements View.OnClickListener{
	private ListView mSetLv;
	private ListView mHideLv;
	private MyAdapter setMyAdapter;
	private MyAdapter hideMyAdapter;
	private TextView reset;
	private TextView ok;
    /**
     * Shared by both adapters; each adapter constructor assigns it from the same activity context.
     */
    private LayoutInflater mInflater;
    private View mFinishActicity;
    
    private View header;
	/**
	 * Header is set in init; the null checks cover a theme change before that.
	 */
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
				}
				break;

			case WHITE:
				if (header != null) {
					header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.option_setting_activity);
		header = findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		mFinishActicity.setOnClickListener(this);

		reset = (TextView) findViewById(R.id.reset);
		ok = (TextView) findViewById(R.id.ok);
		mSetLv = (ListView) findViewById(R.id.set_lv);
		mHideLv = (ListView) findViewById(R.id.hide_lv);
		// Type 0 is the shown list and type 1 is the hidden list.
		setMyAdapter = new MyAdapter(this, 0);
		hideMyAdapter = new MyAdapter(this, 1);
		mSetLv.setAdapter(setMyAdapter);
		mHideLv.setAdapter(hideMyAdapter);
		reset.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The adapters edit these lists in place whenever a name moves between them.
		setMyAdapter.setData(OptionSettingParamManager.getInstance().getmSetNames());
		hideMyAdapter.setData(OptionSettingParamManager.getInstance().getmDelNames());
	}

	public class MyAdapter extends BaseAdapter {

		public int type = 0;
		public Context context;
		public List<String> data = new ArrayList<String>();
		
		public MyAdapter(Context context, int type) {
			this.context = context;
			this.type = type;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = mInflater.inflate(R.layout.option_setting_list_item, null);
				holder.setText(((TextView) view.findViewById(R.id.text)));
				holder.setImage(((ImageView) view.findViewById(R.id.set_img)));
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.getText().setText(data.get(position));
			// The first four shown rows are fixed: they get the non-removable icon, and clicks on
			// them do nothing.
			if (type == 0) {			//点击加入隐藏区，前四项不可移除
				if (position == 0 || position == 1 || position == 2 || position == 3) {
					holder.getImage().setImageResource(R.drawable.deleta_not_option);
				}else{
					holder.getImage().setImageResource(R.drawable.deleta_option);
				}
			} else {
				holder.getImage().setImageResource(R.drawable.add_option);	//加号，点击移回设置列表
			}
			// Views are recycled, so the current position is stored on the icon and read back when
			// it is clicked.
			holder.getImage().setTag(R.id.tag_first, position);
			holder.getImage().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer position = (Integer) v.getTag(R.id.tag_first);
					if (type == 0 && (position == 0 || position == 1 || position == 2 || position == 3 )) {
					}else {
						changeHeadText(position, type);
					}
				}
			});
			return view;
		}
		
		public void setData(List<String> data) {
			this.data = data;
			notifyDataSetChanged();
		}
		
		public class Holder {
			private TextView text;
			private ImageView set_img;
			
			
			public TextView getText() {
				return text;
			}
			public void setText(TextView text) {
				this.text = text;
			}
			public ImageView getImage() {
				return set_img;
			}
			public void setImage(ImageView set_img) {
				this.set_img = set_img;
			}

		}
		
		public List<String> getData() {
			return data;
		}
	}
	
	/**
	 * Linear search of the full name array; if the name is missing, it shows a toast and returns
	 * 0.
	 */
	private int getAllPostion(String temp){
		for (int i = 0; i < OptionSettingParamManager.getInstance().getmAllNames().length; i++) {
			if (OptionSettingParamManager.getInstance().getmAllNames()[i].equals(temp)) {
				return i;
			}
		}
		Toast.makeText(this, "设置异常", Toast.LENGTH_LONG).show();
		return 0;
	}
	
	public void changeHeadText(int position, int type) {
		int tempPosition;
		String temp;
		if (type == 0) {
			temp = setMyAdapter.getData().remove(position);
			// Target index is the full-array index minus the source position, e.g. full index 6
			// removed from position 4 is inserted at 2. List.add requires the result to lie
			// between 0 and the target list's size.
			tempPosition = getAllPostion(temp)- position;
			hideMyAdapter.getData().add(tempPosition, temp);
		}
		else {
			temp = hideMyAdapter.getData().remove(position);
			tempPosition = getAllPostion(temp) - position;
			setMyAdapter.getData().add(tempPosition, temp);
		}
		// Both adapters refresh, since every move changes both lists.
		setMyAdapter.notifyDataSetChanged();
		hideMyAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_menu_left:
			this.finish();
			break;

		case R.id.reset:
			// Discards any moves made since the last save.
			OptionSettingParamManager.getInstance().resetParams();
			setMyAdapter.setData(OptionSettingParamManager.getInstance().getmSetNames());
			hideMyAdapter.setData(OptionSettingParamManager.getInstance().getmDelNames());
			break;

		case R.id.ok:
			OptionSettingParamManager.getInstance().setmNames(setMyAdapter.getData(), hideMyAdapter.getData());
			Toast.makeText(OptionSetting.this, "保存成功", Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
	}
}
