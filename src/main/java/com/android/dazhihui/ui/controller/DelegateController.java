/*
 * Holds one shared set of trade-screen values and acts as the network callback for two request
 * flows. The dispatch flow picks a server address at random from those not yet marked as failing.
 * It builds a dispatch request, either keyed or binary. It parses the reply into delegate, SSL and
 * signing addresses and writes them into TorvetorAddrManager and the DzhConstCustom flags. On
 * timeout or error it marks the address as unusable and asks NetworkManager to try again until
 * every configured address has failed. The 22036 flow sends a trade request after login, shows a
 * loading dialog, and on reply opens BrowserActivity with a URL built from the response. Dispatch
 * listeners are one-shot: each is cleared right after it is notified.
 */
package com.android.dazhihui.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.DispatchTradeNioRequest;
import com.android.dazhihui.network.packet.DispatchTradeNioResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.DispatchTradePack;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;
import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.moneybox.FundsJson;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.util.thread.AppExecutors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * The same instance receives responses, timeouts and network errors for every request it builds,
 * and the handlers tell the flows apart by comparing the request object with the stored request
 * fields.
 */
public class DelegateController implements IRequestListener {
	/**
	 * Created lazily by getInstance on first use, then shared by every caller, so all fields below
	 * are global state.
	 */
	private static DelegateController s_Instance;
	/**
	 * Plain holders that screens write through the setters and read back later; this class never
	 * derives or checks them.
	 */
	private String mNewCode;
	private String mNewStockName;
	private String mNewPrice;
	private String mCode;
	private String mPrice;
	private String mGgtCode;

	private DelegateController() {
	}
	
	public static DelegateController getInstance() {
		if (s_Instance == null) {
			s_Instance = new DelegateController();
		}
		return s_Instance;
	}

	/**
	 * 设置当前股票code
	 */
	public void setStockCode(String code) {
		mCode = code;
	}

	/**
	 * 获取当前股票code
	 */
	public String getStockCode() {
		return mCode;
	}

	/**
	 * 设置当前股票price
	 */
	public void setStockPrice(String price) {
		mPrice = price;
	}

	/**
	 * 获取当前股票price
	 */
	public String getStockPrice() {
		return mPrice;
	}
	
	/**
	 * 设置当前新股code
	 */
	public void setNewStockCode(String code) {
		mNewCode = code;
	}
	
	/**
	 * 获取当前新股code
	 */
	public String getNewStockCode() {
		return mNewCode;
	}
	
	/**
	 * 设置当前新股名称
	 */
	public void setNewStockName(String name) {
		mNewStockName = name;
	}
	
	/**
	 * 获取当前新股名称
	 */
	public String getNewStockName() {
		return mNewStockName;
	}
	
	/**
	 * 设置当前新股price
	 */
	public void setNewStockPrice(String price) {
		mNewPrice = price;
	}
	
	/**
	 * 获取当前新股price
	 */
	public String getNewStockPrice() {
		return mNewPrice;
	}
	/**
	 * 获取当前基金代码
	 */
	public String getFundCode() {
		return mFundCode;
	}
	/**
	 * 设置当前基金代码
	 */
	public void setFundCode(String fundCode) {
		this.mFundCode = fundCode;
	}
	
	/**
	 * Declared after its accessors; stays null until setFundCode is called.
	 */
	private String mFundCode;
	/**
	 * Parameters saved before a trade login so the screen reached afterwards can read them via
	 * getLoginBundle; gotoFunction stores one carrying gotoFlag.
	 */
	private Bundle mLoginBD = null;
	/**
	 * Last binary dispatch request built by getProtocol1000Request; it is marked reusable so the
	 * same object can be sent again.
	 */
	private NioRequest mProtocol1000Request = null;
	/**
	 * Latest request sent by send22036; a new send replaces it, and after that only callbacks for
	 * the new object are routed to the 22036 handling.
	 */
	private TradeNioRequest request_22036 = null;
	private TradeNioRequest request_22036_for_guoxin;
	private String state;
	/**
	 * mKey1082 and mVersion1670 stay null until a 22036 reply is accepted, and from then on hold
	 * the reply's values or their literal fallbacks.
	 */
	private String mKey1082;
	private String mVersion1670;
	private String token;
	private String userId;
	private String jsonStr;
	private String tradeAccount;
	private String marginAccount;
	/**
	 * Filled from fields 1083 and 6227 of the 22036 reply and later read by dealJump when it
	 * builds the browser URL.
	 */
	private String mUserIdParam;
	private String mEncryptData;
	private boolean mCloseTradeFlag = false;
	private Regions mRegions;
	/**
	 * Kept so handleResponse can recognise the reply to the keyed dispatch request by identity.
	 */
	private DispatchTradeNioRequest dispatchRequest;
	private String mAmount;
	private String mPosition;

