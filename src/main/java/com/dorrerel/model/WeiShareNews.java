/*
 * Nests one weishareMessage that holds three groups, good, transmit and comment, each with an int
 * totals and a list of detail records. Every inner class exposes public fields with no accessors.
 * The three detail types share the same fields apart from their differently named time field.
 */
package com.dorrerel.model;

import java.util.List;

public class WeiShareNews {
	public weishareMessage info;

	public weishareMessage getInfo() {
		return info;
	}

	public void setInfo(weishareMessage info) {
		this.info = info;
	}
	
	public class weishareMessage {
		public newsGood good;
		public newsTransmit transmit;
		public newsComment comment;
	}

	public class newsGood{
		/**
		 * totals is a separate int from details, so it reads 0 until set and nothing here keeps it
		 * equal to details.size().
		 */
		public int totals;
		public List<newsGoodDetails> details;
	}
	
	public class newsGoodDetails{
		public String share_good_time;
		public String share_id;
		public String share_image;
		public String share_type;
		public String user_head;
		public String user_id;
		public String user_nickname;
	}
	
	public class newsTransmit{
		public int totals;
		public List<newsTransmitDetails> details;
	}
	
	public class newsTransmitDetails{
		public String share_transmit_time;
		public String share_id;
		public String share_image;
		public String share_type;
		public String user_head;
		public String user_id;
		public String user_nickname;
	}
	
	public class newsComment{
		public int totals;
		public List<newsCommentDetails> details;
	}
	
	public class newsCommentDetails{
		public String share_comment_time;
		public String share_id;
		public String share_image;
		public String share_type;
		public String user_head;
		public String user_id;
		public String user_nickname;
	}
}
