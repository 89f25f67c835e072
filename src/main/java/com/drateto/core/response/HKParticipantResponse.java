/*
 * Holds HkParticipantItems as a string-to-string Hashtable along with status and message.
 */
package com.drateto.core.response;

import java.util.Hashtable;

public class HKParticipantResponse extends Response {
    public Hashtable<String, String> HkParticipantItems;
}
