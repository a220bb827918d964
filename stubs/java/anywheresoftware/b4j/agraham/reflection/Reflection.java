// Stand-in for the Reflection library: calls a static method by class name and a method of Target.
package anywheresoftware.b4j.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    /** Calls a static method without parameters (the callers give no types and no arguments). */
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        // Ignores types, so only parameterless methods match; the library uses types.
        return BA.invoke(Class.forName(className).getMethod(method), null, args);
    }

    /** Calls a public method without parameters on Target. */
    public Object RunMethod(String method) throws Exception {
        return BA.invoke(Target.getClass().getMethod(method), Target, null);
    }
}
