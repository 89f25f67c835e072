package com.solterel.authhubservice.pahoclient;

import android.content.Context;

import com.solterel.aco.HttpsClientCO;
import com.solterel.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static wrapper over HttpsClientCO. Each method builds a fresh parameter map, appends an endpoint
 * path to the server URL, and returns the response body string, or null when the request throws.
 * The only shared state is the static timeout and root-certificate list, so changes to them apply
 * to every later call from any thread.
 */
public class AuthGate {

	/**
	 * Read when each request is sent, so setConnectTimeout affects requests started afterwards,
	 * not ones already in flight. The default is 10 seconds.
	 */
	private static int mnTimeoutSeconds = 10;
	private static ArrayList<String> mRootCerts = new ArrayList<>();

	/**
	 * The field keeps the caller's list object itself rather than a copy, so later edits to that
	 * list are visible through mRootCerts. The same list is also handed to HttpsClientCO.
	 */
	public static void setRootCerts(ArrayList<String> rootCerts) {
		mRootCerts = rootCerts;
		HttpsClientCO.setRootCerts(rootCerts);
	}

	/**
	 * 获取server的地址
	 * 先从配置文件获取，未配置时使用默认地址，出现异常时返回null
	 * 
	 * @param context
	 * @return
	 */
	private static String getServerURL(Context context) {
		// Any exception while reading preferences becomes a null return instead of propagating, so
		// every caller has to cope with a null URL.
		try {
			AuthPreferences auth = new AuthPreferences();
			// 获取服务器URL
			String urlServer = auth.getServerAddress(context, auth.getSDKAppId(context));

			// 如果为null或空，使用默认URL
			if (urlServer == null || urlServer.length() < 1) {
				// Used both when no address is configured and when an empty string is stored, so
				// an empty setting never produces a bare path as the URL.
				urlServer = "https://auth-server.example";
			}
			return urlServer;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 鉴权
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 设备标识
	 * @param protect_method 使用的认证方式
	 * @param response 认证响应
	 * @param nonce 服务器生成的随机数，同时作为challenge发送
	 * @param trustedPin true时trusted_pin为"1"，否则为"0"
	 * @param extMsg 扩展消息
	 * @param right_pin true时right_pin为"1"，否则为空
	 * @return String json
	 */
	public static String authenticate(Context context, String account_id,String device_id,String protect_method,
			String response,String nonce,boolean trustedPin,String extMsg,boolean right_pin) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		// String.valueOf keeps the StringBuilder constructor from throwing when getServerURL
		// returned null. The URL then starts with the literal text "null" and is passed to the
		// HTTP client as it stands.
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/auth");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("device_id", device_id);
			param.put("protect_method", protect_method);
			param.put("response", response);
			param.put("nonce", nonce);
			// Every request in this class carries version_id "2".
			param.put("version_id", "2");
			//区分线程
			param.put("client_session", String.valueOf(Thread.currentThread().getId()));
			// The same nonce goes out under both "nonce" and "challenge". Changing one of these
			// lines without the other makes the two values differ.
			param.put("challenge", nonce);
			param.put("trusted_pin", trustedPin?"1":"0");
			// Unlike trusted_pin, false here sends an empty string rather than "0". The key is
			// always present.
			param.put("right_pin", right_pin?"1":"");
			param.put("extmsg", extMsg);

			// Only IOException is caught here, so any unchecked exception from the client
			// propagates to the caller instead of becoming null.
			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("用户认证完成");
		} catch (IOException e) {
			// Null is the failure signal for the caller. Only a fixed message is logged, not the
			// exception itself.
			result = null;
			LogUtils.e("用户认证出现异常");
		}

		return result;
	}

	/**
	 * 修改用户PIN
	 * @param context context
	 * @param account_id 用户标识
	 * @param old_password 旧password
	 * @param new_password 新password
	 * @return String json
	 */
	public static String changePIN(Context context, String account_id,String old_password,String new_password) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/change_password");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("old_password", old_password);
			param.put("new_password", new_password);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("修改PIN完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("修改PIN出现异常");
		}

