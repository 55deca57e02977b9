/*
 * Robolectric tests that play the game from its launcher, each checking one job. The jobs are the
 * pack list, opening a board, the hidden words, finding a word by drag or by hint, the clock,
 * pause, winning, the next puzzle, best times in the list, what outlives a restart, the sound
 * switch, the shop, the rate dialog and ads. The Play helper launches the app and drives the taps
 * and boards, and StartGame's helpers supply pictures and the passing of time. Screen size and
 * native graphics match StartGame, so pixel colours can be read from real pictures.
 */
package com.search.word.bestgames.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.search.word.bestgames.App;
import com.search.word.bestgames.R;
import com.search.word.bestgames.StartGame;
import com.search.word.bestgames.data.GameData;
import com.search.word.bestgames.data.StarDrawables;
import com.search.word.bestgames.game.AdManager;
import com.search.word.bestgames.util.ScreenSize;
import com.search.word.bestgames.util.SoundEffects;
import com.search.word.bestgames.util.SoundSettings;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

/** One test for each of the game's jobs, played from the launcher as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameJobsTest {
    /**
     * The extra the list hands the board for the first Animals puzzle; the board hides eight of
     * its ten words.
     */
    static final String FARM = "Animals,Farm,1,cow,pig,horse,sheep,goat,duck,hen,goose,donkey,rabbit";

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable itself, so tests can compare it by identity with the StarDrawables
     * constants.
     */
    static Object star(View row, int id) {
        return ((ImageView) row.findViewById(id)).getDrawable();
    }

    /** The sounds the game plays from now on, by resource id. */
    static List<ShadowMediaPlayer> sounds() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // The listener sees every player created after this call, so the list grows as sounds play
        // and its last entry is the latest sound.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> played.add(shadow));
        return played;
    }

    @Test
    public void startListsTheElevenPacks() throws Exception {
        Play play = Play.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ExpandableListView list = play.main.findViewById(R.id.lvPuzzles);
        assertEquals(11, list.getExpandableListAdapter().getGroupCount());
        View pack = list.getChildAt(0);
        assertEquals("Animals", text(pack, R.id.tvPackName));
        assertEquals("6 puzzles", text(pack, R.id.tvPuzzleTotal));
        assertNotNull(star(pack, R.id.ivType));
        // screenWidth is private in ScreenSize, so reflection reads it; after launch it must equal
        // the display width in pixels.
        Field width = ScreenSize.class.getDeclaredField("screenWidth");
        width.setAccessible(true);
        assertEquals(play.main.getResources().getDisplayMetrics().widthPixels, width.getInt(null));

        play.tap(0, 2);
        View puzzle = play.row(0, 2);
        assertEquals("Ocean", text(puzzle, R.id.tvPuzzleName));
        // A puzzle not yet played shows no best time and has starDrawable0 as its first star.
        assertEquals(View.GONE, puzzle.findViewById(R.id.tvBestTime).getVisibility());
        assertSame(StarDrawables.starDrawable0, star(puzzle, R.id.ivStarFirst));
    }

    @Test
    public void tappingAPuzzleOpensItsBoard() throws Exception {
        Play play = Play.launch();
        play.tap(0, 0);
        Intent intent = shadowOf(play.main).peekNextStartedActivityForResult().intent;
        // 1000 is the request code that MainActivity's onActivityResult checks for.
        assertEquals(1000, shadowOf(play.main).peekNextStartedActivityForResult().requestCode);
        assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FARM, intent.getStringExtra("PLAYING_BOARD"));
        assertEquals(0, intent.getIntExtra("PARENT_POS", -1));
        assertEquals(0, intent.getIntExtra("CHILD_POS", -1));
        assertEquals("", intent.getStringExtra("BEST_TIME"));
        assertNotEquals(((View) play.row(0, 1)).getBackground(), play.row(0, 0).getBackground());

        play.startBoard();
        assertEquals(8, play.game().getRemainingWords().size());
        // Remaining words are upper case, so the FARM words are upper-cased before the comparison.
        assertTrue(Arrays.asList(FARM.toUpperCase().split(",")).containsAll(play.game().getRemainingWords()));
    }

    @Test
    public void boardHidesEightWordsAndListsThem() throws Exception {
        Play play = Play.open(0, 0);
        List<String> words = play.game().getRemainingWords();
        for (int k = 0; k < 8; k++) {
            // The k-th word label shows the k-th remaining word, in the same order.
            assertEquals(words.get(k), play.board.letterViews.get(k).getText().toString());
        }
        for (char[] column : play.game().letterGrid) {
            // Every array of letterGrid holds 11 upper-case letters, so every cell has been
            // filled.
            assertTrue(new String(column).matches("[A-Z]{11}"));
        }
        // A fresh board in a fresh run shows 5 hints and 0 of 8 words found.
        assertEquals("5", play.board.hintCountView.getText().toString());
        assertEquals("0/8", play.board.foundCountView.getText().toString());
        assertNotNull(((ImageView) play.button(0)).getDrawable());
        assertNotNull(((ImageView) play.button(1)).getDrawable());
    }

    @Test
    public void draggingAcrossAWordFindsIt() throws Exception {
        Play play = Play.open(0, 0);
        List<ShadowMediaPlayer> played = sounds();
        String word = play.game().placedWords.get(0);
        int[] at = play.game().wordPositions[0];
        // cellBounds is indexed as the first index times 11 plus the second: at = {2, 3, ...}
        // gives entry 25.
        Rect first = play.game().cellBounds.get(at[0] * 11 + at[1]);
        int size = first.width();
        // The sample sits a quarter cell right of and below the centre, about 0.35 cell from the
        // centre line in any direction, so it falls inside a stroke 0.8 cells wide.
        int before = StartGame.picture(play.board).getPixel(first.centerX() + size / 4, first.centerY() + size / 4);

        // signum gives the one-step direction from start to end: with start (2, 3) and end (2, 7)
        // the drag goes to (2, 4), covering the first two letters.
        play.slide(at[0], at[1], at[0] + Integer.signum(at[2] - at[0]), at[1] + Integer.signum(at[3] - at[1]));
        assertEquals(word.substring(0, 2), play.board.currentWordView.getText().toString());
        play.find(0);

        assertEquals("1/8", play.board.foundCountView.getText().toString());
        assertFalse(play.game().getRemainingWords().contains(word));
        // A single background span marks the found word in its list label.
        assertEquals(1, ((Spanned) play.board.letterViews.get(0).getText()).getSpans(0, word.length(), BackgroundColorSpan.class).length);
        assertEquals(SoundEffects.coinSoundId, played.get(played.size() - 1).getSourceResId());
        Bitmap picture = StartGame.picture(play.board);
        assertNotEquals(before, picture.getPixel(first.centerX() + size / 4, first.centerY() + size / 4));
        // By the time of the second picture, the coin player has reached END.
        assertEquals(ShadowMediaPlayer.State.END, played.get(played.size() - 1).getState());
        assertEquals(1, play.board.currentWordView.getLayout().getLineCount());
    }

    /** The board's clock a second later. */
    static int aSecondLater(Play play) throws InterruptedException {
        // More than a second of real time passes, so a one-second clock ticks at least once;
        // layOut then runs what the timer posted.
        Thread.sleep(1100);
        StartGame.layOut(play.board);
        return play.board.getElapsedSeconds();
    }

    @Test
    public void timerCountsOnlyWhilePlaying() throws Exception {
        Play play = Play.open(0, 0);
        int start = play.board.getElapsedSeconds();
        assertTrue(aSecondLater(play) > start);

        play.button(0).performClick();
        // Pausing and resuming the activity while the pause screen is up must not start the clock
        // again.
        play.screen.pause().resume();
        int paused = play.board.getElapsedSeconds();
        assertEquals(paused, aSecondLater(play));

        play.board.pausedPlayButton.performClick();
        // After a win the clock holds at the winning time of 30, even across an activity pause and
        // resume.
        play.win(30);
        play.screen.pause().resume();
        assertEquals(30, aSecondLater(play));

        // Destroying the activity cancels the board's Timer, and java.util.Timer throws
        // IllegalStateException on schedule once it is cancelled.
        play.screen.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> play.board.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void pauseShowsThePausedBoardAndPlayReturns() throws Exception {
        Play play = Play.open(0, 0);
        play.button(0).performClick();
        assertEquals(View.VISIBLE, play.board.pausedBoard.getVisibility());
        assertEquals(View.GONE, play.board.playingBoard.getVisibility());

        play.board.pausedPlayButton.performClick();
        assertEquals(View.GONE, play.board.pausedBoard.getVisibility());
        assertEquals(View.VISIBLE, play.board.playingBoard.getVisibility());
        assertFalse(play.board.paused);
    }

    @Test
    public void aHintRevealsAChosenWordForAPoint() throws Exception {
        Play play = Play.open(0, 0);
        play.button(1).performClick();
        PopupWindow hints = play.game().hintPopup;
        assertTrue(hints.isShowing());
        ListView list = hints.getContentView().findViewById(R.id.lvHint);
        assertEquals(8, list.getAdapter().getCount());
        String word = (String) list.getAdapter().getItem(2);

        // Tapping the third hint reveals that word, counting it as found and costing one hint, so
        // 5 becomes 4.
        list.performItemClick(null, 2, 0);
        assertFalse(hints.isShowing());
        assertFalse(play.game().getRemainingWords().contains(word));
        assertEquals("1/8", play.board.foundCountView.getText().toString());
        assertEquals("4", play.board.hintCountView.getText().toString());

        play.button(1).performClick();
        assertTrue(hints.isShowing());
        // Cancelling closes the popup without spending a hint.
        hints.getContentView().findViewById(R.id.tvCancel).performClick();
        assertFalse(hints.isShowing());
        assertEquals("4", play.board.hintCountView.getText().toString());
    }

    @Test
    public void theLastWordWinsAndSavesTheTime() throws Exception {
        Play play = Play.open(0, 0);
        List<ShadowMediaPlayer> played = sounds();
        play.win(30);

        assertEquals(View.VISIBLE, play.board.wonBoard.getVisibility());
        assertEquals(View.GONE, play.board.playingBoard.getVisibility());
        // 30 seconds shows as minutes and seconds, 0:30.
        assertEquals("Time  0:30", play.board.timeCostView.getText().toString());
        assertSame(StarDrawables.starDrawable2, play.board.starThird.getDrawable());
        assertTrue(played.stream().anyMatch(sound -> sound.getSourceResId() == SoundEffects.levelUpSoundId));
        // The time is saved as a string in GameData's best times for pack 0, puzzle 0.
        assertEquals("30", GameData.load().getBestTimes().get(0).get(0));
    }

    @Test
    public void nextGameOpensTheNextPuzzle() throws Exception {
        Play play = Play.open(0, 0);
        play.win(30);
        play.board.nextButton.performClick();

        assertEquals(View.VISIBLE, play.board.playingBoard.getVisibility());
        // The next puzzle starts with a clean clock and found count.
        assertEquals(0, play.board.getElapsedSeconds());
        assertEquals("0/8", play.board.foundCountView.getText().toString());
        String jungle = "TIGER,MONKEY,PARROT,SNAKE,JAGUAR,GORILLA,TOUCAN,SLOTH,PYTHON,LEMUR";
        // The remaining words all come from the next puzzle's word list.
        assertTrue(Arrays.asList(jungle.split(",")).containsAll(play.game().getRemainingWords()));
        assertEquals(play.game().getRemainingWords().get(0), play.board.letterViews.get(0).getText().toString());
    }

    @Test
    public void homeShowsTheNewBestTimeInTheList() throws Exception {
        Play play = Play.open(0, 0);
        play.win(60);
        play.board.wonHomeButton.performClick();
        assertTrue(play.board.isFinishing());

        // Robolectric does not deliver results by itself, so the board's result is handed to the
        // launcher along with the intent that started the board.
        shadowOf(play.main).receiveResult(play.started.intent, shadowOf(play.board).getResultCode(), shadowOf(play.board).getResultIntent());
        assertTrue(play.main.isBestTimeUpdated());
        View row = play.row(0, 0);
        // 60 seconds shows as 1:0 in the list.
        assertEquals("Best time  1:0", text(row, R.id.tvBestTime));
        assertSame(StarDrawables.starDrawable3, star(row, R.id.ivStarSecond));
        assertSame(StarDrawables.starDrawable1, star(row, R.id.ivStarThird));
    }

    @Test
    public void bestTimesPointsSoundAndLaunchesOutliveARestart() throws Exception {
        Play play = Play.open(0, 0);
        play.button(1).performClick();
        ((ListView) play.game().hintPopup.getContentView().findViewById(R.id.lvHint)).performItemClick(null, 0, 0);
        play.win(60);
        ((CompoundButton) play.main.findViewById(R.id.cbSound)).setChecked(false);

        // The application's onCreate runs again before a second launch, so the checks below read
        // what the first run saved.
        RuntimeEnvironment.getApplication().onCreate();
        Play again = Play.launch();
        assertFalse(((CompoundButton) again.main.findViewById(R.id.cbSound)).isChecked());
        again.tap(0, 0);
        assertEquals("60", shadowOf(again.main).peekNextStartedActivityForResult().intent.getStringExtra("BEST_TIME"));
        assertEquals("Best time  1:0", text(again.row(0, 0), R.id.tvBestTime));
        again.startBoard();
        // A board has opened once in each run, so the count stored under LAUNCH_CNT is 2.
        assertEquals(2, again.board.getSharedPreferences(BoardActivity.PREFS_NAME, 0).getInt("LAUNCH_CNT", 0));
        // The hint spent in the first run stays spent.
        assertEquals(play.board.hintCountView.getText(), again.board.hintCountView.getText());
    }

    @Test
    public void theSoundSwitchTurnsSoundOff() throws Exception {
        Play play = Play.launch();
        CompoundButton sound = play.main.findViewById(R.id.cbSound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(SoundSettings.isSoundEnabled());
        // The switch updates both the in-memory setting and the stored preference.
        assertFalse(SoundSettings.readSoundEnabledPref());

        List<ShadowMediaPlayer> played = sounds();
        play.tap(0, 0);
        play.startBoard();
        play.find(0);
        // With sound off, no MediaPlayer is created at all while a word is found.
        assertTrue(played.isEmpty());
    }

    @Test
    public void theShopShowsItsItemsAndCloses() throws Exception {
        Play play = Play.open(0, 0);
        play.button(0).performClick();
        // The shop is opened with the board paused.
        play.board.findViewById(R.id.ivShop).performClick();
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shop.isShowing());
        assertNotNull(shop.findViewById(R.id.ivHint30));
        assertNotNull(shop.findViewById(R.id.ivRmAd));
        assertNotNull(shop.findViewById(R.id.ivHint90));

        shop.findViewById(R.id.ivHintShopClose).performClick();
        assertFalse(shop.isShowing());
    }

    @Test
    public void theRateDialogSendsFeedbackMail() throws Exception {
        Play play = Play.launch();
        // A launch count of 4 is stored before the board opens; with it, winning brings up the
        // rate dialog.
        play.main.getSharedPreferences(BoardActivity.PREFS_NAME, 0).edit().putInt("LAUNCH_CNT", 4).commit();
        play.tap(0, 0);
        play.startBoard();
        play.win(30);

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(play.board.getString(R.string.rt_message), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button starts a feedback mail, which only appears once the posted work has
        // run.
        StartGame.layOut(play.board);
        Intent mail = shadowOf(play.board).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void adsRunThroughTheirStandIns() throws Exception {
        Play play = Play.open(0, 0);
        assertTrue(play.board.topAdContainer.getChildAt(0) instanceof AdView);
        assertTrue(play.board.pausedAdContainer.getChildAt(0) instanceof AdView);
        assertTrue(play.board.wonAdContainer.getChildAt(0) instanceof AdView);
        // The top banner has been laid out with a height.
        assertTrue(play.board.topAdContainer.getHeight() > 0);
        // The board showed the loaded interstitial on opening; its close listener loaded another.
        assertTrue(AdManager.getInterstitial().isLoaded());
        AdManager.getInterstitial().show();
        // Showing the interstitial uses it up; after layOut another one has loaded.
        assertFalse(AdManager.getInterstitial().isLoaded());
        StartGame.layOut(play.board);
        assertTrue(AdManager.getInterstitial().isLoaded());
    }
}
