/*
 * Keeps a table of skin indexes to theme styles and builds one Resources.Theme lazily for the
 * current skin. Activities and popup windows are held through weak references; registering applies
 * the current skin at once, and changeSkin walks the registered targets, pruning dead ones and
 * dispatching to the rest. dispatch walks a view tree depth first, letting IQMUISkinHandlerView
 * views theme themselves, applying other views' skin values, then calling their apply listener.
 * Change listeners are notified after every target has been repainted.
 */
package com.torvetor.support.skinmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.torvetor.support.skinmanage.util.QMUIResHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the skins of the app (a skin is a theme style whose attributes name the colours and
 * drawables of the skin) and the current one. Changing the skin re-applies it to every registered
 * activity, dialog and popup window: views that implement IQMUISkinHandlerView theme themselves,
 * other views get the values set through QMUISkinHelper.setSkinValue, and skin apply listeners
 * are called afterwards.
 */
public class QMUISkinManager {

  public interface OnSkinChangeListener {
    void onSkinChange(QMUISkinManager skinManager, int oldSkin, int newSkin);
  }

  /**
   * Created on first use with the first context passed; later contexts are ignored.
   */
  private static QMUISkinManager sDefaultInstance;

  private final Resources resources;
  private final SparseIntArray skinStyles = new SparseIntArray();
  /**
   * Weak references let a registered activity or popup be collected; cleared entries are pruned in
   * changeSkin and remove.
   */
  private final List<WeakReference<Object>> registered = new ArrayList<>();
  private final List<OnSkinChangeListener> listeners = new ArrayList<>();
  /**
   * -1 means no skin is chosen yet; dispatch does nothing until changeSkin sets one.
   */
  private int currentSkin = -1;
  private Resources.Theme currentTheme;

  private QMUISkinManager(Context context) {
    this.resources = context.getApplicationContext() != null
        ? context.getApplicationContext().getResources() : context.getResources();
  }

  public static synchronized QMUISkinManager defaultInstance(Context context) {
    if (sDefaultInstance == null) {
      sDefaultInstance = new QMUISkinManager(context);
    }
    return sDefaultInstance;
  }

  /** Adds a skin under an index; styleRes may be 0 for a skin that has no style. */
  public void addSkin(int index, int styleRes) {
    skinStyles.put(index, styleRes);
    if (index == currentSkin) {
      // Replacing the current skin's style drops the cached theme, so the next getCurrentTheme
      // rebuilds it from the new style.
      currentTheme = null;
    }
  }

  public int getCurrentSkin() {
    return currentSkin;
  }

  public Resources.Theme getCurrentTheme() {
    if (currentTheme == null) {
      currentTheme = resources.newTheme();
      // An unknown index or a style of 0 yields a plain theme without skin attributes.
      int style = skinStyles.get(currentSkin, 0);
      if (style != 0) {
        currentTheme.applyStyle(style, true);
      }
    }
    return currentTheme;
  }

  /** Switches to the skin of this index and applies it to everything registered. */
  public void changeSkin(int index) {
    // Same index: no repaint and no listener call.
    if (index == currentSkin) {
      return;
    }
    int oldSkin = currentSkin;
    currentSkin = index;
    currentTheme = null;
    Iterator<WeakReference<Object>> it = registered.iterator();
    while (it.hasNext()) {
      Object target = it.next().get();
      if (target == null) {
        it.remove();
      } else {
        dispatch(target);
      }
    }
    // Iterates a copy, so a listener may remove itself during the callback.
    for (OnSkinChangeListener listener : new ArrayList<>(listeners)) {
      listener.onSkinChange(this, oldSkin, index);
    }
  }

  public void register(Activity activity) {
    add(activity);
  }

  public void register(PopupWindow popupWindow) {
    add(popupWindow);
  }

  public void unRegister(Activity activity) {
    remove(activity);
  }

  public void unRegister(PopupWindow popupWindow) {
    remove(popupWindow);
  }

  public void addSkinChangeListener(OnSkinChangeListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeSkinChangeListener(OnSkinChangeListener listener) {
    listeners.remove(listener);
  }

  private void add(Object target) {
    // Registering a target twice only repaints it; it is stored once.
    for (WeakReference<Object> ref : registered) {
      if (ref.get() == target) {
        dispatch(target);
        return;
      }
    }
    registered.add(new WeakReference<>(target));
    dispatch(target);
  }

  private void remove(Object target) {
    Iterator<WeakReference<Object>> it = registered.iterator();
    while (it.hasNext()) {
      Object o = it.next().get();
      // Also drops references whose target was collected.
      if (o == null || o == target) {
        it.remove();
      }
    }
  }

  private void dispatch(Object target) {
    View root = null;
    if (target instanceof Activity) {
      Window window = ((Activity) target).getWindow();
      // peekDecorView gives null before the window's decor exists, so nothing is applied yet.
      root = window == null ? null : window.peekDecorView();
    } else if (target instanceof Dialog) {
      Window window = ((Dialog) target).getWindow();
      root = window == null ? null : window.peekDecorView();
    } else if (target instanceof PopupWindow) {
      root = ((PopupWindow) target).getContentView();
    }
    if (root != null) {
      dispatch(root);
    }
  }

  /** Applies the current skin to a view and its children. */
  public void dispatch(View view) {
    if (view == null || currentSkin < 0) {
      return;
    }
    Resources.Theme theme = getCurrentTheme();
    // A view without a skin value parses to an empty map, so applyValues leaves it unchanged.
    SimpleArrayMap<String, Integer> attrs = QMUISkinValueBuilder.parse(QMUISkinHelper.getSkinValue(view));
    if (view instanceof IQMUISkinHandlerView) {
      ((IQMUISkinHandlerView) view).handle(this, currentSkin, theme, attrs);
    } else {
      applyValues(view, theme, attrs);
    }
    IQMUISkinApplyListener listener = QMUISkinHelper.getSkinApplyListener(view);
    if (listener != null) {
      listener.onApply(view, currentSkin, theme);
    }
    // Parents are skinned before their children.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        dispatch(group.getChildAt(i));
      }
    }
  }

  void applyValues(View view, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
    for (int i = 0; i < attrs.size(); i++) {
      String name = attrs.keyAt(i);
      int attr = attrs.valueAt(i);
      // Text and hint colours only apply to TextViews; unknown names are ignored, and a colour or
      // drawable that does not resolve leaves the view as it was.
      if (QMUISkinValueBuilder.TEXT_COLOR.equals(name) && view instanceof TextView) {
        ColorStateList colors = QMUIResHelper.getAttrColorStateList(view.getContext(), theme, attr);
        if (colors != null) {
          ((TextView) view).setTextColor(colors);
        }
      } else if (QMUISkinValueBuilder.HINT_COLOR.equals(name) && view instanceof TextView) {
        ColorStateList colors = QMUIResHelper.getAttrColorStateList(view.getContext(), theme, attr);
        if (colors != null) {
          ((TextView) view).setHintTextColor(colors);
        }
      } else if (QMUISkinValueBuilder.BACKGROUND.equals(name)) {
        Drawable drawable = QMUIResHelper.getAttrDrawable(view.getContext(), theme, attr);
        if (drawable != null) {
          view.setBackground(drawable);
        }
      }
    }
  }
}
