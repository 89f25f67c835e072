/*
 * Lets the user reorder, pin, rename, delete and add stock groups in a draggable list. init loads
 * the local group list without its first entry, builds the adapter over it, and wires up drag
 * handling and child clicks. Every edit is passed to OptionGroupManagePresenter, and
 * refreshRecyclerView and showAddGroupDialog implement OptionGroupManageView. The hosting
 * activity's add button reaches this fragment as a fragment result. mStartDragPos links
 * onItemDragStart to onItemDragEnd so that a drag ending where it began sends no sort.
 */
package com.torvetor.market.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.torvetor.market.adapter.OptionGroupManageAdapter;
import com.torvetor.market.presenter.OptionGroupManagePresenter;
import com.torvetor.market.view.OptionGroupManageView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;
import com.torvetor.widget.NumLimitEditText;
import com.torvetor.widget.dialog.CustomViewDialog;
import com.torvetor.widget.dialog.NewBaseDialog;
import com.torvetor.widget.dialog.ViewConvertListener;
import com.torvetor.widget.dialog.ViewHolder;

import java.util.List;

public class OptionGroupManageFragment extends BaseFragment<OptionGroupManagePresenter> implements OptionGroupManageView, OnItemDragListener {


    /**
     * The result key shared with OptionGroupManageActivity. Both sides must use the same string
     * for the add button to reach this fragment.
     */
    public static final String CALLBACK = "add_group";

