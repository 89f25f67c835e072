package com.torvetor.support.skinmanage;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torvetor.support.skinmanage.util.QMUIResHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Attaches skin values and skin apply listeners to views. Setting a value applies it at once with
 * the current skin; later skin changes apply it again through QMUISkinManager.
 */
public class QMUISkinHelper {
  private static final Map<View, String> SKIN_VALUES = new WeakHashMap<>();
  private static final Map<View, IQMUISkinApplyListener> APPLY_LISTENERS = new WeakHashMap<>();

  public static void setSkinValue(View view, QMUISkinValueBuilder builder) {
    setSkinValue(view, builder.build());
  }

  /** An empty value removes the skin value of the view. */
  public static void setSkinValue(View view, String value) {
    if (value == null || value.isEmpty()) {
      SKIN_VALUES.remove(view);
      return;
    }
    SKIN_VALUES.put(view, value);
    QMUISkinManager manager = QMUISkinManager.defaultInstance(view.getContext());
    if (manager.getCurrentSkin() >= 0 && !(view instanceof IQMUISkinHandlerView)) {
      manager.applyValues(view, manager.getCurrentTheme(), QMUISkinValueBuilder.parse(value));
    }
  }

  public static void setSkinApplyListener(View view, IQMUISkinApplyListener listener) {
    if (listener == null) {
      APPLY_LISTENERS.remove(view);
    } else {
      APPLY_LISTENERS.put(view, listener);
    }
  }

  /** The drawable the attribute names in the current skin, or null. */
  public static Drawable getSkinDrawable(View view, int attr) {
    QMUISkinManager manager = QMUISkinManager.defaultInstance(view.getContext());
    return QMUIResHelper.getAttrDrawable(view.getContext(), manager.getCurrentTheme(), attr);
  }

  static String getSkinValue(View view) {
    return SKIN_VALUES.get(view);
  }

  static IQMUISkinApplyListener getSkinApplyListener(View view) {
    return APPLY_LISTENERS.get(view);
  }
}
