/*
 * Keeps the current color series as process-wide static state; clear restores the default, and
 * isDarkColorSeries compares it with ThemeColorSeriesValue.DARK.
 */
package com.obbetia.theme.config;

import com.obbetia.theme.ThemeColorSeriesValue;

public class ThemeColorSeries {
	public static final int DEFAULT_COLOR_SERIES = 2;
	public static int colorSeries = DEFAULT_COLOR_SERIES;

	public static void clear() {
		colorSeries = DEFAULT_COLOR_SERIES;
	}

	public static int getColorSeries() {
		return colorSeries;
	}

	public static boolean isDarkColorSeries() {
		return colorSeries == ThemeColorSeriesValue.DARK;
	}

	public static void setColorSeries(int colorSeries) {
		ThemeColorSeries.colorSeries = colorSeries;
	}
}
