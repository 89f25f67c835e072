/*
 * Sets up TLS trust for one bundled server certificate and runs simple blocking HTTP GET and POST
 * requests. getSSLContext and getTrustManager both read a certificate from the app assets through
 * the context held by TorvetorNetworkApiImp, so that singleton must already have a context.
 * requestGet, sendGet and sendPost open their own connections and return the response body as a
 * string; requestGet reads it through streamToString. Failures are logged through LogUtil rather
 * than thrown. getSSLContext, getTrustManager, requestGet and streamToString then return null,
 * while sendGet and sendPost return "" or whatever text was read before the error.
 */
package com.android.dazhihui.network;

import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Http网络请求
 */
public class HttpUtil {
    private static final String KEY_STORE_TYPE_BKS = "bks";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>";
    private static final String KEY_STORE_TRUST_PASSWORD = "<KEY_STORE_TRUST_PASSWORD>";
    private static final String KEY_STORE_CLIENT_PATH = "client.p12";
    private static final String KEY_STORE_TRUST_PATH = "client.truststore";
    public static final String DZH_PROXY_ADDRESS = "news.stockapp.example";
    /**
     * DZH_CER_NAME is the same file name that getSSLContext opens from assets as a literal.
     */
    public static final String DZH_CER_NAME = "dzh.com.cn.cer";
    public static final String WEB_CHECK_URL = "http://203.0.113.10:8411/helps/logsStore";

