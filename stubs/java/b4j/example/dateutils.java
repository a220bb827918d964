// Stand-in for the B4X library class dateutils (date helpers).
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class dateutils {
    public static long _setdate(int year, int month, int day) {
        throw new UnsupportedOperationException("issue 3: dateutils._setdate");
    }
    public static int _numberofdaysinmonth(int month, int year) {
        throw new UnsupportedOperationException("issue 3: dateutils._numberofdaysinmonth");
    }
}
