/*
 * Lets the user choose and reorder up to eleven trade function shortcuts, then writes the chosen
 * ID order back to DelegateDataBase. initData loads the stored shortcut IDs into a selected list
 * and builds one grid per category, flagging functions that are already selected. It also keeps a
 * copy of the selected list as the baseline for spotting changes. The header's right button
 * toggles edit mode: taps then add or remove shortcuts, the selected grid can be dragged to
 * reorder, and leaving edit mode saves only if the ID order differs from the baseline.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeMainIconFunctionEditScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private LinearLayout mLlAllFunctions;
    private RecyclerView mRvSelectedFuntions;
    private DzhHeader mDzhHeader;

    /**
     * Working list shown in the selected grid. The adapter, the drag helper, addFunction and
     * delFunction all change this same list instance, so it has to keep its identity after
     * initData.
     */
    private ArrayList<TradeFunction> mSelectedTradeFunctionList;
    /**
     * Copy of the selected list as it was at load or at the last save.
     * judgeIsSelectedFunctionsChanged compares against it by ID and by order.
     */
    private ArrayList<TradeFunction> mSelectedTradeFunctionListTemp;

    private ArrayList<TradeFunctionCategory> mTradeFunctionCategoryList;
    /**
     * One adapter per category grid, in category order. They are kept so updataView can refresh
     * every grid when the edit state or the selection flags change.
     */
    private ArrayList<CategoryFunctionsAdapter> mTradeCategoryFunctionAdapterList;
    private CategoryFunctionsAdapter mSelectedTradeFunctionsAdapter;

    //是否是普通版交易快捷入口图标功能编辑
    private boolean mIsPutongMode;
    /**
     * Upper limit on the selected list size, checked only when adding from a category grid.
     */
    public final int maxSelectedCount = 11;
    /**
     * True while the header's right button shows the done label. It controls the state icons, what
     * a tap does, and whether dragging is allowed.
     */
    private boolean mIsEditableState;
    /**
     * Set once a save has actually written a changed list. From then on, leaving the screen
     * reports result 17, even if later edits are thrown away.
     */
    private boolean mIsEditedSuccessed;

    public TradeMainIconFunctionEditScreen() {
        mIsEditableState = false;
        // The mode is fixed when the activity object is created, from entrust_mode at that moment.
        // A value of 0 selects the ordinary lists; any other value selects the margin lists.
        mIsPutongMode = TradeHelper.entrust_mode == 0 ? true : false;
    }

    @Override
    public void init(Bundle icicle) {
        super.init(icicle);
        setContentView(R.layout.trademain_iconfunction_edit_layout);
        // findViews has to run first because initData uses the header and both containers.
        findViews();
        initData();
    }

    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.dzhheader);
        mRvSelectedFuntions = (RecyclerView) findViewById(R.id.recyclerview_selected_functions);
        mLlAllFunctions = (LinearLayout) findViewById(R.id.ll_all_functions);
    }

    private void initData() {
        // Registers this activity as both the title creator and the click listener, so header
        // clicks reach OnChildClick.
        mDzhHeader.create(this, this);
        mSelectedTradeFunctionList = new ArrayList<>();
        String[] iconFunctionList = mIsPutongMode ? DelegateDataBase.TRADE_ICON_FUNCTION_LIST : DelegateDataBase.MARGIN_ICON_FUNCTION_LIST;
        for (int i = 0; i < iconFunctionList.length; i++) {
            // Function 11's ID is skipped, so it never appears in the selected grid even when it
            // is in the stored array. For a stored array of 12 IDs that includes it, 11 tiles are
            // shown.
            if (!iconFunctionList[i].equals(getResources().getString(R.string.trade_function_id_11))) {
                mSelectedTradeFunctionList.add(new TradeFunction(iconFunctionList[i], TradeHelper.getFunctionIconById(iconFunctionList[i])));
            }
        }
        // Baseline snapshot taken before any edits. ArrayList.clone copies the list but not the
        // TradeFunction objects, which is enough because comparisons use IDs only.
        mSelectedTradeFunctionListTemp = (ArrayList<TradeFunction>) mSelectedTradeFunctionList.clone();

        mTradeFunctionCategoryList = new ArrayList<>();
        mTradeCategoryFunctionAdapterList = new ArrayList<>();
        String[] stringArray = mIsPutongMode ? getResources().getStringArray(
                R.array.TradeMenuCommonCategoryList) : getResources().getStringArray(
                R.array.MarginMenuCommonCategoryList);
        // The selected list is already filled at this point, so isThisFunctionHasSelected can flag
        // each category function that is currently a shortcut.
        for (int i = 0; i < stringArray.length; i++) {
            String functionCategoryId = stringArray[i];
            ArrayList<TradeFunction> tradeFunctionList = new ArrayList<TradeFunction>();
            String[] categoryFunctionListArray = TradeHelper.getCategoryFunctionListByFunctionId(functionCategoryId);
            for (int j = 0; j < categoryFunctionListArray.length; j++) {
                tradeFunctionList.add(new TradeFunction(categoryFunctionListArray[j], TradeHelper.getFunctionIconById(categoryFunctionListArray[j]), isThisFunctionHasSelected(categoryFunctionListArray[j])));
            }
            mTradeFunctionCategoryList.add(new TradeFunctionCategory(functionCategoryId, tradeFunctionList));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvSelectedFuntions.setLayoutManager(layoutManager);
        mSelectedTradeFunctionsAdapter = new CategoryFunctionsAdapter(mSelectedTradeFunctionList, true);
        mRvSelectedFuntions.setAdapter(mSelectedTradeFunctionsAdapter);
        mRvSelectedFuntions.setHasFixedSize(true);
        mRvSelectedFuntions.setNestedScrollingEnabled(false);

        // The drag helper is attached only to the selected grid, so only shortcuts can be
        // reordered and the category grids stay in a fixed order.
        ItemDragCallback itemDragCallback = new ItemDragCallback(mSelectedTradeFunctionsAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(itemDragCallback);
        helper.attachToRecyclerView(mRvSelectedFuntions);

        for (int i = 0; i < mTradeFunctionCategoryList.size(); i++) {
            // Each category gets its own inflated block with a title and a four-column grid, added
            // to the container in category array order.
            LinearLayout category_item_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.trademain_iconfunction_edit_item_layout, null);
            ((TextView) category_item_layout.findViewById(R.id.tv_category_name)).setText(mTradeFunctionCategoryList.get(i).getFunctionCategoryName());
            RecyclerView gridView = (RecyclerView) category_item_layout.findViewById(R.id.recycelview);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridView.setLayoutManager(gridLayoutManager);
            CategoryFunctionsAdapter adapter = new CategoryFunctionsAdapter(mTradeFunctionCategoryList.get(i).getFunctions(), false);
            gridView.setAdapter(adapter);
            gridView.setHasFixedSize(true);
            gridView.setNestedScrollingEnabled(false);
            mLlAllFunctions.addView(category_item_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An adapter's index here matches its category's index in mTradeFunctionCategoryList.
            mTradeCategoryFunctionAdapterList.add(adapter);
        }
    }

    /**
     * Linear scan by ID over the selected list. It returns false when the list is empty.
     */
    private boolean isThisFunctionHasSelected(String functionId) {
        for (int i = 0; i < mSelectedTradeFunctionList.size(); i++) {
            if (functionId.equals(mSelectedTradeFunctionList.get(i).getFunctionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparison depends on order: with [A, B] in the baseline and [B, A] now, sizes match but
     * this returns true, so a pure drag reorder counts as a change and is saved.
     */
    private boolean judgeIsSelectedFunctionsChanged() {
        if (mSelectedTradeFunctionListTemp.size() != mSelectedTradeFunctionList.size()) {
            return true;
        }
        for (int i = 0; i < mSelectedTradeFunctionList.size(); i++) {
            if (!mSelectedTradeFunctionListTemp.get(i).getFunctionId().equals(mSelectedTradeFunctionList.get(i).getFunctionId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObjs) {
        // Sets the header style, makes this activity its click listener, and starts the right
        // button on the edit label.
        mTitleObjs.style = 16424;
        mTitleObjs.mListener = this;
        mTitleObjs.mTitle = "更多";
        mTitleObjs.mRightStr = "编辑";
    }

    @Override
    public void getTitle(DzhHeader title) {
        // Keeps the header instance that DzhHeader hands back, so later setRightText calls act on
        // it.
        mDzhHeader = title;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header children are told apart by integer tag. Tag 0 takes the exit path, and tag 3 is
        // the right button that toggles edit mode.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                dealBeforeFinish();
                break;
            case 3:
                if (mIsEditableState) {
                    mIsEditableState = false;
                    mDzhHeader.setRightText("编辑");
                    // Leaving edit mode saves, but saveEdit writes nothing when the IDs and their
                    // order match the baseline.
                    saveEdit();
                } else {
                    mIsEditableState = true;
                    mDzhHeader.setRightText("完成");
                }
                // Every grid is refreshed because entering or leaving edit mode changes the state
                // icons on all cells.
                updataView();
                break;
            default:
                break;
        }
        return true;
    }

    private void saveEdit() {
        // Skipping unchanged lists also leaves mIsEditedSuccessed false, so simply toggling edit
        // mode does not report result 17.
        if (!judgeIsSelectedFunctionsChanged()) return;
        mIsEditedSuccessed = true;
        // Builds the ID array in on-screen order, and that is the order in which the shortcuts are
        // stored.
        String[] selectedFunctions = new String[mSelectedTradeFunctionList.size()];
        for (int i = 0; i < mSelectedTradeFunctionList.size(); i++) {
            selectedFunctions[i] = mSelectedTradeFunctionList.get(i).getFunctionId();
        }
        if (mIsPutongMode) {
            // The static list is replaced before save is called. Ordinary and margin modes write
            // separate lists with different save arguments.
            DelegateDataBase.TRADE_ICON_FUNCTION_LIST = selectedFunctions;
            DelegateDataBase.getInstance().save(63);
        } else {
            DelegateDataBase.MARGIN_ICON_FUNCTION_LIST = selectedFunctions;
            DelegateDataBase.getInstance().save(65);
        }
        // Resets the baseline so that a later exit only prompts about edits made after this save.
        mSelectedTradeFunctionListTemp = (ArrayList<TradeFunction>) mSelectedTradeFunctionList.clone();
    }

    private void updataView() {
        // The guard covers calls made before initData has built the adapters.
        if (mTradeCategoryFunctionAdapterList != null && mSelectedTradeFunctionsAdapter != null) {
            mSelectedTradeFunctionsAdapter.notifyDataSetChanged();
            for (int i = 0; i < mTradeCategoryFunctionAdapterList.size(); i++) {
                mTradeCategoryFunctionAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through the same exit logic as header tag 0, and super.onKeyDown is
                // not called for this key.
                dealBeforeFinish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // The header needs the theme change passed on to it explicitly.
        mDzhHeader.changeLookFace(lookface);
    }

    /**
     * Outside edit mode, or in edit mode with no pending change, the screen finishes at once. In
     * edit mode with a pending change, a dialog that cannot be cancelled asks whether to save. On
     * every path, result 17 is set only if some save in this session wrote data.
     */
    public void dealBeforeFinish() {
        if (mIsEditableState) {
            if (judgeIsSelectedFunctionsChanged()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(getResources().getString(R.string.tishixinxi));
                baseDialog.setContent("已添加功能有变动，是否保存设置？");
                baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Saving first means mIsEditedSuccessed already reflects this save when
                        // the result is checked.
                        callSaveEdit(TradeMainIconFunctionEditScreen.this);
                        if (isEditedSuccessed(TradeMainIconFunctionEditScreen.this)) {
                            setResult(17);
                        }
                        TradeMainIconFunctionEditScreen.this.finish();
                    }
                });
                baseDialog.setCancel(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Cancel drops the pending edits, but an earlier save in the same session
                        // still produces result 17.
                        if (isEditedSuccessed(TradeMainIconFunctionEditScreen.this)) {
                            setResult(17);
                        }
                        TradeMainIconFunctionEditScreen.this.finish();
                    }
                });
                baseDialog.setCancelable(false);
                baseDialog.show(TradeMainIconFunctionEditScreen.this);
            } else {
                if (mIsEditedSuccessed) {
                    setResult(17);
                }
                finish();
            }
        } else {
            if (mIsEditedSuccessed) {
                setResult(17);
            }
            finish();
        }
    }

    /**
     * Serves both the selected grid and each category grid; isSeletedMode picks delete behaviour
     * or add behaviour. The list passed in is used directly, so changes made through the activity
     * show up here once notified.
     */
    public class CategoryFunctionsAdapter extends RecyclerView.Adapter<CategoryFunctionsAdapter.ViewHolder> {
        private List<TradeFunction> trade_functions_list;
        private boolean isSeletedMode = false;

        public CategoryFunctionsAdapter(List<TradeFunction> list, boolean isSelectedMode) {
            trade_functions_list = list;
            isSeletedMode = isSelectedMode;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public ImageView stateIcon;
            public TextView nameText;

            public ViewHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.img_function);
                stateIcon = (ImageView) view.findViewById(R.id.img_function_state);
                nameText = (TextView) view.findViewById(R.id.tv_function_name);
            }
        }

        /**
         * Moves the item by successive adjacent swaps so the items in between shift by one. On [A,
         * B, C, D], moving 1 to 3 swaps 1 with 2, then 2 with 3, giving [A, C, D, B].
         */
        public void moveItem(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(trade_functions_list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(trade_functions_list, i, i - 1);
                }
            }
            // A single move notification lets the grid animate the move instead of rebinding every
            // cell.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trademain_iconfunction_edit_gridview_item_layout, viewGroup, false);
            // Every cell is given full column width and a fixed height from dip85.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dip85));
            view.setLayoutParams(layoutParams);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because drag moves change which item a
                    // holder shows. NO_POSITION means the holder has no current adapter position,
                    // and the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TradeFunction selectTradeFunction = trade_functions_list.get(position);
                    if (isEditableState(TradeMainIconFunctionEditScreen.this)) {
                        if (isSeletedMode) {
                            callDelFunction(TradeMainIconFunctionEditScreen.this, selectTradeFunction.getFunctionId());
                        } else {
                            // With 11 or more shortcuts, any category tap in edit mode shows the
                            // limit toast and returns.
                            if (getSelectedTradeFunctionList(TradeMainIconFunctionEditScreen.this).size() >= maxSelectedCount) {
                                showShortToast("添加功能已达上限，最多添加" + maxSelectedCount + "个。");
                                return;
                            }
                            // Category tiles that are already selected are ignored, so this path
                            // never adds a second copy of an ID.
                            if (!selectTradeFunction.isIsSelected()) {
                                callAddFunction(TradeMainIconFunctionEditScreen.this, selectTradeFunction.getFunctionId());
                            }
                        }
                    } else {
                        // Outside edit mode, both kinds of grid act as launchers for the tapped
                        // function.
                        TradeHelper.gotoTradeFunctionScreenById(TradeMainIconFunctionEditScreen.this, selectTradeFunction.getFunctionId());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            TradeFunction tradeFuction = trade_functions_list.get(position);
            viewHolder.icon.setImageResource(tradeFuction.getFunctionIconRes());
            // In edit mode, the selected grid shows a delete badge on every cell. Category cells
            // show the unadd badge when already chosen and the add badge otherwise. Outside edit
            // mode no badge is shown.
            if (isEditableState(TradeMainIconFunctionEditScreen.this)) {
                if (isSeletedMode) {
                    viewHolder.stateIcon.setImageResource(R.drawable.item_edit_del);
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                } else {
                    if (tradeFuction.isIsSelected()) {
                        viewHolder.stateIcon.setImageResource(R.drawable.item_edit_unadd);
                    } else {
                        viewHolder.stateIcon.setImageResource(R.drawable.item_edit_add);
                    }
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.stateIcon.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(tradeFuction.getFunctionName());
        }

        @Override
        public int getItemCount() {
            return trade_functions_list.size();
        }
    }

    /**
     * Appends to the end of the selected list, so new shortcuts land after the existing ones. It
     * then flags the matching function in each category, stopping at the first match within each
     * category.
     */
    private void addFunction(String functionId) {
        mSelectedTradeFunctionList.add(new TradeFunction(functionId, TradeHelper.getFunctionIconById(functionId)));
        for (int i = 0; i < mTradeFunctionCategoryList.size(); i++) {
            TradeFunctionCategory category = mTradeFunctionCategoryList.get(i);
            for (int j = 0; j < category.getFunctions().size(); j++) {
                if (functionId.equals(((TradeFunction) category.getFunctions().get(j)).getFunctionId())) {
                    ((TradeFunction) category.getFunctions().get(j)).setIsSelected(true);
                    break;
                }
            }
        }
        // The refresh makes the new tile appear and switches its category badge to unadd.
        updataView();
    }

    /**
     * Removes only the first entry with this ID, then clears the flag in every category that holds
     * it, so that tile can be added again.
     */
    private void delFunction(String functionId) {
        for (int i = 0; i < mSelectedTradeFunctionList.size(); i++) {
            if (functionId.equals(mSelectedTradeFunctionList.get(i).getFunctionId())) {
                mSelectedTradeFunctionList.remove(i);
                break;
            }
        }
        for (int i = 0; i < mTradeFunctionCategoryList.size(); i++) {
            TradeFunctionCategory category = mTradeFunctionCategoryList.get(i);
            for (int j = 0; j < category.getFunctions().size(); j++) {
                if (functionId.equals(((TradeFunction) category.getFunctions().get(j)).getFunctionId())) {
                    ((TradeFunction) category.getFunctions().get(j)).setIsSelected(false);
                    break;
                }
            }
        }
        updataView();
    }

    public class ItemDragCallback extends ItemTouchHelper.Callback {

        private CategoryFunctionsAdapter mAdapter;

        public ItemDragCallback(CategoryFunctionsAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            CategoryFunctionsAdapter adapter = (CategoryFunctionsAdapter) recyclerView.getAdapter();
            // Dragging is allowed in all four directions so tiles can move across rows of the
            // four-column grid as well as within a row. Swiping stays off.
            if (isEditableState(TradeMainIconFunctionEditScreen.this)) {
                int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            // Returning 0 outside edit mode turns dragging off completely.
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recycerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions are read from the holders at each step. The list is reordered right away,
            // so a save picks up the dragged order.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            mAdapter.moveItem(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                CategoryFunctionsAdapter.ViewHolder holder = (CategoryFunctionsAdapter.ViewHolder) viewHolder;
                // Tints the lifted cell while it is being dragged. clearView resets it to white
                // when the drag ends.
                holder.itemView.setBackgroundColor(Color.parseColor("#FDFDFE"));
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            CategoryFunctionsAdapter.ViewHolder holder = (CategoryFunctionsAdapter.ViewHolder) viewHolder;
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
            if ((dX != 0 && dY != 0) || isCurrentlyActive) {
                CategoryFunctionsAdapter adapter = (CategoryFunctionsAdapter) recyclerView.getAdapter();
            }
        }

    }


    /** 保存编辑顺序相对方法 */
    public static void callSaveEdit(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen) {
        // These static forwarders let the inner adapter, the drag callback and the dialog
        // listeners reach the activity's private fields and methods. Each one only reads a field
        // or calls the private method on the given instance.
        tradeMainIconFunctionEditScreen.saveEdit();
    }

    public static boolean isEditedSuccessed(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen) {
        return tradeMainIconFunctionEditScreen.mIsEditedSuccessed;
    }

    public static boolean isEditableState(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen) {
        return tradeMainIconFunctionEditScreen.mIsEditableState;
    }

    public static void callDelFunction(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen, String functionId) {
        tradeMainIconFunctionEditScreen.delFunction(functionId);
    }

    public static ArrayList getSelectedTradeFunctionList(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen) {
        // Returns the live list, not a copy, typed as a raw ArrayList. The only caller here reads
        // its size.
        return tradeMainIconFunctionEditScreen.mSelectedTradeFunctionList;
    }

    public static void callAddFunction(TradeMainIconFunctionEditScreen tradeMainIconFunctionEditScreen, String functionId) {
        tradeMainIconFunctionEditScreen.addFunction(functionId);
    }

}
