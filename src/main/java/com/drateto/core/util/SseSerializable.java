package com.drateto.core.util;

import java.io.Serializable;

/**
 * Marker of the library's classes: they may be written with Java serialization.
 */
public interface SseSerializable extends Serializable {
}
