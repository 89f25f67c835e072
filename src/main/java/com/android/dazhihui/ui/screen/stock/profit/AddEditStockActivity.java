/*
 * Provides the screen for adding a stock to an entrust account, or for editing or deleting one,
 * and stores the result through ProfitRecordManager. When the intent has no stock name, init
 * treats the record as new. It then wires a SearchFragment to the name field and a custom
 * KeyboardUtil keyboard. The fragment reports the matching list size back to onListCountChanged
 * and the chosen stock back to onStockSelected. When editing, the fields are prefilled from the
 * intent extras, and the record comes from ProfitRecordManager.findStock. Save checks the cost and
 * the amount, then adds or updates the record and returns RESULT_OK.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.KeyboardUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.WriteableImageView;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

public class AddEditStockActivity extends BaseActivity implements View.OnClickListener, SearchFragment.OnStockSelectListener, SearchFragment.OnListCountListener {
    public String entrustName;
    public RelativeLayout header;
    public WriteableImageView headerLeftImg;
    public EditText inputAmountTxt;
    public String inputStockAmount;
    public String inputStockCode;
    public String inputStockCost;
    public String inputStockName;
    /**
     * True when the intent carried an empty or missing stock name. It decides whether search,
     * keyboard, add or update paths are used.
     */
    public boolean isNewRecord;
    /**
     * Created only for new records, so it stays null in edit mode; onConfigurationChanged and
     * onKeyDown check for that.
     */
    public KeyboardUtil mKeyHelper;
    public SearchFragment mSearchFragment;
    public Button mStockBtnDelete;
    public Button mStockBtnSave;
    public EditText mStockEditCost;
    public EditText mStockEditName;
    public FrameLayout mStockFlList;
    public LinearLayout mStockInputll;
    public ImageView mStockIvDelete;
    public TextView mStockTvCode;
    public TextView mStockTvName;
    public RelativeLayout mStockllSearch;
    public StockEntity stockRecord;
    /**
     * Last list size applied, already capped at 4; it starts at 0, so the first non-zero count
     * triggers a resize.
     */
    public int stockSeleteResultCount;
    public TextView titleTv;

    /**
     * Copies the pick into stockRecord, which is the only source of the name that save checks for
     * new records. It then swaps the search row for the read-only name and code row and hides the
     * keyboard and the list.
     */
    @Override
    public void onStockSelected(String name, String code, int marketType) {
        this.stockRecord.stockName = name;
        this.stockRecord.stockCode = code;
        this.stockRecord.marketType = marketType;
        this.mStockllSearch.setVisibility(View.GONE);
        this.mStockInputll.setVisibility(View.VISIBLE);
        this.mStockTvName.setText(name);
        this.mStockTvCode.setText(code);
        this.mKeyHelper.hideKeyboard();
        this.mStockFlList.setVisibility(View.GONE);
    }

    /**
     * For example, 7 results cap to 4; if 4 was already applied, nothing changes. 0 hides the
     * list, and a negative count changes no visibility but is still stored and applied to the
     * height.
     */
    @Override
    public void onListCountChanged(int listCount) {
        boolean z = false;
        if (listCount > 4) {
            listCount = 4;
        }
        if (this.stockSeleteResultCount != listCount) {
            if (listCount > 0) {
                if (this.mStockFlList.getVisibility() != View.VISIBLE) {
                    z = true;
                }
                if (z) {
                    this.mStockFlList.setVisibility(View.VISIBLE);
                }
            } else if (listCount == 0) {
                this.mStockFlList.setVisibility(View.GONE);
            }
            this.stockSeleteResultCount = listCount;
            ViewGroup.LayoutParams layoutParams = this.mStockFlList.getLayoutParams();
            // The height is the capped count, plus the pixel size of ChartMath.scale(count, 35,
            // 30, 2) in dp, minus 1.
            layoutParams.height = listCount + Functions.dpToPx(this, ChartMath.scale(this.stockSeleteResultCount, 35, 30, 2)) + -1;
            this.mStockFlList.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        if (lookface != null) {
            switch (lookface.ordinal()) {
                case 0:
                    this.header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
                    return;
                case 1:
                    this.header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Intent extras supply the name, code, cost and amount strings; only the name decides whether
     * this is a new record.
     */
    @Override
    public void init(Bundle bundle) {
        Intent intent = getIntent();
        this.inputStockAmount = intent.getStringExtra("stockAmount");
        this.inputStockCode = intent.getStringExtra("stockCode");
        this.inputStockCost = intent.getStringExtra("stockCost");
        this.inputStockName = intent.getStringExtra("stockName");
        this.entrustName = intent.getStringExtra("entrustName");
        this.isNewRecord = TextUtils.isEmpty(this.inputStockName);
        if (this.isNewRecord) {
            this.stockRecord = new StockEntity();
            this.stockRecord.entrustName = this.entrustName;
        } else {
            // Edit mode looks the stock up by entrust name and the code from the intent.
            this.stockRecord = ProfitRecordManager.findStock(this.entrustName, this.inputStockCode);
        }
        setContentView(R.layout.activity_add_stock);
        this.header = (RelativeLayout) findViewById(R.id.header);
        this.headerLeftImg = (WriteableImageView) findViewById(R.id.head_menu_left);
        this.titleTv = (TextView) findViewById(R.id.activity_title);
        RelativeLayout mStockLlName = (RelativeLayout) findViewById(R.id.ll_stock_name);
        TextView mStockTvNameLabel = (TextView) findViewById(R.id.tv_stock_name);
        LinearLayout mStockLlInputGroup = (LinearLayout) findViewById(R.id.input_viewgroup);
        this.mStockEditName = (EditText) findViewById(R.id.edit);
        this.mStockInputll = (LinearLayout) findViewById(R.id.ll_stock_input);
        this.mStockTvName = (TextView) findViewById(R.id.tv_stock_name_input);
        this.mStockTvCode = (TextView) findViewById(R.id.tv_stock_code);
        this.mStockIvDelete = (ImageView) findViewById(R.id.iv_delete);
        LinearLayout mStockLayoutllCost = (LinearLayout) findViewById(R.id.ll_money);
        TextView mStockTvCostSymbol = (TextView) findViewById(R.id.tv_money_symbol);
        this.mStockEditCost = (EditText) findViewById(R.id.et_money_amount);
        TextView mStockTvCostUnit = (TextView) findViewById(R.id.tv_money_unit);
        LinearLayout mStockllAmount = (LinearLayout) findViewById(R.id.ll_amount);
        this.inputAmountTxt = (EditText) findViewById(R.id.et_amount);
        LinearLayout mStockllBtnGroup = (LinearLayout) findViewById(R.id.ll_btn);
        this.mStockBtnDelete = (Button) findViewById(R.id.btn_delete);
        this.mStockBtnSave = (Button) findViewById(R.id.btn_save);
        this.mStockFlList = (FrameLayout) findViewById(R.id.fl_stock_list);
        this.mStockllSearch = (RelativeLayout) findViewById(R.id.searchstock_input);
        KeyboardView mStockViewKeyboard = (KeyboardView) findViewById(R.id.keyboard_view);
        if (this.isNewRecord) {
            getWindow().setSoftInputMode(3);
            // Keep the system soft keyboard from popping up; the custom keyboard is used instead
            try {
                // The method is looked up by reflection so the name field does not raise the
                // system keyboard; any failure is ignored and the screen goes on.
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this.mStockEditName, false);
            } catch (Exception e) {
            }
            // The fragment lives in the list frame and gets the edit text and keyboard helper by
            // direct field assignment; it also listens to the name field's text changes.
            this.mSearchFragment = new SearchFragment();
            this.mKeyHelper = new KeyboardUtil(this, this, this.mStockEditName);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_stock_list, this.mSearchFragment, this.mSearchFragment.getClass().getSimpleName());
            transaction.commit();
            this.mSearchFragment.editText = this.mStockEditName;
            this.mStockEditName.addTextChangedListener(this.mSearchFragment);
            this.mSearchFragment.keyboardHelper = this.mKeyHelper;
            this.mKeyHelper.showKeyboard();
            this.titleTv.setText("新建股票");
            this.mStockEditName.setOnTouchListener(new StockSearchTouchListener(this));
            this.mSearchFragment.onStockSelectListener = this;
            this.mSearchFragment.onListCountListener = this;
            // Edit mode shows the delete button, prefills every field from the intent, and locks
            // the stock name.
            this.inputAmountTxt.setOnTouchListener(new AmountTouchListener(this));
        } else {
            this.titleTv.setText("编辑股票");
            this.mStockBtnDelete.setVisibility(View.VISIBLE);
            this.mStockEditName.setText(this.inputStockName);
            this.mStockTvCode.setText(this.inputStockCode);
            this.inputAmountTxt.setText(this.inputStockAmount);
            this.mStockEditCost.setText(this.inputStockCost);
            this.mStockEditName.setEnabled(false);
            this.mStockBtnDelete.setVisibility(View.VISIBLE);
        }
        this.headerLeftImg.setOnClickListener(this);
        this.mStockBtnDelete.setOnClickListener(this);
        this.mStockBtnSave.setOnClickListener(this);
        this.mStockIvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_menu_left) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            if (this.isNewRecord) {
                // A new record needs a stock chosen in the search list; typed text alone leaves
                // stockRecord.stockName empty and triggers this toast.
                this.inputStockName = this.stockRecord.stockName;
                if (TextUtils.isEmpty(this.inputStockName)) {
                    Toast.makeText(this, "请输入股票名称或代码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            this.inputStockCost = this.mStockEditCost.getEditableText().toString().trim();
            if (TextUtils.isEmpty(this.inputStockCost)) {
                Toast.makeText(this, "请输入成本价", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unparsable cost becomes 0 and is then rejected by the check below.
            float cost = 0.0f;
            try {
                cost = Float.parseFloat(this.inputStockCost);
            } catch (NumberFormatException e) {
            }
            if (cost <= 0.0f) {
                Toast.makeText(this, "成本价大于0", Toast.LENGTH_SHORT).show();
                return;
            }
            this.inputStockAmount = this.inputAmountTxt.getEditableText().toString().trim();
            if (TextUtils.isEmpty(this.inputStockAmount)) {
                Toast.makeText(this, "请输入股票数量", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unparsable amounts such as "1.5" become 0 and are saved as 0; only empty text is
            // rejected.
            int tmpAmount = 0;
            try {
                tmpAmount = Integer.parseInt(this.inputStockAmount);
            } catch (NumberFormatException e2) {
            }
            this.stockRecord.cost = this.inputStockCost;
            this.stockRecord.amount = tmpAmount;
            // New records are added and existing ones are updated; both paths return RESULT_OK
            // (-1).
            if (this.isNewRecord) {
                ProfitRecordManager.addStock(this.stockRecord);
            } else {
                ProfitRecordManager.updateStock(this.stockRecord);
            }
            setResult(-1);
            finish();
        } else if (v.getId() == R.id.btn_delete) {
            ProfitRecordManager.deleteStock(this.stockRecord);
            setResult(-1);
            finish();
        } else if (v.getId() == R.id.iv_delete) {
            this.mStockInputll.setVisibility(View.GONE);
            this.mStockEditName.setText("");
            this.mStockllSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-binds the custom keyboard to the name field and hides it; this does nothing in edit mode,
     * where no helper exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mKeyHelper != null) {
            this.mKeyHelper.setEditText(this.mStockEditName);
            this.mKeyHelper.hideKeyboard();
        }
    }

    /**
     * Only the back key (code 4) is handled, and every path returns false. If the custom keyboard
     * is showing, back hides it instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return false;
        }
        if (this.mKeyHelper == null || !this.mKeyHelper.isShow()) {
            finish();
            return false;
        }
        this.mKeyHelper.setEditText(this.mStockEditName);
        this.mKeyHelper.hideKeyboard();
        return false;
    }
}
