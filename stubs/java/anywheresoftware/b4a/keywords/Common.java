// Stand-in for the B4J runtime's Common keywords: every member is static, since the generated
// code calls them through a null field. Written from the generated callers.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final double cPI = Math.PI;
    public static anywheresoftware.b4a.objects.streams.File File;
    public static anywheresoftware.b4a.keywords.DateTime DateTime;
    public static anywheresoftware.b4a.keywords.Regex Regex;

    public static class ResumableSubWrapper extends ObjectWrapper<BA.ResumableSub> {
    }

    public static void LogImpl(String id, String msg, int color) {
        System.out.println(msg);
    }

    /**
     * The format argument is ignored in this stub, unlike B4J, which applies it, so that $1.2{x}$
     * there formats x like NumberFormat(x, 1, 2).
     */
    public static String SmartStringFormatter(String format, Object o) {
        return BA.ObjectToString(o);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<>(Arrays.asList(array)));
        return l;
    }

    public static Map createMap(Object[] keysValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysValues.length; i += 2) m.Put(keysValues[i], keysValues[i + 1]);
        return m;
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.lastException);
        return e;
    }

    // ---- resumable subs and events ----

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        BA.addWaiter(event, ba, rs, sender);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        Runnable resume = () -> BA.resumeSafely(rs, ba, null);
        if (ms <= 0) BA.runLater(resume);
        else {
            javafx.animation.PauseTransition p = new javafx.animation.PauseTransition(javafx.util.Duration.millis(ms));
            p.setOnFinished(e -> resume.run());
            BA.runLater(p::play);
        }
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        BA.completeLater(rs, value);
    }

    private static void delayed(BA ba, Object target, String sub, Object... args) {
        if (sub == null || sub.isEmpty()) return;
        BA t = BA.targetBA(target);
        Object sender = ba.eventsTarget;
        BA.runLater(() -> t.raiseEvent2(sender, false, sub, !(target instanceof Class), args));
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        delayed(ba, target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
        delayed(ba, target, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        delayed(ba, target, sub, arg1, arg2);
    }

    private static Object now(BA ba, Object target, String sub, Object... args) {
        return BA.targetBA(target).raiseEvent2(ba.eventsTarget, false, sub, !(target instanceof Class), args);
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return now(ba, target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return now(ba, target, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return now(ba, target, sub, arg1, arg2);
    }

    // ---- plain helpers ----

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static String GetType(Object o) {
        return o == null ? "java.lang.Object" : o.getClass().getName();
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        return NumberFormat2(number, minInt, maxFrac, 0, true);
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US));
        f.setGroupingUsed(grouping);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        return f.format(number);
    }

    public static int DipToCurrent(int length) {
        return length;
    }

    public static double Abs(double d) { return Math.abs(d); }
    public static double ACos(double d) { return Math.acos(d); }
    public static double Cos(double d) { return Math.cos(d); }
    public static double CosD(double d) { return Math.cos(Math.toRadians(d)); }
    public static double Sin(double d) { return Math.sin(d); }
    public static double SinD(double d) { return Math.sin(Math.toRadians(d)); }
    public static double Floor(double d) { return Math.floor(d); }
    public static double Min(double a, double b) { return Math.min(a, b); }
    public static double Max(double a, double b) { return Math.max(a, b); }

    public static double Round2(double d, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(d * f) / f;
    }
}
