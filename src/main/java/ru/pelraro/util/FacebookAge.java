package ru.pelraro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The device's "year class": the year in which a phone with this many CPU cores and this CPU clock
 * was high end. Image sizes and previews are chosen by it, and the server is told it. Computed
 * once from the cores and the highest clock the kernel reports; a value that can't be read is
 * left out of the median.
 */
public final class FacebookAge {

    private static final int UNKNOWN = -1;

    private static volatile int sYearClass = UNKNOWN;

    private FacebookAge() {
    }

    public static int getYearClass() {
        int yearClass = sYearClass;
        if (yearClass == UNKNOWN) {
            yearClass = computeYearClass(Runtime.getRuntime().availableProcessors(), readMaxCpuFreqKHz());
            sYearClass = yearClass;
        }
        return yearClass;
    }

    /**
     * The year of the device class, as sent with thumbnail requests.
     */
    public static int getDeviceYear() {
        return getYearClass();
    }

    /**
     * How many years have passed since the device's class was high end.
     */
    public static int getAge() {
        return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - getYearClass());
    }

    static int computeYearClass(int cores, long maxFreqKHz) {
        int[] years = new int[2];
        int count = 0;
        if (cores > 0) {
            years[count++] = cores <= 1 ? 2008 : cores <= 3 ? 2011 : cores <= 7 ? 2012 : 2014;
        }
        if (maxFreqKHz > 0) {
            years[count++] = maxFreqKHz <= 528_000 ? 2008 : maxFreqKHz <= 620_000 ? 2009
                    : maxFreqKHz <= 1_020_000 ? 2010 : maxFreqKHz <= 1_220_000 ? 2011
                    : maxFreqKHz <= 1_520_000 ? 2012 : maxFreqKHz <= 2_020_000 ? 2013 : 2014;
        }
        if (count == 0) {
            return 2012;
        }
        int[] known = Arrays.copyOf(years, count);
        Arrays.sort(known);
        return count == 1 ? known[0] : (known[0] + known[1] + 1) / 2;
    }

    private static long readMaxCpuFreqKHz() {
        long max = UNKNOWN;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.canRead()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                // an unreadable core is left out
            }
        }
        return max;
    }
}
