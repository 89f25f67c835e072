/*
 * Shows one row per push category, with an icon, a name, an optional info line and an on/off
 * toggle image. Tapping the toggle first asks an optional RecyclerViewListener, which can veto the
 * change by returning false. Otherwise the model's open flag is flipped and the image updated. The
 * new value is then saved to shared preferences under a per-account key picked by matching the row
 * name, and passed to SettingManager through the model's reflective setter. Last, a settings
 * packet chosen by protocol id is sent. Static helpers expose the context, the listener and the
 * toggle update.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.listener.RecyclerViewListener;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.model.MessageSetModel;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MsgSetAdapter extends RecyclerView.Adapter<MsgSetAdapter.MsgSetViewHolder> {
    private Context mContext;
    private List<MessageSetModel> msgList;
    private LayoutInflater inflater;
    /**
     * Optional; when null every tap toggles without asking.
     */
    private RecyclerViewListener recyclerViewListener;

    public MsgSetAdapter(Context context, List<MessageSetModel> msgList) {
        this.mContext = context;
        this.msgList = msgList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return msgList == null ? 0 : msgList.size();
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MsgSetViewHolder holder, final int position) {
        final MessageSetModel messageSet = msgList.get(position);
        // set icon
        if (messageSet.getImageId() > 0) {
            holder.getIconIv().setImageResource(messageSet.getImageId());
        }

        holder.getNameTv().setText(Functions.nonNull(messageSet.getName()));

        // An empty info string hides the line entirely; any non-empty text shows it again for
        // recycled rows.
        if (TextUtils.isEmpty(messageSet.getInfo())) {
            holder.getInfoTv().setVisibility(View.GONE);
        } else {
            holder.getInfoTv().setVisibility(View.VISIBLE);
            holder.getInfoTv().setText(Functions.nonNull(messageSet.getInfo()));
        }

        // Draws the toggle from the model's current state before any tap.
        setToggleImg(holder, messageSet.isOpen());

        // A new listener replaces the old one on each bind, and it captures this row's model and
        // position.
        holder.getSetToggleIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to true so that, with no listener, the toggle always proceeds.
                boolean flag = true;
                if (recyclerViewListener != null) {
                    flag = recyclerViewListener.onItemClick(holder, position);
                }
                if (!flag) return;
                messageSet.setOpen(!messageSet.isOpen());
                // 更新开关图标
                updateToggleImg(MsgSetAdapter.this, holder,messageSet.isOpen());

                // Names are compared with the localized menu strings. A name matching none skips
                // the preference write, but the reflective setter and packet steps still run.
                if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_System))) {
                    // The key is the category constant with MOBILE_ACCOUNT[0] appended, so each
                    // account keeps its own setting.
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_SYSTEM + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_InvestMent))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_INVESTMENT + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_TradeAssist))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_TRADINGASSISTANT + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_NewTips))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_NEWTIPS + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_StockWarn))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_STOCKWARN + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_SelfStock))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_SELFSTOCK + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                } else if (messageSet.getName().equals(mContext.getResources().getString(R.string.PushSettingMenu_NewStock))) {
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean(MessageSettingScreen.MESSAGE_NEWSTOCK + DelegateDataBase.MOBILE_ACCOUNT[0], messageSet.isOpen());
                }

                try {
                    // Invokes the model's Method on the SettingManager singleton with the new
                    // boolean. A failed invocation is caught and the packet step still runs.
                    messageSet.getMethod().invoke(SettingManager.getInstance(), messageSet.isOpen());
                } catch (IllegalAccessException | InvocationTargetException e) {
                }

                // Only protocol ids 330, 520 and 600 send anything; any other id changes only
                // local state.
                switch (messageSet.getProtocolId()) {
                    case 330:
                        SettingManager sm = SettingManager.getInstance();
                        // The value sent is read back from SettingManager as 1 or 0, not from
                        // messageSet, so it depends on the setter having updated that flag.
                        SettingManager.getInstance().sendZiXuanYuJingPushSetting(sm.ismZiXuanStockWarnPush() ? 1 : 0);
                        break;
                    case 520:
                        SettingManager.getInstance().sendPushSettingPacket();
                        break;
                    case 600:
                        // As with 330, the flag is taken from SettingManager after the reflective
                        // update.
                        SettingManager.getInstance().sendXinGuTiXingPushSetting(SettingManager.getInstance().ismNewStockPush() ? 1 : 0);
                        break;
                }

            }
        });
    }

    @NonNull
    @Override
    public MsgSetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgSetViewHolder(inflater.inflate(R.layout.message_set_item, parent, false));
    }

    /**
     * Static bridge to the private setToggleImg, used from the click listener and usable by
     * outside code.
     */
    public static void updateToggleImg(MsgSetAdapter adapter,MsgSetViewHolder holder,boolean isOpen) {
        adapter.setToggleImg(holder, isOpen);
    }

    public static Context getContext(MsgSetAdapter adapter) {
        return adapter.mContext;
    }

    public static RecyclerViewListener getRecyclerViewListener(MsgSetAdapter adapter) {
        return adapter.recyclerViewListener;
    }

    /**
     * Picks the on or off switch drawable from isOpen.
     */
    private void setToggleImg(MsgSetViewHolder holder, boolean isOpen) {
        if (isOpen) {
            holder.getSetToggleIv().setImageResource(R.drawable.setting_switch_on);
        } else {
            holder.getSetToggleIv().setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * Caches the row's icon, name, info and toggle views, found once per holder.
     */
    public class MsgSetViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon_iv;
        private TextView name_tv;
        private TextView info_tv;
        private ImageView set_toggle_iv;

        public ImageView getIconIv() {
            return icon_iv;
        }

        public TextView getNameTv() {
            return name_tv;
        }

        public TextView getInfoTv() {
            return info_tv;
        }

        public ImageView getSetToggleIv() {
            return set_toggle_iv;
        }

        private MsgSetViewHolder(View view) {
            super(view);
            this.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            this.name_tv = (TextView) view.findViewById(R.id.name_tv);
            this.set_toggle_iv = (ImageView) view.findViewById(R.id.set_toggle_iv);
            info_tv = (TextView) view.findViewById(R.id.info_tv);
        }
    }
}
