// Stand-in for the B4X library class b4xpages (the page manager).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xpages {
    public static BA ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpages", null);
    public static Object _getpage(String id) {
        throw new UnsupportedOperationException("issue 4: b4xpages._getpage");
    }
    public static String _getpageid(Object page) {
        throw new UnsupportedOperationException("issue 4: b4xpages._getpageid");
    }
    public static anywheresoftware.b4j.objects.Form _getnativeparent(Object page) {
        throw new UnsupportedOperationException("issue 4: b4xpages._getnativeparent");
    }
    public static b4xmainpage _mainpage() {
        throw new UnsupportedOperationException("issue 4: b4xpages._mainpage");
    }
    public static String _closepage(Object page) {
        throw new UnsupportedOperationException("issue 4: b4xpages._closepage");
    }
    public static String _showpage(String id) {
        throw new UnsupportedOperationException("issue 4: b4xpages._showpage");
    }
    public static b4xpagesmanager _getmanager() {
        throw new UnsupportedOperationException("issue 4: b4xpages._getmanager");
    }
    public static String _settitle(Object page, String title) {
        throw new UnsupportedOperationException("issue 4: b4xpages._settitle");
    }
}
