/*
 * Maps the JSON reply of the user-existence query; Register.userExisted parses into it with
 * fastjson but reads only error_code and error_message, and passes the raw reply on for the
 * remaining fields.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class UserExistedResponseInfor implements Serializable{
	/**
	 * As an int, error_code becomes 0 when the reply omits the key.
	 */
	private int error_code;
	private String error_message;
	private String user_id;
	private String user_realname;
	private String id_no;
	private String account_name;

	public String getAccount_name() {
		return account_name;
	}

	public int getError_code() {
		return error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public String getId_no() {
		return id_no;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
}
