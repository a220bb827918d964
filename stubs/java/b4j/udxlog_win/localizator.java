// Stand-in for the B4X library class localizator (the string table of the program).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads a strings file of {@code key=value} lines (UTF-8; lines starting with # are comments).
 * The key {@code language} names the file's language.
 */
public class localizator extends B4AClass.ImplB4AClass {
    private final HashMap<String, String> strings = new HashMap<>();

    public String _initialize(BA ba, String dir, String file) throws Exception {
        this.ba = ba;
        strings.clear();
        // This stub reads plain key=value text lines, unlike the B4X Localizator, which reads its
        // strings from a database file.
        for (Object o : anywheresoftware.b4a.objects.streams.File.ReadList(dir, file).getObject()) {
            String line = (String) o;
            int eq = line.indexOf('=');
            if (line.trim().startsWith("#") || eq < 0) continue;
            strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return "";
    }

    /** The text of the key, or the key itself when the file has none. */
    public String _localize(String key) {
        return strings.getOrDefault(key, key);
    }

    /** The text of the key with {1}, {2}, ... replaced by the parameters in order. */
    public String _localizeparams(String key, List params) {
        String s = _localize(key);
        for (int i = 0; i < params.getSize(); i++) s = s.replace("{" + (i + 1) + "}", BA.ObjectToString(params.Get(i)));
        return s;
    }

    /** The lower-case language code of the strings file (the JVM's language if the file names none). */
    public String _getlanguage() {
        return strings.getOrDefault("language", Locale.getDefault().getLanguage()).toLowerCase();
    }
}
