/*
 * Starts the program once and checks, through its real resumable subs, two rules: a Complete
 * raised while the sub is still being called must reach a Wait For registered afterwards, and
 * nested Wait Fors must hand their values outward.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The event rules the jobs rest on, through the program's own resumable subs. */
class EventRulesTest {
    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
    }

    @Test
    void completeOfASubThatEndsInsideItsCallReachesTheLaterWaitFor() throws Exception {
        Fx.run(() -> b4xpages._showpage("LogFilter"));
        tablogfilter page = (tablogfilter) Fx.call(() -> b4xpages._getpage("LogFilter"));
        // Fx.start calls the sub before it registers its Result, so True here means the early
        // Complete was kept for the later waiter.
        assertEquals(Boolean.TRUE, Fx.start(main.ba, page::_warncangedate).await());
    }

    @Test
    void waitForChainsThroughTheInnerLookupsComplete() throws Exception {
        // not stored and unknown to the reference service: the inner lookup completes False
        assertEquals("", Fx.start(main.ba, () -> servicemodul._reftoname_3("ZZ/QQ-001")).await());
    }
}
