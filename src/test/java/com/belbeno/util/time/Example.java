/*
 * Joins the command-line words into one duration string and parses it with parseHMS into
 * milliseconds. It then prints that value through each TimeUtils formatter. A PerformanceTimer
 * labelled with the duration wraps the run, and stop() logs how long it took.
 */
package com.belbeno.util.time;

/**
 * Shows what the library makes of a duration given on the command line, such as "1h 30m".
 */
public class Example {

    public static void main(String[] args) {
        String duration = String.join(" ", args);
        PerformanceTimer timer = new PerformanceTimer("example", duration);

        long ms = TimeUtils.parseHMS(duration);
        System.out.println("parseHMS:     " + ms + " ms");
        // hms works in seconds, so the milliseconds are divided down and any remainder below a
        // second is dropped.
        System.out.println("hms:          " + TimeUtils.hms(ms / TimeUtils.MS_IN_SECOND));
        System.out.println("hms condensed " + TimeUtils.hms(ms / TimeUtils.MS_IN_SECOND, true));
        System.out.println("elapsedTime:  " + TimeUtils.elapsedTime(0, ms));
        // Subtracting from the current time gives a past instant, so relativeTime reads as "...
        // ago".
        System.out.println("relativeTime: " + TimeUtils.relativeTime(System.currentTimeMillis() - ms));

        timer.stop();
    }
}
