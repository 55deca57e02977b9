/*
 * Classifies the step from one grid point to another as one of eight straight or diagonal
 * directions, coded 1 to 8, or as 0 when the two points don't lie on such a line.
 */
package com.search.word.bestgames.util;

import android.graphics.Point;

public class DirectionCalculator {

	public static int directionBetween(Point start, Point dest){
		int direction = 0; // no straight or diagonal line
		
		int x1 = start.x;
		int y1 = start.y;
		int x2 = dest.x;
		int y2 = dest.y;
		
		// Diagonals count only when the x and y distances are equal. For example, (2,5) to (4,3)
		// has deltas +2 and -2 and returns 6, while (0,0) to (2,1) returns 0, as does a point
		// compared with itself.
		boolean isDeltas = (Math.abs(x2 - x1) == Math.abs(y2 - y1));
		
		if((x2 - x1) == 0 && ((y2 - y1) <= -1)){
			direction = 4; // north
		}else if(((x2 - x1) >= 1) && ((y2 - y1) <= -1) && isDeltas){
			direction = 6; // northeast
		}else if(((x2 - x1) >= 1) && ((y2 - y1) == 0)){
			direction = 1; // east
		}else if(((x2 - x1) >= 1) && ((y2 - y1) >= 1) && isDeltas){
			direction = 5; // southeast
		}else if(((x2 - x1) == 0) && ((y2 - y1) >= 1)){
			direction = 2; // south
		}else if(((x2 - x1) <= -1) && ((y2 - y1) >= 1) && isDeltas){
			direction = 7; // southwest
		}else if(((x2 - x1) <= -1) && ((y2 - y1) == 0)){
			direction = 3; // west
		}else if(((x2 - x1) <= -1) && ((y2 - y1) <= -1) && isDeltas){
			direction = 8; // northwest
		}
		
		return direction;
	}
}
