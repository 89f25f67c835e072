/*
 * Shows a dialog that makes the user open every listed protocol before the checkbox will tick, and
 * only then lets confirm reach its listener. setProtocol stores the context and items.
 * dealElseView then builds one underlined TextView per item, whose view id is its list index, and
 * marks each index unread in map. dealElseView uses ll_qrs and mContext, so addElseView and
 * setProtocol must run before it. tvClick greys the tapped entry, marks it read and shows its
 * content either in the browser or in a popup. The checkbox handler sets agreed only when every
 * entry is read, and clickDetail keeps the dialog open while agreed is still false.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.screen.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementAtBottomDialog extends BaseDialog {
    private LinearLayout ll_qrs;
    private Context mContext;
    private TextView tvTip;
    /**
     * Maps an item index, which is also its TextView id, to whether that entry has been opened;
     * dealElseView adds each index as false.
     */
    private Map<Integer, Boolean> map = new HashMap();
    private boolean isOneProtocol = true;
    /**
     * Holds the entries in index order, so tvs.get(id) finds the view that was tapped.
     */
    private List<TextView> tvs = new ArrayList();
    private View.OnClickListener tvClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id is the index i set in dealElseView, which is used here both as a list
            // position and as a map key.
            int id = view.getId();
            ((TextView) AgreementAtBottomDialog.this.tvs.get(id)).setTextColor(AgreementAtBottomDialog.this.getResources().getColor(R.color.text_gray));
            AgreementAtBottomDialog.this.map.put(Integer.valueOf(id), Boolean.valueOf(true));
            // tag_third marks a protocol whose content is a URL to open in the browser
            if (((Boolean) view.getTag(R.id.tag_third)).booleanValue()) {
                Bundle bundle = new Bundle();
                // The item's content is passed to BrowserActivity as the "nexturl" extra.
                bundle.putString("nexturl", view.getTag(R.id.tag_second).toString());
                PushManager.getInstance().getCurrentActivity().startActivity(BrowserActivity.class, bundle);
            } else {
                // The item name becomes the popup title and its content the body.
                AgreementAtBottomDialog.this.showMessageDialog(view.getTag(R.id.tag_first).toString(), view.getTag(R.id.tag_second).toString());
            }
        }
    };
    /**
     * Only the checkbox handler sets this to true, and nothing shown sets it back to false.
     */
    public boolean agreed;
    public ImageView checkImage;
    public TextView hintView;
    public String hint;
    public ArrayList<ApproriatenessManager.QrsItem> qrsItems;

    @Override
    public void addElseView(View infalteView) {
        this.ll_qrs = (LinearLayout) infalteView.findViewById(R.id.ll_qrs);
        this.checkImage = (ImageView) infalteView.findViewById(R.id.imgCheck);
        this.hintView = (TextView) infalteView.findViewById(R.id.tv_hint);
        this.tvTip = (TextView) infalteView.findViewById(R.id.tvTip);
        // isOneProtocol turns false only in dealElseView, which also shows the tip; this covers
        // the case where that method already ran and found items.
        if (!this.isOneProtocol) {
            this.tvTip.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.hint)) {
            this.hintView.setText(this.hint);
        }
        this.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no protocol items, one tap agrees straight away because there is nothing to
                // read.
                if (AgreementAtBottomDialog.this.isOneProtocol) {
                    AgreementAtBottomDialog.this.agreed = true;
                    AgreementAtBottomDialog.this.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    return;
                }
                // One false value in map is enough to refuse the tick.
                boolean isAllRead = true;
                for (Map.Entry<Integer, Boolean> entry : AgreementAtBottomDialog.this.map.entrySet()) {
                    if (!((Boolean) entry.getValue()).booleanValue()) {
                        isAllRead = false;
                        break;
                    }
                }
                if (isAllRead) {
                    AgreementAtBottomDialog.this.agreed = true;
                    AgreementAtBottomDialog.this.checkImage.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                    return;
                }
                // The checkbox stays unticked, and agreed stays false, until the user has opened
                // every entry.
                AgreementAtBottomDialog.this.showMessageDialog("提示", "经检测您还未阅读完以上协议,请按顺序依次阅读");
            }
        });
    }

    @Override
    public void clickDetail(View tag) {
        if (tag.getId() == R.id.confirm) {
            if (this.confirmListener != null) {
                // Without agreement the dialog is kept open and a reminder pops up, and
                // confirmListener is not called.
                if (this.agreed) {
                    this.confirmListener.onListener();
                } else {
                    this.doNotDismissAfterClick = true;
                    showMessageDialog("提示", "阅读完以上协议,请打钩");
                }
            }
        } else if (tag.getId() == R.id.cancel && this.cancelListener != null) {
            this.cancelListener.onListener();
        }
        // The flag is cleared after it is used, so it holds the dialog open for this click only;
        // any other click dismisses it.
        if (this.doNotDismissAfterClick) {
            this.doNotDismissAfterClick = false;
        } else {
            dismiss();
        }
    }

    @Override
    public void dealElseView() {
        // A null or empty list leaves isOneProtocol true and adds no entries.
        if (this.qrsItems != null && this.qrsItems.size() > 0) {
            this.isOneProtocol = false;
            if (this.tvTip != null) {
                this.tvTip.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < this.qrsItems.size(); i++) {
                TextView tv = new TextView(this.mContext);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // The index serves as the view id, which tvClick and map both depend on.
                tv.setId(i);
                tv.setTag(R.id.tag_first, ((ApproriatenessManager.QrsItem) this.qrsItems.get(i)).qrs_name);
                tv.setTag(R.id.tag_second, ((ApproriatenessManager.QrsItem) this.qrsItems.get(i)).content);
                // An item type of exactly "1" makes tvClick open the content as a URL; any other
                // type shows it as text.
                tv.setTag(R.id.tag_third, Boolean.valueOf(((ApproriatenessManager.QrsItem) this.qrsItems.get(i)).type.equals("1")));
                tv.setOnClickListener(this.tvClick);
                tv.setTextColor(this.mContext.getResources().getColor(R.color.contract_color));
                tv.setPadding(this.mContext.getResources().getDimensionPixelOffset(R.dimen.dip20), this.mContext.getResources().getDimensionPixelOffset(R.dimen.dip10), this.mContext.getResources().getDimensionPixelOffset(R.dimen.dip20), this.mContext.getResources().getDimensionPixelOffset(R.dimen.dip10));
                // setFlags replaces every flag, so anti-aliasing is set again on the next line.
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.getPaint().setAntiAlias(true);
                tv.setClickable(true);
                tv.setText(((ApproriatenessManager.QrsItem) this.qrsItems.get(i)).qrs_name);
                this.tvs.add(tv);
                this.ll_qrs.addView(tv);
                // Each entry starts unread and turns true in tvClick.
                this.map.put(Integer.valueOf(i), Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog mDlg = getDialog();
        if (mDlg != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sets the width to 90% of the screen and the height to wrap content (-2); for
            // example, 1080 px gives 972.
            mDlg.getWindow().setLayout((int) (0.9d * ((double) dm.widthPixels)), -2);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setProtocol(Context mContext, ArrayList<ApproriatenessManager.QrsItem> qrsItems) {
        this.mContext = mContext;
        this.qrsItems = qrsItems;
    }

    @Override
    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.agreement_dialog_layout, null);
    }

    @Override
    public void showMessageDialog(String title, String content) {
        // A separate BaseDialog opens on top with a single confirm button and no listener, so the
        // dialog underneath stays open.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirm("确认", null);
        dialog.show(getActivity());
    }
}
