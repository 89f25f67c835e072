/*
 * Wraps a native HTTPS client. The native methods set certificate and key files, open and close a
 * keep-alive connection, and perform GET and POST; the Java methods add parameter encoding,
 * certificate-slot mapping and error reporting. Each request first asks the XlSmSupportApi
 * obtained through ARouter whether a long connection is in use, and if so re-arms the idle-close
 * timer of LongConnectManager. It then spreads the static mRootCerts list over the native
 * certificate parameters and makes the native call. Empty or very short responses are reported
 * through uploadError with code 13.
 */
package com.solterel.aco;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import torvetor.api.sm.XlSmSupportApi;

import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpsClientCO {
	public native int setSignCertFile(String signCertFile, String signCertPwd);
	public native int setSignKeyFile(String signkeyFile, String signkeyPwd);
	public native int setEncryptCertFile(String encryptCertFile, String encryptCertPwd);
	public native int setEncryptKeyFile(String encryptkeyFile, String encryptkeyPwd);
	public native int connect(int keepAlive, int keepInterval);
	public native int checkconnect(int timeOut);
	public native int disconnect();
	public native ResponseBean cppGet(int nTimeOut , 
		String plainSignType,  //明文签名算法
		String url, 
		String getParam ,
		String rootCert ,
		String CA1Cert ,
		String CA2Cert ,
		String domainCert);

	public native ResponseBean cppPostEx(int nTimeOut , 
		String plainSignType, //明文签名算法
		String url, 
		String contentType,
		String requestParam ,
		String rootCert ,
		String CA1Cert,
		String CA2Cert,
		String domainCert);

	public native byte[] cppPost(int nTimeOut , 
		String plainSignType, //明文签名算法
		String url, 
		String requestParam ,
		String rootCert ,
		String CA1Cert,
		String CA2Cert,
		String domainCert);

	public static final String ALG_RSA="RSA";
	public static final String ALG_SM2="SM2";

	static{
		try {
			// Loads the native library when the class is initialised; every native method declared
			// above depends on this load.
			System.loadLibrary("xlACO");
		}catch (Exception e){

		}
	}

	private static final String TAG = HttpsClientCO.class.getSimpleName();
	/**
	 * Static and replaced as a whole by setRootCerts, so every instance and every request shares
	 * it; when it is null, all certificate slots stay empty.
	 */
	private static ArrayList<String> mRootCerts = new ArrayList<>();
	private static boolean isLongConnect = false;
	public XlSmSupportApi mXlSmSupportApi;
    
	private HttpsClientCO() {
		mXlSmSupportApi = ARouter.getInstance().navigation(XlSmSupportApi.class);
	}


	/**
	 * 在缓存目录中创建文件并写入内容
	 *
	 * @param ctx      Context，上下文
	 * @param fileName 文件名（不完整路径，不带/）
	 * @param fileInfo 要写入的内容
	 *
	 * @return 文件的完整路径，失败时返回null
	 */
	public static String createFile(Context ctx, String fileName, String fileInfo) {
		try {
			// Overwrites any existing file of that name in the cache directory and encodes the
			// text with the platform default charset; any exception, including one from a null
			// fileInfo, returns null.
			File dir = ctx.getCacheDir();
			String filePath = dir.getAbsolutePath() + "/" + fileName;

			File file = new File(filePath);
			FileOutputStream outStream = new FileOutputStream(file);
			byte[] buffer = fileInfo.getBytes();
			outStream.write(buffer);
			outStream.close();

			return filePath;
		} catch (Exception ignored) {
		}
		return null;
	}

	public static String URLEncodeValue(String value) {
		try {
			// Uses form encoding, so a space becomes + and & becomes %26; any exception returns
			// null.
			return URLEncoder.encode(value, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将curl返回码转换为说明文字
	 */
	public static String generateCurlErrorMessage(String curlCode) {
		// A switch on a null string throws NullPointerException, so a null code never reaches
		// default; any other unlisted code gives the undefined-code text.
		switch (curlCode) {
			case "0":
				return "请求正常";
			case "6":
				return "无法解析主机,指定的远程主机无法解析";
			case "7":
				return "无法通过 connect连接至主机或代理服务器";
			case "60":
				return "无法使用已知的CA证书验证对等证书";
			case "77":
				return "读取SSL CA证书时遇到问题（可能是路径错误或访问权限问题）";
			case "83":
				return "发行人检查失败";
			default:
				return "未定义的错误码";
		}
	}

	public static HttpsClientCO getInstance() {
		return new HttpsClientCO();
	}

	public static void setRootCerts(ArrayList<String> rootCerts) {
		// Stores the caller's list itself, so changes the caller makes to it later show up in
		// later requests.
		mRootCerts = rootCerts;
	}

	public static void setLongConnect(boolean longConnect) {
		isLongConnect = longConnect;
	}

	public static void ConnectTcpKeepAlive() {
		// Uses a throwaway instance and discards the native return code; 70 and 30 go to the
		// keepAlive and keepInterval parameters.
		getInstance().connect(70,30);
	}

	public static void DisconnectTcpKeepAlive() {
		getInstance().disconnect();
	}

	public String get(int nTimeOut, String plainSignType, String url, String param) {
		// Resetting the idle timer before each request keeps a reused connection open for a full
		// idle period after this call.
		if (mXlSmSupportApi.isLongConnected()) {
			LongConnectManager.getInstance().removeMessage();
			LongConnectManager.getInstance().openLongConnect();
		}
		String rootCert = "", domainCert = "", CA1Cert = "",CA2Cert = "";
		// Slots fill in the order root, CA1, CA2, domain, and a list of 0 or more than 4 entries
		// leaves all four as empty strings. Example: [r, a, b] gives root=r, CA1=a, CA2=b and an
		// empty domain.
		if (mRootCerts != null) {
			if (mRootCerts.size() == 1) {
				rootCert = mRootCerts.get(0);
			}

			if (mRootCerts.size() == 2) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
			}

			if (mRootCerts.size() == 3) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				CA2Cert = mRootCerts.get(2);
			}

			if (mRootCerts.size() == 4) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				CA2Cert = mRootCerts.get(2);
				domainCert = mRootCerts.get(3);
			}
		}
		ResponseBean bean =cppGet(nTimeOut, plainSignType, url,  param,rootCert,CA1Cert,CA2Cert,domainCert);
		// A response shorter than three characters, such as "{}", is reported but still returned
		// unchanged.
		if (bean.data == null || bean.data.length() < 3) {
			StringBuilder sb = new StringBuilder();
			sb.append("返回数据为空,")
					.append(generateCurlErrorMessage(bean.code))
					.append(" GET request url=")
					.append(url)
					.append("; param={")
					.append(param)
					.append("}; response=")
					.append(bean.toString());
			mXlSmSupportApi.uploadError("13",bean.code,sb.toString());
		}
		return bean.data;
	}

	public String get(int nTimeOut, String url,HashMap<String, String> param) throws IOException {
		// Writes into the caller's map, overwriting any existing clitype or uuid entries, before
		// the map is encoded.
		param.put("clitype", "android " + mXlSmSupportApi.getVersion());
		param.put("uuid", ARouter.getInstance().navigation(XlSmSupportApi.class).getUUid());
		String params = getParamsString(param);

		long startTime = System.currentTimeMillis();
		// Always passes "SM2", the value of ALG_SM2, as the plain-sign type.
		String resp = get(nTimeOut, "SM2", url, params);
		long endTime = System.currentTimeMillis();
		String.format("GET Request: url=%s, timeConsume=%s \nparams=%s \nresponse=%s", url, (endTime - startTime), param, resp);
		return resp;
	}


	public String post(int nTimeOut, String plainSignType, String url, String param) {
		if (mXlSmSupportApi.isLongConnected()) {
			LongConnectManager.getInstance().removeMessage();
			LongConnectManager.getInstance().openLongConnect();
		}

		String rootCert = "", domainCert = "", CA1Cert = "",CA2Cert = "";
		// Unlike GET, three entries put the third into domainCert. Example: [r, a, b, d] sends
		// root=r, CA1=a, d in the CA2 position and an empty domain, so b is not sent; [r, a, b]
		// sends b in the CA2 position.
		if (mRootCerts != null) {
			if (mRootCerts.size() == 1) {
				rootCert = mRootCerts.get(0);
			}

			if (mRootCerts.size() == 2) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
			}

			if (mRootCerts.size() == 3) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				domainCert = mRootCerts.get(2);
			}

			if (mRootCerts.size() == 4) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				CA2Cert = mRootCerts.get(2);
				domainCert = mRootCerts.get(3);
			}
		}
		// 最后一个证书放在第三个证书位置，末位证书传空
		byte[] resArray = cppPost(nTimeOut, plainSignType, url,  param ,rootCert,CA1Cert,domainCert,"");
		try {
			// This overload makes no empty-response report; a failed decode returns null.
			return new String(resArray, "utf-8");
		} catch (UnsupportedEncodingException ignored) {

		}
		return null;
	}


	public String post(int nTimeOut, String url, HashMap<String, String> param) throws IOException {
		param.put("clitype", "android " + mXlSmSupportApi.getVersion());
		param.put("uuid", ARouter.getInstance().navigation(XlSmSupportApi.class).getUUid());
		long startTime = System.currentTimeMillis();
		String resp = post(nTimeOut, "SM2", url, param);
		long endTime = System.currentTimeMillis();
		String.format("Post Request: url=%s, timeConsume=%s \nparams=%s \nresponse=%s", url, (endTime - startTime), param, resp);
		return resp;
	}

	public  String post(int nTimeOut, String plainSignType, String url, HashMap<String, String> param) {
		if (mXlSmSupportApi.isLongConnected()) {
			LongConnectManager.getInstance().removeMessage();
			LongConnectManager.getInstance().openLongConnect();
		}
		String pstring = getParamsString(param);
		String rootCert = "", domainCert = "", CA1Cert = "",CA2Cert = "";
		if (mRootCerts != null) {
			if (mRootCerts.size() == 1) {
				rootCert = mRootCerts.get(0);
			}

			if (mRootCerts.size() == 2) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
			}

			if (mRootCerts.size() == 3) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				domainCert = mRootCerts.get(2);
			}

			if (mRootCerts.size() == 4) {
				rootCert = mRootCerts.get(0);
				CA1Cert = mRootCerts.get(1);
				CA2Cert = mRootCerts.get(2);
				domainCert = mRootCerts.get(3);
			}
		}

		// 最后一个证书放在第三个证书位置，末位证书传空
		ResponseBean bean = cppPostEx(nTimeOut, plainSignType, url, "", pstring ,rootCert,CA1Cert,domainCert,"");

		try {
			// Reads the body from byteData, not data; ret is null when byteData is null, and the
			// short-response check mirrors the one in get.
			String ret = bean.byteData == null ? null : new String(bean.byteData, "utf-8");
			if (bean.byteData == null || ret.length() < 3) {
				StringBuilder sbBuilder = new StringBuilder();
				sbBuilder.append("返回数据为空,")
						.append(generateCurlErrorMessage(bean.code))
						.append(" POST request url=")
						.append(url)
						.append("; param={")
						.append(param)
						.append("}; response=")
						.append(ret);
				mXlSmSupportApi.uploadError("13",bean.code,sbBuilder.toString());
			}
			return ret;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private String getParamsString(HashMap<String, String> params) {
		// Only values are encoded, not keys, and HashMap iteration order is unspecified, so the
		// order of pairs can differ between runs. Example: {a="1 2"} gives a=1+2, and an empty map
		// gives an empty string.
		String strParam = "";

		for (Map.Entry<String, String> entry : params.entrySet()) {
			strParam += entry.getKey();
			strParam += "=";
			strParam += URLEncodeValue(entry.getValue());
			strParam += "&";
		}

		if (strParam.endsWith("&")) {
			strParam = strParam.substring(0, strParam.length() - 1);
		}

		return strParam;
	}
}
