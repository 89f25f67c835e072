package com.android.dazhihui.ui.delegate.securitypolicy;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SecurityPolicyManager implements IRequestListener {
	private static SecurityPolicyManager mSecurityPolicyManager;
	private TradeNioRequest req_40002;//发送异常记录
	private TradeNioRequest req_40008;//安全策略查询
	private TradeNioRequest req_40026;//安全包信息上传
	private TradeNioRequest req_40030;//安全包校验码请求
	private TradeNioRequest req_40032;//安全包校验码响应
	
	public final String appSecurityTypeOne = "1";
	public final String clientTypeFive = "5";//客户端类型
	public final String maxRecordCount = "100";//最大记录个数
	public final String sourceTypeOne = "1";
	public final String actionTypeOne = "1";
	
	public final String stateTypeOne = "1";
	public final String stateTypeTwo = "2";
	public final String stateTypeThree = "3";
	
	private List<FileInfo> mFileInfoList;
	private String bigVersion;//app大版本号
	private String mobileAccount;//上送手机账号
	
	public final String touchTimeKey = "app_touch_time";
	public final String sendTimeKey = "app_send_time";
	private int mAppTouchTime = 0;//约定上送的校验时间，ms
	private int mAppTouchActivateDealFlag;//处理类型：1-告警；2-拒绝；3-拒绝并退出应用
	private String mAppTouchActivateTip;//激活提示信息
	
	private int mAppSendTime = 0;//约定上送的校验时间，ms
	private int mAppSendActivateDealFlag;//处理类型：1-告警；2-拒绝；3-拒绝并退出应用
	private String mAppSendActivateTip;//激活提示信息
	
	public final int dealFlagWarn = 1;//1-告警
	public final int dealFlagDeny = 2;//2-拒绝
	public final int dealFlagForce = 3;//3-拒绝并退出应用
	
	public enum ControlActionKind{ACTION_KIND_PUTONG_CODE_EDITTEXT, ACTION_KIND_PUTONG_PRICE_EDITTEXT, ACTION_KIND_PUTONG_COUNT_EDITTEXT}//行为种类：代码、价格、数量输入框
	private ControlActionKind mEditTextContentChangeActionKind;
	private ControlActionKind mEditTextFocusOnActionKind;
	private ControlActionKind mEditTextFocusDismissActionKind;
	
	private long mEntrustDealTime;
	private long mEditTextClickTime;
	
	public class FileInfo{
		public String fileName;
		public long fileSize;
		public String fileMd5;
		
		public FileInfo(){}
		public FileInfo(String fileName, long fileSize, String fileMd5){
			this.fileName = fileName;
			this.fileSize = fileSize;
			this.fileMd5 = fileMd5;
		}
	}
	
	public SecurityPolicyManager(){}

	public static SecurityPolicyManager getInstance() {
		if (mSecurityPolicyManager == null) {
			synchronized (SecurityPolicyManager.class) {
				if (mSecurityPolicyManager == null) {
					mSecurityPolicyManager = new SecurityPolicyManager();
				}
			}
		}
		return mSecurityPolicyManager;
	}
	
	/**
	 * 查询安全策略
	 */
	public void getSecurityPolicy() {
		sendGetSecurityPolicy();
	}
	
	/**
	 * 1.查询安全管理安全策略
	 */
	private void sendGetSecurityPolicy() {
		DataHolder data = TradeHelper.getDataHolder("40008");
		data.setString("7005", "")
			.setString("7000", "1")
			.setString("7001", TradeLoginUtil.LoginAccount)
			.setString("7002", TradeLoginUtil.LoginPass)
			.setString("7023", clientTypeFive);
		TradePack[] packs = new TradePack[]{
			new TradePack(data.getData())
		};
		req_40008 = new TradeNioRequest(packs);
		req_40008.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(req_40008);
	}
	
	/**
	 * 2.异常操作信息上送
	 * boolean isSuccess true为正常 false为异常
	 */
	private void sendExceptionToService(boolean isSuccess, String actionText) {
		DataHolder data = TradeHelper.getDataHolder("40002");
		data.setString("7005", "")
			.setString("7000", "1")
			.setString("7001", TradeLoginUtil.LoginAccount)
			.setString("7002", TradeLoginUtil.LoginPass)
			.setString("7006", maxRecordCount)
			.setString("7008", TradeHelper.getIMEI())
			.setString("7011", "3")
			.setString("7012", isSuccess ? sourceTypeOne : "0")
			.setString("7015", actionText)
			;
		TradePack[] packs = new TradePack[]{
			new TradePack(data.getData())
		};
		req_40002 = new TradeNioRequest(packs);
		req_40002.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(req_40002);
	}
	/**
	 * 4.信息包上送
	 */
	private void sendKeyFileToService(){
		if(mFileInfoList == null) getAllFileInfo();
		initBaseData();
		String mApkFilePath = PushManager.getInstance().getCurrentActivity().getPackageCodePath();
		
		DataHolder data = TradeHelper.getDataHolder("40026");
		data.multiDataBegin(mFileInfoList.size());
		for(int i = 0; i < mFileInfoList.size(); i++){
			data.multiDataItemBegin(i);
			data.setMultiDataItemString("7032", "1")
				.setMultiDataItemString("7023", clientTypeFive)
				.setMultiDataItemString("7025", bigVersion)
				.setMultiDataItemString("7008", mobileAccount)
				.setMultiDataItemString("7018", mFileInfoList.get(i).fileName)//安全包名
				.setMultiDataItemString("7020", mFileInfoList.get(i).fileSize + "")
				.setMultiDataItemString("7021", Functions.nonNull(mFileInfoList.get(i).fileMd5))
				.setMultiDataItemString("7039", "1")
				.setMultiDataItemString("1203", TradeHelper.getLocalMacAddress())
				.setMultiDataItemString("1016", TradeLoginUtil.accout1016)
				.setMultiDataItemString("1552", TradeHelper.entrust_mode == 0 ? "0" : "1");
			data.multiDataItemEnd(i);
		}
		data.multiDataEnd(mFileInfoList.size());
		TradePack[] packs = new TradePack[]{
				new TradePack(data.getMultiData())
			};
		
		req_40026 = new TradeNioRequest(packs);
		req_40026.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(req_40026);
	}
	/**
	 * 5.安全包校验码请求
	 */
	private void requestChallenge(){
		initBaseData();
		DataHolder data = TradeHelper.getDataHolder("40030");
		data.setString("7023", clientTypeFive)
			.setString("7025", bigVersion);
		TradePack[] packs = new TradePack[]{
				new TradePack(data.getData())
			};
		req_40030 = new TradeNioRequest(packs);
		req_40030.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(req_40030);
	}
	/**
	 * 回应安全包校验码
	 */
	private void sendbackChallenge(String challenge){
		initBaseData();
		String md5 = "";
		for(FileInfo fi : mFileInfoList){
			if(fi.fileName.equals(challenge)){
				md5 = fi.fileMd5;
				break;
			}
		}
		DataHolder data = TradeHelper.getDataHolder("40032");
		data.setString("7023", clientTypeFive)
			.setString("7025", bigVersion)
			.setString("7008", mobileAccount)
			.setString("7049", md5)
			;
		TradePack[] packs = new TradePack[]{
				new TradePack(data.getData())
			};
		req_40032 = new TradeNioRequest(packs);
		req_40032.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(req_40032);
	}
	
	@Override
	public void netException(IRequest request, Exception e) {
	}

	@Override
	public void handleTimeout(IRequest request) {
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		TradePack tPack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(tPack, PushManager.getInstance().getCurrentActivity())) {
			String dataHolderString = DataBuffer.decodeString(tPack.getData());
			DataHolder data = DataHolder.getFrom(tPack.getData());
			data.toString();
			if(request == req_40008){
				if (data.isOK() && data.getRowCount() > 0) {
					int rowCount = data.getRowCount();
					for(int i = 0; i < rowCount; i++){
						if(touchTimeKey.equals(data.getString(i, "7015"))){
							String[] paramArray = data.getString(i, "7016", "").split("\\|");
							try{
								mAppTouchTime = Functions.multiply(paramArray[0], "1000").intValue();//单位转为ms
								mAppTouchActivateTip = paramArray[1];
							}catch(Exception e){}
							mAppTouchActivateDealFlag = data.getInt(i, "7046");
						}else if(sendTimeKey.equals(data.getString(i, "7015"))){
							String[] paramArray = data.getString(i, "7016", "").split("\\|");
							try{
								mAppSendTime = Functions.multiply(paramArray[0], "1000").intValue();//单位转为ms
								mAppSendActivateTip = paramArray[1];
							}catch(Exception e){}
							mAppSendActivateDealFlag = data.getInt(i, "7046");
						}
					}
					//上传安全包信息
					new Thread(){
						@Override
						public void run() {
							callSendKeyFileToService(SecurityPolicyManager.this);
						}
					}.start();
				}
			}else if(request == req_40030){
				if(data.isOK() && data.getRowCount() > 0){
					final String challenge = data.getString(0, "7050");
					if(!TextUtils.isEmpty(challenge)){
						new Thread(){
							@Override
							public void run() {
								//回应校验码
								callSendbackChallenge(SecurityPolicyManager.this, challenge);
							}
						}.start();
						
					}
				}
			}
		}
	}
	public void judgeChallenge(String responseData){
		if(responseData.contains("\u00016290=1")){//返回6290需要重新申请校验码
			//申请校验码
			new Thread(new Runnable() {
				@Override
				public void run() {
					callRequestChallenge(SecurityPolicyManager.this);
				}
			}).start();
		}
	}
	
	/**
	 * 开始获取所有的安全包的信息，包含文件file＋大小lenght+MD5
	 * md5用于校验文件是否被修改
	 */
	private void getAllFileInfo() {
		//设置缓存路径
		String mFilePath = DzhApplication.getAppInstance().getCacheDir().getPath() + File.separator;
		
		String tempFolderPath = mFilePath + DzhConstCustom.getDirectoryName() + "tempdata";
		mFileInfoList = new ArrayList<FileInfo>();
		String[] keyFileName = PushManager.getInstance().getCurrentActivity().getResources().getStringArray(R.array.key_file_name);
		String mApkFilePath = PushManager.getInstance().getCurrentActivity().getPackageCodePath();
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(mApkFilePath));
			ZipEntry entry = null;
			while ((entry = zin.getNextEntry()) != null) {
				String entryPathName = entry.getName();
				if (entry.isDirectory()) {
					
				} else {
					for (int i=0; i<keyFileName.length; i++) {
						if (entryPathName.equals(keyFileName[i])) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.fileName = entryPathName.split("\\/")[entryPathName.split("\\/").length-1];
							fileInfo.fileSize = entry.getSize();
							
							File file = new File(tempFolderPath + File.separator + entryPathName);
							File fileFolder = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf('/')));
							if(!fileFolder.exists()) fileFolder.mkdirs();
							if(!file.exists()) {
								file.createNewFile();
							}
							pipe(zin, new FileOutputStream(file), false);//解压一个文件
							fileInfo.fileMd5 = getFileMD5(file);
							
							mFileInfoList.add(fileInfo);
							file.delete();//md5完成后删除该文件
						}
					}
					if(mFileInfoList.size() == keyFileName.length){
						zin.close();
						break;
					}
				}
			}
			zin.close();
		} catch (Exception e) {
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
				}
			}
		}
		if(mFileInfoList.size() == 0){
			for(int i = 0; i < keyFileName.length; i++){
				FileInfo fileInfo = new FileInfo();
				fileInfo.fileName = keyFileName[i].split("\\/")[keyFileName[i].split("\\/").length-1];
				mFileInfoList.add(fileInfo);
			}
		}else if(mFileInfoList.size() < keyFileName.length){
			for(int i = 0; i < keyFileName.length; i++){
				SearchIt : for(int j = 0; j < mFileInfoList.size(); j++){
					if(keyFileName[i].contains(mFileInfoList.get(j).fileName)) {
						break SearchIt;
					}else{
						if(j != (mFileInfoList.size() - 1)){
							continue;
						}else{
							FileInfo fileInfo = new FileInfo();
							fileInfo.fileName = keyFileName[i].split("\\/")[keyFileName[i].split("\\/").length-1];
							mFileInfoList.add(fileInfo);
							break SearchIt;
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * 生成MD5
	 */
	private String getFileMD5(File updateFile) { 
		if (!updateFile.isFile()) {
			return "";
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try { 
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(updateFile);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len); 
			}
			in.close(); 
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return (new BigInteger(1, digest.digest())).toString(16);
	}
	private void pipe(InputStream in, OutputStream out, boolean cl) throws IOException {
		byte[] buf = new byte[2048]; int cnt = 0;
		try {
			while ((cnt = in.read(buf)) != -1) out.write(buf, 0, cnt);
			if (cl) in.close();
		} finally {
			out.close();
		}
	}
	private void initBaseData() {
		if(bigVersion == null) bigVersion = PushManager.getInstance().getCurrentActivity().getResources().getString(R.string.key_file_big_version);
		if(mobileAccount == null)mobileAccount = DelegateDataBase.MOBILE_ACCOUNT[0];
	}
	
	public static void callRequestChallenge(SecurityPolicyManager mSecurityPolicyManager) {
		mSecurityPolicyManager.requestChallenge();
	}
	public static void callSendKeyFileToService(SecurityPolicyManager mSecurityPolicyManager) {
		mSecurityPolicyManager.sendKeyFileToService();
	}
	public static void callSendbackChallenge(SecurityPolicyManager mSecurityPolicyManager, String challenge) {
		mSecurityPolicyManager.sendbackChallenge(challenge);
	}
	
	/**
	 * 判断　委托安全是否可以操作
	 * @return true 可以操作　　false 不可以操作
	 */
	public boolean judgeEntrustSecurity(){
		if(mAppSendActivateDealFlag != dealFlagDeny && mAppSendActivateDealFlag != dealFlagForce) {
			return true;
		}
		if(mAppSendTime == 0) {
			return true;
		}
		if(mEntrustDealTime == 0){
			mEntrustDealTime = System.currentTimeMillis();
			return true;
		}
		long intervalTime = System.currentTimeMillis() - mEntrustDealTime;
		mEntrustDealTime = System.currentTimeMillis();
		if(intervalTime < mAppSendTime){
			if(mAppSendActivateDealFlag == dealFlagDeny){
				//　非法操作信息记录上送
				sendExceptionToService(false, sendTimeKey);
				if(!TextUtils.isEmpty(mAppSendActivateTip)) showActivateTipDialog(mAppSendActivateTip, false);
				return false;
			}else{
				sendExceptionToService(true, sendTimeKey);
				showActivateTipDialog(mAppSendActivateTip, true);
			}
		}else{
			//　符合正常操作间隔的动作不拦截且不上传
			return true;
		}
		return false;
	}
	public void lastEditTextFocusDismissed(){
		editTextFocusDismissed(mEditTextFocusOnActionKind);
	}
	public void editTextFocusDismissed(ControlActionKind kind){
		kind.toString();
		if(mAppTouchActivateDealFlag != dealFlagDeny && mAppTouchActivateDealFlag != dealFlagForce) return;
		if(mAppTouchTime == 0) {
			return;
		}
		if(mEditTextClickTime == 0){
			mEditTextFocusDismissActionKind = kind;
			if(mEditTextFocusDismissActionKind == mEditTextContentChangeActionKind){//用户正常操作
				mEditTextClickTime = System.currentTimeMillis();
			}
			return;
		}
		mEditTextFocusDismissActionKind = kind;
		if(mEditTextFocusDismissActionKind != mEditTextContentChangeActionKind) return;//内容不一致时不做动作
		
		//内容一致时继续判断时间间隔
		mEditTextFocusDismissActionKind.toString();
		long intervalTime = System.currentTimeMillis() - mEditTextClickTime;
		mEditTextClickTime = System.currentTimeMillis();
		mEditTextContentChangeActionKind = null;
		if(intervalTime < mAppTouchTime){
			if(mAppTouchActivateDealFlag == dealFlagDeny){
				//　非法操作信息记录上送
				sendExceptionToService(false, touchTimeKey);
				if(!TextUtils.isEmpty(mAppTouchActivateTip)) showActivateTipDialog(mAppTouchActivateTip, false);
			}else{
				sendExceptionToService(true, touchTimeKey);
				showActivateTipDialog(mAppTouchActivateTip, true);
			}
		}else{
			return;
		}
	}
	
	/**
	 * 弹出提示对话框
	 * @param tip
	 * @param flag true 退出登录 false 不退出登录
	 */
	private void showActivateTipDialog(String tip, final boolean flag) {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("提示信息");
		dialog.setContent(tip);
		BaseDialog.DialogListener dialogListener = null;
		if (flag) {
			dialogListener = new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					TradeHelper.logoutCurrentAccount();
					DelegateLoginManager.getInstance().clearLoginData();
					TradeHelper.gotoTrade(PushManager.getInstance().getCurrentActivity());
				}
			};
		}
		dialog.setConfirm("确定", dialogListener);
		dialog.setCancelable(false);//点击外部不关闭
		dialog.show(PushManager.getInstance().getCurrentActivity());
	}
	
	public void editTextFocusOn(ControlActionKind kind){
		mEditTextFocusOnActionKind = kind;
	}
	public void editTextContentChanged(ControlActionKind kind){
		mEditTextContentChangeActionKind = kind;
		kind.toString();
	}
	
}
