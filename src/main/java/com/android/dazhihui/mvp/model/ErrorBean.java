/*
 * Carries a request failure: an error type code from the constants below, plus optionally the
 * cause exception or the returned DataHolder, a detail message, and the request's extra data kept
 * in the inherited ResultBasic slot. Each constructor sets the type and then calls setExtraData.
 */
package com.android.dazhihui.mvp.model;

import com.android.dazhihui.ui.delegate.model.DataHolder;

/**
 * 错误消息包装类
 */
public class ErrorBean extends ResultBasic {
    /**
     * Error type codes; RequestPack uses NET_ERROR for network exceptions and TIMEOUT_ERROR for
     * timeouts.
     */
    public static final int NET_ERROR = 0x01;
    public static final int TIMEOUT_ERROR = 0x02;
    public static final int DATA_ERROR = 0x03;
    public static final int NODATA_ERROR = 0x04;
    public static final int ANALYSIS_ERROR = 0x05;

    private int errorType;
    private Exception exception;
    private DataHolder dataHolder;
    private String detailMessage;

    public ErrorBean(int errorType, Object extraData) {
        this.errorType = errorType;

        setExtraData(extraData);
    }

    public DataHolder getDataHolder() {
        return dataHolder;
    }

    public void setDataHolder(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    /**
     * Returns this so the message can be chained onto a constructor call.
     */
    public ErrorBean setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public ErrorBean() {
    }

    public ErrorBean(int errorType, Exception exception, Object extraData) {
        this.errorType = errorType;
        this.exception = exception;

        setExtraData(extraData);
    }

    public ErrorBean(int errorType, DataHolder dataHolder, Object extraData) {
        this.errorType = errorType;
        // The message is copied from the holder once, here; a later setDataHolder does not change
        // it.
        this.detailMessage = dataHolder != null ? dataHolder.getMessage() : null;
        this.dataHolder = dataHolder;

        setExtraData(extraData);
    }
}
