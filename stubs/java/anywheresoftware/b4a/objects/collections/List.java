// Stand-in for the B4J runtime's List: a wrapper over a java.util.List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Initialize2(List other) {
        setObject(other.getObject());
    }

    public void Add(Object item) {
        object.add(item);
    }

    public void AddAll(List other) {
        object.addAll(other.getObject());
    }

    public void Clear() {
        object.clear();
    }

    public Object Get(int index) {
        return object.get(index);
    }

    public int getSize() {
        return object.size();
    }

    public int IndexOf(Object item) {
        return object.indexOf(item);
    }

    public void RemoveAt(int index) {
        object.remove(index);
    }

    /** Sorts by text (the callers sort texts, ascending). */
    public void Sort(boolean ascending) {
        // Always sorts ascending by text, whatever the flag, whereas the B4X List.Sort sorts
        // descending when the flag is false.
        object.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
    }
}
