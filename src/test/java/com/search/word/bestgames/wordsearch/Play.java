/*
 * Drives the app for the tests as a player would. launch clears DisplayInfo's static initialized
 * flag by reflection, so each test's screen qualifiers are read, then starts MainActivity through
 * StartGame. open goes on to tap a puzzle and startBoard, which takes the intent the launcher
 * started for a result and builds BoardActivity from it, so tap must come first. The touch helpers
 * turn a cell (x, y) into a MotionEvent at the centre of that cell's bounds in the board
 * controller. slide and drag step one cell at a time, and win finds every placed word with a
 * chosen final clock.
 */
package com.search.word.bestgames.wordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.search.word.bestgames.R;
import com.search.word.bestgames.StartGame;
import com.search.word.bestgames.util.DisplayInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** Plays the game for the tests as a person would: from the launcher to a board, and on it. */
class Play {
    MainActivity main;
    /**
     * Stays null until startBoard.
     */
    ShadowActivity.IntentForResult started;
    ActivityController<BoardActivity> screen;
    BoardActivity board;

    /**
     * The launcher, with the host told of the game's sounds. As in a new process, DisplayInfo reads
     * the screen anew.
     */
    static Play launch() throws Exception {
        Field initialized = DisplayInfo.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        StartGame.tellHostOfSounds();
        Play play = new Play();
        play.main = (MainActivity) StartGame.launch();
        return play;
    }

    /** From the launcher, the board of the given puzzle. */
    static Play open(int pack, int puzzle) throws Exception {
        Play play = launch();
        play.tap(pack, puzzle);
        play.startBoard();
        return play;
    }

    void tap(int pack, int puzzle) throws InterruptedException {
        StartGame.tapPuzzle(main, pack, puzzle);
    }

    void startBoard() throws InterruptedException {
        // This takes the next for-result intent off the queue, so each tap feeds one startBoard.
        started = shadowOf(main).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(BoardActivity.class, started.intent).setup();
        board = screen.get();
        StartGame.layOut(board);
    }

    /** The list row of a puzzle, laid out anew. */
    View row(int pack, int puzzle) throws InterruptedException {
        ExpandableListView list = main.findViewById(R.id.lvPuzzles);
        StartGame.layOut(main);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pack, puzzle));
        // The flat position minus the first visible one indexes the laid-out children; a row
        // scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    WordSearchBoardController game() {
        return board.boardController;
    }

    /** The pause and hint buttons sit beside the hint count. */
    View button(int index) {
        return ((ViewGroup) board.hintCountView.getParent()).getChildAt(index);
    }

    void touch(int action, int x, int y) {
        // Bounds are kept one list per board, x times 11 plus y: cell (2,3) is entry 25.
        Rect cell = game().cellBounds.get(x * 11 + y);
        // Event and down times and meta state are 0; the event goes through the activity so its
        // normal dispatch path handles it.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.centerX(), cell.centerY(), 0));
    }

    /** Touches cell (x0, y0), drags across each cell in a straight line to (x1, y1), lifts. */
    void drag(int x0, int y0, int x1, int y1) {
        slide(x0, y0, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Touches cell (x0, y0) and drags across each cell in a straight line to (x1, y1). */
    void slide(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // (x1, y1) must lie on one of the eight lines from (x0, y0): from (0,0) to (3,3) the moves
        // land on (1,1), (2,2) and (3,3).
        int dx = Integer.signum(x1 - x0), dy = Integer.signum(y1 - y0);
        for (int x = x0, y = y0; x != x1 || y != y1; ) {
            x += dx;
            y += dy;
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
    }

    /** Drags across placed word k from its first letter to its last. */
    void find(int k) {
        int[] at = game().wordPositions[k];
        drag(at[0], at[1], at[2], at[3]);
    }

    /** Finds every placed word, the last after the clock is set to the given seconds. */
    void win(int seconds) {
        // Words 0 to 6 are found first. The clock is set before the eighth, so the win records
        // that time: win(94) is what yields the saved best of 94.
        for (int k = 0; k < 7; k++) {
            find(k);
        }
        board.elapsedSeconds = seconds;
        find(7);
    }
}
