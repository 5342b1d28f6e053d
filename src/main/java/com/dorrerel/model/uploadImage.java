/*
 * Records one image's upload status in public fields set directly or by one of two constructors;
 * the no-arg one uses empty paths and false flags, and neither constructor sets bmp, which stays
 * null.
 */
package com.dorrerel.model;

import android.graphics.Bitmap;

public class uploadImage {
	public String  imagePath;
	public String  localPath;
	public boolean isUploaded;
	public boolean isFromWeb;
	public boolean isHasPicture;
	public Bitmap bmp;
	public uploadImage(String imagePath,String localpath,boolean isUploaded,boolean isFromWeb,boolean isHasPicture){
		this.imagePath = imagePath;
		this.localPath = localpath;
		this.isUploaded = isUploaded;
		this.isFromWeb = isFromWeb;
		this.isHasPicture = isHasPicture;
	}
	public uploadImage(){
		this.imagePath = "";
		this.localPath = "";
		this.isUploaded = false;
		this.isFromWeb = false;
		this.isHasPicture = false;
	}
}
