/*
 * The launcher activity. A WordSearchController loads the puzzles, binds them to the expandable
 * list and opens a board when a puzzle is tapped. When a board returns with request code 1000 and
 * a result, the controller takes the positions and best times it sends and bestTimeUpdated is set;
 * onResume refreshes the list in every case. A switch reads and writes the sound setting.
 */
package com.search.word.bestgames.wordsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.search.word.bestgames.R;
import com.search.word.bestgames.util.SoundSettings;

/**
 * The launcher: the packs and their puzzles. A tapped puzzle opens its board, and the best times
 * that the board hands back show in the list.
 */
public class MainActivity extends BaseGameActivity {
    WordSearchController controller;
    /**
     * Set once a board's result has updated the times; nothing here clears it.
     */
    boolean bestTimeUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        controller = new WordSearchController(this);
        controller.loadPuzzles();
        ExpandableListView list = (ExpandableListView) findViewById(R.id.lvPuzzles);
        controller.bindList(list);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the click as handled.
                controller.openPuzzle(groupPosition, childPosition);
                controller.resume();
                return true;
            }
        });

        CompoundButton soundSwitch = (CompoundButton) findViewById(R.id.cbSound);
        // The saved state is applied before the listener is attached, so this first setChecked
        // does not write the setting back.
        soundSwitch.setChecked(SoundSettings.isSoundEnabled());
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundSettings.setSoundEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A back press returns no result, yet the times may have changed in GameData.
        controller.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code the board is opened with; the three extras are read as lists
        // that the controller takes together.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            controller.updateBestTimes(data.getIntegerArrayListExtra("WIN_PARENT_POS"),
                    data.getIntegerArrayListExtra("WIN_CHILD_POS"),
                    data.getStringArrayListExtra("WIN_BEST_TIME"));
            setBestTimeUpdated(true);
        }
    }

    public boolean isBestTimeUpdated() {
        return bestTimeUpdated;
    }

    public void setBestTimeUpdated(boolean bestTimeUpdated) {
        this.bestTimeUpdated = bestTimeUpdated;
    }
}
