// Stand-in for the B4J runtime's BA: the sub table of a module or class instance and the event
// model (raise, CallSub, Wait For, Sleep, resumable subs). Written from the generated callers.
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
    public HashMap<String, Method> htSubs;
    public final String className;
    public final Object eventsTarget;
    public Exception lastException;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    private static final class Waiter {
        final String event; final BA ba; final ResumableSub rs; final Object sender;
        Waiter(String event, BA ba, ResumableSub rs, Object sender) {
            this.event = event; this.ba = ba; this.rs = rs; this.sender = sender;
        }
    }

    public BA(String packageName, String className, Object eventsTarget) {
        this.className = className;
        this.eventsTarget = eventsTarget;
    }

    public static abstract class ResumableSub {
        public int state;
        public int catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getMethods())
            if (m.getName().startsWith("_")) htSubs.putIfAbsent(m.getName().toLowerCase(), m);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    /**
     * This is always false in this stub, unlike B4J, where it returns true when the code runs in
     * the debugger's shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1 != null && s1.equalsIgnoreCase(s2);
    }

    /** Runs a task later on the JavaFX application thread. */
    public static void runLater(Runnable r) {
        javafx.application.Platform.runLater(r);
    }

    /** The BA of a CallSub target: a module's class (static field ba) or an object with a ba field. */
    public static BA targetBA(Object target) {
        try {
            if (target instanceof Class) return (BA) ((Class<?>) target).getField("ba").get(null);
            return (BA) target.getClass().getField("ba").get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No BA for call target " + target, e);
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Raises the event later on the JavaFX thread. */
    public void raiseEventLater(Object sender, String event, Object... params) {
        runLater(() -> raiseEvent(sender, event, params));
    }

    /**
     * Delivers an event: a resumable sub waiting for it resumes; otherwise the sub
     * {@code _<event>} of the module or instance runs. A missing sub is an error only when
     * throwErrorIfMissing is set.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        String ev = event.toLowerCase();
        Waiter w = takeWaiter(ev, this, sender);
        if (w != null) {
            resumeSafely(w.rs, w.ba, params == null ? new Object[0] : params);
            return null;
        }
        try {
            return callSubNow(sender, ev, params, throwErrorIfMissing);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Object callSubNow(Object sender, String ev, Object[] params, boolean throwErrorIfMissing) throws Exception {
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(ev, sender, params);
                if (r != SubDelegator.SubNotFound) return r;
            }
            Method m = findSub("_" + ev);
            if (m == null) {
                if (throwErrorIfMissing) throw new RuntimeException("Sub " + ev + " was not found in " + className);
                return null;
            }
            Object[] args = coerce(m.getParameterTypes(), params);
            return invoke(m, java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
        } finally {
            senderHolder.set(prev);
        }
    }

    /** Calls the method; an exception thrown inside it is rethrown as it is. */
    public static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception) throw (Exception) t;
            throw (Error) t;
        }
    }

    private Method findSub(String name) {
        if (htSubs == null) {
            try {
                loadHtSubs(eventsTarget != null ? eventsTarget.getClass() : Class.forName(className));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return htSubs.get(name);
    }

    private static Object[] coerce(Class<?>[] types, Object[] params) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object p = params != null && i < params.length ? params[i] : null;
            args[i] = coerceOne(types[i], p);
        }
        return args;
    }

    static Object coerceOne(Class<?> t, Object p) {
        if (t.isPrimitive()) {
            if (p == null) p = 0;
            if (t == boolean.class) return p instanceof Boolean ? p : ObjectToBoolean(p);
            if (t == char.class) return p instanceof Character ? p : ObjectToString(p).charAt(0);
            return numberCast(t, p instanceof Boolean ? 0 : p);
        }
        if (p == null || t.isInstance(p)) return p;
        if (t == String.class) return ObjectToString(p);
        if (ObjectWrapper.class.isAssignableFrom(t)) {
            try {
                @SuppressWarnings("unchecked")
                ObjectWrapper<Object> w = (ObjectWrapper<Object>) t.getDeclaredConstructor().newInstance();
                w.setObject(p instanceof ObjectWrapper ? ((ObjectWrapper<?>) p).getObject() : p);
                return w;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        if (p instanceof ObjectWrapper && t.isInstance(((ObjectWrapper<?>) p).getObject()))
            return ((ObjectWrapper<?>) p).getObject();
        if (t == Boolean.class) return ObjectToBoolean(p);
        if (t == Integer.class) return (int) ObjectToNumber(p);
        if (t == Double.class) return ObjectToNumber(p);
        return p;
    }

    private static Object unwrap(Object o) {
        return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
    }

    // ---- Wait For ----

    public static void addWaiter(String event, BA ba, ResumableSub rs, Object sender) {
        synchronized (waiters) {
            waiters.removeIf(w -> w.rs == rs);
            waiters.add(new Waiter(event.toLowerCase(), ba, rs, unwrap(sender)));
        }
    }

    private static Waiter takeWaiter(String ev, BA ba, Object sender) {
        Object s = unwrap(sender);
        synchronized (waiters) {
            for (Waiter w : waiters) {
                if (!w.event.equals(ev)) continue;
                boolean match = ev.equals("complete")
                        ? w.sender == s && s != null
                        : w.ba == ba && (w.sender == null || w.sender == s);
                if (match) {
                    waiters.remove(w);
                    return w;
                }
            }
        }
        return null;
    }

    /** Raises {@code complete} of a resumable sub later, matched across all BAs by the sub. */
    public static void completeLater(ResumableSub rs, Object value) {
        runLater(() -> {
            Waiter w = takeWaiter("complete", null, rs);
            if (w != null) resumeSafely(w.rs, w.ba, new Object[] {value});
        });
    }

    public static void resumeSafely(ResumableSub rs, BA ba, Object[] params) {
        try {
            rs.resume(ba, params);
        } catch (Exception e) {
            ba.setLastException(e);
            System.err.println("Error in resumable sub " + rs.getClass().getName() + ": " + e);
            e.printStackTrace();
        }
    }

    // ---- conversions ----

    public static String ObjectToString(Object o) {
        if (o == null) return "null";
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static double ObjectToNumber(Object o) {
        o = unwrap(o);
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return (Character) o;
        if (o instanceof Boolean) throw new NumberFormatException("Boolean is no number: " + o);
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        o = unwrap(o);
        if (o instanceof Boolean) return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number || v instanceof Number) {
                try {
                    if (ObjectToNumber(test) == ObjectToNumber(v)) return i;
                } catch (RuntimeException e) {
                    // not comparable as numbers
                }
            } else if (String.valueOf(test).equals(String.valueOf(v))) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public static <T> T numberCast(Class<T> c, Object o) {
        double d = ObjectToNumber(o);
        Object r;
        if (c == byte.class || c == Byte.class) r = (byte) d;
        else if (c == short.class || c == Short.class) r = (short) d;
        else if (c == int.class || c == Integer.class) r = (int) d;
        else if (c == long.class || c == Long.class) r = (long) d;
        else if (c == float.class || c == Float.class) r = (float) d;
        else r = d;
        return (T) r;
    }
}
