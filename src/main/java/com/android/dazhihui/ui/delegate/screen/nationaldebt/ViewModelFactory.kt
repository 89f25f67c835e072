/*
 * Builds a ViewModel by calling a supplied lambda, so constructor arguments such as a repository
 * can be passed in.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * <pre>
 *     desc  : android 通用 ViewModel 工厂类
 * </pre>
 */
class ViewModelFactory<T : ViewModel> constructor(
    private val creator: () -> T
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so a caller asking for a class other than T gets a ClassCastException
     * only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = creator() as V
}
