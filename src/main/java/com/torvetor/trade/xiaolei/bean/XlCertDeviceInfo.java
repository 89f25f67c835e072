/*
 * Read-only record of one terminal's certificate for an account: the single constructor sets every
 * value, and there are no setters.
 */
package com.torvetor.trade.xiaolei.bean;

import java.io.Serializable;

/**
 * 账号在一台终端上的证书：证书（设备）ID、终端品牌型号、有效期起止、上次使用时间、系统、启用状态
 */
public class XlCertDeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String deviceBandModel;
    /**
     * Dates and times are kept as the strings passed in; nothing here parses, orders or checks
     * their format.
     */
    private String certEffectiveDate;
    private String certExpireDate;
    private String lastLoginTime;
    private String osInfo;
    /**
     * Stored as the int given, with no range check; this class gives its values no meaning.
     */
    private int state;

    public XlCertDeviceInfo(String deviceId, String deviceBandModel, String certEffectiveDate, String certExpireDate,
                            String lastLoginTime, String osInfo, int state) {
        this.deviceId = deviceId;
        this.deviceBandModel = deviceBandModel;
        this.certEffectiveDate = certEffectiveDate;
        this.certExpireDate = certExpireDate;
        this.lastLoginTime = lastLoginTime;
        this.osInfo = osInfo;
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceBandModel() {
        return deviceBandModel;
    }

    public String getCertEffectiveDate() {
        return certEffectiveDate;
    }

    public String getCertExpireDate() {
        return certExpireDate;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getState() {
        return state;
    }
}
