// Stand-in for the B4J runtime's SpinnerWrapper (a JavaFX Spinner).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Spinner;

public class SpinnerWrapper extends NodeWrapper<Spinner<Object>> {
    public Object getValue() {
        return object.getValue();
    }
}