    private RecyclerView recyclerView;
    private OptionGroupManageAdapter mAdapter;
    /**
     * Holds the list passed to the adapter. initData replaces it, and refreshRecyclerView then
     * hands the new list to the adapter.
     */
    private List<SelfGroup.Group> groupList;
    /**
     * Records the adapter position when a drag starts, so onItemDragEnd can tell whether the row
     * actually moved.
     */
    private int mStartDragPos;


    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_option_group_manage;
    }

    @Override
    public OptionGroupManagePresenter getPresenter() {
        return new OptionGroupManagePresenter();
    }

    /**
     * Called from onViewCreated, once the root view exists. initData must run before the adapter
     * is built, because the adapter is constructed over groupList.
     */
    public void init() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);

        initData();

        mAdapter = new OptionGroupManageAdapter(groupList);

        // The library callback moves rows within the adapter's data while the user drags, so the
        // data is already in its new order when the drag ends.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);

        //创建ItemTouchHelper
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);

        //绑定到RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Drags start only from the iv_group_drag handle. The false argument turns off starting a
        // drag by long-pressing the row.
        mAdapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false);
        mAdapter.setOnItemDragListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SelfGroup.Group group = (SelfGroup.Group) adapter.getData().get(position);
                // The right view and the delete icon both open the same delete confirmation.
                if (view.getId() == R.id.right || view.getId() == R.id.iv_delete) {
                    showDeleteGroupDialog(group);
                } else if (view.getId() == R.id.iv_group_rename) {
                    showRenameGroupDialog(group);
                } else if (view.getId() == R.id.iv_group_top) {
                    // Moves the tapped group to the front of the adapter's own list, then sends
                    // the whole order to the presenter. For example, tapping C at position 2 of
                    // [A,B,C] gives [C,A,B]. The adapter is not notified here.
                    List<SelfGroup.Group> list = mAdapter.getData();
                    list.remove(position);
                    list.add(0, group);
                    presenter.sortGroup(list);
                }
            }
        });

        // Uses this fragment as the lifecycle owner, so results are delivered only while it is
        // started and the listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener(CALLBACK, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                presenter.newGroupCheck();
            }
        });
    }

    /**
     * Colors the dragged row's content with the current skin's drag color and remembers where the
     * drag began.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.content, QMUIResHelper.getAttrColor(QMUISkinManager.defaultInstance(getContext()).getCurrentTheme(), R.attr.skin_option_group_drag_color));
        mStartDragPos = pos;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    /**
     * Restores the row's normal skin background. If the row is dropped back at its starting
     * position (for example, dragged from 1 to 3 and back to 1), no sort is sent. Otherwise the
     * reordered adapter data goes to the presenter.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolderk, int pos) {
        ((BaseViewHolder) viewHolderk).setBackgroundColor(R.id.content, QMUIResHelper.getAttrColor(QMUISkinManager.defaultInstance(getContext()).getCurrentTheme(), R.attr.skin_market_3x_bg));
        if (mStartDragPos == pos) {
            return;
        }
        List<SelfGroup.Group> list = mAdapter.getData();
        presenter.sortGroup(list);
    }

    /**
     * Replaces groupList with the manager's local list and drops its first entry, which is never
     * shown or edited here. The list must hold at least one group, or the removal throws
     * IndexOutOfBoundsException.
     */
    private void initData() {
        groupList = SelfGroupManager.getInstance().getLocalGroupList();
        //去掉第一个
        groupList.remove(0);
    }

    /**
     * Confirming calls presenter.deleteGroup. The cancel button has no action of its own.
     */
    private void showDeleteGroupDialog(SelfGroup.Group group) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getResources().getString(R.string.warn));
        baseDialog.setContent("删除分组将同时删除分组内自选股，确定要删除该分组？");
        baseDialog.setConfirm(getResources().getString(R.string.confirm), () -> {
            presenter.deleteGroup(group);
        });
        baseDialog.setCancel(getResources().getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    private void showRenameGroupDialog(SelfGroup.Group group) {
        CustomViewDialog.init()
                .setLayoutId(R.layout.dialog_option_group_operate)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, NewBaseDialog dialog) {
                        NumLimitEditText view = (NumLimitEditText) holder.getView(R.id.edt_content);
                        view.getEditText().setText(group.getGroupName());
                        view.getEditText().setHint("请输入分组名");
                        // Puts the cursor at the end of the name, capped at 8. For example, a
                        // 5-character name gives position 5 and a 10-character name gives position
                        // 8.
                        view.getEditText().setSelection(Math.min(group.getGroupName().length(), 8));
                        holder.setText(R.id.title,"修改分组名称")
                                .setOnClickListener(R.id.btnConfirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the group id with whatever text is in the field.
                                        // Unlike the add dialog, this path has no empty-text
                                        // check.
                                        presenter.changeGroupName(group.getGroupId(), view.getText());
                                        dialog.dismiss();
                                    }
                                }).setOnClickListener(R.id.btnCancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                })
                .setWidth(ScreenUtils.getAppScreenWidth() * 3 / 4)
                .setDimAmount(0.6f)
                .show(getChildFragmentManager());
    }

    /**
     * Reloads from the manager instead of reusing the adapter's data, so the list shows stored
     * state with the first group dropped again.
     */
    @Override
    public void refreshRecyclerView() {
        initData();
        mAdapter.setNewData(groupList);
    }

    /**
     * Uses the same dialog layout as rename, but with an empty field and a hint instead of an
     * existing name.
     */
    @Override
    public void showAddGroupDialog() {

        CustomViewDialog.init()
                .setLayoutId(R.layout.dialog_option_group_operate)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, NewBaseDialog dialog) {
                        NumLimitEditText input = (NumLimitEditText) holder.getView(R.id.edt_content);
                        input.getEditText().setHint("输入2~8个字符");

                        holder.setText(R.id.title,"新建分组")
                                .setOnClickListener(R.id.btnConfirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only empty input is rejected here. Returning before
                                        // dismiss keeps the dialog open so the user can try again.
                                        if (TextUtils.isEmpty(input.getText())) {
                                            showMsg("请输入组名！");
                                            return;
                                        }
                                        presenter.newGroup(input.getText());
                                        dialog.dismiss();
                                    }
                                }).setOnClickListener(R.id.btnCancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                })
                .setWidth(ScreenUtils.getAppScreenWidth() * 3 / 4)
                .setDimAmount(0.6f)
                .show(getChildFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that mRootView, set up during view creation, can be
        // searched.
        init();
    }
}
