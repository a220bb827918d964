// Stand-in for the B4X library class b4xset (a set of the b4xcollections library).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** A set that keeps the order in which its items were added. */
public class b4xset extends B4AClass.ImplB4AClass {
    /**
     * Only add, remove and aslist are given; the library set also has Contains, Size and Clear.
     */
    private final LinkedHashSet<Object> items = new LinkedHashSet<>();

    public String _add(Object item) {
        items.add(item);
        return "";
    }

    public String _remove(Object item) {
        items.remove(item);
        return "";
    }

    /** A new list with the items, in order. */
    public List _aslist() {
        List l = new List();
        l.setObject(new ArrayList<>(items));
        return l;
    }
}
