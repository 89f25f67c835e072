/*
 * Shows a dialog that asks for a typed code, with an optional title, a cancel button, a confirm
 * button and a send button. The caller configures it through the setters and then calls show.
 * onCreateView then inflates the layout, finds the views, wires the listeners and fills in the
 * text. A text watcher stores what is typed and enables or disables confirm. Each click is routed
 * by view id to the matching callback, where the caller can read the typed value through getCode.
 */
package com.android.dazhihui.ui.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;

public class MobileVerifyDialog extends DialogFragment {
	private String title;
	private String content;
	private String left;
	private String right;
	private TextView titleName;
	private Button confirm;
	private Button cancel;
	private View divider;
	private View bottomDivider;
	private LinearLayout bottomLinear;
	private TextView mContent;
	
	/**
	 * -1 means keep the cancel button's layout text color; initData only overrides the color when
	 * some other value is stored.
	 */
	private int cancelColor = -1;

	/**
	 * These flags are set by setTitle, setCancel and setConfirm and are read once in findViews, so
	 * the setters must run before the view is created.
	 */
	private boolean confirmVisible;
	private boolean cancelVisible;
	private boolean titleVisible;
	private DialogListener mSendListener;
	private DialogListener mConfirmListener;
	private DialogListener mCancelListener;
	
	private EditText et_password;
	private TextView send_passbtn;
	/**
	 * Holds the latest non-empty text of the password field, written by the text watcher and
	 * returned by getCode; it is null until something has been typed.
	 */
	private String mCode;

	private void findViews(View view) {
		titleName = (TextView) view.findViewById(R.id.title);
		confirm = (Button) view.findViewById(R.id.confirm);
		cancel = (Button) view.findViewById(R.id.cancel);
		mContent = (TextView) view.findViewById(R.id.content);
		et_password = (EditText) view.findViewById(R.id.ml_password);
		send_passbtn=(TextView) view.findViewById(R.id.ml_sendpassword);
		divider = view.findViewById(R.id.divider);
		bottomDivider = view.findViewById(R.id.bottomDivider);
		bottomLinear = (LinearLayout) view.findViewById(R.id.bottom);
		// Views are only switched to VISIBLE here and never hidden, so anything not requested
		// keeps the visibility the layout gives it.
		if (titleVisible) {
			titleName.setVisibility(View.VISIBLE);
		}
		// The divider between the two buttons appears only when both buttons do; either button
		// alone still brings up the bottom divider and bar.
		if (cancelVisible && confirmVisible) {
			confirm.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			bottomLinear.setVisibility(View.VISIBLE);
		} else if (cancelVisible) {
			cancel.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			bottomLinear.setVisibility(View.VISIBLE);
		} else if (confirmVisible) {
			confirm.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			bottomLinear.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		titleName.setText(title);
		confirm.setText(right);
		cancel.setText(left);
		mContent.setText(content);
		if (cancelColor != -1) {
			cancel.setTextColor(cancelColor);
		}
	}

	private void registerListener() {
		confirm.setOnClickListener(new onClickListener());
		cancel.setOnClickListener(new onClickListener());
		send_passbtn.setOnClickListener(new onClickListener());
		et_password.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A non-empty field enables confirm with one text color; an empty field disables
				// it with a second color.
				if (s.length() != 0) {
					mCode=s.toString();
					confirm.setEnabled(true);
					confirm.setTextColor(0xff3d77f0);
				} else {
					confirm.setEnabled(false);
					confirm.setTextColor(0xffa999a9);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}				
		});
	}
	
	/**
	 * Acts only once the view exists; setting empty text fires the watcher, which disables
	 * confirm.
	 */
	public void clean(){
		if(et_password != null) {
			et_password.setText("");
		}
	}
	
	public String getCode(){
		return mCode;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		// Removes the window's own title bar; the title shown comes from the layout's view.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// findViews must assign the views before registerListener and initData use them.
		View view = inflater.inflate(R.layout.mobileverify_dialog, null);
		findViews(view);
		registerListener();
		initData();
		return view;
	}
	
	public void setTitle(String title) {
		this.title = title;
		titleVisible = true;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCancel(String left, DialogListener l) {
		this.left = left;
		this.cancelVisible = true;
		this.mCancelListener = l;
	}

	public void setConfirm(String right, DialogListener l) {
		this.right = right;
		this.confirmVisible = true;
		this.mConfirmListener = l;
	}
	
	public void setSendButton(DialogListener l) {
		this.mSendListener = l;
	}
	/**
	 * 按钮显示文字
	 * @param bg
	 * @param color
	 * @param enabled
	 * @param text
	 */
	public void setSendButton(int bg,int color,boolean enabled,String text) {
		// send_passbtn is assigned only in findViews, so this must run after onCreateView.
		this.send_passbtn.setBackgroundResource(bg);
		this.send_passbtn.setTextColor(color);
		this.send_passbtn.setEnabled(enabled);
		this.send_passbtn.setText(text);
	}

	public void show(FragmentActivity parent) {
		// Returns without showing when there is no activity or it is finishing.
		if (parent == null || parent.isFinishing()) {
			return;
		}
		super.show(parent.getSupportFragmentManager(), "");
	}

	public interface DialogListener {
		public void onListener();
	}

	public class onClickListener implements View.OnClickListener {

		private onClickListener() {
		}

		@Override
		public void onClick(View v) {
			// A callback that was never set makes its click do nothing.
			if (v.getId() == R.id.confirm) {
				if (mConfirmListener != null) {
					mConfirmListener.onListener();
				}
			} else if (v.getId() == R.id.cancel) {
				if (mCancelListener != null) {
					mCancelListener.onListener();
				}
			}else if(v.getId() == R.id.ml_sendpassword){
				if (mSendListener != null) {
					mSendListener.onListener();
				}
			}
		}

	}
}
