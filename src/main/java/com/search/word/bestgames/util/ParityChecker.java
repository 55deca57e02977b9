/*
 * Returns true only for the even numbers 2 through 10. Zero, negatives and anything above 10 give
 * false, so 12 returns false.
 */
package com.search.word.bestgames.util;

public class ParityChecker {

	public static boolean isEvenUpToTen(int i){
		boolean result = false;
		switch (i) {
		case 2:
			result = true;
			break;
		case 4:
			result = true;
			break;
			
		case 6:
			result = true;
			break;
			
		case 8:
			result = true;
			break;
			
		case 10:
			result = true;
			break;

		default:
			result = false;
			break;
		}
		
		return result;
	}
}
