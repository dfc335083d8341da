package com.belbeno.util.time;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 This class is a simple timer used for responsiveness testing.
 Therefore, the timer results are output at debug level.  These means it
 is not difficult to debug performance of our logic.  However, if
 debugging is not enabled, then it is more efficient to just never use
 this class.

 <pre>
 Usage Example:
   PerformanceTimer timer = new PerformanceTimer("generating scan graphs");
   doLongRunningProcess();
   timer.stop();
 </pre>
 */
public class PerformanceTimer {
    /**
     Construct a new Stop Watch like timer.  If debugging is enabled
     then a message will be output at this time describing what is
     being timed.

     @param whatIsBeingTimed The subject being timed.
     */
    public PerformanceTimer(String whatIsBeingTimed) {
        // When debug is off, neither field is set, so m_start stays 0 and m_beingTimed stays null.
        if (ms_logger.isDebugEnabled()) {
            m_beingTimed = whatIsBeingTimed;
            m_start = System.currentTimeMillis();

            ms_logger.debug("[{}] Timing Started.", m_beingTimed);
        }

        return;
    }

    /**
     * The label becomes "what: differentiator" and is used the same way as the one-argument form.
     */
    public PerformanceTimer(String whatIsBeingTimed, String differentiator) {
        if (ms_logger.isDebugEnabled()) {
            m_beingTimed = whatIsBeingTimed + ": " + differentiator;
            m_start = System.currentTimeMillis();

            ms_logger.debug("[{}] Timing Started.", m_beingTimed);
        }

        return;
    }

    /**
     Stop the timing and calculates how long the timer was running.  It
     is not necessary to call this method if you don't care about the
     duration it is really just a convenience for giving feedback on a
     long operation.  If debugging is not enabled then this method
     does nothing.

     */
    public void stop() {
        // We only care if logging is turned on.
        if (ms_logger.isDebugEnabled()) {
            // m_start is 0 when debug logging was off at construction but is on by the time stop()
            // runs.
            if (m_start == 0) {
                ms_logger.debug("[{}] Timing never started so a duration cannot be calculated.", m_beingTimed);
            } else {
                long long_complete = System.currentTimeMillis();

                StringBuilder out_str = new StringBuilder("[").append(m_beingTimed);

                out_str.append("] Timing Complete.  Duration: ");
                // elapsedTime gives H:MM:SS.mmm, so 3723004 ms logs "1:02:03.004(3723004 ms.)". A
                // timer may be stopped more than once; each call measures from the same start.
                out_str.append(TimeUtils.elapsedTime(m_start, long_complete));
                out_str.append("(").append(long_complete - m_start).append(" ms.)");

                ms_logger.debug(out_str.toString());
            }
        }

        return;
    }

    /* Instance Data */

    private long m_start;
    private String m_beingTimed;

    /* Static Data */

    private static Logger ms_logger = LoggerFactory.getLogger(PerformanceTimer.class); // NOSONAR
}
