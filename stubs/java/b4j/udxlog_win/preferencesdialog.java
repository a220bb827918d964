// Stand-in for the B4X library class preferencesdialog (a settings dialog built from JSON).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class preferencesdialog extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba, B4XViewWrapper parent, Object title, int width, int height) {
        throw new UnsupportedOperationException("issue 4: preferencesdialog._initialize");
    }
    public String _clear() {
        throw new UnsupportedOperationException("issue 4: preferencesdialog._clear");
    }
    public String _loadfromjson(String json) {
        throw new UnsupportedOperationException("issue 4: preferencesdialog._loadfromjson");
    }
    public String _settitle(Object title) {
        throw new UnsupportedOperationException("issue 4: preferencesdialog._settitle");
    }
    public Common.ResumableSubWrapper _showdialog(Map data, Object yes, Object cancel) {
        throw new UnsupportedOperationException("issue 4: preferencesdialog._showdialog");
    }
}
