/*
 * An Android screen where the user edits a reserved text message, sends it to the trade server and
 * sees the result. findViews wires the views, picks a byte limit from the build flag and may
 * attach a byte-counting input filter. The OK button trims the text, rejects empty input and calls
 * sendEditEarmarked, which builds one of two request packs depending on the flag and the rebuild
 * setting. handleResponse matches the reply to that request, stores the sent text in
 * Security.sEarmarkedText on success, and shows a dialog whose both actions set result 2 and
 * finish.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * 预留信息编辑
 */
public class EarmarkedEitor extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private EditText et_information;
    private Button btn_ok;
    private DzhHeader dzhHeader;
    private TextView tvTip;

    /**
     * Kept so handleResponse can pick out the reply to this request by reference comparison; each
     * send replaces it.
     */
    private TradeNioRequest request_earmardked;
    /**
     * Set from the trimmed input on OK; in the second send branch it may be replaced by its
     * truncated form, so the stored text matches what was sent.
     */
    private String content;//待提交的预留信息

    /**
     * Byte budget used by lengthFilter and by the truncation in sendEditEarmarked; findViews
     * raises it to 30 or 255 for two flags.
     */
    public int maxByteLength = 20;// 默认20
    /**
     * True only when the flag is 8654; it changes the title and skips prefilling the field.
     */
    private boolean isDongXing;
    /**
     * Static, so it is shared across instances; sent as field 6251 only when the flag is 8623, and
     * an empty string is sent when it is unset.
     */
    public static String standardCustomerID = "";
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // The layout must be set before findViews, which looks up views from it.
        setContentView(R.layout.edit_information);
        findViews();
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        dzhHeader.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objs) {
        objs.mTitle = isDongXing ? "预留信息编辑" : "预留信息修改";
        objs.style = 40;
        objs.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen and every other tag is ignored; always returns false.
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    private void findViews() {
        int flag = DzhConstCustom.getFlag();
        if (flag == 8654) {
            // Must be set before dzhHeader.create below, since createTitleObj reads it to choose
            // the title.
            isDongXing = true;
        }
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_information = (EditText) findViewById(R.id.et_information);
        tvTip = (TextView) findViewById(R.id.tvTip);
        if (!isDongXing) {
            // The prefilled text is cleared by the focus listener below as soon as the field gains
            // focus, except for flag 8617.
            et_information.setText(Security.sEarmarkedText);
        }
        if (DzhConstCustom.getFlag() == 8623) {
            maxByteLength = 30;
        } else if (DzhConstCustom.getFlag() == 8617) {
            maxByteLength = 255;
        }
        dzhHeader = (DzhHeader) findViewById(R.id.header);
        dzhHeader.create(this, this);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                content = et_information.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastMaker.makeToast(EarmarkedEitor.this, "预留信息不能为空");
                } else {
                    sendEditEarmarked();
                }
            }
        });
        if (DzhConstCustom.getFlag() != 8617) {
            // Flag 8617 installs no filter and relies on truncation at send time instead.
            et_information.setFilters(new InputFilter[]{lengthFilter});
        }
        //点击输入框时获取焦点
        et_information.setOnTouchListener(new android.view.View.OnTouchListener() {
            // Returns false so the touch still reaches the EditText's own handling after focus is
            // requested.
            public boolean onTouch(View v, MotionEvent event) {
                et_information.requestFocus();
                return false;
            }

        });
        et_information.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus wipes the field, so with flag 8617 excluded the user types the
                // message from scratch.
                if (hasFocus && DzhConstCustom.getFlag() != 8617) {
                    et_information.setText("");
                }
            }
        });


    }

    /**
     * @param c 字符串
     * @return 此字符串占用字节数
     */
    private int getTextLengthContainsChinese(String c) {
        // Counts each char above 255 as two bytes and others as one, e.g. "ab中" gives 1 + 1 + 2 =
        // 4.
        if (TextUtils.isEmpty(c)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < c.length(); i++) {
            if (c.charAt(i) > 255) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * @param maxByteLength 最大字节数
     * @param c             字符串
     * @return 不超过最大字节数的截取位置
     */
    private int getValidIndex(int maxByteLength, String c) {
        if (TextUtils.isEmpty(c)) {
            return 0;
        }
        int length = 0;
        // Walks the same byte count and returns how many chars fit; with a limit of 20, nineteen
        // ASCII chars then "中" reach 21 at index 19, so 19 is returned and the wide char is
        // dropped. Reaching exactly 20 at index i keeps it and returns i + 1.
        for (int i = 0; i < c.length(); i++) {
            if (c.charAt(i) > 255) {
                length += 2;
            } else {
                length++;
            }
            if (length == maxByteLength) {
                return i + 1;
            } else if (length > maxByteLength) {
                return i;
            }
        }
        // Reached only when the whole string fits; the caller uses this method only after the
        // count exceeds the limit.
        return 0;
    }

    private void sendEditEarmarked() {
        // The first branch sends the text unchanged, since the input filter already limited it.
        // The else branch (flag 8617 or the rebuild setting) truncates to maxByteLength first.
        if (DzhConstCustom.getFlag() != 8617 && !DzhConstCustom.isSupportFundSaleSystemRebuild()) {
            DataHolder dataHolder = TradeHelper.getDataHolder("13036").setString("9007", this.content);
            if (DzhConstCustom.getFlag() == 8623) {
                String khh = "";
                if (!TextUtils.isEmpty(standardCustomerID)) {
                    khh = standardCustomerID;
                }
                dataHolder.setString("6251", khh);
            }
            TradePack tradePack = new TradePack(dataHolder.getData());
            request_earmardked = new TradeNioRequest(new TradePack[]{tradePack});
            registRequestListener(request_earmardked);
            sendRequest(request_earmardked, true);
        } else {
            String earmark = "";
            if (content != null) {
                earmark = content;
                int keepCount = getTextLengthContainsChinese(earmark);
                // Truncation happens only when the byte count is over the limit; content is
                // updated too, so the success handler stores the truncated text.
                if (keepCount > maxByteLength) {
                    int lastIndex = getValidIndex(maxByteLength, earmark);
                    earmark = earmark.substring(0, lastIndex);
                    content = earmark;
                }
            }
            DataHolder dataHolder = TradeHelper.getDataHolder("22112")
                    .setString("1273", earmark);
            TradePack tradePack = new TradePack(dataHolder.getData());
            request_earmardked = new TradeNioRequest(new TradePack[]{tradePack});
            registRequestListener(request_earmardked);
            sendRequest(request_earmardked, true);
        }
    }

    public InputFilter lengthFilter = new InputFilter() {
        // Here a char below 128 counts as one byte and any other as two. It first totals the
        // existing text outside the replaced range, then admits source chars until the budget
        // would be exceeded.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;

            while (count <= maxByteLength && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                // dindex has already been advanced, so this skips chars at positions dstart to
                // dend - 1, the ones the edit replaces.
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxByteLength) {
                // When the kept existing text alone passes the limit, the loop stops on the char
                // that pushed it over, and this returns dest up to just before that char.
                return dest.subSequence(0, dindex - 1);
            }

            int sindex = 0;
            while (count <= maxByteLength && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxByteLength) {
                // Backs off the char that overflowed; with a limit of 20, existing count 18 and
                // source "ab中", the counts go 19, 20, 22, so sindex drops from 3 to 2 and "ab" is
                // inserted.
                sindex--;
            }

            return source.subSequence(0, sindex);
        }
    };

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request == request_earmardked) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // Only a pack accepted by existDB is parsed; otherwise a generic connection-failure
            // toast is shown.
            if (TradePack.existDB(tradePack, this)) {
                DataHolder holder = DataHolder.getFrom(tradePack.getData());
                if (holder.isOK()) {
                    // The shared text is updated only on success, with the possibly truncated
                    // content.
                    Security.sEarmarkedText = content;
                    if (DzhConstCustom.getFlag() == 8617) {
                        // Flag 8617 reads message field 1208 from row 0 and the default branch
                        // calls the single-argument getString; in both, either dialog button sets
                        // result 2 and closes the screen.
                        promptTrade("提示", Functions.nonNull(holder.getString(0, "1208")), "确认", null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        }, null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        });
                    } else if (DzhConstCustom.isSupportFundSaleSystemRebuild()) {
                        // With the rebuild setting, a fixed notice saying the change applies from
                        // the next login replaces the server message.
                        promptTrade("提示", "本次设置将在下次登录时生效", "确认", null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        }, null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        });
                    } else {
                        promptTrade("提示", Functions.nonNull(holder.getString("1208")), "确认", null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        }, null, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                setResult(2);
                                finish();
                            }
                        });
                    }
                } else {
                    // A server-side rejection shows the holder's message centered, and the screen
                    // stays open for another attempt.
                    Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
