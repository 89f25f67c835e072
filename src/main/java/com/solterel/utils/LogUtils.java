/*
 * Logging entry points whose bodies are empty, so every call discards its message.
 */
package com.solterel.utils;

public  class LogUtils {

    public static void i(String info){
    }

    public static void e(String error){
    }

}
