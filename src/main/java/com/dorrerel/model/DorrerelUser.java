package com.dorrerel.model;

/**
 * Groups an int result code and a message with a userinfo record under info, each a plain field
 * with a getter and setter.
 */
public class DorrerelUser {
	int result;
	String message;
	userinfo info;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public userinfo getInfo() {
		return info;
	}

	public void setInfo(userinfo info) {
		this.info = info;
	}
}
