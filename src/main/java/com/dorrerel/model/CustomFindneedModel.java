/*
 * Holds one miss_ record: title, price, times, two int states, accepting user, result images,
 * contact and delivery fields, trade identifiers and a list of CustomComment objects. Each setter
 * stores its argument as given, and no method checks or links one field against another. Because
 * the class implements Serializable, serializing an instance succeeds only if the list object
 * stored in comment is itself serializable at runtime.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

//定制预约发布列表
public class CustomFindneedModel implements Serializable{
	
	/**
	 * An explicit value stands in for the one computed from the class shape, so serialized forms
	 * keep matching after compatible field changes.
	 */
	private static final long serialVersionUID = -7060210244630464495L;

	private String miss_id;
	private String out_trade_no;

	private String miss_user_id;
	private String miss_title;
	/**
	 * Price and all the time fields are Strings, so comparing deadlines or summing prices needs
	 * parsing, and a malformed value fails only at that point.
	 */
	private String miss_price;
	private String miss_info;
	private String miss_size;
	private String miss_example_img;
	private String miss_publish_time;
	private String miss_answer_time;
	private String miss_type;
	private String miss_cycle;
	private String miss_start_time;
	private String miss_end_time;
	private String miss_accept_user_id;
	/**
	 * miss_img_clear and miss_img_thu are independent Strings; setting one does not fill the
	 * other.
	 */
	private 	String   miss_img_clear;  //答案article
	private 	String   miss_result;  //np  素描  油画
	/**
	 * miss_state and miss_pay_state are ints, so an object whose states were never set reads 0,
	 * which is the first code listed for miss_pay_state.
	 */
	private	 	int	miss_state;
	private 	String   user_head;
	private 	String   user_nickname;
	/**
	 * user_tel and user_phone are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String user_tel;
	private String share_url;

	private String miss_limit_time;// 限期说明 
	private	   int	   miss_pay_state;          //0 待付款 1 已付款未接受 2 已付款已接受   3 已完成 未评论     4 已完成 评论给了用户    5 回到前一页面
	/**
	 * Null until setComment; getComment returns the same list, so changes through it affect this
	 * object.
	 */
	private List<CustomComment> comment;

	/**
	 * A String here, while ArtDetail's trans_type is an int, so the codes beside it are compared
	 * as text, for example "1".equals(getTrans_type()).
	 */
	private String trans_type;//交易类型  0 快递   1 面交  2客服
	/**
	 * trans_id and the address, post, phone and receiver fields are separate values; nothing here
	 * keeps them consistent with one another or with trans_type.
	 */
	private String trans_id;//收货地址id
	private String user_address;
	private String user_post;
	private String user_phone;

	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	/**
	 * receiver_name, trade_id and, further down, miss_img_thu are declared among the methods; Java
	 * treats them like the fields above, and their position has no effect.
	 */
	private String receiver_name;
	private String trade_id;
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public List<CustomComment> getComment() {
		return comment;
	}
	public void setComment(List<CustomComment> comment) {
		this.comment = comment;
	}
	public String getReceiver_name() {
		return receiver_name;
	}
	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}
	public String getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}
	public String getMiss_id() {
		return miss_id;
	}
	public void setMiss_id(String miss_id) {
		this.miss_id = miss_id;
	}
	public String getMiss_user_id() {
		return miss_user_id;
	}
	public void setMiss_user_id(String miss_user_id) {
		this.miss_user_id = miss_user_id;
	}
	public String getMiss_title() {
		return miss_title;
	}
	public void setMiss_title(String miss_title) {
		this.miss_title = miss_title;
	}
	public String getMiss_info() {
		return miss_info;
	}
	public void setMiss_info(String miss_info) {
		this.miss_info = miss_info;
	}
	public String getMiss_price() {
		return miss_price;
	}
	public void setMiss_price(String miss_price) {
		this.miss_price = miss_price;
	}
	public String getMiss_size() {
		return miss_size;
	}
	public void setMiss_size(String miss_size) {
		this.miss_size = miss_size;
	}
	public int getMiss_state() {
		return miss_state;
	}
	public void setMiss_state(int miss_state) {
		this.miss_state = miss_state;
	}
	public int getMiss_pay_state() {
		return miss_pay_state;
	}
	public void setMiss_pay_state(int miss_pay_state) {
		this.miss_pay_state = miss_pay_state;
	}
	public String getMiss_example_img() {
		return miss_example_img;
	}
	public void setMiss_example_img(String miss_example_img) {
		this.miss_example_img = miss_example_img;
	}
	public String getMiss_publish_time() {
		return miss_publish_time;
	}
	public void setMiss_publish_time(String miss_publish_time) {
		this.miss_publish_time = miss_publish_time;
	}
	public String getMiss_answer_time() {
		return miss_answer_time;
	}
	public void setMiss_answer_time(String miss_answer_time) {
		this.miss_answer_time = miss_answer_time;
	}
	public String getMiss_limit_time() {
		return miss_limit_time;
	}
	public void setMiss_limit_time(String miss_limit_time) {
		this.miss_limit_time = miss_limit_time;
	}
	public String getMiss_start_time() {
		return miss_start_time;
	}
	public void setMiss_start_time(String miss_start_time) {
		this.miss_start_time = miss_start_time;
	}
	public String getMiss_cycle() {
		return miss_cycle;
	}
	public void setMiss_cycle(String miss_cycle) {
		this.miss_cycle = miss_cycle;
	}
	public String getMiss_end_time() {
		return miss_end_time;
	}
	public void setMiss_end_time(String miss_end_time) {
		this.miss_end_time = miss_end_time;
	}
	public String getMiss_type() {
		return miss_type;
	}
	public void setMiss_type(String miss_type) {
		this.miss_type = miss_type;
	}
	public String getMiss_accept_user_id() {
		return miss_accept_user_id;
	}
	public void setMiss_accept_user_id(String miss_accept_user_id) {
		this.miss_accept_user_id = miss_accept_user_id;
	}

	private String miss_img_thu;

	public String getMiss_img_thu() {
		return miss_img_thu;
	}



	public void setMiss_img_thu(String miss_img_thu) {
		this.miss_img_thu = miss_img_thu;
	}



	public String getMiss_img_clear() {
		return miss_img_clear;
	}



	public void setMiss_img_clear(String miss_img_clear) {
		this.miss_img_clear = miss_img_clear;
	}



	public String getMiss_result() {
		return miss_result;
	}



	public void setMiss_result(String miss_result) {
		this.miss_result = miss_result;
	}



	public String getUser_head() {
		return user_head;
	}



	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}



	public String getUser_nickname() {
		return user_nickname;
	}



	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}



	public String getUser_tel() {
		return user_tel;
	}



	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}



	public String getTrans_type() {
		return trans_type;
	}



	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}



	public String getTrans_id() {
		return trans_id;
	}



	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}



	public String getUser_address() {
		return user_address;
	}



	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}



	public String getUser_post() {
		return user_post;
	}



	public void setUser_post(String user_post) {
		this.user_post = user_post;
	}

}
