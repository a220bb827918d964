// Stand-in for the Reflection library: calls a static method by class name and a method of Target.
package anywheresoftware.b4j.agraham.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    /** Calls a static method; types are the parameter class names (null or empty for none). */
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] params = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < params.length; i++) params[i] = classFor(types[i]);
        return invoke(Class.forName(className).getMethod(method, params), null, args);
    }

    /** Calls a public method without parameters on Target. */
    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass().getMethod(method), Target, null);
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            default: return Class.forName(name);
        }
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception) throw (Exception) t;
            throw (Error) t;
        }
    }
}
