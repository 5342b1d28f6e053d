/*
 * Carries one trade record as mutable fields: buyer, seller, item, price, payment and the times of
 * later stages. Every field is a String except the int trade_state. The only constructor takes the
 * seven user_* values and trade_price. Every other field starts null, or 0 for trade_state, and is
 * filled in later through its setter. There is no no-argument constructor, so new OrderModel()
 * does not compile. The class is Serializable with a fixed serialVersionUID, so Java serialization
 * can read saved instances back only while that id and the field layout stay compatible.
 */
package com.dorrerel.model;

import java.io.Serializable;

public class OrderModel implements Serializable {

	/**
	 * Java checks this id when deserializing. Changing it makes instances serialized under the old
	 * value unreadable. ShareImage uses a value that differs only in the last digit.
	 */
	private static final long serialVersionUID = -7060210544600464485L;

	private String trade_id;// 交易记录ID
	private String out_trade_no;
	private String pp_id;
	private String pp_type;
	private String user_id;
	private String user_paytype;
	private String user_nickname;
	private String user_phone;
	private String user_post;
	private String seller_userid;
	private String seller_name;
	private String seller_paytype;
	private String seller_payid;
	private String user_address;
	/**
	 * The price is kept as text. Any arithmetic needs the caller to parse it first, and standard
	 * parsing throws on null or non-numeric strings.
	 */
	private String trade_price;
	private String trans_type;
	private String trans_id;
	/**
	 * This is the only primitive field. It defaults to 0 rather than null when never set, so
	 * reading 0 does not show whether a state was ever assigned.
	 */
	private int trade_state;
	private String trade_iscancel;
	/**
	 * Like every time field in this class, this is a plain string. The class fixes no format, so
	 * comparing or sorting times needs parsing by the caller.
	 */
	private String createorder_time;
	private String pay_time;
	private String trade_type;
	
	private String hl_id;
	private String hl_name;
	// 拍品
	private String pp_name;
	private String pp_img;
	// 交易成功时间
	private String trade_time;
	private String trade_no;
	private String seller_head;
	private String user_head;
	private String seller_nickname;
	private String share_id;
	// 发货时间
	private String deliver_time;
	// 收货时间
	private String getgoods_time;
	// 买家退款信息
	private String tk_submit_time;
	private String tk_deal_time;
	private String tk_state;
	// 买家确认时间
	private String qr_time;

	public String getQr_time() {
		return qr_time;
	}

	public void setQr_time(String qr_time) {
		this.qr_time = qr_time;
	}

	public String getTk_submit_time() {
		return tk_submit_time;
	}

	public void setTk_submit_time(String tk_submit_time) {
		this.tk_submit_time = tk_submit_time;
	}

	public String getTk_deal_time() {
		return tk_deal_time;
	}

	public void setTk_deal_time(String tk_deal_time) {
		this.tk_deal_time = tk_deal_time;
	}

	public String getTk_state() {
		return tk_state;
	}

	public void setTk_state(String tk_state) {
		this.tk_state = tk_state;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getSeller_head() {
		return seller_head;
	}

	public void setSeller_head(String seller_head) {
		this.seller_head = seller_head;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getSeller_nickname() {
		return seller_nickname;
	}

	public void setSeller_nickname(String seller_nickname) {
		this.seller_nickname = seller_nickname;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getDeliver_time() {
		return deliver_time;
	}

	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}

	public String getGetgoods_time() {
		return getgoods_time;
	}

	public void setGetgoods_time(String getgoods_time) {
		this.getgoods_time = getgoods_time;
	}

	public String getPp_name() {
		return pp_name;
	}

	public void setPp_name(String pp_name) {
		this.pp_name = pp_name;
	}

	public String getPp_img() {
		return pp_img;
	}

	public void setPp_img(String pp_img) {
		this.pp_img = pp_img;
	}

	public String getHl_id() {
		return hl_id;
	}

	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}

	public String getHl_name() {
		return hl_name;
	}

	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}

	/**
	 * Sets only the user_* fields and trade_price. trade_id, pp_id, the seller fields, every time
	 * field and the rest stay null, and trade_state stays 0, until their setters run. Arguments
	 * are stored as given, with no null or format checks.
	 */
	public OrderModel(String user_id, String user_paytype,
			String user_nickname, String user_phone, String user_post,
			String user_address, String trade_price) {
	
		this.user_id = user_id;
		this.user_paytype = user_paytype;
		this.user_nickname = user_nickname;
		this.user_phone = user_phone;
		this.user_post = user_post;
		this.user_address = user_address;
		this.trade_price = trade_price;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getPp_id() {
		return pp_id;
	}

	public void setPp_id(String pp_id) {
		this.pp_id = pp_id;
	}

	public String getPp_type() {
		return pp_type;
	}

	public void setPp_type(String pp_type) {
		this.pp_type = pp_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_paytype() {
		return user_paytype;
	}

	public void setUser_paytype(String user_paytype) {
		this.user_paytype = user_paytype;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_post() {
		return user_post;
	}

	public void setUser_post(String user_post) {
		this.user_post = user_post;
	}

	public String getSeller_userid() {
		return seller_userid;
	}

	public void setSeller_userid(String seller_userid) {
		this.seller_userid = seller_userid;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_paytype() {
		return seller_paytype;
	}

	public void setSeller_paytype(String seller_paytype) {
		this.seller_paytype = seller_paytype;
	}

	public String getSeller_payid() {
		return seller_payid;
	}

	public void setSeller_payid(String seller_payid) {
		this.seller_payid = seller_payid;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getTrade_price() {
		return trade_price;
	}

	public void setTrade_price(String trade_price) {
		this.trade_price = trade_price;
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

	/**
	 * Returns the primitive state, so unlike the String getters here it never returns null.
	 */
	public int getTrade_state() {
		return trade_state;
	}

	public void setTrade_state(int trade_state) {
		this.trade_state = trade_state;
	}

	public String getTrade_iscancel() {
		return trade_iscancel;
	}

	public void setTrade_iscancel(String trade_iscancel) {
		this.trade_iscancel = trade_iscancel;
	}

	public String getCreateorder_time() {
		return createorder_time;
	}

	public void setCreateorder_time(String createorder_time) {
		this.createorder_time = createorder_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
}
