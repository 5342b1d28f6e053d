/*
 * Integer codes that distinguish the register flow from the password-recovery flow.
 */
package com.dorrerel.event;

public class Event {
	
	// 注册
	public static final int register = 1;
	// 找回密码
	public static final int findback = 2;
	
	
}
