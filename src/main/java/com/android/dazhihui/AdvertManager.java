/*
 * Loads and caches advertisement data for two slots, "201" (home page) and "202" (news page), and
 * fetches the startup-ad image. setContext must be called first, because init reads the saved ad
 * list from a file through context; when nothing is saved, init falls back to bundled asset text
 * for certain flag values. sendAdvertRequest downloads the ad list, parses it into the two
 * JpNewsVo entries, saves it under today's date and then resumes the chained next handler.
 * sendOpenAdvertJsonRequest picks the config entry nearest the screen's aspect ratio, stores the
 * merged config in MarketDataBase and requests the image only when needed. handleResponse routes
 * each response by comparing it with the three stored request fields.
 */
package com.android.dazhihui;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.RequestNextHandler;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SaveTheDataUtil;
import com.android.dazhihui.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertManager implements IRequestListener{
	/**
	 * 广告模块
	 */
	private HttpRequest mAdvRequest;
	private HttpRequest mOpenAdvJsonRequest;//获取开机广告json
	private HttpRequest mOpenAdvImageRequest;
	/*
	 * 公告数据列表
	 */
	private Map<String, JpNewsVo> mAdvNewsDataList = new LinkedHashMap<String, JpNewsVo>();
	/**
	 * 系统 上下文
	 */
	public Context context;
	/**
	 * Value searched for in each config entry's "plat" array; entries that lack it are never
	 * chosen for the startup image.
	 */
	public static final int PLATFORM = 1;
	private static AdvertManager s_Instance;
	private AdvertManager(){}
	/**
	 * After clear() the next call creates a fresh instance, whose context is null and ad map empty
	 * until setContext runs.
	 */
	public static AdvertManager getInstance(){
		if(s_Instance == null)
			s_Instance = new AdvertManager();
		return s_Instance;
	}
	
	private void init(){
		// Skips loading when slot 201 is already filled, so repeated setContext calls do not parse
		// again.
		JpNewsVo advVo = mAdvNewsDataList.get("201");
		if(advVo == null){
			//公告数据列表（上一次的梯度）
			LinkedHashMap<String, String> lastGradientList = (LinkedHashMap<String, String>) SaveTheDataUtil.readData(context, "/advertisingAddress.txt");
			if(lastGradientList == null){
				// With no saved file, only these flag values or a static home page load the
				// bundled default list; any other setup leaves both slots empty.
				if(DzhConstCustom.getFlag() == 8602 || DzhConstCustom.getFlag() == 8605 ||
						DzhConstCustom.getFlag() == 8636 || DzhConstCustom.getFlag() == 8618 ||
						DzhConstCustom.getFlag() == 8706 || DzhConstCustom.isStaticHomePage()){
					String defaultStr = Util.loadDataFromAssets("home_advimg_default.txt");
					if(!TextUtils.isEmpty(defaultStr))
						parsingAdvertisingData(defaultStr);
				}
			}else{
				if(lastGradientList.get(getCurrentDate()) != null){
					parsingAdvertisingData(lastGradientList.get(getCurrentDate()));
				}
			}
		}
	}
	
	/**
	 * 获取当前的时间
	 */
	private String getCurrentDate(){
		// Day-precision key in year-month-day form, so every save on one calendar day uses the
		// same key.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		String nTime = format.format(d);
		return nTime;
	}
	/**
	 * 
	 * 清理广告引用
	 */
	public void clear(){
		// Dropping the static reference makes getInstance build a new object; this object keeps
		// its ad map and context.
		s_Instance = null;
		mAdvRequest = null;
		mOpenAdvImageRequest = null;
		mOpenAdvJsonRequest = null;
	}
	/**
	 * 请求广告资讯
	 */
	public void sendAdvertRequest(RequestNextHandler nextHandler){
		mAdvRequest = new HttpRequest();
		mAdvRequest.setUrl(DzhConstCustom.getADVERTISING_IMAGES_URL());
		mAdvRequest.setRequestListener(this);
		// The next handler is resumed after a successful parse, and it also receives this
		// request's timeouts and network errors.
		mAdvRequest.setNextHandleListener(nextHandler);
		NetworkManager.getInstance().sendRequest(mAdvRequest);
	}
	/**
	 * 请求开机广告json
	 */
	public void sendOpenAdvertJsonRequest(){
		mOpenAdvJsonRequest = new HttpRequest();
		mOpenAdvJsonRequest.setUrl(DzhConstCustom.getOPEN_ADS_PICTURE_JSON());
		mOpenAdvJsonRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(mOpenAdvJsonRequest);
	}
	/**
	 * 请求开机广告图片
	 */
	private void sendOpenAdvertImageRequest(String url){
		mOpenAdvImageRequest = new HttpRequest();
		mOpenAdvImageRequest.setUrl(url);
		mOpenAdvImageRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(mOpenAdvImageRequest);
	}
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The three request fields are compared by identity, so a response to a request replaced
		// by a newer send matches none of them and is ignored.
		if(request == mAdvRequest){
			HttpResponse httpResp = (HttpResponse) response;
			if (httpResp == null)
				return;
			try {
				byte[] content = httpResp.getContent();
				String strJson = new String(content, "UTF-8");
				
				//截取（'['标记以前的内容,获取以json开头的字符串转换成json对象）
				strJson = strJson.substring(strJson.indexOf("["));
				parsingAdvertisingData(strJson);
				
				//存储数据
				LinkedHashMap<String, String> advListData = new LinkedHashMap<String, String>();
				advListData.put(getCurrentDate(), strJson);
				SaveTheDataUtil.saveData(context, "/advertisingAddress.txt", advListData);
				
				// Reached only when decoding, parsing and saving all completed without throwing.
				if (request.getNextHandlerListener() != null) {
					//下一个函数参数
					request.getNextHandlerListener().invokeNextHandle(null);
				}
			} catch (Exception e) {
				netException(request, e);
			}
		}
		if(request == mOpenAdvJsonRequest){
			HttpResponse httpResp = (HttpResponse) response;
			if (httpResp == null)
				return;
			try {
				byte[] content = httpResp.getContent();
				String strJson = new String(content, "UTF-8");
				MarketDataBase db = MarketDataBase.getInstance();
				//解释广告json数据
				try{
					String imageUrl = AnalysisOpenAdvertJson(strJson,db);
					if(imageUrl != null){
						//保存json数据到表
						db.put("OPEN_ADS_PICTURE_CONFIG", imageUrl);
					}
				}catch (Exception e) {
				}finally{
					db.close();
				}
			} catch (Exception e) {
			}
		}
		if(request == mOpenAdvImageRequest){
			HttpResponse httpResp = (HttpResponse) response;
			if (httpResp == null)
				return;
			byte[] img = httpResp.getContent();
			// A null body stores nothing, so the previously stored image stays in place.
			if(img != null){
				//保存图片到表
				MarketDataBase due = MarketDataBase.getInstance();
				due.put("OPEN_ADS_PICTURE", img);
				due.close();
			}
		}
	}
	
	/**
	 * 解释广告json数据
	 * @throws JSONException
	 */
	private String AnalysisOpenAdvertJson(String strJson,MarketDataBase db) throws JSONException{
		// Path into the payload: the first array element, the first object of its "data" array,
		// then the array under the soft alias.
		JSONArray jsonArray = new JSONArray(strJson).getJSONObject(0).getJSONArray("data").getJSONObject(0).getJSONArray(DzhConstCustom.getSOFT_ALIAS());
		String dbJson = db.getString("OPEN_ADS_PICTURE_CONFIG");
		JSONArray dbJsonArray;
		// With no stored config, the network list is compared with a copy of itself, so the chosen
		// entry always matches and the image is fetched only if no picture is stored yet.
		if(dbJson == null){
			dbJsonArray = new JSONArray(strJson).getJSONObject(0).getJSONArray("data").getJSONObject(0).getJSONArray(DzhConstCustom.getSOFT_ALIAS());
		}else{
			dbJsonArray = new JSONArray(dbJson);
		}
		//计算当前分辨率
		float resolution_dis = (float) SettingManager.getInstance().getScreenWidth()/SettingManager.getInstance().getScreenFullHeight();
		int proximate = -1;
		float proximate_dis = 0f;
		float currentDis = 0f;
		String maxSize;
		// Picks the entry whose "pi" ratio is nearest the screen ratio; a tie keeps the earlier
		// entry and an exact match ends the search. E.g. with a screen ratio of 0.45, entries
		// 720*1280 (0.5625) then 1080*2400 (0.45): the second replaces the first and breaks. If no
		// entry lists PLATFORM, proximate stays -1, the following getJSONObject throws and nothing
		// is stored.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject maxO = jsonArray.getJSONObject(i);
			int vsCount = 0;
			JSONArray vsArray = maxO.getJSONArray("plat");
			for(int j=0;j<vsArray.length();j++){
				if(vsArray.getInt(j) == PLATFORM){
					vsCount = PLATFORM;
					break;
				}
			}
			if(vsCount == PLATFORM){
				maxSize = maxO.getString("pi");
				String [] arrays = maxSize.split("\\*");
				// "pi" must be two numbers joined by '*'; any other form throws, and the caller
				// drops the response.
				float r1 =  Float.parseFloat(arrays[0]) / Float.parseFloat(arrays[1]);
				currentDis = Math.abs(r1-resolution_dis);
				if(proximate != -1){
					if(currentDis < proximate_dis){
						if(currentDis == 0f){
							proximate = i;
							break;
						}
						proximate = i;
						proximate_dis = currentDis;
					}
				}else{
					proximate = i;
					proximate_dis = currentDis;
				}
			}
		}
		//最接近当前分辨率的json
		JSONObject defaultJson = jsonArray.getJSONObject(proximate);
		/*
		 * 网络json数据对比数据库json（如果网络json里的pic和vs参数一样 就将数据库提供的图片url放进网路json）
		 * 放进去后去设置一个变量标记，当网络json和变量标记都必须发送图片请求（没找到记录或者网络图片更新了）如果不满足再用旧图片
		 */
		boolean needRequest = false;
		// Every network entry whose "pi" and "vs" both match a stored entry is replaced by the
		// stored one, so the stored entry's fields carry forward.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject maxO = jsonArray.getJSONObject(i);
			boolean isfind = false;
			for(int j=0;j<dbJsonArray.length();j++){
				JSONObject dbjj = dbJsonArray.getJSONObject(j);
				String maxpi = maxO.getString("pi");
				if(maxpi.equals(dbjj.getString("pi")) && maxO.getInt("vs") == dbjj.getInt("vs")){
					isfind = true;
					jsonArray.put(i, dbjj);
				}
			}
			// Compares against the object captured before the replacements, so needRequest
			// reflects whether the chosen entry had a stored match.
			if(maxO == defaultJson){
				if(isfind){
					needRequest = false;
				}else{
					needRequest = true;
				}
			}
		}
		//判断是否需要根据获取到的信息重新获取广告页面图片
		if(needRequest || db.getByteArray("OPEN_ADS_PICTURE") == null){
			// The image is fetched when the chosen entry is new or changed, or when no picture is
			// stored; handleResponse stores the downloaded bytes.
			sendOpenAdvertImageRequest(defaultJson.getString("url"));
		}
		// The merged list, with stored entries swapped in, becomes the new saved config.
		return jsonArray.toString();
	}
	
	@Override
	public void handleTimeout(IRequest request) {
		// Only the ad-list request forwards timeouts, to the chained handler's listener; the
		// startup-ad requests drop them.
		if(request == mAdvRequest){
			if (request.getNextHandlerListener() != null
					&& request.getNextHandlerListener()
							.getRequestListener() != null) {
				mAdvRequest.getNextHandlerListener().getRequestListener()
						.handleTimeout(request);
			}
		}
	}
	@Override
	public void netException(IRequest request, Exception ex) {
		if(request == mAdvRequest){
			if (request.getNextHandlerListener() != null
					&& request.getNextHandlerListener().getRequestListener() != null) {
				mAdvRequest.getNextHandlerListener().getRequestListener()
						.netException(request, ex);
			}
		}
	}
	
	/**
	 * 解析广告数据
	 */
	private void parsingAdvertisingData(String strAdvert) {
		// The existing slot objects are cleared and refilled only if both exist; otherwise two new
		// objects replace them.
		JpNewsVo newsDataVoHome = mAdvNewsDataList.get("201");
		JpNewsVo newsDataVoInformation = mAdvNewsDataList.get("202");
		if (newsDataVoHome != null && newsDataVoInformation != null) {
			newsDataVoHome.clear();
			newsDataVoInformation.clear();
		} else {
			newsDataVoHome = new JpNewsVo();
			newsDataVoInformation = new JpNewsVo();
		}

		// One decode call fills both data lists, then each object is stored under its slot key.
		newsDataVoHome.decodeAdvertising(strAdvert, newsDataVoHome.getDataList(), newsDataVoInformation.getDataList());
		putAdvNewsData("201", newsDataVoHome);
		putAdvNewsData("202", newsDataVoInformation);

	}

	
	
	/**
	 * Must run before any load, because init reads the saved file through this context.
	 */
	public void setContext(Context context) {
		this.context = context;
		init();
	}


	public void putAdvNewsData(String k, JpNewsVo v) {
		mAdvNewsDataList.put(k, v);
	}

	public Map<String, JpNewsVo> getAdvNewsData() {
		// Returns the live map rather than a copy, so callers see later updates.
		return mAdvNewsDataList;
	}

	public JpNewsVo getNewsPageAdvert(){
		return mAdvNewsDataList.get("202");
	}

	public JpNewsVo getHomePageAdvert(){
		return mAdvNewsDataList.get("201");
	}
	
	/**
	 * 获得开机广告图片
	 */
	public byte[] getOpenAdvertBitmap(){
		// Yields null when no picture has been stored; the database is closed after each read.
		MarketDataBase md = MarketDataBase.getInstance();
		byte[] bmp = md.getByteArray("OPEN_ADS_PICTURE");
		md.close();
		return bmp;
	}
}
