package com.lanbezo.fitCommon;

/**
 * Play-time accounting for BasePlayerActivity, whose start fields hold a timestamp while their
 * period is open and 0 otherwise.
 */
public class TimeUtil {

    /**
     * Adds the time since start to total when the period is open (start > 0); otherwise returns
     * total unchanged.
     */
    public static long addElapsed(long total, long start) {
        if (start > 0) {
            // Example: a total of 5000 with a start 1000 ms before now gives 6000.
            return total + System.currentTimeMillis() - start;
        }
        return total;
    }
}
