/*
 * Divides the display width in pixels by the column count, dropping any remainder, e.g. 1080 / 3 =
 * 360; zero columns throws ArithmeticException.
 */
package com.velriTro.ashekPic.util;

import android.content.Context;

/**
 * Sizes the square cells of the wallpaper grid from the screen width.
 */
public class ColumnCalculator {

	private Context context;

	public ColumnCalculator(Context context) {
		this.context = context;
	}

	public int getColumnWidth(int columns) {
		return context.getResources().getDisplayMetrics().widthPixels / columns;
	}
}
