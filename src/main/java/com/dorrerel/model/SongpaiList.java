/*
 * Holds a list of Songpai records in info, each a flat set of string and int fields read and
 * written only through plain getters and setters, with no checks or conversion. Nothing is
 * computed here: prices, times and ids stay exactly the strings they were set to. The two int
 * fields, pp_state and pp_identstate, read 0 until set. The list is stored by reference, so a
 * caller that edits the list returned by getInfo changes this object's contents.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 流拍
 *
 */
public class SongpaiList {
    /**
     * Null until setInfo is called, and nothing here turns a null into an empty list, so callers
     * see either state.
     */
    private List<Songpai> info;

    public List<Songpai> getInfo() {
        return info;
    }

    /**
     * Stores the given list as it is, with no copy and no null check, so later changes to that
     * list show up through getInfo.
     */
    public void setInfo(List<Songpai> info) {
        this.info = info;
    }

    /**
     * Non-static inner class: each Songpai keeps a hidden reference to an enclosing SongpaiList,
     * and outside that class it can only be built through an instance, as in outer.new Songpai().
     */
    public class Songpai {
        private String pp_id;
        private String pp_name;
        private String pp_source_type;
        /**
         * Plain int with no range check that reads 0 until setPp_state is called; no values are
         * given a meaning here.
         */
        private int pp_state;
        private String hx_group_id;
        private String pp_order;
        private String editor_name;
        private String hl_name;
        /**
         * Both prices are kept as strings, so any comparison or arithmetic needs parsing first;
         * compared as strings, "90" sorts after "100" because '9' is greater than '1'.
         */
        private String pp_startprice;
        private String quoted_price;
        private String pp_img;
        private String editor_id;
        private String hl_id;
        private String user_id;
        private String user_nickname;
        private String user_tel;
        /**
         * Int like pp_state, 0 until set, with no check on the value passed to its setter.
         */
        private int pp_identstate;
        /**
         * Stored as a raw string; no date parsing or format check happens here.
         */
        private String pp_stoptime;
        private String pp_hl_pp_id;// 流拍ID

        public String getPp_hl_pp_id() {
            return pp_hl_pp_id;
        }

        public void setPp_hl_pp_id(String pp_hl_pp_id) {
            this.pp_hl_pp_id = pp_hl_pp_id;
        }

        public String getPp_stoptime() {
            return pp_stoptime;
        }

        public void setPp_stoptime(String pp_stoptime) {
            this.pp_stoptime = pp_stoptime;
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

        public String getUser_tel() {
            return user_tel;
        }

        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }

        public int getPp_identstate() {
            return pp_identstate;
        }

        public void setPp_identstate(int pp_identstate) {
            this.pp_identstate = pp_identstate;
        }

        public String getPp_id() {
            return pp_id;
        }

        public void setPp_id(String pp_id) {
            this.pp_id = pp_id;
        }

        public String getPp_order() {
            return pp_order;
        }

        public void setPp_order(String pp_order) {
            this.pp_order = pp_order;
        }

        public int getPp_state() {
            return pp_state;
        }

        public void setPp_state(int pp_state) {
            this.pp_state = pp_state;
        }

        public String getHx_group_id() {
            return hx_group_id;
        }

        public void setHx_group_id(String hx_group_id) {
            this.hx_group_id = hx_group_id;
        }

        public String getPp_name() {
            return pp_name;
        }

        public void setPp_name(String pp_name) {
            this.pp_name = pp_name;
        }

        public String getPp_source_type() {
            return pp_source_type;
        }

        public void setPp_source_type(String pp_source_type) {
            this.pp_source_type = pp_source_type;
        }

        public String getEditor_name() {
            return editor_name;
        }

        public void setEditor_name(String editor_name) {
            this.editor_name = editor_name;
        }

        public String getHl_name() {
            return hl_name;
        }

        public void setHl_name(String hl_name) {
            this.hl_name = hl_name;
        }

        public String getPp_startprice() {
            return pp_startprice;
        }

        public void setPp_startprice(String pp_startprice) {
            this.pp_startprice = pp_startprice;
        }

        public String getQuoted_price() {
            return quoted_price;
        }

        public void setQuoted_price(String quoted_price) {
            this.quoted_price = quoted_price;
        }

        public String getPp_img() {
            return pp_img;
        }

        public void setPp_img(String pp_img) {
            this.pp_img = pp_img;
        }

        public String getEditor_id() {
            return editor_id;
        }

        public void setEditor_id(String editor_id) {
            this.editor_id = editor_id;
        }

        public String getHl_id() {
            return hl_id;
        }

        public void setHl_id(String hl_id) {
            this.hl_id = hl_id;
        }

    }

}
