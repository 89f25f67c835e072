/*
 * A dialog that asks the server to send a voice message with a key to the phone set through
 * setPhone, then locks its button in a 60-second countdown. A click first checks a per-phone
 * attempt counter kept in shared preferences, and is refused on the fifth attempt within 20
 * minutes. Otherwise it records the attempt, sends the 13028 trade request and starts the
 * countdown on a Handler. setPhone must be called before the button is used, because both the
 * counter key and the request payload use mPhone. On success the phone is stored in
 * DelegateDataBase.MOBILE_ACCOUNT and a toast is shown; on failure the server's message is shown
 * instead.
 */
package com.android.dazhihui.ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JzCustomDialog extends DialogFragment implements IRequestListener {
    private TextView mTvTitle;
    private ImageView mImgClose;
    private TextView mContent;
    private Button mButton;
    private String mOriginalText;
    private String mPhone;

    private Handler handler;
    private Runnable runnable;
    /**
     * Remaining countdown in milliseconds. It starts at 60000, drops by time1 on each tick, and is
     * reset to 60000 by stopButtonTimer.
     */
    private int time = 1000 * 60;
    private int time1 = 1000;
    /**
     * Kept so handleResponse can pick out its own reply; each click replaces it with the newest
     * request.
     */
    private TradeNioRequest request_13028 = null;

    public View createView(LayoutInflater inflater){
        return inflater.inflate(R.layout.jz_custom_dialog, null);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = createView(inflater);
        findViews(view);
        registerListener();
        initData();
        return view;
    }

    private void findViews(View view){
        mTvTitle = view.findViewById(R.id.tv_title);
        mImgClose = view.findViewById(R.id.img_close);
        mContent = view.findViewById(R.id.tv_content);
        mButton = view.findViewById(R.id.btn_get);
    }

    private void initData() {
        // Captured before any tick rewrites the label, so stopButtonTimer can restore the original
        // text.
        mOriginalText = mButton.getText().toString();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                if (time > 0) {
                    mButton.setBackgroundResource(R.drawable.dialog_shape_jz);
                    //设置按钮字体颜色
                    mButton.setTextColor(0xFF666666);
                    mButton.setText("等待接通（" + time / 1000 + "）秒");
                    //设置按钮不可用点击事件
                    mButton.setEnabled(false);
                    // The tick reposts itself before subtracting, so the label shows the value
                    // from before the subtraction. Starting at 60000, it shows 60 down to 1 over
                    // 60 ticks. When time reaches 0, the next run restores the button.
                    handler.postDelayed(this, time1);
                    time -= time1;
                }else {
                    stopButtonTimer();
                }
            }
        };
    }

    private void registerListener(){
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before saveCount, so a refused attempt is not recorded. The
                // stored count stays at 4 until the window passes.
                if(checkCountAllowed()){
                    sendVerifyRequest();
                    startButtonTimer();
                }
            }
        });
    }

    /******************************
     * 记录取得验证码的次数
     ********************************/
    private void saveCount() {
        // The stored value has the form "phone,count,yyyyMMddHHmmss". The stamp is rewritten on
        // every save, so the 20-minute window counts from the latest attempt, not the first. For
        // example, a third click within the window stores "phone,3,stamp".
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String countlgoin = SharedPreferencesUtil.getInstance(PushManager.getInstance().getCurrentActivity()).getString(mPhone);
        int count = 1;
        if (!TextUtils.isEmpty(countlgoin)) {
            String[] list = countlgoin.split(",");
            // The count only carries on when the stored stamp is within the same 20-minute window
            // used by checkCountAllowed and the stored phone matches. Otherwise it restarts at 1.
            // Both methods must keep this window in step.
            if (isWithinWindow(time, list[2]) && mPhone.equals(list[0])) {
                count = Functions.parseInt(list[1]) + 1;
            }
        }
        countlgoin = mPhone + "," + String.valueOf(count) + "," + time;
        SharedPreferencesUtil.getInstance(PushManager.getInstance().getCurrentActivity()).saveString(mPhone, countlgoin);
    }

    // 短时间内第5次请求时提示并取消本次请求
    private boolean checkCountAllowed() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String countlgoin = SharedPreferencesUtil.getInstance(PushManager.getInstance().getCurrentActivity()).getString(mPhone);
        if (!TextUtils.isEmpty(countlgoin)) {
            String[] list = countlgoin.split(",");
            // For example, a stored count of 4 inside the window gives 4 + 1 == 5, so the tip is
            // shown and the request is skipped. Once the window has passed, saveCount restarts the
            // count at 1.
            if (isWithinWindow(time, list[2]) && (Functions.parseInt(list[1]) + 1) == 5) {
                showErrorTip();
                return false;
            }
        }
        return true;
    }

    /**
     * If either stamp fails to parse, the result is false, which restarts the count in saveCount
     * and allows the request in checkCountAllowed. A stored stamp later than now gives a negative
     * difference, which counts as inside the window.
     */
    private static boolean isWithinWindow(String now, String last) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            return format.parse(now).getTime() - format.parse(last).getTime() < 20 * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }

    private void showErrorTip() {
        final BaseDialog bd = new BaseDialog();
        bd.setContent("您的操作太频繁，如需帮助，请拨打客服电话： 400-000-0000 .");
        bd.setConfirm("确定", null);
        bd.show(PushManager.getInstance().getCurrentActivity());
    }

    /**
     * 更新验证码
     */
    private void sendVerifyRequest() {
        // Called before the request is built, so the attempt is counted even if the request later
        // times out or fails.
        saveCount();
        TradePack[] tradePack = new TradePack[1];
        DataHolder dh = new DataHolder("13028").setString("2002", mPhone).setString("1026", "2").
                setString("1205", "13").setString("1750", TradeHelper.getParam1750());

        tradePack[0] = new TradePack(172, dh.getData());

        request_13028 = new TradeNioRequest(tradePack);
        request_13028.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request_13028);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        FragmentActivity context = getActivity();
        // Responses to any other request are ignored. If the fragment is already detached,
        // getActivity returns null and the reply is dropped.
        if (request == request_13028 && context != null) {
            TradeNioResponse treponse = (TradeNioResponse) response;
            TradePack tradeResponse = treponse.getTradePack();
            if (TradePack.existDB(tradeResponse, context)) {
                DataHolder receiveDH = DataHolder.getFrom(tradeResponse.getData());
                if (receiveDH.isOK()) {

                    DelegateDataBase myAccountDB = DelegateDataBase.getInstance();

                    // The shared array is created, or replaced with two slots if it is shorter
                    // than two, before it is written. Slot 1 is cleared and then save(43) persists
                    // the entry.
                    if(DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length <2){
                        DelegateDataBase.MOBILE_ACCOUNT = new String[2];
                    }
                    DelegateDataBase.MOBILE_ACCOUNT[0] = mPhone;
                    DelegateDataBase.MOBILE_ACCOUNT[1] = "";
                    myAccountDB.save(43);

                    Toast.makeText(context, "语音短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                } else {
                    // On a failed reply the helper's data holder is cleared before the server's
                    // message is shown.
                    TradeHelper.setDataHolder(null);
                    Toast.makeText(context, receiveDH.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception ex) {

    }

    //--------------------------------------------------
    //                      Public Methods
    //--------------------------------------------------

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending ticks are removed so the runnable cannot touch the button after detach. Because
        // handler is set to null, startButtonTimer can only be called while the fragment is
        // attached.
        handler.removeCallbacks(runnable);
        handler = null;
        runnable = null;
    }

    public void setPhone(String phone){
        mPhone = phone;
    }

    public void show(FragmentActivity activity){
        // Does nothing for a null or finishing activity, and shows with an empty tag otherwise.
        if(activity==null || activity.isFinishing()){
            return;
        }else{
            show(activity.getSupportFragmentManager(),"");
        }
    }

    public void startButtonTimer() {
        // With zero delay, the first tick runs on the next pass of the main looper and draws the
        // 60-second label right away.
        handler.postDelayed(runnable, 0);// 打开定时器，执行操作
    }

    // 停止定时器
    public void stopButtonTimer() {
        handler.removeCallbacks(runnable);
        time = 1000 * 60;
        mButton.setBackgroundResource(R.drawable.btn_mobile_jz);
        // getResources needs an attached fragment, and that holds while the runnable is still
        // registered.
        mButton.setTextColor(getResources().getColor(R.color.white));
        //设置按钮文字
        mButton.setText(mOriginalText);
        //设置按钮可用点击事件
        mButton.setEnabled(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the normal show throws IllegalStateException, for example after the activity's state
        // is saved, the fragment is added through commitAllowingStateLoss instead. In that case
        // the dialog may not come back if the activity is restored.
        try{
            super.show(manager, tag);
        }catch(IllegalStateException e){
            FragmentTransaction tx = manager.beginTransaction();
            DialogFragment df2 = this;
            tx.add(df2, tag);
            tx.commitAllowingStateLoss();
        }
    }
}
