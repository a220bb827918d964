// Stand-in for the B4J runtime's File keyword: static file helpers over java.io (UTF-8), with the
// program's bundled assets read from "Files/" on the class path, and the stream wrappers.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    /** The read-only folder of bundled files (Files/ on the class path). */
    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirTemp() {
        return System.getProperty("java.io.tmpdir");
    }

    /** The program's data folder {@code <user.home>/<appName>}, created if missing. */
    public static String DirData(String appName) throws IOException {
        // Always uses user.home, whereas the B4J File.DirData uses the roaming AppData folder on
        // Windows.
        java.io.File d = new java.io.File(System.getProperty("user.home"), appName);
        if (!d.isDirectory() && !d.mkdirs()) throw new IOException("Cannot create folder " + d);
        return d.getPath();
    }

    private static String resource(String name) {
        return "Files/" + name;
    }

    /** A file on disk; the assets folder cannot be written. */
    private static java.io.File disk(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) throw new IOException("The assets folder is read-only: " + name);
        return new java.io.File(dir, name);
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir)) return File.class.getClassLoader().getResource(resource(name)) != null;
        return new java.io.File(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) throws IOException {
        return disk(dir, name).delete();
    }

    /** Creates the folder {@code dir/sub}, with any missing parents. */
    public static void MakeDir(String dir, String sub) throws IOException {
        java.io.File d = disk(dir, sub);
        if (!d.isDirectory() && !d.mkdirs()) throw new IOException("Cannot create folder " + d);
    }

    public static String Combine(String dir, String name) {
        return new java.io.File(dir, name).getPath();
    }

    public static String GetName(String path) {
        return new java.io.File(path).getName();
    }

    /** The folder part of a path, or "" if it has none. */
    public static String GetFileParent(String path) {
        String p = new java.io.File(path).getParent();
        return p == null ? "" : p;
    }

    private static InputStream in(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            InputStream s = File.class.getClassLoader().getResourceAsStream(resource(name));
            if (s == null) throw new FileNotFoundException("No asset " + name);
            return s;
        }
        return new FileInputStream(new java.io.File(dir, name));
    }

    private static BufferedReader reader(String dir, String name) throws IOException {
        return new BufferedReader(new InputStreamReader(in(dir, name), StandardCharsets.UTF_8));
    }

    private static Writer writer(String dir, String name) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(disk(dir, name)), StandardCharsets.UTF_8));
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in(dir, name));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(disk(dir, name), append));
        return w;
    }

    /** Copies a file; the source may be an asset. */
    public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
        try (InputStream i = in(dirSource, nameSource); OutputStream o = new FileOutputStream(disk(dirTarget, nameTarget))) {
            i.transferTo(o);
        }
    }

    /** Copies all data from the input to the output, then closes the input; the output stays open. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in) {
            i.transferTo(out);
        }
        out.flush();
    }

    /** The lines of a text file. */
    public static List ReadList(String dir, String name) throws IOException {
        java.util.List<Object> lines = new ArrayList<>();
        try (BufferedReader r = reader(dir, name)) {
            for (String s = r.readLine(); s != null; s = r.readLine()) lines.add(s);
        }
        List l = new List();
        l.setObject(lines);
        return l;
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream i = in(dir, name)) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        try (Writer w = writer(dir, name)) {
            w.write(text);
        }
    }

    /** Reads a properties file; keys and values come back as Strings. */
    public static Map ReadMap(String dir, String name) throws IOException {
        Properties p = new Properties();
        try (Reader r = reader(dir, name)) {
            p.load(r);
        }
        Map m = new Map();
        m.Initialize();
        for (String k : p.stringPropertyNames()) m.Put(k, p.getProperty(k));
        return m;
    }

    /** Writes the map as a properties file, each key and value as its String form. */
    public static void WriteMap(String dir, String name, Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        try (Writer w = writer(dir, name)) {
            p.store(w, null);
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            object.close();
        }
    }

    /** Reads a UTF-8 text stream line by line. */
    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize(InputStream in) {
            setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }

        /** The next line, or null at the end. */
        public String ReadLine() throws IOException {
            return object.readLine();
        }

        public void Close() throws IOException {
            object.close();
        }
    }

    /** Writes UTF-8 text lines ending in "\n". */
    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void WriteLine(String text) throws IOException {
            object.write(text);
            object.write('\n');
        }

        /** Writes each item of the list as one line. */
        public void WriteList(List list) throws IOException {
            for (Object o : list.getObject()) WriteLine(BA.ObjectToString(o));
        }

        public void Close() throws IOException {
            object.close();
        }
    }
}
