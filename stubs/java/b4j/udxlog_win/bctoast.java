// Stand-in for the B4X library class bctoast (a short message shown over the window).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class bctoast extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba, B4XViewWrapper parent) {
        throw new UnsupportedOperationException("issue 4: bctoast._initialize");
    }
    public String _show(String text) {
        throw new UnsupportedOperationException("issue 4: bctoast._show");
    }
}