	/**
	 * Weak references let closed activities be collected; tradeLoginFinish finishes any that are
	 * still alive and empties the list.
	 */
	private List<WeakReference<BaseActivity>> mTradeLoginActivityList = new ArrayList<>();

	private MobileLoginListener mMobileLoginListener;
	private DelegateLoginListener mDelegateLoginListener;
	private DelegateDispatchListener mDelegateDispatchListener;

	/**
	 * Builds the keyed dispatch request. The holder is "10001" when new trade is supported or
	 * mobile is true, otherwise "1000". Version, system id and platform always go in. Only in the
	 * "10001" case are 1026, 1021 and 1048 added. For example, mobile=true gives "10001" with
	 * 1026="2", and new trade without mobile gives 1026="0". The pack gets a 7 s timeout and this
	 * class as listener.
	 */
	public DispatchTradeNioRequest getProtocol1000RequestNew(boolean mobile) {
		DataHolder holder = new DataHolder("1000");
		if (DzhConstCustom.isSupportNewTrade()
				|| mobile) {
			holder = new DataHolder("10001");
		}
		holder.setString("1001", SettingManager.getInstance().getVersion())
				.setString("1002", SettingManager.getInstance().getSystemId())
				.setString("1003", SettingManager.getInstance().getPlatform());
		if (DzhConstCustom.isSupportNewTrade()
				|| mobile) {
			if (mobile) {
				holder.setString("1026", "2");
			} else {
				holder.setString("1026", "0");
			}
			holder.setString("1021", "");
			holder.setString("1048", "1");
		}
		DispatchTradePack[] dispatchTrade_pack = new DispatchTradePack[] { new DispatchTradePack(
				15,
				holder.getData()) };
		// Stored so the reply can be matched in handleResponse; building another request replaces
		// it.
		dispatchRequest = new DispatchTradeNioRequest(dispatchTrade_pack);
		dispatchRequest.setTimeout(7000);
		dispatchRequest.setRequestListener(this);
		return dispatchRequest;
	}

	/**
	 * Chooses the dispatch request format. When the fix-agreement flag is on it returns the keyed
	 * request; otherwise it writes a binary 1000 or 10001 request. The write order (three strings,
	 * a mode byte of 2 for mobile or 0, then a zero byte) is positional, and the reply is parsed
	 * by protocol type in handleResponse.
	 */
	public NioRequest getProtocol1000Request(boolean mobile) {
		if (DzhConstCustom.isSupportDispatchFixAgreement()) {
			return getProtocol1000RequestNew(mobile);
		}
		WrapRequest rq = new WrapRequest(1000);
		if (DzhConstCustom.isSupportNewTrade() || mobile) {
			rq = new WrapRequest(10001);
		}
		rq.writeString(SettingManager.getInstance().getVersion());
		rq.writeString(SettingManager.getInstance().getSystemId());
		rq.writeString(SettingManager.getInstance().getPlatform());
		if (mobile) {
			rq.writeByte(2);
		} else {
			rq.writeByte(0);
		}
		rq.writeByte(0);
		mProtocol1000Request = new NioRequest(rq,
				NioRequest.NioRequestType.BEFRORE_LOGIN);
		mProtocol1000Request.setReusable(true);
		mProtocol1000Request.setTimeout(7000);
		mProtocol1000Request.setRequestListener(this);
		return mProtocol1000Request;
	}

	public void setDelegateLoginListener(
			DelegateLoginListener delegateLoginListener) {
		mDelegateLoginListener = delegateLoginListener;
	}

	public DelegateLoginListener getDelegateLoginListener() {
		return mDelegateLoginListener;
	}

	/**
	 * 保存登录后跳转所需的参数
	 */
	public void setLoginBundle(Bundle bundle) {
		mLoginBD = bundle;
	}

	/** 交易跳转界面通知界面 **/
	public interface DelegateLoginListener {
		/** 登录成功 **/
		public void loginSuccess(String loginId);
	}


	public Bundle getLoginBundle() {
		return mLoginBD;
	}

	public void setState(String _state) {
		this.state = _state;
	}

	public String getState() {
		return state;
	}

	/**
	 * Returns the value from the last accepted 22036 reply, or the fallback literal when that
	 * reply lacked field 1082.
	 */
	public String getStr1082() {
		return mKey1082;
	}
	/**
	 * Falls back to "1.0.0" when the 22036 reply has no field 1670; null before any reply.
	 */
	public String getStr1670() {
		return mVersion1670;
	}
	public void setToken(String _token) {
		this.token = _token;
	}

	public String getToken() {
		return token;
	}

