/*
 * Fetches and caches the server address lists used by the app. sendDispatchRequest issues an HTTP
 * request, and handleResponse parses the JSON reply with Gson. It caches a filtered copy under
 * "DISPATCH_JSON" in MarketDataBase, then decodes the first element into the address, name and
 * carrier arrays, the update-prompt flags, the notice and the splash-image settings held on the
 * singleton. On timeout, on a network exception, or when a getter finds no addresses, requestError
 * rebuilds the same state from the cached JSON, or else from comma-separated strings in the app
 * resources. The same listener also stores the downloaded splash image bytes, and handles a
 * new-stock request that may show a full-screen popup listing the day's issues.
 */
package com.android.dazhihui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.domain.NewStockInfo;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 下发地址
 */
public class DispatchManager implements IRequestListener {

    public final int PLATFORM = 1;// 1代表安卓
    // 安卓升级提示
    public DispatchBean.UpdateAndroidMsg updateAndroidMsg;

    // 升级版本的下载地址
    private String updateUrl;

    // 是否需要升级
    private boolean isNeedUpdate;

    /**
     * Set by decodeUpdate from the tip's qz (1 means forced). isNeedUpdate() also returns true
     * whenever this is set, even if isNeedUpdate itself is false.
     */
    private boolean needForceUpgrade;

    /**
     * Set to true by handleResponse when the fresh server list differs from the held addresses.
     * Nothing in this class clears it; it stays true until setNeedResetDelegateAddress(false) is
     * called.
     */
    private boolean isNeedResetDelegateAddress;

    // 下发地址
    private String[] dispatchAdd;
    /**
     * Kept index-parallel with dispatchSmName and dispatchSmCarrier. Each entry is ip, separator
     * and port joined into one string, for example "h:80".
     */
    private String[] dispatchSmAdd;
    // 下发地址服务器名
    private String[] dispatchName;
    private String[] dispatchSmName;
    // 客服地址
    private String feedbackurl;
    // 下发公告
    private DispatchBean.Notice notice;
    // 下发地址的运营商
    private String[] dispatchCarrier;
    private String[] dispatchSmCarrier;


    // 下发请求
    private HttpRequest dispatchRequest;

    // 开屏广告请求
    private HttpRequest mOpenAdvImageRequest;
    /**
     * Kept so handleResponse can tell this reply apart by reference identity, since one listener
     * serves the dispatch, splash-image and new-stock requests.
     */
    private HttpRequest newStockInfoRequest;

    //紧急登录模式
    private boolean emergencyRegisterMode = false;

    private String TAG = "DispatchManager";

    private Context mContext;
    /**
     * Created on the first getInstance call. All dispatch state lives on this single instance, so
     * every caller and callback shares it.
     */
    private static DispatchManager manager;

    public static DispatchManager getInstance() {
        if (manager == null) {
            manager = new DispatchManager();
        }
        return manager;
    }

    private DispatchManager() {}

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Static accessor used by the anonymous click listeners in showXgsgInfo to reach the outer
     * instance's context.
     */
    public static Context getContext(DispatchManager manager) {
        return manager.mContext;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String url) {
        updateUrl = url;
    }

