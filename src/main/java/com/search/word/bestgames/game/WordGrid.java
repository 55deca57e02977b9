/*
 * Builds an 11 by 11 letter grid holding up to 8 words picked at random from a given list, then
 * fills every empty cell with a random capital letter. generate resets all state and chooses
 * candidate words. It calls placeWord, which scans directions and start cells and calls tryPlace
 * first to test a position and then to write it. Placed words may cross where they share a letter.
 * After generate, getPlacedWords and getPlacements give the words in placement order, with the
 * start and end cells of each.
 */
package com.search.word.bestgames.game;

import com.search.word.bestgames.util.Logger;
import com.search.word.bestgames.util.UniqueRandom;

import java.util.ArrayList;
import java.util.List;

public class WordGrid {
    /**
     * One row per placed word, in placement order: start x, start y, end x, end y.
     */
    int[][] placements;
    char[][] grid;
    /**
     * Static, so every WordGrid shares it; generate resets it to 0, and tryPlace advances it after
     * each word it writes.
     */
    static int placedCount = 0;
    List<String> placedWords;
    char[][] wordChars;
    int wordCount;
    /**
     * Per word: 0 means untried, 1 placed, and -1 could not be placed.
     */
    int[] wordUsed;
    int[] directionEnabled;
    int[][] directions;

    public WordGrid() {
        wordCount = 0;
    }

    /**
     * Tries each enabled direction once, starting at a random one and wrapping from 7 to 0. For
     * each direction it scans all 121 start cells from a random (x, y), stepping x and wrapping it
     * before moving to the next y. The word is written at the first cell that passes the check in
     * that scan order. Returns 1 on success; if no direction and cell fits, it marks the word -1
     * and returns 0.
     */
    int placeWord(int wordIndex) {
        int[] dirs = new int[8];
        // Disabled directions are marked as tried in advance, so the loop below skips them.
        for (int i = 0; i < 8; i++) {
            if (directionEnabled[i] > 0)
                dirs[i] = 0;
            else
                dirs[i] = 1;
        }
        int startDirection = UniqueRandom.pickSecondSlot(8);
        Logger.logDebug("ff-start_dir--" + startDirection);
        int direction = startDirection;
        do {
            if (dirs[direction] == 0) {
                dirs[direction] = 1;
                int y = UniqueRandom.pickFifthSlot(11);
                Logger.logDebug("ff-start_y--" + y);
                int ty = y;
                int x;
                int tx;
                do {
                    x = UniqueRandom.pickFourthSlot(11);
                    Logger.logDebug("ff-start_x--" + x);
                    tx = x;
                    do {
                        // The check runs without writing first, so a word that clashes partway
                        // through leaves no letters in the grid.
                        if (tryPlace(tx, ty, direction, wordIndex, 0) != 0) {
                            tryPlace(tx, ty, direction, wordIndex, 1);
                            wordUsed[wordIndex] = 1;
                            return 1;
                        }
                        tx = (tx + 1) % 11;
                    } while (tx != x);
                    ty = (ty + 1) % 11;
                } while (ty != y);
            }
            direction = (direction + 1) % 8;
        } while (direction != startDirection);
        wordUsed[wordIndex] = -1;
        return 0;
    }

    // With write == 0 only checks whether the word fits; otherwise also writes it into the grid
    int tryPlace(int x, int y, int direction, int wordIndex, int write) {
        int wordLength = wordChars[wordIndex].length;
        // With wordLength = 5, x = 7 fails going +1 (7 + 5 > 11), while x = 4 fits going -1
        // (cells 4 down to 0).
        if (directions[direction][0] == 1 && wordLength + x > 11)
            return 0;
        if (directions[direction][0] == -1 && wordLength - 1 > x)
            return 0;
        if (directions[direction][1] == 1 && wordLength + y > 11)
            return 0;
        if (directions[direction][1] == -1 && wordLength - 1 > y)
            return 0;
        int dx = x;
        int dy = y;
        int letterIndex = 0;
        while (letterIndex < wordLength) {
            // An empty cell, or the same letter already there, lets the word pass through or
            // cross; a different letter rejects this position.
            if (grid[dx][dy] == 0 || grid[dx][dy] == wordChars[wordIndex][letterIndex]) {
                if (write != 0) {
                    grid[dx][dy] = wordChars[wordIndex][letterIndex];
                    Logger.logDebug("x,y:" + dx + ":" + dy);
                    if (letterIndex == 0) {
                        placements[placedCount][0] = dx;
                        placements[placedCount][1] = dy;
                    }
                    if (wordLength - 1 == letterIndex) {
                        placements[placedCount][2] = dx;
                        placements[placedCount][3] = dy;
                        placedCount++;
                        placedWords.add(new String(wordChars[wordIndex]));
                    }
                }
                dx += directions[direction][0];
                dy += directions[direction][1];
                letterIndex++;
            } else {
                return 0;
            }
        }
        return 1;
    }

