/*
 * Holds one comment's fields; the only constructor fills user ID, content, time and head, leaving
 * the rest for setters.
 */
package com.dorrerel.model;

public class Comment {
	private String co_id;        
	/**
	 * Declared as a String, so the type codes listed beside it are compared as text.
	 */
	private String co_type;        //评论类型:0保留 1预约（出图与写真通用） 2阅件 3拍卖   4文章 5021小编说   
	private String user_id;        //用户ID
	private String co_content;    //评论内容
	private String co_time;        //评论时间
	private String co_extra;    //评论扩展字段
	private String co_target;    //评论目标
	private String user_nickname;    //用户名称
	private String user_head;    //用户头像
	
	/**
	 * Sets only four of the nine fields; co_id, co_type, co_extra, co_target and user_nickname
	 * stay null until their setters run. Because this is the only constructor, the class has no
	 * no-argument constructor, so code that creates Comment objects must supply these four values.
	 */
	public Comment(String user_id,String co_content, String co_time,String user_head){
		this.user_id = user_id;
		this.co_content = co_content;
		this.co_time = co_time;
		this.user_head = user_head;
	}
	public String getCo_id() {
		return co_id;
	}
	public void setCo_id(String co_id) {
		this.co_id = co_id;
	}
	public String getCo_type() {
		return co_type;
	}
	public void setCo_type(String co_type) {
		this.co_type = co_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCo_content() {
		return co_content;
	}
	public void setCo_content(String co_content) {
		this.co_content = co_content;
	}
	public String getCo_time() {
		return co_time;
	}
	public void setCo_time(String co_time) {
		this.co_time = co_time;
	}
	public String getCo_extra() {
		return co_extra;
	}
	public void setCo_extra(String co_extra) {
		this.co_extra = co_extra;
	}
	public String getCo_target() {
		return co_target;
	}
	public void setCo_target(String co_target) {
		this.co_target = co_target;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	
	
}
