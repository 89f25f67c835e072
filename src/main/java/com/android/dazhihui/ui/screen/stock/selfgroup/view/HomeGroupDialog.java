/*
 * Shows a drop-down list of the user's stock watchlist groups and stores the one the user picks,
 * plus entries to add a group or open group management. The constructors call init, which inflates
 * the layout, wires the click handlers, applies the day or night colours and fills the list from
 * the manager's local groups through GroupAdapter. Picking a different group writes its id to
 * shared preferences, dismisses the dialog and notifies the OnSelectedChange listener. The add and
 * manage entries check the group count, login state and whether a group sync has run, in that
 * order. show() places the window just under the anchor view when one is set.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.List;

public class HomeGroupDialog extends Dialog {
    /**   自选股分组Dialog */
    private LookFace curLookFace;
    /**
     * Called only after a different group was picked and saved; stays null unless
     * setOnSelectedChange is called, in which case the pick is still saved.
     */
    private OnSelectedChange onSelectedChange;
    /**
     * When set, show() pins the window under this view; when null, show() falls back to the plain
     * Dialog placement.
     */
    private View anchorView;

    private ListView lvGroup;
    private LinearLayout llAddGroup;
    private LinearLayout llGroupManage;
    private ImageView ivAddGroup;
    private ImageView ivGroupManage;

    private TextView tvAddGroup;
    private TextView tvGroupManage;

    private GroupAdapter groupAdapter;
    /**
     * The same list object that is handed to the adapter, so the item click handler and the
     * adapter index the same entries by position.
     */
    private List<SelfGroup.Group> groupList;
    /**
     * Id of the highlighted group as a string, compared with String.valueOf(groupId); null until
     * setSelectId is called.
     */
    private String selectId;
    private BroadcastReceiver mSelfGroupChangedReceiver = null;

    public HomeGroupDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeGroupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(final Context context){
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.curLookFace = SettingManager.getInstance().getLookFace();
        View view = LayoutInflater.from(context).inflate(R.layout.home_group_dialog_layout,null);
        setContentView(view);

        this.lvGroup = view.findViewById(R.id.lvGroup);
        this.llAddGroup = view.findViewById(R.id.llAddGroup);
        this.ivAddGroup = view.findViewById(R.id.ivAddGroup);
        this.ivGroupManage = view.findViewById(R.id.ivGroupManage);
        this.tvAddGroup = view.findViewById(R.id.tvAddGroup);
        this.tvGroupManage = view.findViewById(R.id.tvGroupManage);

        llAddGroup.setOnClickListener(v -> {
            // A null list passes this check. With 8 or more groups, say 8, the toast shows and
            // nothing else runs, before the login check is reached.
            if(SelfGroupManager.getInstance().getGroupList()!=null &&
                    SelfGroupManager.getInstance().getGroupList().size()>=8) {
                Toast.makeText(context,"超分组上限！",Toast.LENGTH_LONG).show();
                return;
            }
            // An unregistered user gets the login prompt, and this dialog closes so the prompt is
            // not hidden behind it.
            if (!SelfGroupManager.getInstance().isRegistered(null)) {
                promptLogin();
                dismiss();
                return;
            }

            // A null or empty list is read as "never synced". Only a successful sync opens the add
            // screen; on this path no change receiver is registered.
            if(SelfGroupManager.getInstance().getGroupList()==null||SelfGroupManager.getInstance().getGroupList().isEmpty()){
                // 未进行一次同步，弹出同步提示框
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getContext().getResources().getString(R.string.warn));
                dialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？");
                dialog.setConfirm(getContext().getResources().getString(R.string.confirm), () -> {
                    Toast.makeText(getContext(),"自选股分组同步中，请稍候！",Toast.LENGTH_LONG).show();
                    // The callbacks show toasts through this dialog's context even though the
                    // dialog may already be gone by the time the request returns.
                    SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                        @Override
                        public void requestFail(Object ret) {
                            Toast.makeText(getContext(),"网络异常，同步失败！",Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void requestSuc(Object result) {
                            Toast.makeText(getContext(),"同步成功！",Toast.LENGTH_LONG).show();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0); // 0:新增分组
                            Intent intent = new Intent(context, GroupOperationDialog.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                });
                dialog.setCancel(getContext().getString(R.string.cancel),null);
                dialog.show(PushManager.getInstance().getCurrentActivity());
                return;
            }

            // Type 0 in the extras selects the add-group mode of GroupOperationDialog, which is
            // started as an activity.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0); // 0:新增分组
            Intent intent = new Intent(context, GroupOperationDialog.class);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // While the add screen is open, a local SELF_GROUP_CHANGED broadcast rebuilds this
            // dialog's list so the new group shows up. Each click replaces the field with a fresh
            // receiver, the one of an earlier click unregistered first.
            if (mSelfGroupChangedReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mSelfGroupChangedReceiver);
            }
            mSelfGroupChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reloadData(HomeGroupDialog.this);
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.dazhihui.action.SELF_GROUP_CHANGED");
            LocalBroadcastManager.getInstance(context).registerReceiver(mSelfGroupChangedReceiver,filter);
        });

        llGroupManage = view.findViewById(R.id.llGroupManage);
        // Dismisses first on every path, so the sync prompt, login prompt or manage screen opens
        // with this dialog already closed. Unlike adding, managing has no group-count limit.
        llGroupManage.setOnClickListener(v -> {
            dismiss();
            if (SelfGroupManager.getInstance().isRegistered(null)) {
                if(SelfGroupManager.getInstance().getGroupList()==null||SelfGroupManager.getInstance().getGroupList().isEmpty()){
                    // 未进行一次同步，弹出同步提示框
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getContext().getResources().getString(R.string.warn));
                    dialog.setContent("管理分组前至少需要先进行一次自选股分组同步，是否同步？");
                    dialog.setConfirm(getContext().getResources().getString(R.string.confirm), () -> {
                        Toast.makeText(getContext(),"自选股分组同步中，请稍候！",Toast.LENGTH_LONG).show();
                        SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                            @Override
                            public void requestFail(Object ret) {
                                Toast.makeText(getContext(),"网络异常，同步失败！",Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void requestSuc(Object result) {
                                Toast.makeText(getContext(),"同步成功！",Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(context, SelfGroupManage.class);
                                context.startActivity(intent);
                            }
                        });
                    });
                    dialog.setCancel(getContext().getString(R.string.cancel),null);
                    dialog.show(PushManager.getInstance().getCurrentActivity());
                    return;
                }
                Intent intent = new Intent(context, SelfGroupManage.class);
                context.startActivity(intent);
            }else{
                promptLogin();
            }
        });

        lvGroup.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Tapping the group that is already selected does nothing and leaves the dialog open.
            // For example, with selectId "3", tapping the row whose id is 3 is ignored, while
            // tapping id 5 saves "5" under SELF_GROUP_SELECTED_ID_TAG.
            if(!String.valueOf(groupList.get(i).getGroupId()).equals(selectId)){
                SharedPreferencesUtil.getInstance(context).saveString("SELF_GROUP_SELECTED_ID_TAG",String.valueOf(groupList.get(i).getGroupId()));
                dismiss();
                if(onSelectedChange!=null){
                    onSelectedChange.onSelectedChange();
                }
            }
        });

        // Runs whenever the dialog closes, cancelled or dismissed. The field stays null unless the
        // add-group path above has registered a receiver.
        setOnDismissListener(dialogInterface -> {
            if (mSelfGroupChangedReceiver!= null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mSelfGroupChangedReceiver);
            }
        });

        // Colours are applied once here from the face read at construction; a later theme switch
        // does not restyle an existing dialog.
        doLookFace();

        // selectId is still null at this point, so the new adapter keeps its default id until
        // setSelectId is called.
        initData();
    }

    /**
     * Any face other than WHITE takes the dark branch. The divider, icons and label colours of
     * both the add and manage rows switch together.
     */
    private void doLookFace() {
        if (curLookFace == LookFace.WHITE) {// 白天
            lvGroup.setDivider(new ColorDrawable(0xffe0e0e0));
            ivGroupManage.setImageResource(R.drawable.home_group_manage);
            tvGroupManage.setTextColor(getContext().getResources().getColor(R.color.theme_white_home_view_self_group_selected));
            ivAddGroup.setImageResource(R.drawable.home_add_group);
            tvAddGroup.setTextColor(getContext().getResources().getColor(R.color.theme_white_home_view_self_group_selected));
        } else {// 黑夜
            lvGroup.setDivider(new ColorDrawable(0xff14161d));
            ivGroupManage.setImageResource(R.drawable.home_group_manage_black);
            tvGroupManage.setTextColor(getContext().getResources().getColor(R.color.theme_black_home_view_self_group_selected));
            ivAddGroup.setImageResource(R.drawable.home_group_add_black);
            tvAddGroup.setTextColor(getContext().getResources().getColor(R.color.theme_black_home_view_self_group_selected));
        }
    }

    /**
     * Builds a new adapter each time rather than refreshing the old one, so reloadData picks up a
     * group list the manager has replaced. A non-empty selectId is carried over so the highlight
     * survives the reload.
     */
    private void initData() {
        this.groupList = SelfGroupManager.getInstance().getLocalGroupList();
        groupAdapter = new GroupAdapter(getContext(), groupList);
        if(!TextUtils.isEmpty(selectId)){
            groupAdapter.setSelectId(selectId);
        }
        lvGroup.setAdapter(groupAdapter);
    }

    /**
     * Shown over the activity that PushManager reports as current; the confirm button opens the
     * trade login with argument 0.
     */
    private void promptLogin(){
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getContext().getResources().getString(R.string.warn));
        baseDialog.setContent("请先登录手机号！");
        baseDialog.setCancel(getContext().getResources().getString(R.string.cancel), null);
        baseDialog.setConfirm("去登录", () -> TradeHelper.gotoTradeLogin(0));
        baseDialog.show(PushManager.getInstance().getCurrentActivity());
    }

    /**
     * Draws each group name and highlights the row whose id matches selectId. The selected and
     * plain colours are chosen once in the constructor from the current face.
     */
    public static class GroupAdapter extends BaseAdapter{

        private Context ctx;
        private List<SelfGroup.Group> groupList;
        private LayoutInflater layoutInflater;
        /**
         * Default "0" means that, before setSelectId, a row is highlighted only if its group id
         * prints as "0".
         */
        private String selectId = "0";
        /**
         * Overwritten on every getView call, so after a call it holds only the holder of the row
         * just drawn.
         */
        public ViewHolder viewHolder;
        private int vBgColor;
        private int vLineColor;
        private int vBgColorSelected;
        private int vLineColorSelected;
        private int textColorSelected;
        private int textColor;

        /**
         * The unselected line and background are transparent in both faces; only the selected
         * colours and the two text colours differ by face.
         */
        public GroupAdapter(Context context,List<SelfGroup.Group> groupList){
            this.ctx = context;
            this.groupList = groupList;
            this.layoutInflater = LayoutInflater.from(context);
            vLineColor = this.ctx.getResources().getColor(R.color.transparent);
            vBgColor = this.ctx.getResources().getColor(R.color.transparent);
            if(SettingManager.getInstance().getLookFace() == LookFace.WHITE){
                vLineColorSelected = this.ctx.getResources().getColor(R.color.theme_white_home_view_self_group_selected);
                vBgColorSelected = this.ctx.getResources().getColor(R.color.theme_white_home_view_self_group_item_bg_selected);
                textColorSelected = this.ctx.getResources().getColor(R.color.theme_white_home_view_self_group_selected);
                textColor = this.ctx.getResources().getColor(R.color.theme_white_stock_bottom_account_name_text);
            }else{
                vLineColorSelected = this.ctx.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
                vBgColorSelected = this.ctx.getResources().getColor(R.color.theme_black_self_group_selected);
                textColorSelected = this.ctx.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
                textColor = this.ctx.getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected);
            }
        }

        @Override
        public int getCount() {
            return this.groupList.size();
        }

        @Override
        public Object getItem(int i) {
            return this.groupList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id; group ids are read from the items instead.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // New rows are inflated once and keep their holder in the view tag; recycled rows
            // reuse that holder and skip the findViewById calls.
            if(view == null){
                view = layoutInflater.inflate(R.layout.home_self_group_item, null);
                this.viewHolder = new ViewHolder();
                this.viewHolder.rootView = view;
                this.viewHolder.lineView = view.findViewById(R.id.vLine);
                this.viewHolder.groupNameView = view.findViewById(R.id.tvGroupName);
                view.setTag(this.viewHolder);
            }else {
                this.viewHolder = (ViewHolder)view.getTag();
            }

            this.viewHolder.groupNameView.setText(groupList.get(i).getGroupName());
            // Both branches set all three colours, because a recycled row still carries the
            // colours from the item it showed before.
            if(selectId.equals(String.valueOf(groupList.get(i).getGroupId()))){
                this.viewHolder.groupNameView.setTextColor(textColorSelected);
                this.viewHolder.rootView.setBackgroundColor(vBgColorSelected);
                this.viewHolder.lineView.setBackgroundColor(vLineColorSelected);
            }else{
                this.viewHolder.groupNameView.setTextColor(textColor);
                this.viewHolder.rootView.setBackgroundColor(vBgColor);
                this.viewHolder.lineView.setBackgroundColor(vLineColor);
            }
            return view;
        }

        /**
         * Redraws the visible rows at once so the highlight moves without rebuilding the adapter.
         */
        public void setSelectId(String selectId){
            this.selectId = selectId;
            notifyDataSetChanged();
        }
    }

    /**
     * The private constructor leaves creation to code nested in HomeGroupDialog, which is where
     * GroupAdapter creates holders.
     */
    public static class ViewHolder{
        public View rootView;
        public View lineView;
        public TextView groupNameView;

        private ViewHolder() {}
    }

    /**
     * Static entry used by the change receiver to rebuild the list of a given dialog from the
     * manager's current local groups.
     */
    public static void reloadData(HomeGroupDialog dialog){
        dialog.initData();
    }

    public interface OnSelectedChange{
        void onSelectedChange();
    }

    public void setAnchorView(View anchorView){
        this.anchorView = anchorView;
    }

    public void setOnSelectedChange(OnSelectedChange onSelectedChange){
        this.onSelectedChange = onSelectedChange;
    }

    /**
     * Relies on the adapter that init has already built. The id is stored on the dialog too, so a
     * later initData keeps the same highlight.
     */
    public void setSelectId(String selectId){
        this.selectId = selectId;

        // 更新适配器
        groupAdapter.setSelectId(selectId);
    }

    @Override
    public void show() {
        // Without an anchor, none of the window changes below are applied.
        if(anchorView == null){
            super.show();
            return;
        }

        // Refreshes the rows so highlight changes made while hidden are drawn before the window
        // appears.
        this.groupAdapter.notifyDataSetChanged();

        Window w = this.getWindow();

        if(w!=null){
            w.getDecorView().setPadding(0, 0, 0, 0);
        }
        if(curLookFace == LookFace.WHITE){
            w.setBackgroundDrawable(new ColorDrawable(0xfff0f0f0));
        }else{
            w.setBackgroundDrawable(new ColorDrawable(0xff222931));
        }

        // With top-left gravity, the x and y values set below are offsets from the window's
        // top-left corner instead of from its centre.
        w.setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams wlp = w.getAttributes();
        wlp.dimAmount = 0f; // 背景不变暗
        int[] coordinate = new int[2];
        anchorView.getLocationOnScreen(coordinate);
        Rect outRect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(outRect);
        // 设置窗口显示位置
        wlp.x = outRect.left;
        // The anchor's bottom edge in screen pixels, minus the top of the visible frame so the
        // status bar height is not counted twice. For example, an anchor at screen y 300 with
        // height 100 under a frame top of 60 gives y = 340.
        wlp.y = coordinate[1] + anchorView.getHeight() - outRect.top;
        // 设置窗口宽度和高度
        wlp.width = (int)(anchorView.getWidth() * 1.2);
        // Three quarters of the screen height from SettingManager, truncated: 1920 gives 1440. The
        // height does not depend on how many groups there are.
        wlp.height = (int)(SettingManager.getInstance().getScreenHeight() * 0.75);
        w.setAttributes(wlp);
        super.show();
    }
}
