// Stand-in for the B4J runtime's Map: a wrapper over an insertion-ordered map.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    /** Keeps insertion order; equal only to itself, as the callers compare map objects. */
    public static class MyMap extends LinkedHashMap<Object, Object> {
        @Override
        public boolean equals(Object o) {
            return this == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    public void Put(Object key, Object value) {
        object.put(key, value);
    }

    public Object Get(Object key) {
        return object.get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        return object.containsKey(key) ? object.get(key) : defaultValue;
    }

    public boolean ContainsKey(Object key) {
        return object.containsKey(key);
    }

    public Object GetKeyAt(int index) {
        return new ArrayList<>(object.keySet()).get(index);
    }

    public Object GetValueAt(int index) {
        return new ArrayList<>(object.values()).get(index);
    }

    public int getSize() {
        return object.size();
    }

    public void Clear() {
        object.clear();
    }

    public BA.IterableList Keys() {
        List l = new List();
        l.setObject(new ArrayList<>(object.keySet()));
        return l;
    }

}
