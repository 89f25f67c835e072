/*
 * Holds a list of Importantnotice entries along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.Importantnotice;

import java.util.ArrayList;

public class ImportantnoticeResponse extends Response {
    public ArrayList<Importantnotice> list;
}
