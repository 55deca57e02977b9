/*
 * Builds the drawing rectangle for a board cell by pulling its edges in by an inset. cellRect
 * shrinks every side by the board controller's inset. insetRect works on an 11 by 11 grid with
 * indices 0 to 10 and leaves untouched the sides that lie on the grid's outer border, so edge
 * cells stay flush with the frame.
 */
package com.search.word.bestgames.util;

import android.graphics.Rect;

import com.search.word.bestgames.wordsearch.WordSearchBoardController;

public class CellRectFactory {

    /**
     * The same inset is read once per side, so the result is two insets narrower and two insets
     * shorter than the box it is given.
     */
    public static Rect cellRect(int left, int top, int right, int bottom) {

        return new Rect(left + WordSearchBoardController.getCellInset(),
                top + WordSearchBoardController.getCellInset(),
                right - WordSearchBoardController.getCellInset(),
                bottom - WordSearchBoardController.getCellInset());

    }


    /**
     * i and j choose the branch, and any pair outside 0 to 10 falls through to the interior case
     * with all four sides inset. Example: i=0, j=10, box (100,0,110,10) and mInset 2 give
     * (102,0,110,8), so the top and right sides stay flush.
     */
    public static Rect insetRect(int i, int j, int mInset, int left, int top, int right, int bottom) {
        Rect r = null;
        if (i == 0 && j == 0) {
            r = new Rect(left, top, right - mInset, bottom - mInset);//top left corner cell
        } else if (i == 0 && (j > 0 && j < 10)) { //top cells
            r = new Rect(left + mInset,top,
                    right - mInset, bottom - mInset);
        } else if (i == 0 && j == 10) { //top right corner cell
            r = new Rect(left + mInset, top, right, bottom - mInset);
        } else if (i > 0 && i < 10 && j == 0) { //left vertical cells
            r = new Rect(left, top + mInset,
                    right - mInset, bottom - mInset);
        } else if (i > 0 && i < 10 && j == 10) { //right vertical cells
            r = new Rect(left + mInset, top + mInset,
                    right, bottom - mInset);
        } else if (i == 10 && j == 0) { //bottom left corner
            r = new Rect(left, top + mInset,
                    right - mInset, bottom);
        } else if (i == 10 && j > 0 && j < 10) { //bottom horizontal cells
            r = new Rect(left + mInset,
                    top + mInset,
                    right - mInset, bottom);
        } else if (i == 10 && j == 10) { //bottom right corner
            r = new Rect(left + mInset, top + mInset,
                    right, bottom);
        } else {
            r = new Rect(left + mInset, top + mInset,
                    right - mInset, bottom - mInset);///interior cells
        }
        return r;
    }
}
