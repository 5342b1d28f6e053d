/*
 * Holds a list of userinfo entries in info, which is stored and returned by reference.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 用户列表（找好友）
 * 旧
 * 
 *
 */
public class UserList {
	private List<userinfo> info;

	public List<userinfo> getInfo() {
		return info;
	}

	public void setInfo(List<userinfo> info) {
		this.info = info;
	}
}
