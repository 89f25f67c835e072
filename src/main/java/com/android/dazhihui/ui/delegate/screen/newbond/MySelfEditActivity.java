/*
 * Manages the entries that DealObjectUtils stores as own objects. It loads them into a
 * RecyclerView backed by a SelfObjectAdapter. The add, delete and confirm buttons change that
 * store. Each of these paths ends in queryDataRequest, so after any change the list is rebuilt
 * from the store. Delete and confirm act on the adapter's last selected position, where -1 means
 * nothing is chosen. Adding goes through AddSelfObjectDialog, whose success callback triggers the
 * reload.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.SelfObjectAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class MySelfEditActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {

    private DzhHeader mTitleView;
    private RecyclerView mRecyclerView;
    private TextView mTvAdd;
    private TextView mTvDelete;
    private TextView mTvConfirm;

    private SelfObjectAdapter selfObjectAdapter;

    /**
     * Starts the screen with an intent that carries no extras, so all data shown comes from
     * DealObjectUtils once onCreate runs.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySelfEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag is unboxed to int, so each header child that reaches this handler needs an
        // Integer tag; only tag 0 is handled, and the result is false for every tag.
        switch ((int) v.getTag()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mTitleView.changeLookFace();
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objs) {
        objs.style = 40;
        objs.mTitle = "本方管理";
        // Setting this activity as listener is what routes header button clicks to OnChildClick.
        objs.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.mTitleView = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_edit);
        mTitleView = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvAdd = findViewById(R.id.tv_add);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvConfirm = findViewById(R.id.tv_confirm);

        mTitleView.create(this, this);
        mTitleView.setOnHeaderButtonClickListener(this);

        mTvAdd.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Runs after all click listeners are set, and it loads the list itself, so the screen
        // opens already filled.
        initData();
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1));
        // The adapter starts with no data; queryDataRequest fills it a few lines later through
        // setNewData.
        selfObjectAdapter = new SelfObjectAdapter(null);
        mRecyclerView.setAdapter(selfObjectAdapter);

        queryDataRequest();
    }

    private void queryDataRequest() {
        // Reads the whole stored list again and replaces the adapter data, instead of updating
        // single rows.
        List<DealObjectBean> dealObjectBeans = DealObjectUtils.getOwnObject();
        selfObjectAdapter.setNewData(dealObjectBeans);
    }

    private void deleteDataRequest(DealObjectBean dealObjectBean) {
        DealObjectUtils.deleteOwnObject(dealObjectBean.getSideManCode(), dealObjectBean.getSideManName(), dealObjectBean.getSideMainPartCode(), dealObjectBean.getSideMainPartName(), dealObjectBean.getMainType());
        // Clears the selection before the reload so an old index cannot point past the shorter
        // list. For example, with 3 rows and index 2 selected, deleting it leaves 2 rows, and
        // index 2 would be out of range.
        selfObjectAdapter.resetSelectPosition();
        queryDataRequest();
    }

    private void selectDataRequest(DealObjectBean dealObjectBean) {
        // If an entry is already selected in the store, it is saved again with flag "1" before the
        // chosen entry is saved with "0". The chosen entry is therefore written last, and the list
        // is then reloaded.
        DealObjectBean dealObjectBean1 = DealObjectUtils.getOwnSelectObject();
        if (dealObjectBean1 != null) {
            DealObjectUtils.saveOwnObject("1", dealObjectBean1.getSideManCode(), dealObjectBean1.getSideManName(), dealObjectBean1.getSideMainPartCode(), dealObjectBean1.getSideMainPartName(), NewBondUtils.getSelfMainTypeById(dealObjectBean1.getMainType()));
        }
        DealObjectUtils.saveOwnObject("0", dealObjectBean.getSideManCode(), dealObjectBean.getSideManName(), dealObjectBean.getSideMainPartCode(), dealObjectBean.getSideMainPartName(), NewBondUtils.getSelfMainTypeById(dealObjectBean.getMainType()));
        queryDataRequest();
        ToastUtils.showShort("设置默认本方交易员成功");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            AddSelfObjectDialog addObjectDialog = AddSelfObjectDialog.newInstance();
            addObjectDialog.setListener(new AddSelfObjectDialog.Listener() {
                @Override
                public void success() {
                    refreshData(MySelfEditActivity.this);
                }
            });
            addObjectDialog.show(getSupportFragmentManager(), "AddSelfObjectDialog");
        } else if (v.getId() == R.id.tv_delete) {
            // -1 is the adapter's no-selection value, so delete stops with a toast instead of
            // opening the confirm dialog.
            if (selfObjectAdapter.getLastSelectPosition() == -1) {
                ToastUtils.showShort("未选中任何交易员");
                return;
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.setContent("确定删除该本方信息?");
            dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // The position is read when the user confirms, not when the dialog opens. The
                    // static helpers are given this activity explicitly to reach the adapter and
                    // the delete logic.
                    DealObjectBean dealObjectBean = (DealObjectBean) getSelfObjectAdapter(MySelfEditActivity.this).getData().get(getSelfObjectAdapter(MySelfEditActivity.this).getLastSelectPosition());
                    deleteData(MySelfEditActivity.this, dealObjectBean);
                }
            });
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.show(this);
        } else if (v.getId() == R.id.tv_confirm) {
            if (selfObjectAdapter.getLastSelectPosition() == -1) {
                ToastUtils.showShort("未选中任何交易员");
                return;
            }
            // Confirm needs no dialog: it saves the selected row at once, and selectDataRequest
            // shows the success toast.
            selectDataRequest((DealObjectBean) selfObjectAdapter.getData().get(selfObjectAdapter.getLastSelectPosition()));
        }
    }

    /**
     * These static helpers forward to private instance members of the activity passed in, and the
     * dialog callbacks in onClick use them.
     */
    public static void refreshData(MySelfEditActivity activity) {
        activity.queryDataRequest();
    }

    public static SelfObjectAdapter getSelfObjectAdapter(MySelfEditActivity activity) {
        return activity.selfObjectAdapter;
    }

    public static void deleteData(MySelfEditActivity activity, DealObjectBean dealObjectBean) {
        activity.deleteDataRequest(dealObjectBean);
    }
}
