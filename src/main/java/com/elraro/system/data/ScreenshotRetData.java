/*
 * Serializable screenshot result carrying final width, height, path and event, plus an image
 * format and an offset that can be changed after construction. The format starts as JPEG and the
 * offset as zero, and they keep these values unless setImgFormat or setOffset is called. toString
 * lists every field in alphabetical order.
 */
package com.elraro.system.data;

import com.elraro.system.define.TCSystemConfigDefs;

import java.io.Serializable;

public class ScreenshotRetData implements Serializable {

	public static final long serialVersionUID = 3998009194198938162L;

	public final int width;
	public final int height;
	public final String path;
	public final TCSystemConfigDefs.ScreenshotEvent event;
	/**
	 * The setter for this field is setImgFormat, while the getter is getFormat.
	 */
	public TCSystemConfigDefs.ScreenshotImgFormat format = TCSystemConfigDefs.ScreenshotImgFormat.JPEG;
	public int offset = 0;

	/**
	 * Format and offset are not constructor parameters, so a freshly built instance always has
	 * JPEG and offset 0.
	 */
	public ScreenshotRetData(int width, int height, String path, TCSystemConfigDefs.ScreenshotEvent event) {
		this.width = width;
		this.height = height;
		this.path = path;
		this.event = event;
	}

	public TCSystemConfigDefs.ScreenshotEvent getEvent() {
		return event;
	}

	public TCSystemConfigDefs.ScreenshotImgFormat getFormat() {
		return format;
	}

	public int getHeight() {
		return height;
	}

	public int getOffset() {
		return offset;
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public void setImgFormat(TCSystemConfigDefs.ScreenshotImgFormat format) {
		this.format = format;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public String toString() {
		return "ScreenshotRetData{" +
				"event=" + event +
				", format=" + format +
				", height=" + height +
				", offset=" + offset +
				", path='" + path + '\'' +
				", width=" + width +
				'}';
	}
}
