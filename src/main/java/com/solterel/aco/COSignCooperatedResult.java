/*
 * Holder returned by native signCooperated: a status code plus the R, S2 and S3 strings.
 */
package com.solterel.aco;

public class COSignCooperatedResult {
	public int errorCode;
	public String R;
	public String S2;
	public String S3;
}
