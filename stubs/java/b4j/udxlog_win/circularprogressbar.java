// Stand-in for the B4X library class circularprogressbar (a ring showing a value 0..100).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class circularprogressbar extends B4AClass.ImplB4AClass {
    public String _setvalue(float value) {
        throw new UnsupportedOperationException("issue 3: circularprogressbar._setvalue");
    }
}
