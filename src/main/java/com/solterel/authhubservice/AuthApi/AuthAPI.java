/*
 * Exposes a static, string-returning authentication API on top of AuthGate server calls, locally
 * stored account state in AuthPreferences, and the registration, login, PIN and signing helpers.
 * Most public methods follow one shape: they validate inputs on the calling thread, start a worker
 * thread for server work, join it at once, and return the JSON form of a response object whose
 * error_code and error_message the worker filled in. Internally, an Exception is thrown only to
 * jump to the end; the codes set just before each throw are what the caller sees. AuthInit stores
 * the app id and server address that later calls need. AuthLogin or AuthRegister puts the
 * in-memory verify token in place, which the device-management and signing calls require.
 */
package com.solterel.authhubservice.AuthApi;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.solterel.aco.HttpsClientCO;
import com.solterel.aco.LongConnectManager;
import com.solterel.authhubservice.pahoclient.AuthGate;
import com.solterel.authhubservice.pahoclient.AuthPreferences;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.Authenticate;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.AuthenticateResponseInfor;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ChangePin;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.CheckUserResponse;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.DownloadCertResponse;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.GeneralResponse;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.GeneratRandomResponse;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.GetSTokenResponseInfor;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.GetUserIDResponse;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ListDeviceResponseInfor;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.RegRequestCert;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.Register;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ReturnValue;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ReturnValueAuthenticate;
import com.solterel.utils.CommonUtils;
import com.solterel.utils.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AuthAPI{
	public final static  int REQUEST_CODE=1101;
	private static IAuthLoginNotify mLoginNotify=null;
	private static IAuthRegisterNotify mRegisterNotify=null;
	private static IAuthScanQRCodeNotify mScanQRCodeNotify=null;
	/**
	 * Shared preference helper used by AuthInit, AuthDeregister and the private helpers. The
	 * public methods' worker threads create their own AuthPreferences objects instead.
	 */
	private static AuthPreferences mAuthPreferences = new AuthPreferences();

	/**
	 * Login state held only in memory. Starts empty, is set by AuthLogin and by AuthRegister's
	 * re-authentication path, and is cleared by AuthLogout. Because it is a static field, it lasts
	 * only as long as the class stays loaded.
	 */
	private static String mVerifyToken = "";

	/**
	 * The single repeating connection-check timer. AuthCheckConnect replaces it under the class
	 * lock.
	 */
	private static Timer mCheckTimer = null;

	/**
	 * Changes the PIN of a locally registered account. The result is JSON: error code 1003 for a
	 * missing argument, 1303 when the old and new PINs match, 2002 without AuthInit, 2003 when the
	 * account is not registered here, and otherwise whatever ChangePin.changePin reports.
	 */
	public static String AuthChangePin(final Context fContext,final String fAccountName,final String foldPin,final String fnewPin) {
		LogUtils.i("AuthChangePin...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}

			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			if (foldPin==null || foldPin.length()<1) {
				gr.setError_message("[CX]无效的oldPIN");
				gr.setError_code(1003);
				throw new Exception("Invalid param (oldPin).");
			}
			
			if (fnewPin==null || fnewPin.length()<1) {
				gr.setError_message("[CX]无效的newPIN");
				gr.setError_code(1003);
				throw new Exception("Invalid param (newPin).");
			}
			
			// The comparison ignores case, so an old PIN "abcd" and a new PIN "ABCD" count as
			// equal and are rejected with 1303.
			if(foldPin.compareToIgnoreCase(fnewPin)==0){
				gr.setError_message("[CX]oldPin equal to newPIN");
				gr.setError_code(1303);
				throw new Exception("[CX]oldPin equal to newPin.");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			final AuthPreferences authPref = new AuthPreferences();
			// Sets the current account before isRegistered and the worker's getAppAccountId run,
			// so both look at this account.
			authPref.setCurAccountId(fContext, fAccountName);
			// The local registration check runs on the calling thread. A failure here only sets
			// 2003 and skips the worker; nothing is thrown.
			if (!isRegistered(fContext, fAccountName))
			{
				gr.setError_code(2003);
				gr.setError_message("[CX]用户未注册");
			} else {
				Thread t = new Thread() {
					public void run() {
						try {
							// Preset to success so that the codes copied from the ChangePin result
							// below are what remain. Any earlier failure overwrites them before
							// throwing.
							gr.setError_code(0);
							gr.setError_message("OK");
							
							String appAccountId = authPref.getAppAccountId(fContext, appId);
							if (appAccountId.length()<1) {
								gr.setError_code(2003);
								gr.setError_message("[CX]用户未注册");
								throw new Exception(gr.getError_message());
							}
							
							GeneralResponse responseInfor = ChangePin.changePin(fContext, appAccountId, foldPin, fnewPin);
							
							gr.setError_message(responseInfor.getError_message());
							gr.setError_code(responseInfor.getError_code());
							
							
						} catch (Exception e) {
						}
					}
				};
				// The call blocks until the worker finishes. The join also makes the worker's
				// writes to gr visible to this thread before it serializes gr.
				t.start();
				t.join();
			}
		} catch (Exception e) {
		}

		LogUtils.i("AuthChangePin exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Runs the connection check now on the calling thread when checkNow is true. Otherwise it
	 * starts a periodic check and returns at once.
	 */
	public static void AuthCheckConnect(boolean checkNow,int nCheckTime) {
		LogUtils.i("AuthCheckConnect...");

		if (checkNow){
			HttpsClientCO.getInstance().checkconnect(nCheckTime);
		}
		else{
			// Repeats every nCheckTime milliseconds after a 1000 ms delay. nCheckTime must be
			// positive, or Timer.schedule throws IllegalArgumentException. Each call replaces
			// the previous Timer.
			synchronized (AuthAPI.class) {
				if (mCheckTimer != null) {
					mCheckTimer.cancel();
				}
				// Passing true makes the timer thread a daemon, so a pending check does not keep
				// the process alive.
				mCheckTimer = new Timer(true);
				mCheckTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						HttpsClientCO.getInstance().checkconnect(nCheckTime);
						System.out.println("AuthCheckConnect() ...");

					}
				}, 1000, nCheckTime);
			}
		}
		LogUtils.i("AuthCheckCOnnect exit");
		return ;
	}

	/**
	 * Checks the registration and certificate state of the account on the server.
	 *
	 * @param fContext
	 * @param fAccountName
	 * @return
	 */
	public static String AuthCheckUserEnv(final Context fContext,final String fAccountName) {
		// Every exit returns JSON. Code 1003 means a missing Context or account name and 2002
		// means AuthInit has not stored an app id. Server failures are reported as in the worker
		// below.
		LogUtils.i("AuthCheckUserEnv...");

		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {
			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception(gr.getError_message());
			}
			if(fAccountName==null || fAccountName.length()<1){
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception((gr.getError_message()));
			}
			
			String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			
			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences=new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						// A device id of one character or less sends the decision below to the
						// local registration check instead of the certificate state.
						String deviceId=authPreferences.getDeviceId(fContext);

						String ret=AuthGate.checkUser(fContext, fAccountName, deviceId);
						// A reply shorter than 3 characters, such as "{}", is treated like no
						// reply and gives 2010.
						if (ret==null || ret.length()<3) {
							gr.setError_code(2010);
							gr.setError_message("[CX]Failed to connect to server");
							throw new Exception(gr.getError_message());
						}
						else {
							
							CheckUserResponse details=JSON.parseObject(ret,CheckUserResponse.class);
							if (details==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]Failed to connect to server");
								throw new Exception(gr.getError_message());
							}
							
							// The raw server JSON is put into data before the error code is
							// checked, so callers get the server reply even when the result is an
							// error.
							gr.setData(ret);
							
							if (details.getError_code()!=0) {
								gr.setError_code(details.getError_code());
								gr.setError_message(details.getError_message());
								throw new Exception(gr.getError_message());
							}
							
							// Decision order: not registered on the server gives 2003. With a
							// device id longer than one character, a nonzero certificate state
							// gives 1019 and zero gives 0/OK. With a shorter device id, the local
							// isRegistered check decides between 2003 and the preset 0/OK.
							if(details.isRegistered()==false) {
								gr.setError_code(2003);
								gr.setError_message("[CX]未注册");
								throw new Exception(gr.getError_message());
							}else if (deviceId.length() > 1 && details.getCert_state() != 0){
								gr.setError_code(1019);
								gr.setError_message("[CX]用户证书异常");
								throw new Exception(gr.getError_message());
							}else if (deviceId.length() > 1 && details.getCert_state() == 0){
								gr.setError_code(0);
								gr.setError_message("OK");
								throw new Exception(gr.getError_message());
							}else if (isRegistered(fContext, fAccountName)==false) {
								gr.setError_code(2003);
								gr.setError_message("[CX]用户未注册");
								
								throw new Exception(gr.getError_message());
							}
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthCheckUserEnv exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Looks up the server's user id for a check string and returns it in data. Only the Context
	 * and the app id are validated; fcheckStr goes to the server as given.
	 */
	public static String AuthCheckUserId(final Context fContext,final String fcheckStr) {
		LogUtils.i("AuthCheckUserId...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception(gr.getError_message());
			}
			String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");

						String ret=AuthGate.getUserId(fContext, fcheckStr);
						if (ret==null || ret.length()<3) {
							gr.setError_code(2010);
							gr.setError_message("[CX]Failed to connect to server");
							throw new Exception(gr.getError_message());
						}
						else {
							GetUserIDResponse details=JSON.parseObject(ret,GetUserIDResponse.class);
							if (details==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]Failed to connect to server");
								throw new Exception(gr.getError_message());
							}else if (details.getError_code()!=0) {
								gr.setError_code(details.getError_code());
								gr.setError_message(details.getError_message());
								throw new Exception(gr.getError_message());
							}

							String userId=details.getUser_id();
							// Reached only when the server reported error code 0, so data holds a
							// user id only on success.
							gr.setData(userId);
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}
		catch (Exception e) {
		}

		LogUtils.i("AuthCheckUserId exit");
		return JSON.toJSONString(gr);
	}

	// Both parameters are ignored; the long connection is opened with its own settings.
	public static void AuthConnect(int param1, int param2) {
		LogUtils.i("AuthConnect...");

		// Opens the shared long connection. AuthDisconnect closes it.
		LongConnectManager.getInstance().openLongConnect();

		LogUtils.i("AuthConnect exit");
		return;
	}

	/**
	 * Requests a new signing certificate for the account through AuthGate.delayCert. It builds a
	 * PKCS#10 request from the stored app private key, then forces a fresh certificate download
	 * into the local cache.
	 */
	public static String AuthDelayCert(final Context fContext,final String fAccountName) {
		LogUtils.i("AuthUpdateCert...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try{
			 
			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("[CX]Invalid param (accountName).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			Thread t=new Thread(){
				public void run() {
					try{
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						// An empty appAccountId means this account never finished registering on
						// this device, which is reported as 2003.
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						String deviceId=authPreferences.getDeviceId(fContext);
						
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}
						else {
							// The private key is stored as a hex string. It is turned into bytes
							// and then into single-line Base64, the form generateP10 receives.
							String appPriKeyBase64 = Base64.encodeToString(CommonUtils.hexStringToBytes(authPreferences.getAppPriKey(fContext, appId)), Base64.NO_WRAP);
							AuthAPIGeneralResponse r1 = new RegRequestCert().generateP10(fContext, appId, appPriKeyBase64, fAccountName, appAccountId, deviceId);
							if (r1.getError_code()!=0) {
								gr.setError_message(r1.getError_message());
								gr.setError_code(r1.getError_code());
								
								throw new Exception(gr.getError_message());
							}
							else {
								String p10Base64 = r1.getData();
								
								// A Base64 P10 shorter than 64 characters is too short to be a
								// real request and gives 2011 before any server call.
								if (p10Base64==null || p10Base64.length()<64) {
									gr.setError_code(2011);
									gr.setError_message("[CX]生成证书请求P10失败");
									throw new Exception(("[CX]generate p10 failed."));
								}
								
								String ret=AuthGate.delayCert(fContext, appAccountId, deviceId, p10Base64);
								
								if (ret==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}else if(ret.length()<3){
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}
								else {
									GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
									if (responseInfor==null) {
										gr.setError_code(2010);
										gr.setError_message("[CX]无法连接服务器");
										throw new Exception(gr.getError_message());
									}
									
									// The server's codes are copied as they are, including a
									// nonzero error code. The certificate re-download below runs
									// either way.
									gr.setError_message(responseInfor.getError_message());
									gr.setError_code(responseInfor.getError_code());

									// Forcing the download replaces the cached certificate keyed
									// by app id and device id. Its return value is not used here,
									// so a failed download does not change gr.
									getSignerCert(fContext, appId, true);
								}
							}
							
						}
					}catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch(Exception e){
		}

		LogUtils.i("AuthDelayCert exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Deletes a device through AuthGate.deleteDevice using the verify token from a prior login.
	 * Without a token the result is 1037 and no thread is started.
	 */
	public static String AuthDeleteDevice(final Context fContext,final String fAccountName,final String fDeviceId) {
		LogUtils.i("AuthDeleteDevice...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			// The Context argument plays no part here; getVerifyToken returns the in-memory token.
			final String verifyToken = getVerifyToken(fContext);
			if ((verifyToken == null) || (verifyToken.length() < 1)) {
				gr.setError_code(1037);
				gr.setError_message("[CX]用户未登录");
				throw new Exception((gr.getError_message()));
			}

			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						// Requires the account to be registered locally even though only the token
						// and device id are sent to the server.
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}
						else {
							// fDeviceId is not validated and is passed to the server as given,
							// including null.
							String ret=AuthGate.deleteDevice(fContext, verifyToken, fDeviceId);
							if (ret==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}else if(ret.length()<3){
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else {
								GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
								if (responseInfor==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}

								gr.setError_message(responseInfor.getError_message());
								gr.setError_code(responseInfor.getError_code());
							}
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch(Exception e){
		}

		LogUtils.i("AuthDeleteDevice exit");
		return JSON.toJSONString(gr);
	}
	/**
	 * Deletes a device by check string instead of a login token. It needs no local account lookup,
	 * only a non-empty check string and an initialized app id.
	 */
	public static String AuthDeleteDevice2(final Context fContext,final String fCheckStr,final String fDeviceId) {
		LogUtils.i("AuthDeleteDevice2...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fCheckStr==null || fCheckStr.length()<1) {
				gr.setError_message("[CX]无效的checkStr");
				gr.setError_code(1003);
				throw new Exception("[CX]Invalid param (checkStr).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						String ret=AuthGate.deleteDevice2(fContext, fCheckStr, fDeviceId);
						if (ret==null) {
							gr.setError_code(2010);
							gr.setError_message("[CX]无法连接服务器");
							throw new Exception(gr.getError_message());
						}else if(ret.length()<3){
							gr.setError_code(2010);
							gr.setError_message("[CX]无法连接服务器");
							throw new Exception(gr.getError_message());
						}
						else {
							GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
							if (responseInfor==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else {
								gr.setError_message(responseInfor.getError_message());
								gr.setError_code(responseInfor.getError_code());
							}
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthDeleteDevice2 exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Wipes locally stored registration data for the stored user id and always reports 0/OK when a
	 * Context is given. No server call is made.
	 */
	public static String AuthDeregister(Context context) {
		LogUtils.i("AuthDeregister...");
		// Uses GeneralResponse, so the returned JSON has no data field, unlike the
		// AuthAPIGeneralResponse results.
		GeneralResponse response=new GeneralResponse();
		try {
			if (context==null) {
				response.setError_message("无效的Context");
				response.setError_code(1003);

				throw new Exception("Invalid param.");
			}

			// Reads the user id through the shared preferences instance before clearSavedData
			// overwrites the stored account fields.
			clearSavedData(context, mAuthPreferences.getUserId(context));
			
			response.setError_message(("OK"));
			response.setError_code((0));
		}catch(Exception e){

		}

		LogUtils.i("AuthDeregister exit");
		return JSON.toJSONString(response);
	}
		
	/**
	 * Disables a device through AuthGate.disableDevice. It has the same preconditions and error
	 * codes as AuthDeleteDevice: 1003, 2002, 1037 for no login token, 2003 for an unregistered
	 * account, and 2010 for connection failures.
	 */
	public static String AuthDisableDevice(final Context fContext,final String fAccountName,final String fDeviceId) {
		LogUtils.i("AuthDisableDevice...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("[CX]Invalid param (accountName).");
			}

			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			final String verifyToken = getVerifyToken(fContext);
			if ((verifyToken == null) || (verifyToken.length() < 1)) {
				gr.setError_code(1037);
				gr.setError_message("[CX]用户未登录");
				throw new Exception((gr.getError_message()));
			}

			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}
						else {
							String ret=AuthGate.disableDevice(fContext, verifyToken, fDeviceId);
							if (ret==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else if(ret.length()<3){
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else {
								GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
								if (responseInfor==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}
								else {
									gr.setError_message(responseInfor.getError_message());
									gr.setError_code(responseInfor.getError_code());
								}
							}
						}
					}catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthDisableDevice exit");
		return JSON.toJSONString(gr);
	}

	public static void AuthDisconnect() {
		LogUtils.i("AuthDisconnect...");

		LongConnectManager.getInstance().closeLongConnect();
		
		LogUtils.i("AuthDisconnect exit");
		return;
	}
	
	
	/**
	 * Re-enables a device through AuthGate.enableDevice. It mirrors AuthDisableDevice in
	 * validation, registration check and error mapping.
	 */
	public static String AuthEnableDevice(final Context fContext,final String fAccountName,final String fDeviceId) {
		LogUtils.i("AuthEnableDevice...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			final String verifyToken = getVerifyToken(fContext);
			if ((verifyToken == null) || (verifyToken.length() < 1)) {
				gr.setError_code(1037);
				gr.setError_message("[CX]用户未登录");
				throw new Exception((gr.getError_message()));
			}

			Thread t=new Thread(){
				public void run() {
					try {

						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}
						else {
							String ret=AuthGate.enableDevice(fContext, verifyToken, fDeviceId);
							if (ret==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else if(ret.length()<3){
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else {
								GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
								if (responseInfor==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}
								else {
									gr.setError_message(responseInfor.getError_message());
									gr.setError_code(responseInfor.getError_code());
								}
							}
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthEnableDevice exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Asks the server for random data of fLength and returns it in data. fLength is passed through
	 * unchecked.
	 */
	public static String AuthGenerateRandom(final Context fContext,final int fLength) {
		init(fContext);
		LogUtils.i("AuthGenerateRandom...");
		
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {
			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("[CX]Invalid param.");
			}
			
			String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			
			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");

							String ret=AuthGate.generateRandom(fContext, fLength);

							if (ret==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}else if(ret.length()<3){
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							else {
								GeneratRandomResponse details=JSON.parseObject(ret,GeneratRandomResponse.class);
								if (details==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}
								// The server's error code, message and random value are copied
								// together, so a server-side error can still come back with
								// whatever random value the reply carried.
								gr.setError_message(details.getError_message());
								gr.setError_code(details.getError_code());
								gr.setData(details.getRandom());
							}

					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}
		
		LogUtils.i("AuthGerateRandom exit");
		return JSON.toJSONString(gr);
	}
	
	/**
	 * Returns, as a JSON string in data, the device id and the signing certificate for a locally
	 * registered account. The certificate is taken from the local cache, or downloaded when the
	 * cache holds nothing usable.
	 */
	public static String AuthGetCert(final Context fContext,final String fAccountName,final boolean fRefresh) {
		LogUtils.i("AuthGetCert...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");

				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("[CX]Invalid param (accountName).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						String deviceId=authPreferences.getDeviceId(fContext);
						
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}else {
							// Returns null when no usable cached certificate exists and the
							// download fails. The result then still says 0/OK, with a null
							// sign_cert in the data.
							String cert = getSignerCert(fContext, appId, false);
							
							GetCertData getCertData=new GetCertData();

							getCertData.setDeviceId(deviceId);
							getCertData.setSign_cert(cert);
							gr.setData(JSON.toJSONString(getCertData));
						}

					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthGetCert exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Fetches an s_token from the server for the given app, account and app token. No argument is
	 * validated, and the locally stored app id is not consulted.
	 */
	public static String AuthGetSToken(final Context fContext,final String fAppId,final String fAccountName,final String fAppToken) {
		init(fContext);
		LogUtils.i("AuthGetSToken...");
		
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {
			
			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						String ret=AuthGate.getSToken(fContext, fAppId, fAccountName, fAppToken);
						if (ret==null) {
							gr.setError_code(2010);
							gr.setError_message("[CX]连接认证服务失败");
							throw new Exception(gr.getError_message());
						}else if(ret.length()<1){
							gr.setError_code(2010);
							gr.setError_message("[CX]连接认证服务失败");
							throw new Exception(gr.getError_message());
						}
						else {
							GetSTokenResponseInfor responseInfor=JSON.parseObject(ret,GetSTokenResponseInfor.class);
							if (responseInfor==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]连接认证服务失败");
								throw new Exception(gr.getError_message());
							}
							
							// Only the token is taken from the reply. The result's code stays at
							// the preset 0/OK whenever the reply parses.
							String sToken=responseInfor.getS_token();
							
							gr.setData(sToken);
							
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}
		return JSON.toJSONString(gr);
	}

	/**
	 * Stores the app id and server address that every other call depends on. Both must be at least
	 * 3 characters long, or the result is 1003 and nothing is stored.
	 */
	public static String AuthInit(Context context,String fAppId, String fServerAddress, ArrayList<String> fRootCerts) {
		init(context);
		LogUtils.i("AuthInit...");
		GeneralResponse response=new GeneralResponse();
		try {
			if (context==null) {
				response.setError_message("无效的Context");
				response.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			if (fAppId==null || fAppId.length()<3) {
				response.setError_message("无效的AppId");
				response.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			if (fServerAddress==null || fServerAddress.length()<3) {
				response.setError_message("无效的serverAddress");
				response.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			mAuthPreferences.setSDKAppId(context, fAppId);
			// The server address is stored under the app id, so initializing with a different app
			// id keeps a separate address.
			mAuthPreferences.setServerAddress(context, fAppId, fServerAddress);
			// Resets the persisted latest verify token to the "*" placeholder. The in-memory token
			// read by getVerifyToken is left unchanged.
			mAuthPreferences.setLatestVerifyToken(context, "*");
			
			// Root certificates are optional; a null list leaves whatever AuthGate already holds.
			if (fRootCerts!=null) {
				AuthGate.setRootCerts(fRootCerts);
			}
			response.setError_code((0));
			response.setError_message(("OK"));
		}catch (Exception e) {
		}
		
		LogUtils.i("AuthInit exit");
		return JSON.toJSONString(response);
	}
	
	/**
	 * Lists the account's devices from the server. data holds the JSON of the reply's info list,
	 * and stays unset when the reply has no info even though the code is 0/OK.
	 */
	public static String AuthListDevice(final Context fContext,final String fAccountName) {
		LogUtils.i("AuthListDevice...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try {
			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			
			String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			Thread t=new Thread(){
				public void run() {
					try {
						
						gr.setError_code(0);
						gr.setError_message("OK");
						
						String ret=AuthGate.listDevice(fContext, fAccountName);
						if (ret==null) {
							gr.setError_code(2010);
							gr.setError_message("[CX]无法连接服务器");
							throw new Exception(gr.getError_message());
						}else if(ret.length()<3){
							gr.setError_code(2010);
							gr.setError_message("[CX]无法连接服务器");
							throw new Exception(gr.getError_message());
						}
						else {
							ListDeviceResponseInfor responseInfor=JSON.parseObject(ret,ListDeviceResponseInfor.class);
							if (responseInfor==null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]无法连接服务器");
								throw new Exception(gr.getError_message());
							}
							if (responseInfor.getInfo() != null) {
								gr.setData(JSON.toJSONString(responseInfor.getInfo()));
							}
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthListDevice exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Authenticates a locally registered account with a PIN. On success it stores the verify token
	 * for later calls and reports through fNotify. The callback runs on the worker thread for
	 * server outcomes, and on the calling thread for validation failures, before this method
	 * returns.
	 */
	public static String AuthLogin(Context fContext, String fAccountName, String fPin, boolean isRightPin, boolean isDefaultPin, IAuthLoginNotify fNotify) {
		LogUtils.i("AuthLogin...");

		// The listener is kept in a static field as well as being captured by the worker thread.
		mLoginNotify = fNotify;

		final AuthAPIGeneralResponse gr = new AuthAPIGeneralResponse();
		try {
			if (fContext == null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			if ((fPin == null) || (fPin.length() < 1)) {
				gr.setError_message("[CX]无效的PIN");
				gr.setError_code(1003);
				throw new Exception("Invalid param (pin).");
			}

			if ((fAccountName == null) || (fAccountName.length() < 1)) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			final String appId = getAppId(fContext);
			// This check rejects app ids shorter than 2 characters, where most other calls reject
			// only empty ones.
			if ((appId == null) || (appId.length() < 2)) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			// An unregistered account returns 2003 without calling fNotify, because this branch
			// does not throw.
			if (!isRegistered(fContext, fAccountName)) {
				gr.setError_code(2003);
				gr.setError_message("[CX]用户未注册");
				LogUtils.e("isRegistered() return false: " + fAccountName);
			} else {
				Thread t = new Thread() {
					public void run() {
						try {
							gr.setError_code(0);
							gr.setError_message("OK");

							AuthPreferences authPreferences = new AuthPreferences();
							authPreferences.setCurAccountId(fContext, fAccountName);

							LogUtils.i("curAccountId:" + fAccountName);

							// The app account id for the current account is what the server
							// authenticates. An empty value means registration never completed,
							// which gives 2003.
							String userId = authPreferences.getAppAccountId(fContext, appId);
							if (userId.length() < 1) {
								gr.setError_code(2003);
								gr.setError_message("[CX]用户未注册---invalid userId");
								throw new Exception(gr.getError_message());
							}
							authPreferences.getDeviceId(fContext);

							// isRightPin and isDefaultPin are passed straight to
							// Authenticate.authenticate; this method does not act on them itself.
							ReturnValueAuthenticate authRV = Authenticate.authenticate(fContext, userId, "1", fPin, isRightPin, isDefaultPin);

							gr.setError_code(authRV.getErrorCode());
							gr.setError_message(authRV.getErrorMsg());

							if (gr.getError_code() != (0)) {
								throw new Exception(gr.getError_message());
							}

							// The token is stored as soon as authentication succeeds, before the
							// response is parsed. A later 2010 from a null parse still leaves the
							// new token in place.
							setVerifyToken(authRV.getVerifyToken());


							AuthenticateResponseInfor authenticateResponseInfor = JSON.parseObject(authRV.getResponse(), AuthenticateResponseInfor.class);
							if (authenticateResponseInfor == null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]认证失败[连接服务器失败]");
								throw new Exception(gr.getError_message());
							}

							if (null!=fNotify) {
								// Hands the caller the authorization token from the parsed reply.
								// This is a separate value from the verify token stored above.
								fNotify.OnLoginSucceeded(authenticateResponseInfor.getAuthorization_token());
							}

						} catch (Exception e1) {
							LogUtils.e("AuthLogin 1: " + e1.getMessage());
							
							if (null!=fNotify) {
								fNotify.OnLoginFailed(gr.getError_code(),gr.getError_message());
							}
						}
					}
				};

				t.start();
				t.join();
			}
		} catch (Exception e) {
			LogUtils.e("AuthLogin 2: " + e.getMessage());
			
			if (null!=fNotify) {				
				fNotify.OnLoginFailed(gr.getError_code(),gr.getError_message());
			}
		}

		LogUtils.i("AuthLogin exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Ends the session. The server logout runs on a worker thread, and the in-memory token is
	 * cleared after the worker is joined. The result is always 0/OK, because server errors are
	 * only logged.
	 */
	public static String AuthLogout(final Context fContext) {
		init(fContext);
		LogUtils.i("AuthLogout...");
		
		GeneralResponse response=new GeneralResponse();
		
		try {
			response.setError_code((0));
			response.setError_message(("OK"));

			Thread t=new Thread(){
				public void run() {
					try {

						// The current token is sent before it is cleared; an empty token is still
						// sent as it stands.
						AuthGate.logout(fContext,  getVerifyToken(fContext));
					} catch (Exception e) {
						LogUtils.e("AuthLogout: " + e.getMessage());
					}
				}
			};
			t.start();
			t.join();
			
			// Clearing only after join ensures the worker read the token before it was emptied.
			setVerifyToken("");
		}catch (Exception e) {
		}
		
		LogUtils.i("AuthLogout exit");
		return JSON.toJSONString(response);
	}
	
	/**
	 * Pings the server and returns its raw reply as data. Only a null or empty reply counts as
	 * failure (2010).
	 */
	public static String AuthPing(final Context fContext) {
		init(fContext);
		LogUtils.i("AuthPing...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		
		try {

			Thread t=new Thread(){
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						String ret=AuthGate.ping(fContext);
						if (ret==null) {
							gr.setError_code(2010);
							gr.setError_message("[CX]连接认证服务失败");
							throw new Exception(gr.getError_message());
						}else if(ret.length()<1){
							gr.setError_code(2010);
							gr.setError_message("[CX]连接认证服务失败");
							throw new Exception(gr.getError_message());
						}
						else {
							gr.setData(ret);
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch (Exception e) {
		}

		LogUtils.i("AuthPing exit");
		return JSON.toJSONString(gr);
	}


	/**
	 * Registers the user identified by a check string, or re-verifies an existing local
	 * registration. The user id is resolved on the server first; then the local and server state
	 * decide between a fresh registration and a test authentication. Results go to fNotify and to
	 * the returned JSON, whose data is the user id on success.
	 */
	public static String AuthRegister(final Context fContext, final String fAppNonce, final String fcheckStr, final String fPin, final IAuthRegisterNotify fNotify) {
		LogUtils.i("AuthRegister...");

		mRegisterNotify=fNotify;

		final AuthAPIGeneralResponse gr = new AuthAPIGeneralResponse();
		try {

			if (fContext == null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception(gr.getError_message());
			}
			
			// The nonce and the check string must each be at least 3 characters long. fPin is not
			// checked here and goes to Register as given.
			if ((fAppNonce == null) || (fAppNonce.length() < 3)) {
				gr.setError_message("[CX]无效的challenge");
				gr.setError_code(1003);
				throw new Exception(gr.getError_message());
			}
			
			if ((fcheckStr == null) || (fcheckStr.length() < 3)) {
				gr.setError_message("[CX]无效的checkStr");
				gr.setError_code(1003);
				throw new Exception(gr.getError_message());
			}

			final String appId = getAppId(fContext);
			if ((appId == null) || (appId.length() < 1)) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			Thread t = new Thread() {
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");
						
						String userId = null;

						// Stays true, forcing a fresh registration, unless the server confirms
						// this device's existing certificate is in state 0.
						boolean bRegisteRequired = true;
						
						String ret = AuthGate.getUserId(fContext,fcheckStr);
						if (ret == null || ret.length() < 3) {
							gr.setError_code(2010);
							gr.setError_message("[CX]Failed to connect to server");
							throw new Exception(gr.getError_message());
						} else {
							GetUserIDResponse responseInfor = JSON.parseObject(ret,GetUserIDResponse.class);
							if (responseInfor == null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]Failed to connect to server");
								throw new Exception(gr.getError_message());
							} else if (responseInfor.getError_code() != 0) {
								gr.setError_code(responseInfor.getError_code());
								gr.setError_message(responseInfor.getError_message());
								throw new Exception(gr.getError_message());
							}

							userId = responseInfor.getUser_id();
						}

						AuthPreferences authPreferences = new AuthPreferences();
						// The server's user id is used as the current account key, so later
						// per-account lookups and isRegistered refer to this user.
						authPreferences.setCurAccountId(fContext, userId);
						
						boolean registered = isRegistered(fContext, userId);/* 判断是否被注册过 */
						
						// Only an account already registered locally is checked against the
						// server. Otherwise registration proceeds with no checkUser call.
						if(registered) {
							String deviceId = authPreferences.getDeviceId(fContext);
							ret = AuthGate.checkUser(fContext, userId, deviceId);
							if ((ret == null) || (ret.length() < 3)) {
								gr.setError_code(2010);
								gr.setError_message("[CX]Failed to connect to server");
								throw new Exception(gr.getError_message());
							} else {
								CheckUserResponse details = JSON.parseObject(ret,CheckUserResponse.class);
								if (details == null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]Failed to connect to server");
									throw new Exception(gr.getError_message());
								} else if (details.getError_code() != 0) {
									gr.setError_code(details.getError_code());
									gr.setError_message(details.getError_message());
									throw new Exception(gr.getError_message());
								}
								
								
								LogUtils.i("deviceId="+deviceId);
								LogUtils.i("cert_state="+details.getCert_state());
								LogUtils.i("isRegistered="+details.isRegistered());
								
								// Any certificate state other than 0 (except 3) wipes local data and registers again.
								if (deviceId.length() > 1 && details.getCert_state() == 2 
										&& details.isRegistered()){
									clearSavedData(fContext, userId);
								}else  if(details.getCert_state() != 0) {
									if (details.getCert_state() == 3)
									{
										gr.setError_code(1019);
										gr.setError_message("[CX]用户证书异常(停用)");
										throw new Exception(gr.getError_message());
									}else {
										clearSavedData(fContext, userId);
									}
								}else{
									bRegisteRequired = false;
								}	
							}
						}
						
						// Register.register receives the user id, app id, two fixed "1" values,
						// the PIN and the nonce. Its error code ends the flow when nonzero.
						if(bRegisteRequired) {
							ReturnValue retRegister = Register.register(fContext, userId, appId, "1", "1", fPin, fAppNonce);
							gr.setError_code(retRegister.getErrorCode());
							gr.setError_message(retRegister.getErrorMsg());
							if (gr.getError_code() != (0)) {
								throw new Exception(gr.getError_message());
							}
						}

						// A fresh registration reports this fixed text as the token, because no
						// authentication happens on that path.
						String auth_token = "No token without authentication";
						if (bRegisteRequired == false) {
							String appAccountId = authPreferences.getAppAccountId(fContext,appId);
							// For an existing valid registration, the PIN and nonce are checked
							// through a test authentication. On success the verify token is
							// stored, the same way AuthLogin stores it.
							ReturnValueAuthenticate retAuth = Register.testAuthenticate(fContext, appAccountId, fPin, "1", fAppNonce);
							gr.setError_code(retAuth.getErrorCode());
							gr.setError_message(retAuth.getErrorMsg());
							if (gr.getError_code() != (0)) {
								throw new Exception(gr.getError_message());
							}
							
							setVerifyToken(retAuth.getVerifyToken());
							AuthenticateResponseInfor responseInfor = JSON.parseObject(retAuth.getResponse(),AuthenticateResponseInfor.class);
							if (responseInfor == null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]认证失败[连接服务器失败]");
								throw new Exception(gr.getError_message());
							} else {
								auth_token = responseInfor.getVerify_token();
							}
						}

						if (null!=fNotify) {
							// The success callback runs on the worker thread before data is set
							// and before this method returns.
							fNotify.OnRegisterSucceeded(userId, auth_token);
						}
						gr.setData(userId);

					} catch (Exception e1) {
						if (null!=fNotify) {
							fNotify.OnRegisterFailed(gr.getError_code(),gr.getError_message());
						}
					}
				}
			};

			t.start();
			t.join();
		} catch (Exception e) {
			if (null!=fNotify) {
				fNotify.OnRegisterFailed(gr.getError_code(),gr.getError_message());
			}
		}

		LogUtils.i("AuthRegisterVC exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Resets the PIN of the user the server resolves from fcheckStr. The check string is also
	 * passed to ChangePin.resetPin. No local registration check is made.
	 */
	public static String AuthResetPin(final Context fContext,final String fnewPin,final String fcheckStr) {
		LogUtils.i("AuthResetPin...");
		final AuthAPIGeneralResponse gr = new AuthAPIGeneralResponse();
		try {

			if (fContext == null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			if ((fcheckStr == null) || (fcheckStr.length() < 1)) {
				gr.setError_message("[CX]无效的checkStr");
				gr.setError_code(1003);
				throw new Exception("Invalid param (checkStr).");
			}

			if ((fnewPin == null) || (fnewPin.length() < 1)) {
				gr.setError_message("[CX]无效的newPIN");
				gr.setError_code(1003);
				throw new Exception("Invalid param (newPin).");
			}
			
			final String appId = getAppId(fContext);
			if ((appId == null) || (appId.length() < 1)) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}

			final AuthPreferences authPreferences = new AuthPreferences();
			Thread t = new Thread() {
				public void run() {
					try {
						gr.setError_code(0);
						gr.setError_message("OK");

						String ret = AuthGate.getUserId(fContext,fcheckStr);
						if ((ret == null) || (ret.length() < 3)) {
							gr.setError_code(2010);
							gr.setError_message("[CX]Failed to connect to server");
							throw new Exception(gr.getError_message());
						} else {
							GetUserIDResponse details = JSON.parseObject(ret,GetUserIDResponse.class);
							if (details == null) {
								gr.setError_code(2010);
								gr.setError_message("[CX]Failed to connect to server");
								throw new Exception(gr.getError_message());
							} else if (details.getError_code() != 0) {
								gr.setError_code(details.getError_code());
								gr.setError_message(details.getError_message());
								throw new Exception(gr.getError_message());
							}


							String userId = details.getUser_id();
							// Makes the resolved user the current account before the reset runs.
							authPreferences.setCurAccountId(fContext, userId);
							
							GeneralResponse responseInfor = ChangePin.resetPin(fContext, userId, fnewPin, fcheckStr);

							gr.setError_message(responseInfor.getError_message());
							gr.setError_code(responseInfor.getError_code());

							
							
						}
					} catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		} catch (Exception e) {
		}

		LogUtils.i("AuthResetPin exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Passes len to AuthGate as the connection timeout; this method does not check its range or
	 * unit.
	 */
	public static void AuthSetParam(int len) {
		LogUtils.i("AuthSetParam...");

		AuthGate.setConnectTimeout(len);

		LogUtils.i("AuthSetParam exit");
		return;
	}

	/**
	 * Signs a Base64 message using the verify token from a prior login. It returns, in data, JSON
	 * holding the signature and the signer certificate. The sign call receives true here and false
	 * in AuthSignwithMessage; that flag is the only difference between the two sign calls.
	 */
	public static String AuthSignwithDigest(final Context fContext,final String fMessageBase64) {
		init(fContext);
		LogUtils.i("AuthSignDigest...");
		
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		// Decoding happens before the try block, so a malformed Base64 string surfaces as
		// IllegalArgumentException to the caller instead of an error code.
		byte[] fMsg=Base64.decode(fMessageBase64, Base64.DEFAULT);
		try{

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			
			// Passing null checks only that a device id is stored; no account-level check is made
			// and the current account is not changed.
			if (AuthAPI.isRegistered(fContext,null)==false) {
				gr.setError_code(2003);
				gr.setError_message("[CX]用户未注册");
				
			}
			else {
				final String verifyToken=getVerifyToken(fContext);
				if (verifyToken == null || verifyToken.length() < 1) {
					gr.setError_code(1037);
					gr.setError_message("[CX]用户未登录");
					throw new Exception((gr.getError_message()));
				}

				// A one-element array lets the anonymous thread assign the result, since captured
				// locals must be final.
				final String signature[]={null};
				Thread t=new Thread(){
					public void run() {
						try {
							gr.setError_code(0);
							gr.setError_message("OK");
							
							EntityCoSign entity=new EntityCoSign();
							// Unlike the message path, the signature is not length-checked; a null
							// or short result is wrapped as it is.
							signature[0]=entity.sign(fContext, fMsg, verifyToken, true);

							String cert=AuthAPI.getSignerCert(fContext, appId, false);
							
							WrapperSignature wrapper=new WrapperSignature();
							wrapper.setSign_cert(cert);
							wrapper.setSignature(signature[0]);
							
							gr.setData(JSON.toJSONString(wrapper));
						} catch (Exception e1) {
							// Any exception from signing or wrapping becomes code 10 with the
							// exception text after the prefix, replacing the preset 0/OK.
							gr.setError_code(10);
							gr.setError_message("[CX]"+e1.getMessage());
						}
					}
				};
				t.start();
				t.join();
			}
		}catch (Exception e) {
		}
		
		LogUtils.i("AuthSignDigest exit");
		return JSON.toJSONString(gr);
	}
	
	/**
	 * Signs a Base64 message the same way as AuthSignwithDigest, with false as the sign flag. It
	 * also rejects a signature shorter than 64 characters with 2018.
	 */
	public static String AuthSignwithMessage(final Context fContext,final String fMessageBase64) {
		init(fContext);
		LogUtils.i("AuthSignMessage...");
		
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		
		byte[] fMsg=Base64.decode(fMessageBase64, Base64.DEFAULT);
		try{
			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			
			if (AuthAPI.isRegistered(fContext,null)==false) {
				gr.setError_code(2003);
				gr.setError_message("[CX]用户未注册");
			}
			else {
				final String verifyToken=getVerifyToken(fContext);
				if (verifyToken == null || verifyToken.length() < 1) {
					gr.setError_code(1037);
					gr.setError_message("[CX]用户未登录");
					throw new Exception((gr.getError_message()));
				}
			
				final String signature[]={null};
					Thread t=new Thread(){
						public void run() {
							try {
								gr.setError_code(0);
								gr.setError_message("OK");
								
								EntityCoSign entity=new EntityCoSign();
								signature[0]=entity.sign(fContext, fMsg, verifyToken, false);
								
									// 2018 is set and then thrown, but the catch below overwrites
									// it with code 10 and the same message.
									if (signature[0]==null || signature[0].length()<64) {
										gr.setError_code(2018);
										gr.setError_message("[CX]Sign failed.");
										throw new Exception(gr.getError_message());
									}
									else {
										String cert=AuthAPI.getSignerCert(fContext, appId, false);
										
										WrapperSignature wrapper=new WrapperSignature();
										wrapper.setSign_cert(cert);
										wrapper.setSignature(signature[0]);
										
										gr.setData(JSON.toJSONString(wrapper));
								}
							}
								catch (Exception e1) {
									gr.setError_code(10);
									gr.setError_message("[CX]"+e1.getMessage());
							}
						}
					};
						t.start();
						t.join();
			}
		}catch (Exception e) {
		}
		
		LogUtils.i("AuthSignMessage exit");
		return JSON.toJSONString(gr);
	}
	
	/**
	 * Replaces the account's signing certificate through AuthGate.updateCert. The steps match
	 * AuthDelayCert: build a P10 from the stored key, send it, then force a fresh certificate
	 * download into the cache.
	 */
	public static String AuthUpdateCert(final Context fContext,final String fAccountName) {
		LogUtils.i("AuthUpdateCert...");
		final AuthAPIGeneralResponse gr=new AuthAPIGeneralResponse();
		try{

			if (fContext==null) {
				gr.setError_message("[CX]无效的Context");
				gr.setError_code(1003);
				throw new Exception("Invalid param.");
			}
			
			if (fAccountName==null || fAccountName.length()<1) {
				gr.setError_message("[CX]无效的accountName");
				gr.setError_code(1003);
				throw new Exception("Invalid param (accountName).");
			}
			
			final String appId=getAppId(fContext);
			if (appId==null || appId.length()<1) {
				gr.setError_code(2002);
				gr.setError_message("[CX]Not initialized or appId not existed.");
				throw new Exception(gr.getError_message());
			}
			Thread t=new Thread(){
				public void run() {
					try{
						gr.setError_code(0);
						gr.setError_message("OK");
						
						AuthPreferences authPreferences = new AuthPreferences();
						authPreferences.setCurAccountId(fContext, fAccountName);
						
						String appAccountId=authPreferences.getAppAccountId(fContext, appId);
						String deviceId=authPreferences.getDeviceId(fContext);
						
						if (appAccountId.length()<1) {
							gr.setError_code(2003);
							gr.setError_message("[CX]用户未注册");
							throw new Exception(gr.getError_message());
						}
						else {
							String appPriKeyBase64 = Base64.encodeToString(CommonUtils.hexStringToBytes(authPreferences.getAppPriKey(fContext, appId)), Base64.NO_WRAP);
							AuthAPIGeneralResponse r1 = new RegRequestCert().generateP10(fContext, appId, appPriKeyBase64, fAccountName, appAccountId, deviceId);
							if (r1.getError_code()!=0) {
								gr.setError_message(r1.getError_message());
								gr.setError_code(r1.getError_code());
								
								throw new Exception(gr.getError_message());
							}
							else {
								String p10Base64 = r1.getData();
								
								if (p10Base64 == null || p10Base64.length()<64) {
									gr.setError_code(2011);
									gr.setError_message("[CX]生成证书请求P10失败");
									throw new Exception(("[CX]generate p10 failed."));
								}
								
								String ret=AuthGate.updateCert(fContext, appAccountId, deviceId, p10Base64);
								
								if (ret==null) {
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}else if(ret.length()<3){
									gr.setError_code(2010);
									gr.setError_message("[CX]无法连接服务器");
									throw new Exception(gr.getError_message());
								}
								else {
									GeneralResponse responseInfor=JSON.parseObject(ret,GeneralResponse.class);
									if (responseInfor==null) {
										gr.setError_code(2010);
										gr.setError_message("[CX]无法连接服务器");
										throw new Exception(gr.getError_message());
									}
									
									gr.setError_message(responseInfor.getError_message());
									gr.setError_code(responseInfor.getError_code());

									// Refreshes the cached certificate whatever error code the
									// server returned, since this runs after the codes are copied.
									getSignerCert(fContext, appId, true);
								}
							}
							
						}
					}catch (Exception e1) {
					}
				}
			};
			t.start();
			t.join();
		}catch(Exception e){
		}

		LogUtils.i("AuthUpdateCert exit");
		return JSON.toJSONString(gr);
	}

	/**
	 * Overwrites locally stored login and registration data with placeholder values, and resets
	 * protect modes to "1". Each placeholder is one character long, so it cannot pass the
	 * length-below-2 checks that isRegistered applies.
	 */
	private static void clearSavedData(Context context, String userId) {
		// Invalidates the persisted latest token. The in-memory mVerifyToken is not touched here.
		mAuthPreferences.setLatestVerifyToken(context, "*");
		AuthStateInfors info1 = new AuthStateInfors();
		info1.setVerify_token("*");
		info1.setUserId(userId);
		mAuthPreferences.saveRegisterData(context, "*", "*", "*", "*");

		// The app id is read before the keys are overwritten, because the key entries are stored
		// per app id.
		String appId = mAuthPreferences.getSDKAppId(context);
		mAuthPreferences.setPhone(context, ".");
		mAuthPreferences.setAccountName(context, ".");
		mAuthPreferences.setAppPriKey(context, appId, ".");
		mAuthPreferences.setAppPubKey(context, appId, ".");

		mAuthPreferences.setProtectModes(context, "1");
		mAuthPreferences.setDefaultProtectMode(context, "1");

	}

	/**
	 * Returns the app id stored by AuthInit, which every public call checks before doing any
	 * server work.
	 */
	private static String getAppId(Context fContext) {
		return mAuthPreferences.getSDKAppId(fContext);
	}

	/**
	 * Returns the signing certificate for the stored account and device, using the cache unless it
	 * holds fewer than 64 characters or a refresh is forced. A download reply shorter than 128
	 * characters, or one that does not parse, returns null and leaves the cache unchanged.
	 */
	private static String getSignerCert(Context context,String appId, boolean forceDownLoad) {
		String userId = mAuthPreferences.getAppAccountId(context, appId);
		String deviceId = mAuthPreferences.getDeviceId(context);
		String cert = mAuthPreferences.getAppCert(context, appId, deviceId);
		
		if (cert == null || cert.length() < 64 || forceDownLoad) {
			String ret = AuthGate.downloadCert(context, userId, deviceId);
			if (ret==null || ret.length()<128) {
				return null;
			}
			DownloadCertResponse logonResponse = JSON.parseObject(ret,DownloadCertResponse.class);
			if (null == logonResponse) {
				return null;
			}
			else {
				cert = logonResponse.getSign_cert();
				// The new certificate is cached under both the app id and the device id, so a
				// change of device id misses this entry.
				mAuthPreferences.setAppCert(context, appId, deviceId, cert);
			}

		}

		return cert;
	}
	
	/**
	 * Returns the in-memory token set by setVerifyToken; the Context argument is not used.
	 */
	public static String getVerifyToken(Context context) 
	{
		return mVerifyToken;
	}
	
	private static void init(Context fContext) {
	}
	
	/**
	 * Checks local state only: a stored device id of at least 2 characters, and, when an account
	 * name is given, a stored user id of at least 2 characters. It never throws; a failed check or
	 * an exception logs and returns false.
	 */
	private static boolean isRegistered(Context context,String accountName) {
		boolean result = false;

		try {
			LogUtils.i("isRegistered:"+accountName);
			if ((null != accountName) && (accountName.length() > 0)) {
				// Side effect: a non-empty name becomes the current account, and it stays so after
				// the call.
				mAuthPreferences.setCurAccountId(context, accountName);
			}
			String deviceId = mAuthPreferences.getDeviceId(context);
			if (deviceId.length() < 2) {
				LogUtils.e("设备未注册");
				throw new Exception("Device NOT registered (getDeviceId return invalid value).");
			}
			
			if ((null != accountName) && (accountName.length() > 0)) {
				String userId = mAuthPreferences.getUserId(context);
				if (userId.length() < 2) {
					LogUtils.e("用户未注册");
					throw new Exception("User NOT registered (getUserId return invalid value).");
				}
			}

			result = true;
		} catch (Exception e1) {
			LogUtils.e(e1.getMessage());
		}

		
		return result;
	}
	
	/**
	 * Written from worker threads and read on the calling thread after join, which makes the write
	 * visible to the caller.
	 */
	public static void setVerifyToken(String token)
	{
		mVerifyToken = token;
	}
}