    /**
     * A forced upgrade counts as an update even after isNeedUpdate was cleared. For example, on an
     * SDK below ICE_CREAM_SANDWICH decodeUpdate sets isNeedUpdate false, but qz 1 still makes this
     * return true.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate || needForceUpgrade;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isNeedForceUpgrade() {
        return needForceUpgrade;
    }

    public void setNeedForceUpgrade(boolean is) {
        needForceUpgrade = is;
    }

    public DispatchBean.UpdateAndroidMsg getUpdateAndroidMsg() {
        return updateAndroidMsg;
    }

    public boolean isNeedResetDelegateAddress() {
        return isNeedResetDelegateAddress;
    }

    public void setNeedResetDelegateAddress(boolean isNeedResetDelegateAddress) {
        this.isNeedResetDelegateAddress = isNeedResetDelegateAddress;
    }

    public boolean isEmergencyRegisterMode() {
        return emergencyRegisterMode;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public String[] getSmDispatchAdd() {
        // When the array is null or empty, requestError refills it from the cache or from
        // resources before the return, so the caller gets the fallback list in the same call.
        if ((dispatchSmAdd == null) || dispatchSmAdd.length <= 0) {
            requestError();
        }
        return dispatchSmAdd;
    }

    public String[] getSmDispatchName() {
        return dispatchSmName;
    }

    public String[] getDispatchAdd() {
        if ((dispatchAdd == null) || dispatchAdd.length <= 0) {
            requestError();
        }
        // Any blank entry also triggers the fallback. The loop breaks after the first blank one,
        // so requestError runs at most once more per call.
        for (String str : dispatchAdd) {
            if (TextUtils.isEmpty(str)) {
                requestError();
                break;
            }
        }
        return dispatchAdd;
    }

    public String[] getDispatchName() {
        return dispatchName;
    }

    public String[] getDispatchCarrier() {
        return dispatchCarrier;
    }

    public String[] getDispatchSmCarrier() {
        // Returns an empty array instead of null, unlike the other array getters, which return the
        // field as it is.
        return (dispatchSmCarrier == null) ? new String[0] : dispatchSmCarrier;
    }

    public String getUpdateVersion() {
        // With a static home page the version comes from SettingManager. Otherwise it comes from
        // the dispatched tip's sjbb, or is an empty string before any tip has been decoded.
        if (DzhConstCustom.isStaticHomePage()) {
            return SettingManager.getInstance().getNewVersion();
        } else {
            if (updateAndroidMsg == null) {
                return "";
            }
            return updateAndroidMsg.getSjbb();
        }
    }

    public String getUpdateContent() {
        if (DzhConstCustom.isStaticHomePage()) {
            return SettingManager.getInstance().getUpdateWords();
        } else {
            if (updateAndroidMsg == null) {
                return "";
            }
            return updateAndroidMsg.getSjnr();
        }
    }

    // 没有升级信息时默认提示
    public boolean getUpdateTs() {
        // With no tip yet the prompt defaults to true. Otherwise it is true only when ts equals 1,
        // so ts 0 or 2 yields false.
        if (updateAndroidMsg == null) {
            return true;
        }
        return updateAndroidMsg.getTs() == 1;
    }

    public DispatchBean.Notice getNotice() {
        return notice;
    }

    /**
     * 下发
     */
    public void sendDispatchRequest() {
        // Each call replaces the stored request, so a late reply to an earlier request no longer
        // matches in handleResponse and is ignored.
        dispatchRequest = new HttpRequest();
        dispatchRequest.setUrl(DzhConstCustom.getDISPATCH_URL());
        dispatchRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(dispatchRequest);
    }

    // 请求新股申购信息
    public void sendNewStockInfoRequest() {
        // When the flag equals 8663, no new-stock request is sent, so the popup in showXgsgInfo
        // can never appear.
        if (DzhConstCustom.getFlag() == 8663) {
            return;
        }
        newStockInfoRequest = new HttpRequest();
        newStockInfoRequest.setUrl(DzhConstCustom.getXGSG_URL());
        newStockInfoRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(newStockInfoRequest);
    }

