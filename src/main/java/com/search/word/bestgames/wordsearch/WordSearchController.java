/*
 * Loads the puzzle packs once, keeps them in the GameData singleton, and wraps them in a
 * PuzzleListAdapter for the main screen's expandable list. loadPuzzles must run first, since
 * bindList, openPuzzle and updateBestTimes use the adapter or lists it creates; only refresh
 * checks for a missing adapter. openPuzzle records the chosen position and builds an intent for
 * BoardActivity without starting it. resume later launches that intent with request code 1000. The
 * best-time lists are the same objects the adapter reads, so updateBestTimes changes what the list
 * shows once it redraws.
 */
package com.search.word.bestgames.wordsearch;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.search.word.bestgames.game.AdManager;
import com.search.word.bestgames.data.GameData;
import com.search.word.bestgames.util.WordListLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WordSearchController {

    List<String> groupNames;
    List<List<String>> childNames;
    List<List<String>> boards;
    List<List<String>> bestTimes;

    PuzzleListAdapter adapter;
    Intent boardIntent;
    GameData puzzleStore;
    MainActivity activity;

    /**
     * Position of the last opened puzzle, used by resume to refresh its best time.
     */
    int parentPos;
    int childPos;
    boolean canResume = true;

    public WordSearchController(MainActivity activity){
        this.activity = activity;
    }

    public void loadPuzzles(){
        AdManager adManager = new AdManager();
        adManager.setActivity(activity);
        adManager.init();

        groupNames = new ArrayList<String>();
        childNames = new ArrayList<List<String>>();
        boards = new ArrayList<List<String>>();
        bestTimes = new ArrayList<List<String>>();

        puzzleStore = GameData.getInstance();

        // Only an empty cache reads the raw resource; later calls reuse the stored lists, so
        // recorded best times are kept.
        if(puzzleStore.getPackNames() == null || puzzleStore.getPackNames().isEmpty()){
            // getIdentifier gives 0 if no raw resource named puzzle exists, and openRawResource
            // then throws.
            InputStream puzzleStream = activity.getResources().openRawResource(activity.getResources().getIdentifier("puzzle", "raw", activity.getPackageName()));

            WordListLoader.loadWords(puzzleStream, groupNames, childNames, boards);

            // Adds one empty best-time string per board, the adapter's marker for a puzzle with no
            // time; a pack with 10 boards gets 10 empty strings.
            for (int i = 0; i < boards.size(); i++) {
                List<String> tempList = new ArrayList<String>();
                for (int j = 0; j < boards.get(i).size(); j++) {
                    tempList.add("");
                }
                bestTimes.add(tempList);
            }

            puzzleStore.setPackNames(groupNames);
            puzzleStore.setPuzzleNames(childNames);
            puzzleStore.setBoards(boards);
            puzzleStore.setBestTimes(bestTimes);
        }
        else{
            groupNames = puzzleStore.getPackNames();
            childNames = puzzleStore.getPuzzleNames();
            boards = puzzleStore.getBoards();
            bestTimes = puzzleStore.getBestTimes();
        }

        adapter = new PuzzleListAdapter(activity, groupNames, childNames, bestTimes);
    }

    public void openPuzzle(int groupPosition, int childPosition){
        adapter.setSelectedPosition(groupPosition, childPosition);

        canResume = true;
        parentPos = groupPosition;
        childPos = childPosition;

        boardIntent = new Intent(activity, BoardActivity.class);
        boardIntent.putExtra("PLAYING_BOARD", boards.get(groupPosition).get(childPosition));
        boardIntent.putExtra("PARENT_POS", groupPosition);
        boardIntent.putExtra("CHILD_POS", childPosition);
        boardIntent.putExtra("BEST_TIME", bestTimes.get(groupPosition).get(childPosition));
    }

    public void bindList(ExpandableListView list){
        list.setAdapter(adapter);
    }

    /**
     * The three lists are read in step by index, so entry i of each describes one puzzle; if times
     * or childPositions is shorter than parentPositions, an IndexOutOfBoundsException is thrown.
     */
    public void updateBestTimes(List<Integer> parentPositions, List<Integer> childPositions, List<String> times){
        for(int i = 0; i < parentPositions.size(); i++){
            bestTimes.get(parentPositions.get(i)).set(childPositions.get(i), times.get(i));
        }

        adapter.notifyDataSetChanged();
    }

    public void refresh(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void resume(){
        if(boardIntent != null && canResume) {

            // The intent still holds the best time captured in openPuzzle, so a newer value from
            // bestTimes replaces it before the board reopens. The flag is then cleared so this
            // happens once per update.
            if(activity.isBestTimeUpdated()){
                boardIntent.putExtra("BEST_TIME", bestTimes.get(parentPos).get(childPos));
                activity.setBestTimeUpdated(false);
            }

            activity.startActivityForResult(boardIntent, 1000);
        }
    }

}