		return result;
	}

	/**
	 * 检查用户是否存在
	 * @param context context
	 * @param user_name 用户名，可为空
	 * @param device_id 设备标识，可为空；与user_name至少提供一个
	 * @return String json
	 */
	public static String checkUser(Context context, String user_name,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/check_user");

		String result = null;
		try {
			// Empty strings are treated like null and left out of the request.
			if (user_name != null && user_name.length() > 0) {
				param.put("user_name", user_name);
			}
			if (device_id != null && device_id.length() > 0) {
				param.put("device_id", device_id);
			}
			// This check must run before version_id is added, because after that the map is never
			// empty and the guard could not trigger. For example, user_name "" and device_id null
			// leave the size at 0, so no request is sent.
			if (param.size()<1) {
				LogUtils.e("参数不足");
				// This is thrown only to reach the catch below, which is why this method catches
				// Exception rather than IOException. The caller gets null, the same as for a
				// network error.
				throw new Exception("checkUser参数不足");
			}
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("检查用户是否存在 完成");
		} catch (Exception e) {
			result = null;
			LogUtils.e("检查用户是否存在 出现异常");
		}

		return result;
	}

	/**
	 * 用户登录状态延续
	 * @param context context
	 * @param account_id 用户标识
	 * @param verify_token 认证成功后获取的verify_token
	 * @return String json
	 */
	public static String refresh_token(Context context, String account_id,String verify_token) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/refresh_token");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("verify_token", verify_token);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("用户登录状态延续完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("用户登录状态延续出现异常");
		}

		return result;
	}

	/**
	 * 设备反注册
	 * @param context context
	 * @param device_id 设备标识
	 * @return String json
	 */
	public static String deRegisterDevice(Context context, String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/deregister_device");

		String result = null;
		try {
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("反注册设备 完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("反注册设备 出现异常");
		}

		return result;
	}

	/**
	 * 反注册用户
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 本终端设备标识
	 * @param verify_token 认证成功后获取的verify_token
	 * @return String json
	 */
	public static String deRegisterUser(Context context, String account_id,String device_id,String verify_token) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/unregister_user");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("verify_token", verify_token);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("反注册用户完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("反注册用户出现异常");
		}

		return result;
	}

	/**
	 * 延期证书
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 本终端设备标识
	 * @param p10 证书请求
	 * @return String json
	 */
	public static String delayCert(Context context, String account_id,String device_id,String p10) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/cert/delay");

		String result = null;
		try {
			param.put("device_id", device_id);
			param.put("account_id", account_id);
			param.put("p10", p10);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("延期证书完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("延期证书出现异常");
		}

		return result;
	}

	/**
	 * 删除设备
	 * @param context context
	 * @param verify_token 认证成功后获取的verify_token
	 * @param device_id 要删除的设备标识
	 * @return String json
	 */
	public static String deleteDevice(Context context, String verify_token,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/device/delete");

		String result = null;
		try {
			param.put("verify_token", verify_token);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("删除设备完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("删除设备出现异常");
		}

		return result;
	}

	/**
	 * 带check_str的设备删除
	 * @param context context
	 * @param check_str 校验串
	 * @param device_id 要删除的设备标识
	 * @return String json
	 */
	public static String deleteDevice2(Context context, String check_str,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/device/delete2");

		String result = null;
		try {
			// Unlike deleteDevice, this variant sends check_str in place of verify_token.
			param.put("check_str", check_str);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("删除设备完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("删除设备出现异常");
		}

		return result;
	}

	/**
	 * 禁用设备
	 * @param context context
	 * @param verify_token 认证成功后获取的verify_token
	 * @param device_id 要禁用的设备标识
	 * @return String json
	 */
	public static String disableDevice(Context context, String verify_token,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/device/disable");

		String result = null;
		try {
			param.put("verify_token", verify_token);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("禁用设备完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("禁用设备出现异常");
		}

		return result;
	}

	/**
	 * 启用设备
	 * @param context context
	 * @param verify_token 认证成功后获取的verify_token
	 * @param device_id 要启用的设备标识
	 * @return String json
	 */
	public static String enableDevice(Context context, String verify_token,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/device/enable");

		String result = null;
		try {
			param.put("verify_token", verify_token);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("启用设备完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("启用设备出现异常");
		}

		return result;
	}

	/**
	 * 获取证书
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 本终端设备标识
	 * @return String json
	 */
	public static String downloadCert(Context context, String account_id,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/cert/download");

		String result = null;
		try {
			param.put("device_id", device_id);
			param.put("account_id", account_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取证书完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取证书出现异常");
		}

		return result;
	}

	/**
	 * 获取认证参数（pre_auth）
	 * @param context context
	 * @param appId 应用ID
	 * @param username 用户名
	 * @param s_token s_token
	 * @return String json
	 */
	public static String getAuthParam(Context context, String appId,String username,String s_token) {
		LogUtils.i("getAuthParam: ");
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		// Same /pre_auth endpoint as preAuth, but sends app_id, username and s_token instead of
		// account and device fields, and sends no client_session.
		urlb.append("/pre_auth");

		String result = null;
		try {
			param.put("app_id", appId);
			param.put("username", username);
			param.put("s_token", s_token);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取AuthParam完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取AuthParam出现异常");
		}

		return result;
	}

	/**
	 * 获取PIN复杂度
	 * @param context context
	 * @param app_id 应用ID
	 * @return String json
	 */
	public static String getPINComplexity(Context context, String app_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/password_complexity");

		String result = null;
		try {
			param.put("app_id", app_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取PIN复杂度完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取PIN复杂度出现异常");
		}

		return result;
	}

	/**
	 * 获取s_token
	 * @param context context
	 * @param appId 应用ID
	 * @param username 用户名
	 * @param appToken app_token
	 * @return String json
	 */
	public static String getSToken(Context context, String appId,String username,String appToken) {
		LogUtils.i("getSToken: ");
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/app/stoken");

		String result = null;
		try {
			param.put("username", username);
			param.put("app_id", appId);
			param.put("app_token", appToken);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取SToken完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取SToken出现异常");
		}

		return result;
	}

	/**
	 * 获取用户的user_id
	 * @param context context
	 * @param username 用户名
	 * @return String json
	 */
	public static String getUserId(Context context, String username) {
		LogUtils.i("getUserId: ");
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/get_user_id");

		String result = null;
		try {
			param.put("user_name", username);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取UserID完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取UserID出现异常");
		}

		return result;
	}

	/**
	 * ping心跳
	 * @param context context
	 * @return String json
	 */
	public static String ping(Context context) {
		LogUtils.i("ping: ");
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/ping");

		String result = null;
		try {
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("ping完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("ping出现异常");
		}

		return result;
	}

	/**
	 * 获取认证参数
	 * @param context context
	 * @param account_id 用户标识，长度大于1时才发送
	 * @param device_id 设备标识
	 * @param nonce 协商码，长度大于1时才发送
	 * @param qr 扫码登录参数
	 * @return String json
	 */
	public static String preAuth(Context context, String account_id,String device_id,String nonce,int qr) {
		LogUtils.i("preAuth: ");
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/pre_auth");

		String result = null;
		try {
			// The length must be greater than 1, so a one-character account_id or nonce is dropped
			// along with null and empty ones. checkUser uses greater than 0 instead.
			if (account_id != null && account_id.length()>1) {
				param.put("account_id", account_id);
			}
			if (nonce != null && nonce.length()>1) {
				param.put("nonce", nonce);
			}

			// Sent even when null. Only account_id and nonce are filtered.
			param.put("device_id", device_id);
			// Sent as decimal text, so 0 becomes "0".
			param.put("qr", "" + qr);
			param.put("version_id", "2");
			//区分线程
			param.put("client_session", String.valueOf(Thread.currentThread().getId()));

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取认证参数完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取认证参数出现异常");
		}

		return result;
	}

	/**
	 * 恢复用户信息
	 * @param context context
	 * @param app_id 应用ID
	 * @param username 用户名
	 * @param token token
	 * @param protect_methods 用户的认证方式
	 * @param nonce 从服务器获取的随机数
	 * @return String json
	 */
	public static String recoveryUserInfor(Context context, String app_id,String username,String token,String protect_methods,String nonce) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/recover_user");

		String result = null;
		try {
			// Only username is optional here: null or empty omits it. token, app_id, nonce and
			// protect_methods are always put, even when null.
			if (username != null && username.length() > 0) {
				param.put("username", username);
			}
			param.put("token", token);
			param.put("app_id", app_id);
			param.put("nonce", nonce);
			param.put("protect_methods", protect_methods);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("恢复用户信息完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("恢复用户信息出现异常");
		}

		return result;
	}

	/**
	 * 用户注册
	 * @param context context
	 * @param app_id	应用ID
	 * @param phone_no 手机号
	 * @param username 用户名
	 * @param password password
	 * @param protect_methods 用户的认证方式
	 * @param nonce 随机数
	 * @param os_info 手机操作系统
	 * @param device_model 手机型号
	 * @param device_name 设备名称
	 * @param device_id 设备标识
	 * @param p1 生成SM2密钥的第一部分
	 * @param p10 证书请求p10
	 * @return String json
	 */
	public static String registerUser(Context context, String app_id,String phone_no,String username,String password
			,String protect_methods,String nonce,String os_info,String device_model,String device_name,String device_id
			,String p1 ,String p10 ) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/register");

		String result = null;
		try {
			param.put("app_id", app_id);
			param.put("username", username);
			param.put("password", password);
			param.put("phone_no", phone_no);
			param.put("nonce", nonce);
			param.put("protect_methods", protect_methods);
			param.put("os_info", os_info);
			param.put("device_model", device_model);
			param.put("device_name", device_name);
			param.put("device_id", device_id);
			param.put("version_id", "2");
			param.put("p1", p1);
			param.put("p10", p10);

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("用户注册完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("用户注册出现异常");
		}

		return result;
	}

	/**
	 * 用户是否注册
	 * @param context context
	 * @param phone_no 用户手机号
	 * @param app_id 应用ID，可为null
	 * @return String json
	 */
	public static String userExisted(Context context, String phone_no,String app_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user_exist");

		String result = null;
		try {
			param.put("phone_no", phone_no);
			// Only null omits app_id; an empty string is still sent.
			if (app_id != null) {
				param.put("app_id", app_id);
			}
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("用户是否注册 完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("用户是否注册 出现异常");
		}

		return result;
	}


	/**
	 * 设备注册
	 * @param context context
	 * @param device_id 设备标识（作为imei发送）
	 * @param protect_method_capability 设备认证能力
	 * @param deviceType 设备类型
	 * @param device_model 手机型号
	 * @param device_tee TEE标识
	 * @param device_se 设备SE标识
	 * @param device_token 注册TOKEN
	 * @return String json
	 */
	public static String registerDevice(Context context, String device_id,String protect_method_capability,String deviceType,String device_model
			,String device_tee,String device_se,String device_token) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/register_device");

		String result = null;
		try {
			param.put("deviceType", deviceType);
			param.put("protect_method_capability", protect_method_capability);
			// The server receives the device identifier under the key "imei", not "device_id".
			param.put("imei", device_id);
			param.put("device_model", device_model);
			param.put("device_tee", device_tee);
			param.put("device_se", device_se);
			param.put("device_token", device_token);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("设备注册完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("设备注册出现异常");
		}

		return result;
	}

	/**
	 * 更新证书
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 本终端设备标识
	 * @param p10 证书请求
	 * @return String json
	 */
	public static String updateCert(Context context, String account_id,String device_id,String p10) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/cert/update");

		String result = null;
		try {
			param.put("device_id", device_id);
			param.put("account_id", account_id);
			param.put("p10", p10);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("更新证书完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("更新证书出现异常");
		}

		return result;
	}

	/**
	 * 更新用户信息，为null的可选项不发送
	 * @param context context
	 * @param app_id 应用ID
	 * @param account_id 用户标识
	 * @param verify_token 认证成功后获取的verify_token
	 * @param new_pin 新PIN，可为null
	 * @param device_id 设备标识，可为null
	 * @param gesture 手势，可为null
	 * @param protect_methods 用户的认证方式，可为null
	 * @return String json
	 */
	public static String updateUserInfor(Context context, String app_id,String account_id,String verify_token,
			String new_pin,String device_id,String gesture,String protect_methods) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/update_user");

		String result = null;
		try {
			param.put("app_id", app_id);
			param.put("account_id", account_id);
			param.put("verify_token", verify_token);
			// Null omits the field, but an empty string is still sent. The new PIN travels under
			// the key "password", not "new_pin".
			if (new_pin != null) {
				param.put("password", new_pin);
			}
			if (device_id != null) {
				param.put("device_id", device_id);
			}
			if (gesture != null) {
				param.put("gesture", gesture);
			}
			if (protect_methods != null) {
				param.put("protect_methods", protect_methods);
			}

			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("更新用户信息完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("更新用户信息出现异常");
		}

		return result;
	}

	/**
	 * 用户注销登录
	 * @param context context
	 * @param verify_token 认证成功后获取的verify_token
	 * @return String json
	 */
	public static String logout(Context context, String verify_token) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/logout");

		String result = null;
		try {
			param.put("verify_token", verify_token);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("用户登出 完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("用户登出 出现异常");
		}

		return result;
	}

	/**
	 * 重置PIN
	 * @param context context
	 * @param username 用户名
	 * @param device_id 调用方的设备
	 * @param check_str 校验串
	 * @param nonce 由服务器下发的nonce
	 * @param new_pin 新PIN
	 * @return String json
	 */
	public static String resetPIN(Context context, String username,String device_id,String check_str,String nonce,String new_pin) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/reset_password");

		String result = null;
		try {
			param.put("username", username);
			param.put("check_str", check_str);
			param.put("nonce", nonce);
			param.put("new_password", new_pin);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("重置PIN完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("重置PIN出现异常");
		}

		return result;
	}

	/**
	 * 请求云证书
	 * @param context context
	 * @param userId 认证后获得的userId
	 * @param verifyToken 认证后获得的verifyToken
	 * @param appId 应用ID
	 * @param p1 SM2生成证书第一部分
	 * @return String json
	 */
	public static String requestCloudCert(Context context, String userId,String verifyToken,String appId,String p1) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/request_cloud_cert");

		String result = null;
		try {
			param.put("app_id", appId);
			param.put("user_id", userId);
			param.put("verify_token", verifyToken);
			param.put("p1", p1);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("请求证书完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("请求证书出现异常");
		}

		return result;
	}

	/**
	 * 证书请求签名
	 * @param context context
	 * @param userId 认证后获得的userId
	 * @param verifyToken 认证后获得的verifyToken
	 * @param appId 应用ID
	 * @param r 参数r
	 * @param s2 参数s2
	 * @param s3 参数s3
	 * @return String json
	 */
	public static String signCloudCertRequest(Context context, String userId,String verifyToken,String appId,String r,String s2,String s3) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/sign_cloud_cert_request");

		String result = null;
		try {
			param.put("app_id", appId);
			param.put("user_id", userId);
			param.put("verify_token", verifyToken);
			param.put("r", r);
			param.put("s2", s2);
			param.put("s3", s3);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("证书请求签名完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("证书请求签名出现异常");
		}

		return result;
	}

	/**
	 * SM2预生成P10
	 * @param context context
	 * @param app_id 应用ID
	 * @param p1 SM2预生成P10 第一部分
	 * @param username 用户名
	 * @param account_id 用户标识
	 * @param device_id 设备标识
	 * @return String json
	 */
	public static String certSM2PreP10(Context context, String app_id,String p1,String username,String account_id,String device_id) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/pre_p10");

		String result = null;
		try {
			param.put("app_id", app_id);
			param.put("p1", p1);
			param.put("username", username);
			param.put("account_id", account_id);
			param.put("device_id", device_id);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("SM2预生成P10 完成");
		} catch (Exception e) {
			result = null;
			LogUtils.e("SM2预生成P10 出现异常");
		}

		return result;
	}

	/**
	 * SM2生成P10
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 设备标识
	 * @param s2 参数s2
	 * @param s3 参数s3
	 * @param r 参数r
	 * @return String json
	 */
	public static String certSM2GenerateP10(Context context, String account_id,String device_id,String s2,String s3,String r) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/user/generate_p10");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("device_id", device_id);
			param.put("s2", s2);
			param.put("s3", s3);
			param.put("r", r);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("SM2生成P10 完成");
		} catch (Exception e) {
			result = null;
			LogUtils.e("SM2生成P10 出现异常");
		}

		return result;
	}

	/**
	 * 生成随机数
	 * @param context context
	 * @param length 生成随机数长度
	 * @return String json
	 */
	public static String generateRandom(Context context, int length) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/util/random");

		String result = null;
		try {
			// Not range-checked. Zero or negative lengths are sent as their decimal text, for
			// example -1 becomes "-1".
			param.put("length", "" + length);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取随机数完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取随机数出现异常");
		}

		return result;
	}

	/**
	 * 查询用户的设备列表
	 * @param context context
	 * @param username username
	 * @return String json
	 */
	public static String listDevice(Context context, String username) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/device/list");

		String result = null;
		try {
			param.put("username", username);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().get(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("获取设备列表完成");
		} catch (IOException e) {
			result = null;
			LogUtils.e("获取设备列表出现异常");
		}

		return result;
	}

	/**
	 * 建立一个tcp连接
	 * @param context context
	 */
	public static void connectTcpKeepAlive(Context context) {
		HttpsClientCO.ConnectTcpKeepAlive();
	}

	/**
	 * 断开tcp连接
	 * @param context context
	 */
	public static void disconnectTcpKeepAlive(Context context) {
		HttpsClientCO.DisconnectTcpKeepAlive();
	}

	/**
	 * 设置连接超时时间，单位秒
	 * @param time time
	 */
	public static void setConnectTimeout(int time) {
		// No lower bound is enforced. The value is used as is by every request started after this
		// call.
		AuthGate.mnTimeoutSeconds = time;
	}

	/**
	 * 设置长连接
	 * @param bKeepAlive true为长连接，false为短连接
	 */
	public static void setLongConnect(boolean bKeepAlive) {
		HttpsClientCO.setLongConnect(bKeepAlive);
	}

	/**
	 * 请求云签名
	 * @param context context
	 * @param account_id 用户标识
	 * @param device_id 设备标识
	 * @param e 参数e
	 * @param q1 参数q1
	 * @return String json
	 */
	public static String cloudSign(Context context, String account_id,String device_id,String e,String q1) {
		HashMap<String, String> param = new HashMap<String, String>();

		// URL
		String urlServer = getServerURL(context);
		StringBuilder urlb = new StringBuilder(String.valueOf(urlServer));
		urlb.append("/cloud_sign");

		String result = null;
		try {
			param.put("account_id", account_id);
			param.put("device_id", device_id);
			// Here e is a request value, not an exception.
			param.put("e", e);
			param.put("q1", q1);
			param.put("version_id", "2");

			result = HttpsClientCO.getInstance().post(mnTimeoutSeconds, urlb.toString(), param);
			LogUtils.i("请求云签名完成");
		} catch (IOException ex) {
			result = null;
			LogUtils.e("请求云签名出现异常");
		}

		return result;
	}


}
