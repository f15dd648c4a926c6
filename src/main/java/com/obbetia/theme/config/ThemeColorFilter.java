/*
 * Holds the two shared lighting filters applied to dark-series drawables and bitmaps, and rebuilds
 * both whenever build replaces the four factors.
 */
package com.obbetia.theme.config;

import android.graphics.LightingColorFilter;

public class ThemeColorFilter {
	public static final int DEFAULT_COLOR_ADD_MUL = 0xffffffff;
	public static final int DEFAULT_COLOR_ADD_ADD = 0x909090;
	public static final int DEFAULT_COLOR_MUL_MUL = 0xff7f7f7f;
	public static final int DEFAULT_COLOR_MUL_ADD = 0x0;
	
	public static int COLOR_ADD_MUL = DEFAULT_COLOR_ADD_MUL;
	public static int COLOR_ADD_ADD = DEFAULT_COLOR_ADD_ADD;
	public static int COLOR_MUL_MUL = DEFAULT_COLOR_MUL_MUL;
	public static int COLOR_MUL_ADD = DEFAULT_COLOR_MUL_ADD;
	
	/**
	 * With the defaults each channel is kept (multiplier 0xff) and 0x90 is added, so a channel of
	 * 0x40 becomes 0xd0.
	 */
	public static LightingColorFilter addColorCF = new LightingColorFilter(COLOR_ADD_MUL,
			COLOR_ADD_ADD);
	
	/**
	 * Scales each channel by 0x7f/0xff and adds nothing, so a channel of 200 becomes about 99.
	 */
	public static LightingColorFilter mulColorCF = new LightingColorFilter(COLOR_MUL_MUL,
			COLOR_MUL_ADD);
	
	public static void build(int color_add_mul, int color_add_add, int color_mul_mul, int color_mul_add) {
		COLOR_ADD_MUL = color_add_mul;
		COLOR_ADD_ADD = color_add_add;
		COLOR_MUL_MUL = color_mul_mul;
		COLOR_MUL_ADD = color_mul_add;
		
		addColorCF = new LightingColorFilter(COLOR_ADD_MUL, COLOR_ADD_ADD);
		mulColorCF = new LightingColorFilter(COLOR_MUL_MUL, COLOR_MUL_ADD);
	}
}
