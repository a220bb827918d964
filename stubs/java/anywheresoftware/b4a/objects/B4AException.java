// Stand-in for the B4J runtime's exception wrapper returned by LastException.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.ObjectWrapper;

public class B4AException extends ObjectWrapper<Exception> {
    public String getMessage() {
        return object == null ? "" : String.valueOf(object.getMessage());
    }

    @Override
    public String toString() {
        return object == null ? "(Exception) Not initialized" : "(" + object.getClass().getSimpleName() + ") " + object;
    }
}
