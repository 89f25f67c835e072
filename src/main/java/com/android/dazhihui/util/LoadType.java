package com.android.dazhihui.util;

/**
 * Why a paged list is requested: the first page, a refresh of the newest rows, or an older page
 * fetched while scrolling.
 */
public enum LoadType {
  INIT_DATA,
  REFRESH_LATEST,
  FETCH_HISTORY
}
