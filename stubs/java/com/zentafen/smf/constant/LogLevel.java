/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the log levels its callers set.
 */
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
