/*
 * Keeps the sound on/off choice in a static field backed by the "sound" preferences file, and
 * counts click hints in "user_setting". The field starts false, so loadSoundEnabled has to run at
 * startup for isSoundEnabled to reflect the stored value, which defaults to true.
 */
package com.search.word.bestgames.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.search.word.bestgames.App;

public class SoundSettings {

    static boolean soundEnabled;

    public static void incrementClickHintCount(){
        SharedPreferences prefs = App.getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // With no stored value the count starts at 1, so the first call writes 2.
        // shouldShowClickHint reads a default of 0 and turns true once the stored count reaches 4,
        // which happens after the third call.
        int count = prefs.getInt("click_hint_cnt", 1);
        count++;
        Editor ed = prefs.edit();
        ed.putInt("click_hint_cnt", count);
        ed.commit();
    }

    public static void setSoundEnabled(boolean playSound) {
        soundEnabled = playSound;
        SharedPreferences sound = App.getContext().getSharedPreferences("sound", Context.MODE_PRIVATE);
        Editor ed = sound.edit();
        ed.putBoolean("canPlay", soundEnabled);
        ed.commit();
    }

    public static boolean shouldShowClickHint(){
        SharedPreferences prefs = App.getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        int clickHints = prefs.getInt("click_hint_cnt", 0);
        return clickHints >= 4;
    }

    public static void loadSoundEnabled() {
        soundEnabled = readSoundEnabledPref();
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean readSoundEnabledPref() {
        SharedPreferences sound = App.getContext().getSharedPreferences("sound", Context.MODE_PRIVATE);
        return sound.getBoolean("canPlay", true);
    }
}
