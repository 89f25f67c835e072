/*
 * Maps a server market-type code to a one-letter market code: "4" gives "P", "22" gives "M", and
 * "100" to "103" give "Y", "X", "D" and "U"; "0" and any other value give an empty string.
 */
package com.drateto.core.util;

public class CodeMapper {


    /**
     * @param marketType 伺服器回的市場代碼
     * @return 對應市場代碼
     */
    public static String codeToLetter(String marketType) {
        String code_I = "";
        // A null marketType throws NullPointerException here, because equals is called on it.
        if (!(marketType.equals("0"))) {
            if (marketType.equals("4")) {
                code_I = "P";
            } else if (marketType.equals("22")) {
                code_I = "M";
            } else if (marketType.equals("100")) {
                code_I = "Y";
            } else if (marketType.equals("101")) {
                code_I = "X";
            } else if (marketType.equals("102")) {
                code_I = "D";
            } else if (marketType.equals("103")) {
                code_I = "U";
            }
        }
        return code_I;
    }
}
