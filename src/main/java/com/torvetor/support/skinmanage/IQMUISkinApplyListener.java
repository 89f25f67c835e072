package com.torvetor.support.skinmanage;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Called after a skin was applied to a view (see QMUISkinHelper.setSkinApplyListener), so code
 * can restyle what skin values cannot express.
 */
public interface IQMUISkinApplyListener {
  void onApply(View view, int skinIndex, @NonNull Resources.Theme theme);
}
