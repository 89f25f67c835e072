/*
 * Receives the search view's submitted text and a tapped row's name, code and status.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.history;

public interface ICallBack{
    public void SearchAciton(String search);
    public void ItemClickAction(String name,String code,String status);
}
