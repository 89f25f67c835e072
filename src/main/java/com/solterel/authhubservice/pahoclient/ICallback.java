/*
 * Declares one method that hands back a verify-context string on request.
 */
package com.solterel.authhubservice.pahoclient;

public interface ICallback {
    String getAuthenedVerifyContext();
}
