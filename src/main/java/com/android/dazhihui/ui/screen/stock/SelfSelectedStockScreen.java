/*
 * Shows the user's selected stocks as a sortable table in one of three column sets, chosen by mode
 * 101, 106 or 107, and fills it from network replies. init binds the views and takes the mode from
 * the intent. switchMode and resetTableLayout set requestType, headers and the sortable columns.
 * requestSelfStockData sends the codes in blocks of 50 through one reused NioRequest, and
 * handleResponse decodes each reply for the current type into rows found or created by code,
 * placing each row with autoSortData. mDataList, selectedCol, sortType and requestType are shared
 * by all of these, and a header click re-sorts the whole list through onClickSortData.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.scroll.ScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Serves as its own header title creator, its own header-button listener and the click listener
 * for the menu and mode views bound in init.
 */
public class SelfSelectedStockScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    /**
     * Intent extra key; init reads the same literal "mode".
     */
    public static final String BUNDLE_KEY_MODE = "mode";
    /**
     * Mode values held in mCurrentMode. The code compares against the literals 101, 106 and 107,
     * and switchMode is only called with those three.
     */
    public static final int MODE_MINE_DDE = 106;
    public static final int MODE_MINE_STOCK = 101;
    public static final int MODE_MINE_ZJL = 107;
    public static final int MODE_MINE_ZXBJ = 109;
    /**
     * Request sub-types written into each block and required of each reply. All three have bit 15
     * set, which makes handleResponse read a trailing loan byte in every record.
     */
    private static final int REQ_TYPE_MINEDDE = 34944;
    private static final int REQ_TYPE_MINESTOCK = 33273;
    private static final int REQ_TYPE_MINEZJL = 38032;
    /**
     * Block size for requestSelfStockData, which uses the same 50 as a literal.
     */
    public static final int SELF_STOCK_MAX = 50;
    private int[] ids;
    private View mLeftMenu;
    private View mModeDDEMenu;
    private View mModeStockMenu;
    private View mModeZJLMenu;
    private NioRequest mRequest;
    private View mRightMenu;
    private View mSearchMenu;
    private TableLayoutGroup mTableLayout;
    private DzhHeader mTitle;
    /**
     * 0 sorts the selected column in descending order and any other value sorts it ascending;
     * clicking the same header again toggles it.
     */
    private byte sortType;
    private String[] titleNames;
    /**
     * The 107 default only lasts when init finds no intent, because otherwise the extra (default
     * 101) replaces it.
     */
    private int mCurrentMode = 107;
    /**
     * Written into every request block and compared with the type echoed in replies;
     * resetTableLayout sets it from the mode.
     */
    private int requestType = 33273;
    /**
     * Column titles for the current mode; their count sizes the row arrays created in
     * getTableDataByCode.
     */
    private String[] headers = null;
    /**
     * Per-column sortability; both sort methods do nothing when selectedCol is outside this array
     * or marks a column that cannot be clicked.
     */
    private boolean[] canClick = null;
    /**
     * -1 means no sort column, so incoming rows keep their arrival order.
     */
    private int selectedCol = -1;
    private String title = "";
    /**
     * Rows in display order, shared by the reply parser, both sort methods and the table refresh;
     * it is cleared on a mode switch and on resume.
     */
    private List<TableLayoutGroup.TableLayoutData> mDataList = new LinkedList();
    private StockController mStockController = StockController.getInstance();
    private SelfSelectedStockManager mSSSMgr = SelfSelectedStockManager.getInstance();

    /**
     * Moves a just-updated row up to the first earlier position whose sort-column value it should
     * precede, so an ordered list stays ordered as replies arrive; a row is never moved down.
     * Example in descending order with values 5, 3, 1 and the new row 4 at index 3: at i=0 the
     * test 5<4 fails, at i=1 the test 3<4 holds, so the row moves to index 1, giving 5, 4, 3, 1.
     */
    private void autoSortData(TableLayoutGroup.TableLayoutData newData) {
        int col = this.selectedCol;
        if (col >= 0) {
            boolean[] clickable = this.canClick;
            if (col < clickable.length && clickable[col]) {
                // Only rows before the row's current index are compared, so a freshly appended row
                // is compared with every other row.
                int oldPosition = this.mDataList.indexOf(newData);
                for (int i = 0; i < oldPosition; i++) {
                    String value1 = this.mDataList.get(i).rowData[this.selectedCol];
                    String value2 = newData.rowData[this.selectedCol];
                    double nn2 = 0.0d;
                    try {
                        // Cell text becomes a number: a trailing 万 multiplies by 10000, a trailing
                        // 亿 by 100000000, and a trailing % is dropped. For example, "1.5万" gives
                        // 15000 and "3.2%" gives 3.2.
                        if (value1.endsWith("万")) {
                            nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 10000.0d;
                        } else if (value1.endsWith("亿")) {
                            nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 1.0E8d;
                        } else if (value1.endsWith("%")) {
                            nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1));
                        } else {
                            nn2 = Double.parseDouble(value1);
                        }
                    } catch (NumberFormatException e) {
                    }
                    double nn = 0.0d;
                    try {
                        if (value2.endsWith("万")) {
                            nn = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 10000.0d;
                        } else if (value2.endsWith("亿")) {
                            nn = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 1.0E8d;
                        } else if (value2.endsWith("%")) {
                            nn = Double.parseDouble(value2.substring(0, value2.length() - 1));
                        } else {
                            nn = Double.parseDouble(value2);
                        }
                    } catch (NumberFormatException e2) {
                    }
                    // Descending: the row goes before the first row with a smaller value, so it
                    // stays behind rows of equal value.
                    if (this.sortType == 0) {
                        if (nn2 < nn) {
                            this.mDataList.remove(newData);
                            this.mDataList.add(i, newData);
                            return;
                        }
                    } else if (nn2 > nn) {
                        this.mDataList.remove(newData);
                        this.mDataList.add(i, newData);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Finds the row whose first attached object equals the code, or appends a new one sized to the
     * current headers. This means a code that appears again in a later reply updates its row
     * instead of adding a duplicate. In both cases every cell is reset to "--" and every color to
     * -1 before the parser fills them, so columns a mode never sets show the placeholder.
     */
    private TableLayoutGroup.TableLayoutData getTableDataByCode(String code) {
        TableLayoutGroup.TableLayoutData data = null;
        Iterator<TableLayoutGroup.TableLayoutData> it = this.mDataList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TableLayoutGroup.TableLayoutData d = it.next();
            if (code.equals(d.attachObj[0])) {
                data = d;
                break;
            }
        }
        if (data == null) {
            data = new TableLayoutGroup.TableLayoutData();
            data.attachObj = new Object[]{code};
            data.rowData = new String[this.headers.length];
            data.rowColor = new int[this.headers.length];
            this.mDataList.add(data);
        }
        Arrays.fill(data.rowData, "--");
        Arrays.fill(data.rowColor, -1);
        return data;
    }

    /**
     * Re-sorts the whole list after a header click with an exchange sort: each position i is
     * compared with every later j and swapped when out of order, so after pass i the extreme
     * remaining value sits at i. Descending example with 1, 3, 2: pass 0 swaps 1 and 3, giving 3,
     * 1, 2; pass 1 swaps 1 and 2, giving 3, 2, 1.
     */
    private void onClickSortData() {
        int col = this.selectedCol;
        if (col >= 0) {
            boolean[] clickable = this.canClick;
            if (col < clickable.length && clickable[col]) {
                int i = 0;
                while (i < this.mDataList.size() - 1) {
                    int j = i + 1;
                    while (j < this.mDataList.size()) {
                        // Values are parsed the same way as in autoSortData, with unparsable text
                        // counting as 0.
                        String value1 = this.mDataList.get(i).rowData[this.selectedCol];
                        String value2 = this.mDataList.get(j).rowData[this.selectedCol];
                        double nn2 = 0.0d;
                        try {
                            if (value1.endsWith("万")) {
                                nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 10000.0d;
                            } else if (value1.endsWith("亿")) {
                                nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 1.0E8d;
                            } else if (value1.endsWith("%")) {
                                nn2 = Double.parseDouble(value1.substring(0, value1.length() - 1));
                            } else {
                                nn2 = Double.parseDouble(value1);
                            }
                        } catch (NumberFormatException e) {
                        }
                        double nn3 = 0.0d;
                        try {
                            if (value2.endsWith("万")) {
                                nn3 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 10000.0d;
                            } else if (value2.endsWith("亿")) {
                                nn3 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 1.0E8d;
                            } else if (value2.endsWith("%")) {
                                nn3 = Double.parseDouble(value2.substring(0, value2.length() - 1));
                            } else {
                                nn3 = Double.parseDouble(value2);
                            }
                        } catch (NumberFormatException e2) {
                        }
                        // A nonzero sortType swaps larger values backward (ascending); 0 swaps
                        // them forward (descending).
                        if (this.sortType != 0) {
                            if (nn2 > nn3) {
                                TableLayoutGroup.TableLayoutData tmp = this.mDataList.get(i);
                                List<TableLayoutGroup.TableLayoutData> list = this.mDataList;
                                list.set(i, list.get(j));
                                this.mDataList.set(j, tmp);
                            }
                        } else if (nn2 < nn3) {
                            TableLayoutGroup.TableLayoutData tmp2 = this.mDataList.get(i);
                            List<TableLayoutGroup.TableLayoutData> list2 = this.mDataList;
                            list2.set(i, list2.get(j));
                            this.mDataList.set(j, tmp2);
                        }
                        j++;
                    }
                    i++;
                }
                // The table is redrawn here because no reply triggers a refresh after a header
                // click.
                this.mTableLayout.refreshData(this.mDataList, 0);
            }
        }
    }

    /**
     * Sets the request type, headers and sortable columns for the current mode, logs a usage
     * statistic per mode, then clears the rows and the sort state. The canClick lengths 16, 10 and
     * 8 match the columns handleResponse fills for each mode: 0-15, 0-9 and 0-7.
     */
    private void resetTableLayout() {
        int i = this.mCurrentMode;
        if (i == 101) {
            Functions.statisticsUserAction("", 1001);
            this.requestType = 33273;
            this.selectedCol = -1;
            // Column 0, the text column read right after the code, is not sortable in any mode.
            this.canClick = new boolean[]{false, true, true, false, false, true, true, false, false, true, true, true, true, true, true, true};
            this.headers = getResources().getStringArray(R.array.cash_table_header);
        } else if (i == 106) {
            Functions.statisticsUserAction("", 1126);
            this.requestType = 34944;
            this.selectedCol = -1;
            this.headers = getResources().getStringArray(R.array.level2_table_header);
            this.canClick = new boolean[]{false, true, true, true, true, true, true, true, true, true};
        } else if (i == 107) {
            Functions.statisticsUserAction("", 1125);
            this.requestType = 38032;
            this.selectedCol = -1;
            this.headers = getResources().getStringArray(R.array.sv_table_header);
            this.canClick = new boolean[]{false, true, true, true, true, true, true, true};
        }
        // Old rows must go because getTableDataByCode reuses rows found by code, and a row sized
        // for 8 columns would be too short for the 16 that mode 101 writes.
        this.mDataList.clear();
        this.mTableLayout.resetTableLayout();
        this.mTableLayout.setHeaderColumn(this.headers);
        this.mTableLayout.setColumnClickable(this.canClick);
        // Sorting returns to descending with no selected column, and the header is told no column
        // is selected.
        this.sortType = 0;
        this.mTableLayout.setSelectedColumn(this.selectedCol, false);
    }

    /**
     * Marks the mode view matching mCurrentMode as selected and the other two as not; it does
     * nothing until init has bound all three views.
     */
    private void switchMenuText() {
        View view = this.mModeStockMenu;
        if (view != null && this.mModeDDEMenu != null && this.mModeZJLMenu != null) {
            int i = this.mCurrentMode;
            if (i == 101) {
                view.setSelected(true);
                this.mModeDDEMenu.setSelected(false);
                this.mModeZJLMenu.setSelected(false);
            } else if (i == 106) {
                view.setSelected(false);
                this.mModeDDEMenu.setSelected(true);
                this.mModeZJLMenu.setSelected(false);
            } else if (i == 107) {
                view.setSelected(false);
                this.mModeDDEMenu.setSelected(false);
                this.mModeZJLMenu.setSelected(true);
            }
        }
    }

    /**
     * resetTableLayout must run before requestSelfStockData so the new requestType goes into the
     * request; otherwise handleResponse would drop the replies as belonging to another type.
     */
    private void switchMode(int mode) {
        this.mCurrentMode = mode;
        switchMenuText();
        resetTableLayout();
        requestSelfStockData();
    }

    @Override
    public boolean OnChildClick(View v) {
        int tag = ((Integer) v.getTag()).intValue();
        if (tag != 0) {
            if (tag == 2) {
                this.mTitle.setMoreRefresh(true);
                this.mTitle.showProgress();
                requestSelfStockData();
            } else if (tag == 3) {
                startActivity(new Intent(this, SearchStockActivity.class));
            }
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        if (mLookFace != null) {
            switch (mLookFace) {
                case BLACK:
                    if (this.mTableLayout != null) {
                        this.mTableLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_bg));
                        this.mTableLayout.changeLookFace(mLookFace);
                    }
                    if (this.mTitle != null) {
                        this.mTitle.changeLookFace(mLookFace);
                        return;
                    }
                    return;
                case WHITE:
                    if (this.mTableLayout != null) {
                        this.mTableLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_bg));
                        this.mTableLayout.changeLookFace(mLookFace);
                    }
                    if (this.mTitle != null) {
                        this.mTitle.changeLookFace(mLookFace);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context c, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 8232;
        titleObjects.mTitle = c.getResources().getString(R.string.home_group_self_stock);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mTitle = header;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse != null) {
            // Only replies to this screen's own request hide the progress indicator.
            if (request == this.mRequest) {
                this.mTitle.hideProgress();
            }
            NioResponse.ResponseData data = nioResponse.getData();
            if (data != null) {
                // 2955 is the same protocol number that requestSelfStockData builds its blocks
                // with.
                if (data.protocolType == 2955) {
                    ParseResponse res = new ParseResponse(data.data);
                    int subPro = res.readShort();
                    int typ = res.readShort();
                    // Replies with another sub-protocol, or with a type other than the current
                    // mode's, are dropped; for example, a late reply for the previous mode after
                    // switchMode.
                    if (subPro != 107 || typ != this.requestType) {
                        return;
                    }
                    res.readShort();
                    int len = res.readShort();
                    if (typ == 33273) {
                        for (int i = 0; i < len; i++) {
                            String code = res.readString();
                            TableLayoutGroup.TableLayoutData newData = getTableDataByCode(code);
                            String[] rowData = newData.rowData;
                            int[] rowColor = newData.rowColor;
                            rowData[0] = res.readString();
                            rowColor[0] = -25600;
                            // Reads must keep this exact order and width, including values that
                            // are thrown away, because each read advances the shared cursor in the
                            // reply.
                            int priceCount = res.readByte();
                            int type = res.readByte();
                            int close = res.readInt();
                            res.readInt();
                            int last = res.readInt();
                            int hightest = res.readInt();
                            int lowest = res.readInt();
                            int totalAmount = res.readInt();
                            res.readShort();
                            int srcTotal = res.readInt();
                            int lb = res.readShort();
                            int change = res.readShort();
                            int zf = res.readShortWithSign();
                            int signedPercent = res.readShortWithSign();
                            int dk = res.readByte();
                            int mainIn = res.readIntWithSign();
                            int mainOut = res.readIntWithSign();
                            boolean isLoanable = false;
                            boolean hasLoanFlag = false;
                            // Bit 15 of the type decides whether a loan byte follows. 33273 has it
                            // set, so the byte is read for every record here.
                            if (((typ >>> 15) & 1) != 0) {
                                hasLoanFlag = true;
                            }
                            if (hasLoanFlag && (res.readByte() & 1) == 1) {
                                isLoanable = true;
                            }
                            // The price, rate and change columns take their color from the last
                            // price compared with close.
                            rowData[1] = Drawer.formatPrice(last, priceCount);
                            rowColor[1] = Drawer.getColor(last, close);
                            rowData[2] = Drawer.formatRate4(last, close);
                            rowColor[2] = rowColor[1];
                            rowData[3] = Drawer.formatDelta2(last, close, priceCount);
                            rowColor[3] = rowColor[1];
                            rowData[4] = Drawer.formatPrice(close, priceCount);
                            rowColor[4] = -1;
                            rowData[5] = Functions.formatNumStringBase(Drawer.parseLong(srcTotal));
                            rowColor[5] = -256;
                            // The amount is multiplied by 10000 in long arithmetic before
                            // formatting, so 12 becomes 120000.
                            rowData[6] = Functions.formatNumStringBase(((long) Drawer.parseLong(totalAmount)) * 10000);
                            rowColor[6] = -16711681;
                            rowData[7] = Drawer.formatPrice(hightest, priceCount);
                            rowColor[7] = Drawer.getColor(hightest, close);
                            rowData[8] = Drawer.formatPrice(lowest, priceCount);
                            rowColor[8] = Drawer.getColor(lowest, close);
                            rowData[9] = Drawer.formatPercent2(hightest - lowest, close);
                            rowColor[9] = -1;
                            rowData[10] = Drawer.formatIncreasedRate(zf, rowData[1]);
                            // zf is offset by 10000 and passed with 10000 as the base, so -50 is
                            // passed as 9950 against 10000.
                            rowColor[10] = Drawer.getColor(zf + 10000, 10000);
                            rowData[11] = Drawer.formatRateHuge1000_2(change);
                            rowColor[11] = -256;
                            rowData[12] = Drawer.formatPrice(lb, 2);
                            rowColor[12] = -1;
                            // The value arrives in hundredths and is divided by 100, so 256 shows
                            // as 2.56.
                            rowData[13] = Drawer.formatNumberWithDecimal(((float) signedPercent) / 100.0f, 2);
                            rowColor[13] = Drawer.getColor(signedPercent);
                            rowData[14] = Drawer.formatRateHuge1000_2(mainIn);
                            rowColor[14] = -256;
                            rowData[15] = Drawer.formatRateHuge1000_2(mainOut);
                            rowColor[15] = -1;
                            // A dk of exactly 1 changes the first column's color to -1, and any
                            // positive dk also sets markStar below.
                            if (dk == 1) {
                                rowColor[0] = -1;
                            }
                            // stockType and loannable, together with column 0 and the attached
                            // code, feed the StockVo built when a row is clicked.
                            newData.stockCode = Functions.getRealCode(code);
                            newData.stockType = type;
                            newData.loannable = isLoanable;
                            if (dk > 0) {
                                newData.markStar = true;
                            } else {
                                newData.markStar = false;
                            }
                            autoSortData(newData);
                        }
                    } else {
                        // 34944 has bits 15, 11 and 7 set; only bit 15 is tested, so every record
                        // here ends with a loan byte.
                        if (typ == 34944) {
                            for (int i2 = 0; i2 < len; i2++) {
                                String code2 = res.readString();
                                TableLayoutGroup.TableLayoutData newData2 = getTableDataByCode(code2);
                                String[] rowData2 = newData2.rowData;
                                int[] rowColor2 = newData2.rowColor;
                                rowData2[0] = res.readString();
                                rowColor2[0] = -25600;
                                // The fields up to the last price have the same layout as in type
                                // 33273, but the three ints after it are discarded.
                                int priceCount2 = res.readByte();
                                int type2 = res.readByte();
                                int close2 = res.readInt();
                                res.readInt();
                                int last2 = res.readInt();
                                res.readInt();
                                res.readInt();
                                res.readInt();
                                int dk2 = res.readByte();
                                // Seven fields fill columns 1-7: the first five with three
                                // decimals and the last two bytes with none. All seven share one
                                // fixed color set in the loop below.
                                rowData2[1] = Drawer.formatPrice(res.readShortWithSign(), 3);
                                rowData2[2] = Drawer.formatPrice(res.readShortWithSign(), 3);
                                rowData2[3] = Drawer.formatPrice(res.readIntWithSign(), 3);
                                rowData2[4] = Drawer.formatPrice(res.readIntWithSign(), 3);
                                rowData2[5] = Drawer.formatPrice(res.readIntWithSign(), 3);
                                rowData2[6] = Drawer.formatPrice(res.readByte(), 0);
                                rowData2[7] = Drawer.formatPrice(res.readByte(), 0);
                                for (int k = 1; k < 8; k++) {
                                    rowColor2[k] = -4144960;
                                }
                                // The last price and its rate against close go into columns 8 and
                                // 9, after the seven fields.
                                rowData2[8] = Drawer.formatPrice(last2, priceCount2);
                                rowColor2[8] = Drawer.getColor(last2, close2);
                                rowData2[9] = Drawer.formatRate4(last2, close2);
                                rowColor2[9] = rowColor2[8];
                                if (dk2 == 1) {
                                    rowColor2[0] = -1;
                                }
                                boolean isLoanable2 = false;
                                if (((typ >>> 15) & 1) != 0 && (res.readByte() & 1) == 1) {
                                    isLoanable2 = true;
                                }
                                newData2.stockCode = Functions.getRealCode(code2);
                                newData2.stockType = type2;
                                newData2.loannable = isLoanable2;
                                if (dk2 > 0) {
                                    newData2.markStar = true;
                                } else {
                                    newData2.markStar = false;
                                }
                                autoSortData(newData2);
                            }
                        } else if (typ == 38032) {
                            int i4 = 0;
                            while (i4 < len) {
                                String code3 = res.readString();
                                TableLayoutGroup.TableLayoutData newData3 = getTableDataByCode(code3);
                                String[] rowData3 = newData3.rowData;
                                int[] rowColor3 = newData3.rowColor;
                                rowData3[0] = res.readString();
                                rowColor3[0] = -25600;
                                int priceCount3 = res.readByte();
                                int type3 = res.readByte();
                                int close3 = res.readInt();
                                res.readInt();
                                int last3 = res.readInt();
                                res.readInt();
                                res.readInt();
                                // The sixth int of the record becomes et3, used in columns 2 and
                                // 5.
                                long et3 = Drawer.parseLong(res.readInt());
                                int js = 0;
                                if (((typ >>> 4) & 1) != 0) {
                                    js = res.readShort();
                                }
                                int dk3 = res.readByte();
                                if (((typ >>> 10) & 1) != 0) {
                                    res.readInt();
                                    res.readInt();
                                    res.readInt();
                                    res.readInt();
                                }
                                long buy_total = 0;
                                long sell_total = 0;
                                if (((typ >>> 12) & 1) != 0) {
                                    buy_total = Drawer.parseLongWithSign(res.readInt());
                                    sell_total = Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                    Drawer.parseLongWithSign(res.readInt());
                                }
                                // rz is buy minus sell and is shown with its sign in column 1.
                                // Column 2 shows its absolute value as a percentage of et3; for
                                // example, buy 300 and sell 500 give rz -200, and 200 is measured
                                // against et3.
                                long rz = buy_total - sell_total;
                                String bi = Drawer.formatPercent(Math.abs(rz), et3);
                                if (dk3 == 1) {
                                    rowColor3[0] = -1;
                                }
                                rowData3[1] = Functions.formatNumStringWan(rz);
                                rowColor3[1] = Drawer.getColor(rz);
                                rowData3[3] = Functions.formatNumStringWan(buy_total);
                                rowColor3[3] = -65536;
                                rowData3[4] = Functions.formatNumStringWan(sell_total);
                                rowColor3[4] = -11753174;
                                rowData3[2] = bi;
                                rowColor3[2] = rowColor3[1];
                                // et3 is shown in column 5 after being multiplied by 10000.
                                rowData3[5] = Functions.formatNumStringBase(10000 * et3);
                                rowColor3[5] = -16711681;
                                // Column 7 is "--" when the last price formats as "--". Otherwise
                                // js is offset by 10000 and formatted as a rate against 10000, so
                                // js 150 becomes 10150 against 10000, and % is then appended.
                                if (Drawer.formatPrice(last3, priceCount3).equals("--")) {
                                    rowData3[7] = "--";
                                } else {
                                    rowData3[7] = Drawer.formatRate4(js + 10000, 10000);
                                }
                                if (!"--".equals(rowData3[7])) {
                                    rowData3[7] = rowData3[7] + "%";
                                }
                                rowColor3[7] = -16711681;
                                // Column 6 gets % appended unless the rate came back as the
                                // placeholder.
                                rowData3[6] = Drawer.formatRate4(last3, close3);
                                if (!"--".equals(rowData3[6])) {
                                    rowData3[6] = rowData3[6] + "%";
                                }
                                rowColor3[6] = Drawer.getColor(last3, close3);
                                boolean isLoanable3 = false;
                                if (((typ >>> 15) & 1) != 0 && (res.readByte() & 1) == 1) {
                                    isLoanable3 = true;
                                }
                                newData3.stockCode = Functions.getRealCode(code3);
                                newData3.stockType = type3;
                                newData3.loannable = isLoanable3;
                                if (dk3 > 0) {
                                    newData3.markStar = true;
                                } else {
                                    newData3.markStar = false;
                                }
                                autoSortData(newData3);
                                i4++;
                            }
                        }
                    }
                    res.close();
                }
                // The redraw also happens for replies with other protocol numbers, but only while
                // the selected-stock list is not empty.
                if (this.mSSSMgr.getSelfStockVectorSize() > 0) {
                    this.mTableLayout.refreshData(this.mDataList, 0);
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        if (request == this.mRequest) {
            this.mTitle.hideProgress();
        }
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.self_stock_activity);
        this.mLeftMenu = findViewById(R.id.head_menu_left);
        this.mLeftMenu.setOnClickListener(this);
        this.mRightMenu = findViewById(R.id.head_menu_right);
        this.mRightMenu.setOnClickListener(this);
        this.mSearchMenu = findViewById(R.id.head_menu_more);
        this.mSearchMenu.setOnClickListener(this);
        this.mModeStockMenu = findViewById(R.id.mode_stock);
        this.mModeStockMenu.setOnClickListener(this);
        this.mModeDDEMenu = findViewById(R.id.mode_dde);
        this.mModeDDEMenu.setOnClickListener(this);
        this.mModeZJLMenu = findViewById(R.id.mode_zjl);
        this.mModeZJLMenu.setOnClickListener(this);
        this.mTitle = (DzhHeader) findViewById(R.id.tablelayout_title);
        this.mTitle.setOnHeaderButtonClickListener(this);
        this.mTitle.create(this, this);
        this.mTableLayout = (TableLayoutGroup) findViewById(R.id.table_tableLayout);
        this.mTableLayout.setContinuousLoading(true);
        this.mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int unMasked) {
                SelfSelectedStockScreen.this.mTableLayout.finishLoading();
            }

            @Override
            public void loadingUp() {
                if (SelfSelectedStockScreen.this.mSSSMgr.getSelfStockVectorSize() > 0) {
                    SelfSelectedStockScreen.this.mTitle.showProgress();
                    SelfSelectedStockScreen.this.requestSelfStockData();
                    return;
                }
                SelfSelectedStockScreen.this.mTableLayout.finishLoading();
            }
        });
        this.mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {

            @Override
            public void onScrollYChange(int x, int y) {
            }

            @Override
            public int resetFirstPosition(int firstPos) {
                return ScrollUtil.clampScrollOffset(this, firstPos);
            }
        });
        this.mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onTableHeaderClick(int column) {
                boolean isSorted = false;
                if (SelfSelectedStockScreen.this.selectedCol == column) {
                    SelfSelectedStockScreen selfSelectedStockScreen = SelfSelectedStockScreen.this;
                    selfSelectedStockScreen.sortType = (byte) (selfSelectedStockScreen.sortType == 0 ? 1 : 0);
                } else {
                    SelfSelectedStockScreen.this.selectedCol = column;
                    SelfSelectedStockScreen.this.sortType = (byte) 0;
                }
                TableLayoutGroup tableLayout = SelfSelectedStockScreen.this.mTableLayout;
                if (SelfSelectedStockScreen.this.sortType != 0) {
                    isSorted = true;
                }
                tableLayout.setSelectedColumn(column, isSorted);
                SelfSelectedStockScreen.this.onClickSortData();
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowDataModel, int column, int row) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData rowDataModel, int row) {
                int index;
                List<TableLayoutGroup.TableLayoutData> dataList = SelfSelectedStockScreen.this.mTableLayout.getDataModel();
                Vector<StockVo> stockList = new Vector<>();
                int index2 = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    TableLayoutGroup.TableLayoutData data = dataList.get(i);
                    if (data == rowDataModel) {
                        index = i;
                    } else {
                        index = index2;
                    }
                    stockList.add(new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable));
                    index2 = index;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockList.get(index2));
                LinkageJumpUtil.gotoStockChart(SelfSelectedStockScreen.this, stockList, index2, bundle);
            }
        });
        final MarketDataBase marketDB = MarketDataBase.getInstance();
        // The flag is loaded from MarketDataBase only while the controller still holds 0.
        if (this.mStockController.getShowPopTitle() == 0) {
            this.mStockController.setShowPopTitle(marketDB.getInt("SHOW_MINE_STOCK_POP"));
        }
        // If it is still 0, the flag is set to 1 and stored, so later entries skip this branch;
        // the runnable posted with a 100 ms delay has an empty body.
        if (this.mStockController.getShowPopTitle() == 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 100);
            this.mStockController.setShowPopTitle(1);
            marketDB.put("SHOW_MINE_STOCK_POP", this.mStockController.getShowPopTitle());
        }
        marketDB.close();
        Intent lit = getIntent();
        if (lit != null) {
            // A missing extra falls back to 101, so the field's 107 default applies only when
            // there is no intent at all.
            this.mCurrentMode = lit.getIntExtra("mode", 101);
        }
        // Both calls read mCurrentMode; the menu state is set first, then the table.
        switchMenuText();
        resetTableLayout();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (request == this.mRequest) {
            this.mTitle.hideProgress();
            showShortToast(R.string.request_data_exception);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_menu_left) {
            finish();
        } else if (id == R.id.head_menu_right) {
            startActivity(new Intent(this, SearchStockActivity.class));
        } else if (id == R.id.head_menu_more) {
            this.mTitle.setMoreRefresh(true);
            this.mTitle.showProgress();
            requestSelfStockData();
        } else if (id == R.id.mode_stock) {
            switchMode(101);
        } else if (id == R.id.mode_dde) {
            switchMode(106);
        } else if (id == R.id.mode_zjl) {
            switchMode(107);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The table is cleared and redrawn before reloading, so only codes in the new replies
        // reappear. With no selected stocks the table stays empty and nothing is sent.
        super.onResume();
        this.mDataList.clear();
        this.mTableLayout.refreshData(this.mDataList, 0);
        if (this.mSSSMgr.getSelfStockVectorSize() > 0) {
            this.mTitle.showProgress();
            requestSelfStockData();
        }
    }

    /**
     * Splits the selected codes into blocks of 50 and sends them as sub-requests of one
     * NioRequest, each carrying sub-protocol 107 and the current requestType. For 120 codes the
     * ranges requested are 0-49, 50-99 and 100-149, so three sub-requests are built.
     */
    public void requestSelfStockData() {
        int size = this.mSSSMgr.getSelfStockVectorSize();
        if (size > 0) {
            int index = 0;
            List<WrapRequest> request_list = new ArrayList<>();
            // one sub-request per block of 50 codes
            while (true) {
                WrapRequest request = new WrapRequest(2955);
                request.writeShort(107);
                request.writeShort(this.requestType);
                request.writeVector(this.mSSSMgr.getSelfStockCodeVector(index, (index + 50) - 1));
                request_list.add(request);
                int index2 = index + 50;
                // The loop stops once the next start reaches size; for 100 codes, the start 50 is
                // below 100 but the start 100 is not, so two blocks are built.
                if (index2 >= size) {
                    break;
                }
                index = index2;
            }
            // The request is created, registered and passed to setAutoRequest only once, then
            // reused. handleResponse, handleTimeout and netException recognise their own replies
            // by comparing against it.
            if (this.mRequest == null) {
                this.mRequest = new NioRequest();
                this.mRequest.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
                registRequestListener(this.mRequest);
                setAutoRequest(this.mRequest);
            }
            // Replacing the wrapped list each time makes the reused request carry the current mode
            // and code blocks.
            this.mRequest.setWrapRequest(request_list);
            sendRequest(this.mRequest);
        }
    }
}
