package com.torvetor.trade.xiaolei;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SM2Cipher;
import com.android.dazhihui.ui.delegate.model.sm.SM3_Util;
import com.android.dazhihui.ui.delegate.model.sm.SM4Utils;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.model.sm.exception.InvalidKeyDataException;
import com.android.dazhihui.ui.delegate.model.sm.tlv.IllegalPbocTlvFormatException;
import com.android.dazhihui.ui.delegate.screen.newTrade.SMTradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;
import com.apache.commons.codec.binary.Base64;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.login.util.TradeLoginConsumingHelper;
import com.torvetor.trade.xiaolei.xlauthmodle.SignatureResponse;
import com.torvetor.trade.xiaolei.xlauthmodle.SignaturedData;
import com.torvetor.util.thread.AppExecutors;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 小蕾盾国密加密的网络请求管理类
 * DE用于协商加密通道密匙, D0进行用户验证登录
 */
public class XlSmConnectManager implements IRequestListener {
    public Context context;
    /**
     * 当前连接状态
     */
    private XlSmConst.XiaoleiSmConnectionState mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
    /**
     * 连接结果监听
     */
    private XiaoleiSmConnectCallBack mXiaoleiSmConnectCallBack;
    /**
     * 是否需要请求登录
     */
    private boolean mIsNeedLogin = true;
    private NioRequest mRequest_DE = null;
    private NioRequest mRequest_D0 = null;

    public long sendTimeMillis = 0;
    public long receiveTimeMillis = 0;


    public XlSmConnectManager(Context context) {
        this.context = context;
    }

