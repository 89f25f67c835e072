/*
 * Declares NationalDebtPositionAdapter as an empty class with no members.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

class NationalDebtPositionAdapter
