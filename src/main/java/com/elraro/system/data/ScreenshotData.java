/*
 * Describes a screenshot by a width and height fixed at construction and a path that can be
 * changed later.
 */
package com.elraro.system.data;

import java.io.Serializable;

public class ScreenshotData implements Serializable {

	public static final long serialVersionUID = -6199144838603418802L;

	public final int width;
	public final int height;
	/**
	 * Stays null until setPath is called, and toString then prints it as path='null'.
	 */
	public String path = null;

	public ScreenshotData(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "ScreenshotData{" +
				"width=" + width +
				", height=" + height +
				", path='" + path + '\'' +
				'}';
	}
}
