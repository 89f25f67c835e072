/*
 * Shows a bottom-anchored, full-width dialog that lists strings and reports the tapped one.
 * newInstance stores the list in the arguments, and onCreate reads it back. onCreateView styles
 * the window and binds the list to ListAdapter. A tap passes that string to the optional
 * OnSelectListener and then dismisses the dialog.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends DialogFragment {

    private OnSelectListener mOnSelectListener;
    private RecyclerView mRecyclerView;
    private ListAdapter mListAdapter;
    public static final String DATA = "data";
    private List<String> mData;

    /**
     * The style is set in the constructor, so it is in place before the dialog is created.
     */
    public BottomSelectDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);
    }

    /**
     * The list goes into the arguments, so onCreate can read it back, also when the fragment is
     * recreated from saved state.
     */
    public static BottomSelectDialog newInstance(ArrayList<String> data) {
        BottomSelectDialog dialogFragment = new BottomSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(DATA, data);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list from the arguments, which requires the fragment to have been made through
        // newInstance.
        mData = getArguments().getStringArrayList(DATA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the view is inflated, because
        // Window.requestFeature must come before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true); // 是否的屏幕外关闭对话框
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with MATCH_PARENT width makes the dialog span the screen
        // edge to edge at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        View view = inflater.inflate(R.layout.dialog_bottom_select, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mListAdapter = new ListAdapter();
        mListAdapter.setNewData(mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);


        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The listener is optional. The dialog dismisses after any tap, with or without
                // one.
                if (mOnSelectListener != null) {
                    // Reads the tapped position from mData, which must be the list the adapter
                    // shows; setData keeps the two in step.
                    mOnSelectListener.onSelect(mData.get(i));
                }
                dismiss();
            }
        });

        return view;
    }


    /**
     * Replaces the list in both mData and the adapter. The adapter is built in onCreateView, so
     * that must have run first.
     */
    public void setData(List<String> data) {
        this.mData = data;
        mListAdapter.setNewData(data);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public BottomSelectDialog setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
        return this;
    }

    /**
     * Binds each string to the tv_content text of one item_single_textview row.
     */
    public static class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ListAdapter() {
            super(R.layout.item_single_textview);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);

        }
    }

    /**
     * Receives the tapped string before the dialog dismisses.
     */
    public interface OnSelectListener {
        void onSelect(String select);
    }

}
