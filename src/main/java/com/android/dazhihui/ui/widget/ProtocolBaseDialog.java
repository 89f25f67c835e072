/*
 * Shows an agreement dialog whose confirm button works only after a tick box is ticked, and can
 * list several protocols as underlined links. setProtocol builds one TextView per title, stores
 * its data in view tags and records each index as unread in map. tvClick marks an index read and
 * opens its content in one of five ways, chosen by the URL flag, the URL mode and the dialog
 * flags. With several protocols and isNeedRead set, the tick-box handler refuses to tick until
 * every entry in map is true. clickDetail then blocks confirm while the box is unticked and keeps
 * the dialog open through doNotDismissAfterClick; hint, tip and the show flags are read once in
 * addElseView.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [用户协议或风险披露对话框]
 */
public class ProtocolBaseDialog extends BaseDialog {
	public LinearLayout checkLayout;
	public ImageView checkImage;
	public TextView hintText;
	public String hint;
	public boolean checked;
	private List<TextView> tvs = new ArrayList<TextView>();
	/**
	 * Maps each protocol view id (its array index) to whether it has been opened; setProtocol
	 * fills it with false and tvClick sets entries to true, and it stays empty for a single
	 * protocol.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Stays true unless setProtocol received a non-empty titles array of the same length as the
	 * contents array; only false enables the read check and shows tvTip.
	 */
	private boolean isOneProtocol = true;
	private String tip;
	private TextView tvTip;
	private boolean isNeedRead = true;
	private String mUncheckedTip;
	private String mUnReadTip;
	private boolean isShowUrlDialog = false;
	private BaseDialog.DialogListener mItemCancelListener;
	/**
	 * 默认选择用txt方式展示协议
	 */
	private boolean isShowTxtDialog = true;
	private boolean isShowCheckLayout = true;
	/**
	 * [是否展示访问模式]
	 */
	private boolean isShowBrowserMode = false;
	/**
	 * [访问模式点击事件布局]
	 */
	private LinearLayout mLayoutBrowserMode;
	/**
	 * [view点击事件监听]
	 */
	private View.OnClickListener layoutBrowserClickListener;


	@Override
	public View inflateLayout(LayoutInflater inflater) {
		// The same DzhConstCustom switch makes dealElseView hide both dividers, so the two layouts
		// are expected to differ in style only.
		if (DzhConstCustom.isSupportPTLFutureUIShow()) {
			return inflater.inflate(com.android.dazhihui.R.layout.private_agreement_layout_future_ui, null);
		} else {
			View layout = inflater.inflate(com.android.dazhihui.R.layout.basedialog_layout2, null);
			return layout;
		}
	}

	/**
	 * [设置未读提示]
	 */
	public void setUnreadTip(String mUnReadTip) {
		this.mUnReadTip = mUnReadTip;
	}

