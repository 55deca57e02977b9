/*
 * Checks the game's rules under Robolectric with native graphics on a 360×640 dp xxhdpi phone
 * screen. Pure helpers such as WordGrid, DirectionCalculator, CellRectFactory and WordListLoader
 * are called directly. Board behaviour goes through Play, which launches MainActivity and opens a
 * BoardActivity from the intent it starts, or through openWithBestTime, which builds a board from
 * a hand-made intent. Some tests change process-wide state: the default Locale and TimeZone, the
 * static BoardActivity.adLimitReached and the shadowed active network. restore puts the first
 * three back after every test, and network hands back the old network so the caller can reset it.
 * StartGame.layOut runs after each step that rebuilds views and before cells are touched.
 */
package com.search.word.bestgames.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.search.word.bestgames.R;
import com.search.word.bestgames.StartGame;
import com.search.word.bestgames.data.GameData;
import com.search.word.bestgames.data.StarDrawables;
import com.search.word.bestgames.game.AdManager;
import com.search.word.bestgames.game.AwardPoints;
import com.search.word.bestgames.game.WordGrid;
import com.search.word.bestgames.util.CellRectFactory;
import com.search.word.bestgames.util.DirectionCalculator;
import com.search.word.bestgames.util.SoundSettings;
import com.search.word.bestgames.util.WordListLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The rules that the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameRulesTest {
    /**
     * JUnit makes a new instance for each test, so these hold the defaults as they were before
     * that test, ready for restore.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        // The flag is static and outlives the activity, so without this the true value set by
        // theInterstitialRetriesThreeTimesThenStops would carry into later tests.
        BoardActivity.adLimitReached = false;
    }

    /**
     * Opens pack 0, puzzle 0 of GameJobsTest.FARM with a BEST_TIME extra of the caller's choosing,
     * so a win can be measured against a best time that was never saved.
     */
    static Play openWithBestTime(String bestTime) throws Exception {
        Play play = Play.launch();
        play.started = null;
        Intent intent = new Intent(play.main, BoardActivity.class)
                .putExtra("PLAYING_BOARD", GameJobsTest.FARM).putExtra("PARENT_POS", 0)
                .putExtra("CHILD_POS", 0).putExtra("BEST_TIME", bestTime);
        // setup() takes the activity through create, start and resume, and layOut follows so that
        // cell bounds exist before any touch.
        play.screen = Robolectric.buildActivity(BoardActivity.class, intent).setup();
        play.board = play.screen.get();
        StartGame.layOut(play.board);
        return play;
    }

    /**
     * Converts sp to pixels with the app's display metrics; under xxhdpi (density 3, font scale 1)
     * sp(16) is 48 px, the value the text-size tests expect.
     */
    static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /** Sets the network the device has, handing back the one it had. */
    static NetworkInfo network(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo had = manager.getActiveNetworkInfo();
        // Passing null makes getActiveNetworkInfo give null, which Chartboost.cacheRewardedVideo
        // treats as no network and reports as INTERNET_UNAVAILABLE.
        shadowOf(manager).setActiveNetworkInfo(network);
        return had;
    }

    @Test
    public void eachPlacedWordReadsFromItsStartToItsEnd() {
        // Ten words, two more than the eight a grid takes, so the cap applies on every round.
        List<String> words = Arrays.asList("COW", "PIG", "HORSE", "SHEEP", "GOAT", "DUCK", "HEN", "GOOSE", "DONKEY", "RABBIT");
        // Each round builds a fresh WordGrid, so the check must hold for twenty generations, not
        // just one.
        for (int round = 0; round < 20; round++) {
            WordGrid wordGrid = new WordGrid();
            char[][] grid = wordGrid.generate(words);
            assertEquals(8, wordGrid.getPlacedWords().size());
            for (int k = 0; k < 8; k++) {
                // A placement row is {startX, startY, endX, endY}, indexing grid[x][y] as the read
                // loop does.
                int[] at = wordGrid.getPlacements()[k];
                // signum turns the span into a step of -1, 0 or 1 per axis: a start of (2,7) and
                // end of (5,4) give dx=1, dy=-1.
                int dx = Integer.signum(at[2] - at[0]), dy = Integer.signum(at[3] - at[1]);
                StringBuilder read = new StringBuilder();
                // The loop stops one step past the end. The length check lets a one-cell placement
                // such as (3,3,3,3), whose step is 0,0, read its single letter instead of stopping
                // before it starts.
                for (int x = at[0], y = at[1]; read.length() == 0 || x != at[2] + dx || y != at[3] + dy; x += dx, y += dy) {
                    read.append(grid[x][y]);
                }
                assertEquals(wordGrid.getPlacedWords().get(k), read.toString());
            }
        }
    }

    @Test
    public void shortWordListsPlaceEachWordOnceAndLongOnesPlaceEight() {
        List<String> few = Arrays.asList("COW", "PIG", "HEN");
        WordGrid wordGrid = new WordGrid();
        wordGrid.generate(few);
        assertEquals(3, wordGrid.getPlacedWords().size());
        assertTrue(wordGrid.getPlacedWords().containsAll(few));
        // A list of 201 identical entries still yields eight placements, so a long list is capped
        // at eight even when every entry is the same word.
        wordGrid.generate(Collections.nCopies(201, "GOAT"));
        assertEquals(8, wordGrid.getPlacedWords().size());
    }

    @Test
    public void directionsRunAlongTheEightLinesOnly() {
        Point from = new Point(5, 5);
        // Each row is {x, y, expected direction} from (5,5): +x gives 1, +y 2, -x 3, -y 4, then
        // (+,+) 5, (+,-) 6, (-,+) 7, (-,-) 8. The same point and the off-line offsets (3,-2) and
        // (1,2) give 0.
        int[][] ends = {{8, 5, 1}, {5, 8, 2}, {2, 5, 3}, {5, 2, 4}, {8, 8, 5}, {8, 2, 6}, {2, 8, 7}, {2, 2, 8}, {5, 5, 0}, {8, 3, 0}, {6, 7, 0}};
        for (int[] end : ends) {
            assertEquals(end[2], DirectionCalculator.directionBetween(from, new Point(end[0], end[1])));
        }
    }

    @Test
    public void cellRectsShrinkInsideTheGridOnly() {
        // cellRect reads the static cellInset, so it is set first; with 2, the cell 0..40 becomes
        // 2..38 on both axes.
        WordSearchBoardController.cellInset = 2;
        assertEquals(new Rect(2, 2, 38, 38), CellRectFactory.cellRect(0, 0, 40, 40));
        // The first argument (0 to 10) decides top and bottom and the second decides left and
        // right. A side on the board's edge keeps its full extent: row 0 keeps its top and column
        // 10 keeps its right. Index 11, past the last one, insets all four sides like an inner
        // cell.
        assertEquals(new Rect(0, 0, 37, 37), CellRectFactory.insetRect(0, 0, 3, 0, 0, 40, 40));
        assertEquals(new Rect(3, 0, 37, 37), CellRectFactory.insetRect(0, 5, 3, 0, 0, 40, 40));
        assertEquals(new Rect(3, 0, 40, 37), CellRectFactory.insetRect(0, 10, 3, 0, 0, 40, 40));
        assertEquals(new Rect(0, 3, 37, 37), CellRectFactory.insetRect(5, 0, 3, 0, 0, 40, 40));
        assertEquals(new Rect(3, 3, 40, 40), CellRectFactory.insetRect(10, 10, 3, 0, 0, 40, 40));
        assertEquals(new Rect(3, 3, 37, 37), CellRectFactory.insetRect(5, 5, 3, 0, 0, 40, 40));
        assertEquals(new Rect(3, 3, 37, 37), CellRectFactory.insetRect(11, 11, 3, 0, 0, 40, 40));
    }

    @Test
    public void theLoaderGroupsLinesByTheirFirstField() {
        // Packs come out in first-seen order B, A, C. " C " is trimmed to C, each name is the
        // second field, and the trailing newline adds no empty pack.
        String lines = "B,one,1,x\nA,two,2,y\nB,three,3,z\n C ,four,4,w\n";
        List<String> packs = new ArrayList<>();
        List<List<String>> names = new ArrayList<>(), records = new ArrayList<>();
        WordListLoader.loadWords(new ByteArrayInputStream(lines.getBytes()), packs, names, records);
        assertEquals(Arrays.asList("B", "A", "C"), packs);
        assertEquals(Arrays.asList(Arrays.asList("one", "three"), Collections.singletonList("two"), Collections.singletonList("four")), names);
        // records keeps each pack's whole lines in file order, not just their names.
        assertEquals(Arrays.asList("B,one,1,x", "B,three,3,z"), records.get(0));
    }

    @Test
    public void gameDataComesBackAsSaved() throws Exception {
        Play.launch();
        // Best times are indexed [pack][puzzle]. Setting pack 10, puzzle 5 to 42 means a changed
        // value, not only the defaults, must survive the save and the load.
        GameData.getInstance().getBestTimes().get(10).set(5, "42");
        assertTrue(GameData.save());
        GameData loaded = GameData.load();
        assertEquals(GameData.getInstance().getPackNames(), loaded.getPackNames());
        assertEquals(GameData.getInstance().getBestTimes(), loaded.getBestTimes());
        assertEquals(GameData.getInstance().getBoards(), loaded.getBoards());
        assertEquals(GameData.getInstance().getPuzzleNames(), loaded.getPuzzleNames());
        assertEquals(11, loaded.getBestTimes().size());
    }

    @Test
    public void pointsStartAtFiveRiseToNineAndAreUsed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AwardPoints points = new AwardPoints();
        points.init(activity);
        // A first init gives five points.
        assertEquals(5, points.getPoints());
        for (int i = 0; i < 6; i++) {
            points.addPoint();
        }
        // Six additions would reach 11 from 5, but the count stops at 9.
        assertEquals(9, points.getPoints());
        points.usePoint();
        // A second AwardPoints initialised on the same activity does not put the count back to
        // five, so after the first launch init keeps what was stored.
        new AwardPoints().init(activity);
        assertEquals(8, points.getPoints());
        // Eight uses take the count from 8 to 0, and hasPoints is false at 0.
        for (int i = 0; i < 8; i++) {
            points.usePoint();
        }
        assertFalse(points.hasPoints());
    }

    @Test
    public void theClickHintComesOnTheThirdCount() {
        // A fresh count starts below the threshold, two increments stay below it, and the third
        // reaches it.
        assertFalse(SoundSettings.shouldShowClickHint());
        SoundSettings.incrementClickHintCount();
        SoundSettings.incrementClickHintCount();
        assertFalse(SoundSettings.shouldShowClickHint());
        SoundSettings.incrementClickHintCount();
        assertTrue(SoundSettings.shouldShowClickHint());
    }

    @Test
    public void starsFallEveryTwentyFiveSeconds() throws Exception {
        Play play = Play.open(0, 0);
        // Each star shows 0 to 3 and fills first to third, nine steps in all, and one step is lost
        // per whole 25 s. 110 s loses floor(110/25)=4, leaving 5 as 3,2,0; 210 s leaves 1 as
        // 1,0,0; 25 s leaves 8. A time of 0, or an empty row time, shows no stars rather than
        // nine.
        String[] times = {"24", "300", "25", "110", "210", ""};
        Object[][] stars = {
                {StarDrawables.starDrawable3, StarDrawables.starDrawable3, StarDrawables.starDrawable3},
                {StarDrawables.starDrawable0, StarDrawables.starDrawable0, StarDrawables.starDrawable0},
                {StarDrawables.starDrawable3, StarDrawables.starDrawable3, StarDrawables.starDrawable2},
                {StarDrawables.starDrawable3, StarDrawables.starDrawable2, StarDrawables.starDrawable0},
                {StarDrawables.starDrawable1, StarDrawables.starDrawable0, StarDrawables.starDrawable0},
                {StarDrawables.starDrawable0, StarDrawables.starDrawable0, StarDrawables.starDrawable0}};
        List<String> names = Collections.nCopies(times.length, "puzzle");
        PuzzleListAdapter adapter = new PuzzleListAdapter(play.main, Collections.singletonList("pack"),
                Collections.singletonList(names), Collections.singletonList(Arrays.asList(times)));
        int[] seconds = {24, 300, 25, 110, 210, 0};
        View row = null;
        for (int i = 0; i < times.length; i++) {
            // The previous row is passed back as convertView, so getChildView must reset all three
            // stars on a reused view.
            row = adapter.getChildView(0, i, false, row, null);
            play.board.elapsedSeconds = seconds[i];
            play.board.updateStars();
            int[] ids = {R.id.ivStarFirst, R.id.ivStarSecond, R.id.ivStarThird};
            ImageView[] won = {play.board.starFirst, play.board.starSecond, play.board.starThird};
            for (int s = 0; s < 3; s++) {
                assertSame(stars[i][s], ((ImageView) row.findViewById(ids[s])).getDrawable());
                assertSame(stars[i][s], won[s].getDrawable());
            }
        }
        // 225 is exactly 9×25, the last step, so the first star is already empty there.
        play.board.elapsedSeconds = 225;
        play.board.updateStars();
        assertSame(StarDrawables.starDrawable0, play.board.starFirst.getDrawable());
    }

    @Test
    public void aPackPastTheIconsShowsNone() throws Exception {
        Play play = Play.launch();
        PuzzleListAdapter adapter = new PuzzleListAdapter(play.main, Collections.nCopies(12, "pack"),
                Collections.nCopies(12, Collections.singletonList("puzzle")), Collections.nCopies(12, Collections.singletonList("")));
        // Of twelve packs, group 10 has a type icon and group 11 has none.
        assertNotNull(GameJobsTest.star(adapter.getGroupView(10, false, null, null), R.id.ivType));
        assertNull(GameJobsTest.star(adapter.getGroupView(11, false, null, null), R.id.ivType));
    }

    @Test
    public void onlyAStrictlyFasterTimeIsKept() throws Exception {
        // A time equal to the best is not a record: WIN_BEST_TIME is empty and load gives null
        // because nothing was saved. One second faster is returned and saved at [0][0].
        Play play = openWithBestTime("95");
        play.win(95);
        assertEquals(Collections.emptyList(), play.game().getResultIntent().getStringArrayListExtra("WIN_BEST_TIME"));
        assertNull(GameData.load());

        play = openWithBestTime("95");
        play.win(94);
        assertEquals(Collections.singletonList("94"), play.game().getResultIntent().getStringArrayListExtra("WIN_BEST_TIME"));
        assertEquals("94", GameData.load().getBestTimes().get(0).get(0));
    }

    @Test
    public void nextGameGoesOnToTheNextPackAndWraps() throws Exception {
        // After pack 0, puzzle 5, next goes to the first puzzle of pack 1, whose remaining words
        // must all come from the fruit list.
        Play play = Play.open(0, 5);
        play.win(30);
        play.board.nextButton.performClick();
        // Next rebuilds the board, so it is laid out again before its indexes and words are read.
        StartGame.layOut(play.board);
        assertEquals(1, play.game().levelIndex);
        assertEquals(0, play.game().childIndex);
        assertTrue(Arrays.asList("APPLE,BANANA,CHERRY,GRAPE,LEMON,MANGO,ORANGE,PEACH,PEAR,PLUM".split(",")).containsAll(play.game().getRemainingWords()));

        // The indexes are set directly, without reopening, to make this win the last puzzle of the
        // last pack (10, 5); next then wraps to 0, 0.
        play.game().levelIndex = 10;
        play.game().childIndex = 5;
        play.win(30);
        play.board.nextButton.performClick();
        assertEquals(0, play.game().levelIndex);
        assertEquals(0, play.game().childIndex);
    }

    @Test
    public void pathsThatSpellNoWordBendOrLeaveTheBoardFindNothing() throws Exception {
        Play play = Play.open(0, 0);
        int[] at = play.game().wordPositions[0];
        int dx = Integer.signum(at[2] - at[0]), dy = Integer.signum(at[3] - at[1]);
        // Two cells from a word's first letter stop short of the whole word.
        play.drag(at[0], at[1], at[0] + dx, at[1] + dy);

        play.slide(at[0], at[1], at[0] + dx, at[1] + dy);
        // One cell along one axis and two along the other is off every line; the sign choices keep
        // the bend inside the 0..10 board.
        int bendX = at[0] + (at[0] < 5 ? 1 : -1), bendY = at[1] + (at[1] < 5 ? 2 : -2);
        play.touch(MotionEvent.ACTION_MOVE, bendX, bendY);
        play.touch(MotionEvent.ACTION_UP, bendX, bendY);

        play.slide(at[0], at[1], at[2], at[3]);
        // A move to raw pixel (10, 5), given directly rather than by cell, must clear the word on
        // show, so the later lift on the last letter finds nothing.
        play.board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 5, 0));
        assertEquals("", play.board.currentWordView.getText().toString());
        play.touch(MotionEvent.ACTION_UP, at[2], at[3]);

        assertEquals("0/8", play.board.foundCountView.getText().toString());
        assertEquals(8, play.game().getRemainingWords().size());
    }

    @Test
    public void withoutPointsHintsComeFromVideosThenInterstitialsElseANetworkError() throws Exception {
        Play play = Play.launch();
        // These are written before the board opens, so AwardPoints starts from ap 0 with
        // first_launch already passed, not from the five of a first launch.
        play.main.getSharedPreferences("award_point_table", 0).edit().putBoolean("first_launch", false).putInt("ap", 0).commit();
        play.tap(0, 0);
        play.startBoard();
        // Index 1 is the hint button; index 0 is pause.
        View hint = play.button(1);

        // With no points, a click earns a hint by a rewarded video, which
        // Chartboost.showRewardedVideo completes at once, and a popup shows the reward text.
        hint.performClick();
        assertEquals("1", play.board.hintCountView.getText().toString());
        TextView reward = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(play.board.getString(R.string.reward), reward.getText().toString());
        // With a hint in hand, the click opens the word list, and picking row 0 spends the hint.
        hint.performClick();
        ListView words = play.game().hintPopup.getContentView().findViewById(R.id.lvHint);
        words.performItemClick(null, 0, 0);
        assertEquals("0", play.board.hintCountView.getText().toString());

        hint.performClick();
        assertEquals("1", play.board.hintCountView.getText().toString());
        hint.performClick();
        words = play.game().hintPopup.getContentView().findViewById(R.id.lvHint);
        words.performItemClick(null, 0, 0);

        // Without a network no ad can load, so an error popup titled ad_error_hint shows and the
        // count stays 0.
        NetworkInfo connected = network(null);
        hint.performClick();
        TextView error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvTitle);
        assertEquals(play.board.getString(R.string.ad_error_hint), error.getText().toString());
        assertEquals("0", play.board.hintCountView.getText().toString());

        network(connected);
        // The network is back, and the board is laid out again before hints are earned this way.
        StartGame.layOut(play.board);
        hint.performClick();
        hint.performClick();
        play.game().hintPopup.getContentView().<ListView>findViewById(R.id.lvHint).performItemClick(null, 0, 0);
        // Once the hint has been used, the next click shows a dialog with rt_message2.
        hint.performClick();
        AlertDialog removal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(play.board.getString(R.string.rt_message2), shadowOf(removal).getMessage().toString());
        // Its negative button opens a web view intent and blocks ads, after which the hint count
        // is hidden.
        removal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartGame.layOut(play.board);
        assertEquals(Intent.ACTION_VIEW, shadowOf(play.board).getNextStartedActivity().getAction());
        assertTrue(play.board.isAdsBlocked());
        assertEquals(View.GONE, play.board.hintCountView.getVisibility());

        // With ads blocked, a click opens the word list straight away: a pick removes one
        // remaining word and the hint count stays 0.
        hint.performClick();
        int left = play.game().getRemainingWords().size();
        play.game().hintPopup.getContentView().<ListView>findViewById(R.id.lvHint).performItemClick(null, 0, 0);
        assertEquals(left - 1, play.game().getRemainingWords().size());
        assertEquals(0, play.game().getHintCount());
    }

    @Test
    public void adPromptsFollowLaunchesWinsAndLocale() throws Exception {
        BoardActivity board = Play.open(0, 0).board;
        Locale.setDefault(Locale.US);
        // en_US counts as excluded and fr_CA does too, but pt_CA under Denver time does not.
        assertTrue(board.isExcludedLocale());
        assertFalse(board.isRestrictedRegion());
        assertTrue(board.isRecentReturnUser());
        Locale.setDefault(new Locale("pt", "CA"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Denver"));
        assertFalse(board.isExcludedLocale());
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertTrue(board.isExcludedLocale());
        Locale.setDefault(new Locale("ru", "RU"));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        // ru_RU under Moscow time gives false for all three checks, which is why the cases below
        // use it as the unrestricted locale.
        assertFalse(board.isExcludedLocale() || board.isRestrictedRegion() || board.isRecentReturnUser());
        Locale.setDefault(Locale.GERMANY);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        assertTrue(board.isRestrictedRegion());
        assertTrue(board.isRecentReturnUser());
        // A run_time stored 1,800,000 ms (30 minutes) back makes isRecentReturnUser false even
        // under the German locale.
        board.getSharedPreferences(BoardActivity.PREFS_NAME, 0).edit().putLong("run_time", System.currentTimeMillis() - 1800000L).commit();
        assertFalse(board.isRecentReturnUser());

        // {launch, win, FLAG_TWO, restricted, prompts}
        int[][] cases = {{1, 1, 0, 0, 1}, {1, 2, 0, 0, 0}, {1, 3, 0, 0, 1}, {1, 1, 0, 1, 0}, {1, 3, 0, 1, 1},
                {5, 1, 0, 1, 1}, {3, 1, 0, 0, 1}, {3, 3, 1, 0, 1}, {3, 2, 1, 0, 0}, {11, 1, 0, 0, 1}};
        // Only the locale changes per case; the zone stays Berlin and run_time stays 30 minutes
        // back. The row is the assertion message, so a failure names its case. Even win counts
        // never prompt here, and in the restricted locale the first win of the first launch does
        // not prompt while the third does.
        for (int[] c : cases) {
            Locale.setDefault(c[3] == 1 ? Locale.GERMANY : new Locale("ru", "RU"));
            board.getSharedPreferences(BoardActivity.PREFS_NAME, 0).edit().putInt("LAUNCH_CNT", c[0]).putBoolean("FLAG_TWO", c[2] == 1).commit();
            board.winCount = c[1];
            assertEquals(Arrays.toString(c), c[4] == 1, board.shouldShowAd());
        }
        // adblk set to true stops the prompt whatever the launch and win counts.
        board.getSharedPreferences(BoardActivity.PREFS_NAME, 0).edit().putBoolean("adblk", true).commit();
        assertFalse(board.shouldShowAd());
    }

    @Test
    public void theInterstitialRetriesThreeTimesThenStops() throws Exception {
        Play play = Play.open(0, 0);
        // The listener is a private field of InterstitialAd, so reflection reads the one
        // AdManager's interstitial was given.
        Field field = InterstitialAd.class.getDeclaredField("listener");
        field.setAccessible(true);
        AdListener listener = (AdListener) field.get(AdManager.getInterstitial());
        for (int failure = 0; failure < 3; failure++) {
            listener.onAdFailedToLoad(2);
        }
        // Three failures leave the limit unreached and the fourth reaches it, so at most three
        // failures are retried.
        assertFalse(BoardActivity.adLimitReached);
        listener.onAdFailedToLoad(2);
        assertTrue(BoardActivity.adLimitReached);
    }

    @Test
    public void textSizesFollowThePhoneScreen() throws Exception {
        Play play = Play.open(0, 0);
        // The delta of 0.01 allows float rounding in the pixel sizes: 16, 14 and 8 sp on the
        // phone.
        assertEquals(sp(16), ((TextView) play.row(0, 0).findViewById(R.id.tvPuzzleName)).getTextSize(), 0.01);
        assertEquals(sp(14), play.board.wordView1.getTextSize(), 0.01);
        assertEquals(sp(8), play.board.hintCountView.getTextSize(), 0.01);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-large-mdpi")
    public void textSizesFollowTheTabletScreen() throws Exception {
        Play play = Play.open(0, 0);
        assertEquals(sp(18), ((TextView) play.row(0, 0).findViewById(R.id.tvPuzzleName)).getTextSize(), 0.01);
        assertEquals(sp(22), play.board.wordView1.getTextSize(), 0.01);
        assertEquals(sp(13), play.board.hintCountView.getTextSize(), 0.01);
    }
}
