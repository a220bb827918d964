// Stand-in for the B4X library class b4xswitch (an on/off switch).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xswitch extends B4AClass.ImplB4AClass {
    public String _setvalue(boolean value) {
        throw new UnsupportedOperationException("issue 4: b4xswitch._setvalue");
    }
    public boolean _getvalue() {
        throw new UnsupportedOperationException("issue 4: b4xswitch._getvalue");
    }
}
