// Stand-in for the B4J runtime's common wrapper base: holds the wrapped object.
package anywheresoftware.b4a;

public class ObjectWrapper<T> {
    protected T object;

    public T getObject() {
        return object;
    }

    /** The wrapped object; an uninitialized wrapper fails with the runtime's message. */
    protected T obj() {
        if (object == null)
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