	public void setUserId(String _userId) {
		this.userId = _userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setJsonStr(String _jsonStr) {
		this.jsonStr = _jsonStr;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setTradeAccount(String _tradeAccount) {
		this.tradeAccount = _tradeAccount;
	}

	public String getTradeAccount() {
		return tradeAccount;
	}

	public void setMarginAccount(String _marginAccount) {
		this.marginAccount = _marginAccount;
	}

	public String getMarginAccount() {
		return marginAccount;
	}


	/**
	 * 清除手机登录的数据
	 */
	public void clearMobileLoginMsg() {
		// Resets to empty strings rather than null, so the getters return "" after a clear.
		this.state = "";
		this.jsonStr = "";
		this.token = "";
		this.userId = "";
		this.tradeAccount = "";
		this.marginAccount = "";
	}

	public String getmAmount() {
		return mAmount;
	}

	public void setmAmount(String mAmount) {
		this.mAmount = mAmount;
	}

	public String getmPosition() {
		return mPosition;
	}

	public void setmPosition(String mPosition) {
		this.mPosition = mPosition;
	}

	/** 手机登录结果的接口回调 **/
	public interface MobileLoginListener {
		public void mobileLoginSuccess();

		public void mobileLoginFailure();
	}

	public void setMobileLoginListener(
			MobileLoginListener mobileLoginListener) {
		this.mMobileLoginListener = mobileLoginListener;
	}

	public MobileLoginListener getMobileLoginListener() {
		return mMobileLoginListener;
	}

	/**
	 * Resets FundsJson.goState to 0, forgets failed dispatch addresses, and clears
	 * DelegateLoginManager's state.
	 */
	public void clear() {
		FundsJson.goState = 0;
		clearUnUseableDispatchAddresses();
		DelegateLoginManager.getInstance().clear();
	}

	/**
	 * Records the address in use as unusable, then either retries or gives up. Each call appends,
	 * even for a host already listed, so the size counts failures. For example, with 3 configured
	 * addresses, the first and second failures (size 1, 2) post judgeDelegateDispatchAddress to
	 * the main thread, but only if the network is available. The third (size 3) notifies the
	 * listener of failure and drops it.
	 */
	private void processRequestDispatchAddress() {
		mUnUseableDispatchAddresses.add(mCurrentDispatchAddress);
		if (mUnUseableDispatchAddresses.size() < SettingManager.getInstance()
				.getDispatchAddress().size()) {
			AppExecutors.getInstance().mainThread().execute(new Runnable() {
				@Override
				public void run() {
					Functions.logVSsl("judgeDelegateDispatchAddress");
					if (NetworkManager.getInstance().isNetworkAvailable()) {
						NetworkManager.getInstance()
								.judgeDelegateDispatchAddress();
					}
				}
			});
		} else {

			if (mDelegateDispatchListener != null) {
				mDelegateDispatchListener.notifyDelegateDispatchFail();
				mDelegateDispatchListener = null;
			}
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request == dispatchRequest) {
			DispatchTradePack dispachTradePack = ((DispatchTradeNioResponse) response).getTradePack();
			boolean b = DispatchTradePack.existDB(dispachTradePack,
					PushManager.getInstance().getCurrentActivity());
			// If the holder is null or reports an error, the method returns before the listener is
			// notified; an error is only shown as a long toast.
			if (b) {
				DataHolder holder = DataHolder.getFrom(dispachTradePack.getData());
				if (holder == null) {
					return;
				}
				if (!holder.isOK()) {
					String errMsg = holder.getMessage();
					Toast.makeText(PushManager.getInstance().getCurrentActivity(), errMsg,
							Toast.LENGTH_LONG).show();
					return;
				}
				// One-element arrays, so the binarySearch below can only ever return index 0 or a
				// negative value.
				String mGroupName[] = new String[] { "" };
				String mGroupAddress[] = new String[] { "" };
				boolean supportXlOrGeerSmTrade = XlSmHelper.getInstance()
						.isSupportXlOrGeerSmTradeFlag();
				if (!DzhConstCustom.isSupportNewTrade()
						&& !supportXlOrGeerSmTrade) {
					mGroupAddress[0] = holder.getString(0, "1008");
				} else {
					mGroupAddress[0] = holder.getString(0, "1008");
					mGroupName[0] = "";
					if (mGroupAddress[0].contains("/")) {
						String tem[] = mGroupAddress[0].split("/", -1);
						if (tem.length > 3) {
							// IPV6
							int index = mGroupAddress[0].lastIndexOf("/");
							mGroupName[0] = mGroupAddress[0]
									.substring(index + 1,
											mGroupAddress[0].length());
							mGroupAddress[0] = mGroupAddress[0]
									.substring(0, index);
						}
					} else {
						String tem[] = mGroupAddress[0].split(":", -1);
						if (tem.length > 3) {
							// IPV4
							int index = mGroupAddress[0].lastIndexOf(":");
							mGroupName[0] = mGroupAddress[0].substring(
									index + 1, mGroupAddress[0].length());
							mGroupAddress[0] = mGroupAddress[0]
									.substring(0, index);
						}
					}
				}
				// 委托地址
				String Udp1026wtAddress = null;
				// A configured WtMax911 address overrides the dispatched one. When neither is
				// present, no address is set but the listener is still notified of success below.
				if (!TextUtils.isEmpty(SettingManager.getInstance().getWtMax911Address())) {
					Udp1026wtAddress = SettingManager.getInstance().getWtMax911Address();
				} else if (mGroupAddress[0].length() > 0) {
					Udp1026wtAddress = mGroupAddress[0];
				}
				if (Udp1026wtAddress != null) {
					String msg = "委托地址: " + Udp1026wtAddress;

					// Element 0 of the result becomes the delegate host and element 1 the port;
					// the optional element 2 selects the address type below.
					String adsAdrrPort[] = NetWorkUtil.getAdsPortIPV4AndIPV6(Udp1026wtAddress);

					TorvetorAddrManager.getInstance().setDelegateAddr(adsAdrrPort[0]);
					TorvetorAddrManager.getInstance().setDelegatePort(Functions.parseInt(adsAdrrPort[1]));

					// Index 0 is found only when the chosen address equals the dispatched one, so
					// an override address leaves the delegate name unchanged.
					int groupIndex = Arrays.binarySearch(mGroupAddress,
							Udp1026wtAddress);
					if (groupIndex > -1 && 1 > groupIndex) {
						TorvetorAddrManager.getInstance().setDelegateName(mGroupName[groupIndex]);
					}
					
					NetworkManager.getInstance().setRequestDelegateDispatchAddress(false);
					// Type "1" sets the SM flag and "3" sets the XiaoleiSM flag, and the type is
					// also stored as an int. A missing or empty type resets both flags to false
					// and the type to 0.
					if (adsAdrrPort.length > 2 && !TextUtils.isEmpty(adsAdrrPort[2])) {
						// 是否首证通地址
						DzhConstCustom.setIsSMTrade("1".equals(adsAdrrPort[2]));
						DzhConstCustom.setIsXiaoleiSMTrade("3".equals(adsAdrrPort[2]));
						TorvetorAddrManager.getInstance().setDelegateAddrType(
								Functions.parseInt(adsAdrrPort[2]));
					} else {
						DzhConstCustom.setIsSMTrade(false);
						DzhConstCustom.setIsXiaoleiSMTrade(false);
						TorvetorAddrManager.getInstance().setDelegateAddrType(0);
					}
					if (DzhConstCustom.isXiaoleiSMTrade()
							|| DzhConstCustom.isGeerSMTrade()) {// 校验交易通讯协议的逻辑

						String mNSslGroupName[] = new String[] { "" };
						String mNSslGroupAddress[] = new String[] { "" };
						if (!DzhConstCustom.isSupportNewTrade()
								&& !supportXlOrGeerSmTrade) {
							mNSslGroupAddress[0] = holder.getString(0, "1029");
						} else {
							mNSslGroupAddress[0] = holder.getString(0, "1029");
							mNSslGroupName[0] = "";
							if (mNSslGroupAddress[0].contains("/")) {
								String tem[] = mNSslGroupAddress[0].split("/",
										-1);
								if (tem.length > 2) {
									// IPV6
									int index = mNSslGroupAddress[0]
											.lastIndexOf("/");
									mNSslGroupName[0] = mNSslGroupAddress[0]
											.substring(index + 1,
													mNSslGroupAddress[0]
															.length());
									mNSslGroupAddress[0] = mNSslGroupAddress[0]
											.substring(0, index);
								}
							} else {
								String tem[] = mNSslGroupAddress[0].split(":",
										-1);
								if (tem.length > 2) {
									// IPV4
									int index = mNSslGroupAddress[0]
											.lastIndexOf(":");
									mNSslGroupName[0] = mNSslGroupAddress[0]
											.substring(index + 1,
													mNSslGroupAddress[0]
															.length());
									mNSslGroupAddress[0] = mNSslGroupAddress[0]
											.substring(0, index);
								}
							}
						}

						String mGroupXlAuthName[] = new String[] { "" };
						String mGroupXlAuthAddress[] = new String[] { "" };
						if (!DzhConstCustom.isSupportNewTrade()
								&& !supportXlOrGeerSmTrade) {
							mGroupXlAuthAddress[0] = holder.getString(0, "1027");
						} else {
							mGroupXlAuthAddress[0] = holder.getString(0, "1027");
							mGroupXlAuthName[0] = "";
							if (mGroupXlAuthAddress[0].contains("/")) {
								String tem[] = mGroupXlAuthAddress[0].split("/",
										-1);
								if (tem.length > 2) {
									// IPV6
									int index = mGroupXlAuthAddress[0]
											.lastIndexOf("/");
									mGroupXlAuthName[0] = mGroupXlAuthAddress[0]
											.substring(index + 1,
													mGroupXlAuthAddress[0]
															.length());
									mGroupXlAuthAddress[0] = mGroupXlAuthAddress[0]
											.substring(0, index);
								}
							} else {
								String tem[] = mGroupXlAuthAddress[0].split(":",
										-1);
								if (tem.length > 2) {
									// IPV4
									int index = mGroupXlAuthAddress[0]
											.lastIndexOf(":");
									mGroupXlAuthName[0] = mGroupXlAuthAddress[0]
											.substring(index + 1,
													mGroupXlAuthAddress[0]
															.length());
									mGroupXlAuthAddress[0] = mGroupXlAuthAddress[0]
											.substring(0, index);
								}
							}
						}
						Functions.logVSsl("通过调度获取到双向SSL地址："
								+ Udp1026wtAddress + ",协同签名地址："
								+ mGroupXlAuthAddress[0] + ",单向SSL地址："
								+ mNSslGroupAddress[0]);
						
						// The address from 1029 feeds the NSsl host and port, while the DSsl pair
						// reuses the main delegate address parsed above.
						String mNSslAdrrPort[] = NetWorkUtil.getAdsPortIPV4AndIPV6(mNSslGroupAddress[0]);
						
						//设置单向ssl地址端口
						TorvetorAddrManager.getInstance().setDelegateNSslAddr(mNSslAdrrPort[0]);
						TorvetorAddrManager.getInstance().setDelegateNSslPort(Integer.parseInt(mNSslAdrrPort[1]));
						
						//设置双向ssl地址端口
						TorvetorAddrManager.getInstance().setDelegateDSslAddr(adsAdrrPort[0]);
						TorvetorAddrManager.getInstance().setDelegateDSslPort(Integer.parseInt(adsAdrrPort[1]));
						
						if (DzhConstCustom.isXiaoleiSMTrade()
								|| DzhConstCustom.isGeerSMTrade()) {
							TorvetorAddrManager.getInstance().setDelegateXlAuthAddress(mGroupXlAuthAddress[0]);
						}
					} else {
						Functions.logVSsl("通过调度获取到委托地址：" + Udp1026wtAddress);

					}
					// A usable address ends the current round, so the list of failed hosts starts
					// empty next time.
					clearUnUseableDispatchAddresses();
				}

				// One-shot: the listener is cleared after notifying, so later replies or timeouts
				// cannot notify it again.
				if (mDelegateDispatchListener != null) {
					mDelegateDispatchListener.notifyDelegateDispatchResponse();
					mDelegateDispatchListener = null;
				}
			}
		} else if (request == request_22036) {
			// Closes the dialog that send22036 opened, before the reply is checked, so it is
			// closed even when the reply is rejected.
			if (PushManager.getInstance().getCurrentActivity().getLoadingDialog()
					.isShowing()) {
				PushManager.getInstance().getCurrentActivity().getLoadingDialog()
						.dismiss();
			}
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, PushManager.getInstance().getCurrentActivity())) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				// An error reply shows a short toast centred on screen and skips storing fields
				// and jumping.
				if (!holder.isOK()) {
					String errMsg = holder.getMessage();
					Toast toast = Toast.makeText(PushManager.getInstance().getCurrentActivity(), errMsg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				mUserIdParam = Functions.nonNull(holder.getString(0, "1083"));
				mEncryptData = Functions.nonNull(holder.getString(0, "6227"));
				mVersion1670 = holder.getString(0,"1670","1.0.0");
				mKey1082 = holder.getString(0,"1082","876D8968E2424281BA677165AA770029");
				String jumpUrl;
				// Under this TradeFlagHelper flag the jump target is the URL that send22036
				// attached as extra data; otherwise field 6227 of the reply is used directly as
				// the URL. An empty target means no jump.
				if (TradeFlagHelper.isXiangcai8627()) {
					//相财的，直接拿request.getExtraData()里的目标地址
					jumpUrl = request.getExtraData().toString();
				} else {
					jumpUrl = mEncryptData;
				}
				if(!TextUtils.isEmpty(jumpUrl)){
					dealJump(jumpUrl);
				}
			}

		}

		if (response instanceof NioResponse) {
			NioResponse.ResponseData responseData = ((NioResponse) response)
					.getData();
			if (responseData != null) {
				byte[] data = responseData.data;
				if (data == null) {
					return;
				}
				int type = responseData.protocolType;
				// The binary reply is read positionally: the first string array is discarded, the
				// second holds group addresses, and a fixed run of strings, bytes and shorts is
				// skipped. Removing or reordering a read would misalign every later field. Unlike
				// the keyed path, no group names are split off here.
				if (type == 1000 || type == 10001) {
					ParseResponse res = new ParseResponse(data);
					res.readStrings();
					try {
						String[] _mGroupAddress = res.readStrings();
						// 跳过其余字段
						res.readString();
						res.readString();
						res.readString();
						res.readByte();
						res.readByte();
						res.readByte();
						res.readByte();
						res.readShort();
						res.readString();
						res.readShort();
						res.readByte();

						String Udp1026wtAddress = null;
						if (!TextUtils.isEmpty(SettingManager.getInstance().getWtMax911Address())) {
							Udp1026wtAddress = SettingManager.getInstance().getWtMax911Address();
						} else if (_mGroupAddress != null && _mGroupAddress.length > 0 && _mGroupAddress[0].length() > 0) {
							Udp1026wtAddress = _mGroupAddress[0];
						}
						if (Udp1026wtAddress != null) {
							
							String msg = "委托地址: " + Udp1026wtAddress;

							String mAdsAdrrPort[] = NetWorkUtil.getAdsPortIPV4AndIPV6(Udp1026wtAddress);

							TorvetorAddrManager.getInstance().setDelegateAddr(mAdsAdrrPort[0]);
							TorvetorAddrManager.getInstance().setDelegatePort(Functions.parseInt(mAdsAdrrPort[1]));
							NetworkManager.getInstance().setRequestDelegateDispatchAddress(false);
							if (mAdsAdrrPort.length > 2 && !TextUtils.isEmpty(mAdsAdrrPort[2])) {
								// 是否首证通地址
								DzhConstCustom.setIsSMTrade("1".equals(mAdsAdrrPort[2]));
								DzhConstCustom.setIsXiaoleiSMTrade("3".equals(mAdsAdrrPort[2]));
								TorvetorAddrManager.getInstance().setDelegateAddrType(Functions.parseInt(mAdsAdrrPort[2]));
							}
							// Only in SM mode are two more string arrays read, the one-way SSL
							// addresses first and then the signing addresses, so their order
							// matters.
							if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
								String[] mNSslGroupAddress = res.readStrings();
								String[] mGroupXlAuthAddress = res.readStrings();
								
								Functions.logVSsl("通过调度获取到双向SSL地址："
										+ Udp1026wtAddress + ",协同签名地址："
										+ mGroupXlAuthAddress[0] + ",单向SSL地址："
										+ mNSslGroupAddress[0]);

								String mNSslAdrrPort[] = NetWorkUtil.getAdsPortIPV4AndIPV6(mNSslGroupAddress[0]);
								//设置单向ssl地址端口
								TorvetorAddrManager.getInstance().setDelegateNSslAddr(mNSslAdrrPort[0]);
								TorvetorAddrManager.getInstance().setDelegateNSslPort(Integer.parseInt(mNSslAdrrPort[1]));
								//设置双向ssl地址端口
								TorvetorAddrManager.getInstance().setDelegateDSslAddr(mAdsAdrrPort[0]);
								TorvetorAddrManager.getInstance().setDelegateDSslPort(Integer.parseInt(mAdsAdrrPort[1]));

								if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
									TorvetorAddrManager.getInstance().setDelegateXlAuthAddress(mGroupXlAuthAddress[0]);

								}
							} else {
								Functions.logVSsl("通过调度获取到委托地址：" + Udp1026wtAddress);
							}
							clearUnUseableDispatchAddresses();
						}
						// Reached only when every read succeeded; an exception jumps to the catch,
						// which reports failure instead.
						res.close();

						if (mDelegateDispatchListener != null) {
							mDelegateDispatchListener.notifyDelegateDispatchResponse();
							mDelegateDispatchListener = null;
						}
					} catch (Exception e) {

						if (mDelegateDispatchListener != null) {
							mDelegateDispatchListener.notifyDelegateDispatchFail();
							mDelegateDispatchListener = null;
						}
					}
				}
			}
		}
	}
	
	//解析用户信息并根据携带的target_url进行跳转
	private void dealJump(String target_url) {
		StringBuilder parmBuf = new StringBuilder();
		if (TradeFlagHelper.isXiangcai8627()) {
			parmBuf.append(DzhConstCustom.getXcMainUrl()).append("?");
			if (DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length >= 2 && DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11) {
				parmBuf.append("mobile_phone").append("=").append(DelegateDataBase.MOBILE_ACCOUNT[0]);
			}
			parmBuf.append("&").append("fund_account").append("=").append(Functions.nonNull(TradeLoginUtil.LoginAccount));
			parmBuf.append("&").append("user_id").append("=").append(mUserIdParam);
			parmBuf.append("&").append("channel_from").append("=").append("dzh");
			try {
				parmBuf.append("&").append("encrypt_data").append("=").append(Util.encodeURIComponent(mEncryptData));
				parmBuf.append("&").append("target_url").append("=").append(Util.encodeURIComponent(target_url));
			} catch (Exception e2) {}
		} else {
			parmBuf.append(target_url);
		}
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("nexturl", parmBuf.toString());
		intent.setClass(PushManager.getInstance().getCurrentActivity(), BrowserActivity.class);
		intent.putExtras(b);
		PushManager.getInstance().getCurrentActivity().startActivity(intent);
	}
	/**
	 * Does nothing unless logged in. Field 1026 is set only when h5HallType is non-empty, and the
	 * target URL rides along as extra data for the reply handler. The loading dialog is shown
	 * after sending and closed by the reply, timeout or network-error handlers.
	 */
	private void send22036(final String target_url, final String h5HallType){
		if(!TradeHelper.hasLogined()){
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("22036");
		if (!TextUtils.isEmpty(h5HallType)) {
			holder.setString("1026", h5HallType);
		}
		TradePack[] trade_21004_pack = new TradePack[] {new TradePack(holder.getData())};
		request_22036 = new TradeNioRequest(trade_21004_pack);
		if (!TextUtils.isEmpty(target_url)) {
			request_22036.setExtraData(target_url);
		}
		request_22036.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request_22036);
		PushManager.getInstance().getCurrentActivity().getLoadingDialog().show();
	}
	/**国信：跳转H5平台**/
	public void gotoGuoxinH5HallScreen(int type){
		// Only types 3 and 4 proceed; the number is sent as field 1026 with no target URL
		// attached.
		if(type != 3 && type != 4){
			return;
		}
		if(!TradeHelper.hasLogined()){
			return;
		}
		send22036(null, String.valueOf(type));
	}
	/**
	 * The target is url, or the DzhConstCustom default for priType when url is empty. When not
	 * logged in, it saves a bundle with gotoFlag="bussiness_mall" and stores the raw url argument
	 * (not the resolved target) in TradeHelper.urlAfterLogin, then opens the trade login.
	 */
	public void gotoFunction(final int priType, String url) {
		String target_url = TextUtils.isEmpty(url) ? DzhConstCustom.getTargetUrl(priType) : url;
		if(!TradeHelper.hasLogined()){
			Bundle bundle = new Bundle();
			bundle.putString("gotoFlag", "bussiness_mall");
			TradeHelper.urlAfterLogin = url;
			DelegateController.getInstance().setLoginBundle(bundle);
			TradeHelper.gotoTrade(PushManager.getInstance().getCurrentActivity());
			return;
		} else 
		{
			send22036(target_url, null);
		}
	}
	@Override
	public void handleTimeout(IRequest request) {
		// For a 22036 request only the dialog is closed. Any other request is treated as a
		// dispatch failure: the listener is notified and dropped first, so
		// processRequestDispatchAddress cannot notify it a second time.
		if (request == request_22036) {
			if (PushManager.getInstance().getCurrentActivity().getLoadingDialog()
					.isShowing()) {
				PushManager.getInstance().getCurrentActivity().getLoadingDialog()
						.dismiss();
			}
		} else {

			if (mDelegateDispatchListener != null) {
				mDelegateDispatchListener.notifyDelegateDispatchFail();
				mDelegateDispatchListener = null;
			}
			processRequestDispatchAddress();
		}
	}

	/**
	 * Used when no dispatch address remains; it reports failure once and drops the listener.
	 */
	public void handleNoAddress() {
		if (mDelegateDispatchListener != null) {
			mDelegateDispatchListener.notifyDelegateDispatchFail();
			mDelegateDispatchListener = null;
		}
	}

	@Override
	public void netException(IRequest request, Exception ex) {
		// Unlike a timeout, a network error does not notify the listener at once;
		// processRequestDispatchAddress notifies it only when every address has failed, and
		// otherwise retries.
		if (request == request_22036) {
			if (PushManager.getInstance().getCurrentActivity().getLoadingDialog()
					.isShowing()) {
				PushManager.getInstance().getCurrentActivity().getLoadingDialog()
						.dismiss();
			}
		} else {
			processRequestDispatchAddress();
		}
	}

	/**
	 * 按本机网络类型随机选取调度地址，网络类型 3:mix 1:ipv4 2:ipv6
	 */
	public DispatchAddr getRandomAddrByNetType() {
		List<DispatchAddr> dispatchAddress = TorvetorNetworkApiImp.getInstance().getDispatchAddress();
		for (String string : mUnUseableDispatchAddresses) {

			for (int i = 0; i < dispatchAddress.size(); i++) {
				if (dispatchAddress.get(i).host.equals(string)) {
					dispatchAddress.remove(i);
					break;
				}
			}
		}
		if (dispatchAddress.size() == 0) {
			handleNoAddress();
			return null;
		}

		List<DispatchAddr> ipv4Address = new ArrayList<>();
		List<DispatchAddr> ipv6Address = new ArrayList<>();
		for (DispatchAddr addr : dispatchAddress) {
			if (addr.family == DispatchAddr.IPFamily.IPV6) {
				ipv6Address.add(addr);
			} else {
				ipv4Address.add(addr);
			}
		}
		DispatchAddr dispatchAddr = null;
		Random random = new Random();
		int netType = ConnectionHandler.localIPFamily() & 3;

		if (netType == 1) {
			if (ipv4Address.size() > 0) {
				dispatchAddr = ipv4Address.get(random.nextInt(ipv4Address
						.size()));
			}
		} else if (netType == 2) {
			if (ipv6Address.size() > 0) {
				dispatchAddr = ipv6Address.get(random.nextInt(ipv6Address
						.size()));
			}
		} else if (netType == 3) {
			dispatchAddr = dispatchAddress.get(random.nextInt(dispatchAddress
					.size()));
		} else {
			// 两个都不是的时候优先ipv4
			if (ipv4Address.size() > 0) {
				dispatchAddr = ipv4Address.get(random.nextInt(ipv4Address
						.size()));
			}
		}

		if (dispatchAddr == null) {
			dispatchAddr = dispatchAddress.get(random.nextInt(dispatchAddress
					.size()));
		}

		Functions.logVSsl("随机到的调度地址：" + dispatchAddr.host);
		// Remembered so that a timeout or error on this attempt marks this host as unusable.
		mCurrentDispatchAddress = dispatchAddr.host;
		return dispatchAddr;
	}

	/**
	 * Host chosen by the latest getRandomAddrByNetType call; it starts as "".
	 */
	private String mCurrentDispatchAddress = "";
	/**
	 * Hosts that failed in the current dispatch round; emptied on success, on clear(), and when a
	 * new listener is set.
	 */
	private Vector<String> mUnUseableDispatchAddresses = new Vector<String>();

	/**
	 * Starts a new dispatch round by forgetting failed hosts. Without a network connection the new
	 * listener is told of failure at once and dropped.
	 */
	public void setDelegateDispatchListener(
			DelegateDispatchListener delegateDispatchListener) {
		clearUnUseableDispatchAddresses();
		mDelegateDispatchListener = delegateDispatchListener;
		if (!NetworkManager.getInstance().isNetworkAvailable()) {
			if (mDelegateDispatchListener != null) {
				mDelegateDispatchListener.notifyDelegateDispatchFail();
				mDelegateDispatchListener = null;
			}
		}
	}

	public interface DelegateDispatchListener {
		public void notifyDelegateDispatchResponse();

		/**
		 * 请求调度失败
		 */
		public void notifyDelegateDispatchFail();
	}

	public void clearUnUseableDispatchAddresses() {
		mUnUseableDispatchAddresses.clear();
	}

	public void resetDelegateDispatch() {
		NetworkManager.getInstance().resetDelegateDispatch();
	}

	/**
	 * Setting true immediately finishes the tracked login activities; false only stores the flag.
	 */
	public void setCloseTradeFlag(boolean closeTradeFlag) {
		mCloseTradeFlag = closeTradeFlag;
		if (mCloseTradeFlag) {
			tradeLoginFinish(true);
		}
	}
	
	public String getGgtCode() {
		return mGgtCode;
	}

	public void setGgtCode(String ggtCode) {
		this.mGgtCode = ggtCode;
	}

	/**
	 * Acts only when lastFlag is true; references that are null or already cleared are skipped,
	 * and the list is always emptied afterwards.
	 */
	public void tradeLoginFinish(boolean lastFlag) {
		if (lastFlag) {
			for (int i = 0; i < mTradeLoginActivityList.size(); i++) {
				WeakReference<BaseActivity> activityRef = mTradeLoginActivityList
						.get(i);
				if (activityRef != null) {
					if (activityRef.get() != null) {
						activityRef.get().finish();
					}
				}
			}
			mTradeLoginActivityList.clear();
		}
	}

	public void setRegions(Regions regions) {
		mRegions = regions;
	}

	public Regions getRegions() {
		return mRegions;
	}

	/**
	 * Starts as "" rather than null, so getOTCEntrustCode returns "" before any set.
	 */
	private String mOTCEntrustCode = "";

	/**
	 * OTC
	 */
	public void setOTCEntrustCode(String code) {
		mOTCEntrustCode = code;
	}

	public String getOTCEntrustCode() {
		return mOTCEntrustCode;
	}
}
