/*
 * Shows an app-update prompt as a dialog fragment, in one of two modes: download mode, where the
 * main button calls a caller-supplied listener and setProgress later swaps the button for a
 * progress bar, or install mode, where the button installs the package file at filePath. Callers
 * configure it through the setters before it is shown, because onCreateView reads that state once,
 * through initView and then setData. Cancel and dismiss both notify the same listeners, and a
 * shared flag keeps one close from firing them twice. Every show call is routed through a commit
 * that allows state loss.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.DownloadUtil;
import com.android.dazhihui.util.FileProviderUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpdateDialog extends DialogFragment {

    private ProgressBar Pb;
    private CheckBox cbUpdate;
    private ImageView btnCancel;
    private Button btnUpdate;
    private TextView tvTip,question_tv;
    private TextView tvSize,tvSpeed;
    private TextView tvVersion;
    private TextView tvPercent;
    private TextView tvUpdateContent;
    private LinearLayout layHint;
    private RelativeLayout relPb;

    /**
     * Path of the downloaded package; the install click in initView wraps it in a File, so install
     * mode needs it set before the button is tapped.
     */
    private String filePath;
    private boolean isForce;
    /**
     * Set only through getApkSize; setData reads it to decide whether to fetch the download size
     * for the mobile-data warning.
     */
    private boolean calculateApkSize;
    private boolean alreadyDownload;
    private String version;
    /**
     * Written by the background thread in getFileSize and then read inside the UI-thread runnable
     * that shows it.
     */
    public String apkSize="";
    public URL updateUrl = null;
    private String describe;
    private SharedPreferencesUtil util;
    private UpdateBtnListener btnListener;
    private UpdateBtnListener cancelListener;
    private SystemFinishListener sysytemFinishListener;
    private boolean systemUpdate;
    /**
     * Set by onCancel and cleared by onDismiss, so a cancel, which is followed by a dismiss, runs
     * the close callbacks and the forced exit only once.
     */
    private boolean cancelHandled;

    /**
     * On Wi-Fi nothing is fetched. Otherwise only the length header is read from the update URL,
     * off the main thread, to warn how much mobile data the update will use.
     */
    private void getFileSize(){
        if(NetworkManager.getInstance().isNetworkAvailable()
                &&NetworkManager.getInstance().getConnectionType() == ConnectivityManager.TYPE_WIFI){

        }else {
            try {
                updateUrl = new URL(DispatchManager.getInstance().getUpdateUrl());
            } catch (MalformedURLException e) {
            }
            new Thread() {
                @Override
                public void run() {
                    URL url = updateUrl;

                    HttpURLConnection the = null;
                    try {
                        the = (HttpURLConnection) url.openConnection();
                        int taskSize = the.getContentLength();
                        // Publishes the raw byte count to the download helper before any rounding.
                        DownloadUtil.getInstance().otherWaySize = taskSize;
                        // Bytes to megabytes, rounded half-up to one decimal: 15,728,640 bytes
                        // gives 15.0, shown as "15.0M".
                        BigDecimal totalsize = new BigDecimal(taskSize).divide(new BigDecimal(1024 * 1024), 1, BigDecimal.ROUND_HALF_UP);
                        the.disconnect();
                        apkSize=(new StringBuilder(String.valueOf(totalsize.toString()))).append("M").toString();
                        android.app.Activity activity = getActivity();
                        // The activity may have gone while the request ran, so the text is posted
                        // only to a live activity.
                        if(activity!=null&&!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    tvTip.setText("当前为非wifi环境，升级将消耗" + apkSize + "流量！");
                                }
                            });
                        }
                    } catch (IOException e) {
                    }
                }

            }.start();
        }
    }

    /**
     * 获取view
     *
     * @param mview
     */
    @SuppressWarnings("deprecation")
    private void initView(View mview) {
        util=SharedPreferencesUtil.getInstance(getActivity());
        Pb=(ProgressBar) mview.findViewById(R.id.Pb);
        cbUpdate=(CheckBox) mview.findViewById(R.id.cbUpdate);
        btnCancel=(ImageView) mview.findViewById(R.id.btnCancel);
        btnUpdate=(Button) mview.findViewById(R.id.btnUpdate);
        tvTip=(TextView) mview.findViewById(R.id.tvTip);
        tvSize=(TextView) mview.findViewById(R.id.tvSize);
        tvSpeed=(TextView) mview.findViewById(R.id.tvSpeed);
        tvVersion=(TextView) mview.findViewById(R.id.tvVersion);
        tvPercent=(TextView) mview.findViewById(R.id.tvPercent);
        tvUpdateContent=(TextView) mview.findViewById(R.id.tvUpdateContent);
        layHint=(LinearLayout) mview.findViewById(R.id.layHint);
        relPb=(RelativeLayout) mview.findViewById(R.id.relPb);
        question_tv=(TextView) mview.findViewById(R.id.question_tv);
        question_tv.setText(Html.fromHtml("升级碰到问题，<font color='#3572f1'>点击这里</font>"));
        question_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the update URL in an external viewer as a fallback for users whose in-app
                // update fails.
                Uri uri = Uri.parse(DispatchManager.getInstance().getUpdateUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Plain dismiss by default; setData replaces this handler when the update is forced.
        btnCancel.setOnClickListener(v -> UpdateDialog.this.dismiss());
        // Install-mode handler; setData overwrites it in download mode, so initView must run
        // first.
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileProviderUtil.installApp(new File(filePath), DzhApplication.getAppInstance());
                dismiss();
            }
        });

        cbUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores the current version under the key, and unchecking stores an
                // empty string to clear it.
                if(isChecked){
                    util.saveString("UPDATE_NOT_HINT", version);
                }else{
                    util.saveString("UPDATE_NOT_HINT", "");
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        question_tv.setGravity(Gravity.CENTER);
        if(!TextUtils.isEmpty(version)){
            tvVersion.setText(version);
        }
        if(!TextUtils.isEmpty(describe)){
            tvUpdateContent.setText(describe);
        }
        // A download listener selects download mode; without one the package is taken as already
        // present and the button installs it.
        if(null!=btnListener){//有直接下载的listener
            if(calculateApkSize){//主动计算做大小
                getFileSize();
            }else{
                tvTip.setVisibility(View.GONE);
            }
            btnUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btnListener.UpdateBtnListener();
                }
            });
            btnUpdate.setText("立即升级");
        }else{
            // The tip wording depends on whether a stored flag says the package was fetched over
            // Wi-Fi.
            if(util.getBoolean("UPDATE_WIFI", false)){
                tvTip.setText("已在WI-FI下为您准备好新版的安装包");
            }else{
                tvTip.setText("安装包已下载好，可直接升级覆盖");
            }
            btnUpdate.setText("现在安装");
        }

        // Both forced and system updates block back-press and outside-touch cancelling and hide
        // the hint row. Only a forced update makes the close icon exit the app.
        if(isForce||systemUpdate){//强制更新或系统更新
            setCancelable(false);
            layHint.setVisibility(View.GONE);
            if(isForce){
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DzhApplication.getAppInstance().onExitApp();
                    }
                });
            }
        }
    }

    /**
     * Formats to one decimal and drops a trailing ".0": 1.5 gives "1.5", while 3.0 gives "3".
     */
    private String valueFormat(float f){
        String str=new DecimalFormat("0.0").format(f);
        if(str.endsWith(".0")){
            str=str.replace(".0", "");
        }
        return str;
    }

    @Override
    public void dismiss() {
        // With no fragment manager, as when the dialog was never added, nothing happens.
        FragmentManager mFragment = getFragmentManager();
        if (null != mFragment) {
            // Once state is saved, a normal dismiss commit is refused, so the dialog is dismissed
            // with state loss allowed instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mFragment.isStateSaved()) {
                dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        }
    }

    public void getApkSize(){
        calculateApkSize=true;
    }

    public ProgressBar getPb() {
        return Pb;
    }

    public void haveApk(){
        alreadyDownload=true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(cancelListener!=null){
            cancelListener.UpdateBtnListener();
        }
        if(sysytemFinishListener!=null){
            sysytemFinishListener.sysytemFinishListener();
        }
        if(isForce){
            DzhApplication.getAppInstance().onExitApp();
        }
        cancelHandled=true;
        super.onCancel(dialog);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Done before the view is returned, so the dialog window has no title bar and a
        // transparent background behind the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = inflater.inflate(R.layout.update_dialog, null);
        // initView must come before setData, because setData overrides click handlers that
        // initView installs.
        initView(v);
        setData();
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Callbacks fire here only when the dialog was closed without a cancel, such as through a
        // button. The flag is then reset for the next showing.
        if(cancelListener!=null&&!cancelHandled){
            cancelListener.UpdateBtnListener();
        }
        if(sysytemFinishListener!=null&&!cancelHandled){
            sysytemFinishListener.sysytemFinishListener();
        }
        if(isForce&&!cancelHandled){
            DzhApplication.getAppInstance().onExitApp();
        }
        cancelHandled=false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog()!=null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Window width becomes 80% of the screen, so 1080 pixels gives 864, and the height
            // wraps the content.
            getDialog().getWindow().setLayout((int) (dm.widthPixels*0.8),ViewGroup.LayoutParams.WRAP_CONTENT );
        }
    }

    public void setBtnListener(UpdateBtnListener listener){
        this.btnListener=listener;
    }

    /**
     * Touches the button directly, so it works only after onCreateView has bound the views.
     */
    public void setBtnTxt(String txt){
        btnUpdate.setText(txt);
    }

    public void setCancelListener(UpdateBtnListener listener){
        this.cancelListener=listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Needs the views bound by onCreateView. cur and total are byte counts, and bps is read as
     * kilobytes per second. Each call hides the button, hint and tip and shows the progress row.
     */
    public void setProgress(int cur, int total, int bps) {
        relPb.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.GONE);
        layHint.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        question_tv.setGravity(Gravity.RIGHT);
        float cur_=Float.valueOf(""+cur);
        float total_=Float.valueOf(""+total);
        float c=cur_/1024;
        float t=total_/1024;
        String unit="KB";
        // The current size stays in KB below 1024 KB and switches to MB above it: 5,242,880 bytes
        // gives 5120 KB, shown as "5MB".
        if(c/1024<1){
            unit="KB";
        }else{
            c=c/1024;
            unit="MB";
        }
        if(bps<1024){
            tvSpeed.setText(valueFormat(bps)+"KB/s");
        }else{
            // Integer division, so 1536 gives "1MB/s".
            tvSpeed.setText(valueFormat(bps/1024)+"MB/s");
        }
        // A total of -1 marks an unknown length. Only the downloaded amount is shown, and the bar
        // and percent stay as they were.
        if(total_==-1){
            tvSize.setText(valueFormat(c)+unit+"/未知大小");
            return;
        }else{
            // The percent is truncated, and the total is always shown in MB: cur 2,621,440 of
            // 10,485,760 gives "25%" and "2.5MB/10MB".
            int progress=(int)((cur_/total_)*100);
            Pb.setProgress(progress);
            tvPercent.setText(progress+"%");
            tvSize.setText(valueFormat(c)+unit+"/"+valueFormat(t/1024)+"MB");
        }
    }

    public void setSystemFinishListener(SystemFinishListener listener){
        this.sysytemFinishListener=listener;
    }

    public void setSystemUpdate(){
        systemUpdate=true;
    }

    public void setUpdateDescribe(String describe){
        this.describe=describe;
    }

    /**
     * Read in setData, so it must be called before the dialog is shown. It also supplies the
     * version saved by the "do not remind" checkbox.
     */
    public void setVersion(String version,boolean isForce) {
        this.version = version;
        this.isForce=isForce;
    }


    public void show(){
        // Shows on whichever activity the push manager reports as current, with an empty tag. If
        // that activity is missing or finishing, nothing is shown.
        BaseActivity mActivity = PushManager.getInstance().getCurrentActivity();
        if (null != mActivity && !mActivity.isFinishing()) {
            show(mActivity.getSupportFragmentManager(), "");
        }
    }

    /**
     * The reflection sets the same two private flags the library's own show would set, so later
     * dismiss and lifecycle handling behave normally. If either field cannot be found, the dialog
     * is still added.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            //通过反射设置DialogFragment的内部状态，再以允许状态丢失的方式提交
            Field mDismissField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the dialog be added even after the host activity has saved its
        // state, where a normal commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Sends the standard show entry point, and the no-argument show above, through the
        // state-loss-tolerant path.
        showAllowingStateLoss(manager, tag);
    }

    /**
     * Single-method callback used both for the download button and for cancel or dismiss
     * notification.
     */
    public interface UpdateBtnListener{
        public abstract void UpdateBtnListener();
    }

    /**
     * Callback fired when the dialog closes, alongside the cancel listener.
     */
    public interface SystemFinishListener{
        public abstract void sysytemFinishListener();
    }
}
