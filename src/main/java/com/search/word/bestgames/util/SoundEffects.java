/*
 * Plays short raw sound clips, each through a new MediaPlayer that releases itself when playback
 * finishes. Every method except playTap first checks the cached flag in SoundSettings. That flag
 * starts false, so loadSoundEnabled or setSoundEnabled has to run first or these methods play
 * nothing.
 */
package com.search.word.bestgames.util;

import android.media.MediaPlayer;

import com.search.word.bestgames.App;

public class SoundEffects {

    static MediaPlayer player;

    /**
     * Resource ids are looked up by name when the class is first loaded, so App.getContext must
     * already return a context at that point. getIdentifier yields 0 for a name it cannot find.
     */
    public static final int slideInSoundId = App.getContext().getResources().getIdentifier("action_menu_slide_in", "raw", App.getContext().getPackageName());
    public static final int coinSoundId = App.getContext().getResources().getIdentifier("coin_pop", "raw", App.getContext().getPackageName());
    public static final int confirmationSoundId = App.getContext().getResources().getIdentifier("confirmation", "raw", App.getContext().getPackageName());
    public static final int levelUpSoundId = App.getContext().getResources().getIdentifier("level_up", "raw", App.getContext().getPackageName());
    public static final int tapSoundId = App.getContext().getResources().getIdentifier("tap", "raw", App.getContext().getPackageName());

    /**
     * This is the only path that checks the setting before the tap sound; playTap itself always
     * plays.
     */
    public static void playTapIfEnabled(){
        if(SoundSettings.isSoundEnabled()){
            playTap();
        }
    }

    public static void playTap(){
        // A new player is created on every call and released when it is done; the field only
        // keeps the most recent one.
        player = MediaPlayer.create(App.getContext(), tapSoundId);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public static void playLevelUpIfEnabled(){
        if(SoundSettings.isSoundEnabled()){
            // Overwrites the shared field. A clip that is still playing keeps its own completion
            // listener and still releases itself.
            player = MediaPlayer.create(App.getContext(), levelUpSoundId);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public static void playConfirmationIfEnabled(){
        if(SoundSettings.isSoundEnabled()){
            player = MediaPlayer.create(App.getContext(), confirmationSoundId);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public static void playCoinIfEnabled(){
        if(SoundSettings.isSoundEnabled()){
            player = MediaPlayer.create(App.getContext(), coinSoundId);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    public static void playSlideInIfEnabled(){
        if(SoundSettings.isSoundEnabled()){
            player = MediaPlayer.create(App.getContext(), slideInSoundId);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
