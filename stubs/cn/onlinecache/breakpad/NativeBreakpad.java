// Stand-in for the native crash catcher cn.onlinecache.breakpad (not the real library): there is no
// native handler here, so start-up is recorded and reported as failed ("not available").
package cn.onlinecache.breakpad;

public final class NativeBreakpad {
    private static String secret;

    private NativeBreakpad() {
    }

    /** Starts native crash capture for the given app secret (here: only records it). */
    public static void a(String appSecret) {
        secret = appSecret;
    }

    /** True when native crash capture failed to start; always so without the native library. */
    public static boolean b() {
        return true;
    }
}
