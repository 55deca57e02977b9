package com.search.word.bestgames.wordsearch;

import android.app.Activity;

/**
 * The base of the game's activities: a plain Activity, as no sign-in service is part of the game.
 */
public class BaseGameActivity extends Activity {
}
