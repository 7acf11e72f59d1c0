package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

/**
 * Time management class to control the game time including speed.
 * 
 */
public class Time {
    /** the min. */
    private int min = 0;
   
    /** the rate. */
    private int rate = 0; 
    
    /** rate info for negative values e.g Rate=-12 */
    private int turn = 0;
  
    /** the days. */
    private int day = 0;

    /**
     * Sets the time.
     * 
     * @param min the min. to set
     * @param rate the speed of the time to set
     */
    public void setTime(int min, int rate) {
        this.min = min;
        this.rate = rate;
    }

    /**
     * The Method time update. Checks also for overflow  to ensure the day calculation is
     * also working.
     * 
     * i.e for rate 12 it will be updated 12 min.<br>
     * for rate -12 it will be skipped 12 times and will be updated one min on the following
     * turn.
     */
    public void update() {
        int t = min;
        if (rate < 0) {
            // For a negative rate, e.g. -12, turn counts 0 to 12, so the minute advances once
            // every 13 calls.
            if (turn == Math.abs(rate)) {
                min++;
                turn = 0;
            }
            else {
                turn++;
            }
        }
        else {
            min += rate;
        }
        // Wraps to a 24 hour clock of 1440 minutes; a smaller result than before means midnight
        // was passed, e.g. 1435 plus 10 gives 5 and a new day. A rate of 1440 or more would lose
        // whole days.
        min = min % 1440;
        if (min < t)
            day++;
    }

    /**
     * Gets the time.
     * 
     * @return the time in min according to a 24 hour clock.
     */
    public int getTime() {
        return min;
    }

    /**
     * Gets the days.
     * 
     * @return the days
     */
    public int getDay() {
        return day;
    }

    /**
     * To get the formatted time.
     * 
     * @return the formatted time as H:MM
     */
    public String getFormattedTime() {
        int std = min / 60;
        int stdmin = min % 60;
        return String.format("%d:%02d", std, stdmin);
    }

    /**
     * The Method store.
     * Storage format to file:
     * <br>min"rate"turn"day" 
     * @param f the f
     */
    public void store(PrintWriter f) {
        // Each value ends with a double quote, and the line ends with a line break that restore
        // skips.
        f.print(String.valueOf(min) + '"');
        f.print(String.valueOf(rate) + '"');
        f.print(String.valueOf(turn) + '"');
        f.print(String.valueOf(day) + '"');
        f.println();
    }
  
    /**
     * Restore.
     * 
     * @param f the f
     */
    public void restore(BufferedReader f) throws Exception {
        min = FloydData.readNumber(f);
        rate = FloydData.readNumber(f);
        turn = FloydData.readNumber(f);
        day = FloydData.readNumber(f);
        f.readLine();
    }
    
}
