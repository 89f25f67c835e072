/*
 * Pairs an open and an end short; the constructor takes open first.
 */
package com.android.dazhihui.zip;

public class TRADETIME {
    public short m_wEnd;
    public short m_wOpen;

    public TRADETIME(short wOpen, short wEnd) {
        m_wOpen = wOpen;
        m_wEnd = wEnd;
    }
}
