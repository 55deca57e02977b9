/*
 * Runs one word-search play screen: it builds the word list below a square board and a stats panel
 * above it, sends touches inside the board to a WordSearchBoardController, and takes back the
 * controller's calls that update labels, counts and the win screen. A one-second Timer, posted to
 * the main thread, counts elapsed seconds while the paused flag is false, and that count picks the
 * star drawables and the time shown when a level is won. Three banner ads, an interstitial with
 * limited retries, and Chartboost lifecycle calls run alongside the game. Launch counts, milestone
 * flags and locale checks kept in SharedPreferences decide after each win whether to show a rating
 * or ad-removal prompt. onCreate must call bindViews, initGame and startNewGame in that order,
 * since each uses fields the previous one sets.
 */
package com.search.word.bestgames.wordsearch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.search.word.bestgames.R;
import com.search.word.bestgames.game.AdManager;
import com.search.word.bestgames.data.Colors;
import com.search.word.bestgames.data.ExtraColors;
import com.search.word.bestgames.data.StarDrawables;
import com.search.word.bestgames.util.DisplayInfo;
import com.search.word.bestgames.util.Logger;
import com.search.word.bestgames.util.SoundEffects;
import com.search.word.bestgames.widget.WordTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class BoardActivity extends BaseGameActivity {

    /**
     * Holds the square board and, added at run time, the word grid and the stats panel; it is
     * hidden while the paused or won board shows.
     */
    RelativeLayout playingBoard;

    /**
     * wordView1 to wordView8 are created together in setupWordGrid and stay null until then;
     * resetWordColors and updateWordLabels test only wordView1 for null and rely on all eight
     * being set at once.
     */
    TextView wordView1;
    TextView wordView2;
    TextView wordView3;
    TextView wordView4;
    TextView wordView5;
    TextView wordView6;
    TextView wordView7;
    TextView wordView8;
    ImageView nextButton;

    RelativeLayout pausedBoard;
    ImageView pausedHomeButton;
    ImageView pausedPlayButton;

    RelativeLayout wonBoard;
    TextView timeCostView;
    TextView timeView;
    TextView timerView;
    TextView hintCountView;
    TextView foundCountView;
    /**
     * Like hintCountView, timerView, timeView and foundCountView, this is assigned only in
     * buildPausedLayout, which runs from a posted Runnable after the first layout pass.
     */
    WordTextView currentWordView;
    FrameLayout topAdContainer;
    FrameLayout pausedAdContainer;
    FrameLayout wonAdContainer;
    ImageView wonHomeButton;

    ImageView starFirst;
    ImageView starSecond;
    ImageView starThird;

    AdView topAdView;
    AdView pausedAdView;
    AdView wonAdView;

    /**
     * The eight word views in creation order; a view's index here fixes its cell in the grid and
     * its pale highlight color in markWordFound.
     */
    List<TextView> letterViews;

    /**
     * Set on ACTION_DOWN and cleared on the first move, so the slide sound plays once per drag.
     */
    boolean touching;
    private InterstitialAd interstitial;
    /**
     * Starts true so nothing is counted before onResume; tickTimer adds seconds only while this is
     * false.
     */
    boolean paused = true;
    /**
     * boardTopY and boardBottomY bound the square board in screen Y and are set by
     * computeDimensions; while both are still 0, every touch falls outside the range.
     */
    float boardTopY = 0;
    float boardBottomY;
    /**
     * Seconds of unpaused play in the current level; resetElapsed sets it back to 0 when
     * onNextGame starts the next level.
     */
    int elapsedSeconds;
    Timer timer;
    /**
     * Levels won in this activity instance. showWonBoard increments it before calling
     * shouldShowAd, so the first win of a launch is checked as 1.
     */
    int winCount;
    /**
     * Null until initGame assigns it, so isAdsBlocked, shouldShowAd and the dialogs must not run
     * earlier.
     */
    private SharedPreferences prefs;
    int screenWidth;
    int screenHeight;
    /**
     * Name of the private SharedPreferences file that holds LAUNCH_CNT, run_time, the milestone
     * flags and adblk.
     */
    public static String PREFS_NAME = "user_setting";

    /**
     * Per instance, so it is false at the start of each launch; it is set when a prompt fires on a
     * milestone launch, so that a second prompt can follow at a later win in the same session.
     */
    boolean adPending;
    /**
     * Static, so once set it stays set for the rest of the process; this class only ever sets it
     * to true.
     */
    static boolean adLimitReached = false;
    /**
     * Per instance, so each launch creates the hint popup again on its first use.
     */
    boolean firstHint = true;

    public static String AD_UNIT_TOP= "YOUR_AD_UNIT_ID_TOP";
    public static String AD_UNIT_PAUSED= "YOUR_AD_UNIT_ID_PAUSED";
    public static String AD_UNIT_WON= "YOUR_AD_UNIT_ID_WON";
    public static String AD_UNIT_EXTRA= "YOUR_AD_UNIT_ID_EXTRA";

    public static String emptyTextFirst="";
    public static String emptyTextSecond="";

    /**
     * Created in initGame; touch, hint, level and result calls all go through it.
     */
    WordSearchBoardController boardController;

    /**
     * Takes the interstitial from AdManager, attaches a listener that retries failed loads and
     * grants a pending hint reward on close, then tries to show the ad at once.
     */
    private void initInterstitial() {
        interstitial = AdManager.getInterstitial();
        interstitial.setAdListener(new AdListener() {

            // Counts consecutive load failures and is reset by a successful load. With the
            // greater-than-3 check, failures one to three each schedule a retry, and the fourth
            // sets adLimitReached, clears the count and schedules nothing.
            private int failureCount = 0;

            @Override
            public void onAdLoaded() {
                failureCount = 0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failureCount++;
                if (failureCount > 3) {
                    adLimitReached = true;
                    failureCount = 0;
                    return;
                }

                // retry loading after ten seconds
                Timer retryTimer = new Timer();
                retryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The one retry is done, so the timer's thread ends.
                        retryTimer.cancel();
                        // The TimerTask runs on the timer's own thread, so runOnUiThread moves the
                        // load to the main thread, where the other ad calls in this class run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitial();
                            }
                        });
                    }
                }, 10000);
            }

            @Override
            public void onAdClosed() {
                // If the controller has a hint waiting on this ad, closing the ad grants the
                // reward; the reload then readies the next interstitial.
                if (boardController.isPendingAdHint()) {
                    boardController.onRewardEarned();
                }
                loadInterstitial();
            }
        });
        showInterstitialIfReady();
    }

    /**
     * A default request with no targeting, shared by the three banners and the interstitial.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    private void loadInterstitial() {
        interstitial.loadAd(buildAdRequest());
    }

    /**
     * Runs once per onCreate through initGame, so LAUNCH_CNT is 1 during the first launch when the
     * file is empty. It also stamps run_time with the current time. commit writes the values
     * before it returns.
     */
    private void incrementLaunchCount() {
        SharedPreferences.Editor editor = prefs.edit();
        int launchCount = prefs.getInt("LAUNCH_CNT", 0);
        launchCount = launchCount + 1;
        editor.putInt("LAUNCH_CNT", launchCount);
        editor.putLong("run_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Users for whom isRecentReturnUser is false get the ad-removal dialog and the rest get the
     * rating dialog. In an excluded locale isRecentReturnUser is always true, so those users
     * always see the rating dialog.
     */
    private void showLaunchPrompt() {
        if (!isRecentReturnUser()) {
            showAdRemovalDialog();
        } else {
            showRateDialog();
        }
    }

    private void showRateDialog() {
        // The neutral button sends feedback by email and the negative button opens the store
        // rating; the positive button, labelled rt_cancel, has a null listener and only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BoardActivity.this).setTitle(getResources().getString(R.string.rt_title)).setMessage(getResources().getString(R.string.rt_message));
        builder.setNeutralButton(getResources().getString(R.string.rt_fb), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendSupportEmail();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.rt_rt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openStoreRating();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
        builder.show();
    }

    private void sendSupportEmail() {
        // ACTION_SENDTO with a mailto URI matches only apps that handle mailto; if none is
        // installed, startActivity throws ActivityNotFoundException, which this method does not
        // catch.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:support@wordsearch.example"));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "WordSearch Support");
        mailIntent.putExtra(Intent.EXTRA_TEXT, "Edit My Suggestion");
        startActivity(mailIntent);
    }

    /**
     * This targets the Play Store app directly when it resolves the market URI. Otherwise the web
     * URL opens in whatever handles it.
     */
    private void openStoreRating() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which are the
        // ones startActivity can reach.
        List<ResolveInfo> resolveAppList = getPackageManager().queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int i = 0;
        while (i < resolveAppList.size()) {
            // The first activity from the com.android.vending package is taken, and setClassName
            // pins the intent to it so that no other handler is offered.
            if (resolveAppList.get(i).activityInfo.packageName.equals("com.android.vending")) {
                Intent customIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                customIntent.setClassName(resolveAppList.get(i).activityInfo.packageName, resolveAppList.get(i).activityInfo.name);
                startActivity(customIntent);
                return;
            }
            i++;
        }
        // Reached when no such activity is found, including when the list is empty.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * Maps the launch count to a flag: 2 or 3 sets FLAG_TWO, 5 to 8 set FLAG_FIVE and 10 or more
     * set FLAG_TEN, while 1, 4 and 9 set none. It runs only after shouldShowAd returned true, so
     * the flag affects later checks. At launch 6, for example, the prompt at win 1 sets adPending
     * and FLAG_FIVE, and the check at win 3 then takes the milestoneFiveReached branch and prompts
     * again.
     */
    private void flagLaunchMilestones() {
        int launchCount = prefs.getInt("LAUNCH_CNT", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (2 == launchCount || 3 == launchCount) {
            editor.putBoolean("FLAG_TWO", true);
        } else if (launchCount >= 5 && launchCount <= 8) {
            editor.putBoolean("FLAG_FIVE", true);
        } else if (launchCount >= 10) {
            editor.putBoolean("FLAG_TEN", true);
        }
        editor.commit();
    }

    /**
     * Each 25-second band moves one star one drawable lower, the third star first. Under 25 s all
     * three are starDrawable3; the third then falls through 2, 1 and 0, then the second, then the
     * first, reaching all starDrawable0 at 225 s. For example, 110 s lies in the 100 to 124 band
     * and gives starDrawable3, starDrawable2 and starDrawable0. Zero or negative time also gives
     * all starDrawable0.
     */
    void updateStars() {
        if (elapsedSeconds > 0) {
            if (elapsedSeconds < 25) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable3);
                starThird.setImageDrawable(StarDrawables.starDrawable3);
            } else if (elapsedSeconds < 50) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable3);
                starThird.setImageDrawable(StarDrawables.starDrawable2);
            } else if (elapsedSeconds < 75) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable3);
                starThird.setImageDrawable(StarDrawables.starDrawable1);
            } else if (elapsedSeconds < 100) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable3);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else if (elapsedSeconds < 125) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable2);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else if (elapsedSeconds < 150) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable1);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else if (elapsedSeconds < 175) {
                starFirst.setImageDrawable(StarDrawables.starDrawable3);
                starSecond.setImageDrawable(StarDrawables.starDrawable0);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else if (elapsedSeconds < 200) {
                starFirst.setImageDrawable(StarDrawables.starDrawable2);
                starSecond.setImageDrawable(StarDrawables.starDrawable0);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else if (elapsedSeconds < 225) {
                starFirst.setImageDrawable(StarDrawables.starDrawable1);
                starSecond.setImageDrawable(StarDrawables.starDrawable0);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            } else {
                starFirst.setImageDrawable(StarDrawables.starDrawable0);
                starSecond.setImageDrawable(StarDrawables.starDrawable0);
                starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
        } else {
            starFirst.setImageDrawable(StarDrawables.starDrawable0);
            starSecond.setImageDrawable(StarDrawables.starDrawable0);
            starThird.setImageDrawable(StarDrawables.starDrawable0);
        }
    }

    public RelativeLayout getPlayingBoard() {
        return playingBoard;
    }

    /**
     * This must run before setContentView, because requestWindowFeature throws afterwards.
     */
    void enterFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Resets the found counter text to zero out of totalWords, so 8 gives "0/8"; it needs
     * foundCountView, which buildPausedLayout creates.
     */
    public void setTotalWords(int totalWords) {
        foundCountView.setText("0/" + totalWords);
    }

    /**
     * Shows the found word and sets the counter to found/total, so 3 of 8 gives "3/8". It then
     * finds the word-list view whose getText() equals foundWord and restyles that text black on
     * the pale color for the view's index. The scan does not stop early, so if two views match,
     * the later one is styled; with no match, only the word display and the counter change.
     */
    public void markWordFound(int totalWords, int totalFoundWords, String foundWord) {
        Spannable selectedWord = new SpannableString(foundWord);
        currentWordView.setText(foundWord);
        foundCountView.setText(totalFoundWords + "/" + totalWords);
        TextView foundWordView = null;
        boolean tablet = DisplayInfo.isTablet(this);
        int letterIndex = 0;
        int backColor = 0;
        while (letterIndex < letterViews.size()) {
            if (letterViews.get(letterIndex).getText().equals(foundWord)) {
                foundWordView = letterViews.get(letterIndex);
                backColor = Colors.getPaleColor(letterIndex);
            }
            letterIndex++;
        }

        if (foundWordView != null) {
            // Both spans cover the whole word. A later plain setText from updateWordLabels
            // replaces this Spannable and so drops the styling.
            selectedWord.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, foundWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectedWord.setSpan(new BackgroundColorSpan(backColor), 0, foundWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foundWordView.setText(selectedWord);
        }
    }

    /**
     * Marks the start of a drag for the one-time slide sound, then passes the down event to the
     * controller.
     */
    void handleTouchDown(MotionEvent event) {
        touching = true;
        boardController.onTouchDown(event);
    }

    /**
     * The value "-" leaves the display unchanged, and any other value must parse as an int or
     * parseInt throws. The time is shown as minutes:seconds with no zero padding, so 65 shows
     * "1:5". It writes timeView, the slot under the best-time label in buildPausedLayout.
     */
    void updateTimer(String stringTime) {
        if (!stringTime.equals("-")) {
            int currentTime = Integer.parseInt(stringTime);
            timeView.setText(String.valueOf(currentTime / 60) + ":" + String.valueOf(currentTime % 60));
        }
    }

    /**
     * Lays out the eight word views in the strip below the square board. The strip is screen width
     * W wide and (H − W) / 2 tall and starts at H − (H − W) / 2; each cell is W / 3 by (H − W) /
     * 6, so three rows fill it. For example, W = 1080 and H = 1920 give a 420-pixel strip from y =
     * 1500 with 360 by 140 cells. Words 0 to 2 fill row 0, words 3 to 5 fill row 1, and words 6
     * and 7 take the first two columns of row 2.
     */
    void setupWordGrid() {
        int width = DisplayInfo.getScreenWidth(this);
        int height = DisplayInfo.getScreenHeight(this);
        int wordButtonWidth = width / 3;
        int wordButtonHeight = (height - width) / 6;
        int boardTop = height - (height - width) / 2;
        FrameLayout wordsField = new FrameLayout(this);
        RelativeLayout.LayoutParams wordsPanelParams = new RelativeLayout.LayoutParams(width, (height - width) / 2);
        wordsPanelParams.topMargin = boardTop;
        playingBoard.addView(wordsField, wordsPanelParams);
        letterViews = new ArrayList<>();
        wordView1 = new TextView(this);
        letterViews.add(wordView1);
        this.wordView2 = new TextView(this);
        letterViews.add(this.wordView2);
        wordView3 = new TextView(this);
        letterViews.add(wordView3);
        wordView4 = new TextView(this);
        letterViews.add(wordView4);
        wordView5 = new TextView(this);
        letterViews.add(wordView5);
        wordView6 = new TextView(this);
        letterViews.add(wordView6);
        wordView7 = new TextView(this);
        letterViews.add(wordView7);
        wordView8 = new TextView(this);
        letterViews.add(wordView8);

        // Text size in sp: 22 on tablets, 14 otherwise.
        float fontSize = DisplayInfo.isTablet(this) ? 22.0f : 14.0f;

        // three columns, up to three rows of words
        for (int wordIndex = 0; wordIndex < letterViews.size(); wordIndex++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wordButtonWidth, wordButtonHeight);
            // The left margin places the cell by column (index modulo 3) and the top margin by
            // row, one cell height per row.
            if (wordIndex < 3) {
                params.setMargins(wordIndex * wordButtonWidth, 0, (wordIndex + 1) * wordButtonWidth, wordButtonHeight);
            } else if (wordIndex < 3 || wordIndex >= 6) {
                params.setMargins((wordIndex - 6) * wordButtonWidth, wordButtonHeight * 2, (wordIndex - 5) * wordButtonWidth, wordButtonHeight * 3);
            } else {
                params.setMargins((wordIndex - 3) * wordButtonWidth, wordButtonHeight, (wordIndex - 2) * wordButtonWidth, wordButtonHeight * 2);
            }
            TextView wordView = letterViews.get(wordIndex);
            wordView.setLayoutParams(params);
            wordView.setGravity(Gravity.CENTER);
            wordView.setTextColor(ExtraColors.white);
            wordView.setTextSize(fontSize);
            wordsField.addView(wordView);
        }
    }

    void handleTouchMove(MotionEvent event) {
        if (touching) {
            SoundEffects.playSlideInIfEnabled();
            touching = false;
        }
        boardController.onTouchMove(event);
    }

    public void setCurrentWord(String letter) {
        currentWordView.setText(letter);
    }

    /**
     * Must run after setContentView, which supplies the views it looks up. The timer starts here,
     * but tickTimer counts nothing while paused is still true; the word views do not exist yet, so
     * the resetWordColors call changes nothing on this pass.
     */
    void bindViews() {
        playingBoard = (RelativeLayout) findViewById(R.id.playingBoard);
        topAdContainer = (FrameLayout) findViewById(R.id.topAdView);
        pausedBoard = (RelativeLayout) findViewById(R.id.pausedBoard);
        pausedAdContainer = (FrameLayout) findViewById(R.id.flPausedAdView);
        pausedHomeButton = (ImageView) findViewById(R.id.ivPausedHome);
        pausedPlayButton = (ImageView) findViewById(R.id.ivPausedPlay);
        wonBoard = (RelativeLayout) findViewById(R.id.wonBoard);
        timeCostView = (TextView) findViewById(R.id.tvTimeCost);
        starFirst = (ImageView) findViewById(R.id.ivWonStarFirst);
        starSecond = (ImageView) findViewById(R.id.ivWonStarSecond);
        starThird = (ImageView) findViewById(R.id.ivWonStarThird);
        wonAdContainer = (FrameLayout) findViewById(R.id.flWonAdView);
        wonHomeButton = (ImageView) findViewById(R.id.ivWonHome);
        nextButton = (ImageView) findViewById(R.id.ivNextPlay);

        wonHomeButton.setImageDrawable(getResources().getDrawable(R.drawable.home_button));
        nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next_button));
        startTimer();
        resetWordColors();
    }

    void handleTouchUp(MotionEvent event) {
        boardController.onTouchUp(event);
    }

    public void showCurrentWord(String foundWord) {
        currentWordView.setText(foundWord);
    }

    /**
     * The board is a square as wide as the screen, centred vertically, so its top is (height −
     * width) / 2, computed in int before the cast. At 1080 × 1920 the board spans y = 420 to 1500,
     * and a touch at exactly 420 or 1500 counts as outside in dispatchTouchEvent.
     */
    void computeDimensions() {
        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;
        boardTopY = (float) ((screenHeight - screenWidth) / 2);
        boardBottomY = boardTopY + screenWidth;
    }

    /**
     * Every event outside the board, whether down, move or up, goes to the controller as a cancel.
     */
    void handleTouchOutside(MotionEvent event) {
        boardController.onTouchCancel(event);
    }

    // touches inside the square board go to the board, the rest cancel the selection
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getRawY is in screen pixels, the same frame as the display metrics used for boardTopY
        // and boardBottomY.
        if (event.getRawY() <= boardTopY || event.getRawY() >= boardBottomY) {
            handleTouchOutside(event);
        } else {
            // Other actions inside the board reach only super.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    handleTouchUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
            }
        }
        // Every event, inside the board or outside it, still reaches super, so the buttons and
        // other views keep receiving touches.
        return super.dispatchTouchEvent(event);
    }

    /**
     * java.util.Timer ticks on a background thread. The Handler on the main looper moves each tick
     * to the UI thread, because tickTimer touches views. The first tick comes after 1 s, then one
     * every second, until onDestroy cancels the timer.
     */
    void startTimer() {
        Handler updateHandler = new Handler(getMainLooper());
        final Runnable tickAction = new Runnable() {
            @Override
            public void run() {
                tickTimer();
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateHandler.post(tickAction);
            }
        }, 1000, 1000);
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Runs on the main thread through the Handler. At 125 s it shows "2:5". timerView is null
     * until buildPausedLayout runs, so ticks before then only count.
     */
    void tickTimer() {
        if (!paused) {
            elapsedSeconds++;
            if (timerView != null) {
                timerView.setText(String.valueOf(elapsedSeconds / 60) + ":" + String.valueOf(elapsedSeconds % 60));
            }
        }
    }

    /**
     * The controller must exist before startNewGame and before any touch arrives; initAds needs
     * the ad containers that bindViews looked up.
     */
    void initGame() {
        boardController = new WordSearchBoardController(this);
        boardController.initBoard();
        initAds();
        computeDimensions();
        // prefs is assigned only here, after initBoard and initAds, so anything that reads prefs
        // must run after this line.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        incrementLaunchCount();
    }

    public void resetElapsed() {
        elapsedSeconds = 0;
    }

    /**
     * Creates three banners; each is sized, given its unit id, added to its container and loaded,
     * with the unit id set before loadAd as an AdView requires. The top banner's measured height
     * later becomes the stats panel's top margin in buildPausedLayout.
     */
    void initAds() {
        topAdView = new AdView(this);
        topAdView.setAdSize(AdSize.SMART_BANNER);
        topAdView.setAdUnitId(AD_UNIT_TOP);
        topAdContainer.addView(topAdView);
        topAdView.loadAd(buildAdRequest());

        wonAdView = new AdView(this);
        wonAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        wonAdView.setAdUnitId(AD_UNIT_PAUSED);
        wonAdContainer.addView(wonAdView);
        wonAdView.loadAd(buildAdRequest());

        pausedAdView = new AdView(this);
        pausedAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        pausedAdView.setAdUnitId(AD_UNIT_PAUSED);
        pausedAdContainer.addView(pausedAdView);
        pausedAdView.loadAd(buildAdRequest());
    }

    /**
     * Called at start and on every win. If no ad is loaded and the controller has a hint waiting
     * on an ad while words remain, it shows the network error popup instead. Once adLimitReached
     * is set, each call also starts a new load; failureCount was cleared when the limit was hit,
     * so a failing load gets three more timed retries.
     */
    public void showInterstitialIfReady() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else if (boardController.isPendingAdHint() && !boardController.isAllWordsFound()) {
            boardController.showNetworkErrorPopup();
        }
        if (adLimitReached) {
            loadInterstitial();
        }
    }

    /**
     * The board view is added to playingBoard first. The stats panel is only posted, so it is
     * built after this method returns. The word grid must exist before updateWordLabels, or
     * wordView1 is null and no labels are filled.
     */
    void startNewGame() {
        boardController.addBoardTo(playingBoard);
        initInterstitial();
        postPausedLayout();
        setupWordGrid();
        boardController.readIntentAndStart();
        boardController.buildCells();
        updateWordLabels();
    }

    /**
     * Posting to topAdContainer defers buildPausedLayout until that view has been laid out, so
     * topAdContainer.getHeight() returns its measured height rather than 0.
     */
    void postPausedLayout() {
        topAdContainer.post(new Runnable() {
            @Override
            public void run() {
                buildPausedLayout();
            }
        });
    }

    public FrameLayout getTopAdContainer() {
        return topAdContainer;
    }

    /**
     * Needs hintCountView, so it works only once buildPausedLayout has run; buildPausedLayout
     * calls it right after creating that view.
     */
    public void updateHintCount() {
        hintCountView.setText(String.valueOf(boardController.getHintCount()));
    }

    @Override
    public void onBackPressed() {
        // Chartboost sees the back press first, and the activity closes only when Chartboost does
        // not consume it.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onResume runs after this method and clears paused, which is what starts the count for
        // the first level.
        super.onCreate(savedInstanceState);
        enterFullscreen();
        setContentView(R.layout.activity_board);
        bindViews();
        initGame();
        startNewGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // Cancelling ends the Timer's thread; without it, the thread would keep posting ticks for
        // this activity after it is destroyed.
        timer.cancel();
    }

    /**
     * Setting paused freezes elapsedSeconds until onRelaying or onNextGame clears it.
     */
    public void onGamePause(View v) {
        SoundEffects.playTapIfEnabled();

        paused = true;
        playingBoard.setVisibility(View.GONE);
        pausedBoard.setVisibility(View.VISIBLE);
    }

    /**
     * With ads allowed and no hint available, the controller handles the tap. Otherwise, the first
     * such tap creates and shows the hint popup, and later taps go to showHintPopupIfNeeded.
     */
    public void onHint(View v) {
        if (!isAdsBlocked() && !boardController.isHintAvailable()) {
            boardController.onHintClicked();
        } else if (firstHint) {
            boardController.createHintPopup();
            boardController.showHintPopup();
            firstHint = false;
        } else {
            boardController.showHintPopupIfNeeded();
        }
    }

    /**
     * Returns the controller's result intent to the caller with RESULT_OK before finishing.
     */
    public void onHome(View v) {
        SoundEffects.playTapIfEnabled();
        setResult(RESULT_OK, boardController.getResultIntent());
        finish();
    }

    /**
     * Clears paused and resets the elapsed time before loading the next level. resetBoard relabels
     * the words with plain text, which drops the highlight spans, and resetWordColors then resets
     * the text color.
     */
    public void onNextGame(View v) {
        paused = false;
        wonBoard.setVisibility(View.GONE);
        playingBoard.setVisibility(View.VISIBLE);
        SoundEffects.playTapIfEnabled();
        resetElapsed();
        resetBoard();
        resetWordColors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        // Setting paused stops the count; onResume clears it again unless the paused or won board
        // shows.
        paused = true;
        // Each banner is paused here and resumed in onResume, so they follow the activity
        // lifecycle.
        pausedAdView.pause();
        wonAdView.pause();
        topAdView.pause();
    }

    /**
     * Clears paused and shows only the playing board; unlike onNextGame, it keeps the current
     * level and its elapsed time.
     */
    public void onRelaying(View v) {
        SoundEffects.playTapIfEnabled();
        paused = false;
        wonBoard.setVisibility(View.GONE);
        playingBoard.setVisibility(View.VISIBLE);
        pausedBoard.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        // Counting resumes only when neither the paused board nor the won board is showing.
        paused = pausedBoard.getVisibility() == View.VISIBLE || wonBoard.getVisibility() == View.VISIBLE;
        pausedAdView.resume();
        wonAdView.resume();
        topAdView.resume();
    }

    /**
     * Builds a dialog from hint_shop with a transparent window so only the layout shows, and wires
     * only the close button. The screen positions read before the dialog shows feed only the debug
     * log.
     */
    public void onShop(View v) {
        AlertDialog.Builder hintShop = new AlertDialog.Builder(BoardActivity.this);
        final View hintShopView = getLayoutInflater().inflate(R.layout.hint_shop, null);

        TextView hintCaption = (TextView) hintShopView.findViewById(R.id.tvHintTitle);

        ImageView switchX = (ImageView) hintShopView.findViewById(R.id.ivHintShopClose);
        ImageView hint30 = (ImageView) hintShopView.findViewById(R.id.ivHint30);
        ImageView removeAd = (ImageView) hintShopView.findViewById(R.id.ivRmAd);
        ImageView hint90 = (ImageView) hintShopView.findViewById(R.id.ivHint90);

        int[] position1 = new int[2];
        int[] position2 = new int[2];
        int[] position3 = new int[2];

        switchX.getLocationOnScreen(position1);
        hint30.getLocationOnScreen(position2);
        hint90.getLocationOnScreen(position3);

        final AlertDialog shopDialog = hintShop.create();
        shopDialog.setView(hintShopView, 0, 0, 0, 0);

        shopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hintShopView.post(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintShopView.getLayoutParams();
                // After layout, the height becomes hint90's bottom minus the close button's top,
                // plus one hint90 height; for example, top 20, bottom 500 and height 120 give 600.
                params.height = (hint90.getBottom() - switchX.getTop()) + (hint90.getHeight() * 1);
                Logger.logDebug("height--" + params.height + "--width--" + params.width + "\nbottom[0]--" + position3[0] + "--bottom[1]--" + position3[1] + "\nup[0]--" + position1[0] + "--up[1]--" + position1[1]);
                hintShopView.setLayoutParams(params);
            }
        });
        hintShopView.findViewById(R.id.ivHintShopClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shopDialog.dismiss();
            }
        });
        shopDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * Builds the stats panel above the board: the space above the square minus the top banner,
     * split into three rows and into columns of width/8. At 1080 × 1920 with a 150-pixel banner,
     * the panel is 270 tall at y = 150, with rows of 90, columns of 135 and label cells of 270.
     * Row 0 holds the pause button (column 0, two rows tall), the best-time, current-time and
     * words-found labels in columns 1–2, 3–4 and 5–6, and the hint button in column 7. Row 1 holds
     * the values under those labels, and row 2 holds the current word across the full width.
     */
    void buildPausedLayout() {
        FrameLayout boardPanel = new FrameLayout(this);
        int boardPadding = topAdContainer.getHeight();
        int pauseBoardHeight = ((screenHeight - screenWidth) / 2) - boardPadding;
        RelativeLayout.LayoutParams boardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pauseBoardHeight);
        boardParams.topMargin = boardPadding;
        boardPanel.setLayoutParams(boardParams);
        playingBoard.addView(boardPanel);
        int buttonWidthSize = screenWidth / 8;
        int rowHeight = pauseBoardHeight / 3;
        int textWidthSize = screenWidth / 4;
        int textColor = getResources().getColor(android.R.color.white);
        // 15 on tablets and 13 otherwise; the current word uses 1.3 times this size.
        int fontSize;
        if (DisplayInfo.isTablet(this)) {
            fontSize = 15;
        } else {
            fontSize = 13;
        }
        List<TextView> labels = new ArrayList<>();
        ImageView pauseButton = new ImageView(this);
        FrameLayout.LayoutParams pauseButtonParams = new FrameLayout.LayoutParams(buttonWidthSize, rowHeight * 2);
        pauseButtonParams.setMargins(0, 0, buttonWidthSize, rowHeight * 2);
        pauseButton.setLayoutParams(pauseButtonParams);
        Glide.with(this).load(Integer.valueOf(R.drawable.p2)).into(pauseButton);
        boardPanel.addView(pauseButton);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onGamePause(v);

            }
        });
        ImageView hintButton = new ImageView(this);
        FrameLayout.LayoutParams hintButtonParams = new FrameLayout.LayoutParams(buttonWidthSize, rowHeight * 2);
        hintButtonParams.setMargins(buttonWidthSize * 7, 0, buttonWidthSize + textWidthSize, rowHeight);
        hintButton.setLayoutParams(hintButtonParams);
        Glide.with(this).load(Integer.valueOf(R.drawable.hint2)).into(hintButton);
        boardPanel.addView(hintButton);
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onHint(v);

            }
        });
        // Shares the hint button's cell, so the count is drawn over the button.
        hintCountView = new TextView(this);
        hintCountView.setTextColor(getResources().getColor(R.color.red));
        FrameLayout.LayoutParams hintCountParams = new FrameLayout.LayoutParams(buttonWidthSize, rowHeight * 2);
        hintCountParams.setMargins(buttonWidthSize * 7, 0, buttonWidthSize + textWidthSize, rowHeight);
        hintCountView.setLayoutParams(hintCountParams);
        hintCountView.setPadding(0, 0, 0, buttonWidthSize / 16);
        hintCountView.setGravity(Gravity.CENTER);
        if (DisplayInfo.isTablet(this)) {
            hintCountView.setTextSize(13.0f);
        } else {
            hintCountView.setTextSize(8.0f);
        }
        boardPanel.addView(hintCountView);
        updateHintCount();
        // isAdsBlocked reads prefs, which initGame set before startNewGame posted this layout.
        if (isAdsBlocked()) {
            hintCountView.setVisibility(View.GONE);
        }
        TextView bestLabel = new TextView(this);
        FrameLayout.LayoutParams bestLabelParams = new FrameLayout.LayoutParams(textWidthSize, rowHeight);
        bestLabelParams.setMargins(buttonWidthSize, 0, buttonWidthSize + textWidthSize, rowHeight);
        bestLabel.setLayoutParams(bestLabelParams);
        bestLabel.setText(getResources().getString(R.string.best_time_label));
        labels.add(bestLabel);
        TextView curLabel = new TextView(this);
        FrameLayout.LayoutParams curLabelParams = new FrameLayout.LayoutParams(textWidthSize, rowHeight);
        curLabelParams.setMargins(buttonWidthSize * 3, 0, buttonWidthSize * 5, rowHeight);
        curLabel.setLayoutParams(curLabelParams);
        curLabel.setText(getResources().getString(R.string.cur_time_label));
        labels.add(curLabel);
        TextView wordLabel = new TextView(this);
        FrameLayout.LayoutParams wordLabelParams = new FrameLayout.LayoutParams(textWidthSize, rowHeight);
        wordLabelParams.setMargins(buttonWidthSize * 5, 0, buttonWidthSize * 7, rowHeight);
        wordLabel.setLayoutParams(wordLabelParams);
        wordLabel.setText(getResources().getString(R.string.word_found_label));
        labels.add(wordLabel);
        timeView = new TextView(this);
        FrameLayout.LayoutParams timeViewParams = new FrameLayout.LayoutParams(textWidthSize, rowHeight);
        timeViewParams.setMargins(buttonWidthSize, rowHeight, buttonWidthSize * 3, rowHeight * 2);
        timeView.setLayoutParams(timeViewParams);
        labels.add(timeView);
        LinearLayout timerContainer = new LinearLayout(this);
        timerContainer.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams timerParams = new FrameLayout.LayoutParams(textWidthSize, pauseBoardHeight / 3);
        timerParams.setMargins(buttonWidthSize * 3, rowHeight, buttonWidthSize * 5, rowHeight * 2);
        boardPanel.addView(timerContainer, timerParams);
        timerView = new TextView(this);
        LinearLayout.LayoutParams timerTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timerTextParams.gravity = Gravity.CENTER;
        timerView.setLayoutParams(timerTextParams);
        timerContainer.addView(timerView);
        timerView.getPaint().setAntiAlias(true);
        timerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tm));
        timerView.setMaxLines(1);
        timerView.setTextColor(getResources().getColor(R.color.red));
        timerView.setGravity(Gravity.CENTER);
        timerView.setTextSize(fontSize);
        foundCountView = new TextView(this);
        FrameLayout.LayoutParams foundCountParams = new FrameLayout.LayoutParams(textWidthSize, rowHeight);
        foundCountParams.setMargins(buttonWidthSize * 5, rowHeight, buttonWidthSize * 7, rowHeight * 2);
        foundCountView.setLayoutParams(foundCountParams);
        labels.add(foundCountView);
        // The three captions and the timeView and foundCountView values share one color, size and
        // gravity. timerView, inside its own LinearLayout, is styled separately with the tm
        // background.
        for (int labelIndex = 0; labelIndex < labels.size(); labelIndex++) {
            TextView labelView = labels.get(labelIndex);
            labelView.setTextColor(textColor);
            labelView.setTextSize(fontSize);
            labelView.setGravity(Gravity.CENTER);
            boardPanel.addView(labelView);
        }
        currentWordView = new WordTextView(this);
        FrameLayout.LayoutParams currentWordParams = new FrameLayout.LayoutParams(screenWidth, rowHeight);
        currentWordParams.setMargins(0, rowHeight * 2, screenWidth, rowHeight * 3);
        currentWordView.setLayoutParams(currentWordParams);
        currentWordView.setGravity(Gravity.CENTER);
        currentWordView.setLetterSpacing(10.0f);
        currentWordView.setTextColor(getResources().getColor(R.color.cur_fill_title));
        currentWordView.setTextSize((float) (fontSize * 1.3));
        boardPanel.addView(currentWordView);
    }

    /**
     * Loads the next level before rebuilding cells and relabeling, so getRemainingWords returns
     * the new level's words.
     */
    void resetBoard() {
        boardController.loadNextLevel();
        boardController.buildCells();
        updateWordLabels();
    }

    /**
     * Needs at least six words, or get throws IndexOutOfBoundsException; the seventh and eighth
     * views are set only when the list has those entries.
     */
    void updateWordLabels() {
        List<String> levelWords = boardController.getRemainingWords();
        if (wordView1 != null) {
            wordView1.setText(levelWords.get(0));
            wordView2.setText(levelWords.get(1));
            wordView3.setText(levelWords.get(2));
            wordView4.setText(levelWords.get(3));
            wordView5.setText(levelWords.get(4));
            wordView6.setText(levelWords.get(5));
            if (levelWords.size() > 6) {
                wordView7.setText(levelWords.get(6));
            }
            if (levelWords.size() > 7) {
                wordView8.setText(levelWords.get(7));
            }
        }
    }

    void resetWordColors() {
        // One color is applied to all eight word views; the found highlight lives in text spans,
        // so this does not remove it on its own.
        int textColor = getResources().getColor(android.R.color.primary_text_dark);
        if (wordView1 != null) {
            wordView1.setTextColor(textColor);
            wordView2.setTextColor(textColor);
            wordView3.setTextColor(textColor);
            wordView4.setTextColor(textColor);
            wordView5.setTextColor(textColor);
            wordView6.setTextColor(textColor);
            wordView7.setTextColor(textColor);
            wordView8.setTextColor(textColor);
        }
    }

    /**
     * Setting paused stops the count, so the time in timeCostView matches the stars; 125 s shows
     * "2:5". winCount is incremented before shouldShowAd, and milestone flags are written only
     * when a prompt is about to show.
     */
    public void showWonBoard() {
        showInterstitialIfReady();
        paused = true;
        playingBoard.setVisibility(View.GONE);
        pausedBoard.setVisibility(View.GONE);
        wonBoard.setVisibility(View.VISIBLE);
        SoundEffects.playLevelUpIfEnabled();
        updateStars();
        timeCostView.setText(getString(R.string.time_cost) + "  " + elapsedSeconds / 60 + ":" + elapsedSeconds % 60);
        winCount++;
        if (shouldShowAd()) {
            flagLaunchMilestones();
            showLaunchPrompt();
        }
    }

    /**
     * The negative button opens the store rating, then stores adblk as true and hides the hint
     * count at once; from then on isAdsBlocked returns true and shouldShowAd returns false. The
     * positive button only closes the dialog.
     */
    public void showAdRemovalDialog() {
        AlertDialog.Builder purchaseAdPrompt = new AlertDialog.Builder(BoardActivity.this).setTitle(getResources().getString(R.string.rt_title)).setMessage(getResources().getString(R.string.rt_message2));
        purchaseAdPrompt.setNegativeButton(getResources().getString(R.string.rt_rt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openStoreRating();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("adblk", true);
                editor.commit();
                hintCountView.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        purchaseAdPrompt.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
        purchaseAdPrompt.show();
    }

    /**
     * Reads the adblk flag written by showAdRemovalDialog; prefs must already be set, so this
     * cannot run before initGame.
     */
    boolean isAdsBlocked() {
        return prefs.getBoolean("adblk", false);
    }

    // decides from the launch count, the wins this session and the locale whether to prompt
    boolean shouldShowAd() {
        boolean launchConditionMet = false;
        if (!prefs.getBoolean("adblk", false)) {
            int launchCount = prefs.getInt("LAUNCH_CNT", 0);
            boolean milestoneTwoReached = prefs.getBoolean("FLAG_TWO", false);
            boolean milestoneFiveReached = prefs.getBoolean("FLAG_FIVE", false);
            boolean milestoneTenReached = prefs.getBoolean("FLAG_TEN", false);
            // True in an excluded locale, or outside one when isRestrictedRegion finds no listed
            // code; it is false only for a non-excluded locale whose language or country is on
            // that list.
            boolean restrictedLocale;
            if (isExcludedLocale() || isRestrictedRegion()) {
                restrictedLocale = true;
            } else {
                restrictedLocale = false;
            }
            if (launchCount <= 10) {
                // Launches 1 and 2: a restricted locale prompts at win 3 or 5, and any other
                // locale at win 1 or 3.
                if (1 == launchCount || 2 == launchCount) {
                    if (restrictedLocale && (3 == this.winCount || 5 == this.winCount)) {
                        launchConditionMet = true;
                    } else if (restrictedLocale || !(1 == this.winCount || 3 == this.winCount)) {
                        launchConditionMet = false;
                    } else {
                        launchConditionMet = true;
                    }
                }
                // Launches 5 and 10 prompt at win 1 or 3 whatever the locale or flags.
                if ((5 == launchCount || 10 == launchCount) && (1 == this.winCount || 3 == this.winCount)) {
                    launchConditionMet = true;
                }
                // Launches 3 and 4 work in two steps. Without FLAG_TWO, a restricted locale
                // prompts at win 3 and any other at win 1, and both set adPending. Once the flag
                // is set and adPending holds, a restricted locale prompts again at win 5 and any
                // other at win 3. For example, a non-restricted user on launch 3 is prompted at
                // win 1, flagLaunchMilestones sets FLAG_TWO, and win 3 takes the second branch and
                // prompts again.
                if (!milestoneTwoReached && 3 == launchCount) {
                    if (restrictedLocale && 3 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    } else if (!(restrictedLocale || 1 != this.winCount)) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneTwoReached && 3 == launchCount && this.adPending) {
                    if (restrictedLocale && 5 == this.winCount) {
                        launchConditionMet = true;
                    } else if (!(restrictedLocale || 3 != this.winCount)) {
                        launchConditionMet = true;
                    }
                }
                if (!milestoneTwoReached && 4 == launchCount) {
                    if (restrictedLocale && 3 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    } else if (!(restrictedLocale || 1 != this.winCount)) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneTwoReached && 4 == launchCount && this.adPending) {
                    if (restrictedLocale && 5 == this.winCount) {
                        launchConditionMet = true;
                    } else if (!(restrictedLocale || 3 != this.winCount)) {
                        launchConditionMet = true;
                    }
                }
                // Launches 6 to 9 use the same two steps with FLAG_FIVE but ignore the locale: the
                // first prompt comes at win 1, the second at win 3.
                if (!milestoneFiveReached && 6 == launchCount) {
                    if (1 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneFiveReached && 6 == launchCount && this.adPending && 3 == this.winCount) {
                    launchConditionMet = true;
                }
                if (!milestoneFiveReached && 7 == launchCount) {
                    if (1 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneFiveReached && 7 == launchCount && this.adPending && 3 == this.winCount) {
                    launchConditionMet = true;
                }
                if (!milestoneFiveReached && 8 == launchCount) {
                    if (1 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneFiveReached && 8 == launchCount && this.adPending && 3 == this.winCount) {
                    launchConditionMet = true;
                }
                if (!milestoneFiveReached && 9 == launchCount) {
                    if (1 == this.winCount) {
                        this.adPending = true;
                        launchConditionMet = true;
                    }
                } else if (milestoneFiveReached && 9 == launchCount && this.adPending && 3 == this.winCount) {
                    launchConditionMet = true;
                }
            }
            // Beyond ten launches, the same two steps apply with FLAG_TEN.
            if (!milestoneTenReached && launchCount > 10) {
                if (1 == this.winCount) {
                    this.adPending = true;
                    launchConditionMet = true;
                }
            } else if (milestoneTenReached && launchCount > 10 && this.adPending && 3 == this.winCount) {
                launchConditionMet = true;
            }
        }
        return launchConditionMet;
    }

    // true for the US, or for a UTC-9..UTC-6 time zone unless the language is Portuguese
    boolean isExcludedLocale() {
        boolean excluded = true;
        if (!Locale.getDefault().getCountry().toLowerCase().equals("us")) {
            // getRawOffset leaves out daylight saving, and integer division truncates toward zero,
            // so UTC−5:30 gives −5 and is not excluded, while UTC−9:30 gives −9 and is.
            int zoneOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            String languageCode = Locale.getDefault().getLanguage();
            if (zoneOffset >= -5 || zoneOffset <= -10) {
                excluded = false;
            }
            // Matches any language code that starts with pt.
            if (languageCode.toLowerCase().indexOf("pt") == 0) {
                excluded = false;
            }
        }
        return excluded;
    }

    /**
     * True only outside excluded locales, and only when the language starts with neither ru nor hi
     * and the country starts with none of ru, in, br, mx, gb or ph; an excluded locale always
     * gives false.
     */
    boolean isRestrictedRegion() {
        if (!isExcludedLocale()) {
            String languageCode = Locale.getDefault().getLanguage().toLowerCase();
            String countryCode = Locale.getDefault().getCountry().toLowerCase();
            if (!(languageCode.indexOf("ru") == 0 || languageCode.indexOf("hi") == 0 || countryCode.indexOf("ru") == 0 || countryCode.indexOf("in") == 0 || countryCode.indexOf("br") == 0 || countryCode.indexOf("mx") == 0 || countryCode.indexOf("gb") == 0 || countryCode.indexOf("ph") == 0)) {
                return true;
            }
        }
        return false;
    }

    // last run recorded less than 30 minutes ago
    boolean isRecentReturnUser() {
        // Excluded locales always count as recent. Otherwise the result is true only in a
        // restricted region with run_time less than 1,800,000 ms (30 minutes) old, and a missing
        // run_time of 0 counts as old. incrementLaunchCount rewrites run_time on each onCreate, so
        // the age measured here is the time since this activity was created.
        if (!isExcludedLocale()) {
            long lastRunTime = prefs.getLong("run_time", 0);
            if (!isRestrictedRegion() || System.currentTimeMillis() - lastRunTime >= 1800000L) {
                return false;
            }
        } else {
            return true;
        }
        return true;
    }
}
