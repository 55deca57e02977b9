/*
 * Runs one word-search board on an 11 by 11 grid. It reads the board's word list from the
 * launching intent, asks WordGrid to place words until at least eight fit, builds the cell views,
 * and turns touch events into straight-line selections that are checked against the words still to
 * find. Touch handling shares state across calls: onTouchDown sets selectionStart, each
 * onTouchMove rebuilds the selection from that start to the cell under the finger, and onTouchUp
 * marks a match and clears the start. Hints come from a popup list over remainingWords, and
 * choosing one spends a point earned by watching a Chartboost rewarded video. Call initBoard
 * first, then readIntentAndStart, addBoardTo and buildCells; when every word is found the elapsed
 * time may be saved as a best time, and loadNextLevel sets up the following board.
 */
package com.search.word.bestgames.wordsearch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.search.word.bestgames.R;
import com.search.word.bestgames.data.Colors;
import com.search.word.bestgames.data.GameData;
import com.search.word.bestgames.game.AwardPoints;
import com.search.word.bestgames.game.WordGrid;
import com.search.word.bestgames.util.CellRectFactory;
import com.search.word.bestgames.util.DirectionCalculator;
import com.search.word.bestgames.util.DisplayInfo;
import com.search.word.bestgames.util.Logger;
import com.search.word.bestgames.util.SoundEffects;
import com.search.word.bestgames.util.SoundSettings;
import com.search.word.bestgames.view.BoardView;
import com.search.word.bestgames.view.CellView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WordSearchBoardController {
    /**
     * levelIndex picks the outer list in GameData's boards and best times, and childIndex picks
     * the board inside it. loadNextLevel advances both, and recordWinResult writes the best time
     * at this pair.
     */
    int levelIndex;
    int childIndex;
    /**
     * Cells of the selection being built. It is refilled on each accepted move and emptied by
     * commitSelection after being copied to foundCells when it spells a remaining word.
     */
    List<CellView> selectedCells;
    BoardView boardView;
    WordGrid wordGenerator;
    char[][] letterGrid;
    BoardActivity activity;
    List<CellView> cellViews;
    private int screenWidth, screenHeight;
    DisplayMetrics displayMetrics;
    CellView hitCell;
    /**
     * Raw screen coordinates of the touch-down or of the last accepted move. onTouchMove acts only
     * once the finger is more than touchSlop away from this point.
     */
    float touchDownX, touchDownY, cellSize;
    int touchSlop;
    /**
     * Screen rectangle of each cell, in the same i-then-j order as cellViews and cellAnimators, so
     * index k in any of these lists is the same cell.
     */
    List<Rect> cellBounds;
    /**
     * Grid points whose x is the first grid index and y the second, matching the keys of
     * cellByPoint.
     */
    Point selectionStart, pathPoint, selectionEnd;
    CellView currentCell;
    /**
     * Keyed by Point(i, j); android.graphics.Point compares by value, so a freshly built Point
     * finds the cell.
     */
    HashMap<Point, CellView> cellByPoint;
    CellView[][] cellGrid;
    StringBuilder selectionBuilder;
    /**
     * Holds the selected cells only while the latest selection equals a remaining word, and is
     * empty otherwise. onTouchUp draws the found mark from its first cell to its last.
     */
    List<CellView> foundCells;
    Rect dragRect;
    int totalWords;
    List<String> placedWords;
    /**
     * One row per placed word, {start i, start j, end i, end j} into cellGrid, looked up with the
     * word's index in placedWords.
     */
    int[][] wordPositions;
    /**
     * One sixth of the cell size. It shrinks each cell's hit rectangle and the drag rectangle, and
     * other code reads it through getCellInset.
     */
    public static int cellInset;
    int selectionDirection;
    HintListAdapter hintAdapter;
    /**
     * Taken from GameData; each board entry is a comma-separated string whose first three fields
     * are dropped before the words are used.
     */
    List<List<String>> levelWordLists, levelBestTimes;
    PopupWindow hintPopup;
    AwardPoints progressStore;
    /**
     * inputWords are the cleaned candidate words given to WordGrid. remainingWords are the placed
     * words not yet found, and the hint adapter shows this same list.
     */
    List<String> inputWords, remainingWords;
    Intent resultIntent;
    /**
     * Parallel lists with one entry per new best time set in this session, returned together
     * through getResultIntent.
     */
    ArrayList<Integer> winParentPositions, winChildPositions;
    ArrayList<String> winBestTimes;
    /**
     * rewardPending is set when a rewarded video completes, so closing the video shows the reward
     * popup. pendingAdHint is set while a hint waits for a video to be cached, and is cleared on a
     * win.
     */
    boolean rewardPending = false, pendingAdHint = false;
    /**
     * Best time in seconds as a string, or empty when the board has no recorded time yet.
     */
    String bestTimeLimit;
    String selectedWord;
    Animator cellAnimator;
    List<Animator> cellAnimators;

    public WordSearchBoardController(BoardActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends the cell at pathPoint and its letter to the selection. pathPoint must lie on the 11
     * by 11 grid; otherwise hitCell is null and the call to getC throws.
     */
    private void addCellToSelection() {
        hitCell = cellByPoint.get(pathPoint);
        selectedCells.add(hitCell);
        selectionBuilder.append(hitCell.getC());
    }

    private void resetStatusText() {
        activity.setCurrentWord("");
    }

    /**
     * Rebuilds the whole selection from selectionStart toward end on every call rather than
     * extending it, because commitSelection empties selectedCells and the builder each time. It
     * does nothing while selectionStart is null, that is, when the touch-down hit no cell; when
     * directionBetween returns 0 the previous selection stays shown.
     */
    private void extendSelection(Point end) {
        if (selectionStart != null) {
            int direction = DirectionCalculator.directionBetween(selectionStart,
                    end);

            if (direction != 0) {
                if (selectionDirection != direction) {
                    selectionDirection = direction;
                }

                // direction codes as returned by DirectionCalculator.directionBetween
                switch (selectionDirection) {
                    case 4:
                        selectUp(end);
                        break;

                    case 2:
                        selectDown(end);
                        break;

                    case 3:
                        selectLeft(end);
                        break;

                    case 1:
                        selectRight(end);
                        break;

                    case 7:
                        selectDownLeft(end);
                        break;

                    case 6:
                        selectUpRight(end);
                        break;

                    case 8:
                        selectUpLeft(end);
                        break;

                    case 5:
                        selectDownRight(end);
                        break;

                    default:
                        break;
                }

                commitSelection(selectionBuilder);
            }
        }
    }

    /**
     * Shows the text and redraws the drag line, then copies the cells into foundCells only if the
     * text equals a remaining word exactly, case included. Finally it empties selectedCells and
     * the builder, ready for the next move.
     */
    private void commitSelection(final StringBuilder builder) {
        selectedWord = builder.toString();
        activity.setCurrentWord(selectedWord);

        syncSelectionView();

        // Cleared first, so foundCells reflects only the latest selection and not an earlier
        // matching one from the same drag.
        if (foundCells.size() > 0)
            foundCells.clear();
        for (int i = 0; i < remainingWords.size(); i++) {
            if (remainingWords.get(i).equals(selectedWord)) {
                foundCells.addAll(selectedCells);
                break;
            }
        }
        selectedCells.clear();
        builder.setLength(0);
    }

    private void selectUpLeft(Point end) {
        // The diagonal length comes from the x distance alone, so an end that is off the exact
        // diagonal still yields a straight diagonal of that many steps.
        for (int i = 0; i <= Math.abs(end.x - selectionStart.x); i++) {
            pathPoint = new Point(selectionStart.x - i, selectionStart.y - i);
            addCellToSelection();
        }
    }

    private void selectLeft(Point end) {
        // Takes |end.x − start.x| + 1 cells stepping x down; the y coordinate never changes, so
        // end.y is ignored.
        for (int i = 0; i <= Math.abs(end.x - selectionStart.x); i++) {
            pathPoint = new Point(selectionStart.x - i, selectionStart.y);
            addCellToSelection();
        }
    }

    public static int getCellInset() {
        return cellInset;
    }

    private void selectDownLeft(Point end) {
        // The length comes from the y distance alone. For example, start (5,2) and end (3,4) gives
        // (5,2), (4,3) and (3,4).
        for (int i = 0; i <= Math.abs(end.y - selectionStart.y); i++) {
            pathPoint = new Point(selectionStart.x - i, selectionStart.y + i);
            addCellToSelection();
        }
    }

    private void selectDown(Point end) {
        for (int i = 0; i <= Math.abs(end.y - selectionStart.y); i++) {
            pathPoint = new Point(selectionStart.x, selectionStart.y + i);
            addCellToSelection();
        }
    }

    private void selectDownRight(Point end) {
        for (int i = 0; i <= Math.abs(end.x - selectionStart.x); i++) {
            pathPoint = new Point(selectionStart.x + i, selectionStart.y + i);
            addCellToSelection();
        }
    }

    private void selectRight(Point end) {
        // For example, start (2,5) and end (6,5) gives five cells, (2,5) through (6,5); end.y
        // plays no part.
        for (int i = 0; i <= Math.abs(end.x - selectionStart.x); i++) {
            pathPoint = new Point(selectionStart.x + i, selectionStart.y);
            addCellToSelection();
        }
    }

    private void selectUpRight(Point end) {
        for (int i = 0; i <= Math.abs(end.x - selectionStart.x); i++) {
            pathPoint = new Point(selectionStart.x + i, selectionStart.y - i);
            addCellToSelection();
        }
    }

    private void selectUp(Point end) {
        for (int i = 0; i <= Math.abs(end.y - selectionStart.y); i++) {
            pathPoint = new Point(selectionStart.x, selectionStart.y - i);
            addCellToSelection();
        }
    }

    /**
     * Must run after layout, because getLocationOnScreen reports where each cell currently sits on
     * screen. It walks i then j, the same order buildCells filled cellViews, and it appends
     * without clearing; loadNextLevel clears the list.
     */
    private void buildCellBounds() {
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                int[] location = new int[2];
                cellGrid[i][j].getLocationOnScreen(location);
                Rect bounds = CellRectFactory.insetRect(i, j, cellInset,
                        location[0], location[1], (int) (location[0] + cellSize),
                        (int) (location[1] + cellSize));
                cellBounds.add(bounds);
            }
        }
    }

    /**
     * Everything is sized from the screen width, and the board is a width-by-width square of 11
     * cells. On a 1080-pixel-wide screen, cellSize = 1080/11 = 98 (integer division happens before
     * the float store), cellInset = 98/6 = 16 and touchSlop = 1080/22 = 49.
     */
    private void measureBoard() {
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        cellSize = screenWidth / 11;
        cellInset = (int) cellSize / 6;
        touchSlop = screenWidth / 22;
    }

    private void recordWinResult() {
        pendingAdHint = false;
        activity.showWonBoard();
        int consumedTime = activity.getElapsedSeconds();

        // Saves the time only when the board has no recorded time or the new time beats it. With a
        // limit of "95", a finish in 80 seconds is recorded, while 95 or more is not.
        if (bestTimeLimit.equals("") || (!bestTimeLimit.equals("") && consumedTime < Integer.parseInt(bestTimeLimit))) {
            winParentPositions.add(levelIndex);
            winChildPositions.add(childIndex);
            String consumedTimeStr = String.valueOf(consumedTime);
            winBestTimes.add(consumedTimeStr);

            // Writes the new time into the GameData best times at [levelIndex][childIndex] and
            // saves, so loadNextLevel reads it back as that board's limit.
            GameData.getInstance().getBestTimes().get(levelIndex).set(childIndex, consumedTimeStr);

            GameData.save();
        }
    }

    /**
     * Creates the collections the other methods rely on and measures the screen, then starts
     * Chartboost. It must run before readIntentAndStart and buildCells, which fill these
     * collections.
     */
    public void initBoard() {
        progressStore = new AwardPoints();
        progressStore.init(activity);

        inputWords = new ArrayList<>();
        remainingWords = new ArrayList<>();

        cellViews = new ArrayList<>();
        measureBoard();

        wordGenerator = new WordGrid();
        cellBounds = new ArrayList<>();
        selectedCells = new ArrayList<>();
        cellByPoint = new HashMap<>();
        cellGrid = new CellView[11][11];
        selectionBuilder = new StringBuilder();
        foundCells = new ArrayList<>();
        // Placeholder size only; readIntentAndStart replaces it with WordGrid's placements.
        wordPositions = new int[8][4];

        placedWords = new ArrayList<>();

        levelWordLists = new ArrayList<>();
        levelBestTimes = new ArrayList<>();

        winParentPositions = new ArrayList<>();
        winChildPositions = new ArrayList<>();
        winBestTimes = new ArrayList<>();
        cellAnimators = new ArrayList<>();

        initChartboost();
    }

    /**
     * Reveals a word for the player. It finds the word's placement through its placedWords index,
     * draws the found mark from its start cell to its end cell, and removes the word from
     * remainingWords at selectedPosition. selectedPosition must be that word's index in
     * remainingWords, which holds when both come from the same hint row.
     */
    void showHintForWord(int selectedPosition, String selectedWord) {
        int wordIndex = placedWords.indexOf(selectedWord);
        int[] startPoint = wordPositions[wordIndex];
        CellView startCell = cellGrid[startPoint[0]][startPoint[1]];
        CellView endCell = cellGrid[startPoint[2]][startPoint[3]];
        // Built from row and column, like the cellByPoint keys, so directionBetween gets grid
        // coordinates and not pixels.
        Point start = new Point(startCell.getRow(), startCell.getCol());
        Point end = new Point(endCell.getRow(), endCell.getCol());

        boardView.setStartCell(startCell);
        boardView.setEndCell(endCell);

        int direction = DirectionCalculator.directionBetween(start, end);

        boardView.setCurrentDirection(direction);

        boardView.invalidate();

        final String curSel = remainingWords.get(selectedPosition);
        remainingWords.remove(selectedPosition);

        // The adapter wraps remainingWords itself, so this drops the removed row, as long as
        // createHintPopup ran after remainingWords was last reassigned.
        hintAdapter.notifyDataSetChanged();

        // Passes the total and the number found; with 8 words total and 3 left, that is 5.
        activity.markWordFound(totalWords, totalWords - remainingWords.size(), curSel);
        boardView.markFoundWord(startCell, endCell, direction, Colors.getDarkColor(wordIndex));
        SoundEffects.playCoinIfEnabled();

        // A win is recorded only while the playing board is visible.
        if (isAllWordsFound() && activity.getPlayingBoard().getVisibility() == View.VISIBLE)
            recordWinResult();
    }

    /**
     * Builds a cell-sized rectangle at the raw touch point and takes the first cell whose bounds
     * intersect it as the selection start. A touch that hits no cell leaves selectionStart null
     * from the last up or cancel, so extendSelection ignores the moves that follow.
     */
    public void onTouchDown(MotionEvent event) {
        Rect touchBounds = CellRectFactory.cellRect((int) event.getRawX(),
                (int) event.getRawY(), (int) (event.getRawX() + cellSize),
                (int) (event.getY() + cellSize));

        for (int i = 0; i < cellBounds.size(); i++) {
            if (Rect.intersects(touchBounds, cellBounds.get(i))) {
                CellView touchedCell = cellViews.get(i);
                selectionStart = new Point(touchedCell.getRow(), touchedCell.getCol());
                activity.showCurrentWord(touchedCell.getC());
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();

                break;
            }
        }
    }

    /**
     * Makes the board a square as wide as the screen and centres it vertically; on a 1080×1920
     * screen, topMargin = 960 − 540 = 420.
     */
    public void addBoardTo(ViewGroup playingBoard) {
        boardView = new BoardView(activity);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        rllp.topMargin = screenHeight / 2 - screenWidth / 2;

        boardView.setLayoutParams(rllp);
        playingBoard.addView(boardView);
    }

    /**
     * PLAYING_BOARD must be a comma-separated string whose first three fields are not words. Each
     * remaining field is trimmed, stripped of spaces and upper-cased, so " ice cream" becomes
     * "ICECREAM".
     */
    public void readIntentAndStart() {
        String playingBoard = activity.getIntent().getStringExtra("PLAYING_BOARD");

        levelIndex = activity.getIntent().getIntExtra("PARENT_POS", 0);
        childIndex = activity.getIntent().getIntExtra("CHILD_POS", 0);

        bestTimeLimit = activity.getIntent().getStringExtra("BEST_TIME");

        inputWords.addAll(Arrays.asList(playingBoard.split(",")));

        inputWords.remove(0);
        inputWords.remove(0);
        inputWords.remove(0);

        for (int i = 0; i < inputWords.size(); i++) {
            String word = inputWords.get(i).trim().replaceAll(" ", "").toUpperCase();
            inputWords.set(i, word);
        }

        // Regenerates the grid until WordGrid places at least eight words. The loop has no other
        // exit, so the word list must allow eight placements.
        while (remainingWords.size() < 8) {
            letterGrid = wordGenerator.generate(inputWords);
            remainingWords = wordGenerator.getPlacedWords();
        }

        // placedWords keeps the full placed order for colour and wordPositions lookups, while
        // remainingWords shrinks as words are found.
        placedWords.addAll(remainingWords);

        wordPositions = wordGenerator.getPlacements();

        System.out.println("answerWords = " + remainingWords);

        totalWords = remainingWords.size();

        levelBestTimes = GameData.getInstance().getBestTimes();
        levelWordLists = GameData.getInstance().getBoards();

        // Posted so the word count and timer are set later, from the UI thread's message queue.
        activity.getTopAdContainer().post(new Runnable() {
            @Override
            public void run() {
                activity.setTotalWords(totalWords);

                if (!bestTimeLimit.equals("")) {
                    activity.updateTimer(bestTimeLimit);
                }
            }
        });
    }

    /**
     * Ignores movement within touchSlop of the last accepted point. Past that, a rectangle of
     * about 2×(touchSlop − cellInset) around the finger, 66 px with 49 and 16, picks the first
     * intersecting cell as the new end, and that cell bounces. Resetting touchDownX and touchDownY
     * makes the next update wait for another touchSlop of travel.
     */
    public void onTouchMove(MotionEvent event) {
        if (Math.abs(event.getRawX() - touchDownX) > touchSlop
                || Math.abs(event.getRawY() - touchDownY) > touchSlop) {
            boardView.setCanDrawTry(true);
            dragRect = CellRectFactory
                    .cellRect((int) event.getRawX() - touchSlop + cellInset,
                            (int) event.getRawY() - touchSlop + cellInset,
                            (int) (event.getRawX() + touchSlop - cellInset),
                            (int) (event.getY() + touchSlop - cellInset));

            for (int i = 0; i < cellBounds.size(); i++) {
                if (Rect.intersects(dragRect, cellBounds.get(i))) {
                    currentCell = cellViews.get(i);
                    selectionEnd = new Point(currentCell.getRow(), currentCell.getCol());

                    // Index i is valid here because cellAnimators shares the order of cellBounds.
                    cellAnimators.get(i).start();

                    extendSelection(selectionEnd);
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    break;
                }
            }
        }
    }

    public List<String> getRemainingWords() {
        return remainingWords;
    }

    /**
     * Ends a drag. If the last selection matched a remaining word (foundCells is non-empty), it
     * removes the word, refreshes the hint list and counter, plays a sound and draws the found
     * mark in the colour for that word's placedWords index. It then hides the drag line, empties
     * foundCells and records a win if no words remain.
     */
    public void onTouchUp(MotionEvent event) {
        selectionStart = null;
        resetStatusText();

        for (int i = 0; i < remainingWords.size(); i++) {
            if (foundCells.size() > 0 && selectedWord != null && remainingWords.get(i).compareToIgnoreCase(selectedWord) == 0) {
                Logger.logDebug("fuck-" + remainingWords.get(i) + "-curSel-" + selectedWord);
                // Removing during the loop is fine because the loop breaks right after.
                remainingWords.remove(remainingWords.get(i));

                if (hintAdapter != null) {
                    hintAdapter.notifyDataSetChanged();
                }

                activity.markWordFound(totalWords, totalWords - remainingWords.size(), selectedWord);
                SoundEffects.playCoinIfEnabled();

                boardView.markFoundWord(foundCells.get(0),
                        foundCells.get(foundCells.size() - 1), selectionDirection,
                        Colors.getDarkColor(placedWords.indexOf(selectedWord)));

                boardView.invalidate();
                break;
            }
        }

        boardView.setCanDrawTry(false);
        boardView.invalidate();

        if (foundCells.size() > 0)
            foundCells.clear();

        if (isAllWordsFound() && activity.getPlayingBoard().getVisibility() == View.VISIBLE)
            recordWinResult();
    }

    /**
     * Same reset as onTouchUp, but no word is checked or marked.
     */
    public void onTouchCancel(MotionEvent event) {
        selectionStart = null;
        resetStatusText();

        boardView.setCanDrawTry(false);
        boardView.invalidate();

        if (foundCells.size() > 0)
            foundCells.clear();
    }

    /**
     * Creates one CellView per letter and registers each in cellViews, cellByPoint and cellGrid.
     * Each cell also gets a short vertical bounce animator, with twice the travel on tablets. All
     * the lists share the i-then-j order that buildCellBounds relies on.
     */
    public void buildCells() {
        boardView.setCellWidth((int) cellSize);

        // Spreads the width left over after 11 cells across them; a width of 1080 with cellSize 98
        // leaves (1080 − 1078)/11 ≈ 0.18 px each.
        float margin = (screenWidth - cellSize * 11) / 11;

        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                CellView cell = new CellView(activity, String.valueOf(letterGrid[i][j]),
                        i, j, (cellSize + margin) * i, (cellSize + margin) * j,
                        cellSize, cellSize);
                boardView.addView(cell);
                cellViews.add(cell);
                cellByPoint.put(new Point(i, j), cell);
                cellGrid[i][j] = cell;

                // Moves the cell 10 px down, then 10 px up, then back to rest, over 100 ms.
                cellAnimator = ObjectAnimator.ofFloat(cell, "translationY", 0, 10, -10, 0);

                if (DisplayInfo.isTablet(activity)) {
                    cellAnimator = ObjectAnimator.ofFloat(cell, "translationY", 0, 20, -20, 0);
                }

                cellAnimator.setDuration(100);

                cellAnimators.add(cellAnimator);
            }
        }

        // cell bounds and the snapshot need the laid-out cell positions
        boardView.post(new Runnable() {
            @Override
            public void run() {
                // Bounds are captured first, because the snapshot removes the cell views from the
                // board and they are then no longer laid out on screen.
                buildCellBounds();

                snapshotBoard();
            }
        });

        boardView.invalidate();
    }

    // replaces the cell views with a bitmap of the board drawn behind the board view
    void snapshotBoard() {
        boardView.setDrawingCacheEnabled(true);
        boardView.buildDrawingCache();
        Bitmap snapShot = boardView.getDrawingCache();
        // The cells leave the view tree but stay in cellViews, cellGrid and cellByPoint for letter
        // and position lookups.
        boardView.removeAllViews();

        RelativeLayout logicLayout = activity.getPlayingBoard();
        Bitmap snapShot2 = Bitmap.createBitmap(snapShot);
        BitmapDrawable bgD2 = new BitmapDrawable(activity.getResources(), snapShot2);

        FrameLayout frameLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        rllp.topMargin = screenHeight / 2 - screenWidth / 2;

        frameLayout.setLayoutParams(rllp);
        frameLayout.setBackgroundDrawable(bgD2);

        // Re-adding boardView after the frame layout puts it on top of the snapshot, and the
        // transparent background lets the snapshot show through.
        logicLayout.removeView(boardView);

        logicLayout.addView(frameLayout);
        logicLayout.addView(boardView);

        boardView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Registers a delegate: a completed rewarded video grants a hint point and sets rewardPending,
     * and the reward popup appears only when that video is closed, after which the flag resets. A
     * "Default" video is cached right away so a hint click can play one.
     */
    void initChartboost() {
        Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(activity);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);

                if (rewardPending) {
                    showRewardHintPopup();
                    rewardPending = false;
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                onRewardEarned();
                rewardPending = true;
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                Logger.logError(error.toString());
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                return super.shouldDisplayRewardedVideo(location);
            }
        });
        Chartboost.cacheRewardedVideo("Default");
    }

    public boolean isPendingAdHint() {
        return pendingAdHint;
    }

    /**
     * Plays a cached video if one is ready. Otherwise it marks a hint as waiting, asks for a new
     * cache and calls activity.showInterstitialIfReady.
     */
    void showRewardedVideoOrCache() {
        if (Chartboost.hasRewardedVideo("Default")) {
            Chartboost.showRewardedVideo("Default");
        } else {
            pendingAdHint = true;
            Chartboost.cacheRewardedVideo("Default");
            activity.showInterstitialIfReady();
        }
    }

    /**
     * Adds one hint point, refreshes the shown count and bumps the click-hint counter in
     * SoundSettings.
     */
    public void onRewardEarned() {
        progressStore.addPoint();
        activity.updateHintCount();
        SoundSettings.incrementClickHintCount();
    }

    public boolean isHintAvailable() {
        return progressStore.hasPoints();
    }

    public int getHintCount() {
        return progressStore.getPoints();
    }

    /**
     * Goes to the video flow unless SoundSettings says the click hint should be shown, in which
     * case the ad-removal dialog opens instead.
     */
    public void onHintClicked() {
        if (!SoundSettings.shouldShowClickHint())
            showRewardedVideoOrCache();
        else {
            activity.showAdRemovalDialog();
        }
    }

    /**
     * Half the screen wide and an eighth high, centred on the board, and dismissed on the main
     * looper after 3 seconds.
     */
    public void showRewardHintPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.reward_hint, null);
        final PopupWindow popupWindow = new PopupWindow(view, screenWidth / 2, screenHeight / 8);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(activity.getPlayingBoard(), Gravity.CENTER, 0, 0);

        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 3000);
    }

    public void showNetworkErrorPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.network_error, null);
        // Two thirds of the screen wide, dismissed after 2 seconds.
        final PopupWindow popupWindow = new PopupWindow(view, screenWidth / 3 * 2, screenHeight / 8);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getString(R.string.ad_error_hint));

        popupWindow.showAtLocation(activity.getPlayingBoard(), Gravity.CENTER, 0, 0);

        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000);
    }

    /**
     * Builds the hint list over the current remainingWords object. readIntentAndStart and
     * loadNextLevel reassign that field, so this must be called after them for the adapter to see
     * the live list. Choosing a row reveals the word and spends a point unless ads are blocked.
     */
    void createHintPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.hint, null);
        hintPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        hintPopup.setBackgroundDrawable(new BitmapDrawable());
        hintPopup.setOutsideTouchable(true);

        ListView lvHint = (ListView) view.findViewById(R.id.lvHint);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        hintAdapter = new HintListAdapter(remainingWords, activity);
        lvHint.setAdapter(hintAdapter);
        lvHint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // getItem returns remainingWords.get(position), so the word and the position
                // passed on always agree.
                showHintForWord(position, (String) hintAdapter.getItem(position));

                if (!activity.isAdsBlocked()) {
                    progressStore.usePoint();
                    activity.updateHintCount();
                }

                dismissHintPopup();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissHintPopup();
            }
        });
    }

    void showHintPopup() {
        // Anchored to the bottom of the playing board, 20 px up.
        hintPopup.showAtLocation(activity.getPlayingBoard(), Gravity.BOTTOM, 0, 20);
    }

    public void dismissHintPopup() {
        if (hintPopup != null)
            hintPopup.dismiss();
    }

    /**
     * Needs hintPopup from createHintPopup. It does nothing when no words remain or the popup is
     * already showing.
     */
    public void showHintPopupIfNeeded() {
        if (remainingWords.size() == 0)
            return;

        if (!hintPopup.isShowing()) {
            RelativeLayout playingBoard = activity.getPlayingBoard();
            if (playingBoard != null)
                hintPopup.showAtLocation(playingBoard, Gravity.BOTTOM, 0, 20);
        }
    }

    /**
     * Reuses one intent and rewrites the three extras from the current win lists on each call.
     */
    public Intent getResultIntent() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        resultIntent.putIntegerArrayListExtra("WIN_PARENT_POS", winParentPositions);
        resultIntent.putIntegerArrayListExtra("WIN_CHILD_POS", winChildPositions);
        resultIntent.putStringArrayListExtra("WIN_BEST_TIME", winBestTimes);

        return resultIntent;
    }

    /**
     * Points the drag line from the cell at selectionStart to the cell at selectionEnd, in
     * selectionDirection.
     */
    void syncSelectionView() {
        boardView.setDragStartCell(cellByPoint.get(selectionStart));
        boardView.setDragEndCell(cellByPoint.get(selectionEnd));
        boardView.setCurrentDirection(selectionDirection);
        boardView.invalidate();
    }

    public boolean isAllWordsFound() {
        return remainingWords.size() == 0;
    }

    /**
     * Tears down the finished board and sets up the next one: it clears per-board lists and marks,
     * then advances childIndex, moving to the next level past the last board and back to level 0
     * past the last level. With 3 levels of 4 boards, (0,3) goes to (1,0) and (2,3) goes to (0,0).
     */
    public void loadNextLevel() {
        boardView.removeAllViews();
        boardView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cell));

        selectedCells.clear();
        cellViews.clear();
        cellByPoint.clear();
        cellBounds.clear();

        inputWords.clear();

        placedWords.clear();

        boardView.clearFoundWords();
        boardView.setDragEndCell(null);

        ++childIndex;

        if (levelWordLists.get(levelIndex).size() <= childIndex) {
            childIndex = 0;
            ++levelIndex;
            if (levelWordLists.size() <= levelIndex)
                levelIndex = 0;
        }

        String words = levelWordLists.get(levelIndex).get(childIndex);
        // Reads back the time that recordWinResult may have written for this board.
        bestTimeLimit = levelBestTimes.get(levelIndex).get(childIndex);

        if (!bestTimeLimit.equals("")) {
            activity.updateTimer(bestTimeLimit);
        }

        inputWords.addAll(Arrays.asList(words.split(",")));

        inputWords.remove(0);
        inputWords.remove(0);
        inputWords.remove(0);

        for (int i = 0; i < inputWords.size(); i++) {
            String word = inputWords.get(i).trim().replaceAll(" ", "").toUpperCase();
            inputWords.set(i, word);
        }

        // Regenerates only while fewer than eight words remain, which holds after a win because
        // the list is empty then.
        while (remainingWords.size() < 8) {
            letterGrid = wordGenerator.generate(inputWords);
            remainingWords = wordGenerator.getPlacedWords();
        }

        for (int i = 0; i < remainingWords.size(); i++) {
            String word = remainingWords.get(i);
            remainingWords.set(i, word.toUpperCase());
        }

        placedWords.addAll(remainingWords);

        // Recreated so the adapter wraps the new remainingWords list.
        createHintPopup();

        wordPositions = wordGenerator.getPlacements();

        System.out.println("answerWords = " + remainingWords);

        totalWords = remainingWords.size();
        // Resets the counter display to 0 found out of totalWords.
        activity.markWordFound(totalWords, 0, "");
    }
}
