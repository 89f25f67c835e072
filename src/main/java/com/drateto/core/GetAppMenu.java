package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * An app menu entry delivered with the app information (AppInfo.appMenu).
 */
public class GetAppMenu implements SseSerializable {
}
