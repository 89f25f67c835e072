package com.torvetor.support.skinmanage;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

/**
 * A view that themes itself. When a skin is dispatched to a view tree, such a view gets the theme
 * of the new skin instead of having its skin values applied for it.
 */
public interface IQMUISkinHandlerView {
  void handle(@NonNull QMUISkinManager manager, int skinIndex, @NonNull Resources.Theme theme,
      @Nullable SimpleArrayMap<String, Integer> attrs);
}
