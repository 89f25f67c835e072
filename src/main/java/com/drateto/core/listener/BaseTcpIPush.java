package com.drateto.core.listener;

import com.drateto.core.util.SseSerializable;

/**
 * Marker of the listeners that NetworkManager hands pushed data to (one listener per kind).
 */
public interface BaseTcpIPush extends SseSerializable {
}
