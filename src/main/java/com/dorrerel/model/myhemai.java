/*
 * Plain holder for five String values under a fin_ prefix, each with a getter/setter pair and no
 * logic.
 */
package com.dorrerel.model;

public class myhemai {
	private String fin_count;
	private String fin_earn;
	private String fin_investigate;
	private String fin_inpurse;
	/**
	 * Stored on its own: nothing here computes it from fin_earn or the other fields, so the class
	 * does not keep them consistent.
	 */
	private String fin_earn_rate;
	
	public String getFin_earn_rate() {
		return fin_earn_rate;
	}
	public void setFin_earn_rate(String fin_earn_rate) {
		this.fin_earn_rate = fin_earn_rate;
	}
	public String getFin_count() {
		return fin_count;
	}
	public void setFin_count(String fin_count) {
		this.fin_count = fin_count;
	}
	public String getFin_earn() {
		return fin_earn;
	}
	public void setFin_earn(String fin_earn) {
		this.fin_earn = fin_earn;
	}
	public String getFin_investigate() {
		return fin_investigate;
	}
	public void setFin_investigate(String fin_investigate) {
		this.fin_investigate = fin_investigate;
	}
	public String getFin_inpurse() {
		return fin_inpurse;
	}
	public void setFin_inpurse(String fin_inpurse) {
		this.fin_inpurse = fin_inpurse;
	}
	
	
}
