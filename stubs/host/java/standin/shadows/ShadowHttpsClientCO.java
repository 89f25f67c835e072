package standin.shadows;

import com.solterel.aco.ResponseBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the native library xlACO behind com.solterel.aco.HttpsClientCO (absent here): its
 * library load does nothing (the class is instrumented, so System.loadLibrary is skipped), the
 * certificate and keep-alive calls succeed, and cppGet/cppPost/cppPostEx send the request with
 * HttpURLConnection (no SM-certificate TLS) and answer the HTTP status and body.
 */
@Implements(className = "com.solterel.aco.HttpsClientCO", isInAndroidSdk = false)
public class ShadowHttpsClientCO {

    @Implementation
    public int setSignCertFile(String file, String pwd) {
        return 0;
    }

    @Implementation
    public int setSignKeyFile(String file, String pwd) {
        return 0;
    }

    @Implementation
    public int setEncryptCertFile(String file, String pwd) {
        return 0;
    }

    @Implementation
    public int setEncryptKeyFile(String file, String pwd) {
        return 0;
    }

    @Implementation
    public int connect(int keepAlive, int keepInterval) {
        return 0;
    }

    @Implementation
    public int checkconnect(int timeOut) {
        return 0;
    }

    @Implementation
    public int disconnect() {
        return 0;
    }

    private static ResponseBean send(int timeout, String url, String contentType, String body) {
        ResponseBean bean = new ResponseBean();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(timeout > 0 ? timeout * 1000 : 10000);
            c.setReadTimeout(timeout > 0 ? timeout * 1000 : 10000);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType == null ? "application/x-www-form-urlencoded" : contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            bean.code = String.valueOf(code);
            bean.byteData = bytes.toByteArray();
            bean.data = new String(bean.byteData, StandardCharsets.UTF_8);
        } catch (IOException e) {
            bean.code = "-1";
            bean.data = e.getMessage();
        }
        return bean;
    }

    @Implementation
    public ResponseBean cppGet(int timeOut, String plainSignType, String url, String getParam, String rootCert,
                               String ca1Cert, String ca2Cert, String domainCert) {
        String full = getParam == null || getParam.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + getParam;
        return send(timeOut, full, null, null);
    }

    @Implementation
    public ResponseBean cppPostEx(int timeOut, String plainSignType, String url, String contentType, String requestParam,
                                  String rootCert, String ca1Cert, String ca2Cert, String domainCert) {
        return send(timeOut, url, contentType, requestParam == null ? "" : requestParam);
    }

    @Implementation
    public byte[] cppPost(int timeOut, String plainSignType, String url, String requestParam, String rootCert,
                          String ca1Cert, String ca2Cert, String domainCert) {
        ResponseBean bean = send(timeOut, url, null, requestParam == null ? "" : requestParam);
        return "200".equals(bean.code) ? bean.byteData : null;
    }
}
