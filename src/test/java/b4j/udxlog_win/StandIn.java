/*
 * Starts the StandInServer HTTP server once, when this class is first used, and publishes its base
 * URL on the loopback address. Port 0 lets the operating system choose a free port, which is then
 * read back from the server.
 */
package b4j.udxlog_win;

import java.nio.file.Path;

/** Test helper: the stand-in server on a free port of this machine (Fx points stubs.server at it). */
public final class StandIn {
    public static final String URL;

    static {
        try {
            // StandInServer has no package, and a class in a named package cannot import it, so it
            // is loaded and started by reflection.
            Object server = Class.forName("StandInServer").getMethod("start", int.class, Path.class)
                    .invoke(null, 0, Path.of("stubs/server"));
            int port = ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort();
            URL = "http://127.0.0.1:" + port;
        } catch (ReflectiveOperationException e) {
            // If start fails, class initialization fails, and every later use of StandIn throws
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private StandIn() {
    }
}
