/*
 * Callback interface whose single method receives a widget id string.
 */
package com.fennovik.keyboard.listener;

/**
 * 输入内容监听
 */
public interface KeyboardInputListener {
    void setInputContent(String widgetId);
}
