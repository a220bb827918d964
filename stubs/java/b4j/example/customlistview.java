// Stand-in for the B4X library class customlistview (the list view of b4xlisttemplate).
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview {
    public int _defaulttextcolor;
    public int _defaulttextbackgroundcolor;
    public int _pressedcolor;
    public anywheresoftware.b4j.objects.LabelWrapper _designerlabel;
    public B4XViewWrapper _sv;
    public int _getsize() {
        throw new UnsupportedOperationException("issue 3: customlistview._getsize");
    }
    public String _resizeitem(int index, int height) {
        throw new UnsupportedOperationException("issue 3: customlistview._resizeitem");
    }
}
