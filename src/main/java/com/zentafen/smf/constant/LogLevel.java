package com.zentafen.smf.constant;

/**
 * 日志等级
 */
public enum LogLevel {
    NONE,
    ERROR,
    INFO,
    DEBUG
}
