/*
 * Lets the user pick and order the trade functions shown on the trade menu, with separate lists
 * for the normal and the margin entrust mode. The chosen ids come from a static DelegateDataBase
 * array and appear in a four-column RecyclerView that can be reordered by dragging. The full set
 * of functions comes from a resource array and appears in a ListView, with each entry flagged as
 * chosen or not. The header's right button toggles an edit state: while editing, tapping a grid
 * item removes it and tapping an unchosen list item appends it; otherwise taps open that
 * function's screen. Leaving the edit state saves any change, and every exit path sets result 18
 * if a save happened.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多交易页面 对列表功能进行编辑
 */
public class TradeMainListFunctionEditScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    // 已选功能列表
    private ArrayList<String> mSelectedTradeFunctionList;
    // 存一份临时的数据，用于判断更改是不是进行过保存
    private ArrayList<String> mSelectedTradeFunctionListTemp;

    // 全部功能列表
    private ArrayList<TradeFunction> mAllTradeFunctionList;
    /**
     * Both adapters hold the activity's own list objects rather than copies, so changes made
     * through delFunction, addFunction and moveItem show up directly in what they display.
     */
    private CategoryFunctionsAdapter mSelectedTradeFunctionsAdapter;
    private ListFunctionsAdapter mAllTradeFunctionsAdapter;

    private DzhHeader mDzhHeader;
    private RecyclerView mRvSelectedFunctions;
    private NoScrollListView mListVewAllFunctions;

    // 是否是编辑状态
    private boolean mIsEditableState = false;

    /**
     * Read once when the activity is constructed, so the mode stays fixed for its whole lifetime
     * and picks which stored array and resource array are used.
     */
    private boolean mIsPutongMode = TradeHelper.entrust_mode == 0;

    /**
     * Set only when saveEdit actually writes a change; it stays true for the rest of the activity,
     * so every exit path reports result 18 even if later edits are discarded.
     */
    private boolean mIsEditedSuccessed;

    /**
     * The order matters: initData uses the views found by findViews, and registerListener's
     * handler reads mAllTradeFunctionsAdapter, which initData creates.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trademain_listfunction_edit_layout);
        findViews();
        initData();
        registerListener();
    }

    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.dzhheader);
        mRvSelectedFunctions = (RecyclerView) findViewById(R.id.recyclerview_selected_functions);
        mListVewAllFunctions = (NoScrollListView) findViewById(R.id.listview);
    }

    private void initData() {
        // Passes this activity both as the title creator and as the listener for the header's
        // buttons, matching the two interfaces it implements.
        mDzhHeader.create(this, this);

        // 查询用户已设置的功能，list的顺序即为用户设置的表中功能的顺序
        mSelectedTradeFunctionList = new ArrayList<String>();

        String[] array = mIsPutongMode ? DelegateDataBase.TRADE_LIST_FUNCTION_LIST : DelegateDataBase.MARGIN_LIST_FUNCTION_LIST;
        for (int i = 0; i < array.length; i++) {
            if(!array[i].equals(getResources().getString(R.string.trade_function_id_12))){
                mSelectedTradeFunctionList.add(array[i]);
            }
        }

        // ArrayList.clone makes a shallow copy and the elements are immutable Strings, so later
        // adds, removes and swaps on the live list leave this snapshot unchanged.
        mSelectedTradeFunctionListTemp = (ArrayList<String>) mSelectedTradeFunctionList.clone();

        GridLayoutManager layoutManager = new GridLayoutManager(TradeMainListFunctionEditScreen.this, 4);
        mRvSelectedFunctions.setLayoutManager(layoutManager);
        mSelectedTradeFunctionsAdapter = new CategoryFunctionsAdapter(mSelectedTradeFunctionList);
        mRvSelectedFunctions.setAdapter(mSelectedTradeFunctionsAdapter);
        mRvSelectedFunctions.setHasFixedSize(true);
        mRvSelectedFunctions.setNestedScrollingEnabled(false);

        // Dragging is attached to the grid only; ItemDragCallback refuses every movement unless
        // the edit state is on.
        ItemTouchHelper.Callback callback = new ItemDragCallback(mSelectedTradeFunctionsAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRvSelectedFunctions);

        // 查询的是所有可选功能列表，列表的顺序为系统设定的顺序，定义在资源数组中
        mAllTradeFunctionList = new ArrayList<TradeFunction>();
        // mSelectedTradeFunctionList must already be filled at this point, because each
        // TradeFunction's chosen flag is computed from it. For example, if the stored list is [A,
        // C], resource entries A, B, C get the flags true, false, true.
        String[] stringArray = mIsPutongMode ? getResources().getStringArray(R.array.TradeMenuMainFunctions) : getResources().getStringArray(R.array.MarginMenuMainFunctions);
        for (int i = 0; i < stringArray.length; i++) {
            if(!stringArray[i].equals(getResources().getString(R.string.trade_function_id_12))){
                mAllTradeFunctionList.add(new TradeFunction(stringArray[i], isThisFunctionSelected(stringArray[i])));
            }
        }

        mAllTradeFunctionsAdapter = new ListFunctionsAdapter(mAllTradeFunctionList);
        mListVewAllFunctions.setAdapter(mAllTradeFunctionsAdapter);
        mListVewAllFunctions.setBackgroundColor(Color.WHITE);
        mListVewAllFunctions.setDivider(null);
        mListVewAllFunctions.setPadding((int)getResources().getDimension(R.dimen.dip15),0, 0, 0);
    }

    /**
     * 判断mSelectedTradeFunctionList中是否包含此交易功能id
     */
    private boolean isThisFunctionSelected(String id) {
        // A null or empty list, or a null id, counts as not chosen instead of failing.
        if (mSelectedTradeFunctionList == null || mSelectedTradeFunctionList.size() == 0 || id == null) {
            return false;
        } else {
            for (int i = 0; i < mSelectedTradeFunctionList.size(); i++) {
                if (id.equals(mSelectedTradeFunctionList.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 已选功能与上次保存时相比是否有变动
     */
    private boolean judgeIsSelectedFunctionsChanged() {
        // The comparison is ordered, so a drag that only reorders also counts as a change. For
        // example, [A, B] against the snapshot [B, A] has equal sizes but differs at index 0, so
        // the method returns true.
        if(mSelectedTradeFunctionListTemp.size()!=mSelectedTradeFunctionList.size()){
            return true;
        } else {
            for(int i = 0; i < mSelectedTradeFunctionList.size(); i++){
                String tem1 = mSelectedTradeFunctionListTemp.get(i);
                String tem2 = mSelectedTradeFunctionList.get(i);
                if(!tem1.equals(tem2)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 已选功能中删除功能
     * 
     * @param id_function
     *            要删除的功能标识
     */
    private void delFunction(String id_function) {
        // List.remove(Object) removes only the first matching id. The matching TradeFunction is
        // then unflagged so the list view shows its add icon again; the loop stops at the first
        // match.
        mSelectedTradeFunctionList.remove(id_function);

        for (int i = 0; i < mAllTradeFunctionList.size(); i++) {
            if (mAllTradeFunctionList.get(i).getFunctionId().equals(id_function)) {
                mAllTradeFunctionList.get(i).setIsSelected(false);
                break;
            }
        }
    }

    /**
     * 已选功能中添加功能
     * 
     * @param id_function
     *            要添加的功能标识
     */
    private void addFunction(String id_function) {
        // The id is appended at the end of the grid. Nothing here checks for duplicates, so
        // callers must pass only ids that are not already chosen, as the list click handler does.
        mSelectedTradeFunctionList.add(id_function);

        for (int i = 0; i < mAllTradeFunctionList.size(); i++) {
            if (mAllTradeFunctionList.get(i).getFunctionId().equals(id_function)) {
                mAllTradeFunctionList.get(i).setIsSelected(true);
                break;
            }
        }
    }

    /**
     * 刷新已选功能与全部可供选择功能的items
     */
    private void updataView() {
        // Every add or remove changes both lists, so both adapters are refreshed together.
        if (null == mSelectedTradeFunctionsAdapter)
            return;
        mSelectedTradeFunctionsAdapter.notifyDataSetChanged();
        mAllTradeFunctionsAdapter.notifyDataSetChanged();
    }

    private void registerListener() {
        mListVewAllFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeFunction tradeFunction = (TradeFunction) mAllTradeFunctionsAdapter.getItem(position);
                // While editing, tapping an item that is already chosen does nothing; a chosen
                // function can only be removed from the grid.
                if (mIsEditableState) {
                    if (!tradeFunction.isIsSelected()) {
                        addFunction(tradeFunction.getFunctionId());
                        updataView();
                    }
                } else {
                    // Outside the edit state the list works as a launcher and opens the tapped
                    // function's screen.
                    TradeHelper.gotoTradeFunctionScreenById(TradeMainListFunctionEditScreen.this,
                            ((TradeFunction) mAllTradeFunctionsAdapter.getItem(position)).getFunctionId());
                }
            }
        });

    }

    /**
     * Copies the current order into a new array, replaces the static array for the active mode,
     * and persists it with a save code that depends on the mode. The snapshot is then refreshed so
     * that later change checks compare against what was just saved.
     */
    private void saveEdit() {
        if (!judgeIsSelectedFunctionsChanged()) {
            return;// 未进行过更改，不需要进行下一步保存
        }
        mIsEditedSuccessed = true;
        int size = mSelectedTradeFunctionList.size();
        String[] temp = new String[size];
        for (int i = 0; i < size; i++) {
            temp[i] = mSelectedTradeFunctionList.get(i);
        }

        if (mIsPutongMode) {
            DelegateDataBase.TRADE_LIST_FUNCTION_LIST = temp;
            DelegateDataBase.getInstance().save(64);
        } else {
            DelegateDataBase.MARGIN_LIST_FUNCTION_LIST = temp;
            DelegateDataBase.getInstance().save(66);

        }
        mSelectedTradeFunctionListTemp = (ArrayList<String>) mSelectedTradeFunctionList.clone();
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header tags its buttons: tag 0 is the back button and tag 3 is the right-hand title
        // button.
        switch ((Integer) v.getTag()) {
            // 返回按钮
            case 0:
                dealBeforeFinish();
                break;
            // 标题区按钮
            case 3: {
                // Leaving the edit state saves right away, which is why dealBeforeFinish only
                // prompts while still editing. updataView is needed in both branches because the
                // grid's delete markers and the list's icons depend on the state.
                if (mIsEditableState) {
                    mIsEditableState = false;
                    mDzhHeader.setRightText("编辑");
                    saveEdit();
                } else {
                    mIsEditableState = true;
                    mDzhHeader.setRightText("完成");
                }
                updataView();
            }
                break;
        }

        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        // The initial right-hand text matches the non-edit state that mIsEditableState starts in.
        objects.style = 16424;
        objects.mListener = this;
        objects.mTitle = "更多交易";
        objects.mRightStr = "编辑";
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Replaces the header reference found in findViews with the instance the header hands
        // back.
        mDzhHeader = header;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false here leaves finishing to dealBeforeFinish,
        // which may show the dialog first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBeforeFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出前处理：编辑状态下有未保存的变动时提示是否保存
     */
    public void dealBeforeFinish() {
        // Prompts only when the edit state is on and the list differs from the snapshot. Confirm
        // saves and then finishes. Cancel discards unsaved edits but still reports earlier saves
        // from this session.
        if (mIsEditableState && judgeIsSelectedFunctionsChanged()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setContent("已添加功能有变动，是否保存设置？");
            dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    saveEdit();
                    if (mIsEditedSuccessed) {
                        setResult(18);
                    }
                    finish();
                }
            });

            dialog.setCancel(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (mIsEditedSuccessed) {
                        setResult(18);
                    }
                    finish();
                }
            });

            // The dialog cannot be dismissed without a choice, so one of the two finish paths
            // always runs.
            dialog.setCancelable(false);
            dialog.show(TradeMainListFunctionEditScreen.this);
        } else {
            if (mIsEditedSuccessed) {
                setResult(18);
            }
            finish();
        }
    }

    /**
     * Backs the grid with the activity's chosen-id list itself, so reordering done by moveItem
     * changes the exact list that saveEdit writes out.
     */
    public class CategoryFunctionsAdapter extends RecyclerView.Adapter<CategoryFunctionsAdapter.ViewHolder> {

        private List<String> trade_functions_list;

        public CategoryFunctionsAdapter(List<String> trade_functions_list) {
            this.trade_functions_list = trade_functions_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trademain_listfunction_edit_gridview_item_layout, parent, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dip45));
            view.setLayoutParams(lp);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the item is bound, so
                    // after drags and removals the click acts on the item currently shown;
                    // NO_POSITION is returned while a layout update is still pending.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String function_mark = trade_functions_list.get(position);
                    if (mIsEditableState) {
                        delFunction(function_mark);
                        updataView();
                    } else {
                        TradeHelper.gotoTradeFunctionScreenById(TradeMainListFunctionEditScreen.this, function_mark);
                    }
                }
            });

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rlItem;
            public ImageView imgFunctionState;
            public TextView tvFunction;

            public ViewHolder(View view) {
                super(view);
                this.rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
                this.imgFunctionState = (ImageView) view.findViewById(R.id.img_function_state);
                this.tvFunction = (TextView) view.findViewById(R.id.tv_function);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String id = trade_functions_list.get(position);
            String name = TradeHelper.getFunctionNameById(id);
            holder.tvFunction.setText(name);
            // The delete marker on each grid item is visible only in the edit state; INVISIBLE
            // keeps the item's layout space.
            if (mIsEditableState) {
                holder.imgFunctionState.setVisibility(View.VISIBLE);
            } else {
                holder.imgFunctionState.setVisibility(View.INVISIBLE);
            }
            holder.tvFunction.setText(name);
        }

        @Override
        public int getItemCount() {
            return trade_functions_list.size();
        }

        /**
         * 更换item位置
         *
         * @param a
         *            比较位置
         * @param b
         *            被比较位置
         */
        public void moveItem(int a, int b) {
            // Moves the item with adjacent swaps so the items in between shift by one. For
            // example, [A, B, C, D] with a=1 and b=3 becomes [A, C, B, D] and then [A, C, D, B],
            // which matches the single notifyItemMoved(1, 3).
            if (a < b) {
                for (int i = a; i < b; i++) {
                    Collections.swap(trade_functions_list, i, i + 1);
                }
            } else {
                for (int i = a; i > b; i--) {
                    Collections.swap(trade_functions_list, i, i - 1);
                }
            }
            notifyItemMoved(a, b);
        }
    }

    public class ItemDragCallback extends ItemTouchHelper.Callback {
        private CategoryFunctionsAdapter mAdapter;

        public ItemDragCallback(CategoryFunctionsAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        /**
         * <p>
         * area: 包括Item之间的间隔区域 swipe: 滑动, drag: 拖拽
         * </p>
         * <p>
         * <b>Item是否可以被拖动：</b> 返回UP、DOWN、UP|DOWN，表示是否可进行拖动(上下拖拽)
         * </p>
         * <p>
         * <b>Item是否可以被滑动:</b> 返回Left、Right、Left|Right，表示是否可进行侧滑(左右滑)
         * </p>
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            CategoryFunctionsAdapter adapter = (CategoryFunctionsAdapter) recyclerView.getAdapter();
            // Outside the edit state both flag sets are zero, so no drag can start.
            if (!mIsEditableState) {
                return makeMovementFlags(0, 0);
            }
            int position = viewHolder.getLayoutPosition();
            // In a grid, neighbours lie in all four directions, so dragging is allowed every way;
            // swipe flags are zero, so onSwiped is never triggered.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * Item被拖动时回调此函数
         *
         * @return item是否需要更新
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // onMove fires once for each target the dragged item passes over, so a long drag
            // reorders the list step by step using the current adapter positions.
            int sourcePos = source.getAdapterPosition();
            int targetPos = target.getAdapterPosition();

            int fromPos = source.getLayoutPosition();

            mAdapter.moveItem(sourcePos, targetPos);

            // Returning true tells ItemTouchHelper that the move was applied to the data.
            return true;
        }

        /**
         * Item被滑动时回调此函数
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        /**
         * 对Item拖拽时不管上下左右都不会改变Item的坐标，
         * 只能通过在ItemTouchHelper.onChildDrawOver()或者ItemTouchHelper.onChildDraw()
         * 中调用RecyclerView.ViewHolder.itemView.setTranslationX(),RecyclerView.ViewHolder.itemView.setTranslationY()去改变坐标，
         * 当手指抬起时Item会回到原点（0,0）。若想让Item停留在拖拽松开时停留位置，
         * 需要执行RecyclerView.ViewHolder.itemView. setTranslationX(ViewHolder.itemview. getX()),
         * RecyclerView.ViewHolder.itemView.setTranslationY(ViewHolder.itemview. getY())
         * 代码
         */
        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if ((dX != 0 && dY != 0) || isCurrentlyActive) {
                CategoryFunctionsAdapter adapter = (CategoryFunctionsAdapter) recyclerView.getAdapter();
            }
        }

        /**
         * ItemViewHolder选中状态改变时动作
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // When a drag starts, the lifted item gets the R.color.none background; clearView sets
            // it back to white when the finger is released.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                CategoryFunctionsAdapter.ViewHolder vh = (CategoryFunctionsAdapter.ViewHolder) viewHolder;
                vh.rlItem.setBackgroundColor(getResources().getColor(R.color.none));
            }
        }

        /**
         * Item被手指放开的时候动作
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            CategoryFunctionsAdapter.ViewHolder holder = (CategoryFunctionsAdapter.ViewHolder) viewHolder;
            holder.rlItem.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Backs the list view with mAllTradeFunctionList itself, so the chosen flags set by
     * addFunction and delFunction show up after notifyDataSetChanged; each item id is simply its
     * position.
     */
    public class ListFunctionsAdapter extends BaseAdapter {

        private ArrayList<TradeFunction> all_trade_functions_list;

        public ListFunctionsAdapter(ArrayList<TradeFunction> all_trade_functions_list) {
            this.all_trade_functions_list = all_trade_functions_list;
        }

        @Override
        public int getCount() {
            return all_trade_functions_list.size();
        }

        @Override
        public Object getItem(int index) {
            return all_trade_functions_list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ListItemViewHolder holder = null;
            // Recycled rows keep their view lookups in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trademain_listfunction_edit_listview_item_layout, null);
                holder = new ListItemViewHolder();
                holder.imgFunctionState = (ImageView) convertView.findViewById(R.id.img_function_state);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            } else {
                holder = (ListItemViewHolder) convertView.getTag();
            }
            holder.tvName.setText(all_trade_functions_list.get(index).getFunctionName());
            holder.tvTip.setText(all_trade_functions_list.get(index).getFunctionTip());
            // While editing, the icon shows whether the function is chosen or can be added;
            // outside editing every row shows the same third drawable.
            if (mIsEditableState) {
                if (all_trade_functions_list.get(index).isIsSelected()) {
                    holder.imgFunctionState.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_gou));
                } else {
                    holder.imgFunctionState.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_add));
                }
            } else {
                holder.imgFunctionState.setImageDrawable(getResources().getDrawable(R.drawable.icon_plate_more));
            }

            return convertView;
        }

        public class ListItemViewHolder {
            public ImageView imgFunctionState;
            public TextView tvName;
            public TextView tvTip;
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The header is passed the new face as well, in addition to the base class handling.
        mDzhHeader.changeLookFace(face);
    }

}