    /**
     * 发送D0:登录请求,进行用户验证
     *
     * @param ServiceRandomNumByAE 服务端的随机数
     */
    private void sendD0(String ServiceRandomNumByAE) {
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 5) {
            return;
        }
        DelegateLoginManager.getInstance().setCurrentLoginStatus(5);
        //在线程中切，这样，主线程不用等待,可以做其他功能运行
        AppExecutors.getInstance().async().execute(() -> {

            // 随机数(r)
            final byte[] REAL_RANDOM_NUM = XlAuthManager.getInstance().getRealRandomNumFromXlAuth();
            AppExecutors.getInstance().mainThread().execute(() -> {
                // 获取r失败
                if (REAL_RANDOM_NUM == null) {
                    if (mXiaoleiSmConnectCallBack != null) {
                        mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "获取随机数失败");
                    }
                    mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
                    DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
                } else {
                    //客户端随机数
                    String str_clientRandomNum = getClientRandomNum();
                    Functions.logVSsl("客户端生成的随机数：" + str_clientRandomNum);

                    // 客户端随机数+随机数(r)+服务端随机数
                    byte[] decodeRandomBase64 = android.util.Base64.decode(str_clientRandomNum, android.util.Base64.DEFAULT);
                    byte[] decodeCertBase64 = android.util.Base64.decode(ServiceRandomNumByAE, android.util.Base64.DEFAULT);
                    byte[] sm3hash = SM3_Util.sm3hash(decodeRandomBase64, REAL_RANDOM_NUM, decodeCertBase64);

                    byte[] sm4keys = new byte[16];
                    byte[] dcKeys = new byte[16];
                    for (int i = 0; i < sm3hash.length; i++) {
                        if (i < 16) {
                            sm4keys[i] = sm3hash[i];
                        }
                        if (i >= 16 && i < (16 * 2)) {
                            dcKeys[i - 16] = sm3hash[i];
                        }
                    }
                    //保存解密用的密匙
                    SMHelper.setXiaoleiDcKey(dcKeys);
                    SM4Utils sm4Utils = new SM4Utils();
                    sm4Utils.setSecretKey(sm4keys);
                    byte[] encrypt = sm4Utils.encryptData_ECB(dcKeys);
                    //对刚才产生的16位密匙进行SM2加密（包含sm4keys,dcKeys）
                    SM2Cipher sm2Cipher = new SM2Cipher();
                    //加密sm4keys
                    byte[] encryptSm4keys = null;
                    try {
                        encryptSm4keys = sm2Cipher.encrypt(SMHelper.getPublicKey(SMHelper.getCertServer()), sm4keys);
                    } catch (InvalidKeyDataException | IllegalPbocTlvFormatException e) {
                        if (mXiaoleiSmConnectCallBack != null) {
                            mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "密钥验证失败");
                        }
                        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
                        DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
                        return;
                    }
                    //加密dcKeys
                    byte[] encryptDcKeys = null;
                    try {
                        encryptDcKeys = sm2Cipher.encrypt(SMHelper.getPublicKey(SMHelper.getCertServer()), dcKeys);
                    } catch (InvalidKeyDataException | IllegalPbocTlvFormatException e) {
                        if (mXiaoleiSmConnectCallBack != null) {
                            mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "密钥验证失败");
                        }
                        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
                        DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
                        return;
                    }
                    
                    DataHolder d0DataHolder = new DataHolder("10000").setString("1205", "13")
                            .setString("1202", SettingManager.getInstance().getVersion())
                            .setString("1750", "2")
                            .setString("9030", Base64.encodeBase64String(encrypt))
                            .setString("9031", Base64.encodeBase64String(encryptSm4keys))
                            .setString("9032", Base64.encodeBase64String(encryptDcKeys));
                    TradePack[] array = {
                            new TradePack(208,
                                    d0DataHolder.getData())
                    };

                    // 发TCP D0请求
                    mRequest_D0 = new TradeNioRequest(array);
                    mRequest_D0.setRequestListener(this);
                    sendTimeMillis = System.currentTimeMillis();
                    // 执行请求
                    NetworkManager.getInstance().sendRequest(mRequest_D0);
                }
            });
        });
    }

    /**
     * 生成客户端的随机数
     *
     * @return 32字节随机数的Base64字符串
     */
    private String getClientRandomNum() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[32];
        for (int i = 0; i < 32; i++) {
            bytes[i] = (byte) random.nextInt(256);
        }
        return Base64.encodeBase64String(bytes);
    }


    /**
     * 发送DE,协商加密密匙
     */
    private void sendPack_DE() {
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 4) {
            return;
        }
        DelegateLoginManager.getInstance().setCurrentLoginStatus(4);
        // 组织DE请求
        DataHolder deDataHolder = new DataHolder("10000").setString("1205", "13")
                .setString("1202", SettingManager.getInstance().getVersion())
                .setString("1750", "2")
                .setString("9030", DzhConstCustom.getQsflag());

        TradePack[] array = {
                new TradePack(222, deDataHolder.getData())
        };

        // 发TCP DE请求
        mRequest_DE = new TradeNioRequest(array);
        mRequest_DE.setRequestListener(this);

        // 执行请求
        NetworkManager.getInstance().sendRequest(mRequest_DE);
        sendTimeMillis = System.currentTimeMillis();
    }

    /**
     * @return 登录请求中的6743部分
     */
    public String get6743StrEndLoginRequest(DataHolder dataHolder) {
        try {
            List<String> list = new ArrayList<>();

            try {
                StringBuilder sb = new StringBuilder();
                sb.append(DataBuffer.decodeString(dataHolder.getData()))
                        .append(getStr9033());
                list.add(sb.toString());
            } catch (Exception e) {
                return "";
            }

            // 计算SM3摘要
            byte[] digiest_byte = SM3_Util.sm3hash(list.get(0).getBytes("GBK"));
            String digiest_string = Base64.encodeBase64String(digiest_byte);

            //对摘要进行用户签名
            String signaturedResponse = XlAuthManager.getInstance().authSignwithMessage(digiest_string);
            if(null!=signaturedResponse && signaturedResponse.length()>=32){
                SignatureResponse signatureResponse = JSON.parseObject(signaturedResponse, SignatureResponse.class);
                if (null == signatureResponse){
                    // 添加到错误信息里面
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("16", "6743签名(signatureResponse)返回数据为空", null);
                    System.out.println("coSign failed[signatureResponse is null]. ");
                    return "";
                }
                if (null == signatureResponse.getData()){
                    // 添加到错误信息里面
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("16", "6743签名(signatureResponse getData)返回数据为空", null);
                    System.out.println("coSign failed[signatureResponse getData is null]. ");
                    return "";
                }
                SignaturedData signaturedData = JSON.parseObject(signatureResponse.getData(), SignaturedData.class);
                if (null == signaturedData || null == signaturedData.getSignature()) {
                    // 添加到错误信息里面
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("16", "6743签名(signaturedData)返回数据为空", null);
                    System.out.println("coSign failed[signaturedData is null]. ");
                    return "";
                }
                Functions.logVSsl("数字签名，原数据：" + digiest_string+",签名后的数据："+signaturedData.getSignature());
                
                return "\u00016743=" + signaturedData.getSignature() + "\u0001";
            }else{
                // 添加到错误信息里面
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("16", "6743签名返回数据为空", null);
            }
        } catch (Exception e) {
            // 添加到错误信息里面
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("16", "6743签名异常：" + e.getMessage(), null);
        }
        return "";
    }

    /**
     * @return D0回包中的9033字段
     */
    private String getStr9033() {
        return mStr9033FromD0;
    }

    private String mStr9033FromD0;
    private String mServiceRandomNumByAE;// DE回包返回的服务端随机数

    /**
     * DE回包处理(协商加密密匙)
     */
    private void parseDE(DataHolder d8DataHolder) {
        receiveTimeMillis = System.currentTimeMillis();
        Functions.logVSsl3("DE成功，耗时(包含网关连接耗时)：" + (receiveTimeMillis - sendTimeMillis));
        TradeLoginConsumingHelper.INSTANCE.setConsumingDE(receiveTimeMillis - sendTimeMillis);
        //取证书
        String cert = d8DataHolder.getString(0, "9030").trim();
        mServiceRandomNumByAE = d8DataHolder.getString(0, "9031").trim();
        Functions.logVSsl("服务端随机数：" + mServiceRandomNumByAE);
        
        DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
        try {
            //验证证书链
            if (!SMHelper.verifyCert(Util.inputStream2String(DzhApplication.getAppInstance().getAssets().open("smcert.txt")), cert) ||
                    !SMHelper.verifyCertCN(cert)) {
                if (mXiaoleiSmConnectCallBack != null) {
                    mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_ERROR, "DE证书验证失败");
                }
                mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
                Toast.makeText(DzhApplication.getAppInstance(), "证书验证失败！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                SMHelper.setCertServer(cert);
            }
        } catch (Exception e) {
            // 添加到错误信息里面
            if (TradeHelper.isSupportErrorInfoUpload()){
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("5", "DE证书验证失败！", null);
            }
            Toast.makeText(PushManager.getInstance().getCurrentActivity(), "证书验证失败！", Toast.LENGTH_SHORT).show();
            if (mXiaoleiSmConnectCallBack != null) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_ERROR, "DE证书验证异常");
            }
            mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            return;
        }
        sendD0(mServiceRandomNumByAE);
    }

    /**
     * D0回包处理(登录请求)
     */
    private void parseD0(DataHolder d0DataHolder) {

        if (d0DataHolder.isOK()) {
            DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
            receiveTimeMillis = System.currentTimeMillis();
            Functions.logVSsl3("D0成功，耗时：" + (receiveTimeMillis - sendTimeMillis));
            TradeLoginConsumingHelper.INSTANCE.setConsumingD0(receiveTimeMillis - sendTimeMillis);
            mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.CONNECTED;
            // 交易cookie
            int sysCookie = d0DataHolder.getInt(0, "1208");
            // 字典
            String str_9030 = d0DataHolder.getString(0, "9030");
            // 地区
            String str_9031 = d0DataHolder.getString(0, "9031");
            String str_9032 = d0DataHolder.getString(0, "9032");
            mStr9033FromD0 = d0DataHolder.getString(0, "9033");

            // 保存参数
            TradePack.setCookie(sysCookie);
            SMTradeHelper.getInstance().setStrDicCrc(str_9030);
            SMTradeHelper.getInstance().setStrRegionCrc(str_9031);

            TradeHelper.canHeart = true;
            if (mXiaoleiSmConnectCallBack != null) {
                mXiaoleiSmConnectCallBack.success(mIsNeedLogin);
            }
        } else {
            DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
            mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            if (mXiaoleiSmConnectCallBack != null) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.D0_ERROR, null);
            }
            if (TradeHelper.isSupportErrorInfoUpload()) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("6", "D0接口报错：" + d0DataHolder.getMessage(), null);
            }
        }
    }

    /**
     * 开始验证登录
     *
     * @param skipDE      是否跳过DE: 已有服务端随机数时直接发送D0, 否则执行DE
     * @param needRequest 是否需要登录请求
     */
    public void connectXiaoleiSm(boolean skipDE, boolean needRequest) {
        if (mXiaoleiSmConnectionState == XlSmConst.XiaoleiSmConnectionState.CONNECTING) {
            return;
        }
        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.CONNECTING;
        mIsNeedLogin = needRequest;
        if (skipDE && !TextUtils.isEmpty(mServiceRandomNumByAE)) {
            sendD0(mServiceRandomNumByAE);
        } else {
            sendPack_DE();
        }
    }

    /**
     * 判断小蕾盾是否连接上
     */
    public boolean isXiaoleiSmConnected() {
        if (mXiaoleiSmConnectionState == XlSmConst.XiaoleiSmConnectionState.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * 重置为未连接状态
     */
    public void resetState() {
        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
    }

    public void setConnectCallBack(XiaoleiSmConnectCallBack xiaoleiSmConnectCallBack) {
        this.mXiaoleiSmConnectCallBack = xiaoleiSmConnectCallBack;
    }

    @Override
    public void handleResponse(IRequest request, IResponse result) {
        if (result instanceof TradeNioResponse) {
            TradePack tradePack = ((TradeNioResponse) result).getTradePack();

            if (!TradePack.existDB(tradePack, DzhApplication.getAppInstance())) {
                return;
            }

            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (dataHolder == null) {
                return;
            }

            Functions.logVSsl(dataHolder.toString());

            if (mRequest_DE == request) {
                //协商密钥
                parseDE(dataHolder);// 回包处理
            } else if (mRequest_D0 == request) {
                //登录请求
                parseD0(dataHolder);// 回包处理
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // 添加到错误信息里面
        if (TradeHelper.isSupportErrorInfoUpload()){
            if (request == mRequest_DE) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("5", "DE超时", null);
            }else if(request == mRequest_D0){
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("6", "D0超时", null);
            }
        }

        DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
        if (mXiaoleiSmConnectCallBack != null) {
            if (request == mRequest_DE) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_TIMEOUT, "DE超时");
            } else if (request == mRequest_D0) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_TIMEOUT, "D0超时");
            }
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        // 添加到错误信息里面
        if (TradeHelper.isSupportErrorInfoUpload()){
            if (request == mRequest_DE) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("5", "DE发送或接收数据异常", null);
            }else if(request == mRequest_D0){
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("6", "D0发送或接收数据异常", null);
            }
        }

        DelegateLoginManager.getInstance().setCurrentLoginStatus(0);
        mXiaoleiSmConnectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
        if (mXiaoleiSmConnectCallBack != null) {
            if (request == mRequest_DE) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_TIMEOUT, "DE发送或接收数据异常");
            } else if (request == mRequest_D0) {
                mXiaoleiSmConnectCallBack.fail(XlSmConst.ConnectFailState.DE_TIMEOUT, "D0发送或接收数据异常");
            }
        }
    }

    public interface XiaoleiSmConnectCallBack {
        /**
         * 成功
         */
        void success(boolean needRequest);

        /**
         * 失败
         */
        void fail(XlSmConst.ConnectFailState state, String errorMsg);
    }
}
