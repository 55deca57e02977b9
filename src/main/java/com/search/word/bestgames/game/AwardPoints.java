/*
 * Keeps a point balance under the key "ap" in the private preferences file award_point_table. The
 * balance starts at 5 on first launch, and addPoint raises it one at a time until it reaches 9.
 * init must run before any other method, since each of them reads prefs.
 */
package com.search.word.bestgames.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AwardPoints {
    SharedPreferences prefs;

    public AwardPoints() {
    }

    public int getPoints() {
        return prefs.getInt("ap", 0);
    }

    public void init(Activity activity) {
        this.prefs = activity.getSharedPreferences("award_point_table", Context.MODE_PRIVATE);
        boolean firstLaunch = prefs.getBoolean("first_launch", true);
        if (firstLaunch) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_launch", false);
            editor.putInt("ap", 5);
            // commit writes synchronously, so the flag and the starting balance are stored before
            // init returns.
            editor.commit();
        }
    }

    public void addPoint() {
        int p = prefs.getInt("ap", 0);
        // At 9 nothing is written, so from the starting 5 four calls reach the cap and later calls
        // leave it there.
        if (p != 9) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ap", p + 1);
            editor.commit();
        }
    }

    public void usePoint() {
        int p = prefs.getInt("ap", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ap", p - 1);
        editor.commit();
    }

    public boolean hasPoints() {
        return prefs.getInt("ap", 0) > 0;
    }
}
