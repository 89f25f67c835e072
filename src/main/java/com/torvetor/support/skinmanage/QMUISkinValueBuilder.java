/*
 * Builds skin-value strings of "name:attr" pairs joined by "|" and parses them back into a map.
 * Builders come from a small synchronized pool: acquire, chain textColor, hintColor or background,
 * call build, then release.
 */
package com.torvetor.support.skinmanage;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects which theme attribute a view property takes, e.g. textColor -> R.attr.skin_x, and
 * writes them as "textColor:attr|hintColor:attr" for QMUISkinHelper.setSkinValue. Builders are
 * pooled: acquire one, use it, release it.
 */
public class QMUISkinValueBuilder {
  public static final String TEXT_COLOR = "textColor";
  public static final String HINT_COLOR = "hintColor";
  public static final String BACKGROUND = "background";

  private static final List<QMUISkinValueBuilder> POOL = new ArrayList<>();

  private final SimpleArrayMap<String, Integer> values = new SimpleArrayMap<>();

  public static QMUISkinValueBuilder acquire() {
    synchronized (POOL) {
      if (!POOL.isEmpty()) {
        // Takes the most recently released builder, already emptied by release.
        return POOL.remove(POOL.size() - 1);
      }
    }
    return new QMUISkinValueBuilder();
  }

  public QMUISkinValueBuilder textColor(int attr) {
    values.put(TEXT_COLOR, attr);
    return this;
  }

  public QMUISkinValueBuilder hintColor(int attr) {
    values.put(HINT_COLOR, attr);
    return this;
  }

  public QMUISkinValueBuilder background(int attr) {
    values.put(BACKGROUND, attr);
    return this;
  }

  public String build() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.size(); i++) {
      if (i > 0) {
        sb.append('|');
      }
      // Pairs follow the map's internal order, not the call order; parse does not depend on it.
      sb.append(values.keyAt(i)).append(':').append(values.valueAt(i));
    }
    return sb.toString();
  }

  /** Parses what build() wrote; an empty or malformed value gives an empty map. */
  static SimpleArrayMap<String, Integer> parse(String value) {
    SimpleArrayMap<String, Integer> map = new SimpleArrayMap<>();
    if (value == null || value.isEmpty()) {
      return map;
    }
    for (String item : value.split("\\|")) {
      int sep = item.indexOf(':');
      // An item with no colon or an empty name is skipped, as is one whose number does not parse.
      if (sep <= 0) {
        continue;
      }
      try {
        map.put(item.substring(0, sep), Integer.parseInt(item.substring(sep + 1)));
      } catch (NumberFormatException ignored) {
      }
    }
    return map;
  }

  public void release() {
    // Clears the values, so build must be called before release.
    values.clear();
    synchronized (POOL) {
      // At most 8 builders are pooled; others are left to the garbage collector.
      if (POOL.size() < 8) {
        POOL.add(this);
      }
    }
  }
}
