/*
 * Records screen size, density and whether the device counts as a tablet, all in static fields
 * that last for the process. initMetrics has to run before isTablet gives a meaningful answer.
 */
package com.search.word.bestgames.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DeviceLayout {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density;
	private static float scaledDensity;
	
	private static boolean tablet = false;
	
	static boolean initialized = false;

	public static String[] backgrounds = {
			"bg0",
			"bg0",
			"bg0",
			"bg0",
			"bg0",
			"bg0",
			"bg0",
			
	};
	public static String[] cardBacks = {
			"cardback4",
			"cardback4",
			"cardback4",
			"cardback4",
			"cardback4",
			"cardback4",
			"cardback4",
	};

	public static DisplayInfo.BackgroundSource sourceType = DisplayInfo.BackgroundSource.original;

	private static int lastIndex = -1;

	/**
	 * Reads the default display's metrics into the static fields. The device counts as a tablet
	 * when the configuration's screen-size bucket is large or xlarge, so normal and small screens
	 * leave tablet false.
	 */
	public static void initMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth= metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		
		boolean isXLargeTablet = (activity.getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK) ==
			        Configuration.SCREENLAYOUT_SIZE_XLARGE;
		
		boolean isLargeTablet = (activity.getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK) ==
			        Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		tablet = isXLargeTablet || isLargeTablet;
		
        initialized = true;

	}
	
	/**
	 * Does not measure on its own, so this returns false until initMetrics has run.
	 */
	public static boolean isTablet(){
		return tablet;
	}
	
}
