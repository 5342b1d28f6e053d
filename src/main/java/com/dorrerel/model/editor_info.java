package com.dorrerel.model;

/**
 * Describes one editor by id, name, image value and an info text, all strings with getter and
 * setter pairs.
 */
public class editor_info {
	String editor_id;
	String editor_name;
	String editor_image;
	/**
	 * Shares its name with the class; inside the class, a bare editor_info in an expression means
	 * this field.
	 */
	String editor_info;

	public String getEditor_id() {
		return editor_id;
	}

	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getEditor_image() {
		return editor_image;
	}

	public void setEditor_image(String editor_image) {
		this.editor_image = editor_image;
	}

	public String getEditor_info() {
		return editor_info;
	}

	public void setEditor_info(String editor_info) {
		this.editor_info = editor_info;
	}
}
