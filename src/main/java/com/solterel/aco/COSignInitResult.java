/*
 * Holder returned by the native signInit calls: a status code plus the E, Q1 and K1 strings.
 */
package com.solterel.aco;

public class COSignInitResult {
	public int errorCode;
	public String E;
	public String Q1;
	public String K1;
}
