/*
 * Binds pushed messages to RecyclerView rows, each showing the push time, an optional risk warning
 * and the message text. setMsgList stores the list and works out the row that gets the unread
 * divider, so it must run before binding; the constructor calls it. When a message's extra data
 * has a redirect description, that text is added after the message as a clickable span. Tapping
 * the span passes the message fields and the parsed redirect model to Util.jumpToFunc. addData
 * inserts into the same list the adapter reads from.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;

import java.util.Date;
import java.util.List;

public class MsgInvestmentSecretaryAdapter extends RecyclerView.Adapter<MsgInvestmentSecretaryAdapter.MsgInvestmentSecretaryViewHolder> {

    private LayoutInflater inflater;
    private List<PushManager.AllMessage> msgList;
    /**
     * Resolved once in the constructor and used to colour the clickable redirect text.
     */
    private int spanColor;
    /**
     * Set as the TextView highlight colour so a tapped link shows no pressed background.
     */
    private int transparentColor;
    // 未读数据的起始位置
    private int unReadIndex;


    public MsgInvestmentSecretaryAdapter(Context context, List<PushManager.AllMessage> msgList) {
        this.inflater = LayoutInflater.from(context);
        this.spanColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
        this.transparentColor = context.getResources().getColor(R.color.transparent);
        setMsgList(msgList);
    }

    /**
     * The backing list must be mutable, and position must lie in 0..size or List.add throws; only
     * the inserted row is notified.
     */
    public void addData(int position, PushManager.AllMessage msg) {
        msgList.add(position, msg);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * Recomputes unReadIndex from the new list but makes no notify call, so bound rows are not
     * refreshed by this alone.
     */
    public void setMsgList(List<PushManager.AllMessage> msgList) {
        this.msgList = msgList;
        unReadIndex = Util.searchNewUnreadIndex(msgList);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgInvestmentSecretaryViewHolder holder, final int position) {
        // Both branches set visibility because holders are recycled; otherwise a reused row could
        // keep an old divider.
        if (unReadIndex != -1 && unReadIndex == position) {
            holder.getDivideInfoTv().setVisibility(View.VISIBLE);
        } else {
            holder.getDivideInfoTv().setVisibility(View.GONE);
        }
        final PushManager.AllMessage msg = msgList.get(position);
        // The Date constructor reads pushTime as epoch milliseconds.
        holder.getTimeTv().setText(Util.DATE_FORMAT.format(new Date(msg.pushTime)));
        // Parsed on every bind; both the risk alert and the redirect description come from this
        // model.
        final PushManager.RedirectMsgModel redirectMsgModel = PushManager.RedirectMsgModel.objectFromData(msg.exp);
        if (!TextUtils.isEmpty(redirectMsgModel.getRiskAlert())) {
            holder.getWarnTipTv().setVisibility(View.VISIBLE);
            holder.getWarnTipTv().setText(redirectMsgModel.getRiskAlert());
        } else {
            holder.getWarnTipTv().setVisibility(View.GONE);
        }

        // With no redirect description the row is plain text: the title, or des when the title is
        // empty.
        if (TextUtils.isEmpty(redirectMsgModel.getRedirectDesc())) {
            if (TextUtils.isEmpty(msg.title)) {
                holder.getShowTv().setText(msg.des);
            } else {
                holder.getShowTv().setText(msg.title);
            }
        } else {
            final String contentStr = TextUtils.isEmpty(msg.title) ? msg.des : msg.title;
            // Example: title "Dividend" (length 8) plus redirect "View" gives "Dividend View"
            // (length 13). The span covers 8..13, so the separating space and the link text are
            // clickable.
            final SpannableString spannableString = new SpannableString(contentStr + " " + redirectMsgModel.getRedirectDesc());
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The time string handed on is read back from the time TextView, that is, the
                    // formatted pushTime.
                    Util.jumpToFunc(Util.getPushName(msg.typeM), msg.title, holder.getTimeTv().getText().toString(), msg.des, redirectMsgModel);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link styling, then swaps in spanColor and drops the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(spanColor);
                    ds.setUnderlineText(false);
                }
            }, contentStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.getShowTv().setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan never receives taps.
            holder.getShowTv().setMovementMethod(LinkMovementMethod.getInstance());
            holder.getShowTv().setHighlightColor(transparentColor);
        }
    }

    @NonNull
    @Override
    public MsgInvestmentSecretaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MsgInvestmentSecretaryViewHolder(inflater.inflate(R.layout.investment_secretary_item, parent, false));
    }

    /**
     * Looks up the row's child views once per holder so binds avoid repeated findViewById calls.
     */
    public class MsgInvestmentSecretaryViewHolder extends RecyclerView.ViewHolder {
        private TextView divide_info_tv;
        private TextView time_tv;
        private ImageView icon_iv;
        private TextView show_tv;
        private TextView warn_tip_tv;

        public TextView getDivideInfoTv() {
            return divide_info_tv;
        }

        public TextView getTimeTv() {
            return time_tv;
        }

        public TextView getWarnTipTv() {
            return warn_tip_tv;
        }

        public TextView getShowTv() {
            return show_tv;
        }

        private MsgInvestmentSecretaryViewHolder(View view) {
            super(view);
            divide_info_tv = (TextView) view.findViewById(R.id.divide_info_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            this.show_tv = (TextView) view.findViewById(R.id.show_tv);
            warn_tip_tv = (TextView) view.findViewById(R.id.warn_tip_tv);
        }
    }
}
