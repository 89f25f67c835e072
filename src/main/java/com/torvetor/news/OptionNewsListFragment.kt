package com.torvetor.news

/**
 * Argument key for the sort type passed to a list page.
 */
const val PARAMS_SORT_TYPE = "PARAMS_SORT_TYPE"

/**
 * Argument key for the tab type of a list page.
 */
const val PARAMS_TAB_TYPE = "PARAMS_TAB_TYPE"
