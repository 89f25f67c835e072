/*
 * Shows a checkable table of margin contracts and submits the checked ones for extension.
 * onCreateView wires the views, sets a default date range and sends the paged 12952 query.
 * handleResponse turns each page into table rows and records the paging state (nextKey,
 * hasMoreData, str1972) that the loading listener uses for later pages. The extension button
 * gathers the checked rows into callBack and selectCount. It then opens one or more confirmation
 * dialogs, which lead either to sendRequest18404 or to ApproriatenessManager, whose success
 * callback also ends in sendRequest18404. A successful 18404 reply shows the server message and
 * reloads the table from the first page.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements ApproriatenessListener so that ApproriatenessManager can report back through the
 * approriateness* callbacks at the end of the class; only approriatenessSuccess leads on to the
 * 18404 submission.
 */
public class MarginContractExtensionEntrust extends TradeTabViewBaseFragment implements ApproriatenessManager.ApproriatenessListener{
    /**
     * Row count for a fresh query; pages fetched by scrolling down ask for PAGE_SIZE / 2, which is
     * 10 rows.
     */
    private static final int PAGE_SIZE = 20;

    public TableLayoutGroup tableLayout;
    private LinearLayout mLlDateStart, mLlDateEnd;
    private Button mBtnQuery, mBtnChooseAll, mBtnReverseAll, mBtnZq;

    // 查询数据
    private TradeNioRequest queryRequest = null;
    // 合约展期18404
    private TradeNioRequest Request18404 = null;
    // 12992请求
    private TradeNioRequest request_12992 = null;

    /**
     * Set by the row click listener and bounds-checked in isConfirm, but only when the list show
     * mode is 0.
     */
    private int mClickedRow = 0; // 被点击的行号

    /**
     * Months here are 1-based; each place that opens a DatePickerDialog subtracts 1, because the
     * picker uses 0-based months.
     */
    private int mStartYear, mStartMonth, mStartDay, // 开始日期
            mEndYear, mEndMonth, mEndDay; // 结束日期

    /**
     * Read from the intent extra "sdxjym" in initViews; when not null, sendRequest18404 sends it
     * as field 6225.
     */
    private String str6225;

    private TextView mTvDateStart, mTvDateEnd;

    /**
     * Row data from the most recent row click, read by isConfirm to fill the detail dialog.
     */
    private TableLayoutGroup.TableLayoutData taladata;

    /**
     * 对话框开始日期
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Turns the picker's 0-based month into 1-based and packs the date as year*10000 +
        // month*100 + day. For example, month index 2 and day 5 add 305, so a four-digit year
        // always gives an eight-digit string that compares correctly as text against eDate.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mStartYear = year;
            mStartMonth = monthOfYear + 1;
            mStartDay = dayOfMonth;
            // 更新日期显示内容
            mTvDateStart.setText("" + mStartYear + "-" + mStartMonth + "-"
                    + mStartDay);
            sDate = (mStartYear * 10000 + mStartMonth * 100 + mStartDay) + "";
        }
    };

    /**
     * 对话框结束日期
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Same packing as the start listener, but it updates eDate and the end label.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear + 1;
            mEndDay = dayOfMonth;
            // 更新日期显示内容
            mTvDateEnd.setText("" + mEndYear + "-" + mEndMonth + "-" + mEndDay);
            eDate = (mEndYear * 10000 + mEndMonth * 100 + mEndDay) + "";
        }
    };

    /**
     * Picks the extension button by configuration. Margin flag 10 or flag 8662 uses confirmButton
     * and hides the date row. Other configurations use btn_zq and hide confirmButton. Both ids
     * reach the same branch of oncLickListener.
     */
    private void findViews(View view) {
        tableLayout = (TableLayoutGroup) view.findViewById(R.id.tableLayout);
        mLlDateStart = (LinearLayout) view.findViewById(R.id.ll_start_date);
        mLlDateEnd = (LinearLayout) view.findViewById(R.id.ll_end_date);
        mBtnQuery = (Button) view.findViewById(R.id.btn_query);
        mTvDateStart = (TextView) view.findViewById(R.id.tv_start_date);
        mTvDateEnd = (TextView) view.findViewById(R.id.tv_end_date);
        mBtnChooseAll = (Button)view.findViewById(R.id.chooseAll);
        mBtnReverseAll = (Button)view.findViewById(R.id.reverseAll);
        if (DzhConstCustom.getMarginGtflag() == 10||
        		DzhConstCustom.getFlag() == 8662) {
        	mBtnZq = (Button)view.findViewById(R.id.confirmButton);
        	LinearLayout contractExtension_DateLayout = (LinearLayout)view.findViewById(R.id.contractExtension_DateLayout);
        	contractExtension_DateLayout.setVisibility(View.GONE);//隐藏日期选择等布局
		}else {
			mBtnZq = (Button)view.findViewById(R.id.btn_zq);
			Button confirmButton = (Button)view.findViewById(R.id.confirmButton);
        	confirmButton.setVisibility(View.GONE);//默认隐藏确认按钮
		}
    }

