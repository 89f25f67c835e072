/*
 * Handles the group management screen's actions (rename, delete, create, reorder) by passing each
 * request to the SelfGroupManager singleton along with a SelfResponse callback. Every callback
 * first returns when view is null, so a reply that arrives after the view is gone does nothing.
 * Otherwise it shows the message and, on success, asks the view to refresh its list. newGroupCheck
 * decides whether the add dialog may open, and newGroup sends the creation itself. Deleting the
 * selected group rewrites the selected id stored in SharedPreferences under
 * SELF_GROUP_SELECTED_ID_TAG.
 */
package com.torvetor.market.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.torvetor.market.view.OptionGroupManageView;

import java.util.ArrayList;
import java.util.List;

public class OptionGroupManagePresenter extends BasePresenter<OptionGroupManageView> {

    /**
     * 修改分组名称
     */
    public void changeGroupName(long groupId, String groupName) {
        // An empty or null name is rejected here with a prompt, so no rename request is sent.
        if (TextUtils.isEmpty(groupName)) {
            showMsg("请输入组名！");
            return;
        }
        SelfGroupManager.getInstance().changeGroupName(new SelfResponse<String, String>() {
            @Override
            public void requestFail(String errorMessage) {
                // Every callback in this class has this check because the reply may come back
                // after the view has been detached, and the view calls below would then have
                // nothing to act on.
                if (view == null) {
                    return;
                }
                showMsg(errorMessage);
            }

            @Override
            public void requestSuc(String message) {
                if (view == null) {
                    return;
                }
                showMsg(message);
                view.refreshRecyclerView();
            }
        }, groupId, groupName);
    }

    /**
     * 删除分组
     */
    public void deleteGroup(SelfGroup.Group group) {
        SelfGroupManager.getInstance().deleteGroup(new SelfResponse<String, String>() {
            @Override
            public void requestFail(String errorMessage) {
                if (view == null) {
                    return;
                }
                showMsg(errorMessage);
            }

            @Override
            public void requestSuc(String message) {
                if (view == null) {
                    return;
                }
                // If the removed group was the selected one, the selection falls back to the first
                // entry of the local group list, so the stored id does not keep naming a deleted
                // group. Example: selected id "12" and group 12 deleted, so the stored id becomes
                // that first group's id.
                List<SelfGroup.Group> localGroupList = SelfGroupManager.getInstance().getLocalGroupList();
                String selectId = SharedPreferencesUtil.getInstance(getContext()).getString("SELF_GROUP_SELECTED_ID_TAG");
                String id = String.valueOf(group.getGroupId());
                if (selectId.equals(id)) {
                    SharedPreferencesUtil.getInstance(getContext()).saveString("SELF_GROUP_SELECTED_ID_TAG", String.valueOf(localGroupList.get(0).getGroupId()));
                }
                showMsg(message);
                view.refreshRecyclerView();
            }
        }, group);
    }

    /**
     * 新建分组
     */
    public void newGroup(String groupName) {
        SelfGroupManager.getInstance().addGroup(new SelfResponse<String, String>() {
            @Override
            public void requestFail(String errorMessage) {
                if (view == null) {
                    return;
                }
                // The failure text is read as a number. Only the value 5 opens the sync dialog
                // below, and any other failure text is shown as it is.
                int istRst = Util.getSafeInteger(errorMessage);
                if (istRst == 5) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(getContext().getResources().getString(R.string.warn));
                    baseDialog.setContent("云端自选分组超上限，请先同步云端，再进行自选增减操作!");
                    // Confirming only starts a sync and reports the outcome in a toast; the group
                    // creation is not retried afterwards.
                    baseDialog.setConfirm("同步", () -> {
                        Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                        SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                            @Override
                            public void requestFail(Object o) {
                                Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void requestSuc(Object o) {
                                if (view == null) {
                                    return;
                                }
                                Toast.makeText(getContext(), "同步成功！", Toast.LENGTH_LONG).show();
                            }
                        });
                    });
                    baseDialog.setCancel(getContext().getString(R.string.cancel), null);
                    baseDialog.show(PushManager.getInstance().getCurrentActivity());
                } else {
                    showMsg(errorMessage);
                }
            }

            @Override
            public void requestSuc(String message) {
                if (view == null) {
                    return;
                }
                showMsg("添加自选股分组成功！");
                view.refreshRecyclerView();
            }
        }, groupName);
    }

    /**
     * Checks run in order. With 8 or more groups, creation is refused before anything else. After
     * that only a registered user goes on, and a user who is not registered gets no response at
     * all.
     */
    public void newGroupCheck() {
        if (SelfGroupManager.getInstance().getGroupList() != null && SelfGroupManager.getInstance().getGroupList().size() >= 8) {
            showMsg("超分组上限！");
            return;
        }
        if (SelfGroupManager.getInstance().isRegistered(null)) {
            // With no known groups the user must sync once first. The add dialog opens only after
            // that sync succeeds, and a failed sync just shows a toast.
            if (SelfGroupManager.getInstance().getGroupList() == null || SelfGroupManager.getInstance().getGroupList().isEmpty()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(getContext().getResources().getString(R.string.warn));
                baseDialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？");
                baseDialog.setConfirm(getContext().getResources().getString(R.string.confirm), () -> {
                    Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                    SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                        @Override
                        public void requestFail(Object o) {
                            Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void requestSuc(Object o) {
                            if (view == null) {
                                return;
                            }
                            view.showAddGroupDialog();
                        }
                    });
                });
                baseDialog.setCancel(getContext().getString(R.string.cancel), null);
                baseDialog.show(getActivity());
            } else {
                view.showAddGroupDialog();
            }
        }


    }

    /**
     * The list passed in holds only the sortable groups. The first local group is put back at
     * index 0 and every group is renumbered by position. Example: a local list starting with A and
     * input [C, B] give [A, C, B] with orders 0, 1, 2.
     */
    public void sortGroup(List<SelfGroup.Group> selfGroupLis) {
        List<SelfGroup.Group> localGroupList = SelfGroupManager.getInstance().getLocalGroupList();
        // The copy keeps the insert from changing the caller's list, but the Group objects are
        // shared, so setOrder below also changes the groups the caller holds.
        List<SelfGroup.Group> newGroups = new ArrayList<>(selfGroupLis);
        newGroups.add(0, localGroupList.get(0));

        for (int i = 0; i < newGroups.size(); i++) {
            SelfGroup.Group group = newGroups.get(i);
            group.setOrder(i);
        }

        SelfGroupManager.getInstance().sortGroup(new SelfResponse<String, String>() {
            @Override
            public void requestFail(String errorMessage) {
                if (view == null) {
                    return;
                }
                showMsg(errorMessage);
            }

            @Override
            public void requestSuc(String message) {
                if (view == null) {
                    return;
                }
                showMsg(message);
                view.refreshRecyclerView();
            }
        }, newGroups);
    }

}
