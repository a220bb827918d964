// Stand-in for the B4J runtime's Regex keyword: static regular-expression helpers over java.util.regex.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.regex.Pattern;

public class Regex {
    /** True if the whole text matches the pattern. */
    public static boolean IsMatch(String pattern, String text) {
        return Pattern.compile(pattern).matcher(text).matches();
    }

    /** Splits the text around matches of the pattern; trailing empty strings are dropped. */
    public static String[] Split(String pattern, String text) {
        return Split2(pattern, 0, text);
    }

    /** As Split; options is a set of java.util.regex.Pattern flags (2 = CASE_INSENSITIVE). */
    public static String[] Split2(String pattern, int options, String text) {
        return Pattern.compile(pattern, options).split(text);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.setObject(Pattern.compile(pattern).matcher(text));
        return m;
    }

    /** Steps through the matches of a pattern in a text. */
    public static class MatcherWrapper extends AbsObjectWrapper<java.util.regex.Matcher> {
        /** Moves to the next match; false when there is none. */
        public boolean Find() {
            return object.find();
        }

        /** The text of a group of the current match, or null if the group did not take part. */
        public String Group(int index) {
            return object.group(index);
        }

        /** The text of the whole current match. */
        public String getMatch() {
            return object.group();
        }
    }
}