    /**
     * Paging state sent with the next 12952 query: number goes out as field 1277 and new_beginID
     * as offset field 1206. str1972 holds a value copied from the previous page and is sent back
     * as field 1972.
     */
    public int number = PAGE_SIZE;
    private int new_beginID = 0;
    private String str1972;
    private String[] HEADERS_SHOW;
    private String[] FIELDS_SHOW;

    /**
     * Must run after findViews, because it writes to the date labels and configures tableLayout.
     * Each date string is split with substring(0, 4), (4, 6) and (6, 8), so TradeHelper.getDate
     * must return at least eight characters.
     */
    private void initViews() {
        // 获取传递过来的数据
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            str6225 = extras.getString("sdxjym");
        }
        // 设置日期选取器的初始化日期
        sDate = TradeHelper.getDate(0);
        // The default range runs from today to 30 days ahead; flag 8659 moves the start back 10
        // days.
        if (DzhConstCustom.getFlag() == 8659) {
            sDate = TradeHelper.getDate(-10);
        }
        mStartYear = Integer.parseInt(sDate.substring(0, 4));
        mStartMonth = Integer.parseInt(sDate.substring(4, 6));
        mStartDay = Integer.parseInt(sDate.substring(6, 8));
        mTvDateStart.setText(""+mStartYear+"-"+mStartMonth+"-"+mStartDay);
        eDate = TradeHelper.getDate(30);
        mEndYear = Integer.parseInt(eDate.substring(0, 4));
        mEndMonth = Integer.parseInt(eDate.substring(4, 6));
        mEndDay = Integer.parseInt(eDate.substring(6, 8));
        mTvDateEnd.setText(""+mEndYear+"-"+mEndMonth+"-"+mEndDay);
        // 设置表头
        String[][] arrays = AWalkingDictionary.getHeadersAndFields("12953");
        HEADERS_SHOW = arrays[0];
        FIELDS_SHOW = arrays[1];
        if (HEADERS_SHOW == null || FIELDS_SHOW == null) {
            HEADERS_SHOW = new String[]{""};
            FIELDS_SHOW = new String[]{""};
        }
        // 设置字段
        tableLayout.setCanCheck(true);
        tableLayout.setHeaderColumn(HEADERS_SHOW);
        tableLayout.setPullDownLoading(false);
        tableLayout.setColumnClickable(null);
        tableLayout.setContinuousLoading(false);
        tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setDrawHeaderSeparateLine(false);
        tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        tableLayout.setLeftPadding(25);

        tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        tableLayout.setFirstColumnColorDifferent(true);
        // A row click remembers the row index and its data before opening the detail dialog.
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData rowData, int row) {
                mClickedRow = row;
                taladata = rowData;
                MarginContractExtensionEntrust.this.isConfirm(row);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData rowData, int row, int col) {
            }

            @Override
            public void onTableHeaderClick(int col) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData rowData) {
            }
        });
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int currentSize) {
                // With no nextKey from the server (-1), scrolling fetches 10 more rows from the
                // current size only while hasMoreData is set. With a nextKey, the offset moves to
                // currentSize only while currentSize is still below nextKey.
                if (nextKey == -1) {
                    if (hasMoreData) {
                        number = PAGE_SIZE / 2;
                        new_beginID = currentSize;
                        sendTableRequest(false);
                    } else {
                        tableLayout.finishLoading();
                    }
                } else {
                    if (currentSize >= nextKey) {
                        tableLayout.finishLoading();
                    } else {
                        number = PAGE_SIZE / 2;
                        new_beginID = currentSize;
                    }
                    sendTableRequest(false); // 下拉刷新不显示进度对话框
                }
            }

            @Override
            public void loadingUp() {
                number = PAGE_SIZE;
                new_beginID = 0;
                sendTableRequest(false); // 上拉更新不显示进度对话框
            }
        });
        mBtnQuery.setOnClickListener(oncLickListener);
        mBtnZq.setOnClickListener(oncLickListener);
        mLlDateStart.setOnClickListener(oncLickListener);
        mLlDateEnd.setOnClickListener(oncLickListener);
        mBtnChooseAll.setOnClickListener(oncLickListener);
        mBtnReverseAll.setOnClickListener(oncLickListener);
    }

    /**
     * Builds a detail dialog that pairs header i with column value i for every field index; the
     * confirm button only closes the dialog.
     */
    private void isConfirm(int row) {
        if(DzhConstCustom.getListShowMode() == 0) {
            if(mClickedRow < 0 || mClickedRow >= (tableLayout.getDataModel()).size()) {
                return;
            }
        }
        String[] rowData = taladata.rowData;
        if(rowData == null) {
            return;
        }
        DialogModel model = DialogModel.create();
        for(int i = 0, len = FIELDS_SHOW.length; i < len; i++) {
            String key = HEADERS_SHOW[i]+":";
            String value = rowData[i];
            model.add(key, value);
        }

        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("详细信息");
        dialog.setTableContent(model.getTableList());
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Eight-digit date strings sent as fields 1022 and 1023. sendTableRequest empties both for
     * margin flag 10 or flag 8662, and two empty strings pass the start-after-end check.
     */
    private String sDate = "", eDate = "";
    /**
     * Filled together in the extension click branch, one callBack entry per counted row, so
     * selectCount equals callBack.size(). sendRequest18404 reads the first selectCount entries,
     * and callBack is emptied after a successful 18404 reply.
     */
    private int selectCount = 0;
    private List<String> callBack = new ArrayList<String>();

    public String[][] data = null;
    public int[][] colors = null;

    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // A plain string comparison is enough here because both dates have eight digits; a
            // start later than the end stops the query.
            if (vId == R.id.btn_query) {
                String startDate = sDate;
                String endDate = eDate;
                if (startDate.compareTo(endDate) > 0) {
                    promptTrade("　　起始日期不能比结束日期晚。");
                    return;
                }
                refreshTable();
            } else if (vId == R.id.btn_zq || vId == R.id.confirmButton) {
            	//合约展期确定按钮
                selectCount = 0;
                callBack.clear();
                DialogModel model = DialogModel.create();
                double h285 = 0;
                for (int i = 0; i < tableLayout.getDataModel().size(); i++) {
                    if (tableLayout.isChecked(i)) {
                        Hashtable<String, String> local = getmTradeData(i);
                        h285 = h285 + Util.getSafeDouble(Functions.nonNull(local.get("1921")));
                        model.add("证券名称:", local.get("1037"));
                        // The due-date line is skipped for flag 8662. Flag 8628 adds the field
                        // 6188 line only when that value is not empty.
                        if (DzhConstCustom.getFlag() != 8662) {
							model.add("归还截止日期:", local.get("1621"));
						}
                        if (DzhConstCustom.getFlag() == 8628
                        		&& !TextUtils.isEmpty(Functions.nonNull(local.get("6188")))) {
							model.add("合约编号:", local.get("1911"));
							model.add("展期后负债到期日期:", local.get("6188"));
						}else {
							model.add("合约编号:", local.get("1911"));
						}
                        callBack.add(Functions.nonNull(local.get("1800")));
                        selectCount++;
                    }
                }
                String hyMessage = "";
                // Only flag 8624 gets a summary line. For example, two checked rows with 1.5 and
                // 2.25 in field 1921 give a count of 2 and a total of 3.75.
                if (DzhConstCustom.getFlag() == 8624) {
					hyMessage = "共计"+selectCount+"笔合约需要申请展期，未归还利息共计"+h285+"元，请确认！";
				}
                // Checked after the loop, so a click with nothing checked shows a toast and sends
                // nothing.
                if (selectCount == 0) {
                    showShortToast("请选择您要展期的合约");
                    return;
                }
                // Flags 8646 and 8626 go straight to the confirmation dialog, and so does 8660.
                // Every other flag first shows a tip whose text depends on the flag; confirming
                // the tip opens the confirmation dialog.
                if (DzhConstCustom.getFlag() != 8646
                		&& DzhConstCustom.getFlag() != 8626) {
                    Resources resource = getResources();
                    String content = "";
                    if (DzhConstCustom.getFlag() == 8628) {
                    	content = resource.getString(R.string.margin_contract_tip1);
					}else if(DzhConstCustom.getFlag() == 8624){
						content = resource.getString(R.string.nanjing_margin_contract_tip1);
						
					}else {
						content = resource.getString(R.string.margin_contract_tip);
					}
                    if (DzhConstCustom.getFlag() == 8660) {
                        showConfirmDialog(model.getTableList(),hyMessage);
                    }else {
                        final BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("温馨提示");
                        dialog.setContent(content);
                        // The message is copied into a final local so the anonymous listener can
                        // capture it.
                        final String message = hyMessage;
                        dialog.setConfirm(getString(R.string.confirm),
                                new BaseDialog.DialogListener() {

                                    @Override
                                    public void onListener() {
                                        dialog.dismiss();
                                        showConfirmDialog(model.getTableList(), message);
                                    }
                                });
                        dialog.setCancel(getString(R.string.cancel), null);
                        dialog.show(getActivity());
                    }
                } else {
                    showConfirmDialog(model.getTableList(),hyMessage);
                }
            }else if(vId == R.id.ll_start_date) {
                // Opens each picker on the currently stored date, turning the month back into
                // 0-based form.
                new DatePickerDialog(getActivity(),
                        AlertDialog.THEME_HOLO_LIGHT, mStartDateSetListener,
                        mStartYear, mStartMonth - 1, mStartDay).show();
            }else if (vId == R.id.ll_end_date) {
                new DatePickerDialog(getActivity(),
                        AlertDialog.THEME_HOLO_LIGHT, mEndDateSetListener,
                        mEndYear, mEndMonth - 1, mEndDay).show();
            }else if (vId == R.id.chooseAll) {
                // Select-all and invert-selection act only on the checkbox state; nothing is sent
                // until the extension button is pressed.
                tableLayout.setAllChecked(true);
            }else if (vId == R.id.reverseAll) {
                tableLayout.setReverseChecked();
            }
        }
    };

    /**
     * Builds one multi-item 18404 packet with an item for each selected contract. Each item
     * carries that contract's field 1800 value from callBack and fixed values for 1552 and 2315.
     * The caller decides field 6225: showConfirmDialog passes str6225, showCaidaTip passes null,
     * and approriatenessSuccess passes the questionnaire result.
     */
    private void sendRequest18404(String str) {
        // 18404 合约展期委托
        DataHolder holder = TradeHelper.getDataHolder("18404");
        if (str != null) {
            holder.setString("6225", str);
        }
        holder.multiDataBegin(selectCount);
        for (int i = 0; i < selectCount; i++) {
            holder.multiDataItemBegin(i);
            holder.setMultiDataItemString("1800", callBack.get(i)).setMultiDataItemString("1552", "1").setMultiDataItemString("2315", "0");
            holder.multiDataItemEnd(i);
        }
        holder.multiDataEnd(selectCount);
        // Keeping the request in Request18404 lets handleResponse recognise its reply by identity;
        // true shows the progress dialog.
        TradePack[] packs = new TradePack[] { new TradePack(holder.getMultiData()) };
        Request18404 = new TradeNioRequest(packs);
        registRequestListener(Request18404);
        sendRequest(Request18404, true);
    }

    /** 显示合约展期风险提示*/
    private void showCaidaTip(){
        // Reads the tip JSON stored under TIP_JSON and takes the info and flag_id of the first
        // hyzq entry of the first tip. Any exception from parsing or the nested lookups is
        // swallowed, leaving empty content and a null title.
        final String tip = SharedPreferencesUtil.getInstance(getActivity()).getString("TIP_JSON");
        List<TipJson> tipList = null;
        String infoStr = "";
        String titleStr = null;
        try {
            Gson gson = new Gson();
            tipList = gson.fromJson(tip, new TypeToken<List<TipJson>>() {}.getType());
            if (tipList != null && tipList.size() > 0) {
                infoStr = tipList.get(0).getData().getHyzq().get(0).getInfo();
                titleStr = tipList.get(0).getData().getHyzq().get(0).getFlag_id();
            }
        } catch (Exception e) {
        }

        BaseDialog tipDialog = new ProtocolBaseDialog();
        if (titleStr != null) {
            tipDialog.setTitle(titleStr);
        } else {
            // The default title is used when parsing produced no extension tip title.
            tipDialog.setTitle("合约展期风险提示");
        }
        tipDialog.setContent(infoStr);
        tipDialog.setCancel("取消", null);
        // Confirming either starts the appropriateness check, whose success path sends 18404 with
        // the questionnaire result, or sends 18404 at once without field 6225.
        tipDialog.setConfirm("确认", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportNewAppropriateness()) {
                    ApproriatenessManager.getInstance().clearData();
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(),MarginContractExtensionEntrust.this,"",null,null,"9","7","0");
                } else {
                    sendRequest18404(null);
                }
            }
        });
        tipDialog.show(getActivity());
    }

    /**
     * Shows the summary table built in the click handler together with the optional message. For
     * flag 8646, confirming opens the risk tip instead. For the others, it starts the
     * appropriateness check, except under flag 8660, where str6225 is sent directly.
     */
    private void showConfirmDialog(ArrayList<String[]> list,String message) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("合约展期确认");
        dialog.setTableContent(list);
        dialog.setContent(message);
        dialog.setConfirm("确认展期", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                if (DzhConstCustom.getFlag() == 8646) {
					showCaidaTip();
                }else {
                    if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() != 8660) {
                        ApproriatenessManager.getInstance().clearData();
                        ApproriatenessManager.getInstance().judgeApproriateness(getActivity(),MarginContractExtensionEntrust.this,"",null,null,"9","7","0");
                    } else {
                        sendRequest18404(str6225);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Resets the offset, page size and str1972, so the next 12952 query starts from the first
     * page, and scrolls the table back to the top.
     */
    public void clearTable() {
        tableLayout.clearDataModel();
        new_beginID = 0;
        number = PAGE_SIZE;
        str1972 = null;
        tableLayout.scrollTop();
    }


    /**
     * nextKey is read from field 1289 of each successful query reply and is -1 until then.
     * hasMoreData is only recalculated when nextKey is -1.
     */
    public int pendingCount = 0;
    public int nextKey = -1;
    private boolean hasMoreData;
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Replies are routed by identity against the stored request objects. Each send replaces
        // queryRequest, so only the reply to the latest query is handled here.
        if (request == queryRequest) {
            TradeNioResponse nioResponse = (TradeNioResponse) response;
            TradePack tradePack = nioResponse.getTradePack();
            // A pack that fails the existDB check stops handling here, and the table is left as it
            // was.
            if(!TradePack.existDB(tradePack,getActivity())){//检测该接口是否存在db数据
                return;
            }
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            if (holder.isOK()) {
                nextKey = holder.getInt("1289");
                if(DzhConstCustom.getListShowMode() == 0) {
                    List<TableLayoutGroup.TableLayoutData> datas = new ArrayList<TableLayoutGroup.TableLayoutData>();
                    int pageSize = holder.getRowCount();
                    // When the first page is empty, the no-record background is shown and the
                    // method returns before the table is touched.
                    if(pageSize == 0 && tableLayout.getDataModel().size() == 0){
                        tableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    }else {
                        tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Exactly one full page means more rows may follow. For example, asking for 20
                    // and getting 20 sets hasMoreData; getting 13 clears it.
                    if(nextKey == -1){
                        if(pageSize == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    if (pageSize > 0) {
                    	// For isSMTrade the value is taken from the last row of the page,
                    	// otherwise from the first; it is sent back as field 1972 in the next
                    	// query.
                    	if (DzhConstCustom.isSMTrade()) {
                    		str1972 = holder.getString(pageSize-1, "1972");
						}else {
							str1972 = holder.getString(0, "1972");
						}
                        for (int i = 0; i < pageSize; i++) {
                            TableLayoutGroup.TableLayoutData dataModel = new TableLayoutGroup.TableLayoutData();
                            String[] values = new String[HEADERS_SHOW.length];// 数据值
                            int[] colorValues = new int[HEADERS_SHOW.length];// 颜色值
                            for (int j = 0; j < HEADERS_SHOW.length; j++) {
                                // If getString returns null, trim throws, and the catch puts "--"
                                // in the cell.
                                try {
                                    values[j] = holder.getString(i, FIELDS_SHOW[j]).trim();
                                    if(values[j] == null) {
                                        values[j] = "--";
                                    }
                                } catch(Exception e) {
                                    values[j] = "--";
                                }

                                // 设置文本颜色
                                int textColor = 0;
                                // The colour depends only on the row's field 1026: black when
                                // absent, red for "0", and the blue resource for anything else.
                                // The same colour is used for every column of the row.
                                String color = holder.getString(i, "1026");
                                if (color == null) {
                                    textColor = Color.BLACK;
                                } else if (color.equals("0")) {
                                    textColor = Color.RED; // 红色
                                } else {
                                    textColor = getResources().getColor(R.color.bule_color); // 蓝色
                                }
                                values[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], values[j]);
                                colorValues[j] = textColor;
                            }
                            dataModel.rowData = values;
                            dataModel.rowColor = colorValues;
                            datas.add(dataModel);
                        }
                        // The holder is stored at the same offset as the table rows, so
                        // getmTradeData(i) in the click handler reads the fields that belong to
                        // table row i.
                        refreshDataHolder(holder,new_beginID);
                        tableLayout.refreshData(datas,new_beginID);
                    }
                }
            } else {
                promptTrade(holder.getMessage());
            }
        } else if(request == Request18404){
            // On failure, a centred toast shows the server message. On success, the message starts
            // with field 1273 of row 0 and adds field 6147 from each row whose field 6146 is 0.
            // The table then reloads from the first page and the selection list is cleared.
            TradePack data = ((TradeNioResponse) response).getTradePack();
            DataHolder holder = DataHolder.getFrom(data.getData());
            if (!holder.isOK()) {
                Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            String message = holder.getString(0, "1273") + "\n";
            for (int i = 0; i < holder.getRowCount(); i++) {
                if (holder.getInt(i, "6146") == 0) {
                    message = message + holder.getString(i, "6147") + "\n";
                }
            }

            promptTrade(message);
            refreshTable();
            callBack.clear();
        } else if (request == request_12992) {
            // A successful 12992 reply stores field 1208 in hyMessage and shows it.
            TradePack data = ((TradeNioResponse) response).getTradePack();
            DataHolder holder = DataHolder.getFrom(data.getData());

            if (!holder.isOK()) {
                Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                hyMessage = holder.getString(0, "1208") ;
                promptTrade(hyMessage);
            }
        }
    }

    /**
     * Cached 12992 text; once it is not empty, send12992 shows it again without sending a new
     * request.
     */
    private String hyMessage = "";

    /**
     * Shows a timeout toast after the base class has handled the timeout.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        showShortToast("网络请求超时");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = null;
    	if (DzhConstCustom.getFlag() == 8628) {
    		view = inflater.inflate(R.layout.margin_contract_extension_entrust_datong, null);
		}else {
			view = inflater.inflate(R.layout.margin_contract_extension_entrust, null);
		}
        findViews(view);
        initViews();
        sendTableRequest(true);
        super.afterCreateView();
        return view;
    }

    @Override
	public void onResume() {
		super.onResume();
		// 如果使用新的适当性，这里需要继续回退的逻辑
		if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance().continueApproriateness();
		}
	}

    /**
     * Clears the paging state before querying, so the reply replaces the table from offset 0
     * rather than adding to it.
     */
    public void refreshTable() {// 刷新列表
        clearTable();
        sendTableRequest(true);
    }

    /**
     * Does nothing when not logged in; sends 12992 only while no text has been cached yet,
     * otherwise it shows the cached text.
     */
    public void send12992() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        if (!TextUtils.isEmpty(hyMessage)) {
            promptTrade(hyMessage);
            return;
        }

        DataHolder holder = TradeHelper.getDataHolder("12992");
        holder.setString("1026", "1").setString("1206", "").setString("1277", "").setString("2315", "0");

        TradePack[] packs = new TradePack[] { new TradePack(holder.getData()) };
        request_12992 = new TradeNioRequest(packs);
        registRequestListener(request_12992);
        sendRequest(request_12992, false);
    }

    /**
     * 发送table列表
     */
    public void sendTableRequest(boolean showDialog) {
        // Does nothing when not logged in. Builds the 12952 query from the date range, offset,
        // page size and str1972; margin flag 10 and flag 8662 send empty dates, and flags 8628 and
        // 8662 also set field 1010 to 1. Each call replaces queryRequest.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (DzhConstCustom.getMarginGtflag() == 10 || DzhConstCustom.getFlag() == 8662) {
        	sDate = "";
        	eDate = "";
		}
        DataHolder holder = TradeHelper.getDataHolder("12952").setString("1022", sDate).setString("1023", eDate)
                .setInt("1206", new_beginID).setInt("1277", number);
        holder.setString("1972", str1972 != null ? str1972 : "");
        if (DzhConstCustom.getFlag() == 8628 || DzhConstCustom.getFlag() == 8662) {
        	holder.setInt("1010", 1);
		}
        TradePack[] packs = new TradePack[] { new TradePack(holder.getData()) };
        queryRequest = new TradeNioRequest(packs);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showDialog);
    }

    /**
     * Closes the shared loading dialog that the appropriateness flow opened through
     * approriatenessShowRequestDialog.
     */
    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * A null error text shows no prompt.
     */
    @Override
    public void approriatenessFailByError(String errorStr) {
        if (errorStr != null) {
            promptTrade(errorStr);
        }
    }

    /**
     * A network failure stops the check and clears the manager's stored data, so the next attempt
     * starts over.
     */
    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * The questionnaire result becomes field 6225 of the extension request, which uses the
     * selection collected by the last extension click.
     */
    @Override
    public void approriatenessSuccess(String questionResult) {
        sendRequest18404(questionResult);
    }

}
