/*
 * Stores one entry of a bit-stream coding table: code bits, code and data lengths, a code byte,
 * code data and bias, with two tests that classify the entry by its code byte.
 */
package com.android.dazhihui.zip;

public class Simplebitstream {
    public byte m_cCode;
    public int m_dwCodeData;
    public int m_dwDataBias;
    public byte m_nCodeLen;
    public byte m_nDataLen;
    public byte m_wCodeBits;

    public Simplebitstream(byte wCodeBits, byte nCodeLen, byte nDataLen, byte cCode, int dwCodeData, int dwDataBias) {
        m_wCodeBits = wCodeBits;
        m_nCodeLen = nCodeLen;
        m_nDataLen = nDataLen;
        m_cCode = cCode;
        m_dwCodeData = dwCodeData;
        m_dwDataBias = dwDataBias;
    }

    public boolean IsBitPos() {
        return m_cCode == 80;
    }

    /**
     * The two tests check different values (80 versus 68 or 77), so no entry passes both.
     */
    public boolean IsOriginalData() {
        byte code = m_cCode;
        return code == 68 || code == 77;
    }
}
