/*
 * Checks that both PerformanceTimer constructors log a start line and a completion line at DEBUG.
 * The test swaps System.err for an in-memory stream, so it relies on the log output reaching
 * System.err. Labels show the name alone or "name: detail".
 */
package com.belbeno.util.time;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class PerformanceTimerTest {

    /**
     * Matches hours unpadded, minutes and seconds padded to two digits, three-digit milliseconds,
     * then the raw count, e.g. "0:00:00.003(3 ms.)".
     */
    private static final String DURATION = "Duration: \\d+:\\d{2}:\\d{2}\\.\\d{3}\\(\\d+ ms\\.\\)";

    @Test
    public void bothConstructorsLogStartAndDurationAtDebug() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            new PerformanceTimer("loading").stop();
            new PerformanceTimer("loading", "scan 7").stop();
        } finally {
            System.setErr(err);
        }

        String log = captured.toString();
        assertTrue(log.contains("DEBUG"), log);
        assertTrue(log.contains("[loading] Timing Started."), log);
        // (?s) lets .* span newlines, since the captured log holds several lines.
        assertTrue(log.matches("(?s).*\\[loading\\] Timing Complete\\.  " + DURATION + ".*"), log);
        assertTrue(log.contains("[loading: scan 7] Timing Started."), log);
        assertTrue(log.matches("(?s).*\\[loading: scan 7\\] Timing Complete\\.  " + DURATION + ".*"), log);
    }
}
