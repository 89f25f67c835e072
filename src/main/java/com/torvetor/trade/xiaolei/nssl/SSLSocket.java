package com.torvetor.trade.xiaolei.nssl;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.torvetor.network.api.TorvetorNetworkApiImp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * JNI bindings. Every native method needs the library loaded in the static block.
 */
public class SSLSocket {

    /**使用的证书协议版本。*/
    public final static int TLS_GM = 2;

    /*要加载的库文件*/
    static {
        // If the library cannot be loaded, the first use of this class throws
        // UnsatisfiedLinkError.
        System.loadLibrary("nsslao");
    }

    /**
     * 创建socket通道，获取socket。
     */
    public native int SSL_CreateSocket();

    /**初始化网络通道数据。
     * 提供sslVer协议版本和证书路径ca_cert_path参数，返回初始化结果。
     * @param sslVer 使用的证书协议版本；
     * @param ca_cert_path 使用的证书路径；
     * @return 返回初始化结果。
     */
    public native static int SSL_Init(int sslVer, String ca_cert_path);

    /**
     * 连接SSL服务端，客户端发起连接，等待服务器返回结果；
     * 返回使用连接通道的handle值。
     * @param ip
     * @param port 服务器端口；
     * @param timeouts 连接的超时时间；
     * @param cipher 加密规则；
     * @return 返回通道标识handle。
     */
    public native int SSL_Connect(String ip, int port,
                                  int timeouts, String cipher);

    /**
     * 连接SSL服务端，客户端发起连接，等待服务器返回结果；
     * 返回使用连接通道的handle值。
     * 使用已创建好的socket进行TLS连接。
     * @param socket
     * @param ip
     * @param port 服务器端口；
     * @param cipher 加密规则；
     * @return 返回通道标识handle。
     */
    public native long SSL_ConnectWithSocket(int socket, String ip,
                                                int port, String cipher);

    /**
     * writes writebuffer characters to Socket desthandle.
     * @param handle Socket描述符；
     * @param buf 要发送的数据内容；
     * @return 发送成功的字符个数。
     */
    public native int SSL_Write(int handle, byte[] buf);

    /**
     * read readbuffer characters from Socket desthandle.
     * @param handle Socket描述符；
     * @param buf 存储读数据的空间；
     * @param readLen 设置最多可以读取的字符数量；
     * @return 成功读取的字符数。
     */
    public native int SSL_Read(int handle, byte[] buf, int readLen);

    /**
     * 断开与服务器的连接；
     * @param handle Socket描述符；
     * @return 0表示成功。
     */
    public native int SSL_DisConnect(int handle);

    /**
     * 关闭Socket；
     * @param handle Socket描述符；
     */
    public native int SSL_CloseSocket(int handle);

    /***
     * 判断发送请求建联是否成功
     * @param successCode
     */
    public static boolean isSocketSuccess(long successCode) {
        // Zero counts as success and negatives as errors. It takes a long so the result of
        // SSL_ConnectWithSocket can be checked too.
        return successCode >= 0;
    }

    /***
     * 设置回调包名
     * @param packageName
     */
    public native int SSL_SetCallbackPackageName(String packageName);

    /**
     * 从缓存或AssetManager获取证书
     * @param context
     * @param fileName
     */
    public static String getSSLCert(Context context,String fileName) {
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + "/" + fileName;
            File cacheFile = new File(filePath);
            // A missing or empty cache file is rebuilt from assets. The name depends on the qs id
            // and the test flag: id "X" gives "XSm2Root.txt", or "XSm2RootTest.txt" in test mode.
            // The assets come from the global context, not the context argument.
            if (!cacheFile.exists() || cacheFile.length() == 0) {
                AssetManager assets = TorvetorNetworkApiImp.getInstance().getContext().getAssets();
                String comment = NetWorkUtil.inputStream2String(assets.open(TorvetorNetworkApiImp.getInstance().isTest() ? TorvetorNetworkApiImp.getInstance().getQsId()+"Sm2RootTest.txt" : TorvetorNetworkApiImp.getInstance().getQsId()+"Sm2Root.txt"));
                return createSSLCert(context,fileName,comment);
            } else {
                // A non-empty cached file is reused as is, never refreshed from assets.
                return filePath;
            }
        }catch (Exception e){
            // Any failure yields null, which is then passed on as the certificate path.
            return null;
        }
    }

    /**
     * 将证书内容写入缓存文件
     * @param context
     * @param fileName
     * @param comment
     */
    public static String createSSLCert(Context context,String fileName,String comment) {
        try {
            String filePath = context.getCacheDir().getAbsolutePath() + "/" + fileName;
            File cacheFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(cacheFile);
            try {
                // Overwrites the whole file, encoding the text with the platform default charset.
                fos.write(comment.getBytes());
            } finally {
                fos.close();
            }
            return filePath;
        }catch (Exception e){
            return null;
        }
    }
}
