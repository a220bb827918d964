// Stand-in for the B4X library class localizator (the string table of the program).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class localizator extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba, String dir, String file) {
        throw new UnsupportedOperationException("issue 4: localizator._initialize");
    }
    public String _localize(String key) {
        throw new UnsupportedOperationException("issue 4: localizator._localize");
    }
    public String _localizeparams(String key, List params) {
        throw new UnsupportedOperationException("issue 4: localizator._localizeparams");
    }
    public String _getlanguage() {
        throw new UnsupportedOperationException("issue 4: localizator._getlanguage");
    }
}
