package com.search.word.bestgames.util;

import android.util.Log;

public class Logger {

	// Debug output is disabled.
	public static void logDebug(String msg){
	}
	
	// Verbose output is disabled.
	public static void logVerbose(String msg){
	}
	
	/**
	 * Errors always reach logcat under the tag "cb", while debug and verbose are dropped.
	 */
	public static void logError(String msg){
		Log.e("cb", msg);
	}
	
}
