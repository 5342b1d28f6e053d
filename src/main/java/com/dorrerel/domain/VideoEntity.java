/*
 * Plain mutable holder for one video's id, duration, size, title and file path.
 */
package com.dorrerel.domain;

public class VideoEntity {
	
	public int ID;
	public int duration;
	public int size;
	public String title;
	public String filePath;

}
