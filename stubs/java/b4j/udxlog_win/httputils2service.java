// Stand-in for the B4X library class httputils2service (the HTTP service of httpjob).
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Sends the requests of all jobs, off the JavaFX thread, and hands each reply back on it. */
public class httputils2service {
    private static final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * The URL actually requested: when the system property {@code stubs.server} is set, its scheme
     * and host (and port) replace those of the URL, keeping path and query.
     */
    private static String url(String url) {
        // The stubs.server redirect exists only in this stub; the B4X HTTP service always sends
        // the request to the URL exactly as the job gave it.
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty()) return url;
        int host = url.indexOf("://");
        if (host < 0) return url;
        int rest = host + 3;
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) rest++;
        String path = url.substring(rest);
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + (path.isEmpty() || path.charAt(0) != '/' ? "/" + path : path);
    }

    /** Sends the request of the job; the job completes later on the JavaFX thread. */
    static void submit(httpjob job, httpjob.Request r) {
        HttpRequest request;
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url(r.url)))
                    .timeout(Duration.ofMillis(r.timeout))
                    .method(r.method, r.body == null ? HttpRequest.BodyPublishers.noBody()
                            : HttpRequest.BodyPublishers.ofByteArray(r.body));
            if (r.contentType != null) b.header("Content-Type", r.contentType);
            request = b.build();
        } catch (IllegalArgumentException e) {
            job.complete(null, "Invalid request " + r.url + ": " + e.getMessage());
            return;
        }
        client.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray()).whenComplete((resp, err) -> BA.runLater(() -> {
            if (err != null) job.complete(null, String.valueOf(err.getCause() != null ? err.getCause() : err));
            else if (resp.statusCode() / 100 != 2)
                job.complete(null, "HTTP " + resp.statusCode() + ": " + new String(resp.body(), StandardCharsets.UTF_8).trim());
            else job.complete(resp.body(), null);
        }));
    }
}
