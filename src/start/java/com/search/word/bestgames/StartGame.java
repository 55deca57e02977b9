/*
 * Runs the app in Robolectric from its launcher intent, opens the first pack, taps its first
 * puzzle and saves PNG pictures of the pack list and of the board. Its static helpers register the
 * game's sounds with the shadow MediaPlayer, launch the app, tap, let time pass and capture the
 * screen, and GameJobsTest uses them too. Native graphics mode makes the drawing real, so the
 * pictures hold real pixels. The qualifiers fix a 360 by 640 dp screen at xxhdpi density.
 */
package com.search.word.bestgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the game in its host, Robolectric, as a phone would: the manifest's launcher intent starts
 * App and the launcher activity. It then opens the first pack, taps its first puzzle and writes a
 * picture of the pack list and one of the board under target/. The host's part alone is done here:
 * the screen, the taps and the media that the host plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartGame {
    /**
     * Names of raw resources, each looked up by name at run time.
     */
    private static final String[] SOUNDS = {"action_menu_slide_in", "coin_pop", "confirmation", "level_up", "tap"};

    /** Tells the host's MediaPlayer of the game's sounds, which it knows nothing of otherwise. */
    public static void tellHostOfSounds() {
        Context app = RuntimeEnvironment.getApplication();
        for (String sound : SOUNDS) {
            // getIdentifier gives 0 for a name that has no raw resource.
            int id = app.getResources().getIdentifier(sound, "raw", app.getPackageName());
            // The shadow MediaPlayer needs media info for each data source it is asked to play;
            // each entry gives a 200 ms duration and no preparation delay, keyed by the package
            // name and resource id.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** The activity that the manifest's launcher intent names, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the manifest's main launcher activity and returns null
        // when there is none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Taps the given puzzle in the list, opening its pack first, as a finger would. */
    public static void tapPuzzle(Activity main, int pack, int puzzle) throws InterruptedException {
        ExpandableListView list = main.findViewById(R.id.lvPuzzles);
        // Rows of a collapsed group are not in the list at all, and an expansion only shows once
        // the list is laid out again.
        list.expandGroup(pack);
        layOut(main);
        // The flat position counts group and child rows together, while getChildAt counts only
        // rows on screen, hence the subtraction; a row scrolled out of view gives null.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pack, puzzle));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A moment passes: what the game's background threads (Glide's image loads) post back to the
     * main looper runs with what was queued there, and the screen lays itself out anew.
     */
    public static void layOut(Activity activity) throws InterruptedException {
        // Ten rounds of 20 ms, about 200 ms in all. The real sleep gives background threads time
        // to finish and post, and idleFor then runs what they posted while moving the looper's
        // clock on.
        for (int i = 0; i < 10; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A picture of what the activity shows. */
    public static Bitmap picture(Activity activity) throws InterruptedException {
        layOut(activity);
        View screen = activity.getWindow().getDecorView();
        // The layout above comes first, since createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static File save(Bitmap picture, String name) throws IOException {
        // The path is relative to the working directory; the target directory must exist, or
        // FileOutputStream throws.
        File file = new File("target", name).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        tellHostOfSounds();
        Activity main = launch();
        tapPuzzle(main, 0, 0);
        System.out.println("The pack list: " + save(picture(main), "pack-list.png"));

        // Unlike peek, this takes the intent off the shadow's queue; it is the intent the tap
        // started the board with.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The board activity is built from that same intent, so it receives the puzzle's extras.
        Activity board = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        System.out.println("The board: " + save(picture(board), "board.png"));
    }
}
