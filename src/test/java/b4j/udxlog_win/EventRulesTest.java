package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.concurrent.Callable;

/** The event rules the jobs rest on, through the program's own resumable subs. */
class EventRulesTest {
    /** Waits for a resumable sub's complete as a caller's Wait For does, keeping its value. */
    static final class Waiter extends BA.ResumableSub {
        volatile boolean done;
        volatile Object value;

        @Override
        public void resume(BA ba, Object[] result) {
            value = result[0];
            done = true;
        }

        static Waiter on(Callable<Common.ResumableSubWrapper> sub) throws Exception {
            Waiter w = new Waiter();
            Fx.run(() -> Common.WaitFor("complete", main.ba, w, sub.call()));
            Fx.until(() -> w.done);
            return w;
        }
    }

    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
    }

    @Test
    void completeOfASubThatEndsInsideItsCallReachesTheLaterWaitFor() throws Exception {
        Fx.run(() -> b4xpages._showpage("LogFilter"));
        tablogfilter page = (tablogfilter) Fx.call(() -> b4xpages._getpage("LogFilter"));
        assertEquals(Boolean.TRUE, Waiter.on(page::_warncangedate).value);
    }

    @Test
    void waitForChainsThroughTheInnerLookupsComplete() throws Exception {
        // not stored and unknown to the reference service: the inner lookup completes False
        assertEquals("", Waiter.on(() -> servicemodul._reftoname_3("ZZ/QQ-001")).value);
    }
}
