// Stand-in for the B4X library class httpjob (an HTTP job).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One HTTP request and its reply. Download/Post only prepare the request; httputils2service sends
 * it later and raises {@code JobDone(job)} on the target, with the job as sender.
 */
public class httpjob extends B4AClass.ImplB4AClass {
    public boolean _success;
    public String _errormessage = "";
    private Object target;
    private Request request;
    private byte[] reply;

    public String _initialize(BA ba, String name, Object target) {
        // The name argument is ignored in this stub, unlike the B4X HttpJob, which keeps it as the
        // job's JobName.
        this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.httpjob", this);
        this.target = target;
        _success = false;
        _errormessage = "";
        request = null;
        reply = null;
        return "";
    }

    public String _download(String url) {
        return send(new Request(url, "GET", null, null));
    }

    public String _poststring(String url, String text) {
        return send(new Request(url, "POST", text.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded"));
    }

    /** Posts the fields, then the files (a List of _multipartfiledata), as multipart/form-data. */
    public String _postmultipart(String url, Map fields, List files) throws IOException {
        String boundary = "----udxlog" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (java.util.Map.Entry<Object, Object> e : fields.getObject().entrySet())
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + BA.ObjectToString(e.getValue()) + "\r\n");
        for (Object o : files.getObject()) {
            _multipartfiledata fd = (_multipartfiledata) o;
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName
                    + "\"; filename=\"" + fd.FileName + "\"\r\nContent-Type: " + fd.ContentType + "\r\n\r\n");
            try (InputStream in = File.OpenInput(fd.Dir, fd.FileName).getObject()) {
                in.transferTo(out);
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return send(new Request(url, "POST", out.toByteArray(), "multipart/form-data; boundary=" + boundary));
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Queues the request; it is sent after the calling sub returns. */
    private String send(Request r) {
        request = r;
        BA.runLater(() -> httputils2service.submit(this, r));
        return "";
    }

    /** Called by httputils2service on the JavaFX thread with the reply body, or with an error text. */
    void complete(byte[] body, String error) {
        _success = error == null;
        _errormessage = error == null ? "" : error;
        reply = body;
        Common.CallSubDelayed2(ba, target, "JobDone", this);
    }

    public Request _getrequest() {
        return request;
    }

    /** The reply as UTF-8 text. */
    public String _getstring() {
        return new String(body(), StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        w.setObject(new ByteArrayInputStream(body()));
        return w;
    }

    private byte[] body() {
        if (reply == null) throw new IllegalStateException("The job has no reply" + (_errormessage.isEmpty() ? "" : ": " + _errormessage));
        return reply;
    }

    public String _release() {
        reply = null;
        return "";
    }

    /** The request of a job; it is sent later, so settings made after Download/Post still apply. */
    public static class Request {
        final String url, method;
        final byte[] body;
        String contentType;
        int timeout = 30000;

        Request(String url, String method, byte[] body, String contentType) {
            this.url = url;
            this.method = method;
            this.body = body;
            this.contentType = contentType;
        }

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        /** The time in milliseconds to wait for the reply. */
        public void setTimeout(int ms) {
            timeout = ms;
        }
    }

    public static class _multipartfiledata {
        public String Dir = "", FileName = "", KeyName = "", ContentType = "";

        public void Initialize() {
            Dir = FileName = KeyName = ContentType = "";
        }
    }
}
