/*
 * Shows a form for one counterparty entry: dealer code and name, trader code and name,
 * trading-subject code and name, and a subject type. On creation it sends a 22204 query with field
 * 1026 set to TIP_BUSINESS to fill the dealer suggestions. A full six-character dealer code sends
 * the TIP_MAN query, and handling that reply sends the TIP_MAIN_PART query, so the three lists
 * fill in that order. All three queries share request_22204, and handleResponse matches replies by
 * identity against it, so a reply to a query that has since been replaced is not processed. On
 * confirm, the codes are checked and every field is joined into one string, which either goes
 * straight to the listener or is submitted with a 13136 request.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MatchAddDealObjectDialog extends DialogFragment implements IRequestListener {

    /**
     * Holds the latest 13136 submit request; handleResponse compares against it by identity to
     * route the reply.
     */
    private TradeNioRequest request_add = null;
    /**
     * Holds the latest 22204 suggestion query of any type; each new query replaces it.
     */
    private TradeNioRequest request_22204 = null;
    /**
     * 请求交易商信息
     */
    public static final int TIP_BUSINESS = 1;

    /**
     * 请求交易人信息
     */
    public static final int TIP_MAN = 3;

    /**
     * 请求交易主体信息
     */
    public static final int TIP_MAIN_PART = 2;
    /** 监听器 */
    private Listener mListener;

    /**
     * The code fields are search layouts whose inner edit (getEdtReferrer) takes the hint, length
     * limit and dropdown height, and whose setData supplies suggestions; each paired EditText
     * receives the name when a suggestion is picked.
     */
    private DealerSearchLayout mEdtBusinessCode;
    private EditText mEdtBusinessName;
    private DealerSearchLayout mEdtManCode;
    private EditText mEdtManName;
    private DealerSearchLayout mEdtMainPartCode;
    private EditText mEdtMainPartName;
    private DropDownEditTextView mSpinnerSelectType;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * 交易商数据列表
     */
    private List<String> mBusinessList;

    /**
     * 交易主体数据列表，key是交易主体代码，value是交易主体信息
     */
    private LinkedHashMap<String, DealObjectBean> mSideMainPartList;

    /**
     * 交易员数据列表，key是交易员代码，value是交易员名称
     */
    private LinkedHashMap<String, String> mSideManList;

    public MatchAddDealObjectDialog() {
        // The style is set in the constructor so it is in place before the fragment builds its
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);
    }

    public static MatchAddDealObjectDialog newInstance() {
        return new MatchAddDealObjectDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The no-title feature has to be requested before the dialog gets content, which happens
        // after onCreateView returns; requesting it later throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = null;

        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        // The dialog is three quarters of the app screen width, e.g. 1080 px wide gives 810 px.
        layoutParams.width = ScreenUtils.getAppScreenWidth() * 3 / 4;

        window.setAttributes(layoutParams);

        View view = inflater.inflate(R.layout.dialog_match_add_deal_object, container, false);

        mEdtBusinessCode = view.findViewById(R.id.edt_business_code);
        mEdtBusinessCode.init();
        mEdtBusinessCode.getEdtReferrer().setBackgroundColor(ColorUtils.getColor(R.color.color_fcfcfc));
        mEdtBusinessCode.getEdtReferrer().setHint("请输入交易商代码");
        mEdtBusinessCode.getEdtReferrer().setTextSize(12);
        mEdtBusinessCode.getEdtReferrer().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mEdtBusinessCode.getEdtReferrer().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six is also the length filter's maximum, so this fires when the code is
                // complete; the query sends the current code as field 6747.
                if (s.length() == 6) {
                    queryDataTipRequest(TIP_MAN);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtBusinessCode.setOnSelectItemListener(new DealerSearchLayout.OnSelectItemListener() {
            @Override
            public String onSelectItem(String selectData) {
                // The entry is the "%s %s" string built in handlerTip: the name (3145 or 1018)
                // and then the dealer code (6747). The text before the last space goes into the
                // name field, and the code after it becomes the code field's text.
                int space = selectData.lastIndexOf(' ');
                mEdtBusinessName.setText(selectData.substring(0, space));
                return selectData.substring(space + 1);
            }
        });
        mEdtBusinessName = view.findViewById(R.id.edt_business_name);

        mEdtManCode = view.findViewById(R.id.edt_man_code);
        mEdtManCode.init();
        mEdtManCode.getEdtReferrer().setBackgroundColor(ColorUtils.getColor(R.color.color_fcfcfc));
        mEdtManCode.getEdtReferrer().setHint("请输入交易员代码");
        mEdtManCode.getEdtReferrer().setTextSize(12);
        mEdtManCode.getEdtReferrer().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Trader suggestions are the trader codes themselves, so the name is looked up in
        // mSideManList by the picked code.
        mEdtManCode.setOnSelectItemListener(new DealerSearchLayout.OnSelectItemListener() {
            @Override
            public String onSelectItem(String selectData) {
                mEdtManName.setText(mSideManList.get(selectData));
                return selectData;
            }
        });
        mEdtManName = view.findViewById(R.id.edt_man_name);

        mEdtMainPartCode = view.findViewById(R.id.edt_main_part_code);
        mEdtMainPartCode.init();
        mEdtMainPartCode.getEdtReferrer().setBackgroundColor(ColorUtils.getColor(R.color.color_fcfcfc));
        mEdtMainPartCode.getEdtReferrer().setHint("请输入交易主体代码");
        mEdtMainPartCode.getEdtReferrer().setTextSize(12);
        mEdtMainPartCode.setOnSelectItemListener(new DealerSearchLayout.OnSelectItemListener() {
            @Override
            public String onSelectItem(String selectData) {
                // Subject suggestions are codes; the bean stored for the code supplies the name
                // and the type.
                DealObjectBean dealObjectBean = mSideMainPartList.get(selectData);
                mEdtMainPartName.setText(dealObjectBean.getSideMainPartName());
                // The stored type is 1-based and the spinner index 0-based, so type "2" selects
                // index 1, the second key of MAIN_PART_TYPE_MAP in its iteration order.
                mSpinnerSelectType.setCurrentItem(Integer.parseInt(dealObjectBean.getMainType()) - 1, true);
                return selectData;
            }
        });
        mEdtMainPartName = view.findViewById(R.id.edt_main_part_name);

        mSpinnerSelectType = view.findViewById(R.id.spinner_select_type);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three codes are required; names may be empty.
                if (checkInput()) {
                    // With flag 8661 nothing is sent: the joined string is wrapped in a bean with
                    // a second argument of "0" and handed to onSelect, and the dialog closes even
                    // when there is no listener.
                    if (DzhConstCustom.getFlag() == 8661) {
                        if (mListener != null) {
                            DealObjectBean dealObjectBean = new DealObjectBean();
                            dealObjectBean.setData(joinData(), "0");
                            mListener.onSelect(dealObjectBean);
                        }
                        dismiss();
                    } else {
                        // On this path the dialog stays open until handleResponse receives the
                        // 13136 reply.
                        addDataRequest(joinData());
                    }
                }
            }
        });

        mSpinnerSelectType.setEditable(false);
        // The type options are the map's keys in iteration order, and index 0 is preselected; the
        // spinner cannot be typed into.
        ArrayList<String> list = new ArrayList<>(NewBondConstant.MAIN_PART_TYPE_MAP.keySet());
        mSpinnerSelectType.setDropDownListData(list, 0, true);

        mEdtBusinessCode.setLayout(view.findViewById(R.id.root), mTvConfirm);
        mEdtBusinessCode.getEdtReferrer().setDropDownHeight(ScreenUtils.getAppScreenHeight() / 3);
        mEdtManCode.setLayout(view.findViewById(R.id.root), mTvConfirm);
        mEdtManCode.getEdtReferrer().setDropDownHeight(ScreenUtils.getAppScreenHeight() / 3);
        mEdtMainPartCode.setLayout(view.findViewById(R.id.root), mTvConfirm);
        mEdtMainPartCode.getEdtReferrer().setDropDownHeight(ScreenUtils.getAppScreenHeight() / 3);

        //交易商列表
        mBusinessList = new ArrayList<>();
        // The collections must exist before the first query, because handlerTip adds to them when
        // its reply arrives; LinkedHashMap keeps the server's row order for the dropdowns.
        mSideMainPartList = new LinkedHashMap<>();
        mSideManList = new LinkedHashMap<>();
        queryDataTipRequest(TIP_BUSINESS);
        return view;
    }

    /**
     * 查询数据历史请求
     */
    private void queryDataTipRequest(int type) {
        // When not logged in nothing is sent and the suggestion lists stay empty.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Fields 1206, 1277, 1972 and 1021 are sent empty; 1026 carries the tip type and 6747 the
        // dealer code typed so far, which is empty on the first query.
        DataHolder dataHolder = TradeHelper.getDataHolder("22204");
        dataHolder.setString("1206", "")
                .setString("1277", "")
                .setString("1972", "")
                .setString("1021", "")
                .setInt("1026", type)
                .setString("6747", mEdtBusinessCode.getText());

        TradePack tradePack = new TradePack(dataHolder.getData());
        request_22204 = new TradeNioRequest(new TradePack[]{tradePack});
        request_22204.setRequestListener(this);
        // The type rides along as extra data so the reply can be routed to the matching branch of
        // handlerTip.
        request_22204.setExtraData(type);
        NetworkManager.getInstance().sendRequest(request_22204);
    }

    /**
     * 检查关联方信息
     */
    private boolean checkInput() {
        // Returns false at the first empty code and shows a toast naming it, so only one message
        // appears per tap.
        if (TextUtils.isEmpty(mEdtBusinessCode.getText())) {
            ToastUtils.showShort("请输入对方交易商代码");
            return false;
        }

        if (TextUtils.isEmpty(mEdtManCode.getText())) {
            ToastUtils.showShort("请输入交易员代码");
            return false;
        }

        if (TextUtils.isEmpty(mEdtMainPartCode.getText())) {
            ToastUtils.showShort("请输入交易主体代码");
            return false;
        }

        return true;
    }

    private void handlerTip(int type, DataHolder body) {
        // Parses a 22204 reply into the suggestion list for the given type and pushes it into that
        // field's dropdown.
        int rowCount = body.getRowCount();

        if (type == TIP_BUSINESS) {
            //交易商历史
            for (int i = 0; i < rowCount; i++) {
                // Each dealer row becomes "<3145, or 1018 when 3145 is empty> <6747>", e.g. 3145
                // empty, 1018 "A B", 6747 "123456" gives "A B 123456", and the select handler
                // still splits it correctly because it cuts at the last space.
                String companyCode = body.getString(i, "3145");
                String companyName = body.getString(i, "6747");
                if (TextUtils.isEmpty(companyCode)) {
                    companyCode = body.getString(i, "1018");
                }
                mBusinessList.add(String.format("%s %s", companyCode, companyName));
            }
            mEdtBusinessCode.setData(mBusinessList);
        } else if (type == TIP_MAIN_PART) {
            //交易主体历史

            mSideMainPartList.clear();
            for (int i = 0; i < rowCount; i++) {

                // Rows are keyed by subject code (6748); a repeated code overwrites the earlier
                // bean but keeps its original place in the order.
                String sideMainParyName = body.getString(i, "1018");
                String sideMainPartCode = body.getString(i, "6748");
                String mainType = body.getString(i, "6749");
                DealObjectBean dealObjectBean = new DealObjectBean();

                dealObjectBean.setSideMainPartName(sideMainParyName);
                dealObjectBean.setMainType(mainType);
                mSideMainPartList.put(sideMainPartCode, dealObjectBean);
            }

            mEdtMainPartCode.setData(new ArrayList<>(mSideMainPartList.keySet()));
        } else if (type == TIP_MAN) {
            // The subject query goes out before the trader rows are read, which chains the third
            // lookup onto the second.
            queryDataTipRequest(TIP_MAIN_PART);

            //查询交易员
            mSideManList.clear();
            for (int i = 0; i < rowCount; i++) {
                String manName = body.getString(i, "1018");
                // Trader codes come from 1389 and names from 1018; a repeated code keeps the last
                // row's name.
                String manCode = body.getString(i, "1389");

                mSideManList.put(manCode, manName);
            }

            mEdtManCode.setData(new ArrayList<>(mSideManList.keySet()));
        }
    }

    //提交，交易
    private void addDataRequest(String joinedData) {
        // When not logged in the tap does nothing and the dialog stays open.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Sends the joined entry as 9037 with 9030 and 9031 set to "0", plus the customer ID and
        // department ID of the logged-in session.
        DataHolder dataHolder = TradeHelper.getDataHolder("13136");
        dataHolder.setString("9030", "0").setString("9031", "0").setString("9032", TradeHelper.getCustomerID())//客户代码
                .setString("9034", TradeHelper.getDepartID()).setString("9037", joinedData);

        TradePack tradePack = new TradePack(dataHolder.getData());

        request_add = new TradeNioRequest(new TradePack[]{tradePack});
        request_add.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request_add);
    }

    /**
     * 拼上传的数据格式
     */
    private String joinData() {
        // The codes come from the search layouts, the names from the EditTexts and the type as the
        // spinner's index; the same string feeds both the 8661 path and the 13136 request.
        return DealObjectUtils.joinDealData("1", mEdtBusinessCode.getText(), mEdtBusinessName.getText().toString(),
                mEdtManCode.getText(), mEdtManName.getText().toString(), mEdtMainPartCode.getText(),
                mEdtMainPartName.getText().toString(), mSpinnerSelectType.getCurrentItem());
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        // The existDB result gates only the submit branch; suggestion replies are parsed
        // regardless.
        boolean isOk = TradePack.existDB(tradePack, getContext());

        DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
        if (iRequest == request_add) {
            if (isOk) {
                // On success the server's 1208 text is shown, the listener is told and the dialog
                // closes; on a server error its message is shown and the form stays open for
                // another try.
                if (dataHolder.isOK()) {
                    promptTrade(dataHolder.getString("1208"));
                    if (mListener != null) {
                        mListener.success();
                    }
                    dismiss();
                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }
        } else if (iRequest == request_22204) {
            // The cast works because setExtraData received the int type, which was boxed to an
            // Integer.
            handlerTip((Integer) iRequest.getExtraData(), dataHolder);
        }

    }

    /**
     * Timeouts leave the dialog as it is, with no message and no retry.
     */
    @Override
    public void handleTimeout(IRequest iRequest) {

    }

    /**
     * Network errors are likewise ignored, so a failed submit shows nothing.
     */
    @Override
    public void netException(IRequest iRequest, Exception e) {

    }

    @Override
    public void onDestroy() {
        // Each field holds only the latest request of its kind, so only those two are closed here.
        super.onDestroy();
        if (request_add != null) {
            request_add.close();
        }
        if (request_22204 != null) {
            request_22204.close();
        }
    }

    /**
     * Shows a one-button warning dialog with the given text on the hosting activity.
     */
    public void promptTrade(String content) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setContent(content);
        dialog.setConfirm(getResources().getString(R.string.confirm), null);
        dialog.show(getActivity());
    }

    /**
     * success follows a server-accepted 13136 submit; onSelect is used only on the 8661 path,
     * where nothing is sent.
     */
    public interface Listener {
        void success();

        void onSelect(DealObjectBean dealObjectBean);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
