/*
 * Draws random indices for five independent slots, and each slot refuses to repeat its own
 * previous pick. All slots share seedOffset, which is added to the current time to seed a new
 * Random on each call and is reset to 0 once it passes 65535.
 */
package com.search.word.bestgames.util;

import java.util.Random;

public class UniqueRandom {

    static int seedOffset = 0;

    /**
     * Every last pick starts at 0, so the first draw for any slot never returns 0.
     */
    static int lastPickFirst = 0;
    static int lastPickSecond = 0;
    static int lastPickThird = 0;
    static int lastPickFourth = 0;
    static int lastPickFifth = 0;

    /**
     * n must be positive for nextInt and at least 2; otherwise no value differs from the last pick
     * and the loop keeps drawing.
     */
    public static int pickFirstSlot(int n) {
        if(seedOffset > 65535){
            seedOffset = 0;
        }
        Random random = new Random(System.currentTimeMillis() + seedOffset++);
        int pick = random.nextInt(n);
        while(pick == lastPickFirst){
            pick = random.nextInt(n);
        }
        Logger.logDebug("tmp--" + pick + "--seed--" + seedOffset);
        lastPickFirst = pick;
        return pick;
    }

    public static int pickSecondSlot(int n) {
        if(seedOffset > 65535){
            seedOffset = 0;
        }
        seedOffset += 10;
        Random random = new Random(System.currentTimeMillis() + seedOffset);
        int pick = random.nextInt(n);
        // Also rejects a pick exactly 4 away from the last one. After a pick of 5 it refuses 1, 5
        // and 9, so n must leave at least one other value.
        while(pick == lastPickSecond || 4 == Math.abs(pick - lastPickSecond)){
            pick = random.nextInt(n);
        }
        lastPickSecond = pick;
        return pick;
    }

    public static int pickThirdSlot(int n) {
        if(seedOffset > 65535){
            seedOffset = 0;
        }
        Random random = new Random(System.currentTimeMillis() + seedOffset++);
        int pick = random.nextInt(n);
        while(pick == lastPickThird){
            pick = random.nextInt(n);
        }
        lastPickThird = pick;
        return pick;
    }

    public static int pickFourthSlot(int n) {
        if(seedOffset > 65535){
            seedOffset = 0;
        }
        Random random = new Random(System.currentTimeMillis() + seedOffset++);
        int pick = random.nextInt(n);
        while(pick == lastPickFourth){
            pick = random.nextInt(n);
        }
        lastPickFourth = pick;
        return pick;
    }

    public static int pickFifthSlot(int n) {
        if(seedOffset > 65535){
            seedOffset = 0;
        }
        Random random = new Random(System.currentTimeMillis() + seedOffset++);
        int pick = random.nextInt(n);
        while(pick == lastPickFifth){
            pick = random.nextInt(n);
        }
        lastPickFifth = pick;
        return pick;
    }
}
