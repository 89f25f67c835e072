/*
 * Resolves a theme attribute with resolveAttribute following references, then turns the result
 * into a colour int, resource id, ColorStateList or Drawable. Each method returns 0 or null when
 * the theme is null or lacks the attribute.
 */
package com.torvetor.support.skinmanage.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads theme attributes of a skin theme: the colour, resource id, colour list or drawable an
 * attribute points to.
 */
public class QMUIResHelper {

  /** 0 when the theme does not define the attribute. */
  public static int getAttrColor(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    if (theme == null || !theme.resolveAttribute(attr, value, true)) {
      return 0;
    }
    // An attribute that points to another attribute is followed recursively until a value is
    // reached.
    if (value.type == TypedValue.TYPE_ATTRIBUTE) {
      return getAttrColor(theme, value.data);
    }
    // An inline colour is returned as is; a colour resource is looked up with the theme, so
    // theme-dependent colours resolve.
    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return value.data;
    }
    if (value.resourceId != 0) {
      return theme.getResources().getColor(value.resourceId, theme);
    }
    // Any other type falls back to the raw data word.
    return value.data;
  }

  /** The resource the attribute refers to, 0 when it is not defined. */
  public static int getAttrResourceId(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    if (theme == null || !theme.resolveAttribute(attr, value, true)) {
      return 0;
    }
    return value.resourceId;
  }

  public static ColorStateList getAttrColorStateList(Context context, Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    if (theme == null || !theme.resolveAttribute(attr, value, true)) {
      return null;
    }
    // An inline colour becomes a single-colour list with the same value in every state.
    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return ColorStateList.valueOf(value.data);
    }
    if (value.resourceId == 0) {
      return null;
    }
    return ContextCompat.getColorStateList(context, value.resourceId);
  }

  public static Drawable getAttrDrawable(Context context, Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    if (theme == null || !theme.resolveAttribute(attr, value, true)) {
      return null;
    }
    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      // An inline colour becomes a ColorDrawable; a reference is loaded with the theme.
      return new android.graphics.drawable.ColorDrawable(value.data);
    }
    if (value.resourceId == 0) {
      return null;
    }
    return context.getResources().getDrawable(value.resourceId, theme);
  }
}
