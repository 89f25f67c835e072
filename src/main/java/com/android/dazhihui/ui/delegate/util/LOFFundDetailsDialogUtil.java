/*
 * Builds a confirmation dialog that lists fund document links; the user must read them before
 * ticking a checkbox and confirming. The entries come from a JSON config stored in
 * SharedPreferences under SANBAN_CYB. getAllDetails merges a flag-specific list with the shared
 * jjxqdzh list, and falls back to a single built-in entry when neither list yields anything.
 * showDetailsDialog inflates the layout, adds one clickable TextView per entry and resets the read
 * flags. Each click opens the document in a PDF screen or a full-screen web dialog, and the entry
 * counts as read once that document's step completes. The checkbox can be ticked only after every
 * entry is read, and the outer confirm runs the caller's listener only when the box is ticked.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.LOFFundDetails;
import com.android.dazhihui.ui.screen.stock.PDFActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOFFundDetailsDialogUtil implements View.OnClickListener{

    private Activity activity;
    private BaseDialog dialog;
    private TextView tvClientInfo;
    private TextView tvConfirm;
    private LinearLayout llProtocol;
    private boolean hasChecked;
    private ImageView ivCheck;
    /**
     * Holds one flag per entry of lofFundAllDetails, in the same order. Index i becomes true once
     * entry i has been opened and confirmed.
     */
    private boolean[] hasRead;
    /**
     * Caches the entry list; once it is non-empty, later dialogs reuse it.
     */
    private LOFFundDetails[] lofFundAllDetails;
    /**
     * Caches the jjxq entry for getDetailsUrl. It is kept apart from lofFundDetails, which comes
     * from the full list.
     */
    private LOFFundDetails dzhFundDetails;
    private LOFFundDetails lofFundDetails;
    /**
     * The fund code for the dialog being shown. It is appended to the URLs of entries whose iscode
     * is 1.
     */
    private String code;
    /**
     * When true, the document dialogs use a timed confirm button, and confirming the last unread
     * document ticks the checkbox automatically.
     */
    private boolean isShowCountTime = false;

    public LOFFundDetailsDialogUtil(Activity activity){
        this.activity = activity;
    }

    //下面是和请求JSON有关的数据

    private List<LOFFundDetails> analyzeDetails(JSONArray jsonArray, List<LOFFundDetails> defaultList) throws JSONException {
        // flag_id, title, iscode and info are all read with getString, so a missing key throws
        // JSONException to the caller.
        List<LOFFundDetails> detailsList = new ArrayList<>();
        LOFFundDetails lofFundDetails;
        boolean jjxqExist = false;
        for(int i = 0; i < jsonArray.length(); i++){
            lofFundDetails = new LOFFundDetails();
            JSONObject detailsJson = jsonArray.getJSONObject(i);
            String flagId = detailsJson.getString("flag_id");
            if("jjxq".equals(flagId)){
                jjxqExist = true;
            }
            lofFundDetails.setFlagId(flagId);
            lofFundDetails.setTitle(detailsJson.getString("title"));
            lofFundDetails.setIsCode(detailsJson.getString("iscode"));
            lofFundDetails.setInfo(detailsJson.getString("info"));
            detailsList.add(lofFundDetails);
        }
        // If no element is a jjxq entry, the first default entry is put at the front. Example: [A,
        // B] with no jjxq entry and defaultList [D, E] gives [D, A, B].
        if(!jjxqExist && defaultList != null && defaultList.size() > 0){
            detailsList.add(0,defaultList.get(0));
        }
        return detailsList;
    }

    /**
     * Built-in fallback: a single jjxq entry with iscode 1, so getUrl appends the fund code to its
     * base URL.
     */
    private LOFFundDetails[] getDefaultDetails() {
        LOFFundDetails lofFundDetails = new LOFFundDetails();
        lofFundDetails.setFlagId("jjxq");
        lofFundDetails.setTitle("《基金产品详情》");
        lofFundDetails.setIsCode("1");
        lofFundDetails.setInfo("http://fund.example:8411/Fund_web/pages/fund/detail.html?NOBACK=y&fundcode=");
        return new LOFFundDetails[]{lofFundDetails};
    }

    /**
     * Finds the first jjxq entry in the full list and caches it. If none is found it returns null,
     * and showDetailsDialog then uses the default entry.
     */
    private LOFFundDetails getDetails(){
        if(lofFundDetails == null) {
            if(lofFundAllDetails == null) {
                lofFundAllDetails = getAllDetails();
            }
            for(LOFFundDetails details : lofFundAllDetails){
                if("jjxq".equals(details.getFlagId())){
                    lofFundDetails = details;
                    break;
                }
            }
        }
        return lofFundDetails;
    }

    private String getUrl(LOFFundDetails fundDetails,String code){
        // Only an iscode of exactly "1" appends the code followed by &NOBACK=y; any other value
        // returns info unchanged. Example: info ending in fundcode= with code 160001 ends in
        // fundcode=160001&NOBACK=y.
        if("1".equals(fundDetails.getIsCode())){
            return new StringBuilder(fundDetails.getInfo())
                    .append(code)
                    .append("&NOBACK=y")
                    .toString();
        }else{
            return fundDetails.getInfo();
        }
    }

    public LOFFundDetails[] getAllDetails(){
        if(lofFundAllDetails != null && lofFundAllDetails.length > 0){
            return lofFundAllDetails;
        }
        // The config is a JSON array whose first object holds data, and both lists are read from
        // it. A missing key throws, and the method then returns the built-in entry.
        String sanban_cyb = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if(!TextUtils.isEmpty(sanban_cyb)){
            try {
                JSONArray sanbanJson = new JSONArray(sanban_cyb);
                JSONObject dataJson = sanbanJson.getJSONObject(0).getJSONObject("data");
                JSONArray jjxqFlagIdJsonArray = dataJson.getJSONArray("jjxq" + DzhConstCustom.getFlag());
                JSONArray jjxqdzhFlagIdJsonArray = dataJson.getJSONArray("jjxqdzh");
                // The shared list is parsed first. It serves as the default list for the
                // flag-specific one, and it is the result when the flag-specific array is empty.
                List<LOFFundDetails> details = analyzeDetails(jjxqdzhFlagIdJsonArray,null);
                if(jjxqFlagIdJsonArray == null || jjxqFlagIdJsonArray.length() == 0){
                    if(details != null && details.size() > 0){
                        return details.toArray(new LOFFundDetails[details.size()]);
                    }
                    return getDefaultDetails();
                }
                // Otherwise the flag-specific list is used, with the shared list's first entry put
                // in front if the flag-specific list has no jjxq entry.
                List<LOFFundDetails> detailsList = analyzeDetails(jjxqFlagIdJsonArray,details);
                if(detailsList != null && detailsList.size() > 0){
                    return detailsList.toArray(new LOFFundDetails[detailsList.size()]);
                }
                if(details != null && details.size() > 0){
                    return details.toArray(new LOFFundDetails[details.size()]);
                }
                return getDefaultDetails();
            } catch (JSONException e) {
                return getDefaultDetails();
            }
        }else{
            return getDefaultDetails();
        }
    }

    public String getDetailsUrl(String code) {
        // Cached after the first lookup, so later calls only rebuild the URL for the new code.
        if(dzhFundDetails != null){
            return getUrl(dzhFundDetails,code);
        }
        String sanban_cyb = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("SANBAN_CYB");
        if(!TextUtils.isEmpty(sanban_cyb)){
            try {
                JSONArray sanbanJson = new JSONArray(sanban_cyb);
                JSONObject dataJson = sanbanJson.getJSONObject(0).getJSONObject("data");
                // Only the shared jjxqdzh list is searched here. If it has no jjxq entry, control
                // falls through to the default entry below.
                JSONArray jjxqdzhFlagIdJsonArray = dataJson.getJSONArray("jjxqdzh");
                List<LOFFundDetails> details = analyzeDetails(jjxqdzhFlagIdJsonArray,null);
                if(details != null && details.size() > 0) {
                    for(LOFFundDetails fundDetails : details){
                        if("jjxq".equals(fundDetails.getFlagId())){
                            dzhFundDetails = fundDetails;
                            return getUrl(fundDetails,code);
                        }
                    }
                }
            } catch (JSONException e) {
                dzhFundDetails = getDefaultDetails()[0];
                return getUrl(dzhFundDetails,code);
            }
        }
        dzhFundDetails = getDefaultDetails()[0];
        return getUrl(dzhFundDetails,code);
    }


    //下面是dialog创建有关


    @Override
    public void onClick(View v) {
        // Ticking is refused until every document has been read, while unticking is always
        // allowed. The toggle at the end runs only when no warning was shown.
        if(v.getId() == R.id.ivCheck){
            if(!hasChecked){
                boolean allRead = true;
                for(boolean b : hasRead){
                    if(!b){
                        allRead = false;
                        break;
                    }
                }
                if(!allRead){
                    dialog.setDoNotDismissAfterClickFlag(true);
                    EjectUtils.displayDialog("请先阅读协议并确认。",activity);
                    return;
                }else{
                    ivCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                }
            }else{
                ivCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
            }
            hasChecked = !hasChecked;
        }
    }

    public void showConfirmCountTime(boolean isShowCountTime){
        this.isShowCountTime = isShowCountTime;
    }

    /**
     * Returns true for an empty array, so a dialog with no entries counts as fully read.
     */
    private boolean isAllRead(){
        for(boolean b : hasRead){
            if(!b){
                return false;
            }
        }
        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each entry's TextView carries its LOFFundDetails as the plain tag and its index
            // under the llProtocol id key; both are set in showDetailsDialog.
            LOFFundDetails details = (LOFFundDetails) v.getTag();
            int index = (int) v.getTag(R.id.llProtocol);
            String title = details.getTitle();
            String url = getUrl(details,code);
            showWebDialog(title,url,(TextView)v,index);
        }
    };


    private void showWebDialog(String title, String url, TextView textView, int index) {
        // Only a URL containing that PDF path, under one particular build flag, opens PDFActivity.
        // That entry is marked read at once, without a confirm step.
        if(url.contains("wencai.ths8.com/fundNotice/pdf") && DzhConstCustom.getFlag() == 8662){
            Intent intent = new Intent();
            intent.putExtra("PDF_URL",url);
            intent.setClass(activity, PDFActivity.class);
            activity.startActivity(intent);
            hasRead[index] = true;
            textView.setTextColor(activity.getResources().getColor(R.color.white_gray));
        }else{
            MyWebVeiw webVeiw = new MyWebVeiw(activity);
            webVeiw.loadUrl(url);
            final BaseDialog mDialog = new BaseDialog();
            mDialog.setTitle(Functions.nonNull(title));
            mDialog.setNoScrollContent(webVeiw);
            mDialog.setCancelable(false);
            mDialog.setFullScreen(true);
            // In countdown mode, confirming also ticks the checkbox once every document is read.
            if(isShowCountTime){
                mDialog.setConfirmTimeCount("请阅读以上协议（%s）","已阅读以上协议", 5, () -> {
                    mDialog.dismiss();
                    // The web dialog is not cancelable, so its confirm button is the way this code
                    // closes it. That is also where the entry is marked read and its link turns
                    // gray.
                    hasRead[index] = true;
                    textView.setTextColor(activity.getResources().getColor(R.color.white_gray));
                    if(isAllRead()){
                        hasChecked = true;
                        ivCheck.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.approriateness_blue_point_shape_multi_selected));
                    }
                });
            }else {
                // Without the countdown, reading every document does not tick the box; the user
                // still has to tap the checkbox.
                mDialog.setConfirm("确认", () -> {
                    mDialog.dismiss();
                    hasRead[index] = true;
                    textView.setTextColor(activity.getResources().getColor(R.color.white_gray));
                });
            }
            mDialog.show(activity);
        }
    }

    /**
     * Saves the code for building URLs, inflates a new layout, resets the read and tick state, and
     * shows the dialog.
     */
    public void showDetailsDialog(String title, String code, BaseDialog.DialogListener dialogListener){
        this.code = code;
        View view = LayoutInflater.from(activity).inflate(R.layout.lof_fund_details_layout,null);
        tvClientInfo = view.findViewById(R.id.tvClientInfo);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        llProtocol = view.findViewById(R.id.llProtocol);
        ivCheck = view.findViewById(R.id.ivCheck);
        ivCheck.setOnClickListener(this);
        dialog = new BaseDialog();
        dialog.setTitle("基金产品资料概要确认");
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCancel("取消",() -> dialog.dismiss());
        tvClientInfo.setText(String.format(activity.getResources().getString(R.string.lof_client_details),
                TradeLoginUtil.LoginName,TradeLoginUtil.LoginAccount,title,code));
        ivCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
        // The first call loads the entries and sizes hasRead to match. Later calls reuse the
        // cached list and only clear the flags, so the array length stays the same as the entry
        // count.
        if(lofFundAllDetails == null || lofFundAllDetails.length == 0) {
            lofFundAllDetails = getAllDetails();
            hasRead = new boolean[lofFundAllDetails.length];
        }else{
            Arrays.fill(hasRead,false);
        }
        // The confirm text shows the jjxq entry's title, or the built-in entry's title when the
        // list has no jjxq entry.
        LOFFundDetails confirmDetails = getDetails();
        if(confirmDetails == null){
            confirmDetails = getDefaultDetails()[0];
        }
        tvConfirm.setText(String.format(activity.getResources().getString(R.string.lof_details_confirm),
                confirmDetails.getTitle()));
        for(int i = 0;i < lofFundAllDetails.length;i++){
            LOFFundDetails details = lofFundAllDetails[i];
            TextView textView = new TextView(activity);
            textView.setText(details.getTitle());
            textView.setTextColor(activity.getResources().getColor(R.color.approriateness_blue));
            textView.setTag(details);
            // The index stored here is the same i used in hasRead[i], so opening this entry marks
            // the right flag.
            textView.setTag(R.id.llProtocol,i);
            textView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the 5 is not scaled by screen density.
            layoutParams.setMargins(0,5,0,0);
            llProtocol.addView(textView,layoutParams);
        }
        // Each dialog starts unticked, which matches the unselected image set above.
        hasChecked = false;
        dialog.setConfirm("确认", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // When the box is ticked, the caller's listener runs and then the dialog is
                // dismissed. Otherwise a warning is shown.
                if(hasChecked){
                    if(dialogListener != null){
                        dialogListener.onListener();
                    }
                    dialog.dismiss();
                }else{
                    dialog.setDoNotDismissAfterClickFlag(true);
                    EjectUtils.displayDialog("请先阅读协议并打钩。",activity);
                }
            }
        });
        dialog.show(activity);
    }
}
