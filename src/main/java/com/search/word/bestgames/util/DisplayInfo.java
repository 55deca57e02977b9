/*
 * Measures the screen once and serves the cached width, height and tablet flag from static fields.
 * Each getter runs initMetrics lazily on first use with the Activity it is given. Later calls
 * return that first measurement unless initMetrics is called again.
 */
package com.search.word.bestgames.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DisplayInfo {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density;
	private static float scaledDensity;
	
	private static boolean tablet = false;
	
	/**
	 * Shared by the three getters: once it is true they skip initMetrics.
	 */
	static boolean initialized = false;
	
	public enum BackgroundSource {
		original,
		zbnetwork,
		lelenetwork,
		tigerllc,
		wolfllc,
		eagleinc,
		amber_moore,

	}
	
	private static int lastIndex = -1;
	public static BackgroundSource sourceType = BackgroundSource.original;
	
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
	
	/**
	 * Fills every metric field and then sets initialized, so it is also the way to force a fresh
	 * measurement.
	 */
	public static void initMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		screenWidth= metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		
		// The device counts as a tablet when the configuration's screen-size bucket is large or
		// xlarge.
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
	 * The Activity is used only when no measurement exists yet, and it is ignored after that.
	 */
	public static boolean isTablet(Activity activity){
		if(! initialized){
			initMetrics(activity);
		}
		return tablet;
	}
	
	public static int getScreenWidth(Activity activity){
		if(! initialized){
			initMetrics(activity);
		}
		return screenWidth;
	}
	
	public static int getScreenHeight(Activity activity){
		if(! initialized){
			initMetrics(activity);
		}
		return screenHeight;
	}

}
