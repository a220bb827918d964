// Stand-in for the B4X library class b4xcombobox (a combo box).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xcombobox extends B4AClass.ImplB4AClass {
    public int _getsize() {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._getsize");
    }
    public int _getselectedindex() {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._getselectedindex");
    }
    public String _getselecteditem() {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._getselecteditem");
    }
    public String _getitem(int index) {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._getitem");
    }
    public String _setitems(List items) {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._setitems");
    }
    public String _setselectedindex(int index) {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._setselectedindex");
    }
    public int _indexof(String item) {
        throw new UnsupportedOperationException("issue 4: b4xcombobox._indexof");
    }
}
