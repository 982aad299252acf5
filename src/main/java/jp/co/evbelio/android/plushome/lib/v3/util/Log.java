/*
 * Wraps android.util.Log so that each debug or error message is prefixed with the caller's simple
 * class name, method and line number, read from a fixed depth of the current thread's stack. The t
 * methods form a stopwatch: take a start from t(), and each t(tag, info, from) logs the elapsed
 * milliseconds and returns a new start.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag) {
        android.util.Log.d(tag, getInformation());
    }

    public static void d(String tag, Object info) {
        android.util.Log.d(tag, getInformation() + info);
    }

    public static void e(String tag, Object info) {
        android.util.Log.e(tag, getInformation() + " " + info);
    }

    public static void e(String tag, Throwable throwable) {
        String message = throwable == null ? "null" : throwable + " " + throwable.getMessage();
        android.util.Log.e(tag, getInformation() + " " + message);
    }

    public static long t() {
        return System.nanoTime();
    }

    public static long t(String tag, String information, long from) {
        // Nanoseconds divided by 1E06F give fractional milliseconds, e.g. 2,500,000 ns logs "2.5
        // ms"; the returned time is read after logging.
        android.util.Log.d(tag, "time " + information + " " + ((System.nanoTime() - from) / 1E06F) + " ms");
        return System.nanoTime();
    }

    private static String getInformation() {
        // Index 5 skips the stack-walk, getStack, getInformation and public log frames to reach
        // the caller; any extra wrapping layer shifts it.
        return getStack(5);
    }

    private static String getStack(int idx) {
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        if (stes == null) {
            return "";
        }

        if (stes.length <= idx) {
            return "";
        }

        StackTraceElement ste = stes[idx]; // 必要な要素のみ使用する。
        if (ste == null) {
            return "";
        }

        String className = ste.getClassName();
        // e.g. "a.b.Foo$Bar" becomes "Foo$Bar".
        int point = className.lastIndexOf(".");
        if (point != -1) {
            className = className.substring(point + 1);
        }

        return className + "." + ste.getMethodName() + "[" + ste.getLineNumber() + "]"
                + (ste.isNativeMethod() ? "N" : "");
    }
}
