// Stand-in for the B4J runtime's common base of JavaFX view wrappers (visibility, enabled state).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
    public boolean getVisible() {
        return object.isVisible();
    }

    public void setVisible(boolean visible) {
        object.setVisible(visible);
    }

    public void setEnabled(boolean enabled) {
        object.setDisable(!enabled);
    }
}
