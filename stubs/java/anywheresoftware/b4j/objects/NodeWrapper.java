// Stand-in for the B4J runtime's common base of JavaFX view wrappers (position, visibility, enabled state).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
    public double getLeft() {
        return object.getLayoutX();
    }

    public void setLeft(double left) {
        object.setLayoutX(left);
    }

    public double getTop() {
        return object.getLayoutY();
    }

    public void setTop(double top) {
        object.setLayoutY(top);
    }

    public boolean getVisible() {
        return object.isVisible();
    }

    public void setVisible(boolean visible) {
        object.setVisible(visible);
    }

    public boolean getEnabled() {
        return !object.isDisable();
    }

    public void setEnabled(boolean enabled) {
        object.setDisable(!enabled);
    }
}
