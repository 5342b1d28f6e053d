/*
 * Holds a list of Essay records, each a set of essay_ and user_ text fields plus one int flag,
 * reached only through getters and setters. Nothing here validates, parses or copies: every setter
 * stores the reference it is given and every getter hands it back, so later changes to a passed
 * list show through. Both classes implement Serializable, and because Essay is a non-static inner
 * class, each Essay is tied to the EssayList instance that created it.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here, so the runtime computes one from the class shape, and any
 * change to its members alters that ID and stops older serialized forms from loading.
 */
public class EssayList implements Serializable {

	/**
	 * Null until setInfo is called; serializing the whole object also needs the list
	 * implementation itself to be serializable.
	 */
	private List<Essay> info;
	
	public List<Essay> getInfo() {
		return info;
	}

	public void setInfo(List<Essay> info) {
		this.info = info;
	}


	/**
	 * Being an inner class, an Essay is created as outer.new Essay() and keeps a hidden link to
	 * that EssayList, so serializing one Essay writes its enclosing list too; the fixed
	 * serialVersionUID keeps the stream ID stable when fields are added or removed.
	 */
	public class Essay implements Serializable {

		/**
		 * 序列号
		 */
		private static final long serialVersionUID = -7061210514600463465L;
		private String essay_id;
		private String user_id;
		private String user_nickname;
		private String user_head;
		private String essay_check;
		private String essay_title;
		private String essay_summary;
		private String essay_content;
		private String essay_writetime;
		private String essay_good;
		private String essay_comment;
		private String essay_url;
		private String user_score;
		private String essay_web_url; 
		private String essay_wrap_url;
		/**
		 * Unlike the String fields, which read null until set, this int reads 0 when never
		 * assigned.
		 */
		private int essay_good_check; 
		
		
		
		
		
		public String getEssay_web_url() {
			return essay_web_url;
		}
		public void setEssay_web_url(String essay_web_url) {
			this.essay_web_url = essay_web_url;
		}
		public String getEssay_wrap_url() {
			return essay_wrap_url;
		}
		public void setEssay_wrap_url(String essay_wrap_url) {
			this.essay_wrap_url = essay_wrap_url;
		}
		public int getEssay_good_check() {
			return essay_good_check;
		}
		public void setEssay_good_check(int essay_good_check) {
			this.essay_good_check = essay_good_check;
		}
		public String getUser_score() {
			return user_score;
		}
		public void setUser_score(String user_score) {
			this.user_score = user_score;
		}
		public String getEssay_id() {
			return essay_id;
		}
		public void setEssay_id(String essay_id) {
			this.essay_id = essay_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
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
		public String getEssay_check() {
			return essay_check;
		}
		public void setEssay_check(String essay_check) {
			this.essay_check = essay_check;
		}
		public String getEssay_title() {
			return essay_title;
		}
		public void setEssay_title(String essay_title) {
			this.essay_title = essay_title;
		}
		public String getEssay_summary() {
			return essay_summary;
		}
		public void setEssay_summary(String essay_summary) {
			this.essay_summary = essay_summary;
		}
		public String getEssay_content() {
			return essay_content;
		}
		public void setEssay_content(String essay_content) {
			this.essay_content = essay_content;
		}
		public String getEssay_writetime() {
			return essay_writetime;
		}
		public void setEssay_writetime(String essay_writetime) {
			this.essay_writetime = essay_writetime;
		}
		public String getEssay_good() {
			return essay_good;
		}
		public void setEssay_good(String essay_good) {
			this.essay_good = essay_good;
		}
		public String getEssay_comment() {
			return essay_comment;
		}
		public void setEssay_comment(String essay_comment) {
			this.essay_comment = essay_comment;
		}
		public String getEssay_url() {
			return essay_url;
		}
		public void setEssay_url(String essay_url) {
			this.essay_url = essay_url;
		}

	}

}
