/*
 * Binds pushed messages to RecyclerView rows, each with a date line, a title and a message body.
 * The constructor calls setMsgList, which stores the list and computes the one position that shows
 * the unread divider. The title falls back to des when empty. When the message's redirect model
 * has a description, the body adds it as a clickable span that sends the message fields and the
 * model to Util.jumpToFunc. addData inserts into the backing list and notifies that single row.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgNewTipsAdapter extends RecyclerView.Adapter<MsgNewTipsAdapter.NewTipsViewHolder> {
    private LayoutInflater inflater;
    private List<PushManager.AllMessage> msgList;
    /**
     * Colour for the clickable redirect text, resolved once from resources.
     */
    private int spanColor;
    /**
     * Highlight colour for the body TextView, so a pressed link leaves no visible tint.
     */
    private int transparentColor;
    // 未读数据的起始位置
    private int unReadIndex;

    public MsgNewTipsAdapter(Context context, List<PushManager.AllMessage> msgList) {
        this.inflater = LayoutInflater.from(context);
        this.spanColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
        this.transparentColor = context.getResources().getColor(R.color.transparent);
        setMsgList(msgList);
    }

    /**
     * position must be within 0..size of a mutable list, or List.add throws.
     */
    public void addData(int position, PushManager.AllMessage msg) {
        msgList.add(position, msg);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * No notify call is made here, so already bound rows keep their old state until refreshed.
     */
    public void setMsgList(List<PushManager.AllMessage> msgList) {
        this.msgList = msgList;
        unReadIndex = Util.searchNewUnreadIndex(msgList);
    }

    @Override
    public void onBindViewHolder(@NonNull NewTipsViewHolder holder, final int position) {
        // Set in both branches so a recycled holder does not carry a stale divider.
        if (unReadIndex != -1 && unReadIndex == position) {
            holder.getDivideInfoTv().setVisibility(View.VISIBLE);
        } else {
            holder.getDivideInfoTv().setVisibility(View.GONE);
        }
        final PushManager.AllMessage msg = msgList.get(position);
        final PushManager.RedirectMsgModel redirectMsgModel = PushManager.RedirectMsgModel.objectFromData(msg.exp);
        // A new formatter is built on each bind; the output has minute precision with no seconds.
        holder.getDateTv().setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.pushTime)));
        if (!TextUtils.isEmpty(msg.title)) {
            holder.getTitleTv().setText(msg.title);
        } else {
            holder.getTitleTv().setText(msg.des);
        }

        // The body is des alone, or des followed by a space and the redirect link.
        if (TextUtils.isEmpty(redirectMsgModel.getRedirectDesc())) {
            holder.getMessageTv().setText(msg.des);
        } else {
            // Example: des "New fund" (length 8) plus redirect "Go" gives length 11. The span runs
            // 8..11, covering the space and "Go".
            SpannableString spannableString = new SpannableString(msg.des + " " + redirectMsgModel.getRedirectDesc());
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The date passed on is the text already shown in the date TextView.
                    Util.jumpToFunc(Util.getPushName(msg.typeM), msg.title, holder.getDateTv().getText().toString(), msg.des, redirectMsgModel);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(spanColor);
                    ds.setUnderlineText(false);
                    // Removes any shadow the view's paint carries, so the link text draws flat.
                    ds.clearShadowLayer();
                }
            }, msg.des.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.getMessageTv().setText(spannableString);
            // Needed for the ClickableSpan to get tap events.
            holder.getMessageTv().setMovementMethod(LinkMovementMethod.getInstance());
            holder.getMessageTv().setHighlightColor(transparentColor);

        }
    }

    @NonNull
    @Override
    public NewTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewTipsViewHolder(inflater.inflate(R.layout.new_tips_item, parent, false));
    }

    /**
     * Caches the four child views of a row, found once when the holder is created.
     */
    public class NewTipsViewHolder extends RecyclerView.ViewHolder {
        private TextView divide_info_tv;
        private TextView date_tv;
        private TextView title_tv;
        private TextView message_tv;

        public TextView getDivideInfoTv() {
            return divide_info_tv;
        }

        public TextView getDateTv() {
            return date_tv;
        }

        public TextView getTitleTv() {
            return title_tv;
        }

        public TextView getMessageTv() {
            return message_tv;
        }

        private NewTipsViewHolder(View view) {
            super(view);
            this.date_tv = (TextView) view.findViewById(R.id.date_tv);
            this.title_tv = (TextView) view.findViewById(R.id.title_tv);
            this.message_tv = (TextView) view.findViewById(R.id.message_tv);
            divide_info_tv = (TextView) view.findViewById(R.id.divide_info_tv);

        }
    }
}
