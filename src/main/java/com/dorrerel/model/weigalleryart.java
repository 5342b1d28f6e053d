/*
 * Gathers item, trade and seller properties in one flat bean: private fields with get/set pairs,
 * no constructor logic, validation or derived values. A caller fills only the fields a given
 * record carries, so unset Strings read as null and the six int fields read as 0. Several
 * similar-looking names, such as hl_pp_name and pp_name, are separate fields that never copy into
 * one another.
 */
package com.dorrerel.model;

public class weigalleryart {
	/**
	 * The hl_ and editor_ fields share names with those in weiart and weigallery, but this class
	 * holds its own values and has no reference to either class.
	 */
	private String hl_pp_quick_view;
	private String hl_pp_img;
	private String hl_pp_name;
	private String hl_pp_id;
	private String hl_id;
	private String hl_name;
	private String editor_id;
	private String editor_name;
	/**
	 * Length, height and price are text exactly as set; a caller doing arithmetic must parse them
	 * and handle null or non-numeric strings.
	 */
	private String hl_pp_length;
	private String hl_pp_height;
	private String hl_pp_sel_price;
	/**
	 * hl_pp_state is an int, so an unset state reads as 0 and cannot be told from an explicit 0.
	 */
	private int hl_pp_state;
	
	/**
	 * user_id and the user_* fields are separate from the seller_* fields below; both sets of
	 * details live side by side, and setting one never changes the other.
	 */
	private String user_id;
	private String trade_type;
	/**
	 * The *_time fields are Strings held unparsed, so ordering or comparing them depends on the
	 * format the writer used.
	 */
	private String trade_time;
	private String createorder_time;
	private String pay_time;
	private String deliver_time;
	private String getgoods_time;
	/**
	 * pp_name, pp_img and pp_id are distinct from hl_pp_name, hl_pp_img and hl_pp_id; a reader
	 * must know which group the writer filled.
	 */
	private String pp_name;
	private String pp_img;
	
	/**
	 * trade_no, out_trade_no and trade_id are three independent strings; nothing here keeps them
	 * consistent with one another.
	 */
	private String trade_no;
	private String out_trade_no;
	private String user_paytype;
	private String trade_price;
	/**
	 * type and sub_type are plain ints with no range check; any value a setter receives is kept,
	 * and 0 stands for unset as well.
	 */
	private int type;
	private int sub_type;
	/**
	 * pp_startprice, pp_ykprice, cx_price, trade_price and quoted_money are all text; none is
	 * computed from another here.
	 */
	private String pp_startprice;
	private String pp_ykprice;
	private String cx_price;	
	private String user_head;
	private String user_nickname;
	private String user_phone;
	private String user_post;
	private String quoted_money;
	
	private String seller_userid;
	private String seller_head;
	private String seller_name;
	private String seller_nickname;
	private String seller_paytype;
	private String seller_payid;
	
	/**
	 * recommend and strongly_recommend are two independent ints, so both can be non-zero at once;
	 * no code here enforces an order or exclusivity between them.
	 */
	private int recommend;
	private int strongly_recommend; 
	
	private String user_address;
	private String trans_type;
	private String trans_id;
	/**
	 * trade_state is an int while trade_iscancel is a String, so callers test them differently;
	 * neither is derived from the other.
	 */
	private int trade_state;
	private String trade_iscancel;
	private String trade_id;
	private String pp_type;
	private String pp_id;
	private String share_id;	
	
	/**
	 * Accessor pairs below follow get/set naming on the field names, so a reflective bean mapper
	 * can match them to keys of the same names; they do no conversion between text and numbers.
	 */
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public int getStrongly_recommend() {
		return strongly_recommend;
	}
	public void setStrongly_recommend(int strongly_recommend) {
		this.strongly_recommend = strongly_recommend;
	}	
	public int getHl_pp_state() {
		return hl_pp_state;
	}
	public void setHl_pp_state(int hl_pp_state) {
		this.hl_pp_state = hl_pp_state;
	}	
	public String getQuoted_money() {
		return quoted_money;
	}
	public void setQuoted_money(String quoted_money) {
		this.quoted_money = quoted_money;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}	
	public int getSub_type() {
		return sub_type;
	}
	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}
	public String getPp_startprice() {
		return pp_startprice;
	}
	public void setPp_startprice(String pp_startprice) {
		this.pp_startprice = pp_startprice;
	}
	public String getPp_ykprice() {
		return pp_ykprice;
	}
	public void setPp_ykprice(String pp_ykprice) {
		this.pp_ykprice = pp_ykprice;
	}
	public String getCx_price() {
		return cx_price;
	}
	public void setCx_price(String cx_price) {
		this.cx_price = cx_price;
	}	
	public String getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}	
	public String getTrade_no() {
		return trade_no;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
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
	public String getSeller_head() {
		return seller_head;
	}
	public void setSeller_head(String seller_head) {
		this.seller_head = seller_head;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getSeller_nickname() {
		return seller_nickname;
	}
	public void setSeller_nickname(String seller_nickname) {
		this.seller_nickname = seller_nickname;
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
	 * Returns 0 both for a record never given a state and for one set to 0.
	 */
	public int getTrade_state() {
		return trade_state;
	}
	public void setTrade_state(int trade_state) {
		this.trade_state = trade_state;
	}
	/**
	 * Returns the cancel marker as text, null if never set; callers compare strings rather than
	 * test a boolean.
	 */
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
	public String getTrade_time() {
		return trade_time;
	}
	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}
	public String getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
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
	/**
	 * pp_img is a separate value from hl_pp_img (getHl_pp_img below); reading one never falls back
	 * to the other.
	 */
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
	public String getHl_pp_quick_view() {
		return hl_pp_quick_view;
	}
	public void setHl_pp_quick_view(String hl_pp_quick_view) {
		this.hl_pp_quick_view = hl_pp_quick_view;
	}
	public String getEditor_id() {
		return editor_id;
	}
	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}	
	
	public String getHl_pp_id() {
		return hl_pp_id;
	}
	public void setHl_pp_id(String hl_pp_id) {
		this.hl_pp_id = hl_pp_id;
	}
	public String getHl_pp_name() {
		return hl_pp_name;
	}
	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}
	public String getEditor_name() {
		return editor_name;
	}
	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}
	public String getHl_pp_img() {
		return hl_pp_img;
	}
	public void setHl_pp_img(String hl_pp_img) {
		this.hl_pp_img = hl_pp_img;
	}
	/**
	 * share_id here is not tied to any shareinfo object; it is only the string last passed to
	 * setShare_id.
	 */
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}	
	public String getHl_pp_length() {
		return hl_pp_length;
	}
	public void setHl_pp_length(String hl_pp_length) {
		this.hl_pp_length = hl_pp_length;
	}
	public String getHl_pp_height() {
		return hl_pp_height;
	}
	public void setHl_pp_height(String hl_pp_height) {
		this.hl_pp_height = hl_pp_height;
	}
	public String getHl_pp_sel_price() {
		return hl_pp_sel_price;
	}
	public void setHl_pp_sel_price(String hl_pp_sel_price) {
		this.hl_pp_sel_price = hl_pp_sel_price;
	}	
}
