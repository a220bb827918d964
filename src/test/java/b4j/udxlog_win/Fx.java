/*
 * Shared plumbing for these tests. Loading the class once sets user.home to a temp folder and the
 * stubs.server property to StandIn.URL, then starts the JavaFX platform and waits for it. call and
 * run hand code to the FX thread and block until it returns, and until polls a condition there.
 * start and Result let a test wait for the value a resumable sub completes with.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import javafx.application.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts JavaFX once, points user.home at a temp folder and HTTP at the stand-in server,
 * runs code on the FX thread.
 */
public final class Fx {
    public static final Path HOME;

    static {
        try {
            // user.home is set before any program code runs, so anything resolved from it
            // afterwards points into this temp folder.
            HOME = Files.createTempDirectory("udxlog-home");
            System.setProperty("user.home", HOME.toString());
            // every HTTP request of every test goes to the stand-in server
            System.setProperty("stubs.server", StandIn.URL);
            CompletableFuture<Void> started = new CompletableFuture<>();
            // not a lambda: a lambda's body belongs to this class, whose initialization is running
            Platform.startup(new Runnable() {
                public void run() {
                    started.complete(null);
                }
            });
            // Keeps the FX thread running after the program's last window closes, so later tests
            // can still run code on it.
            Platform.setImplicitExit(false);
            // Class initialization blocks until the startup runnable has run on the FX thread, or
            // fails after 30 seconds.
            started.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A failure here leaves the class unusable, so this and every later use of Fx fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Fx() {
    }

    /** Runs the code on the JavaFX thread and returns its result. */
    public static <T> T call(Callable<T> code) throws Exception {
        // Must not be called from the FX thread itself: the queued code could only run after the
        // current task, which is blocked in get, so it would wait the full 60 seconds.
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(code.call());
            } catch (Throwable t) {
                // Throwable is caught, so an assertion failing on the FX thread reaches the test
                // thread instead of being lost.
                f.completeExceptionally(t);
            }
        });
        try {
            return f.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // An Exception is rethrown unwrapped; an Error such as AssertionError stays inside the
            // ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public interface Code {
        void run() throws Exception;
    }

    public static void run(Code code) throws Exception {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Records the value a resumable sub completes with, as a caller's Wait For does. */
    public static final class Result extends BA.ResumableSub {
        volatile boolean done;
        volatile Object value;

        @Override
        public void resume(BA ba, Object[] result) {
            // value is written before done and both are volatile, so await seeing done also sees
            // the value.
            value = result[0];
            done = true;
        }

        /** Waits for the sub to complete and returns its value. */
        public Object await() throws Exception {
            until(() -> done);
            return value;
        }
    }

    /** Starts the sub, waited for in ba's module, and returns the Result it completes. */
    public static Result start(BA ba, Callable<Common.ResumableSubWrapper> sub) throws Exception {
        return call(() -> {
            Result r = new Result();
            // Java evaluates sub.call() before WaitFor, so the sub runs up to its first wait, or
            // to its end, before r is registered for its Complete.
            Common.WaitFor("complete", ba, r, sub.call());
            return r;
        });
    }

    /** Waits until the condition, checked on the JavaFX thread, holds. */
    public static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is checked before the first sleep, so one already true returns at once;
        // otherwise it is checked every 20 ms until 30 seconds pass.
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            Thread.sleep(20);
        }
    }
}