    private void sendOpenAdvertImageRequest(String url) {
        mOpenAdvImageRequest = new HttpRequest();
        mOpenAdvImageRequest.setUrl(url);
        mOpenAdvImageRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mOpenAdvImageRequest);
    }

    @Override
    public void handleResponse(IRequest requset, IResponse response) {
        // Replies are routed by comparing the request reference with the three stored request
        // fields. A request that matches none of them is dropped.
        if (requset == dispatchRequest) {

            HttpResponse resp = (HttpResponse) response;
            if (resp == null) {
                return;
            }
            byte[] results = resp.getContent();
            try {
                // The body is read as UTF-8 and parsed as a JSON array of DispatchBean; only the
                // first element is used below.
                String json = new String(results, "UTF-8");

                MarketDataBase dbBase = MarketDataBase.getInstance();
                Gson gson = new Gson();
                List<DispatchBean> beanList = gson.fromJson(json, new TypeToken<List<DispatchBean>>() {
                }.getType());

                // The comparison with the held addresses must run before decodeDispatchData,
                // because decoding overwrites dispatchAdd and dispatchSmAdd with the new lists,
                // after which they would always compare equal.
                boolean needReconnectDispatchAdd = false;

                // The cache is written only when every address in the chosen list has a non-empty
                // ip, so an incomplete reply does not replace an earlier good cache.
                if (haveDispatchAdds(beanList)) {
                    dbBase.put("DISPATCH_JSON", gson.toJson(filterData(beanList)));
                }

                // 对比是否需要重连调度地址
                needReconnectDispatchAdd = isNeedReconnectDispatchAdd(beanList.get(0).getDddz(), beanList.get(0).getXdddz(), beanList.get(0).getSmdddz());

                // 对比结束
                DispatchBean dispatchBean = beanList.get(0);
                decodeDispatchData(dispatchBean, dbBase);

                // The reset flag is set before the network restart, so it is already true while
                // start(true) runs.
                if (needReconnectDispatchAdd) {
                    isNeedResetDelegateAddress = true;
                    NetworkManager.getInstance().start(true);
                }
                // Any failure in this branch, such as a null body, malformed JSON or an empty
                // array at get(0), is caught silently and the previously decoded state stays in
                // place.
                dbBase.close();
            } catch (Exception e) {
            }
        } else if (requset == mOpenAdvImageRequest) {
            HttpResponse resp = (HttpResponse) response;
            if (resp == null) {
                return;
            }
            byte[] results = resp.getContent();
            // Raw image bytes are stored under "OPEN_ADS_PICTURE". AnalysisOpenAdvertJson reads
            // this key to decide whether a download is still needed.
            if (results != null) {
                MarketDataBase dbBase = MarketDataBase.getInstance();
                dbBase.put("OPEN_ADS_PICTURE", results);
                dbBase.close();
            }
        } else if (requset == newStockInfoRequest) {
            HttpResponse resp = (HttpResponse) response;
            if (resp == null) {
                return;
            }
            byte[] results = resp.getContent();
            if (results == null) {
                return;
            }
            String json = "";
            try {
                json = new String(results, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            try {
                Gson gson = new Gson();
                NewStockInfo newStockInfo = gson.fromJson(json, NewStockInfo.class);
                // Today is formatted as yyyy-MM-dd and compared, with the dashes removed, against
                // the header's vs. The popup is considered only when the data is for the current
                // day.
                String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (now.replaceAll("-", "").equals(newStockInfo.getHeader().getVs())) {
                    // xgsgTime is saved in the same yyyy-MM-dd form by the "today" click in
                    // showXgsgInfo, so after that click the popup is skipped for the rest of the
                    // day.
                    if (now.equals(SharedPreferencesUtil.getInstance(mContext).getString("xgsgTime"))) {
                        return;
                    }
                    // Same day and not dismissed: the popup shows only when there is at least one
                    // issue; an empty or null list shows nothing.
                    if (newStockInfo.getData() != null && newStockInfo.getData().size() != 0) {
                        showXgsgInfo(newStockInfo);
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e2) {
                return;
            }
        }
    }

    /**
     * Rebuilds the three sm arrays at the list's size. A null list throws at size() before any
     * assignment, so the old arrays stay; decodeDispatchData catches this and falls back to
     * getLocalDispatchAddr.
     */
    private void getSmDispatchAds(List<DispatchBean.DisPatchAdd> smdddz) {
        dispatchSmAdd = new String[smdddz.size()];
        dispatchSmName = new String[smdddz.size()];
        dispatchSmCarrier = new String[smdddz.size()];
        for (int i = 0; i < smdddz.size(); i++) {
            dispatchSmAdd[i] = smdddz.get(i).getDspip() + separator(smdddz.get(i).getDspip()) + smdddz.get(i).getDspport();
            dispatchSmName[i] = smdddz.get(i).getDspname();
            dispatchSmCarrier[i] = TextUtils.isEmpty(smdddz.get(i).getCarrier()) ? "" : smdddz.get(i).getCarrier();
        }
    }


    /**
     * The "Time" preference in "isToday" holds "date,id". Showing is allowed when nothing is
     * stored, when the date is not today, or when the stored id differs from the current notice
     * id. For example, stored today's date with ",7" and notice id 7 gives false, while notice id
     * 8 gives true. The caller checks that notice is non-null first.
     */
    private boolean getIsAllowShow() {
        // Falls back to the application context when setContext has not been called.
        if (mContext == null) {
            mContext = DzhApplication.getAppInstance();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        String time = "";
        try {
            time = mContext.getSharedPreferences("isToday", Context.MODE_PRIVATE).getString("Time", "");
        } catch (NullPointerException e) {
        }
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        String[] split = time.split(",");
        String date = split[0];
        String id = "";
        if (split.length >= 2) id = split[1];
        return !date.equals(today) || Functions.parseInt(id) != notice.getId();
    }

    // 设置本地下发地址（域名）
    private void getLocalDispatchAddr() {
        // Fills only arrays that are still null, so addresses already decoded from the network or
        // the cache are kept. The test flag chooses between the test and production resource
        // strings, while the name strings are the same in both cases. The carrier arrays are not
        // touched here.
        if (DzhConstCustom.getTest()) {
            if (dispatchAdd == null) {
                dispatchAdd = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
            }
            if (dispatchSmAdd == null) {
                dispatchSmAdd = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
            }
        } else {
            if (dispatchAdd == null) {
                dispatchAdd = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
            }
            if (dispatchSmAdd == null) {
                dispatchSmAdd = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER).split(",");
            }
        }
        if (dispatchName == null) {
            dispatchName = DzhApplication.getAppInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        }
        if (dispatchSmName == null) {
            dispatchSmName = DzhApplication.getAppInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_NAME).split(",");
        }

    }

    /**
     * Returns true when no addresses are held yet. It substitutes xdddz for dddz under the same
     * rule as getDispatchAdds, so both sides describe the same list. An empty server list returns
     * false, which keeps the current addresses. Otherwise a different count, or any index whose
     * rebuilt string differs, returns true. For example, held "h:80" against server ip "h" with
     * port 81 rebuilds "h:81", so the result is true.
     */
    private boolean isNeedReconnectDispatchAdd(List<DispatchBean.DisPatchAdd> dddz, List<DispatchBean.DisPatchAdd> xdddz, List<DispatchBean.DisPatchAdd> smdddz) {
        if (dispatchAdd == null || dispatchAdd.length == 0) {
            return true;
        } else {
            if (DzhConstCustom.isSupportNewTrade() && xdddz != null && !xdddz.isEmpty()) {
                dddz = xdddz;
            }

            if (dddz == null || dddz.size() == 0) {
                return false;
            } else {
                if (dispatchAdd.length != dddz.size()) {
                    return true;
                }

                // The sm counts are compared only when both the server list and the held array
                // exist; if either is null this check is skipped.
                if (smdddz != null && dispatchSmAdd != null && (smdddz.size() != dispatchSmAdd.length)) {
                    return true;
                }

                for (int i = 0; i < dispatchAdd.length; i++) {
                    if (!dispatchAdd[i].equals(dddz.get(i).getDspip()+separator(dddz.get(i).getDspip()) + dddz.get(i).getDspport())) {
                        return true;
                    }
                }

                // The sm entries are compared index by index in the same ip, separator, port form
                // as getSmDispatchAds builds them.
                if (smdddz != null && smdddz.size() != 0) {
                    for (int j = 0; j < dispatchSmAdd.length; j++) {
                        if (!dispatchSmAdd[j].equals(smdddz.get(j).getDspip() + separator(smdddz.get(j).getDspip()) + smdddz.get(j).getDspport())) {
                            return true;
                        }
                    }
                    return false;
                }

                return false;
            }
        }
    }

    /**
     * 根据ip判断端口的连接符 ： 还是/
     *
     * @param dspip
     * @return
     */
    public String separator(String dspip) {

        // An ip that splits into more than three colon-separated parts gets "/" before the port,
        // and anything else gets ":". For example, "a:b:c:d" gives four parts and "/", while "a"
        // gives one part and ":".
        if (!TextUtils.isEmpty(dspip)) {
            String[] strings = dspip.split(":");
            if (strings.length > 3) {
                return "/";
            }
        }

        return ":";
    }

    /**
     * Shared by handleResponse and requestError. A cached bean has no tip, notice or
     * registerSwitch (see filterData), so when it is replayed, updateAndroidMsg keeps its previous
     * value, notice becomes null and emergency mode becomes false.
     */
    private void decodeDispatchData(DispatchBean dispatchBean, MarketDataBase dbBase) {
        if (dispatchBean.getTip() != null) {
            updateAndroidMsg = dispatchBean.getTip().getAndroid();
        }
        emergencyRegisterMode = TextUtils.equals("1", dispatchBean.getRegisterSwitch());
        this.notice = dispatchBean.getNotice();
        this.feedbackurl = dispatchBean.getFeedbackurl();
        // Must follow the updateAndroidMsg assignment above, because decodeUpdate reads that
        // field.
        decodeUpdate();
        // This call is outside any try, so a null address list throws to the caller.
        // handleResponse swallows the exception, and requestError falls back to resource
        // addresses.
        getDispatchAdds(dispatchBean.getDddz(), dispatchBean.getXdddz());
        try {
            getSmDispatchAds(dispatchBean.getSmdddz());
        } catch (Exception e) {
            getLocalDispatchAddr();
        }
        try {
            // Reads the previously saved splash config before the put below replaces it, so the
            // comparison inside sees the last run's entries. Any RuntimeException in this block is
            // ignored.
            AnalysisOpenAdvertJson(dispatchBean.getStartimg(), dbBase);
            if (dispatchBean.getStartimg() != null && dispatchBean.getStartimg().getData() != null && dispatchBean.getStartimg().getData().size() > 0) {
                List<DispatchBean.ImgBean> data = dispatchBean.getStartimg().getData().get(0).getQuanshang();
                Gson gson = new Gson();
                dbBase.put("OPEN_ADS_PICTURE_CONFIG", gson.toJson(data));
            }
        } catch (RuntimeException e) {

        }
    }

    /**
     * Uses xdddz instead of dddz when new trade is supported and xdddz is non-empty. Each address
     * is ip, separator and port, and a blank carrier is stored as "".
     */
    private void getDispatchAdds(List<DispatchBean.DisPatchAdd> dddz, List<DispatchBean.DisPatchAdd> xdddz) {
        if (DzhConstCustom.isSupportNewTrade() && xdddz != null && !xdddz.isEmpty()) {
            dddz = xdddz;
        }
        dispatchAdd = new String[dddz.size()];
        dispatchName = new String[dddz.size()];
        dispatchCarrier = new String[dddz.size()];
        for (int i = 0; i < dddz.size(); i++) {
            dispatchAdd[i] = dddz.get(i).getDspip() + separator(dddz.get(i).getDspip()) + dddz.get(i).getDspport();
            dispatchName[i] = dddz.get(i).getDspname();
            dispatchCarrier[i] = TextUtils.isEmpty(dddz.get(i).getCarrier())?"":dddz.get(i).getCarrier();
        }
    }

    /**
     * Among the entries whose plat list contains 1, picks the one whose pi ratio "x*y" is closest
     * to the screen's width/height. For example, a 1080x1920 screen gives 0.5625; "1080*1920"
     * differs by 0 and ends the search early. It then requests the image when the chosen entry has
     * no cached match or no image bytes are stored, and records that entry's showtime and link. If
     * no entry lists 1, the index stays -1 and get throws, which the caller's catch absorbs.
     */
    private String AnalysisOpenAdvertJson(DispatchBean.StartImg startimg, MarketDataBase dbBase) {
        if (startimg == null || startimg.getData() == null || startimg.getData().size() == 0) {
            return "";
        }
        List<DispatchBean.ImgBean> quanshang = startimg.getData().get(0).getQuanshang();
        int curScreenIndex = -1;
        float tmp = 0f;
        // When no config is cached, the fresh list serves as its own config. Every entry then
        // matches itself, so the download depends only on whether image bytes are stored.
        String json = dbBase.getString("OPEN_ADS_PICTURE_CONFIG");
        List<DispatchBean.ImgBean> quanshangConfig;
        if (json == null) {
            quanshangConfig = startimg.getData().get(0).getQuanshang();
        } else {
            quanshangConfig = new Gson().fromJson(json, new TypeToken<List<DispatchBean.ImgBean>>() {
            }.getType());
        }
        float currentRatio = ((float) SettingManager.getInstance().getScreenWidth() / (float) SettingManager.getInstance().getScreenHeight());
        for (int i = 0; i < quanshang.size(); i++) {
            DispatchBean.ImgBean bean = quanshang.get(i);
            List<Integer> plat = bean.getPlat();
            boolean flag = false;
            for (int j = 0; j < plat.size(); j++) {
                Integer integer = plat.get(j);
                if (integer == 1) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                continue;
            }
            // pi is split on a literal asterisk; for example, "750*1334" gives 750 and 1334.
            String[] piBean = bean.getPi().split("\\*");
            float pi_x = Float.parseFloat(piBean[0]);
            float pi_y = Float.parseFloat(piBean[1]);
            float res = Math.abs((pi_x / pi_y) - (currentRatio));
            // The first qualifying entry seeds tmp. Later entries replace it only when strictly
            // closer, so on a tie the earlier entry wins.
            if (curScreenIndex != -1) {
                if (res < tmp) {
                    tmp = res;
                    curScreenIndex = i;
                    if (tmp == 0) {
                        break;
                    }
                }
            } else {
                tmp = res;
                curScreenIndex = i;
            }
        }
        DispatchBean.ImgBean imgBean = quanshang.get(curScreenIndex);
        // 有没有该图片配置
        boolean flag = false;
        // Swaps each fresh entry for a cached one with the same pi and vs. The flag ends up true
        // only when the chosen entry had no such cached match.
        for (int i = 0; i < quanshang.size(); i++) {
            DispatchBean.ImgBean imgBean1 = quanshang.get(i);
            boolean isExist = false;
            for (int j = 0; j < quanshangConfig.size(); j++) {
                DispatchBean.ImgBean cacheImgBean = quanshangConfig.get(j);
                if (imgBean1.getPi().equals(cacheImgBean.getPi()) &&
                        imgBean1.getVs().equals(cacheImgBean.getVs())) {
                    quanshang.set(i, cacheImgBean);
                    isExist = true;
                }
            }
            if (imgBean1 == imgBean) {
                flag = !isExist;
            }
        }
        if (flag || dbBase.getByteArray("OPEN_ADS_PICTURE") == null) {
            sendOpenAdvertImageRequest(imgBean.getUrl());
        }
        // 缓存广告的展示时间和链接
        MarketDataBase dataBase = MarketDataBase.getInstance();
        // Stored as showtime and adlink joined by ",,,".
        dataBase.put("OPEN_ADS_PICTURE_TIME_AND_LINK", imgBean.getShowtime() + ",,," + imgBean.getAdlink());
        dataBase.close();

        Gson gson = new Gson();
        String data = gson.toJson(quanshang);
        return data;
    }

    @Override
    public void handleTimeout(IRequest requset) {
        // Only the dispatch request is handled here. The failure is reported to the error uploader
        // when that is supported, and then the state is rebuilt from the cache or resources.
        if (requset == dispatchRequest) {
            if (TradeHelper.isSupportErrorInfoUpload()) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("14", "获取commonJson失败：" + DzhConstCustom.getDISPATCH_URL(), null);
            }
            requestError();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (request == dispatchRequest) {
            if (TradeHelper.isSupportErrorInfoUpload()) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("14", "获取commonJson失败：" + DzhConstCustom.getDISPATCH_URL(), null);
            }
            requestError();
        }
    }

    /**
     * The cache holds a single DispatchBean (the output of filterData), not a list, so it is
     * parsed as one bean. A parse or decode failure, or an empty cache, falls back to resource
     * addresses.
     */
    private void requestError() {
        MarketDataBase dbBase = MarketDataBase.getInstance();
        String json = dbBase.getString("DISPATCH_JSON");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                DispatchBean dispatchBean = gson.fromJson(json, new TypeToken<DispatchBean>() {
                }.getType());
                decodeDispatchData(dispatchBean, dbBase);
            } catch (Exception e) {
                getLocalDispatchAddr();
            }
        } else {
            getLocalDispatchAddr();
        }
        dbBase.close();

    }

    /**
     * 判断下发的调度地址是否都有ip
     *
     * @param dddz
     * @return
     */
    private boolean haveDispatchAdds(List<DispatchBean> dddz) {
        // Picks xdddz under the same rule as getDispatchAdds. Returns false when there is no bean,
        // when the chosen list is null or empty, or when any entry has an empty ip.
        if (dddz == null || dddz.size() <= 0) return false;
        else {
            List<DispatchBean.DisPatchAdd> listAdds;
            if (DzhConstCustom.isSupportNewTrade() && dddz.get(0).getXdddz() != null && !dddz.get(0).getXdddz().isEmpty()) {
                listAdds = dddz.get(0).getXdddz();
            } else {
                listAdds = dddz.get(0).getDddz();
            }

            if (listAdds != null && listAdds.size() > 0) {
                for (DispatchBean.DisPatchAdd dispatchAdd : listAdds) {
                    if (TextUtils.isEmpty(dispatchAdd.getDspip())) {
                        return false;
                    }
                }
                return true;
            }
            else return false;
        }
    }

    // 只保留需要缓存的下发数据，不含公告和升级提示
    private DispatchBean filterData(List<DispatchBean> beanList) {
        // Copies only the address lists, feedback URL and splash data. registerSwitch is not
        // copied either, so it is absent from the cache.
        DispatchBean dispatchBean = new DispatchBean();
        dispatchBean.setDddz(beanList.get(0).getDddz());
        dispatchBean.setXdddz(beanList.get(0).getXdddz());
        dispatchBean.setSmdddz(beanList.get(0).getSmdddz());
        dispatchBean.setFeedbackurl(beanList.get(0).getFeedbackurl());
        dispatchBean.setStartimg(beanList.get(0).getStartimg());
        dispatchBean.setNotice(null);
        dispatchBean.setTip(null);
        return dispatchBean;
    }

    /**
     * A missing or unparseable time becomes 0 via getLongTime. A missing stime therefore imposes
     * no lower bound, while a missing etime makes currentTime > 0 true, so no update is offered.
     * On these early returns needForceUpgrade keeps its previous value.
     */
    private void decodeUpdate() {
        if (updateAndroidMsg == null) {
            return;
        }
        updateUrl = updateAndroidMsg.getXzdz();
        // 只在升级时间段内检查版本
        long sTime = getLongTime(updateAndroidMsg.getStime());
        long eTime = getLongTime(updateAndroidMsg.getEtime());
        long currentTime = System.currentTimeMillis();
        if (currentTime < sTime || currentTime > eTime) {
            isNeedUpdate = false;
            return;
        }
        String sjbb = updateAndroidMsg.getSjbb();
        String currVersion = SettingManager.getInstance().getVersion();
        // No update is offered when Functions.versionCompair(current, sjbb) returns false.
        if (!Functions.versionCompair(currVersion, sjbb)) {
            isNeedUpdate = false;
            return;
        }
        needUpdateVersion();
        if (updateAndroidMsg.getQz() == 1) {
            needForceUpgrade = true;
        } else {
            needForceUpgrade = false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isNeedUpdate = false;
        }
    }

    /**
     * Without xysjbb it uses versionCompair against sjbb; with xysjbb it uses isVersionNeedUpdate
     * against that minimum. It only ever sets the flag to true, and resets it to false only when
     * an exception is thrown.
     */
    private void needUpdateVersion() {
        String minVersion = updateAndroidMsg.getXysjbb();
        String currVersion = SettingManager.getInstance().getVersion();
        try {
            if (TextUtils.isEmpty(minVersion)) {
                if (Functions.versionCompair(currVersion, updateAndroidMsg.getSjbb())) {
                    isNeedUpdate = true;
                }
            } else {
                if (Functions.isVersionNeedUpdate(currVersion, minVersion)) {
                    isNeedUpdate = true;
                }
            }
        } catch (Exception e) {
            isNeedUpdate = false;
        }

    }

    /**
     * date to long
     *
     * @param time
     * @return
     */
    private long getLongTime(String time) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds, or
        // 0 for null or unparseable text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(time);
            return d.getTime();
        } catch (ParseException | NullPointerException e) {
        }
        return 0;
    }

    //本地是否弹出公告
    public boolean isPopupBulletDialog() {
        // The popup needs a notice with popup 1, a non-empty url and type 1 or 2, and
        // getIsAllowShow must pass. Because notice != null is checked first, getIsAllowShow can
        // read notice.getId().
        if (notice != null
                && notice.getPopup() == 1
                && !TextUtils.isEmpty(notice.getUrl())
                && getIsAllowShow() && (notice.getType() == 1 || notice.getType() == 2)) {
            return true;
        } else
            return false;
    }

    /**
     * 新股申购
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        /**
         * Binds one row per element of newStockInfo's data list.
         */
        private LayoutInflater inflater;
        private NewStockInfo newStockInfo;

        public MyAdapter(LayoutInflater inflater, NewStockInfo newStockInfo) {
            this.inflater = inflater;
            this.newStockInfo = newStockInfo;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View xgsg_info_dialog_item = inflater.inflate(R.layout.xgsg_info_dialog_item, parent, false);
            MyHolder holder = new MyHolder(xgsg_info_dialog_item);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            NewStockInfo.DataBean dataBean = newStockInfo.getData().get(position);
            MyHolder.getStockNameView(holder).setText(dataBean.getName());
            MyHolder.getStockCodeView(holder).setText(dataBean.getCode());
            MyHolder.getStockPriceView(holder).setText(String.valueOf(dataBean.getFxj()));
            // A kcb value of 1 shows the 科 tag whatever the symbol prefix is.
            if (dataBean.getKcb() == 1) {
                MyHolder.getMarketView(holder).setVisibility(View.VISIBLE);
                MyHolder.getMarketView(holder).setText("科");
                MyHolder.getMarketView(holder).setBackgroundColor(Color.parseColor("#00b6cf"));
            } else {
                // Symbols of two characters or fewer hide the market tag.
                if (dataBean.getDSymbol().length() > 2) {
                    // The first two characters choose the tag; for example, "SH600000" shows 沪.
                    // Any other prefix hides the tag.
                    String marketPrefix = dataBean.getDSymbol().substring(0, 2);
                    if (marketPrefix.equals("SH")) {
                        MyHolder.getMarketView(holder).setVisibility(View.VISIBLE);
                        MyHolder.getMarketView(holder).setText("沪");
                        MyHolder.getMarketView(holder).setBackgroundColor(Color.parseColor("#2786ff"));
                    } else if (marketPrefix.equals("SZ")) {
                        MyHolder.getMarketView(holder).setVisibility(View.VISIBLE);
                        MyHolder.getMarketView(holder).setText("深");
                        MyHolder.getMarketView(holder).setBackgroundColor(Color.parseColor("#fb7907"));
                    } else if (marketPrefix.equals("BJ")) {
                        MyHolder.getMarketView(holder).setVisibility(View.VISIBLE);
                        MyHolder.getMarketView(holder).setText("京");
                        MyHolder.getMarketView(holder).setBackgroundColor(Color.parseColor("#F1A157"));
                    } else
                        MyHolder.getMarketView(holder).setVisibility(View.GONE);
                } else {
                    MyHolder.getMarketView(holder).setVisibility(View.GONE);
                }
            }


        }

        @Override
        public int getItemCount() {
            return newStockInfo.getData().size();
        }

        /**
         * Looks up the four TextViews once per inflated row, so onBindViewHolder can reuse them
         * through the static accessors.
         */
        public class MyHolder extends RecyclerView.ViewHolder {


            /**
             * 市场简称：上海“沪”，深圳“深”，北京“京”，科创板“科”
             */
            private TextView tvMarket;
            /**
             * 股票名称
             */
            private TextView tvStockName;
            /**
             * 股票代码
             */
            private TextView tvStockCode;
            /**
             * 价格
             */
            private TextView tvStockPrice;

            public MyHolder(View itemView) {
                super(itemView);
                tvMarket = (TextView) itemView.findViewById(R.id.tvMarket);
                tvStockName = (TextView) itemView.findViewById(R.id.tvStockName);
                tvStockCode = (TextView) itemView.findViewById(R.id.tvStockCode);
                tvStockPrice = (TextView) itemView.findViewById(R.id.tvStockPrice);
            }

            public static TextView getStockNameView(MyHolder myHolder) {
                return myHolder.tvStockName;
            }

            public static TextView getStockCodeView(MyHolder myHolder) {
                return myHolder.tvStockCode;
            }

            public static TextView getStockPriceView(MyHolder myHolder) {
                return myHolder.tvStockPrice;
            }

            public static TextView getMarketView(MyHolder myHolder) {
                return myHolder.tvMarket;
            }

        }


    }

    /**
     * Shows a focusable full-screen popup over the decor view of PushManager's current activity.
     * Cancel only dismisses it. The "today" text also saves today's date so handleResponse skips
     * the popup until the next day. The main button dismisses it and opens trading with action 9.
     */
    private void showXgsgInfo(NewStockInfo newStockInfo) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View xgsgInfoDialog = inflater.inflate(R.layout.xgsg_info_dialog, null);
        TextView tvToday = (TextView) xgsgInfoDialog.findViewById(R.id.tvToday);
        Button btn = (Button) xgsgInfoDialog.findViewById(R.id.btn);
        RecyclerView listView = (RecyclerView) xgsgInfoDialog.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(new MyAdapter(inflater, newStockInfo));


        PopupWindow popupWindow = new PopupWindow(mContext);
        // 弹出popupWindow占满屏幕
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(xgsgInfoDialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(PushManager.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        xgsgInfoDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Saved in yyyy-MM-dd, the same form that handleResponse compares with before
                // showing the popup.
                SharedPreferencesUtil.getInstance(DispatchManager.getContext(DispatchManager.this)).saveString("xgsgTime", formatter.format(new Date()));
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                TradeHelper.gotoTradeWithAction(DispatchManager.getContext(DispatchManager.this), 1, null, null, 9);
            }
        });
    }
}
