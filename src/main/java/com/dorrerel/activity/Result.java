/*
 * Pulls the resultStatus value out of a raw pay result string: the text between "resultStatus={"
 * and the next "}", or null when either is missing.
 */
package com.dorrerel.activity;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.indexOf("}", start);
		return end < 0 ? null : content.substring(start, end);
	}
}
