/*
 * Sets up shared state once per launch: stores the application context in a static field, then
 * loads saved game data, screen size and the sound setting.
 */
package com.search.word.bestgames;

import android.app.Application;
import android.content.Context;

import com.search.word.bestgames.data.GameData;
import com.search.word.bestgames.util.ScreenSize;
import com.search.word.bestgames.util.SoundSettings;

public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // GameData.load reads the context through getContext, so it must be stored before the
        // loaders below run.
        context = getApplicationContext();
        GameData.init();
        ScreenSize.loadScreenSize();
        SoundSettings.loadSoundEnabled();
    }
}
