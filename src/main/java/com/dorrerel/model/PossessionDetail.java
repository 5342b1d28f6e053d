/*
 * Holds one entry of three strings, io_number, io_state and io_time, each null until its setter
 * runs. Nothing is parsed or validated, so the number and the time stay as the text they were
 * given.
 */
package com.dorrerel.model;

public class PossessionDetail {

	private String io_number;
	private String io_state;
	private String io_time;

	public String getIo_number() {
		return io_number;
	}

	public void setIo_number(String io_number) {
		this.io_number = io_number;
	}

	public String getIo_state() {
		return io_state;
	}

	public void setIo_state(String io_state) {
		this.io_state = io_state;
	}

	public String getIo_time() {
		return io_time;
	}

	public void setIo_time(String io_time) {
		this.io_time = io_time;
	}

}
