package ru.pelraro.util.analytics;

/**
 * Buckets the time from the app's start to a screen for analytics: whole seconds below 10 s
 * ("0-1" ... "9-10"), then "10-15", "15-20", "20-30" and "30+".
 */
public class LoadAppTimeEvaluator {

    public String getBucket(long loadTimeInMillis) {
        long seconds = Math.max(0, loadTimeInMillis) / 1000;
        if (seconds < 10) {
            return seconds + "-" + (seconds + 1);
        } else if (seconds < 15) {
            return "10-15";
        } else if (seconds < 20) {
            return "15-20";
        } else if (seconds < 30) {
            return "20-30";
        }
        return "30+";
    }
}
