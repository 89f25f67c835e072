/*
 * Holds one boolean flag, sucess, beside the inherited status and message.
 */
package com.drateto.core.response;

public class RegisterResponse extends Response {
    public boolean sucess;
}
