package com.drateto.core.config;

/**
 * How a request moves on when its server fails. DEFAULT: to the next address of the market, in
 * the order the pings put them.
 */
public enum HttpChangeMode {
    DEFAULT
}
