/*
 * Holds one comment as Strings. The only constructor fills user id, content, time and head, while
 * id and info are set later through setters.
 */
package com.dorrerel.model;

public class sharecomment {
	
	/**
	 * As the only constructor, it removes the default no-arg one, so every instance needs all four
	 * values; content and time land in share_comment_content and share_comment_time.
	 */
	public sharecomment(String user_id,String content,String time,String user_head){
		this.user_id=user_id;
		this.share_comment_content=content;
		this.share_comment_time=time;
		this.user_head=user_head;
	}
	private String user_id;
	/**
	 * Not set by the constructor, so it stays null until setShare_comment_id is called; the same
	 * holds for info.
	 */
	private String share_comment_id;
	private String share_comment_content;
	private String share_comment_time;
	private String user_head;
	private String info;
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getShare_comment_id() {
		return share_comment_id;
	}
	public void setShare_comment_id(String share_comment_id) {
		this.share_comment_id = share_comment_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getShare_comment_content() {
		return share_comment_content;
	}
	public void setShare_comment_content(String share_comment_content) {
		this.share_comment_content = share_comment_content;
	}
	public String getShare_comment_time() {
		return share_comment_time;
	}
	public void setShare_comment_time(String share_comment_time) {
		this.share_comment_time = share_comment_time;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	
}
