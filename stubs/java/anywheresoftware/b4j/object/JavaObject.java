// Stand-in for the JavaObject library: calls methods and reads fields of the wrapped object by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/** Wraps any object; when it wraps a Class, RunMethod calls that class's static methods. */
public class JavaObject extends AbsObjectWrapper<Object> {

    /** Calls the public method with that name whose parameters accept args (boxed values fit primitives). */
    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        boolean isStatic = object instanceof Class;
        Class<?> c = isStatic ? (Class<?>) object : object.getClass();
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(method) || (isStatic && !Modifier.isStatic(m.getModifiers()))) continue;
            Object[] converted = convert(m.getParameterTypes(), a);
            if (converted != null) return BA.invoke(m, isStatic ? null : object, converted);
        }
        throw new NoSuchMethodException(c.getName() + "." + method + " with " + a.length + " argument(s)");
    }

    /** Reads a public field. */
    public Object GetField(String field) throws Exception {
        return object.getClass().getField(field).get(object);
    }

    public JavaObject GetFieldJO(String field) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(field));
        return jo;
    }

    /**
     * Returns a proxy implementing the interface. Each call raises {@code <eventName>_event(methodName, args)}
     * through ba and returns the sub's result, or defaultReturn when that is null.
     */
    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object defaultReturn)
            throws ClassNotFoundException {
        Class<?> intf = Class.forName(interfaceName);
        String event = eventName.toLowerCase() + "_event";
        return Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[] {intf}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return interfaceName + " proxy for " + event;
                }
            }
            Object r = ba.raiseEvent(proxy, event, m.getName(), args);
            return r == null ? defaultReturn : r;
        });
    }

    /** The args converted to the parameter types, or null when they do not fit. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return null;
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object v = args[i];
            if (!t.isPrimitive()) {
                if (v != null && !t.isInstance(v)) return null;
                out[i] = v;
            } else if (t == boolean.class) {
                if (!(v instanceof Boolean)) return null;
                out[i] = v;
            } else {
                if (!(v instanceof Number)) return null;
                out[i] = BA.numberCast(t, v);
            }
        }
        return out;
    }
}
