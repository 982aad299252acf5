/*
 * Paces a loop at a fixed period: take beginNanoTime() when a step starts, then sleep(period,
 * begin) pauses only for whatever part of the period the step's own work left over.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

public final class Sleeper {
    private Sleeper() {
    }

    /**
     * 処理時間計測開始時のナノ時間を取得します。
     *
     * @return 処理時間計測開始時のナノ時間を返します。
     */
    public static long beginNanoTime() {
        return System.nanoTime();
    }

    /**
     * 開始時のナノ時間からの経過したミリ秒を取得します。
     *
     * @param beginNanoTime 処理時間計測開始時のナノ時間を指定します。
     * @return 開始時のナノ時間からの経過したミリ秒を返します。
     */
    public static long processingMilliTime(long beginNanoTime) {
        long now = System.nanoTime();
        float past = (now - beginNanoTime);
        past = past / 1000000;
        // The cast truncates, so 1.9 ms counts as 1.
        return (long)(past);
    }

    /**
     * 指定時間の休止をします。
     *
     * @param milliSecond 休止するミリ秒です。
     * @param beginNanoTime 処理時間計測開始時のナノ時間を指定します。
     * @return 休止する制限時間をミリ秒を返します。
     */
    public static long sleep(long milliSecond, long beginNanoTime) {
        // e.g. period 100 and work 30 ms sleeps and returns 70; work 120 ms returns -20 without
        // sleeping, exposing the overrun.
        long sleepMillies = milliSecond - processingMilliTime(beginNanoTime);
        if (sleepMillies > 0) {
            sleep(sleepMillies);
        }

        return sleepMillies;
    }

    /**
     * 指定時間の休止をします。
     *
     * @param milliSecond ミリ秒で休止します。
     */
    public static void sleep(long milliSecond) {
        try {
            // An interrupt ends the pause early without telling the caller.
            Thread.sleep(milliSecond);
        } catch (InterruptedException e) {
            // ignore.
        }
    }
}
