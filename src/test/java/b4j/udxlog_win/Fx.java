package b4j.udxlog_win;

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
            Platform.setImplicitExit(false);
            started.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Fx() {
    }

    /** Runs the code on the JavaFX thread and returns its result. */
    public static <T> T call(Callable<T> code) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(code.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        try {
            return f.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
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

    /** Waits until the condition, checked on the JavaFX thread, holds. */
    public static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            Thread.sleep(20);
        }
    }
}
