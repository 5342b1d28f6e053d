/*
 * Plain holder for thirteen String properties with a getter and setter each and no logic; every
 * field is null until set.
 */
package com.dorrerel.model;

public class galleryinfo {
		private String hl_name;
		/**
		 * Images come in exactly three fixed slots rather than a list, so a fourth image has no
		 * place here and unused slots stay null.
		 */
		private String hl_img_1;
		private String hl_img_2;
		private String hl_img_3;
		private String hl_tel;
		private String hl_info;
		private String hl_master;
		private String hl_editor;
		private String hl_style;
		/**
		 * JavaBeans property names follow the accessor names, so these properties are adress and
		 * distrct as spelled; a rename has to move the field and its accessor pair together.
		 */
		private String adress;
		private String province;
		private String city;
		private String distrct;
		public String getAdress() {
			return adress;
		}
		public void setAdress(String adress) {
			this.adress = adress;
		}
		public String getProvince() {
			return province;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getDistrct() {
			return distrct;
		}
		public void setDistrct(String distrct) {
			this.distrct = distrct;
		}
		public String getHl_img_1() {
			return hl_img_1;
		}
		public void setHl_img_1(String hl_img_1) {
			this.hl_img_1 = hl_img_1;
		}
		public String getHl_img_2() {
			return hl_img_2;
		}
		public void setHl_img_2(String hl_img_2) {
			this.hl_img_2 = hl_img_2;
		}
		public String getHl_img_3() {
			return hl_img_3;
		}
		public void setHl_img_3(String hl_img_3) {
			this.hl_img_3 = hl_img_3;
		}
		public String getHl_name() {
			return hl_name;
		}
		public void setHl_name(String hl_name) {
			this.hl_name = hl_name;
		}
		public String getHl_tel() {
			return hl_tel;
		}
		public void setHl_tel(String hl_tel) {
			this.hl_tel = hl_tel;
		}
		public String getHl_editor() {
			return hl_editor;
		}
		public void setHl_editor(String hl_editor) {
			this.hl_editor = hl_editor;
		}
		public String getHl_info() {
			return hl_info;
		}
		public void setHl_info(String hl_info) {
			this.hl_info = hl_info;
		}
		public String getHl_style() {
			return hl_style;
		}
		public void setHl_style(String hl_style) {
			this.hl_style = hl_style;
		}
		public String getHl_master() {
			return hl_master;
		}
		public void setHl_master(String hl_master) {
			this.hl_master = hl_master;
		}
		
		
}