	@Override
	public void addElseView(View layout) {

		checkLayout = (LinearLayout) layout.findViewById(com.android.dazhihui.R.id.check_ll);
		checkImage = (ImageView) layout.findViewById(com.android.dazhihui.R.id.imgCheck);
		hintText = (TextView) layout.findViewById(com.android.dazhihui.R.id.tvHint);
		tvTip = (TextView) layout.findViewById(com.android.dazhihui.R.id.tvTip);
		mLayoutBrowserMode = (LinearLayout) layout.findViewById(com.android.dazhihui.R.id.ll_browser_mode);
		// Stays GONE unless setShowBrowserMode(true) was called before the views were bound.
		mLayoutBrowserMode.setVisibility(isShowBrowserMode ? View.VISIBLE : View.GONE);
		if (layoutBrowserClickListener != null) {
			mLayoutBrowserMode.setOnClickListener(layoutBrowserClickListener);
		}
		// The tip row is only ever made visible here; in single-protocol mode it keeps whatever
		// visibility the layout gives it.
		if (!isOneProtocol) {
			tvTip.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(hint)) {
			hintText.setText(hint);
		}
		if (!TextUtils.isEmpty(tip)) {
			tvTip.setText(tip);
		}

		if (isShowCheckLayout) {
			checkLayout.setVisibility(View.VISIBLE);
		} else {
			checkLayout.setVisibility(View.GONE);
		}
		checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking is always allowed, and ticking is gated only when isNeedRead is set
				// and several protocols exist. Example: with three protocols where the user opened
				// 0 and 2, map is {0:true, 1:false, 2:true}, the loop stops at 1 and the unread
				// tip is shown instead of ticking.
				if (checked) {
					checked = false;
					checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_normal);
				} else if (isNeedRead) {
					if (!isOneProtocol) {
						boolean isAllChecked = true;
						for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
							if (!entry.getValue()) {
								isAllChecked = false;
								break;
							}
						}
						if (isAllChecked) {
							checked = true;
							checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_checked);
						} else {
							showMessageDialog("提示", TextUtils.isEmpty(mUnReadTip)?"经检测您还未阅读完以上协议,请按顺序依次阅读":mUnReadTip);
						}
					} else {
						checked = true;
						checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_checked);
					}
				} else {
					checked = true;
					checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_checked);
				}
			}
		});
	}

	@Override
	public void clickDetail(View v) {
		if (v.getId() == com.android.dazhihui.R.id.confirm) {
			if (confirmListener != null) {
				// When the check row is hidden the tick is not required, so confirm goes straight
				// to the listener.
				if (isShowCheckLayout && !checked) {
					// Makes the tail of this method skip dismiss exactly once, so the dialog stays
					// open behind the message.
					doNotDismissAfterClick = true;
					// The fallback text quotes the current hint text so the user sees which box to
					// tick.
					showMessageDialog("提示", TextUtils.isEmpty(mUncheckedTip)?"阅读完以上协议,请打勾“"+ hintText.getText().toString() +"”":mUncheckedTip);
				} else {
					confirmListener.onListener();
				}
			}
		} else if (v.getId() == com.android.dazhihui.R.id.cancel) {
			if (cancelListener != null) {
				cancelListener.onListener();
			}
		}
		// Consumes the flag so the next click dismisses normally; cancel and other ids always
		// dismiss.
		if (doNotDismissAfterClick) {
			doNotDismissAfterClick = false;
		} else {
			dismiss();
		}
	}

	@Override
	public void dealElseView() {
		if (DzhConstCustom.isSupportPTLFutureUIShow()) {
			divider.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
		}
	}

	public boolean getChecked() {
		return checked;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// 对话框宽度为屏幕宽度的90%
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Window window = dialog.getWindow();
			// Example: a 1080 px wide screen gives 972 px after the int cast, and the height wraps
			// the content.
			window.setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 设置协议内容
	 * @param context
	 * @param filterTitles 协议标题数组
	 * @param filterContents 协议内容数组
	 * @param filterIsUrls 是否为协议的URL
	 */
	public void setProtocol(Context context, String[] filterTitles, String[] filterContents, boolean[] filterIsUrls) {
		// Defaults to non-URL mode, so URL protocols open inside the app rather than in an
		// external viewer.
		setProtocol(context, filterTitles, filterContents, filterIsUrls, false);
	}

	public void setProtocol(Context context, String[] filterTitles, String[] filterContents, boolean[] filterIsUrls, boolean isUrlMode) {
		// filterIsUrls is indexed with the same i, so it must be at least as long as filterTitles;
		// empty or mismatched arrays change nothing and leave single-protocol mode on.
		if (filterTitles.length > 0 && filterTitles.length == filterContents.length) {
			isOneProtocol = false;
			LinearLayout llMain = new LinearLayout(context);
			llMain.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < filterTitles.length; i++) {
				final TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				// The id equals the array index, and tvClick uses it both as the index into tvs
				// and as the map key.
				textView.setId(i);
				// The four tags carry title, content, URL flag and URL mode to tvClick, which
				// reads them back by the same keys.
				textView.setTag(com.android.dazhihui.R.id.tag_first, filterTitles[i]);
				textView.setTag(com.android.dazhihui.R.id.tag_second, filterContents[i]);
				textView.setTag(com.android.dazhihui.R.id.tag_third, filterIsUrls[i]);
				textView.setTag(com.android.dazhihui.R.id.tag_fourth, isUrlMode);
				textView.setOnClickListener(tvClick);
				textView.setTextColor(context.getResources().getColor(com.android.dazhihui.R.color.contract_color));
				textView.setPadding(context.getResources().getDimensionPixelOffset(com.android.dazhihui.R.dimen.dip20), context.getResources().getDimensionPixelOffset(com.android.dazhihui.R.dimen.dip10),
						context.getResources().getDimensionPixelOffset(com.android.dazhihui.R.dimen.dip20), context.getResources().getDimensionPixelOffset(com.android.dazhihui.R.dimen.dip10));
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
				textView.getPaint().setAntiAlias(true);
				textView.setClickable(true);
				textView.setText(filterTitles[i]);
				tvs.add(textView);
				llMain.addView(textView);
				// Each protocol starts unread, so the tick stays blocked until each link has been
				// clicked.
				map.put(i, false);
			}
			// Replaces the dialog body with the list of links.
			setContentView(llMain);
		}
	}

	public void setNeedRead(boolean isNeedRead) {
		this.isNeedRead = isNeedRead;
	}

	public void setUncheckTip(String uncheckTip) {
		this.mUncheckedTip = uncheckTip;
	}

	public void setItemDialogCancel(BaseDialog.DialogListener itemCancelListener) {
		this.mItemCancelListener = itemCancelListener;
	}

	@Override
	public void showMessageDialog(String title, String message) {
		// A separate plain dialog whose confirm has no listener; a cancel button appears only when
		// setItemDialogCancel supplied one.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setContent(message);
		dialog.setConfirm("确认", null);
		if (mItemCancelListener != null) {
			dialog.setCancel(getResources().getString(com.android.dazhihui.R.string.cancel), mItemCancelListener);
		}
		dialog.show(getActivity());
	}

	public void setShowUrlDialog(boolean showUrlDialog) {
		isShowUrlDialog = showUrlDialog;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	private View.OnClickListener tvClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			// The link is greyed and marked read before any branch opens it, whichever way the
			// content is then shown.
			tvs.get(id).setTextColor(getResources().getColor(com.android.dazhihui.R.color.text_gray));
			map.put(id, true);
			boolean isUrlMode = (boolean) v.getTag(com.android.dazhihui.R.id.tag_fourth);
			boolean isUrl = (boolean) v.getTag(com.android.dazhihui.R.id.tag_third);
			// URL with URL mode opens an ACTION_VIEW intent; URL with isShowUrlDialog uses
			// showProtocolsDialog; other URLs go to FullScreenDialogActivity as type "1" with
			// nexturl; text uses showMessageDialog when isShowTxtDialog is set, otherwise
			// FullScreenDialogActivity as type "0" with title and content.
			if (isUrl) {
				if (isUrlMode) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// The content is trimmed so surrounding spaces do not end up in the parsed
					// Uri.
					Uri content_url = Uri.parse(v.getTag(com.android.dazhihui.R.id.tag_second).toString().trim());
					intent.setData(content_url);
					getActivity().startActivity(intent);
				} else {
					if (isShowUrlDialog) {
						showProtocolsDialog(v.getTag(com.android.dazhihui.R.id.tag_first).toString(), v.getTag(com.android.dazhihui.R.id.tag_second).toString());
					} else {
						Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "1");
						bundle.putString("nexturl", v.getTag(com.android.dazhihui.R.id.tag_second).toString());
						// encode_type GBK is added only when DzhConstCustom.getFlag() returns
						// 8635.
						if(8635 == DzhConstCustom.getFlag()){
							bundle.putString("encode_type","GBK");
						}
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			} else {
				if (isShowTxtDialog) {
					showMessageDialog(v.getTag(com.android.dazhihui.R.id.tag_first).toString(), v.getTag(com.android.dazhihui.R.id.tag_second).toString());
				} else {
					Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					bundle.putString("title", v.getTag(com.android.dazhihui.R.id.tag_first).toString());
					bundle.putString("content", v.getTag(com.android.dazhihui.R.id.tag_second).toString());
					// Same 8635 check as the URL branch, so both full-screen paths carry the same
					// extra.
					if(8635 == DzhConstCustom.getFlag()){
						bundle.putString("encode_type","GBK");
					}
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}
		}
	};
	private void showProtocolsDialog(String title,String content) {

		BaseDialog dialog = new BaseDialog();
		if (!TextUtils.isEmpty(content)) {
			// Content beginning with "http" is loaded into a web view inside the dialog, any other
			// text is shown as plain content, and empty content leaves the dialog without a body.
			if (content.startsWith("https") || content.startsWith("http")) {
				LinearLayout layout = (LinearLayout)LayoutInflater.from(getActivity()).inflate(com.android.dazhihui.R.layout.dialog_webview, null);
				final MyWebVeiw webView = (MyWebVeiw) layout.findViewById(com.android.dazhihui.R.id.webview);
				webView.loadUrl(content);
				dialog.setContentView(layout);
			} else {
				dialog.setContent(content);
			}
		}
		dialog.setConfirm(getResources().getString(com.android.dazhihui.R.string.confirm), null);
		if (mItemCancelListener != null) {
			dialog.setCancel(getResources().getString(com.android.dazhihui.R.string.cancel), mItemCancelListener);
		}
		// The dialog cannot be cancelled, so it closes only through its buttons.
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}

	/**
	 * [设置是否展示访问模式]
	 */
	public void setShowBrowserMode(boolean showBrowserMode) {
		isShowBrowserMode = showBrowserMode;
	}

	/**
	 * [设置访问模式View点击事件]
	 */
	public void setBrowserModeClick(View.OnClickListener clickListener) {
		layoutBrowserClickListener = clickListener;
	}

	public void setShowCheckLayout(boolean showCheckLayout) {
		isShowCheckLayout = showCheckLayout;
	}

	public void setShowTxtDialog(boolean showTxtDialog) {
		isShowTxtDialog = showTxtDialog;
	}
}