    public static SSLContext getSSLContext() {
        // Builds a TLSv1 context from the AndroidOpenSSL provider whose only trust manager checks
        // server chains against the asset certificate. Any failure is logged and yields null, so
        // callers must handle null. Failures include a missing asset, an unparsable certificate,
        // or an unknown protocol or provider.
        try {
            //取得证书工厂实例  
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            //通过assets来获取证书输入流  
            final Certificate ca;
            // The stream is closed in finally whether or not parsing succeeds; ca is final so the
            // anonymous trust manager below can capture it.
            InputStream  in = new BufferedInputStream(TorvetorNetworkApiImp.getInstance().getContext().getAssets().open("dzh.com.cn.cer"));
            try {
                ca = cf.generateCertificate(in);
            } finally {
                in.close();
            }

            // Asking for the AndroidOpenSSL provider by name throws NoSuchProviderException where
            // it is absent, which ends in the null return at the bottom.
            SSLContext sslContext = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
            // Passing null key managers means no client certificate is offered, and null
            // randomness lets the provider use its default source.
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    // 证书链中至少有一张证书须为本地证书或由其签发
                    boolean trusted = false;
                    // child holds the certificate from the previous step, so each certificate is
                    // tested as the signer of the one before it.
                    X509Certificate child = null;
                    // checkValidity throws a CertificateException subclass for an expired or
                    // not-yet-valid certificate, which leaves the method at once and fails the
                    // handshake.
                    for (X509Certificate cert : chain) {
                        //check expiry date
                        cert.checkValidity();
                        // 须签发链中前一张证书
                        if (child != null && !isSignedBy(child, cert)) {
                            // A broken link ends the walk with trusted still false, so the chain
                            // is rejected below even if a later certificate would have matched.
                            break;
                        }
                        // Example for a chain of a leaf and an intermediate: if the leaf neither
                        // equals the asset certificate nor verifies with its key, the leaf becomes
                        // child. The intermediate must then have signed the leaf, and is accepted
                        // if it equals or was signed by the asset certificate.
                        if (cert.equals(ca)) {
                            trusted = true;
                            break;
                        }
                        //check valid
                        try {
                            // Algorithm, key, provider and signature failures are swallowed so the
                            // walk moves on; a CertificateException from verify is not caught and
                            // rejects the chain.
                            cert.verify((ca).getPublicKey());
                            trusted = true;
                            break;
                        } catch (NoSuchAlgorithmException e) {
                        } catch (InvalidKeyException e) {
                        } catch (NoSuchProviderException e) {
                        } catch (SignatureException e) {
                        }
                        child = cert;
                    }
                    // Ending the walk without a match, for example when no certificate links to
                    // the asset one, throws so the TLS handshake fails.
                    if (chain.length > 0 && !trusted) {
                        throw new CertificateException("Server certificate is not trusted");
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return sslContext;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    private static boolean isSignedBy(X509Certificate cert, Certificate issuer) {
        // Reports whether cert's signature verifies with issuer's public key; every exception
        // counts as not signed.
        try {
            cert.verify(issuer.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static TrustManager[] getTrustManager(String assetCer) {
        // Builds trust managers from the platform default TrustManagerFactory over a key store
        // holding only the named asset certificate. On I/O, key store, algorithm or certificate
        // errors it logs and returns null; other exceptions propagate.
        TrustManager[] tm = null;
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; setCertificateEntry on an unloaded store
            // throws KeyStoreException.
            ks.load(null, null);  // 不要忘记加这行，必须初始化
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = TorvetorNetworkApiImp.getInstance().getContext().getAssets().open(assetCer);
            Certificate cert;
            try {
                cert = cf.generateCertificate(in);
            } finally {
                in.close();
            }
            // Each call builds a fresh store, so the dzh alias never collides with an earlier
            // entry.
            ks.setCertificateEntry("dzh", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            tm = tmf.getTrustManagers();
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            LogUtil.printStackTrace(e);
        }
        return tm;
    }

    public static String requestGet(String url, HashMap<String, String> params) {
        try {
            StringBuilder req = new StringBuilder();
            int cnt = 0;
            for (String key : params.keySet()) {
                if (cnt > 0)
                    req.append("&");
                // URLEncoder with utf-8 turns spaces into + and other unsafe characters into %XX
                // of their UTF-8 bytes.
                req.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                cnt++;
            }
            String urlWithParams = url + req.toString();
            URL compleUrl = new URL(urlWithParams);
            HttpURLConnection conn = (HttpURLConnection) compleUrl.openConnection();
            // Both connecting and reading give up after 5000 ms; the resulting exception is caught
            // and the method returns null.
            conn.setConnectTimeout(5000);    //设置连接超时为5秒
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");    //设置请求方式为GET
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");    // 保持链接
            conn.connect();
            // On 200 the body is returned and the stream closed by streamToString; any other code
            // disconnects and returns null.
            if (conn.getResponseCode() == 200) {
                return streamToString(conn.getInputStream());
            }
            conn.disconnect();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * 向指定URL发送GET方法的请求
     */
    public static String sendGet(String url, String param) {
        // Starts empty, so on failure the caller gets "" or the lines read so far, never null.
        String result = "";
        BufferedReader in = null;
        try {
            // A ? is always inserted, so param must be an already-encoded query such as a=1&b=2
            // and url should carry no query of its own.
            String urlNameString = url + "?" + param;
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Every header is logged on each call; the status line comes back under a null
                // key.
                LogUtil.log(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line body comes back joined with no
            // newlines, decoded in the platform default charset.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            LogUtil.log("发送GET请求出现异常！" + e);
            LogUtil.printStackTrace(e);
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
        }
        return result;
    }


    /**
     * 向指定 URL 发送POST方法的请求
     */
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        // Like sendGet, the result is "" or a partial body on failure rather than null.
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // doOutput makes the HTTP connection send a POST once getOutputStream is called; param
            // is written as-is, so it must already be encoded.
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            // Reading the input stream completes the exchange, so it must follow the flush of the
            // request body.
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            LogUtil.log("发送 POST 请求出现异常！" + e);
            LogUtil.printStackTrace(e);
        }//使用finally块来关闭输出流、输入流
        finally {
            // A close failure on the reader is swallowed without logging and does not change the
            // returned result.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            }
        }
        return result;
    }

    /**
     * 以字符串的形式返回服务型返回的内容
     *
     * @param is 输入流
     * @return 读取到的字符串，出错时为null
     */
    public static String streamToString(InputStream is) {
        // Copies in 1024-byte chunks until read returns -1, so it blocks until the server ends the
        // body or a read timeout fires, then decodes with the platform default charset.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }
}
