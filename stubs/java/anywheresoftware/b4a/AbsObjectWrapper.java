// Stand-in for the B4J runtime's AbsObjectWrapper: puts a raw object into a wrapper.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> extends ObjectWrapper<T> {
    @SuppressWarnings("unchecked")
    public static <W extends ObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
        ((ObjectWrapper<Object>) wrapper).setObject(o);
        return wrapper;
    }
}
