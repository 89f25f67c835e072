/*
 * Shows a protocol dialog whose tick box toggles freely with no read check and whose hint is
 * rendered as HTML. Confirm is blocked with a message until the box is ticked, unless
 * setInReadTime(true) has been called.
 */
package com.android.dazhihui.ui.widget;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;

public class ProtocolContentBaseDialog extends ProtocolBaseDialog {
	private boolean isInReadTime = false;
	@Override
	public void addElseView(View layout) {
		// Binds only the tick image and hint, so the parent's check row, tip and browser-mode
		// setup do not run here.
		checkImage = (ImageView) layout.findViewById(com.android.dazhihui.R.id.imgCheck);
		hintText = (TextView) layout.findViewById(com.android.dazhihui.R.id.tvHint);
		if (!TextUtils.isEmpty(hint)){
			hintText.setText(Html.fromHtml(hint));
		}
		checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked) {
					checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_normal);
					checked = false;
				} else {
					checkImage.setBackgroundResource(com.android.dazhihui.R.drawable.news_comment_cbox_checked);
					checked = true;
				}
			}
		});
	}

	@Override
	public void clickDetail(View v) {
		if (v.getId() == R.id.confirm) {
			if (confirmListener != null) {
				// isInReadTime lets confirm through even when unticked; otherwise the message is
				// shown and the dialog stays open for one click.
				if (!checked && !isInReadTime) {
					doNotDismissAfterClick = true;
					showMessageDialog("提示", "阅读完以上协议,请打钩“"+ hintText.getText().toString() +"”");
				} else {
					confirmListener.onListener();
				}
			}
		} else if (v.getId() == R.id.cancel) {
			if (cancelListener != null) {
				cancelListener.onListener();
			}
		}
		if (doNotDismissAfterClick) {
			doNotDismissAfterClick = false;
		} else {
			dismiss();
		}
	}

	public void setInReadTime(boolean inReadTime) {
		isInReadTime = inReadTime;
	}
}