    public List<String> getPlacedWords() {
        return placedWords;
    }

    public char[][] generate(List<String> wordList) {
        this.wordCount = 0;
        // Room for 200 words under 15 letters; longer words, ones with a space and any past the
        // 200th are skipped.
        this.wordChars = new char[200][15];
        this.wordUsed = new int[200];
        // Directions 4 to 7 reverse 0 to 3 in order; for example, (1, 1) is at 2 and (-1, -1) is
        // at 6.
        this.directions = new int[][]{{1, 0}, {0, 1}, {1, 1}, {1, -1}, {-1, 0}, {0, -1}, {-1, -1}, {-1, 1}};
        this.directionEnabled = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        this.grid = new char[11][11];
        this.placedWords = new ArrayList<>();
        this.placements = new int[8][4];
        placedCount = 0;
        int i = 0;
        for (int x = 0; x < 11; ++x) {
            for (int y = 0; y < 11; ++y) {
                this.grid[x][y] = 0;
            }
        }

        for (String s : wordList) {
            if (s.length() < 15 && this.wordCount < 200) {
                if (!s.contains(" ")) {
                    // toCharArray replaces the preset 15-slot row, so the row length is the word's
                    // real length, which tryPlace relies on.
                    this.wordChars[this.wordCount] = s.toCharArray();
                    ++this.wordCount;
                }
            }
        }

        for (int index = 0; index < 200; ++index) {
            wordUsed[index] = 0;
        }

        int attempts = 0;

        // Stops after 8 placed words or 5000 picks, whichever comes first.
        for (int placed = 0; placed < 8 && attempts < 5000; ++attempts) {
            int wordIndex = UniqueRandom.pickFirstSlot(this.wordCount);
            int steps = 0;

            // Step past placed words; stop searching once no word is left untried
            while (wordUsed[wordIndex] > 0) {
                ++steps;
                if (steps > this.wordCount * 50) {
                    boolean allWordsUsed = true;

                    for (int l = 0; l < this.wordCount; ++l) {
                        if (wordUsed[l] == 0) {
                            allWordsUsed = false;
                            break;
                        }
                    }
                    if (allWordsUsed) {
                        break;
                    }
                }

                ++wordIndex;
                wordIndex %= this.wordCount;
            }
            // Every word is placed already, so none is left to place.
            if (wordUsed[wordIndex] > 0) {
                break;
            }

            if (this.placeWord(wordIndex) != 0) {
                ++placed;
                wordUsed[wordIndex] = 1;
            } else {
                wordUsed[wordIndex] = -1;
            }
        }

        for (i = 0; i < 11; ++i) {
            for (int x = 0; x < 11; ++x) {
                if (this.grid[i][x] == 0) {
                    // Filler value n becomes 'A' + n, so 2 gives 'C'; a value from 0 to 25 keeps
                    // it a capital letter.
                    int letter = UniqueRandom.pickThirdSlot(26);
                    this.grid[i][x] = (char) (letter + 'A');
                }
            }
        }

        if (this.placedWords == null) {
            this.placedWords = new ArrayList<>();
        }

        for (i = 0; i < 200; ++i) {
            if (wordUsed[i] == 1) {
                if (this.placedWords.size() < 8) {
                }
            }
        }

        return this.grid;
    }

    public int[][] getPlacements() {
        return placements;
    }
}
