/*
 * Wraps a list of OrderModel records in info, which stays null until setInfo is called.
 */
package com.dorrerel.model;

import java.util.List;

public class OrderList {

	private List<OrderModel> info ;

	public List<OrderModel> getInfo() {
		return info;
	}

	public void setInfo(List<OrderModel> info) {
		this.info = info;
	}
	
	
}
