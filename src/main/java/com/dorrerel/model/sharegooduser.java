/*
 * Holds a user id, a time and a head string for one entry, set together through the constructor
 * and changeable through setters.
 */
package com.dorrerel.model;

public class sharegooduser {
	/**
	 * As the only constructor, it leaves no no-arg form, so every instance needs all three values;
	 * time is stored as share_good_time.
	 */
	public sharegooduser(String user_id,String time,String user_head){
		this.user_id=user_id;
		this.share_good_time=time;
		this.user_head=user_head;
	}
	private String user_id;
	private String share_good_time;
	private String user_head;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getShare_good_time() {
		return share_good_time;
	}
	public void setShare_good_time(String share_good_time) {
		this.share_good_time = share_good_time;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
}
