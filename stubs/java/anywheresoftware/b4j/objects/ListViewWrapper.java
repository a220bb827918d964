// Stand-in for the B4J runtime's ListViewWrapper (a JavaFX ListView).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
    /** The items as a List that reads and writes the view's own item list. */
    public List getItems() {
        List l = new List();
        l.setObject(object.getItems());
        return l;
    }

    public void setPrefHeight(double height) {
        object.setPrefHeight(height);
    }
}
